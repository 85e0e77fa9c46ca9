/*
 * Runs as an Android service that turns start, stop, pause and resume intents into screen-capture
 * calls on the shared meeting presenter. onStartCommand checks the intent action and sends it to
 * one of four handlers. Each handler is given the intent, but none of them reads it. A start is
 * refused while the capture manager already reports a cast. A stop also ends the service, and
 * onDestroy then drops its foreground state and notification.
 */
package com.elsavia.meetingsdk.conference.screencapture;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.elsavia.meetingsdk.base.BaseService;
import com.iflytek.xrtcsdk.basic.log.IXLog;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.conference.screenCapture.IXScreenCaptureManager;

import meeting.MeetingPresenter;
public class ScreenCaptureService extends BaseService {
    public static final String TAG2 = "ScreenCaptureService";
    public static final String ACTION_START_PUSH = "com.iflytek.xrtcsdk.ACTION_START_PUSH";
    public static final String ACTION_STOP_PUSH = "com.iflytek.xrtcsdk.ACTION_STOP_PUSH";
    public static final String ACTION_PAUSE_PUSH = "com.iflytek.xrtcsdk.ACTION_PAUSE_PUSH";
    public static final String ACTION_RESUME_PUSH = "com.iflytek.xrtcsdk.ACTION_RESUME_PUSH";

    public final void pauseCapture(Intent intent) {
        MeetingPresenter.getInstance(this).pauseScreenCapture();
    }

    public final void resumeCapture(Intent intent) {
        MeetingPresenter.getInstance(this).resumeScreenCapture();
    }

    public final void startCapture(Intent intent) {
        // Guards against a second start: while the capture manager reports casting, only an error
        // is logged and no new capture begins.
        if (IXScreenCaptureManager.getInstance().getState().isCast()) {
            IXLog.e(TAG2, "正在投屏中...");
            return;
        }
        // Encoder settings for the shared screen: 15 fps, bitrate 1200 with a floor of 500, and
        // automatic resolution adjustment off, so the resolution stays as set.
        IXRTCCloudDef.XRTCVideoEncParam videoEncParam = new IXRTCCloudDef.XRTCVideoEncParam();
        videoEncParam.videoResolution = 114;
        videoEncParam.videoFps = 15;
        videoEncParam.enableAdjustRes = false;
        videoEncParam.minVideoBitrate = 500;
        videoEncParam.videoBitrate = 1200;
        videoEncParam.videoResolutionMode = 1;
        MeetingPresenter.getInstance(this).startScreenCapture(videoEncParam, null);
    }

    public final void stopCapture(Intent intent) {
        IXLog.e(TAG2, "stopScreenCapture 1");
        MeetingPresenter.getInstance(this).stopScreenCapture();
        // stopSelf follows the capture stop so the service ends once sharing stops, which leads to
        // onDestroy.
        stopSelf();
        IXLog.e(TAG2, "stopScreenCapture 2");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IXLog.d(TAG2, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IXLog.d(TAG2, "onDestroy: ");
        stopForeground(true);
    }

    public ScreenCaptureService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an intent without an action does nothing and asks the system not to
        // recreate the service.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            IXLog.e(TAG2, "intent or action is null");
            return START_NOT_STICKY;
        }
        final String action = intent.getAction();
        IXLog.d(TAG2, "onStartCommand action " + action);

        if (ACTION_START_PUSH.equals(action)) {
            startCapture(intent);
        } else if (ACTION_STOP_PUSH.equals(action)) {
            stopCapture(intent);
        } else if (ACTION_PAUSE_PUSH.equals(action)) {
            pauseCapture(intent);
        } else if (ACTION_RESUME_PUSH.equals(action)) {
            resumeCapture(intent);
        }
        // Every handled or unmatched action returns START_STICKY, so the system may recreate the
        // service after killing it. A recreated service gets a null intent, which the check above
        // ignores.
        return START_STICKY;
    }

}
