// Stand-in for the native conference engine (VideoSessionMgr); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the engine's video session (JNI peer VideoSessionMgr): my camera's send state,
 * the camera in use, and which user the main (deck) video follows.
 */
public class VideoSessionMgr {
    private boolean previewing;
    private boolean manualMode;
    private long selectedUser;
    private String defaultDevice = "1";
    private int rotation;

    public boolean startMyVideo(long handle) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !ConfMgr.getInstance().canUnmuteMyVideo()) {
            return false;
        }
        me.setVideoSending(true);
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_VIDEO, me.getNodeId());
        return true;
    }

    public boolean stopMyVideo(long handle) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me == null || !me.getVideoStatusObj().getIsSending()) {
            return false;
        }
        me.setVideoSending(false);
        ConfMgr.getInstance().sendUserCmd(ConfMgr.USER_CMD_VIDEO, me.getNodeId());
        return true;
    }

    public boolean isVideoStarted() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getVideoStatusObj().getIsSending();
    }

    public GLImage createGLImage(RendererUnitInfo info) {
        return new GLImage(info);
    }

    public GLButton createGLButton(RendererUnitInfo info) {
        return new GLButton(info);
    }

    public VideoUnit createVideoUnit(int groupIndex, boolean isShareUnit, Object instType, RendererUnitInfo info) {
        return new VideoUnit(groupIndex, isShareUnit, instType, info);
    }

    /**
     * My camera's capture size: 640x360.
     */
    public com.belrozo.nydus.VideoSize getMyVideoSize() {
        return new com.belrozo.nydus.VideoSize(640, 360);
    }

    public boolean isSameVideo(long userId1, long userId2) {
        return userId1 == userId2;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean on) {
        previewing = on;
    }

    public String getDefaultDevice() {
        return defaultDevice;
    }

    public int getNumberOfCameras() {
        return 2;
    }

    /**
     * Switches between the two cameras ("0" back, "1" front).
     */
    public boolean switchToNextCam() {
        defaultDevice = "1".equals(defaultDevice) ? "0" : "1";
        return true;
    }

    public boolean rotateDevice(int rotation, long handle) {
        this.rotation = rotation;
        return true;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isManualMode() {
        return manualMode;
    }

    public boolean setManualMode(boolean manual, long userId) {
        manualMode = manual;
        selectedUser = manual ? userId : 0L;
        return true;
    }

    public long getSelectedUser() {
        return selectedUser;
    }

    public boolean isLeadShipMode() {
        return false;
    }

    /**
     * The user the main video shows: the pinned one, else the first other user sending video
     * (for the video deck) or sharing (for the share deck), else me.
     */
    public long getActiveDeckUserID(boolean videoDeck) {
        if (videoDeck && manualMode) {
            return selectedUser;
        }
        ConfMgr mgr = ConfMgr.getInstance();
        CmmUser me = mgr.getMyself();
        for (CmmUser user : mgr.getUserList().getAllUsers()) {
            if (user != me && (videoDeck ? user.getVideoStatusObj().getIsSending() : user.getShareStatusObj().getIsSending())) {
                return user.getNodeId();
            }
        }
        return videoDeck && me != null ? me.getNodeId() : 0L;
    }
}
