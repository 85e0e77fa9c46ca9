/*
 * Captures the device screen through a MediaProjection into a VirtualDisplay backed by an
 * ImageReader, and passes each RGBA frame to the share session object from ConfMgr. One lazily
 * created instance holds all state. prepare() stores the consent intent and builds the toolbar.
 * startShare() obtains the projection, registers the screen-off and desktop-mode receivers, takes
 * a wake lock and starts a worker thread whose looper creates the display and receives frames.
 * When a frame's size stops matching the screen metrics, the display is released and
 * DisplayCallback.onStopped rebuilds it at the new size. stopShare() undoes everything, and
 * prepare() must run again before the next startShare().
 */
package com.belrozo.videobox.share;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.annotate.ShareScreenAnnoToolbar;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent;
import com.belrozo.videobox.sdk.SdkHelper;
import com.belrozo.videobox.tracking.EventTracker;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.util.DesktopModeReceiver;
import com.belrozo.videobox.util.IShareCustomScreenHandler;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import us.zoom.androidlib.exception.ExceptionHandler;
import us.zoom.androidlib.exception.ExceptionHandlerRegistry;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.ResourcesUtil;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

@TargetApi(21)
public final class ScreenShareMgr implements ShareScreenAnnoToolbar.Listener, DesktopModeReceiver.Listener {
    private static final String TAG = "ScreenShareMgr";
    /**
     * Threshold applied to half of the shorter screen side: with 540, half-size capture needs a
     * shorter side of at least 1080 px.
     */
    private final int hdpiMinSize;
    /**
     * Only read and written through its accessors; nothing in this class acts on it.
     */
    private boolean sharingFlag;
    /**
     * Starts true and can only be cleared here, so the toolbar hint is reported as pending once
     * per instance.
     */
    private boolean toolbarHintPending;
    private boolean stopHintPending;
    /**
     * Result intent from the screen-capture consent screen, later handed to getMediaProjection().
     */
    Intent projectionIntent;
    /**
     * Set by prepare() and cleared by stopShare(); startShare() does nothing while it is false.
     */
    boolean prepared;
    /**
     * Caps per-frame logging at the first 5 frames of each share; stopShare() resets it to 0.
     */
    private int frameLogCount;
    /**
     * Capture size and density, recomputed by adjustDisplayMetrics() when the worker starts, on
     * every frame, and on each display rebuild.
     */
    private int displayWidth;
    private int displayHeight;
    private int densityDpi;
    @Nullable
    private BroadcastReceiver screenOffReceiver;
    @Nullable
    private MediaProjectionManager mediaProjectionManager;
    @Nullable
    private MediaProjection mediaProjection;
    @Nullable
    private VirtualDisplay virtualDisplay;
    @Nullable
    private ImageReader imageReader;
    /**
     * Second reader, created only when the first reader's width no longer matches the screen and
     * none exists yet; it lives until the worker thread ends.
     */
    @Nullable
    private ImageReader backupImageReader;
    private DisplayCallback displayCallback;
    /**
     * Set just before ImageListener releases the display for a size change, so onStopped()
     * rebuilds only in that case and ignores other stops.
     */
    boolean displayReleasing;
    boolean shareCustomScreen;
    /**
     * Set by startShare() and not cleared in this class; recreateToolbar() shows a new toolbar
     * only when it is true.
     */
    boolean shareStarted;
    @Nullable
    ShareListener listener;
    @Nullable
    private ShareScreenAnnoToolbar annoToolbar;
    @Nullable
    private DesktopModeReceiver desktopModeReceiver;
    /**
     * Bound to the worker thread's looper; stopShare() quits that looper, which ends the thread
     * and closes the readers.
     */
    @Nullable
    private Handler workHandler;
    private Handler mainHandler;
    private ImageListener imageListener;
    @Nullable
    private PowerManager.WakeLock wakeLock;
    /**
     * Both flags are read from SDK preferences in prepare(); when both are true, no toolbar is
     * created at all.
     */
    boolean hideAnnoToolbar;
    boolean hideStopButton;
    @Nullable
    private static ScreenShareMgr instance;

