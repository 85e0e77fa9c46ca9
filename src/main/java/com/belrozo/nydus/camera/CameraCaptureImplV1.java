/*
 * Drives a camera through the android.hardware.Camera API to stream preview frames to a capture
 * listener, control zoom and flashlight, and take still JPEG pictures. startCapture opens the
 * camera named by mCameraId, applies format, focus and flash settings, queues two preview buffers
 * and starts preview on the SDK surface holder or an offscreen SurfaceTexture. onPreviewFrame then
 * hands each correctly sized buffer to the listener and gives it back to the camera. stopCapture
 * undoes this and posts onCameraClose 200 ms later. A shared lock guards the camera and capture
 * state across start, stop and the preview callback. Picture taking arms a handler timeout that
 * restarts capture, and the first timeout also retries the shot once.
 */
package com.belrozo.nydus.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.nydus.VideoFormat;
import com.belrozo.videobox.AppStateMonitor;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZMCollectionUtil;

/**
 * Implements Camera.PreviewCallback itself so startCapture can register this instance with
 * setPreviewCallbackWithBuffer.
 */
class CameraCaptureImplV1 extends AbsCameraCapture implements Camera.PreviewCallback {

    private static final String TAG = "CameraCaptureImplV1";

    /**
     * Held while startCapture, stopCapture, getOutputVideoFormat and onPreviewFrame read or change
     * camera, capturing and callbackBufferSize.
     */
    private final Object lock = new Object();

    /**
     * Set only after startPreview succeeds; stopCapture clears it, and onPreviewFrame drops frames
     * while it is false.
     */
    private boolean capturing = false;

    @Nullable
    private Camera camera;

    /**
     * Offscreen preview target, created lazily with texture name 0 when no SDK surface holder is
     * set; kept across restarts and cleared if attaching the preview target throws.
     */
    @Nullable
    private SurfaceTexture surfaceTexture;

    /**
     * Length of the first callback buffer; onPreviewFrame ignores any frame whose array length
     * differs, so arrays of any other size are never passed on.
     */
    private int callbackBufferSize = 0;

    /**
     * Holds the parameters snapshot used for zoom; startCapture loads it and stopCapture clears it
     * with null.
     */
    @NonNull
    private CameraHandleZoomV1 zoomHandler = new CameraHandleZoomV1();

    @Override
    public boolean isCapturing() {
        return capturing;
    }

