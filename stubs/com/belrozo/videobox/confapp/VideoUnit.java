// Stand-in for the native renderer's video unit (VideoUnit); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's video unit (VideoUnit): shows one user's video, or their
 * avatar and name while the video is off, in its rectangle.
 */
public class VideoUnit extends RendererUnit implements IVideoUnit {

    private long userId;
    private boolean videoShowing;
    private int type;
    private int aspectMode;
    private int backgroundColor;
    private boolean mainVideo;
    private boolean floating;
    private boolean borderVisible;
    private boolean canShowAudioOff;
    private boolean userNameVisible;

    private final int groupIndex;
    private final boolean isShareUnit;
    private final Object instType;

    public VideoUnit(int groupIndex, boolean isShareUnit, Object instType, RendererUnitInfo info) {
        super(info);
        this.groupIndex = groupIndex;
        this.isShareUnit = isShareUnit;
        this.instType = instType;
    }

    public void setUser(long userId) {
        this.userId = userId;
        onUserVideoStatus();
    }

    @Override
    public long getUser() {
        return userId;
    }

    @Override
    public void removeUser() {
        userId = 0;
        videoShowing = false;
    }

    /** Shows the user's video when it is on. */
    public void startVideo() {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        videoShowing = user != null && user.getVideoStatusObj().getIsSending();
    }

    public void stopVideo(boolean clear) {
        videoShowing = false;
        if (clear) {
            userId = 0;
        }
    }

    public boolean isVideoShowing() {
        return videoShowing;
    }

    public void onUserVideoStatus() {
        if (created && !paused) {
            startVideo();
        }
    }

    public void onUserAudioStatus() {
    }

    public void onNetworkStatusChanged() {
    }

    public boolean getCanShowNetworkStatus() {
        return !floating;
    }

    public void updateAvatar() {
    }

    public void updateAspectMode(int mode) {
        aspectMode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmVideoType() {
        return type;
    }

    public void setMainVideo(boolean mainVideo) {
        this.mainVideo = mainVideo;
    }

    public void setIsFloating(boolean floating) {
        this.floating = floating;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCanShowAudioOff(boolean canShow) {
        canShowAudioOff = canShow;
    }

    public void setUserNameVisible(boolean visible) {
        userNameVisible = visible;
    }

    public void setUserNameVisible(boolean visible, boolean refresh) {
        userNameVisible = visible;
    }
}
