// Stand-in for the native conference engine (ShareSessionMgr); see the class comment.
package com.belrozo.videobox.confapp;

import java.nio.ByteBuffer;

/**
 * Stand-in for the engine's share session (JNI peer ShareSessionMgr). Share status: 0 none,
 * 2 viewing another user's share, 3 I am sharing. My share starts with the first captured frame
 * and ends with stopShare.
 */
public class ShareSessionMgr {
    public static final int SHARE_STATUS_NONE = 0;
    public static final int SHARE_STATUS_VIEWING = 2;
    public static final int SHARE_STATUS_SENDING = 3;

    private int shareStatus;
    private long activeUserId;
    private int frameWidth;
    private int frameHeight;
    private long frameCount;
    private boolean audioShare;
    private boolean showAnnotatorName;
    private boolean attendeeAnnotationDisabled;
    private String lastRemoteControlInput;
    private boolean annotating;

    void reset() {
        stopAnnotation();
        shareStatus = SHARE_STATUS_NONE;
        activeUserId = 0L;
        frameCount = 0L;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public long getActiveUserID() {
        return activeUserId;
    }

    public int getShareSessionType() {
        return shareStatus == SHARE_STATUS_NONE ? 0 : 1;
    }

    public boolean isVideoSharingInProgress() {
        return shareStatus == SHARE_STATUS_SENDING;
    }

    /**
     * One frame of my screen: width, height, row stride and the RGBA pixels.
     */
    public boolean setCaptureFrame(int width, int height, int rowStride, ByteBuffer buffer) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || ConfMgr.getInstance().isShareLocked() && !me.isHostCoHost()) {
            return false;
        }
        frameWidth = width;
        frameHeight = height;
        frameCount++;
        if (shareStatus != SHARE_STATUS_SENDING) {
            shareStatus = SHARE_STATUS_SENDING;
            activeUserId = me.getNodeId();
            me.setShareSending(true);
            ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_SHARE, me.getNodeId());
        }
        return true;
    }

    public ShareUnit createShareUnit(RendererUnitInfo info, Object instType) {
        return new ShareUnit(info, instType);
    }

    /**
     * The shared content's size: my captured frames when I share, else a 16:9 screen.
     */
    public com.belrozo.nydus.VideoSize getShareDataResolution(long userId) {
        if (shareStatus == SHARE_STATUS_SENDING && userId == activeUserId && frameWidth > 0) {
            return new com.belrozo.nydus.VideoSize(frameWidth, frameHeight);
        }
        return new com.belrozo.nydus.VideoSize(1280, 720);
    }

    public long getFrameCount() {
        return frameCount;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /**
     * Another participant starts (or, with 0, stops) sharing; I view the share.
     */
    public void startRemoteShare(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null || shareStatus == SHARE_STATUS_SENDING) {
            return;
        }
        shareStatus = SHARE_STATUS_VIEWING;
        activeUserId = userId;
        user.setShareSending(true);
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_SHARE, userId);
    }

    public void stopRemoteShare() {
        if (shareStatus != SHARE_STATUS_VIEWING) {
            return;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(activeUserId);
        if (user != null) {
            user.setShareSending(false);
        }
        reset();
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_SHARE, 0L);
    }

    public boolean stopShare() {
        if (shareStatus != SHARE_STATUS_SENDING) {
            return false;
        }
        CmmUser me = ConfMgr.getInstance().getUserById(activeUserId);
        if (me != null) {
            me.setShareSending(false);
        }
        reset();
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_SHARE, 0L);
        return true;
    }

    public boolean enableAudioShare(boolean enable) {
        audioShare = enable;
        return true;
    }

    public boolean isAudioShareEnabled() {
        return audioShare;
    }

    /**
     * Annotation starts on the share in progress, by me or by another participant (refused on my
     * share while attendee annotation is disabled); the UI hears ANNOTATE_STARTED_UP.
     */
    public boolean startAnnotation(boolean mySelf) {
        if (shareStatus == SHARE_STATUS_NONE || !mySelf && shareStatus == SHARE_STATUS_SENDING && attendeeAnnotationDisabled) {
            return false;
        }
        annotating = true;
        ConfMgr.getInstance().sendAnnotateStatus(new com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent(mySelf, activeUserId));
        return true;
    }

    /** Annotation ends (also with the share); the UI hears ANNOTATE_SHUTDOWN. */
    public boolean stopAnnotation() {
        if (!annotating) {
            return false;
        }
        annotating = false;
        ConfMgr.getInstance().sendAnnotateStatus(null);
        return true;
    }

    public boolean EnableShowAnnotatorName(boolean enable) {
        showAnnotatorName = enable;
        return true;
    }

    public boolean isShowAnnotatorName() {
        return showAnnotatorName;
    }

    public boolean DisableAttendeeAnnotationForMySharedContent(boolean disable) {
        attendeeAnnotationDisabled = disable;
        return true;
    }

    public boolean isAttendeeAnnotationDisabledForMySharedContent() {
        return attendeeAnnotationDisabled;
    }

    public boolean remoteControlSingleTap(float x, float y) {
        return remoteControl("tap " + x + "," + y);
    }

    public boolean remoteControlDoubleTap(float x, float y) {
        return remoteControl("doubletap " + x + "," + y);
    }

    public boolean remoteControlLongPress(float x, float y) {
        return remoteControl("longpress " + x + "," + y);
    }

    public boolean remoteControlSingleMove(float x, float y) {
        return remoteControl("move " + x + "," + y);
    }

    public boolean remoteControlDoubleScroll(int direction, float distance) {
        return remoteControl("scroll " + direction + "," + distance);
    }

    public boolean remoteControlKeyInput(int keyCode) {
        return remoteControl("key " + keyCode);
    }

    public boolean remoteControlCharInput(String text) {
        return remoteControl("char " + text);
    }

    /**
     * Remote control acts on another user's share only.
     */
    private boolean remoteControl(String input) {
        if (shareStatus != SHARE_STATUS_VIEWING) {
            return false;
        }
        lastRemoteControlInput = input;
        return true;
    }

    public String getLastRemoteControlInput() {
        return lastRemoteControlInput;
    }
}
