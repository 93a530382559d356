/*
 * Runs ServiceNightMode under Robolectric and checks each mode it handles through the overlay
 * view, the app's broadcasts and the foreground notification. setUp stores the colour #4CAF50 and
 * strength 40, then creates the service and delivers a mode-5 start; the overlay is the imv_night
 * view inside the first view added to the window manager. send delivers further intents to the
 * same service instance, and lastTime reads the countdown text from the newest ACTION_TIME
 * broadcast.
 */
package com.fenterex.android.bluelightfilter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.View;

import com.fenterex.android.bluelightfilter.manager.CommonVL;
import com.fenterex.android.bluelightfilter.manager.SharedPreManager;
import com.fenterex.android.bluelightfilter.service.ServiceNightMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceNightModeTest {
    private Application app;
    private ServiceController<ServiceNightMode> controller;
    private ServiceNightMode service;
    private View imvNight;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreManager.getPreManager(app).setStringMng(CommonVL.SharePre.CODE_COLOR, "#4CAF50");
        SharedPreManager.getPreManager(app).setIntMng(CommonVL.SharePre.INTENSITY, 40);
        controller = Robolectric.buildService(ServiceNightMode.class, mode(5)).create().startCommand(0, 1);
        service = controller.get();
        imvNight = windowViews().get(0).findViewById(R.id.imv_night);
    }

    private List<View> windowViews() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private Intent mode(int mode) {
        return new Intent(app, ServiceNightMode.class).putExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, mode);
    }

    private void send(Intent intent) {
        controller.withIntent(intent).startCommand(0, 2);
    }

    /**
     * The overlay's colour is read from its ColorDrawable background, its strength from the view's
     * alpha.
     */
    private int color() {
        return ((ColorDrawable) imvNight.getBackground()).getColor();
    }

    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }

    private String lastTime() {
        Intent intent = lastBroadcast();
        assertEquals(CommonVL.actionIntent.ACTION_TIME, intent.getAction());
        return intent.getStringExtra(CommonVL.getIntent.INTENT_TIME);
    }

    @Test
    public void mode1AppliesColourAtStoredStrengthAndCancelsCountdown() {
        send(mode(7));
        send(mode(1).putExtra(CommonVL.getIntent.INTENT_COLOR, "#2196F3"));
        // Alpha follows the stored strength as a fraction, so 40 gives 0.4; sending a colour after
        // a pause also ends the countdown with ZERO and shows the overlay again.
        assertEquals(Color.parseColor("#2196F3"), color());
        assertEquals(0.4f, imvNight.getAlpha(), 0.001f);
        assertEquals("ZERO", lastTime());
        assertEquals(View.VISIBLE, imvNight.getVisibility());
    }

    @Test
    public void mode2SetsAlphaAndKeepsItWithoutValue() {
        send(mode(2).putExtra(CommonVL.getIntent.INTENT_INTENSITY, 75));
        assertEquals(0.75f, imvNight.getAlpha(), 0.001f);
        // A mode-2 intent without INTENT_INTENSITY leaves the last alpha, 0.75, in place.
        send(mode(2));
        assertEquals(0.75f, imvNight.getAlpha(), 0.001f);
    }

    @Test
    public void mode3AsksForAGuiUpdate() {
        send(mode(3));
        assertEquals(CommonVL.actionIntent.ACTION_UPDATE_GUI, lastBroadcast().getAction());
    }

    @Test
    public void storedSettingsAreRestoredUnlessACountdownRuns() {
        assertEquals(Color.parseColor("#4CAF50"), color());
        assertEquals(0.4f, imvNight.getAlpha(), 0.001f);

        SharedPreManager.getPreManager(app).setStringMng(CommonVL.SharePre.CODE_COLOR, "#FF9800");
        SharedPreManager.getPreManager(app).setIntMng(CommonVL.SharePre.INTENSITY, 60);
        // A null intent reapplies the stored settings: #FF9800 and strength 60, which gives alpha
        // 0.6.
        service.onStartCommand(null, 0, 2);
        assertEquals(Color.parseColor("#FF9800"), color());
        assertEquals(0.6f, imvNight.getAlpha(), 0.001f);

        // While a pause runs, neither mode 5 nor a null intent takes up the newly stored #795548;
        // the colour stays #FF9800.
        send(mode(7));
        SharedPreManager.getPreManager(app).setStringMng(CommonVL.SharePre.CODE_COLOR, "#795548");
        send(mode(5));
        service.onStartCommand(null, 0, 3);
        assertEquals(Color.parseColor("#FF9800"), color());
    }

    @Test
    public void mode6SwitchesBetweenNotifications101And109() {
        ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The service is in the foreground with notification 109 from the start; each mode 6
        // toggles between posting 101 as the foreground notification and removing it again.
        assertEquals(109, shadowOf(service).getLastForegroundNotificationId());
        send(mode(6));
        assertNotNull(notifications.getNotification(101));
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        send(mode(6));
        assertNull(notifications.getNotification(101));
        assertEquals(109, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void mode7PausesTicksAndCancels() {
        // A pause hides the overlay and broadcasts 00:00:59 at once; one second of looper time
        // later the text reads 00:00:58, and a second pause cancels with ZERO.
        send(mode(7));
        assertEquals(View.GONE, imvNight.getVisibility());
        assertEquals("00:00:59", lastTime());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:00:58", lastTime());
        send(mode(7));
        assertEquals("ZERO", lastTime());
        assertEquals(View.VISIBLE, imvNight.getVisibility());
    }

    @Test
    public void finishedCountdownRestoresAndAllowsAnotherPause() {
        send(mode(7));
        SharedPreManager.getPreManager(app).setStringMng(CommonVL.SharePre.CODE_COLOR, "#9C27B0");
        // Sixty seconds run the countdown out: the last broadcast has no time, the overlay is
        // shown, and the service starts itself with mode 5.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(lastTime());
        assertEquals(View.VISIBLE, imvNight.getVisibility());
        Intent restore = shadowOf(service).getNextStartedService();
        assertEquals(5, restore.getIntExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, -1));
        // Delivering that self-start applies the colour stored during the pause, and a new pause
        // is accepted afterwards.
        send(restore);
        assertEquals(Color.parseColor("#9C27B0"), color());

        send(mode(7));
        assertEquals(View.GONE, imvNight.getVisibility());
    }

    @Test
    public void destroyRemovesOverlayAndStopsCountdown() {
        assertTrue(windowViews().contains(imvNight));
        send(mode(7));
        // destroy removes the overlay from the window manager and stops the countdown, so sixty
        // more seconds bring no self-start.
        controller.destroy();
        assertTrue(windowViews().isEmpty());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(shadowOf(service).getNextStartedService());
    }
}