    @NonNull
    public static synchronized ScreenShareMgr getInstance() {
        if (instance == null) {
            instance = new ScreenShareMgr();
        }
        return instance;
    }

    private ScreenShareMgr() {
        this.hdpiMinSize = 540;
        this.sharingFlag = false;
        this.toolbarHintPending = true;
        this.stopHintPending = true;
        this.frameLogCount = 0;
        this.displayReleasing = false;
        this.shareStarted = false;
        // Main-looper handler, used to run the custom-screen handler's callback on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        hideAnnoToolbar = false;
        hideStopButton = false;
    }

    public final void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    /**
     * Must run before startShare(). The toolbar is built only if at least one of its two parts is
     * shown, and the projection manager fetched here is cleared again by stopShare().
     */
    public final void prepare(Intent data) {
        ZMLog.info(TAG, "prepare begin ");
        prepared = true;
        this.projectionIntent = data;
        hideAnnoToolbar = PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_annotation", false);
        hideStopButton = PreferenceUtil.readBooleanValue("sdk_hide_screen_share_toolbar_stopshare", false);
        if (!hideAnnoToolbar || !hideStopButton) {
            annoToolbar = new ShareScreenAnnoToolbar(this, hideAnnoToolbar, hideStopButton);
        }
        imageListener = new ImageListener();
        displayCallback = new DisplayCallback();
        mediaProjectionManager = (MediaProjectionManager) ZmAppContext.getNonNullContext().getSystemService("media_projection");
    }

    public final boolean isPrepared() {
        return prepared;
    }

    public final void setShareCustomScreen(boolean shareCustomScreen) {
        this.shareCustomScreen = shareCustomScreen;
    }

