/*
 * Lays out two video units on the host's renderer: a main unit over the whole scene area and a
 * floating, bordered unit for the local user pinned to the bottom-right corner. Units are created
 * in onCreateUnits, bound to users in onStart and again on each user or video change while
 * started, resized in onLayout and destroyed in onRelease. The later steps skip units that were
 * never created. The expanded flag only changes the small tile's size and takes effect at the next
 * layout.
 */
package com.belrozo.videobox.view.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import java.util.List;

/**
 * The default scene: the active speaker's video fills the view, my own video floats in a small
 * tile at the bottom right (a quarter of the width, or a third when expanded).
 */
public class ActiveSpeakerScene extends AbsNewVideoScene {
    @Nullable
    private VideoUnit mainUnit;
    @Nullable
    private VideoUnit myUnit;
    private boolean expanded;

    public ActiveSpeakerScene(@NonNull VideoSceneHost host) {
        super(host);
    }

    @Override
    protected void onCreateUnits() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            // Without a video session no unit is made, and the null checks in the later steps then
            // make them do nothing.
            return;
        }
        mainUnit = videoObj.createVideoUnit(host.getGroupIndex(), false, host.getInstType(), getRendererUnitInfo());
        mainUnit.setMainVideo(true);
        mainUnit.setUnitName("ActiveVideo");
        addUnit(mainUnit);
        myUnit = videoObj.createVideoUnit(host.getGroupIndex(), false, host.getInstType(), createMyUnitInfo());
        myUnit.setIsFloating(true);
        myUnit.setBorderVisible(true);
        myUnit.setUnitName("MyVideo");
        addUnit(myUnit);
    }

    @NonNull
    private RendererUnitInfo createMyUnitInfo() {
        // Integer math, e.g. for a 1080 × 1920 view: width 1080/4 = 270, height 270×16/9 = 480,
        // margin 27, so the tile sits at (783, 1413) plus the scene offset; expanded gives 360 ×
        // 640 at (693, 1253).
        int width = getViewWidth() / (expanded ? 3 : 4);
        int height = width * 16 / 9;
        int margin = getViewWidth() / 40;
        return new RendererUnitInfo(getOffsetX() + getViewWidth() - width - margin,
                getOffsetY() + getViewHeight() - height - margin, width, height);
    }

    @Override
    protected void onStateChanged() {
    }

    @Override
    protected void onStart() {
        if (mainUnit != null) {
            mainUnit.onCreate();
        }
        if (myUnit != null) {
            myUnit.onCreate();
        }
        bindUsers();
    }

    /**
     * Main tile: the active video user; the small tile: me, unless I am the one in the main tile.
     */
    private void bindUsers() {
        if (mainUnit == null || myUnit == null) {
            return;
        }
        long activeUser = host.getActiveVideoUserId();
        CmmUser me = ConfMgr.getInstance().getMyself();
        // An id of 0 means no active video user, so the main tile is emptied.
        if (activeUser == 0L) {
            mainUnit.removeUser();
        } else {
            mainUnit.setUser(activeUser);
            mainUnit.startVideo();
        }
        if (me == null || me.getNodeId() == activeUser) {
            myUnit.removeUser();
            myUnit.setVisible(false);
        } else {
            myUnit.setUser(me.getNodeId());
            myUnit.startVideo();
            myUnit.setVisible(true);
        }
    }

    @Override
    protected void onStop() {
        if (mainUnit != null) {
            mainUnit.stopVideo(true);
        }
        if (myUnit != null) {
            myUnit.stopVideo(true);
        }
    }

    @Override
    protected void onLayout() {
        if (mainUnit != null) {
            mainUnit.updateUnitInfo(getRendererUnitInfo());
        }
        if (myUnit != null) {
            myUnit.updateUnitInfo(createMyUnitInfo());
        }
    }

    @Override
    protected void onRelease() {
        if (mainUnit != null) {
            mainUnit.onDestroy();
            removeUnit(mainUnit);
            mainUnit = null;
        }
        if (myUnit != null) {
            myUnit.onDestroy();
            removeUnit(myUnit);
            myUnit = null;
        }
    }

    @Override
    public void onUserListChanged(@NonNull List<Long> userList) {
        // Events before start are ignored, since onStart binds the users anyway.
        if (isStarted()) {
            bindUsers();
        }
    }

    @Override
    public void onUserVideoChanged(@NonNull List<Long> userList) {
        onUserListChanged(userList);
    }

    @Nullable
    public final VideoUnit getMainUnit() {
        return mainUnit;
    }

    /**
     * Pinch-zoom acts on my camera when the main tile shows my own video.
     */
    public boolean canZoomCamera() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        // All four conditions hold only when the main tile shows the local user with video
        // actually on.
        return mainUnit != null && me != null && mainUnit.getUser() == me.getNodeId() && mainUnit.isVideoShowing();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Only stores the flag; call updateLayout to move and resize the small tile.
        this.expanded = expanded;
    }

    public void updateLayout() {
        // Skips the layout while no units exist.
        if (hasUnits()) {
            onLayout();
        }
    }
}
