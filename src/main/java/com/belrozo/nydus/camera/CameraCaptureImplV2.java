/*
 * Drives one camera through the Camera2 API: startCapture opens the device on a private handler
 * thread, the device callback builds an ImageReader-backed session, and frames reaching the reader
 * are handed to the capture listener while the state is capturing. An integer state guarded by
 * cameraStateLock coordinates callers with the camera callbacks, and startCapture, stopCapture and
 * openCamera block on that lock until the state leaves opening. takePicture aborts the running
 * session and rebuilds it for a single JPEG capture whose bytes become a Bitmap, while
 * restartPreview rebuilds the repeating video session. Zoom, torch and stabilization settings live
 * in the shared request builder and take effect when the request is resubmitted.
 */
package com.belrozo.nydus.camera;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.nydus.VideoFormat;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;

/**
 * Capture implementation based on the Camera2 API.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraCaptureImplV2 extends AbsCameraCapture {
    // CameraDevice 本质是一个加强版的Camera  需要通过CameraManager的openCamera方法获取,并且open时候必须指定id id可以通过getCameraIdList获取
    @Nullable
    private CameraDevice cameraDevice;

    //user takePicture
    private boolean isTakingPicture;

    /**
     * Guards mState and doubles as its monitor: every blocking method loops on wait until the
     * state is 0, 2 or 3, so any change to the state must be followed by notifyAll.
     */
    private final Object cameraStateLock = new Object();

    // 0 idle, 1 opening, 2 capturing, 3 disconnected
    private int mState = 0;

    /**
     * A new thread is created on each openCamera and quit in releaseCamera; device, availability,
     * image and capture-request callbacks are posted to its looper through backgroundHandler.
     */
    @Nullable
    private HandlerThread backgroundThread;

    @Nullable
    private Handler backgroundHandler;

    /**
     * The only output surface of each session; startPreviewSession recreates it (two images for
     * video, one JPEG image for a picture) and it is closed before every rebuild.
     */
    @Nullable
    private ImageReader mImageReader;
    /**
     * Set from the video type in startCapture; it sizes the video reader and the frame buffer and
     * is compared against incoming frame formats.
     */
    private int imageFormat = ImageFormat.UNKNOWN;

    /**
     * Built once per session in startPreviewSession; torch and zoom changes mutate it in place and
     * resubmit it, so those settings last until the next rebuild.
     */
    private CaptureRequest.Builder captureRequestBuilder = null;
    @Nullable
    private CameraCaptureSession captureSession = null;


    /**
     * 每帧大小
     */
    private int frameBufferSize = 0;

    /**
     * 缩放能力
     */
    @NonNull
    private CameraHandleZoomV2 cameraZoom;

    /**
     * Only the zoom helper is created here; startCapture returns false while mCaptureVideoFormat
     * is null, so a capture format has to be set before capturing.
     */
    CameraCaptureImplV2() {
        cameraZoom = new CameraHandleZoomV2();
    }

    /**
     * Passed with backgroundHandler to openCamera, so these methods run on the background thread
     * while the opener waits on cameraStateLock for the state to settle.
     */
    @NonNull
    private final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // Stored before building the session, because startPreviewSession returns -4 when
            // cameraDevice is null.
            cameraDevice = camera;

            //初始化摄像头
            int ret = startPreviewSession(mCaptureVideoFormat);
            // Success here only means the session was requested; the state stays at opening (1)
            // until SessionStateCallback moves it to 2 or back to 0.
            if (ret >= 0) {
                return;
            }

            // On failure, tear everything down and release waiters with idle, unless a disconnect
            // already published state 3, which the waiter should see instead.
            releaseCamera();
            if (mState != 3) {
                setState(0);
            }

            ZMLog.error("CameraCaptureImplV2", "Camera startCapture failed!");
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            // notify the close after a short delay
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCameraClose();
                }
            }, 200L);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // A disconnect while idle is ignored; otherwise the device is closed and state 3 is
            // published so blocked callers wake, and stopCapture later maps 3 back to 0.
            if (mState == 0) {
                return;
            }

            ZMLog.info("CameraCaptureImplV2", "Camera device disconneted");
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            // onErrorInBackground is called only when the app is not in the foreground.
            if (!ZmAppContext.getInstance().isAppInForeground()) {
                onErrorInBackground();
            }
            setState(3);
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            // Once disconnected, a later error is ignored so state 3 is not overwritten with 0.
            if (mState == 3) {
                return;
            }

            ZMLog.info("CameraCaptureImplV2", "Camera device error %d", error);
            if (cameraDevice != null) {
                try {
                    cameraDevice.close();
                } catch (IllegalStateException e) {
                    ZMLog.error("CameraCaptureImplV2", "close camera exception %s", StringUtil.safeString(e.getMessage()));
                } finally {
                    // Cleared even when close throws, so later calls see no open device.
                    cameraDevice = null;
                }
            }
            setState(0);
        }
    };

    /**
     * Completes what startPreviewSession started: on success the request is submitted and state 2
     * published; on either failure path the camera is released and the state returns to idle.
     */
    private final class SessionStateCallback extends CameraCaptureSession.StateCallback {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // Must be set before submitPreviewRequest, which returns false when captureSession is
            // null.
            captureSession = session;
            // In picture mode this issues one capture, otherwise a repeating request; either
            // success marks the camera as capturing.
            if (submitPreviewRequest()) {
                setState(2);
                return;
            }
            if (isTakingPicture) {
                onTakePictureFailure("onConfigured error");
            }
            // Cleared before releaseCamera, so releaseCamera does not call abortCaptures on this
            // session.
            captureSession = null;
            releaseCamera();
            setState(0);
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            ZMLog.error("CameraCaptureImplV2", "onConfigureFailed");
            if (isTakingPicture) {
                onTakePictureFailure("onConfigureFailed");
            }
            releaseCamera();
            // As in onOpened, a state 3 set by a disconnect is kept.
            if (mState != 3) {
                setState(0);
            }
        }
    }

    /**
     * Runs on backgroundHandler for each image the reader signals; startPreviewSession attaches a
     * fresh instance to every reader it builds.
     */
    private final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            processImageReader(reader);
            if (isTakingPicture) {
                onTakePictureFailure("share success");
            }
        }

        private void processImageReader(ImageReader reader) {
            Image image = null;
            try {
                // Acquired under the lock and only in state 2, so frames that arrive during
                // teardown are dropped; acquireLatestImage also discards older queued images.
                synchronized (cameraStateLock) {
                    if (mState == 2 && reader != null) {
                        image = reader.acquireLatestImage();
                    }
                }

                if (image == null) {
                    ZMLog.debug("CameraCaptureImplV2", "processImageReader image is null");
                    return;
                }

                if (!isTakingPicture && image.getFormat() != imageFormat) {
                    ZMLog.debug("CameraCaptureImplV2", "processImageReader format is wrong");
                }

                if (isTakingPicture && image.getFormat() != ImageFormat.JPEG) {
                    ZMLog.debug("CameraCaptureImplV2", "processImageReader format1 is wrong");
                }

                // A size mismatch drops the frame, for example a 1280x720 reader receiving a
                // 640x480 image.
                if ((reader.getWidth() != image.getWidth()) || (reader.getHeight() != image.getHeight())) {
                    ZMLog.debug("CameraCaptureImplV2", "processImageReader size is wrong");
                    return;
                }

                // Rechecked under the lock because stopCapture may have changed the state since
                // acquisition; in video mode the listener receives the format, its video type,
                // frameBufferSize and the still-open image.
                synchronized (cameraStateLock) {
                    if (!isCapturing() || mCaptureListener == null || mCaptureVideoFormat == null) {
                        ZMLog.debug("CameraCaptureImplV2", "processImageReader is not in capturing");
                        return;
                    }
                    ZMLog.debug("CameraCaptureImplV2", "onImageAvailable : videoType= %d isTakePicture=%b", image.getFormat(), isTakingPicture);
                    if (!isTakingPicture) {
                        mCaptureListener.onImageFrameCapture(mCaptureVideoFormat, mCaptureVideoFormat.videoType, frameBufferSize, image);
                    } else {
                        processImage(image);
                    }
                }
            } catch (Exception e) {
                ZMLog.error("CameraCaptureImplV2", "acquireLastest Image");
            } finally {
                // The image is closed on every path that acquired one, including the early
                // returns, which frees its slot in the reader's one- or two-image queue.
                if (image != null) {
                    try {
                        image.close();
                    } catch (IllegalStateException e) {
                        ZMLog.error("CameraCaptureImplV2", e, "close Image");
                    }
                }
            }
        }
    }


    /**
     * Registered in openCamera and unregistered in stopCapture; it only logs when the camera
     * becomes unavailable.
     */
    @NonNull
    private CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(@NonNull String cameraId) {
            super.onCameraAvailable(cameraId);
        }

        @Override
        public void onCameraUnavailable(@NonNull String cameraId) {
            super.onCameraUnavailable(cameraId);
            ZMLog.error("CameraCaptureImplV2", "onCameraUnavailable!");
        }
    };

    @Override
    public void init(String cameraId, VideoFormat outputVideoFormat, CaptureListener listener) {
        super.init(cameraId, outputVideoFormat, listener);
    }

    /**
     * 摄像头开始采集
     *
     * @return 是否成功
     */
    @Override
    public boolean startCapture() {
        ZMLog.info("CameraCaptureImplV2", "startCapture");
        // Capabilities are re-read on every start, before the format checks, so the flash, JPEG,
        // autofocus and stabilization flags follow the current camera id.
        updateCameraParams();
        CameraManager cameraManager = CameraManagerV2.getCameraManager();
        if (cameraManager == null) {
            return false;
        }

        if (mCaptureVideoFormat == null) {
            return false;
        }

        //default Video format
        if (mCaptureVideoFormat.videoType == 0) {
            // A video type of 0 is replaced by type 1 at 30 fps, and the change stays in the
            // shared format object.
            mCaptureVideoFormat.videoType = 1;
            mCaptureVideoFormat.fps = 30.0F;
        }

        // Needed before openCamera, since startPreviewSession in onOpened sizes the reader and the
        // frame buffer from it.
        imageFormat = NydusUtil.nydusVideoType2ImageFormat(mCaptureVideoFormat.videoType);
        // Wait out an open in progress (state 1); if capture is already running the call succeeds
        // without reopening.
        synchronized (cameraStateLock) {
            while ((mState != 2)
                    && (mState != 3)
                    && (mState != 0)) {
                try {
                    cameraStateLock.wait();
                } catch (InterruptedException e) {
                    ZMLog.info("CameraCaptureImplV2", "startCaptures interrupted exception!");
                }
            }
            if (mState == 2) {
                return true;
            }
        }

        // Marked as opening before openCamera so concurrent start and stop calls block on the lock
        // until the device callbacks settle the state.
        setState(1);
        return openCamera(false);
    }

    /**
     * 摄像头停止采集
     *
     * @return 是否成功
     */
    @Override
    public boolean stopCapture(boolean isZoomChange) {
        // Zoom receives no characteristics here; openCamera passes fresh ones after the next open.
        cameraZoom.updateCameraCharacteristic(null, false);
        CameraManager cameraManager = CameraManagerV2.getCameraManager();
        if (cameraManager == null) {
            return false;
        }
        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
        // Waits for an open in progress to finish, so teardown does not run while the device or
        // session is still being set up.
        synchronized (cameraStateLock) {
            //close and recreate camera device(takepicture). we need to wait camera is opened.
            while ((mState != 2)
                    && (mState != 3)
                    && (mState != 0)) {
                try {
                    cameraStateLock.wait();
                } catch (InterruptedException e) {
                    ZMLog.info("CameraCaptureImplV2", "Stop capture interrupted exception!");
                }
            }

            ZMLog.debug("CameraCaptureImplV2", "stopCapture get mCameraStateLock.");

            // After a disconnect the device was already closed in onDisconnected; the state is
            // simply reset to idle and the call returns.
            if (mState == 3) {
                mState = 0;
            }

            if (mState == 0) {
                return true;
            }
            releaseCamera();
            // Written directly because the lock is already held; notifyAll then wakes callers
            // blocked in startCapture or openCamera.
            mState = 0;
            cameraStateLock.notifyAll();
            return true;
        }
    }

    @Override
    public boolean isCapturing() {
        // Only state 2 counts; a camera that is still opening reports false.
        return mState == 2;
    }

    @Override
    public VideoFormat getOutputVideoFormat() {
        return mCaptureVideoFormat;
    }

    /**
     * Rebuilds the repeating video session on the open device; the state is left unchanged during
     * the rebuild and onConfigured publishes 2 again.
     */
    @Override
    protected void restartPreview() {
        synchronized (cameraStateLock) {
            try {
                if (captureSession != null) {
                    captureSession.abortCaptures();
                    captureSession = null;
                }

                if (mImageReader != null) {
                    mImageReader.close();
                    mImageReader = null;
                }
            } catch (Exception e) {
                ZMLog.debug("CameraCaptureImplV2", "restartPreview abortCaptures end");
                return;
            }
            // Cleared first so startPreviewSession builds the video-format reader and a
            // TEMPLATE_RECORD request.
            isTakingPicture = false;
            int ret = startPreviewSession(mCaptureVideoFormat);
            if (ret < 0) {
                ZMLog.error("CameraCaptureImplV2", "restartPreview Camera startCapture failed!");
            }
        }
    }


    /**
     * Switches the running camera to a one-shot still: the repeating session is aborted and, with
     * isTakingPicture set, startPreviewSession builds a single-image JPEG reader and a
     * TEMPLATE_STILL_CAPTURE request that onConfigured submits once. The decoded JPEG reaches
     * onShareBitmap from the image listener, and restartPreview is what rebuilds the video
     * session.
     */
    @Override
    public void takePicture() {
        ZMLog.verbose("CameraCaptureImplV2", "takePicture isCapturing =%b", isCapturing());
        if (cameraDevice != null && captureSession != null && mCaptureVideoFormat != null) {
            // Requires an open device, a session, a format and state 2; otherwise the call returns
            // without doing anything.
            if (!isCapturing()) {
                return;
            }
            // Skipped when updateCameraParams found no JPEG output sizes for this camera.
            if (!mCameraParams.isSupportJPEGForPicture()) {
                return;
            }

            synchronized (cameraStateLock) {
                try {
                    if (captureSession != null) {
                        captureSession.abortCaptures();
                        captureSession = null;
                    }

                    if (mImageReader != null) {
                        mImageReader.close();
                        mImageReader = null;
                    }

                    isTakingPicture = true;
                    int ret = startPreviewSession(mCaptureVideoFormat);
                    if (ret < 0) {
                        onTakePictureFailure("takePicture doStartCapture exception");
                        ZMLog.error("CameraCaptureImplV2", "takePicture Camera startCapture failed!");
                    }
                } catch (Exception e) {
                    ZMLog.debug("CameraCaptureImplV2", "takePicture abortCaptures end");
                    onTakePictureFailure("takePicture abortCaptures exception");
                }
            }
        }
        return;
    }

    /**
     * Copies the first plane of the JPEG image into a byte array, decodes it with BitmapFactory
     * and passes the bitmap to onShareBitmap; every path, success included, returns false.
     */
    private boolean processImage(@NonNull Image image) {
        try {
            final Image.Plane[] planes = image.getPlanes();
            if (planes == null || planes.length == 0) {
                return false;
            }

            final Image.Plane plane = planes[0];
            final ByteBuffer buffer = plane.getBuffer();
            if (buffer == null) {
                return false;
            }
            // Rewound so the copy starts at offset 0; the array is sized by capacity, not by the
            // remaining bytes.
            buffer.rewind();
            final byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                return false;
            }

            onShareBitmap(bitmap);
        } catch (Exception e) {
            ZMLog.error("CameraCaptureImplV2", e, "processImage");
        }
        return false;
    }

    @Nullable
    @Override
    protected Point getPictureSize() {
        if (mCaptureVideoFormat == null) {
            return null;
        }
        if (mCaptureVideoFormat.width == 0 || mCaptureVideoFormat.height == 0) {
            return null;
        }

        ZMLog.verbose("CameraCaptureImplV2", "getPictureSize mCaptureVideoFormat width=%d height=%d", mCaptureVideoFormat.width, mCaptureVideoFormat.height);
        if (cameraDevice == null) {
            return null;
        }

        CameraCharacteristics characteristics = CameraManagerV2.getCharacteristics(mCameraId);
        if (characteristics == null) {
            return null;
        }

        Size[] sizes = CameraManagerV2.getSizeListByImageFormat(mCameraId, ImageFormat.JPEG);
        if (sizes == null || sizes.length == 0) {
            return null;
        }

        Point[] rangePoint = new Point[2];
        rangePoint[0] = new Point();
        rangePoint[1] = new Point();
        float aspectRatio = ZMCameraMgr.computePictureSizeRange(mCaptureVideoFormat.width, mCaptureVideoFormat.height, rangePoint);

        boolean hasPreferPictureSize = false;
        Point preferPictureSize = new Point(0, 0);

        List<Point> equalBaseVideoSizeList = new ArrayList<>();
        float baseSizeAspectRatio = Float.MAX_VALUE;

        for (Size size : sizes) {
            if (size == null) {
                continue;
            }
            ZMLog.verbose("CameraCaptureImplV2", "getPictureSize videoCapCapability width=%d height=%d", size.getWidth(), size.getHeight());
            if (size.getWidth() < mCaptureVideoFormat.width) {
                continue;
            }
            if (size.getHeight() < mCaptureVideoFormat.height) {
                continue;
            }
            // Exact aspect-ratio check by cross-multiplying integers: for 1280x720 video,
            // 1920x1080 gives 1920*720 = 1080*1280 = 1382400, so it is added to the list.
            if (size.getWidth() * mCaptureVideoFormat.height == size.getHeight() * mCaptureVideoFormat.width) {
                equalBaseVideoSizeList.add(new Point(size.getWidth(), size.getHeight()));
            }

            // After two exact matches, range scoring is skipped for the remaining sizes, though
            // exact matches are still collected.
            if (equalBaseVideoSizeList.size() > 1) {
                continue;
            }

            // the size may not have the exactly aspect ratio as videoCap, for that case,
            // we should select the one that cropped portion is smallest
            if ((size.getWidth() >= rangePoint[0].x && size.getWidth() <= rangePoint[1].x)
                    && (size.getHeight() >= rangePoint[0].y && size.getHeight() <= rangePoint[1].y)) {
                // Example: with an aspectRatio of 1.7778, an in-range 1600x1200 scores |1.3333 -
                // 1.7778| = 0.4444, and a later 1920x1088 scores about 0.0131 and replaces it.
                float ar = Math.abs((size.getWidth() * 1.0f / size.getHeight()) - aspectRatio);
                if (ar < baseSizeAspectRatio) {
                    preferPictureSize.x = size.getWidth();
                    preferPictureSize.y = size.getHeight();
                    baseSizeAspectRatio = ar;
                    hasPreferPictureSize = true;
                }
            }
        }

        // A true result marks a size as chosen even when no size fell in range; the point returned
        // is whatever preferPictureSize holds afterwards.
        if (ZMCameraMgr.computePictureSize(mCaptureVideoFormat.width, mCaptureVideoFormat.height, preferPictureSize, equalBaseVideoSizeList)) {
            hasPreferPictureSize = true;
        }

        ZMLog.verbose("CameraCaptureImplV2", "getPictureSize result width=%d height=%d mCaptureVideoFormat width=%d height=%d hasPreferPictureSize=%b",
                preferPictureSize.x, preferPictureSize.y, mCaptureVideoFormat.width, mCaptureVideoFormat.height, hasPreferPictureSize);
        if (!hasPreferPictureSize) {
            return null;
        }

        return preferPictureSize;
    }


    @Override
    public boolean handleZoom(final boolean isZoomIn, int factor) {
        // When the helper accepts the step, its crop rectangle goes into the shared request
        // builder and the request is resubmitted; true is returned even if no rectangle was
        // available.
        if (cameraZoom.handleZoom(isZoomIn, factor)) {
            Rect zoomRect = cameraZoom.getZoomRect();
            if (null != zoomRect) {
                captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                submitPreviewRequest(); // Apply zooming
            }
            return true;
        }

        return false;
    }

    @Override
    public int getMaxZoom() {
        return cameraZoom.getMaxZoom();
    }


    @Override
    public boolean isZoomSupported() {
        // Reported only while capturing, since the crop region is applied through the live
        // session's request.
        return cameraZoom.isZoomSupported() && isCapturing();
    }

    @Override
    public void zoomIn() {
        // The step is a quarter of the maximum zoom, at least 1: a maximum of 10 gives 2, a
        // maximum of 3 gives 1.
        handleZoom(true, Math.max(getMaxZoom() / 4, 1));
    }

    @Override
    public void zoomOut() {
        handleZoom(false, Math.max(getMaxZoom() / 4, 1));
    }


    @Override
    public boolean turnOnOrOffFlashlight(boolean isToOn) {
        ZMLog.debug("CameraCaptureImplV2", "turnOnOrOffFlashlight mCameraParams.isSupportFlashTorch()=%b", mCameraParams.isSupportFlashTorch());
        // The first choice is changing FLASH_MODE on the running request; if torch is unsupported,
        // capture is not running or the update throws, API 23 and above fall back to
        // CameraManagerV2 by camera id.
        if (mCameraParams.isSupportFlashTorch() && isCapturing() && captureRequestBuilder != null && captureSession != null) {
            try {
                int mode = 0;
                // A missing FLASH_MODE reads as 0, which is FLASH_MODE_OFF, so turning on then
                // sets TORCH.
                Object value = captureRequestBuilder.get(CaptureRequest.FLASH_MODE);
                if (value != null) {
                    mode = (int) value;
                }

                if (isToOn && mode != CaptureRequest.FLASH_MODE_TORCH) {
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                } else if (!isToOn) {
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                }
                // Re-issued as the repeating request so the new flash mode applies to the
                // following frames.
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                return true;
            } catch (Exception e) {
                ZMLog.error("CameraCaptureImplV2", e, "toggleFlashlight exception");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (null != mCameraId) {
                return CameraManagerV2.turnOnOrOffFlashlightById(isToOn, mCameraId);
            }
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Picture mode is cleared along with the base class state.
        isTakingPicture = false;
    }

    /**
     * Whether the camera device and the capture request are ready.
     */
    private boolean isSupported() {
        // Its result is passed to cameraZoom together with the characteristics after each open.
        return ((null != cameraDevice) && (null != captureRequestBuilder));
    }

    /**
     * Open camera
     *
     * @return true for success, false for other
     */
    private boolean openCamera(boolean isResumeCapture) {
        // Starts a new background thread, registers for availability and asks CameraManager to
        // open the device, then blocks until the callbacks leave state 1; it returns true only if
        // the session reached state 2. If openCamera itself throws, the state is reset to idle
        // unless isResumeCapture is set.
        CameraManager cameraManager = CameraManagerV2.getCameraManager();
        if (cameraManager == null) {
            return false;
        }

        if (mCameraId == null) {
            return false;
        }

        ZMLog.error("CameraCaptureImplV2", "open camera isResumeCapture: %b", isResumeCapture);
        startBackgroundThread();
        cameraManager.registerAvailabilityCallback(availabilityCallback, backgroundHandler);
        try {
            cameraManager.openCamera(mCameraId, deviceStateCallback, backgroundHandler);
            synchronized (cameraStateLock) {
                while ((mState != 2)
                        && (mState != 3)
                        && (mState != 0)) {
                    try {
                        // deviceStateCallback runs on backgroundHandler's thread, and wait
                        // releases the lock, so this loop does not stall the callbacks that end
                        // it.
                        cameraStateLock.wait();
                    } catch (InterruptedException e) {
                        ZMLog.info("CameraCaptureImplV2", "startCaptures interrupted exception!");
                    }
                }

                // Zoom is updated after every open attempt, using characteristics and whether a
                // device and request builder now exist.
                cameraZoom.updateCameraCharacteristic(CameraManagerV2.getCharacteristics(mCameraId), isSupported());
                //deviceStateCallback onOpen回调调了startpreviewSession 失败才会释放,成功之后stoppreviewsession的时候 release
                return mState == 2;
            }
        } catch (CameraAccessException | SecurityException e) {
            if (!isResumeCapture) {
                setState(0);
            }
            ZMLog.error("CameraCaptureImplV2", "open camera error: %s", e.toString());
            return false;
        } catch (IllegalArgumentException e) {
            ZMLog.error("CameraCaptureImplV2", "open camera error: %s", e.toString());
            if (!isResumeCapture) {
                setState(0);
            }
            return false;
        }
    }

    /**
     * Sends a repeating request for video and a single capture for a picture, both on
     * backgroundHandler; camera exceptions return false so callers can tear down.
     */
    private boolean submitPreviewRequest() {
        if (captureSession == null) {
            return false;
        }
        try {
            if (!isTakingPicture) {
                captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, backgroundHandler);
            } else {
                captureSession.capture(captureRequestBuilder.build(), null, backgroundHandler);
            }
            return true;
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            ZMLog.error("CameraCaptureImplV2", "setRepeatingRequest error: %s", e.toString());
            return false;
        }
    }

    /**
     * Besides stopCapture, the only writer of mState; notifyAll wakes every thread waiting in one
     * of the wait loops.
     */
    private void setState(int state) {
        synchronized (cameraStateLock) {
            mState = state;
            cameraStateLock.notifyAll();
        }
    }

    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        try {
            backgroundThread.start();
        } catch (IllegalThreadStateException e) {
            ZMLog.error("CameraCaptureImplV2", "startBackgroundThread error: %s", e.toString());
        }
        // getLooper blocks until the started thread has prepared its looper.
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets already-queued messages run before the looper stops; the fields are
            // cleared so the next open builds a new thread.
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }


    /**
     * 开始捕获图像
     * take the picture or start capture
     *
     * @param outputVideoFormat outputVideoFormat
     * @return 0 on success, a negative value on failure
     */
    private int startPreviewSession(@NonNull VideoFormat outputVideoFormat) {
        // Builds the reader, request and session for the current mode, and the session result
        // arrives later in SessionStateCallback. Returns -4 when no device is open and -1 when
        // request or session creation throws.
        ZMLog.debug("CameraCaptureImplV2", "doStartCapture: format:%d, width:%d, height:%d", imageFormat, outputVideoFormat.width, outputVideoFormat.height);
        if (cameraDevice == null) {
            if (isTakingPicture) {
                onTakePictureFailure("doStartCapture mCameraDevice is null");
            }
            return -4;
        }

        // Computed from the video format even in picture mode; the listener passes it with each
        // video frame to onImageFrameCapture.
        frameBufferSize = NydusUtil.getFrameBufferSize(outputVideoFormat.width, outputVideoFormat.height, imageFormat);

        if (isTakingPicture) {
            Point size = getPictureSize();
            if (size != null) {
                // A single JPEG image is enough for one still, whereas the video reader below can
                // hold two frames.
                mImageReader = ImageReader.newInstance(size.x, size.y, ImageFormat.JPEG, 1);
            } else {
                ZMLog.error("CameraCaptureImplV2", "doStartCapture there is no picture size");
                mImageReader = ImageReader.newInstance(outputVideoFormat.width, outputVideoFormat.height, ImageFormat.JPEG, 1);
            }
        } else {
            mImageReader = ImageReader.newInstance(outputVideoFormat.width, outputVideoFormat.height, imageFormat, 2);
        }

        ImageAvailableListener imageListener = new ImageAvailableListener();
        try {
            mImageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            // Still-capture template for a picture, record template for video.
            captureRequestBuilder = cameraDevice.createCaptureRequest(isTakingPicture ? CameraDevice.TEMPLATE_STILL_CAPTURE : CameraDevice.TEMPLATE_RECORD);
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            ZMLog.error("CameraCaptureImplV2", "createCaptureRequest error: %s", e.toString());
            if (isTakingPicture) {
                onTakePictureFailure("doStartCapture exception is " + e.toString());
            }
            return -1;
        }

        // The reader surface is the only target, matching the single-surface list passed to
        // createCaptureSession.
        captureRequestBuilder.addTarget(mImageReader.getSurface());

        // 设置自动曝光模式
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        // 不锁定曝光
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
        // 设置持续对焦模式
        if (mCameraParams.isSupportContinuousVideoMode()) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        }

        // 设置摄像头防抖
        if (mCameraParams.isHasOpticalStabilizationMode()) {
            captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
        } else if (mCameraParams.isHasSoftWareStabilizationMode()) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
        }


        // Each rebuilt request re-applies the flash mode, since the previous builder's settings
        // are not carried over.
        if (isNeedTurnOnFlashLight()) {
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        } else if (isSupportFlashlight()) {
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }

        if (!isTakingPicture) {
            // Only video requests get an AE target fps range, chosen by CameraManagerV2 from the
            // arguments 30 and 1.
            Range<Integer> range = CameraManagerV2.getSuitableFpsRange(String.valueOf(mCameraId), 30, 1);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, range);
        }

        List<Surface> surfaces = new ArrayList<Surface>(1);
        surfaces.add(mImageReader.getSurface());

        SessionStateCallback sessionCallback = new SessionStateCallback();
        try {
            // With a null handler the session callbacks use the calling thread's looper.
            cameraDevice.createCaptureSession(surfaces, sessionCallback, null);
        } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
            ZMLog.error("CameraCaptureImplV2", "createCaptureSession error: %s", e.toString());
            if (isTakingPicture) {
                onTakePictureFailure("doStartCapture exception is " + e.toString());
            }
            return -1;
        }
        // 0 only means the session was requested; a later configuration failure is handled in
        // onConfigureFailed.
        return 0;
    }

    /**
     * 关闭相机
     *
     * @return 0 on success, -1 on failure
     */
    private int releaseCamera() {
        // Tears down in order: detach the listener so no more frames are handled, abort the
        // session, close the reader, close the device, then quit the background thread. If any
        // step throws, -1 is returned and the remaining steps, including stopping the thread, do
        // not run.
        try {
            if (mImageReader != null) {
                mImageReader.setOnImageAvailableListener(null, null);
            }
            ZMLog.debug("CameraCaptureImplV2", "doStopCapture abortCaptures");
            if (captureSession != null) {
                captureSession.abortCaptures();
                captureSession = null;
            }
            ZMLog.debug("CameraCaptureImplV2", "doStopCapture abortCaptures end");
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (IllegalArgumentException | CameraAccessException | IllegalStateException e) {
            ZMLog.error("CameraCaptureImplV2", "doStopCapture error: %s", e.toString());
            return -1;
        }

        stopBackgroundThread();

        ZMLog.debug("CameraCaptureImplV2", "doStopCapture end");
        return 0;
    }

    private void updateCameraParams() {
        // Flags are reset first, then filled from the camera's characteristics: JPEG support from
        // the JPEG size list, torch from FLASH_INFO_AVAILABLE, continuous autofocus and
        // stabilization; with an empty id or no characteristics the reset values stay.
        mCameraParams.reset();
        // Published before the early returns, so the shared flag does not keep a value from an
        // earlier camera when the lookups below stop early.
        ConfDataHelper.getInstance().setSupportFlashLightInLastCaptureSession(mCameraParams.isSupportFlashTorch());

        if (StringUtil.isEmptyOrNull(mCameraId)) {
            return;
        }

        CameraCharacteristics characteristics = CameraManagerV2.getCharacteristics(mCameraId);
        if (characteristics == null) {
            return;
        }
        Size[] sizes = CameraManagerV2.getSizeListByImageFormat(mCameraId, ImageFormat.JPEG);
        mCameraParams.setSupportJPEGForPicture(sizes != null && sizes.length > 0);
        // 闪光灯模式
        Object availableFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

        if (availableFlash != null) {
            boolean hasFlash = (boolean) availableFlash;
            if (!hasFlash) {
                // A false flash flag is overridden by CameraManagerV2.hasTorchSameFace.
                hasFlash = CameraManagerV2.hasTorchSameFace(mCameraId);
            }
            mCameraParams.setSupportFlashTorch(hasFlash);
            ConfDataHelper.getInstance().setSupportFlashLightInLastCaptureSession(mCameraParams.isSupportFlashTorch());
        }

        // 持续视频对焦模式
        int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (afModes != null && afModes.length > 0) {
            for (int afMode : afModes) {
                if (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                    mCameraParams.setSupportContinuousVideoMode(true);
                    break;
                }
            }
        }
        // 防抖模式 软硬件防抖
        updateStabilizationModes(characteristics);
    }

    /**
     * Sets at most one flag: finding optical ON returns early, so the software list is consulted
     * only when optical ON is not offered.
     */
    private void updateStabilizationModes(@NonNull CameraCharacteristics characteristics) {
        int[] opticalModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (opticalModes != null && opticalModes.length > 0) {
            for (int opticalMode : opticalModes) {
                if (opticalMode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    mCameraParams.setHasOpticalStabilizationMode(true);
                    return;
                }
            }
        }

        int[] softwareModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (softwareModes != null && softwareModes.length > 0) {
            for (int softwareMode : softwareModes) {
                if (softwareMode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                    mCameraParams.setHasSoftWareStabilizationMode(true);
                    return;
                }
            }
        }
    }

}
