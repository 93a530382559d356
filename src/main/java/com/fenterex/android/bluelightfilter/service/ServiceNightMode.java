/*
 * Draws a full-screen translucent colour overlay from a foreground service and changes it on
 * command. onCreate adds the overlay view to the WindowManager and goes foreground with a plain
 * notification. onStartCommand then reads an int mode and does one of several things: sets the
 * colour, sets the alpha, broadcasts a GUI refresh, restores the stored settings, toggles a custom
 * notification, or starts or cancels a one-minute countdown that hides the overlay. Countdown
 * ticks broadcast the time left, and the finish restarts the service in mode 5 to reapply the
 * stored colour.
 */
package com.fenterex.android.bluelightfilter.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.libdialog.dialograte.methor.UtilLogApps;
import com.fenterex.android.bluelightfilter.R;
import com.fenterex.android.bluelightfilter.activity.MainActivity;
import com.fenterex.android.bluelightfilter.manager.CommonVL;
import com.fenterex.android.bluelightfilter.manager.SharedPreManager;

import java.util.concurrent.TimeUnit;

public class ServiceNightMode extends Service {
    public static final String TAG = ServiceNightMode.class.getSimpleName();
    /**
     * The overlay root; it is added in initService and removed in onDestroy.
     */
    private View mView;
    private WindowManager mWindowManager;
    private Notification notification;
    /**
     * The view whose background colour and alpha form the filter. It is set in initView, which
     * onCreate reaches before any onStartCommand call.
     */
    private ImageView imvNight;
    private String codeColor;
    /**
     * Non-null while a countdown exists; mode 7 toggles on it, and mode 5 skips its restore while
     * it is set.
     */
    private CounterClass counterClass;
    /**
     * Non-null while notification 101 is shown; mode 6 toggles on it and removeNoti clears it.
     */
    private NotificationManagerCompat mNotificationManager;
    /**
     * Set on each tick and cleared on finish or cancel; it is read when the system restarts the
     * service with a null intent.
     */
    private boolean isCountingDown;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    private void initService() {
        // The parent is null because the WindowManager, not a view group, supplies the layout
        // params.
        mView = LayoutInflater.from(this).inflate(R.layout.service_night, null);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window fills the screen as a system overlay. The not-focusable and not-touch-modal
        // flags keep input going to the windows beneath it. TRANSLUCENT lets the alpha set on
        // imvNight show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mView, params);
        initView(mView);
    }

