package com.belrozo.videobox.confapp.component;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.share.ScreenShareMgr;

import java.lang.ref.WeakReference;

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

    /** Request code of the screen-capture consent the meeting screen asks for. */
    public static final int REQUEST_SHARE_SCREEN = 1020;

    private WeakReference<Activity> confActivity = new WeakReference<>(null);

    public static ZMConfComponentMgr getInstance() {
        return instance;
    }

    /** The meeting screen now showing; it receives the screen-capture consent result. */
    public void setConfActivity(Activity activity) {
        confActivity = new WeakReference<>(activity);
    }

    /**
     * Screen (or custom screen) share asks the meeting screen for the capture consent; its
     * onActivityResult then starts ScreenShareMgr. The stand-in engine has no whiteboard, so that
     * choice is refused (false).
     */
    public boolean selectShareType(ShareOptionType type) {
        Activity activity = confActivity.get();
        if (type == ShareOptionType.SHARE_WHITEBOARD || activity == null || !ScreenShareMgr.canShareDesktop(activity)) {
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
