/*
 * Owns the scene list for one renderer view and one group index, and forwards to each scene what
 * the renderer and meeting report: sizes, frames and user changes. attach links the host to the
 * activity and renderer, and the renderer reports its size back at once if it already has one; the
 * first size then starts the current scene. Scenes ask the host for the active video user, the
 * sharer and the gallery size, which are read from ConfMgr on each call. Scene switching, touches
 * and layout modes are left to subclasses.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the video scenes of one meeting screen on one renderer view: relays the renderer's size
 * and frames and the meeting's user changes to every scene, and answers the scenes' questions
 * about the meeting (active video user, share user, gallery size).
 */
public abstract class VideoSceneHost {
    @NonNull
    protected final ZmAppContext app;
    protected final int groupIndex;
    @NonNull
    protected final ArrayList<AbsNewVideoScene> sceneList = new ArrayList<>();
    @Nullable
    protected VideoRenderer renderView;
    @Nullable
    private ConfActivity confActivity;
    private boolean sceneVisible = true;
    private boolean videoSharing;
    private long attendeeState;
    private int layoutMode;
    private String sceneDescription;

    protected VideoSceneHost(@NonNull ZmAppContext app, int groupIndex) {
        this.app = app;
        this.groupIndex = groupIndex;
    }

    /**
     * The participants shown in the gallery (all users of the meeting).
     */
    public static int getUserCount() {
        // Reads the meeting's user list on each call; nothing is cached.
        return ConfMgr.getInstance().getUserList().getUserCount();
    }

    public void attach(@NonNull ConfActivity activity, @NonNull VideoRenderer renderer) {
        // Both fields are set before setHost, because an already sized renderer calls
        // onRendererSizeChanged from inside it and the scenes may then read the renderer and
        // activity.
        confActivity = activity;
        renderView = renderer;
        renderer.setHost(this);
    }

    public void detach() {
        // Scenes are released first, while the activity and renderer are still set.
        for (AbsNewVideoScene scene : sceneList) {
            scene.release();
        }
        confActivity = null;
        renderView = null;
    }

    @Nullable
    public final ConfActivity getConfActivity() {
        return confActivity;
    }

    /**
     * The meeting screen the scenes' units and messages belong to.
     */
    @Nullable
    public final ConfActivity getInstType() {
        return confActivity;
    }

    public final int getGroupIndex() {
        return groupIndex;
    }

    @NonNull
    public final Context getContext() {
        // Falls back to the app context while no activity is attached, so callers get a non-null
        // context.
        return confActivity != null ? confActivity : app;
    }

    @NonNull
    public final ZmAppContext getAppContext() {
        return app;
    }

    @Nullable
    public final VideoRenderer getVideoRenderer() {
        return renderView;
    }

