/*
 * Entry point and base activity for a meeting screen. launchMeeting stores the join parameters in
 * MeetingConfig, resets MeetingState, ChatController and SessionUtils, and then starts
 * IflyMeetingActivity in a new task. On creation, each instance styles the window, keeps the
 * screen on, registers a weak reference with ActivityTracker and starts MonitorService. onDestroy
 * clears MeetingConfig, stops that service and unregisters the same reference, so creation and
 * destruction must stay paired.
 */
package com.elsavia.meetingsdk.base;

import state.MeetingState;

import manager.ChatController;

import g5.MeetingConfig;


import tools.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.service.MonitorService;
import com.elsavia.meetingsdk.view.activity.IflyMeetingActivity;

import java.lang.ref.WeakReference;

import utils.SessionUtils;
public class BaseMeetingActivity extends FragmentActivity {
    /**
     * Set in startMonitorService and reused by stopMonitorService; it stays null if onCreate never
     * reached that call.
     */
    public Intent serviceIntent;
    /**
     * Wall-clock creation time in milliseconds, recorded in onCreate.
     */
    public long startTime;

    public static void launchMeeting(Context context, String serverUrl, String appId, String appKey,
                                     String accountId, String nickName, String meetingId, String password,
                                     String meetingName, boolean isAudio, boolean isVideo, int role,
                                     String token, int meetingType, String confSchedule, String hostId, String cusInfo) {
        // The config is set before the shared state is reset and before the activity starts, so
        // the new screen reads the fresh values.
        MeetingConfig.init(serverUrl, appId, appKey, accountId, nickName, meetingId, password, meetingName,
                isAudio, isVideo, role, token, confSchedule, hostId, cusInfo);
        MeetingState.getInstance().reset();
        ChatController.getInstance().clear();
        SessionUtils.reset();
        //跳转到会议页面
        Intent intent = new Intent(context, IflyMeetingActivity.class);
        // The launch goes through the application context, which is not an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.ifly_meeting_page_status_bar));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.ifly_meeting_page_status_bar));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ifly_activity_iflymeeting);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A weak reference lets ActivityTracker list this activity without keeping it alive after
        // destruction; the same object is passed to remove in onDestroy.
        activityRef = new WeakReference<Activity>(this);
        ActivityTracker.add(activityRef);

        // 开启监测服务
        startMonitorService();
    }

    public WeakReference<Activity> activityRef;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MeetingConfig.clear();

        // 停止监测服务
        stopMonitorService();

        ActivityTracker.remove(activityRef);
    }


    private void startMonitorService() {
        serviceIntent = new Intent(BaseMeetingActivity.this, MonitorService.class);
        // From Android 8.0 a service meant for the foreground is started with
        // startForegroundService, and it must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    private void stopMonitorService() {
        if (null != serviceIntent) {
            stopService(serviceIntent);
        }
    }


}
