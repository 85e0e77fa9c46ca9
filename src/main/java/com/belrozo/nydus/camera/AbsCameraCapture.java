/*
 * Holds the state shared by a camera's capture: its id, the requested format, the frame listener,
 * a capability record and the flashlight request, which subclasses fill and use. Subclasses do the
 * actual capture and call the protected hooks to report pictures, failures and closes to the
 * listener. reset clears the capabilities and the flash request together, and
 * isNeedTurnOnFlashLight turns on the flash only when it is both requested and supported.
 */
package com.belrozo.nydus.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoFormat;

import us.zoom.androidlib.util.ZMLog;

/**
 * One camera's capture for the video engine (Camera1 or Camera2 below): the camera id, the
 * format the engine asked for, the listener the frames go to, and what the open camera can do.
 */
abstract class AbsCameraCapture {
    private static final String TAG = "AbsCameraCapture";

    @Nullable
    protected String mCameraId;
    /**
     * Never null: it starts as a default VideoFormat, and init swaps in a new default for a null
     * format.
     */
    protected VideoFormat mCaptureVideoFormat = new VideoFormat();
    @Nullable
    protected CaptureListener mCaptureListener;
    protected final CameraParams mCameraParams = new CameraParams();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    @Nullable
    protected SurfaceHolder sdkUserSurfaceHolder;
    /**
     * The user's flashlight wish, kept apart from whether the camera supports a flash.
     */
    private boolean flashLightRequested;

    /**
     * What the open camera supports.
     */
    static final class CameraParams {
        private boolean supportFlashTorch;
        private boolean supportJPEGForPicture;
        private boolean supportContinuousVideoMode;
        private boolean hasOpticalStabilizationMode;
        private boolean hasSoftWareStabilizationMode;

        void reset() {
            // Every capability starts as unsupported until a subclass sets it.
            supportFlashTorch = false;
            supportJPEGForPicture = false;
            supportContinuousVideoMode = false;
            hasOpticalStabilizationMode = false;
            hasSoftWareStabilizationMode = false;
        }

        boolean isSupportFlashTorch() {
            return supportFlashTorch;
        }

        void setSupportFlashTorch(boolean support) {
            supportFlashTorch = support;
        }

        boolean isSupportJPEGForPicture() {
            return supportJPEGForPicture;
        }

        void setSupportJPEGForPicture(boolean support) {
            supportJPEGForPicture = support;
        }

        boolean isSupportContinuousVideoMode() {
            return supportContinuousVideoMode;
        }

        void setSupportContinuousVideoMode(boolean support) {
            supportContinuousVideoMode = support;
        }

        boolean isHasOpticalStabilizationMode() {
            return hasOpticalStabilizationMode;
        }

        void setHasOpticalStabilizationMode(boolean has) {
            hasOpticalStabilizationMode = has;
        }

        boolean isHasSoftWareStabilizationMode() {
            return hasSoftWareStabilizationMode;
        }

        void setHasSoftWareStabilizationMode(boolean has) {
            hasSoftWareStabilizationMode = has;
        }
    }

    public void init(String cameraId, VideoFormat outputVideoFormat, CaptureListener listener) {
        mCameraId = cameraId;
        // A null format becomes a default one, so subclasses can read mCaptureVideoFormat without
        // checking for null.
        mCaptureVideoFormat = outputVideoFormat == null ? new VideoFormat() : outputVideoFormat;
        mCaptureListener = listener;
    }

    public abstract boolean isCapturing();

    public abstract boolean startCapture();

    public abstract boolean stopCapture(boolean pause);

    public abstract boolean handleZoom(boolean zoomIn, int factor);

    public abstract int getMaxZoom();

    public abstract boolean isZoomSupported();

    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract VideoFormat getOutputVideoFormat();

    public abstract boolean turnOnOrOffFlashlight(boolean isOn);

    public abstract void takePicture();

    protected abstract void restartPreview();

    protected abstract Point getPictureSize();

    public boolean setSDKSurfaceHolder(SurfaceHolder holder) {
        sdkUserSurfaceHolder = holder;
        // Only stores the holder and reports success.
        return true;
    }

    public void reset() {
        mCameraParams.reset();
        // Clears the flashlight request along with the capabilities.
        flashLightRequested = false;
    }

    public boolean isSupportFlashlight() {
        return mCameraParams.isSupportFlashTorch();
    }

    /**
     * The user turned the flashlight on for this capture.
     */
    public boolean isNeedTurnOnFlashLight() {
        // For example, a request on a camera without a torch gives false, and so does supported
        // but not requested.
        return flashLightRequested && isSupportFlashlight();
    }

    public void setFlashLightRequested(boolean on) {
        flashLightRequested = on;
    }

    /**
     * A taken picture goes to the engine to be shared.
     */
    protected void onShareBitmap(Bitmap bitmap) {
        // Without a listener, the picture is dropped.
        if (mCaptureListener != null) {
            mCaptureListener.onPictureTaken(bitmap);
        }
    }

    /**
     * The camera closed (stopped or taken away).
     */
    protected void onCameraClose() {
        if (mCaptureListener != null) {
            // Passes the camera id, so the listener knows which camera closed.
            mCaptureListener.onCameraClosed(mCameraId);
        }
    }

    /**
     * The camera failed while the app was in the background (another app took it).
     */
    protected void onErrorInBackground() {
        // Logs the error, then tells the listener the same way onCameraClose does.
        ZMLog.warn(TAG, "camera %s error in background", mCameraId);
        if (mCaptureListener != null) {
            mCaptureListener.onCameraClosed(mCameraId);
        }
    }

    protected void onTakePictureFailure(String reason) {
        ZMLog.warn(TAG, "takePicture failed: %s", reason);
        if (mCaptureListener != null) {
            // A null bitmap is how the listener learns that taking the picture failed.
            mCaptureListener.onPictureTaken(null);
        }
    }
}