    /**
     * Uses the real metrics of the default display, which include system bars. Example: 1440x3040
     * at density 3.5 gives 1440/2 = 720 >= 540, so capture is 720x1520 with the HDPI flag set.
     * 1080x2340 at density 2.75 gives exactly 540, so capture is 540x1170. 720x1280 at density 2
     * gives 360, so capture stays at full size. If WindowManager is unavailable, the previous
     * values are kept.
     */
    private void adjustDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ZmAppContext.getInstance().getSystemService("window");
        if (windowManager == null) {
            ZMLog.info(TAG, "adjustDisplayMetrics can not get WindowManager");
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displaymetrics);
        densityDpi = displaymetrics.densityDpi;
        int widthPixels = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        int minValue = Math.min(widthPixels, heightPixels);
        // Capture at half size on large high-density screens
        if (minValue / 2 >= hdpiMinSize && displaymetrics.density >= 2.0f) {
            AnnoHelper.getInstance().setIsHDPI(true);
            // Integer division rounds down, so an odd side such as 1081 becomes 540.
            displayWidth = widthPixels / 2;
            displayHeight = heightPixels / 2;
        } else {
            AnnoHelper.getInstance().setIsHDPI(false);
            displayWidth = widthPixels;
            displayHeight = heightPixels;
        }
        if (frameLogCount < 5) {
            ZMLog.info(TAG, "adjustDisplayMetrics size: mDisplayWidth:" + displayWidth + "  mDisplayHeight:" + displayHeight);
        }
    }

    /**
     * Returns silently if there is no manager, a projection already exists, prepare() has not run,
     * or, on Android Q and later, the app reports that capture is not ready. The check on
     * mediaProjection turns repeat calls into no-ops until stopShare() clears it.
     */
    public final void startShare() {
        if (mediaProjectionManager == null) {
            return;
        }
        if (mediaProjection != null) {
            return;
        }
        if (!prepared) {
            return;
        }
        if (OsUtil.isAtLeastQ() && !ZmAppContext.getInstance().isScreenCaptureReady()) {
            return;
        }
        // -1 is the result code that accompanies the consent intent, the value of
        // Activity.RESULT_OK.
        mediaProjection = mediaProjectionManager.getMediaProjection(-1, projectionIntent);
        if (mediaProjection == null) {
            ZMLog.info(TAG, "startShare can not get mMediaProjection");
            return;
        }
        // Set only after the projection exists, so recreateToolbar() does not show a toolbar for a
        // share that failed to start.
        shareStarted = true;
        if (desktopModeReceiver == null) {
            desktopModeReceiver = new DesktopModeReceiver();
        }
        desktopModeReceiver.setListener(this);
        desktopModeReceiver.register(ZmAppContext.getInstance());
        // The display is created on the new thread, so it does not exist yet when this method
        // returns; the thread reads mediaProjection, which is why it is assigned first.
        new ShareWorkThread().start();
        if (annoToolbar != null) {
            annoToolbar.showToolbar();
        }
        // A failure to get or acquire the wake lock is only logged and does not stop the share.
        try {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) ZmAppContext.getInstance().getSystemService("power");
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ZoomScreenShare");
                    wakeLock.acquire();
                }
            }
        } catch (Exception e) {
            ZMLog.info(TAG, e, "prepare PowerManager error ");
        }
        // Registered only once per share; a screen-off broadcast ends the share through
        // onClickStopShare().
        if (screenOffReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            screenOffReceiver = new ScreenOffReceiver();
            ZmAppContext.getInstance().registerReceiver(screenOffReceiver, filter);
        }
        EventTracker.trackEvent(19);
    }

    public final void updateToolbarLayout() {
        if (annoToolbar != null) {
            annoToolbar.updateLayoutparameter();
        }
        EventTracker.trackEvent(78);
    }

    public final void onConfigurationChanged(Configuration configuration) {
        if (ScreenShareMgr.getInstance().prepared && annoToolbar != null) {
            annoToolbar.onConfigurationChanged(configuration);
        }
    }

    /**
     * Releases the virtual display before stopping the projection that owns it. Every release is
     * null-guarded, so a second call only logs again and resets the flags. Because the manager is
     * cleared, startShare() does nothing until prepare() runs again.
     */
    public final void stopShare() {
        ZMLog.info(TAG, "stopShare begin");
        EventTracker.trackEvent(79);
        // Cleared first, so the rotation path in ImageListener stops calling into the toolbar that
        // is destroyed below.
        prepared = false;
        frameLogCount = 0;
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr != null) {
            shareSessionMgr.enableAudioShare(false);
        }
        if (null != virtualDisplay) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (null != annoToolbar) {
            annoToolbar.destroy();
            annoToolbar = null;
        }
        if (workHandler != null) {
            // quitSafely lets messages that are already due finish; Looper.loop() in
            // ShareWorkThread then returns and closes the readers on that thread.
            workHandler.getLooper().quitSafely();
            workHandler = null;
        }
        // Exceptions from releasing the wake lock are swallowed so that the receivers below are
        // still unregistered.
        try {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
        }
        if (screenOffReceiver != null) {
            ZmAppContext.getNonNullContext().unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
        if (desktopModeReceiver != null) {
            desktopModeReceiver.unregister(ZmAppContext.getNonNullContext());
            desktopModeReceiver = null;
        }
        mediaProjectionManager = null;
        ZMLog.info(TAG, "stopShare end");
    }

    @Override
    public final void onClickStopShare() {
        ZMLog.info(TAG, "onClickStopShare");
        if (listener != null) {
            listener.onClickStopScreenShare();
        } else {
            MeetingShareHelper.handleStopShare();
            if (prepared) {
                stopShare();
            }
            if (!SdkHelper.isCustomizedUiEnabled()) {
                Intent intent = new Intent(ZmAppContext.getGlobalContext(), IntegrationActivity.class);
                intent.setAction(IntegrationActivity.ACTION_STOP_SCREEN_SHARE);
                // NEW_TASK is needed because the launch uses an application context rather than an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = ZmAppContext.getGlobalContext();
                if (context != null) {
                    ActivityLauncher.startActivity(context, intent);
                }
            }
        }
    }

    @Override
    public final void onAnnoStatusChanged() {
        ZMLog.info(TAG, "onAnnoStatusChanged");
        if (listener != null) {
            listener.onAnnoStatusChanged();
        }
    }

    public final void showAnnoToolbar() {
        if (annoToolbar != null) {
            annoToolbar.setAnnoToolbarVisible(true);
        }
    }

    @Override
    public final void recreateToolbar() {
        boolean annoStart = false;
        if (annoToolbar != null) {
            annoStart = annoToolbar.isAnnotationStart();
            annoToolbar.destroy();
            annoToolbar = null;
        }
        if (!hideAnnoToolbar || !hideStopButton) {
            annoToolbar = new ShareScreenAnnoToolbar(this, hideAnnoToolbar, hideStopButton);
        }
        if (shareStarted && annoToolbar != null) {
            annoToolbar.showToolbar();
            if (annoStart) {
                annoToolbar.setAnnoToolbarVisible(true);
                return;
            }
            annoToolbar.setAnnoToolbarVisible(false);
        }
    }

    public final void onAnnotateStarted(@NonNull AnnotateStartedUpEvent event) {
        if (annoToolbar != null) {
            annoToolbar.onAnnotateStartedUp(event);
        }
    }

    public final void onAnnotateStopped() {
        if (annoToolbar != null) {
            annoToolbar.onAnnotateShutDown();
        }
    }

    @Nullable
    public final MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public final boolean isSharingFlag() {
        return sharingFlag;
    }

    public final void setSharingFlag(boolean sharingFlag) {
        this.sharingFlag = sharingFlag;
    }

    public final boolean isToolbarHintPending() {
        return toolbarHintPending;
    }

    public final void clearToolbarHintPending() {
        toolbarHintPending = false;
    }

    public final boolean isStopHintPending() {
        return stopHintPending;
    }

    public final void clearStopHintPending() {
        stopHintPending = false;
    }

    /**
     * False when the device cannot share its screen or there is no conference context; otherwise
     * the inverse of the meeting's desktop-sharing-disabled setting.
     */
    public static boolean canShareDesktop(@NonNull Context context) {
        if(!DeviceUtils.isScreenShareSupported(context)) {
            return false;
        }
        CmmConfContext cmmConfContext = ConfMgr.getInstance().getConfContext();
        if (cmmConfContext == null) {
            return false;
        } else {
            ZMLog.debug(TAG, "confContext.isShareDesktopDisabled() = " + cmmConfContext.isShareDesktopDisabled());
            return !cmmConfContext.isShareDesktopDisabled();
        }
    }

    /**
     * Same as canShareDesktop(), but also requires Android Q or later.
     */
    public static boolean isDesktopShareSupported(@NonNull Context context) {
        if(!canShareDesktop(context)) {
            return false;
        }
        if (!OsUtil.isAtLeastQ()) {
            return false;
        }
        return true;
    }

    /**
     * Worker thread for capture. Its looper receives the reader and display callbacks, and it
     * stays alive until stopShare() quits that looper.
     */
    final class ShareWorkThread extends Thread {
        @Override
        public final void run() {
            // Must come before new Handler() so the handler binds to this thread's looper rather
            // than failing for lack of one.
            Looper.prepare();
            workHandler = new Handler();
            if (mediaProjection == null) {
                ZMLog.info(TAG, "createVirtualDisplay mMediaProjection is null");
            } else {
                ZMLog.info(TAG, "createImageReader begin");
                adjustDisplayMetrics();
                if (imageReader == null) {
                    // maxImages of 1 means the reader holds only one frame at a time, and
                    // acquireLatestImage() always gets the newest.
                    imageReader = ImageReader.newInstance(displayWidth, displayHeight, PixelFormat.RGBA_8888, 1);
                    imageReader.setOnImageAvailableListener(imageListener, workHandler);
                } else if (imageReader.getWidth() != displayWidth && backupImageReader == null) {
                    backupImageReader = ImageReader.newInstance(displayWidth, displayHeight, PixelFormat.RGBA_8888, 1);
                    backupImageReader.setOnImageAvailableListener(imageListener, workHandler);
                }
                ZMLog.info(ScreenShareMgr.TAG, "createImageReader end");
                try {
                    // Picks the reader whose width matches the current metrics; when the main
                    // reader does not match, the backup reader's surface is used.
                    if (imageReader.getWidth() == displayWidth) {
                        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenSharing", displayWidth, displayHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, imageReader.getSurface(), displayCallback, workHandler);
                    } else {
                        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenSharing", displayWidth, displayHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, backupImageReader.getSurface(), displayCallback, workHandler);
                    }
                } catch (Exception e) {
                }
                ZMLog.info(ScreenShareMgr.TAG, "createVirtualDisplay end");
            }
            // Without a custom screen, the home screen is launched once capture is set up. With
            // one, a handler class named in a string resource is instantiated by reflection; it
            // needs a public no-arg constructor and must implement IShareCustomScreenHandler,
            // otherwise the exception is logged and passed to the registered handler.
            if (!shareCustomScreen) {
                ZMLog.info(ScreenShareMgr.TAG, "WorkThread goto home");
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ZmAppContext.getNonNullContext().startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                String handlerClassName = ResourcesUtil.getString(ZmAppContext.getNonNullContext(), R.string.zm_config_share_custom_screen_handler);
                if (!StringUtil.isEmptyOrNull(handlerClassName)) {
                    try {
                        Class<?> handlerClass = Class.forName(handlerClassName);
                        final IShareCustomScreenHandler handler = (IShareCustomScreenHandler) handlerClass.newInstance();
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                handler.onStartedShareCustomScreen(ZmAppContext.getNonNullContext());
                            }
                        });
                    } catch (Exception e) {
                        ZMLog.debug(TAG, e, null);
                        ExceptionHandler exceptionHandler = ExceptionHandlerRegistry.getInstance().getHandler(ExceptionHandler.class);
                        if (exceptionHandler != null) {
                            exceptionHandler.handleException(Thread.currentThread(), e, "ScreenShareMgr WorkThread");
                        }
                    }
                }
            }
            // Blocks until stopShare() quits the looper; the readers are then closed on this same
            // thread.
            Looper.loop();
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            if (backupImageReader != null) {
                backupImageReader.close();
                backupImageReader = null;
            }
        }
    }

    private final class ImageListener implements ImageReader.OnImageAvailableListener {
        @Override
        public final void onImageAvailable(@NonNull ImageReader imageReader) {
            try {
                Image image = imageReader.acquireLatestImage();
                Throwable outException = null;
                try {
                    if (image == null) {
                        ZMLog.info(ScreenShareMgr.TAG, "onImageAvailable can not get image data");
                        return;
                    }
                    // Recomputed on every frame so that a rotation or resolution change is seen on
                    // the first frame captured at the old size.
                    adjustDisplayMetrics();
                    // Screen size changed (e.g. rotation): drop the display, onStopped recreates it
                    if (image.getWidth() != displayWidth || image.getHeight() != displayHeight) {
                        if (virtualDisplay != null) {
                            // Set before release so that DisplayCallback.onStopped() knows to
                            // rebuild; the mismatched frame itself is dropped.
                            displayReleasing = true;
                            virtualDisplay.release();
                            virtualDisplay = null;
                        }
                        ZMLog.info(ScreenShareMgr.TAG, "createImageReader: rotated");
                        if (ScreenShareMgr.getInstance().prepared && annoToolbar != null) {
                            annoToolbar.onRotated();
                        }
                        ZMLog.info(ScreenShareMgr.TAG, "onImageAvailable screenRotated and reloadVirtualDisplay");
                        return;
                    }
                    Image.Plane[] planes = image.getPlanes();
                    if (planes[0].getBuffer() == null) {
                        ZMLog.info(ScreenShareMgr.TAG, "onImageAvailable can not getBuffer from image");
                        return;
                    }
                    // Rewinds the plane buffer to position 0 so the whole frame is read from its
                    // start.
                    ByteBuffer buffer = (ByteBuffer) ((Buffer) planes[0].getBuffer()).rewind();
                    ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
                    if (shareObj == null) {
                        ZMLog.warn(ScreenShareMgr.TAG, "onImageAvailablecan not get ShareSessionMgr");
                        return;
                    }
                    // The row stride is passed separately because rows can carry padding past
                    // width*4 bytes: for example, a 720-wide RGBA row holds 2880 bytes of pixels
                    // but its stride may be larger.
                    shareObj.setCaptureFrame(image.getWidth(), image.getHeight(), planes[0].getRowStride(), buffer);
                    if (frameLogCount < 5) {
                        ZMLog.info(ScreenShareMgr.TAG, "onImageAvailable shareSession setCaptureFrame width:" + image.getWidth() + "  getHeight:" + image.getHeight());
                        frameLogCount++;
                    }
                } catch (Throwable inException) {
                    outException = inException;
                    throw inException;
                } finally {
                    if (image != null) {
                        if (outException != null) {
                            try {
                                image.close();
                            } catch (Throwable inException) {
                                outException.addSuppressed(inException);
                            }
                        } else {
                            image.close();
                        }
                    }
                }
            } catch (Exception e) {
                ZMLog.debug(ScreenShareMgr.TAG, e, "onImageAvailable");
                ExceptionHandler exceptionHandler = ExceptionHandlerRegistry.getInstance().getHandler(ExceptionHandler.class);
                if (exceptionHandler != null) {
                    exceptionHandler.handleException(Thread.currentThread(), e, "ScreenShareMgr onImageAvailable");
                }
            }
        }
    }

    private final class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, @NonNull Intent intent) {
            if (StringUtil.isSameString(intent.getAction(), "android.intent.action.SCREEN_OFF")) {
                onClickStopShare();
            }
        }
    }

    private final class DisplayCallback extends VirtualDisplay.Callback {

        @Override
        public void onStopped() {
            if (displayReleasing) {
                displayReleasing = false;
                if (mediaProjection == null) {
                    ZMLog.info(ScreenShareMgr.TAG, "createVirtualDisplay mMediaProjection is null");
                } else {
                    ZMLog.info(ScreenShareMgr.TAG, "createImageReader begin");
                    adjustDisplayMetrics();
                    if (imageReader == null) {
                        imageReader = ImageReader.newInstance(displayWidth, displayHeight, PixelFormat.RGBA_8888, 1);
                        imageReader.setOnImageAvailableListener(imageListener, workHandler);
                    } else if (imageReader.getWidth() != displayWidth && backupImageReader == null) {
                        backupImageReader = ImageReader.newInstance(displayWidth, displayHeight, PixelFormat.RGBA_8888, 1);
                        backupImageReader.setOnImageAvailableListener(imageListener, workHandler);
                    }
                    ZMLog.info(ScreenShareMgr.TAG, "createImageReader end");
                    try {
                        if (imageReader.getWidth() == displayWidth) {
                            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenSharing", displayWidth, displayHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, imageReader.getSurface(), displayCallback, workHandler);
                        } else {
                            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenSharing", displayWidth, displayHeight, densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, backupImageReader.getSurface(), displayCallback, workHandler);
                        }
                    } catch (Exception e) {
                    }
                    ZMLog.info(ScreenShareMgr.TAG, "createVirtualDisplay end");
                }
            }
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onResumed() {
        }
    }

    /**
     * Optional callback owner; when it is set, stop-button taps go to it instead of the default
     * handling in onClickStopShare().
     */
    public interface ShareListener {
        void onClickStopScreenShare();

        void onAnnoStatusChanged();
    }
}
