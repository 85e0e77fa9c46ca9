/*
 * Wraps an IXCloudVideoView in a FrameLayout that callers move between containers; the play view
 * gets the user id at construction and holds a full-size SurfaceView. Stream type and the local
 * flag are fixed once built. needAttach and playing are flags that callers set and read, and
 * setWaitBindGroup is the one method that moves the tile.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;

/**
 * One member's video tile: the engine draws the member's stream (0 camera, 2 screen share) into
 * its play view. A tile that needs attaching goes into the group it waits for once that is set.
 */
public class MeetingVideoView extends FrameLayout {
    private final IXCloudVideoView playVideoView;
    private final SurfaceView surfaceView;
    private String meetingUserId;
    private final int streamType;
    private final boolean local;
    private boolean needAttach;
    private boolean playing;

    public MeetingVideoView(Context context, String userId, int streamType, boolean local) {
        super(context);
        this.meetingUserId = userId;
        this.streamType = streamType;
        this.local = local;
        playVideoView = new IXCloudVideoView(context);
        playVideoView.setUserId(userId);
        surfaceView = new SurfaceView(context);
        playVideoView.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(playVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The local user's own camera tile. */
    public MeetingVideoView(Context context, String userId, boolean local) {
        this(context, userId, 0, local);
    }

    public String getMeetingUserId() {
        return meetingUserId;
    }

    public void setMeetingUserId(String meetingUserId) {
        // Changes only the id this tile reports; the play view keeps the id set in the
        // constructor.
        this.meetingUserId = meetingUserId;
    }

    public int getStreamType() {
        return streamType;
    }

    public boolean isLocal() {
        return local;
    }

    public IXCloudVideoView getPlayVideoView() {
        return playVideoView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ViewGroup getViewParent() {
        return (ViewGroup) getParent();
    }

    public boolean isAttached() {
        // True when the tile has any parent, which says nothing about whether it is attached to a
        // window.
        return getParent() != null;
    }

    public void setNeedAttach(boolean needAttach) {
        this.needAttach = needAttach;
    }

    /** Moves the tile into group when it needs attaching. */
    public void setWaitBindGroup(ViewGroup group) {
        // Nothing moves when attaching is not wanted, when no group is given, or when the tile is
        // already there. needAttach stays set, so a later call with another group moves the tile
        // again.
        if (!needAttach || group == null || getParent() == group) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void stopPlay() {
        // Only clears the flag.
        playing = false;
    }
}
