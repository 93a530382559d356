/*
 * Drives MainActivity under Robolectric and checks, through the shadow's queues of started and
 * stopped services, which mode each control sends to ServiceNightMode and what it stores through
 * SharedPreManager. setUp stores filter on, notification off and strength 30 before building the
 * activity, so every test starts from the same screen and onCreate queues one mode-5 start. Most
 * tests clear that start first so nextMode sees only their own request.
 */
package com.fenterex.android.bluelightfilter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fenterex.android.bluelightfilter.activity.MainActivity;
import com.fenterex.android.bluelightfilter.manager.CommonVL;
import com.fenterex.android.bluelightfilter.manager.SharedPreManager;
import com.fenterex.android.bluelightfilter.service.ServiceNightMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowActivity shadow;
    private SharedPreManager preManager;

    @Before
    public void setUp() {
        preManager = SharedPreManager.getPreManager(RuntimeEnvironment.getApplication());
        preManager.setBooleanMng(CommonVL.SharePre.IS_START_MODE, true);
        preManager.setBooleanMng(CommonVL.SharePre.NOTIFI, false);
        preManager.setIntMng(CommonVL.SharePre.INTENSITY, 30);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /**
     * Takes the next started service off the queue, checks it targets ServiceNightMode and returns
     * its mode, or -1 if the extra is missing; a peekNextStartedService call just before reads the
     * same intent without removing it.
     */
    private int nextMode() {
        Intent intent = shadow.getNextStartedService();
        assertEquals(ServiceNightMode.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, -1);
    }

    @Test
    public void openingStartsTheFilterAndListsTheColours() {
        // Mode 5 comes from onCreate because IS_START_MODE was stored as true.
        assertEquals(5, nextMode());
        assertEquals(19, ((RecyclerView) activity.findViewById(R.id.rcv_temp)).getAdapter().getItemCount());
    }

    @Test
    public void tappingAColourStoresAndSendsIt() {
        shadow.clearStartedServices();
        RecyclerView rcvTemp = activity.findViewById(R.id.rcv_temp);
        // Idling the main looper lets the RecyclerView lay out its children, so child 5 exists
        // when it is clicked.
        ShadowLooper.idleMainLooper();
        rcvTemp.getChildAt(5).performClick();
        assertEquals("#2196F3", preManager.getStringMng(CommonVL.SharePre.CODE_COLOR, null));
        Intent intent = shadow.peekNextStartedService();
        assertEquals(1, nextMode());
        assertEquals("#2196F3", intent.getStringExtra(CommonVL.getIntent.INTENT_COLOR));
    }

    @Test
    public void movingTheSliderStoresAndSendsTheStrength() {
        // The setProgress call below reaches the listener even though it comes from code, since
        // the listener ignores fromUser and isLoadGui is false outside loadGui.
        shadow.clearStartedServices();
        ((SeekBar) activity.findViewById(R.id.sb_intensity)).setProgress(64);
        assertEquals(64, (int) preManager.getIntMng(CommonVL.SharePre.INTENSITY, 30));
        Intent intent = shadow.peekNextStartedService();
        assertEquals(2, nextMode());
        assertEquals(64, intent.getIntExtra(CommonVL.getIntent.INTENT_INTENSITY, -1));
    }

    @Test
    public void filterSwitchStopsThenStartsTheService() {
        shadow.clearStartedServices();
        Switch swFilter = activity.findViewById(R.id.sw_filter);
        // The switch starts checked, so this click turns the filter off, which stops the service
        // and starts none; the second click turns it back on with mode 5.
        swFilter.performClick();
        assertFalse(preManager.getBooleanMng(CommonVL.SharePre.IS_START_MODE, true));
        assertEquals(ServiceNightMode.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        swFilter.performClick();
        assertTrue(preManager.getBooleanMng(CommonVL.SharePre.IS_START_MODE, false));
        assertEquals(5, nextMode());
    }

    @Test
    public void notificationSwitchStoresAndSendsMode6() {
        shadow.clearStartedServices();
        activity.findViewById(R.id.sw_notification).performClick();
        assertTrue(preManager.getBooleanMng(CommonVL.SharePre.NOTIFI, false));
        assertEquals(6, nextMode());
    }

    @Test
    public void pauseSendsMode7AndTheCountdownShows() {
        shadow.clearStartedServices();
        activity.findViewById(R.id.btn_pause).performClick();
        assertEquals(7, nextMode());
        TextView tvTime = activity.findViewById(R.id.tv_time);
        // Broadcasts reach the receiver through the main looper, so it is idled before each check.
        activity.sendBroadcast(new Intent(CommonVL.actionIntent.ACTION_TIME).putExtra(CommonVL.getIntent.INTENT_TIME, "00:00:59"));
        ShadowLooper.idleMainLooper();
        assertEquals("00:00:59", tvTime.getText().toString());
        // ZERO clears the text instead of being shown.
        activity.sendBroadcast(new Intent(CommonVL.actionIntent.ACTION_TIME).putExtra(CommonVL.getIntent.INTENT_TIME, "ZERO"));
        ShadowLooper.idleMainLooper();
        assertEquals("", tvTime.getText().toString());
    }

    @Test
    public void updateGuiReloadsStoredSettings() {
        shadow.clearStartedServices();
        // The settings change behind the activity's back; the broadcast makes loadGui apply them,
        // and because of isLoadGui no service request may follow.
        preManager.setIntMng(CommonVL.SharePre.INTENSITY, 80);
        preManager.setBooleanMng(CommonVL.SharePre.NOTIFI, true);
        activity.sendBroadcast(new Intent(CommonVL.actionIntent.ACTION_UPDATE_GUI));
        ShadowLooper.idleMainLooper();
        assertEquals(80, ((SeekBar) activity.findViewById(R.id.sb_intensity)).getProgress());
        assertTrue(((Switch) activity.findViewById(R.id.sw_notification)).isChecked());
        assertEquals(null, shadow.peekNextStartedService());
    }
}
