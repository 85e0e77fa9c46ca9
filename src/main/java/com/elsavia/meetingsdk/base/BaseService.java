/*
 * Base foreground service that shows an ongoing, low-importance notification while it runs. On
 * Android 8.0 and later, onCreate registers a notification channel and moves the service to the
 * foreground with a notification; tapping it opens the app's launch intent. Earlier versions skip
 * both steps. onDestroy leaves the foreground state and removes the notification. The service
 * cannot be bound and asks to be restarted if the system kills it.
 */
package com.elsavia.meetingsdk.base;

import c7.AccountUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import c7.IntentUtils;
import r5.Logger;
public class BaseService extends Service {
    public static final String TAG = "BaseService";
    public static final String CHANNEL_ID = "com.elsavia.conference";
    public static final String CHANNEL_NAME = "example screen share server";

    public static final String SCREEN_SHARE_NOTIFICATION_NAME = "elsavia_screenshare_service_notification";

    /**
     * Uses NotificationChannel, which exists only from API 26, so callers must guard the call as
     * onCreate does.
     */
    @TargetApi(26)
    public void createNotificationChannel2() {
        Logger.d(TAG, "createNotificationChannel: ");
        PendingIntent pendingIntent = null;
        try {
            String packageName = getApplication().getPackageName();
            Intent nfIntent = IntentUtils.getLaunchIntent(getApplication().getApplicationContext(), packageName);
            pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            Logger.e(TAG, "createNotificationChannel: ", e);
        }

        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        chan.setDescription("");
        NotificationCompat.Builder builder;
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        builder.setSmallIcon(getApplication().getApplicationInfo().icon)
                .setContentTitle(getApplication().getString(getApplication().getApplicationInfo().labelRes))
                .setContentText("示例会议正在运行中")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered before the notification is built and posted, because on API 26
        // and later a notification on an unregistered channel is not shown.
        manager.createNotificationChannel(chan);
        Notification notification = builder.build();
        // The id comes from AccountUtils.getIdByName for the fixed notification name; intValue
        // unboxes it, so the lookup must not return null.
        startForeground(AccountUtils.getIdByName(SCREEN_SHARE_NOTIFICATION_NAME).intValue(), notification);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and it calls
        // this method again with a null intent.
        return START_STICKY;
    }
}
