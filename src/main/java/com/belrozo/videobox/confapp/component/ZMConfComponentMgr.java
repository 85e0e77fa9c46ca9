package com.belrozo.videobox.confapp.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.view.ViewGroup;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.share.ScreenShareMgr;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.content.ShareContentInfo;
import com.belrozo.videobox.share.content.ShareContentType;
import com.belrozo.videobox.share.content.ShareContentViewFactory;
import com.belrozo.videobox.share.content.ShareContentViewListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * The meeting screen's components (video scenes, share, toolbars) as one place the SDK calls.
 */
public class ZMConfComponentMgr {

    private static final ZMConfComponentMgr instance = new ZMConfComponentMgr();

    private boolean switchingCamera;
    private boolean inShareScene;
    private com.belrozo.videobox.share.content.ShareContentType shareType = com.belrozo.videobox.share.content.ShareContentType.UnKnown;
    @androidx.annotation.Nullable
    private com.belrozo.videobox.view.video.VideoSceneMgr videoSceneMgr;
    @androidx.annotation.Nullable
    private com.belrozo.videobox.view.video.RCMouseView rcMouseView;
    /** The whiteboard I share, shown over the meeting screen. */
    @androidx.annotation.Nullable
    private ShareBaseContentView whiteboard;

    /** Request code of the screen-capture consent the meeting screen asks for. */
    public static final int REQUEST_SHARE_SCREEN = 1020;

    private WeakReference<Activity> confActivity = new WeakReference<>(null);

    public static ZMConfComponentMgr getInstance() {
        return instance;
    }

    /** The meeting screen now showing; it receives the screen-capture consent result. */
    public void setConfActivity(Activity activity) {
        confActivity = new WeakReference<>(activity);
        whiteboard = null;
    }

    /**
     * Screen (or custom screen) share asks the meeting screen for the capture consent; its
     * onActivityResult then starts ScreenShareMgr. A whiteboard shows over the meeting screen and
     * is shared at once.
     */
    public boolean selectShareType(ShareOptionType type) {
        Activity activity = confActivity.get();
        if (activity != null && type == ShareOptionType.SHARE_WHITEBOARD) {
            return startWhiteboardShare(activity);
        }
        if (activity == null || !ScreenShareMgr.canShareDesktop(activity)) {
            return false;
        }
        MediaProjectionManager mpm = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mpm == null) {
            return false;
        }
        ScreenShareMgr.getInstance().setShareCustomScreen(type == ShareOptionType.SHARE_CUSTOM_SCREEN);
        activity.startActivityForResult(mpm.createScreenCaptureIntent(), REQUEST_SHARE_SCREEN);
        return true;
    }

    private boolean startWhiteboardShare(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (whiteboard != null || content == null || content.getWidth() == 0) {
            return false;
        }
        whiteboard = ShareContentViewFactory.createContentView(activity, new ShareContentInfo<>(ShareContentType.WhiteBoard, null),
                new ShareContentViewListener() {
                    @Override
                    public void onSavePhoto() {
                    }

                    @Override
                    public void onCloseView(ShareBaseContentView view) {
                        stopWhiteboardShare();
                    }

                    @Override
                    public void onRepaint(ShareBaseContentView view) {
                        sendWhiteboard(content.getWidth(), content.getHeight());
                    }
                });
        content.addView(whiteboard);
        shareType = ShareContentType.WhiteBoard;
        if (!sendWhiteboard(content.getWidth(), content.getHeight())) {
            stopWhiteboardShare();
            return false;
        }
        return true;
    }

    /** The whiteboard's picture goes to the engine as a frame of my share. */
    private boolean sendWhiteboard(int width, int height) {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        if (whiteboard == null || share == null) {
            return false;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        whiteboard.layout(0, 0, width, height);
        whiteboard.draw(new Canvas(frame));
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        pixels.rewind();
        return share.setCaptureFrame(width, height, frame.getRowBytes(), pixels);
    }

    /** Ends my whiteboard share, if one runs: the page goes and the engine stops the share. */
    public void stopWhiteboardShare() {
        if (whiteboard == null) {
            return;
        }
        if (whiteboard.getParent() instanceof ViewGroup) {
            ((ViewGroup) whiteboard.getParent()).removeView(whiteboard);
        }
        whiteboard = null;
        shareType = ShareContentType.UnKnown;
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        if (share != null) {
            share.stopShare();
        }
    }

    public boolean switchToNextCamera() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return false;
        }
        onSwitchToNextCamera(false);
        boolean ok = videoObj.switchToNextCam();
        onSwitchToNextCamera(true);
        return ok;
    }

    /** false before the switch, true after it: the preview pauses in between. */
    public void onSwitchToNextCamera(boolean finished) {
        switchingCamera = !finished;
    }

    public boolean isSwitchingCamera() {
        return switchingCamera;
    }

    /**
     * The meeting screen registers its video scenes and remote-control pointer here.
     */
    public void setAbsVideoSceneMgr(@androidx.annotation.Nullable com.belrozo.videobox.view.video.VideoSceneMgr mgr) {
        videoSceneMgr = mgr;
    }

    @androidx.annotation.Nullable
    public com.belrozo.videobox.view.video.VideoSceneMgr getAbsVideoSceneMgr() {
        return videoSceneMgr;
    }

    public void setRCMouseView(@androidx.annotation.Nullable com.belrozo.videobox.view.video.RCMouseView view) {
        rcMouseView = view;
    }

    @androidx.annotation.Nullable
    public com.belrozo.videobox.view.video.RCMouseView getRCMouseView() {
        return rcMouseView;
    }

    /** What kind of content is shared now (UnKnown: no content, or the screen). */
    public com.belrozo.videobox.share.content.ShareContentType getShareType() {
        return shareType;
    }

    public void setShareType(com.belrozo.videobox.share.content.ShareContentType shareType) {
        this.shareType = shareType;
    }

    public boolean isAnnotationDrawingViewVisible() {
        return false;
    }

    /**
     * The share scene became (true) or stopped being (false) the current scene.
     */
    public void onSwitchToOrOutShare(boolean toShare) {
        inShareScene = toShare;
    }

    public boolean isInShareScene() {
        return inShareScene;
    }

    /**
     * The share goes to the small tile and the video to the main area.
     */
    public void switchToSmallShare() {
        inShareScene = false;
    }

    /**
     * Stops (mute) or starts my video, as the video button does.
     */
    public void sinkInMuteVideo(boolean mute) {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return;
        }
        boolean started = mute ? !videoObj.stopMyVideo(0L) && videoObj.isVideoStarted() : videoObj.startMyVideo(0L);
        com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper.getInstance().setMyVideoStarted(started);
    }
}