    /**
     * Builds the custom-layout notification used by mode 6. resolveAttribute puts the theme's
     * colorPrimary into typedValue.data, and that colour is used as the tint on Lollipop and
     * later, where setColor exists.
     */
    private Notification buildNotification() {
        RemoteViews remoteViewSmall = new RemoteViews(getPackageName(), R.layout.notification);
        Intent contentIntent = new Intent();
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int colorPrimary = typedValue.data;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName())
                .setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_notification))
                .setAutoCancel(true)
                .setContentIntent(clickIntent)
                .setCustomContentView(remoteViewSmall)
                .setCustomBigContentView(remoteViewSmall)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(colorPrimary);
        }

        Notification noti = builder.build();
        // Assignment replaces every flag the builder set, leaving FLAG_AUTO_CANCEL alone.
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        return noti;
    }

    /**
     * Finds the overlay image and makes the service foreground under id 109, with a minimal
     * notification whose tap opens MainActivity.
     */
    private void initView(View view) {
        imvNight = view.findViewById(R.id.imv_night);
        isCountingDown = false;
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent).build();
        startForeground(109,
                notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // -1 marks a missing mode; any number without a case falls through the switch and
            // changes nothing.
            int mode = intent.getIntExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, -1);
            if (mode != -1) {
                switch (mode) {
                    case 1:
                        // Mode 1 applies the colour from the intent, reapplies the stored
                        // intensity (30 if none is saved), and cancels any countdown so the
                        // overlay shows again.
                        codeColor = intent.getStringExtra(CommonVL.getIntent.INTENT_COLOR);
                        imvNight.setBackgroundColor(Color.parseColor(codeColor));
                        setIntensity(SharedPreManager.getPreManager(this).getIntMng(CommonVL.SharePre.INTENSITY, 30));
                        stopTimeCount();
                        break;
                    case 2:
                        // -1 means the extra is missing; any other value is a percentage, so 45
                        // sets alpha 0.45.
                        int intensity = intent.getIntExtra(CommonVL.getIntent.INTENT_INTENSITY, -1);
                        UtilLogApps.log_e(TAG, "intensity: " + intensity);
                        if (intensity != -1) {
                            setIntensity(intensity);
                        }
                        break;
                    case 3:
                        // Mode 3 broadcasts ACTION_UPDATE_GUI with no extras.
                        Intent guiIntent = new Intent();
                        guiIntent.setAction(CommonVL.actionIntent.ACTION_UPDATE_GUI);
                        sendBroadcast(guiIntent);

                        break;
                    case 5:
                        // Mode 5 restores the saved colour and intensity unless a countdown
                        // exists. onFinish clears counterClass before it sends this mode, so the
                        // restore does run when a countdown ends.
                        if (counterClass == null) {
                            codeColor = SharedPreManager.getPreManager(this).getStringMng(CommonVL.SharePre.CODE_COLOR, "#F44336");
                            UtilLogApps.log_e(TAG, codeColor);
                            imvNight.setBackgroundColor(Color.parseColor(codeColor));
                            setIntensity(SharedPreManager.getPreManager(this).getIntMng(CommonVL.SharePre.INTENSITY, 30));
                        }
                        break;
                    case 6:
                        // Mode 6 toggles. The first call posts notification 101 and moves the
                        // foreground to it. The next call runs removeNoti and goes back to a
                        // minimal foreground notification under id 109 with a different small
                        // icon.
                        if (mNotificationManager == null) {
                            mNotificationManager = NotificationManagerCompat.from(this);
                            Notification noti = buildNotification();
                            mNotificationManager.notify(101, noti);
                            startForeground(101, noti);
                        } else {
                            removeNoti();
                            Intent notificationIntent = new Intent(this, MainActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                                    notificationIntent, 0);
                            notification = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.iconapp)
                                    .setContentTitle(getString(R.string.app_name))
                                    .setContentIntent(pendingIntent).build();
                            startForeground(109,
                                    notification);
                        }

                        break;
                    case 7:
                        if (counterClass == null) {
                            // Starts a 60000 ms countdown that ticks every 1000 ms and hides the
                            // overlay; a mode 7 sent while a countdown exists cancels it instead.
                            counterClass = new CounterClass(60 * 1000, 1000, this);
                            counterClass.start();
                            imvNight.setVisibility(View.GONE);
                        } else {
                            stopTimeCount();
                        }
                        break;

                }
            }

        } else {
            // isCountingDown is true only while a countdown ticks, so a restart skips restoring the
            // colour during one.
            if (!isCountingDown) {
                // Uses the same fallbacks as mode 5: the colour of AdapterTemp's first swatch and
                // intensity 30.
                codeColor = SharedPreManager.getPreManager(this).getStringMng(CommonVL.SharePre.CODE_COLOR, "#F44336");
                imvNight.setBackgroundColor(Color.parseColor(codeColor));
                setIntensity(SharedPreManager.getPreManager(this).getIntMng(CommonVL.SharePre.INTENSITY, 30));
            }

        }
        return START_STICKY;
    }

    /**
     * A countdown bound to this service instance. Its callbacks come through the Looper of the
     * thread that created it, here the main thread in onStartCommand, and they write the outer
     * fields directly.
     */
    public class CounterClass extends CountDownTimer {
        private Context context;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CounterClass(long millisInFuture, long countDownInterval, Context context) {
            super(millisInFuture, countDownInterval);
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into zero-padded hours, minutes and seconds; 65000
            // ms gives 00:01:05.
            String hms = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.
                            toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

            System.out.println(hms);
            // True from the first tick until onFinish or stopTimeCount clears it.
            isCountingDown = true;
            sendBroadCast(CommonVL.actionIntent.ACTION_TIME, CommonVL.getIntent.INTENT_TIME, hms);
        }

        @Override
        public void onFinish() {
            // Cleared before the mode 5 restart below, because mode 5 skips its restore while
            // counterClass is set.
            counterClass = null;
            // A null time extra marks a countdown that ran out; stopTimeCount sends "ZERO" when a
            // countdown is cancelled.
            sendBroadCast(CommonVL.actionIntent.ACTION_TIME, CommonVL.getIntent.INTENT_TIME, null);
            Intent intent = new Intent();
            intent.setClass(context, ServiceNightMode.class);
            intent.putExtra(CommonVL.getIntent.INTENT_SERVICE_MODE, 5);
            startService(intent);
            SharedPreManager.getPreManager(context).getBooleanMng(CommonVL.SharePre.IS_START_MODE, true);


            isCountingDown = false;
            // Shows the overlay again after mode 7 set it to GONE.
            imvNight.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Does nothing when no countdown is running. Otherwise it cancels the countdown, reports "ZERO"
     * and shows the overlay again.
     */
    private void stopTimeCount() {
        if (counterClass != null) {
            counterClass.cancel();
            counterClass = null;
            sendBroadCast(CommonVL.actionIntent.ACTION_TIME, CommonVL.getIntent.INTENT_TIME, "ZERO");
            isCountingDown = false;
            imvNight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Alpha is intensity / 100. The default 30 gives 0.3, and 100 gives a fully opaque overlay.
     */
    private void setIntensity(int intensity) {
        imvNight.setAlpha(intensity / 100f);
    }

    /**
     * stopForeground(false) leaves the current notification posted, so notification 101 is
     * cancelled explicitly. Nulling the manager lets the next mode 6 show it again.
     */
    private void removeNoti() {
        stopForeground(false);
        if (mNotificationManager != null) {
            mNotificationManager.cancel(101);
            mNotificationManager = null;
        }
    }

    /**
     * Sends an implicit broadcast carrying value under intentKey, so every receiver registered for
     * the action gets it.
     */
    private void sendBroadCast(String action, String intentKey, String value) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(intentKey, value);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels any countdown before removing the overlay window, so no later tick or finish
        // touches the removed view. The custom notification is removed last.
        super.onDestroy();
        stopTimeCount();
        if (mView != null) {
            mWindowManager.removeView(mView);
        }
        removeNoti();
    }
}
