package com.belrozo.nydus;

import android.view.SurfaceHolder;

/**
 * Stand-in for the native capture peer (VideoCapturer): the preview surface the camera frames
 * go to. It captures while it has a surface and the local video is on.
 */
public class VideoCapturer {

    private static final VideoCapturer instance = new VideoCapturer();

    private SurfaceHolder surfaceHolder;

    public static VideoCapturer getInstance() {
        return instance;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void onSurfaceInvalidated(SurfaceHolder holder) {
        if (surfaceHolder == holder) {
            surfaceHolder = null;
        }
    }

    public boolean isCapturing() {
        return surfaceHolder != null;
    }
}
