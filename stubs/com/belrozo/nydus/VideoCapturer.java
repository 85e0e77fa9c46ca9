// Stand-in for the native capture peer (VideoCapturer); see the class comment.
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

    private int zoom;

    /**
     * The stand-in camera zooms in 10 steps.
     */
    public boolean isZoomSupported() {
        return true;
    }

    public int getMaxZoom() {
        return 10;
    }

    public int getZoom() {
        return zoom;
    }

    public void handleZoom(boolean zoomIn, int steps) {
        zoom = Math.max(0, Math.min(getMaxZoom(), zoom + (zoomIn ? steps : -steps)));
    }
}