    /**
     * The user the main video shows (see VideoSessionMgr.getActiveDeckUserID).
     */
    public long getActiveVideoUserId() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        // 0 when there is no video session, which scenes treat as no active user.
        return videoObj == null ? 0L : videoObj.getActiveDeckUserID(true);
    }

    public long getShareActiveUserId() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        // No share session and a status of none both give 0.
        if (shareObj == null || shareObj.getShareStatus() == ShareSessionMgr.SHARE_STATUS_NONE) {
            return 0L;
        }
        return shareObj.getActiveUserID();
    }

    /**
     * Another user's share is shown; my own share is not shown to me.
     */
    public long getShareUserId() {
        long userId = getShareActiveUserId();
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getNodeId() == userId ? 0L : userId;
    }

    public int getGalleryUserCount() {
        return getUserCount();
    }

    /**
     * The gallery needs at least two participants.
     */
    public boolean canShowGallery() {
        return getGalleryUserCount() >= 2;
    }

    public boolean isLayoutUpdateSuppressed() {
        // True until a renderer is attached and has had a positive size, since VideoRenderer only
        // marks itself initialized then.
        return renderView == null || !renderView.isInitialized();
    }

    public void setVideoSharing(boolean sharing) {
        videoSharing = sharing;
    }

    public boolean wasVideoSharing() {
        return videoSharing;
    }

    public void invalidateUnit(int index) {
        if (renderView != null) {
            // The whole renderer is redrawn whatever the index; postInvalidate may be called from
            // any thread.
            renderView.postInvalidate();
        }
    }

    public void setSceneDescription(@Nullable String description) {
        sceneDescription = description;
        // The description is kept even with no renderer, so refreshAccessibilityDescription can
        // apply it to one attached later.
        if (renderView != null) {
            renderView.setContentDescription(description);
        }
    }

    @Nullable
    public String getSceneDescription() {
        return sceneDescription;
    }

    public void announceForAccessibility(@Nullable String text) {
        if (renderView != null && text != null) {
            renderView.announceForAccessibility(text);
        }
    }

    public void refreshAccessibilityDescription() {
        setSceneDescription(sceneDescription);
    }

    public void refreshAccessibleUnits() {
        invalidateUnit(-1);
    }

    public void refreshSceneUi() {
        invalidateUnit(-1);
    }

    public void updateAfterSceneChange() {
        refreshAccessibilityDescription();
    }

    public boolean onSceneVisibilityChanged(boolean visible) {
        // Returns true only when the visibility actually changes, so callers can tell a repeated
        // value from a real change.
        if (sceneVisible == visible) {
            return false;
        }
        sceneVisible = visible;
        return true;
    }

    public void resumeAllScenes() {
        for (AbsNewVideoScene scene : sceneList) {
            if (scene.isPaused()) {
                // Scenes that are not paused are left alone.
                scene.resume();
            }
        }
    }

    public void onUserChanged(long userId, boolean added) {
        // A single changed id is sent as a one-element list through the same scene callback as a
        // full update.
        List<Long> ids = Collections.singletonList(userId);
        for (AbsNewVideoScene scene : sceneList) {
            scene.onUserListChanged(ids);
        }
    }

    public void onAttendeeStateChange(long attendeeState) {
        this.attendeeState = attendeeState;
    }

    public void onUserListUpdated(@NonNull List<Long> userIds) {
        for (AbsNewVideoScene scene : sceneList) {
            scene.onUserListChanged(userIds);
        }
    }

    public void onLayoutModeChanged(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * The renderer has (a new) size: every scene lays out again.
     */
    public void onRendererSizeChanged(@NonNull VideoRenderer renderer, int width, int height) {
        for (AbsNewVideoScene scene : sceneList) {
            // Each scene gets the new size, whether it is started or not.
            scene.onRendererSizeChanged(renderer, width, height);
        }
        // the first size starts the current scene
        AbsNewVideoScene current = getCurrentScene();
        // A scene already running is not restarted; one not yet started, such as a newly chosen
        // current scene, is sized before it is started.
        if (current != null && !current.isStarted()) {
            current.resize(width, height);
            current.start();
        }
    }

    public void onFrame() {
        for (AbsNewVideoScene scene : sceneList) {
            // Scenes that are not started get no frames.
            if (scene.isStarted()) {
                scene.onFrame();
            }
        }
    }

    @Nullable
    public abstract AbsNewVideoScene getCurrentScene();

    public abstract boolean isShareSceneActive();

    public abstract boolean isDefaultSceneActive();

    public abstract boolean isDriverSceneActive();

    public abstract boolean isShareSceneShowing();

    protected abstract void pauseCurrentScene();

    protected abstract void handleSceneSwipe(long diff);

    public abstract void forwardTouchEvent(MotionEvent event);

    public abstract void switchSceneByDirection(boolean isBackward);

    public abstract void onDragScene(float distanceX, float distanceY);

    public abstract void onSceneScroll(float distanceX, float distanceY);

    public abstract void resetCurrentScene();

    public abstract boolean onPinchZoomTouch(@NonNull MotionEvent event);

    public abstract boolean onSceneTouch(MotionEvent event);

    public abstract void switchToScene(int sceneIndex);

    public abstract void onLayoutChange();

    public abstract int getSceneCount();

    public abstract void onVideoControlModeChange(long videoControlMode);

    public abstract void onVideoLayoutChange(long videoLayout);

    public abstract void onVideoLayoutFlagChange(long videoLayoutFlag);
}