    @Override
    public boolean startCapture() {
        // A null id fails at once, while a non-numeric id fails inside the open attempt below
        // because parseInt throws there.
        if (mCameraId == null) {
            return false;
        }
        ZMLog.warn(TAG, "startCapture: begin, cameraId: %s", mCameraId);
        synchronized (lock) {
            // Already streaming: a repeated start is a no-op that reports success.
            if (camera != null && capturing) {
                return true;
            }

            // A camera object still held while not capturing is reused rather than reopened.
            if (camera == null) {
                // A stored "camera_is_freezed" preference set to true stops the camera from being
                // opened at all.
                boolean isFreezed = PreferenceUtil.readBooleanValue("camera_is_freezed", false);
                if (isFreezed) {
                    return false;
                }
                try {
                    // Any exception from parsing the id or opening the camera ends the start with
                    // false and leaves camera null.
                    camera = Camera.open(Integer.parseInt(mCameraId));
                } catch (Exception e) {
                    ZMLog.info(TAG, e, "startCapture: open camera %s failed!", mCameraId);
                    return false;
                }
            }
            if (camera == null) {
                return false;
            }
            if (mCaptureVideoFormat != null) {
                ZMLog.warn(TAG, "startCapture: format:%d, width:%d, height:%d",
                        NydusUtil.nydusVideoType2ImageFormat(mCaptureVideoFormat.videoType),
                        mCaptureVideoFormat.width, mCaptureVideoFormat.height);
            }

            // Camera errors are only acted on while the app is in the background, where
            // onErrorInBackground handles them; errors in the foreground are not handled here.
            camera.setErrorCallback(
                    new Camera.ErrorCallback() {
                        @Override
                        public void onError(int error, Camera camera) {
                            if (!AppStateMonitor.getInstance().isAppInForeground()) {
                                onErrorInBackground();
                            }
                        }
                    }
            );

            Camera.Parameters params = null;
            try {
                params = camera.getParameters();

                if (params != null) {
                    // Records JPEG, torch and antibanding support in mCameraParams before the
                    // format is chosen, so later flash and picture calls can consult it.
                    applyCameraParameters(params);
                }

                // Zoom restarts from level 0 on every start, and the zoom handler gets these
                // parameters plus whether this camera can zoom, for later handleZoom calls.
                if (params.isZoomSupported()) {
                    params.setZoom(0); //reset to the beginning of the zoom range
                    zoomHandler.updateCameraParameters(params, true);
                } else {
                    zoomHandler.updateCameraParameters(params, false);
                }
            } catch (Exception e) {
                ZMLog.debug(TAG, e, "Camera.getParameters() failed");
                // Each failure after open releases the camera and nulls the field, so the next
                // start reopens it from scratch.
                camera.release();
                camera = null;
                return false;
            }

            // With a nonzero video type the requested type and size are applied as given; with
            // type 0, video type 12 is forced and the camera's current preview size and 30 fps are
            // written back into mCaptureVideoFormat.
            if (mCaptureVideoFormat != null) {
                // getPictureSize reads the open camera's parameters again and returns null when
                // the capture width or height is still 0.
                Point picSize = getPictureSize();

                if (mCaptureVideoFormat.videoType != 0) {
                    params.setPreviewFormat(NydusUtil.nydusVideoType2ImageFormat(mCaptureVideoFormat.videoType));
                    params.setPreviewSize(mCaptureVideoFormat.width, mCaptureVideoFormat.height);
                    if (picSize != null) {
                        params.setPictureSize(picSize.x, picSize.y);
                        params.setPictureFormat(ImageFormat.JPEG);
                    }
                } else {
                    // Writing the type into the shared format means later starts take the first
                    // branch, using the size filled in below.
                    mCaptureVideoFormat.videoType = 12;
                    try {
                        params.setPreviewFormat(NydusUtil.nydusVideoType2ImageFormat(mCaptureVideoFormat.videoType));
                        if (picSize != null) {
                            params.setPictureSize(picSize.x, picSize.y);
                            params.setPictureFormat(ImageFormat.JPEG);
                        }
                    } catch (Exception e) {
                        ZMLog.debug(TAG, e, "setPreviewFormat to NV21 failed");
                        camera.release();
                        camera = null;
                        return false;
                    }
                    Camera.Size s = params.getPreviewSize();
                    if (s == null) {
                        camera.release();
                        camera = null;
                        return false;
                    }
                    mCaptureVideoFormat.width = s.width;
                    mCaptureVideoFormat.height = s.height;
                    // The frame rate is set to 30 here rather than read from the camera.
                    mCaptureVideoFormat.fps = 30.0f;
                }
            }

            // setting current focus mode
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous-picture focus is preferred over continuous-video; when neither is listed
            // the camera's current focus mode is left as it is.
            if (focusModes != null) {
                String curFocusMode = params.getFocusMode();
                ZMLog.error(TAG, "setParameters: curFocusMode=%s", curFocusMode);
                if (focusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) >= 0) {
                    curFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                    params.setFocusMode(curFocusMode);
                    ZMLog.error(TAG, "setParameters: change focusMode to %s", curFocusMode);
                } else if (focusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) >= 0) {
                    curFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    params.setFocusMode(curFocusMode);
                    ZMLog.error(TAG, "setParameters: change focusMode to %s", curFocusMode);
                }
            }
            try {
                // Torch is requested only when isNeedTurnOnFlashLight says so; otherwise flash is
                // forced off only when isSupportFlashlight allows it, and left untouched on other
                // cameras.
                if (isNeedTurnOnFlashLight()) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else if (isSupportFlashlight()) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }

