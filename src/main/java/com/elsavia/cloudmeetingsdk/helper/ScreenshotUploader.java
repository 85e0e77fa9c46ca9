package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import us.zoom.sdk.RawVideoFrame2;

/**
 * Screenshot upload helper.
 */
public class ScreenshotUploader {

    private static volatile ScreenshotUploader instance;
    private static Context mContext;
    private static final String TAG = "ac";
    private BlockingDeque<RawVideoFrame2> frameQueue = new LinkedBlockingDeque<RawVideoFrame2>();
    private static ScheduledExecutorService scheduler = null;

    public ScreenshotUploader(Context context) {
        mContext = context;
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: ");
                try {
                    RawVideoFrame2 frame = frameQueue.pollLast(1, TimeUnit.SECONDS);
                    frameQueue.clear();
                    if (frame != null)
                        uploadFrame(frame);
                    else {
                        Log.e(TAG, "run: 无数据");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e.getMessage());
                }
            }
        }, 0, 60 * 1000, TimeUnit.MILLISECONDS);
    }

    public void enqueue(RawVideoFrame2 frame) {
        frameQueue.offer(frame);
    }

    private void uploadFrame(RawVideoFrame2 frame) {
        int height = frame.getHeight();
        int width = frame.getWidth();
        ByteBuffer frameYData = frame.getYPlane();
        ByteBuffer frameUData = frame.getUPlane();
        ByteBuffer frameVData = frame.getVPlane();
        byte[] frameYBytes = new byte[frameYData.limit() - frameYData.position()];
        frameYData.get(frameYBytes);
        byte[] frameUBytes = new byte[frameUData.limit() - frameUData.position()];
        frameUData.get(frameUBytes);
        byte[] frameVBytes = new byte[frameVData.limit() - frameVData.position()];
        frameVData.get(frameVBytes);
        byte[] bytes = new byte[frameYBytes.length + frameUBytes.length + frameVBytes.length];
        System.arraycopy(frameYBytes, 0, bytes, 0, frameYBytes.length);
        System.arraycopy(frameUBytes, 0, bytes, frameYBytes.length, frameUBytes.length);
        System.arraycopy(frameVBytes, 0, bytes, frameYBytes.length + frameUBytes.length, frameVBytes.length);
        HashMap<String, String> params = new HashMap<>();
        params.put("meetingId", SdkConfig.connectMeetingId);
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        HttpRequests.uploadBytes("/summary/app/meeting/saveImageAndReportUgc", params, bytes, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((ApiResponse) result);
            }

            public void handleResponse(ApiResponse response) {
                if (response == null) {

                } else {
                    String retcode = response.getRetcode();
                    Logger.i(TAG, "success" + retcode);
                }
            }

            @Override
            public void onError(String errcode, String errmsg) {
                Logger.i(TAG, "upload log onFailure");
            }
        });
    }

    public void cancel() {
        frameQueue.clear();
        if (scheduler != null)
            scheduler.shutdownNow();
        scheduler = null;
    }

}
