/*
 * Turns each control change into a stored setting plus a start of ServiceNightMode with an integer
 * mode extra: 1 with a colour code for a tapped colour, 2 with the slider value, 5 to start the
 * filter, 6 after the notification switch and 7 for the pause button. Switching the filter off
 * stops the service instead of sending a mode. One receiver, registered in onCreate and
 * unregistered in onDestroy, shows the countdown text from ACTION_TIME and reloads the controls on
 * ACTION_UPDATE_GUI. loadGui raises isLoadGui while it sets the controls, so during a reload the
 * listeners store and send nothing.
 */
package com.fenterex.android.bluelightfilter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fenterex.android.bluelightfilter.R;
import com.fenterex.android.bluelightfilter.adapter.AdapterTemp;
import com.fenterex.android.bluelightfilter.event.OnItemClickRecyclerView;
import com.fenterex.android.bluelightfilter.manager.CommonVL;
import com.fenterex.android.bluelightfilter.manager.SharedPreManager;
import com.fenterex.android.bluelightfilter.object.ObjectItemTemp;
import com.fenterex.android.bluelightfilter.service.ServiceNightMode;

/**
 * Main screen: picks the overlay's colour and strength, turns the filter and its notification on
 * and off, and pauses the filter. Every change is stored and sent to ServiceNightMode as a mode.
 */
public class MainActivity extends Activity implements OnItemClickRecyclerView {
    private RecyclerView rcvTemp;
    private SeekBar sbIntensity;
    private Switch swFilter;
    private Switch swNotification;
    private Button btnPause;
    private TextView tvTime;
    private SharedPreManager preManager;
    // True while the controls are set from the stored settings, so that their listeners send
    // nothing.
    private boolean isLoadGui;

    /**
     * The filter built in onCreate admits only ACTION_TIME and ACTION_UPDATE_GUI, so every other
     * action reaching this receiver is a reload request.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonVL.actionIntent.ACTION_TIME.equals(intent.getAction())) {
                // "ZERO" (cancelled) and null (finished) both end the countdown.
                String time = intent.getStringExtra(CommonVL.getIntent.INTENT_TIME);
                tvTime.setText(time == null || time.equals("ZERO") ? "" : time);
            } else {
                // A reload only redraws the controls; because of isLoadGui it stores nothing and
                // starts no service.
                loadGui();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preManager = SharedPreManager.getPreManager(this);
        rcvTemp = findViewById(R.id.rcv_temp);
        sbIntensity = findViewById(R.id.sb_intensity);
        swFilter = findViewById(R.id.sw_filter);
        swNotification = findViewById(R.id.sw_notification);
        btnPause = findViewById(R.id.btn_pause);
        tvTime = findViewById(R.id.tv_time);

        rcvTemp.setLayoutManager(new GridLayoutManager(this, 5));
        // The adapter gets this activity as its click listener, so a tapped colour comes back
        // through OnItemSetData.
        rcvTemp.setAdapter(new AdapterTemp(this, this));
        // Runs before any listener is attached, so setting the first values sends nothing; the
        // filter is started explicitly at the end of onCreate instead.
        loadGui();

        sbIntensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isLoadGui) {
                    return;
                }
                // fromUser is not checked, so any progress change outside loadGui, by code or by
                // touch, is stored and sent as mode 2 with the raw progress, e.g. 64 for a slider
                // set to 64.
                preManager.setIntMng(CommonVL.SharePre.INTENSITY, progress);
                Intent intent = serviceIntent(2);
                intent.putExtra(CommonVL.getIntent.INTENT_INTENSITY, progress);
                startService(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        swFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isLoadGui) {
                    return;
                }
                // Switching off stops the service rather than sending a mode.
                preManager.setBooleanMng(CommonVL.SharePre.IS_START_MODE, isChecked);
                if (isChecked) {
                    startService(serviceIntent(5));
                } else {
                    stopService(new Intent(MainActivity.this, ServiceNightMode.class));
                }
            }
        });
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isLoadGui) {
                    return;
                }
                // The mode-6 intent carries no checked state; the stored value is the only record
                // of it.
                preManager.setBooleanMng(CommonVL.SharePre.NOTIFI, isChecked);
                startService(serviceIntent(6));
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stores nothing; each tap sends another mode 7.
                startService(serviceIntent(7));
            }
        });

        IntentFilter filter = new IntentFilter(CommonVL.actionIntent.ACTION_TIME);
        filter.addAction(CommonVL.actionIntent.ACTION_UPDATE_GUI);
        registerReceiver(receiver, filter);

        // isChecked now holds the stored IS_START_MODE, true when nothing is stored, so the filter
        // is started on every creation of the screen unless it was turned off.
        if (swFilter.isChecked()) {
            startService(serviceIntent(5));
        }
    }

    /**
     * Sets the controls from the stored settings.
     */
    private void loadGui() {
        // The flag brackets the three setters because setProgress and setChecked call the
        // listeners at once; without it a reload would store the same values again and send modes
        // 2, 5 or 6 back to the service.
        isLoadGui = true;
        sbIntensity.setProgress(preManager.getIntMng(CommonVL.SharePre.INTENSITY, 30));
        swFilter.setChecked(preManager.getBooleanMng(CommonVL.SharePre.IS_START_MODE, true));
        swNotification.setChecked(preManager.getBooleanMng(CommonVL.SharePre.NOTIFI, false));
        isLoadGui = false;
    }

    private Intent serviceIntent(int mode) {
        Intent intent = new Intent(this, ServiceNightMode.class);
        intent.putExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, mode);
        return intent;
    }

    @Override
    public void OnItemSetData(ObjectItemTemp temp) {
        // The colour code is stored before it is sent, so the stored value matches what the
        // service receives.
        preManager.setStringMng(CommonVL.SharePre.CODE_COLOR, temp.getCodeColor());
        Intent intent = serviceIntent(1);
        intent.putExtra(CommonVL.getIntent.INTENT_COLOR, temp.getCodeColor());
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so the receiver does not outlive the activity that registered
        // it.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
