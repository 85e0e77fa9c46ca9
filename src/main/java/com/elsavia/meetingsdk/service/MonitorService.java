package com.elsavia.meetingsdk.service;

import android.content.Intent;

import com.elsavia.meetingsdk.base.BaseService;

import service.MeetingManager;

/**
 * Runs in the foreground while a meeting screen is open, so the meeting keeps its microphone and
 * connection in the background. When the app's task is swiped away, the meeting is left.
 */
public class MonitorService extends BaseService {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (MeetingManager.getInstance().isConnected()) {
            MeetingManager.getInstance().leave("0");
        }
        stopSelf();
    }
}
