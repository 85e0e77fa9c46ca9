package com.elsavia.cloudmeetingsdk.audio;

import android.content.Context;

import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ScreenshotUploader;

import us.zoom.sdk.RawDataListener;
import us.zoom.sdk.RawDataSubscriber;
import us.zoom.sdk.RawDataType;
import us.zoom.sdk.RawVideoFrame2;

/**
 * Receives the local user's raw video during the meeting and hands the frames to the screenshot
 * upload, which sends the latest one once a minute.
 */
public class VideoRawDataUtil implements RawDataListener {
    private static final String TAG = "VideoRawDataUtil";
    private final ScreenshotUploader uploader;
    private final RawDataSubscriber subscriber = new RawDataSubscriber(this);
    private long userId;

    public VideoRawDataUtil(Context context) {
        uploader = new ScreenshotUploader(context);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void startCapture() {
        Logger.d(TAG, "subscribe " + userId + " " + subscriber.subscribe2(userId, RawDataType.RAW_DATA_TYPE_VIDEO));
    }

    public void release() {
        subscriber.unsubscribe();
        uploader.cancel();
    }

    @Override
    public void onRawDataFrame(RawVideoFrame2 frame) {
        uploader.enqueue(frame);
    }

    @Override
    public void onRawDataStateChanged(RawDataListener.RawDataState state) {
    }
}