                // All parameter changes above reach the camera only here; if the camera rejects
                // them it is released and the start fails.
                camera.setParameters(params);
            } catch (Exception e) {
                ZMLog.debug(TAG, e, "setParameters: failed. mCameraId: %s", mCameraId);
                camera.release();
                camera = null;
                return false;
            }

            // Buffers are sized from the parameters just applied; the first buffer's length
            // becomes the only size onPreviewFrame accepts.
            byte[] buffer = createCallbackBuffer(params);
            if (buffer != null) {
                camera.addCallbackBuffer(buffer);
                callbackBufferSize = buffer.length;
            }

            // add a second callback buffer
            buffer = createCallbackBuffer(params);
            // A second buffer lets the camera fill one frame while the listener still holds the
            // other; with no buffer queued the camera discards frames.
            if (buffer != null) {
                camera.addCallbackBuffer(buffer);
            }
            // In buffered mode each frame arrives in one of the queued arrays and must be
            // re-queued with addCallbackBuffer, which onPreviewFrame does.
            camera.setPreviewCallbackWithBuffer(this);

            try {
                // The caller's SurfaceHolder is used as the preview target when set; otherwise a
                // SurfaceTexture that nothing draws serves as the sink.
                if (sdkUserSurfaceHolder != null) {
                    camera.setPreviewDisplay(sdkUserSurfaceHolder);
                } else {
                    if (surfaceTexture == null) {
                        surfaceTexture = new SurfaceTexture(0);
                    }
                    camera.setPreviewTexture(surfaceTexture);
                }
            } catch (Exception e) {
                // if set preview display failed , ignore it
                ZMLog.debug(TAG, e, "startCapture: setPreviewDisplay failed!");
                // A failure here is tolerated and startPreview is still tried; the texture is
                // dropped so the next start builds a new one.
                surfaceTexture = null;
            }

            try {
                camera.startPreview();
            } catch (Exception e) {
                ZMLog.debug(TAG, e, "startCapture: failed. mCameraId: %s", mCameraId);
                // The preview callback is detached before release so no frame reaches this
                // instance from a released camera.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                return false;
            }
            capturing = true;
        }

        ZMLog.warn(TAG, "startCapture: end");
        return true;
    }

    @Override
    public boolean stopCapture(final boolean pause) {
        ZMLog.warn(TAG, "stopCapture: begin, isPause=%b", pause);

        // Pending picture timeouts are cancelled first so a stop is not followed by a
        // timeout-driven restart.
        mHandler.removeCallbacks(retryTimeoutTask);
        mHandler.removeCallbacks(timeoutTask);

        // Passes null parameters and false to the zoom handler, the same flag startCapture passes
        // for a camera without zoom.
        zoomHandler.updateCameraParameters(null, false);

        synchronized (lock) {
            // When not capturing, any held camera object is left as is; only the delayed
            // onCameraClose is posted.
            if (!capturing) {
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                onCameraClose();

                            }
                        },
                        200);
                return true;
            }
            if (camera != null) {
                long beginTime = System.currentTimeMillis();
                try {
                    if (capturing) {
                        // The preview callback is cleared before stopPreview and release;
                        // exceptions are only logged and the camera field is dropped either way.
                        camera.setPreviewCallback(null);
                        camera.stopPreview();
                    }
                    camera.release();
                } catch (Exception e) {
                    ZMLog.info(TAG, e, "stopCapture exception");
                }
                camera = null;
                long timeUsed = System.currentTimeMillis() - beginTime;
                ZMLog.warn(TAG, "stopCapture, timeUsed=%d", timeUsed);
            }
            capturing = false;
        }
        ZMLog.warn(TAG, "stopCapture: end");
        // onCameraClose runs 200 ms after the stop on mHandler, outside the lock; the pause flag
        // only shows up in the log.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onCameraClose();
            }
        }, 200);
        return true;
    }

    @Override
    public boolean handleZoom(boolean zoomIn, int factor) {
        // Zoom applies only while a camera is open and the handler accepts the step; the handler's
        // updated parameters are pushed, and true is returned even if that push throws.
        if (camera != null && zoomHandler.handleZoom(zoomIn, factor)) {
            Camera.Parameters params = zoomHandler.getZoomParameters();
            if (params != null) {
                try {
                    camera.setParameters(params);
                } catch (Exception e) {
                    ZMLog.debug(TAG, "handleZoom exception");
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int getMaxZoom() {
        return zoomHandler.getMaxZoom();
    }

    @Override
    public boolean isZoomSupported() {
        // Reports zoom only while both the handler allows it and preview is running.
        return zoomHandler.isZoomSupported() && isCapturing();
    }

    @Override
    public void zoomIn() {
        // Each step is a quarter of the max zoom, at least 1. Example: max 30 gives 30 / 4 = 7;
        // max 3 gives 0, raised to 1.
        int factor = Math.max(getMaxZoom() / 4, 1);
        this.handleZoom(true, factor);
    }

    @Override
    public void zoomOut() {
        int factor = Math.max(getMaxZoom() / 4, 1);
        this.handleZoom(false, factor);
    }

    @Nullable
    @Override
    public VideoFormat getOutputVideoFormat() {
        // Built once from the live camera and cached in mCaptureVideoFormat; with no camera open
        // the cache stays null and the next call tries again.
        if (mCaptureVideoFormat == null) {
            VideoFormat fmt = null;
            synchronized (lock) {
                if (camera != null) {
                    Camera.Parameters param;
                    Camera.Size sz;
                    try {
                        param = camera.getParameters();
                        sz = param.getPreviewSize();
                    } catch (Exception e) {
                        ZMLog.debug(TAG, "getOutputVideoFormat exception");
                        return null;
                    }

                    fmt = new VideoFormat();
                    fmt.videoType = NydusUtil.imageFormat2NydusVideoType(param.getPreviewFormat());
                    fmt.width = sz.width;
                    fmt.height = sz.height;
                    fmt.fps = (float) param.getPreviewFrameRate();
                }
            }

            mCaptureVideoFormat = fmt;
        }

        return mCaptureVideoFormat;
    }

    @Override
    public boolean setSDKSurfaceHolder(SurfaceHolder holder) {
        // Takes effect on the next startCapture; a running preview keeps its current target.
        sdkUserSurfaceHolder = holder;
        return true;
    }

    @Override
    protected void restartPreview() {
        if (camera == null) {
            return;
        }
        try {
            // Restarts preview on the open camera without touching parameters or buffers; on
            // failure the camera is released and the field nulled.
            camera.startPreview();
        } catch (Exception e) {
            ZMLog.debug(TAG, e, "startCapture: failed. mCameraId: %s", mCameraId);
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            return;
        }
    }

    @Nullable
    private byte[] createCallbackBuffer(Camera.Parameters params) {
        // Returns null when no preview size is known, so startCapture queues no buffer for that
        // slot.
        Camera.Size sz = params.getPreviewSize();
        if (sz == null) {
            return null;
        }

        // The size comes from width, height and preview format via NydusUtil and is the exact
        // length onPreviewFrame later expects.
        int buffSize = NydusUtil.getFrameBufferSize(sz.width, sz.height, params.getPreviewFormat());

        ZMLog.warn(TAG, "newCallbackBuffer: format=%d, width=%d, height=%d, size=%d",
                params.getPreviewFormat(), sz.width, sz.height, buffSize);
        try {
            return new byte[buffSize];
        } catch (Exception e) {
            ZMLog.debug(TAG, e, "newCallbackBuffer: allocate callback buffer failed. size: %d", buffSize);
        }
        return null;
    }

    /**
     * Called by the camera with one of the queued buffers; the listener runs while the lock is
     * held, so stopCapture waits for it to return.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (lock) {
            // Frames after a stop, with no camera, or in a buffer of the wrong size are dropped
            // and that buffer is not re-queued.
            if (!capturing || this.camera == null || data == null || data.length != callbackBufferSize) {
                return;
            }
            try {
                // getOutputVideoFormat takes the same lock again, which Java allows for the thread
                // already holding it.
                VideoFormat fmt = getOutputVideoFormat();
                if (mCaptureListener == null) {
                    return;
                }
                mCaptureListener.onFrameCaptured(data, fmt);
                // The array goes back to the camera only after the listener returns, so a listener
                // that keeps frame data beyond the call must copy it.
                camera.addCallbackBuffer(data);
            } catch (Exception ignored) {
            }
        }
    }

    private void applyCameraParameters(@NonNull Camera.Parameters params) {
        // Capability flags are reset for each start, and the last-session flashlight flag is first
        // written from the reset value so a camera without flash modes reports its reset torch
        // state.
        mCameraParams.reset();
        ConfDataHelper.getInstance().setSupportFlashLightInLastCaptureSession(mCameraParams.isSupportFlashTorch());
        try {
            List<Integer> pforman = params.getSupportedPictureFormats();
            ZMCollectionUtil.logCollection("supportedPictureFormats", pforman);
            if (!ZMCollectionUtil.isEmpty(pforman)) {
                for (Integer i : pforman) {
                    // Only a listed JPEG picture format marks JPEG as supported;
                    // takePictureInternal refuses to shoot without it.
                    if (i != null && i == PixelFormat.JPEG) {
                        mCameraParams.setSupportJPEGForPicture(true);
                        break;
                    }
                }
            }

            //Supported flash mode!
            List<String> flashModes = params.getSupportedFlashModes();
            ZMCollectionUtil.logCollection("flashModes", flashModes);
            if (!ZMCollectionUtil.isEmpty(flashModes)) {
                // Torch counts as supported only when both torch and off are listed, so the light
                // can be switched off again.
                mCameraParams.setSupportFlashTorch(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)
                        && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF));
                ConfDataHelper.getInstance()
                        .setSupportFlashLightInLastCaptureSession(mCameraParams.isSupportFlashTorch());
            }

            List<String> antibandings = params.getSupportedAntibanding();
            // A stored antibanding preference is applied only when this camera lists it; with no
            // preference the camera default stays.
            String antibanding = PreferenceUtil.readStringValue("camera_antibanding", null);
            if (antibanding != null && antibandings != null && antibandings.contains(antibanding)) {
                ZMLog.warn(TAG, "startCapture, setAntibanding: mCameraId: %d, preferredAntibanding=%s", mCameraId, antibandings);
                params.setAntibanding(antibanding);
            }
        } catch (Exception ignored) {
            ZMLog.debug(TAG, ignored, "initParam ");
        }
    }

    /**
     * Picks a supported picture size no smaller than the capture format,
     * preferring sizes with the capture format's aspect ratio.
     */
    @Override
    @Nullable
    protected Point getPictureSize() {
        // Without an open camera or a nonzero capture size there is nothing to compare supported
        // sizes against.
        if (camera == null || mCaptureVideoFormat == null || mCaptureVideoFormat.width == 0 || mCaptureVideoFormat.height == 0) {
            return null;
        }
        ZMLog.error(TAG, "getPictureSize mCaptureVideoFormat width=%d height=%d", mCaptureVideoFormat.width, mCaptureVideoFormat.height);
        boolean hasPreferPictureSize = false;
        Point pictureSize;

        try {
            List<Camera.Size> sizes = camera.getParameters().getSupportedPictureSizes();
            if (ZMCollectionUtil.isEmpty(sizes)) {
                return null;
            }
            // computePictureSizeRange fills these two points as the lower and upper size bounds,
            // and its return value is used as the target aspect ratio.
            Point[] zoomRatioRanges = new Point[2];
            zoomRatioRanges[0] = new Point();
            zoomRatioRanges[1] = new Point();
            float preHeightDiff = Float.MAX_VALUE;
            float desiredRatio = ZMCameraMgr.computePictureSizeRange(mCaptureVideoFormat.width, mCaptureVideoFormat.height, zoomRatioRanges);
            Point prefePictureSize = new Point(0, 0);
            List<Point> preferredPictureSizeList = new ArrayList<>();
            for (Camera.Size s : sizes) {
                if (s != null) {
                    ZMLog.error(TAG, "getPictureSize size width=%d height=%d", s.width, s.height);
                    // Only sizes at least as large as the capture format in both dimensions are
                    // considered.
                    if (s.width >= mCaptureVideoFormat.width && s.height >= mCaptureVideoFormat.height) {
                        // Ratio match by cross-multiplying integers avoids float error: capture
                        // 640x480 and size 1280x960 give 1280*480 = 960*640 = 614400.
                        if ((s.width * mCaptureVideoFormat.height) == (s.height * mCaptureVideoFormat.width)) {
                            // exactly aspect ratio
                            preferredPictureSizeList.add(new Point(s.width, s.height));
                        }
                        // The closest-ratio fallback within the bounds is tracked only while at
                        // most one exact-ratio size has been found; after that, sizes only feed
                        // the list.
                        if (preferredPictureSizeList.size() <= 1) {
                            if (s.width >= zoomRatioRanges[0].x && s.height >= zoomRatioRanges[0].y
                                    && s.width <= zoomRatioRanges[1].x && s.height <= zoomRatioRanges[1].y) {
                                // Distance from the target ratio; with a target of 1.333, a
                                // 1920x1080 size gives |1.778 - 1.333| = 0.444.
                                float cerRatio = Math.abs(((float) (s.width) * 1.0f) / (s.height) - desiredRatio);
                                if (cerRatio < preHeightDiff) {
                                    prefePictureSize.x = s.width;
                                    prefePictureSize.y = s.height;
                                    preHeightDiff = cerRatio;
                                    hasPreferPictureSize = true;
                                }
                            }
                        }
                    }
                }
            }
            // compute preferred picture size
            if (ZMCameraMgr.computePictureSize(mCaptureVideoFormat.width, mCaptureVideoFormat.height, prefePictureSize, preferredPictureSizeList)) {
                // computePictureSize may overwrite prefePictureSize from the exact-ratio list; its
                // true result alone is enough to return a size.
                hasPreferPictureSize = true;
            }
            pictureSize = prefePictureSize;
            ZMLog.error(TAG, "getPictureSize result width=%d height=%d mCaptureVideoFormat width=%d height=%d hasPreferPictureSize=%b", pictureSize.x, pictureSize.y, mCaptureVideoFormat.width, mCaptureVideoFormat.height, hasPreferPictureSize);
        } catch (Exception ignored) {
            ZMLog.debug(TAG, ignored, "getPictureSize ");
            return null;
        }

        // A null result tells startCapture to leave picture size and format unset.
        if (!hasPreferPictureSize) {
            return null;
        }
        return pictureSize;
    }

    @Override
    public boolean turnOnOrOffFlashlight(boolean isOn) {
        ZMLog.warn(TAG, "turnOnOrOffFlashlight, isOn:" + isOn);
        // While capturing, the torch is switched through this camera's parameters; otherwise, on
        // API 23 and up, CameraManagerV2 handles the first camera listed with the same facing.
        if (this.camera != null && mCaptureVideoFormat != null && isCapturing()) {
            if (!mCameraParams.isSupportFlashTorch()) {
                return false;
            }
            try {
                Camera.Parameters param = this.camera.getParameters();
                if (param == null) {
                    return false;
                }
                // Turning off only changes the mode when the torch is currently on; any other mode
                // is kept and written back unchanged.
                if (!isOn && Camera.Parameters.FLASH_MODE_TORCH.equals(param.getFlashMode())) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                } else if (isOn) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }

                this.camera.setParameters(param);

                return true;
            } catch (Exception e) {
                ZMLog.debug(TAG, e, "turnOnOrOffFlashlight");
                return false;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mCameraId != null) {
                try {
                    List<ZMCameraCharacteristic> list = CameraManagerV2.
                            getCameraListByFace(ZMCameraMgr.isFrontCamera(mCameraId) ?
                                    ZMCameraCharacteristic.FACING_FRONT : ZMCameraCharacteristic.FACING_BACK);
                    if (list != null && list.size() > 0) {
                        return CameraManagerV2.turnOnOrOffFlashlightById(isOn, list.get(0).getmCameraId());
                    }
                } catch (Exception e) {
                    ZMLog.debug(TAG, e, "turnOnOrOffFlashlight");
                    // Unlike the branch above, failures here are logged and rethrown to the
                    // caller.
                    throw e;
                }
            }
            return false;
        }
    }

    /**
     * A retry attempt is armed with a 1.5 s timeout and a final attempt with 3 s; either task
     * restarts capture, and only the retry task then shoots once more.
     */
    private void takePictureInternal(boolean retry) {
        ZMLog.error("CameraCaptureImplV1", "takePicture start isCapturing =%b isRetry=%b", isCapturing(), retry);
        if (camera == null || mCaptureVideoFormat == null || !isCapturing()) {
            return;
        }

        // Without JPEG picture support nothing is taken and no timeout is armed.
        if (!mCameraParams.isSupportJPEGForPicture()) {
            return;
        }
        ZMLog.error(TAG, "takePicture mCaptureVideoFormat width =%d, height =%d ", mCaptureVideoFormat.width, mCaptureVideoFormat.height);
        try {
            if (retry) {
                mHandler.postDelayed(retryTimeoutTask, 1500);
            } else {
                mHandler.postDelayed(timeoutTask, 3000);
            }
            // Shutter and raw callbacks are null; only the JPEG callback is used, and it cancels
            // both timeouts as soon as it arrives.
            camera.takePicture(null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    ZMLog.error(TAG, "takePicture end");
                    mHandler.removeCallbacks(retryTimeoutTask);
                    mHandler.removeCallbacks(timeoutTask);
                    Bitmap bitmap = null;
                    if (data != null) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    // Missing or undecodable JPEG data is treated like a timeout by posting the
                    // matching task right away.
                    if (data == null || bitmap == null) {
                        if (retry) {
                            mHandler.post(retryTimeoutTask);
                        } else {
                            mHandler.post(timeoutTask);
                        }
                        return;
                    }
                    onShareBitmap(bitmap);
                }
            });
        } catch (RuntimeException e) {
            ZMLog.debug(TAG, e, "takePicture exception isRetry=" + retry);
            // A synchronous failure cancels the armed timeout and runs the matching task inline,
            // so a failed first attempt restarts capture and tries once more.
            mHandler.removeCallbacks(retryTimeoutTask);
            mHandler.removeCallbacks(timeoutTask);
            if (retry) {
                retryTimeoutTask.run();
            } else {
                timeoutTask.run();
            }
        }
    }

    @Override
    public void takePicture() {
        // The public entry always starts with the retry-enabled attempt, giving at most two shots
        // per call.
        takePictureInternal(true);
    }

    private void restartCapture() {
        // stopCapture fully releases the camera for both pause and stop, so this reopens it; the
        // onCameraClose that stopCapture posts runs after startCapture has returned.
        stopCapture(true);
        startCapture();
    }

    @NonNull
    private Runnable retryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Removes its own pending post, since it can also run inline or via an immediate post
            // rather than by the delay.
            mHandler.removeCallbacks(retryTimeoutTask);
            ZMLog.error(TAG, "takePicture timeout");
            restartCapture();
            // The second attempt passes false, so a further failure only restarts capture and does
            // not shoot again.
            takePictureInternal(false);
        }
    };

    @NonNull
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Removes its own pending post; unlike the retry task it ends after restarting capture
            // and takes no further picture.
            mHandler.removeCallbacks(timeoutTask);
            ZMLog.error(TAG, "takePicture timeout");
            restartCapture();
        }
    };
}
