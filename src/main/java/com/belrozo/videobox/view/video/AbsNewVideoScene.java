/*
 * Manages a set of GL renderer units drawn inside the video renderer that a VideoSceneHost
 * supplies. setViewSize builds the units through onCreateUnits once both width and height are
 * positive, and marks the scene ready. start and stop toggle the started flag around the subclass
 * hooks, and tearDown destroys every unit and zeroes the geometry. Work passed to runOnGLThread
 * before the renderer is initialized waits in pendingRunnables until the first
 * onRendererSizeChanged drains it. Units handed over by another scene's moveUnitsTo sit in
 * pendingUnits until destroyPendingUnits or tearDown disposes of them.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.GLButton;
import com.belrozo.videobox.confapp.GLImage;
import com.belrozo.videobox.confapp.IRendererUnit;
import com.belrozo.videobox.confapp.IVideoUnit;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Subclasses supply the units and layout through onCreateUnits, onLayout, onStart, onStop,
 * onRelease and onStateChanged, while the final methods here own the flags and decide when those
 * hooks fire.
 */
public abstract class AbsNewVideoScene {
    private static final String TAG = "AbsNewVideoScene";
    /**
     * Horizontal position of the scene in the renderer; setOffsetX and scrollBy move it and
     * relayout, and preload parks it at Integer.MIN_VALUE.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Both sizes at zero mean the scene has not been sized yet, or was torn down;
     * onRendererSizeChanged checks that to choose its first-size path.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;

    private boolean visible = false;
    private boolean started = false;
    /**
     * Set only after onCreateUnits has run, so setViewSize cannot build units twice; tearDown
     * clears it.
     */
    private boolean ready = false;
    private boolean paused = false;
    /**
     * Once set, nothing in this class clears it, so every tearDown(false) while the activity is
     * active preloads the scene again.
     */
    private boolean preloaded = false;
    private boolean active = false;

    @NonNull
    protected final VideoSceneHost host;

    @NonNull
    private List<IRendererUnit> units = new ArrayList<>();

    @NonNull
    private List<IRendererUnit> pendingUnits = new ArrayList<>();

    @NonNull
    private LinkedList<Runnable> pendingRunnables = new LinkedList<>();

    public AbsNewVideoScene(@NonNull VideoSceneHost host) {
        this.host = host;
    }

    public void onInitialize() {
    }

    protected abstract void onCreateUnits();

    protected void onBindUnits() {
    }

    protected void onUnbindUnits() {
    }

    protected abstract void onStateChanged();

    public void onFrame() {

    }

    protected void onUnitsCleared() {
    }

    protected void onResumed() {
    }

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract void onLayout();

    protected void onPostLayout() {
    }

    protected abstract void onRelease();

    public void onInit() {
    }

    @NonNull
    public Rect getUnitRect(int userIndex) {
        return new Rect();
    }

    public void onIndexesChanged(List<Integer> list) {

    }

    public void onUserListChanged(@NonNull List<Long> userList) {

    }

    public void onUserVideoChanged(@NonNull List<Long> userList) {

    }

    /**
     * With more than 100 ids it notifies every VideoUnit without matching, which avoids ids times
     * units isSameVideo checks; for example, 150 ids and 4 units give 4 calls instead of 600
     * checks.
     */
    public void onUserVideoStatusChanged(@NonNull List<Long> deltaList) {
        final VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoObj();
        if (sessionMgr == null) {
            ZMLog.debug(TAG, "onUserVideoStatusChanged: videoMgr is null");
            return;
        }

        if (deltaList.isEmpty()) {
            return;
        }

        if (deltaList.size() > 100) {
            for (int i = 0, size = units.size(); i < size; i++) {
                final IRendererUnit unit = units.get(i);
                if (unit instanceof VideoUnit) {
                    ((VideoUnit)unit).onUserVideoStatus();
                }
            }
            return;
        }

        for (long userId : deltaList) {
            for (int i = 0, size = units.size(); i < size; i++) {
                final IRendererUnit unit = units.get(i);
                if (unit instanceof VideoUnit) {
                    final VideoUnit videoUnit = (VideoUnit) unit;
                    if (sessionMgr.isSameVideo(videoUnit.getUser(), userId)) {
                        videoUnit.onUserVideoStatus();
                    }
                }
            }
        }
    }

    public void onUserStatusChanged(@NonNull List<Long> userList) {

    }

    public void onUserAudioChanged(@NonNull List<Long> userList) {

    }

    public void onUserSpeakingChanged(@NonNull List<Long> userList) {

    }

    public void onDetach() {

    }

    @NonNull
    public final VideoSceneHost getHost() {
        return host;
    }

    @Nullable
    public final ConfActivity getActivity() {
        return host.getConfActivity();
    }

    /**
     * True only when the host has a ConfActivity and that activity reports itself active.
     */
    protected final boolean isActivityActive() {
        ZMActivity activity = host.getConfActivity();
        return activity != null && activity.isActive();
    }

    public final void setPreloaded() {
        this.preloaded = true;
    }

    public final boolean isPreloaded() {
        return preloaded;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * onDeactivated fires only on a true-to-false change, so calling setActive(false) twice
     * notifies once.
     */
    public final void setActive(boolean active) {
        boolean wasActive = this.active;
        this.active = active;
        if (wasActive && !active) {
            onDeactivated();
        }
    }

    /**
     * The scene stopped being the current scene.
     */
    protected void onDeactivated() {
    }

    /**
     * The host now has this many scenes (the page dots change).
     */
    public void onSceneCountChanged(int sceneCount) {
    }

    /**
     * Someone else started or stopped talking.
     */
    public void onTalkingUserChanged() {
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * onStateChanged runs on every call, even when the value does not change.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        onStateChanged();
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isPreloadedAndPaused() {
        return preloaded && paused;
    }

    @NonNull
    protected final RendererUnitInfo getRendererUnitInfo() {
        // Returns a fresh snapshot, so later offset or size changes do not reach units that
        // already hold it.
        return new RendererUnitInfo(offsetX, offsetY, viewWidth, viewHeight);
    }

    public final boolean hasUnits() {
        return units.size() > 0;
    }

    public final void addUnit(IRendererUnit unit) {
        units.add(unit);
    }

    public final void removeUnit(IRendererUnit unit) {
        units.remove(unit);
    }

    public final boolean containsUnit(IRendererUnit unit) {
        return units.indexOf(unit) >= 0;
    }

    /**
     * Ownership moves without destroying anything: non-null units go into the target's
     * pendingUnits and this scene's list is emptied.
     */
    public final void moveUnitsTo(@NonNull AbsNewVideoScene scene) {
        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            scene.pendingUnits.add(unit);
        }
        units.clear();
    }

    public final boolean hasPendingUnits() {
        return pendingUnits.size() > 0;
    }

    /**
     * Every video unit drops its user before any unit is destroyed; after that the list is cleared
     * and the onUnitsCleared hook runs.
     */
    public final void destroyPendingUnits() {
        for (IRendererUnit unit : pendingUnits) {
            if (unit instanceof IVideoUnit) {
                ((IVideoUnit) unit).removeUser();
            }
        }

        for (IRendererUnit unit : pendingUnits) {
            if (unit == null) {
                continue;
            }
            unit.onDestroy();
        }

        pendingUnits.clear();
        onUnitsCleared();
    }

    public final VideoRenderer getRenderer() {
        return host.getVideoRenderer();
    }

    /**
     * With no renderer the runnable is dropped; with an initialized renderer it runs at once on
     * the calling thread; otherwise it waits for the first size report.
     */
    public final void runOnGLThread(@Nullable Runnable runnable) {
        VideoRenderer renderer = host.getVideoRenderer();
        if (renderer == null) {
            ZMLog.debug(TAG, "runOnGLThread: mRenderer is null");
            return;
        }

        if (renderer.isInitialized()) {
            runnable.run();
            return;
        }

        // queued until the renderer reports its first size
        pendingRunnables.add(runnable);
    }

    /**
     * Because tearDown zeroes the size, the first report after a teardown also takes the
     * first-size path: queued work runs before setViewSize creates the units. Later reports go to
     * each unit and then trigger a layout.
     */
    public void onRendererSizeChanged(VideoRenderer renderer, int width, int height) {
        if (viewWidth == 0 && viewHeight == 0) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            pendingRunnables.clear();

            setViewSize(width, height, true);
        } else {
            for (int i = 0, size = units.size(); i < size; i++) {
                final IRendererUnit unit = units.get(i);
                if (unit == null) {
                    continue;
                }
                unit.onGLViewSizeChanged(width, height);
            }

            viewWidth = width;
            viewHeight = height;

            if (viewWidth > 0 && viewHeight > 0) {
                onLayout();
            }
        }
    }

    public final void resize(int viewWidth, int viewHeight) {
        setViewSize(viewWidth, viewHeight, true);
    }

    /**
     * Ignored once ready. A zero dimension stores the size but builds nothing: setViewSize(1080,
     * 0) creates no units, and a later (1080, 1920) call creates them. If start already ran,
     * onStart runs again so the new units get started.
     */
    public final void setViewSize(int viewWidth, int viewHeight, boolean resetPos) {
        if (ready) {
            return;
        }

        if (resetPos) {
            this.offsetX = 0;
            this.offsetY = 0;
        }

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        if (this.viewWidth > 0 && this.viewHeight > 0) {
            onCreateUnits();
            this.ready = true;

            if (started) {
                ZMLog.warn(TAG, "onCreateUnits, call onStart again for it has been started");
                onStart();
            }
        }
    }

    /**
     * Does nothing when already started or when MeetingUtils vetoes the start; onStateChanged sees
     * started as true before onStart runs.
     */
    public final void start() {
        if (started) {
            return;
        }

        if (MeetingUtils.shouldSkipSceneStart()) {
            return;
        }

        started = true;

        onStateChanged();

        onStart();
    }

    /**
     * The list size is read on every pass, so a unit added during onIdle is also visited.
     */
    public final void dispatchIdle() {
        for (int i = 0; i < units.size(); i++) {
            final IRendererUnit unit = units.get(i);
            if (unit == null) {
                continue;
            }
            unit.onIdle();
        }
    }

    /**
     * While paused, handleTouchEvent ignores all input.
     */
    public final void pause() {
        this.paused = true;

        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            unit.pause();
        }
    }

    public final void resume() {
        this.paused = false;

        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            unit.resume();
        }

        onResumed();
    }

    /**
     * A second stop without a start in between does nothing.
     */
    public final void stop() {
        if (!started) {
            return;
        }

        started = false;
        onStateChanged();
        onStop();
    }

    /**
     * The runnable parks the scene off to the left with Integer.MIN_VALUE, sizes it to the
     * renderer without resetting that offset, and pauses the newly created units before starting,
     * so they exist but stay paused.
     */
    public final void preload() {
        ZMLog.warn(TAG, "preload");
        if (hasUnits()) {
            return;
        }

        this.preloaded = true;

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                setOffsetX(Integer.MIN_VALUE);
                setViewSize(getRenderer().getWidth(), getRenderer().getHeight(), false);
                pause();
                start();
            }
        });
    }

    /**
     * A preloaded, paused scene is only torn down and not preloaded again. A visible scene keeps
     * its size, because tearDown zeroes it, and is rebuilt and restarted at that size. Any other
     * scene is left as it is.
     */
    public final void reconstruct() {
        ZMLog.error(TAG, "reconstruct");
        if (isPreloadedAndPaused()) {
            tearDown(true);
        } else if (visible) {
            stop();

            final int w = viewWidth;
            final int h = viewHeight;

            tearDown(true);

            setViewSize(w, h, true);
            start();
        }
    }

    public final void release() {
        tearDown(false);
    }

    /**
     * A scene that is not ready is skipped. Otherwise pending units go first, then the live units,
     * then onRelease, before the flags and geometry reset. When re is false, a preloaded scene
     * whose activity is still active is preloaded again.
     */
    private void tearDown(boolean re) {
        if (!ready) {
            return;
        }

        if (hasPendingUnits()) {
            destroyPendingUnits();
        }

        if (units.size() > 0) {
            for (IRendererUnit unit : units) {
                if (unit == null) {
                    continue;
                }
                unit.onDestroy();
            }
            units.clear();
        }

        onRelease();

        ready = false;
        started = false;

        onStateChanged();

        offsetX = 0;
        offsetY = 0;
        viewWidth = 0;
        viewHeight = 0;

        if (!re && preloaded) {
            ConfActivity activity = host.getConfActivity();
            if (activity != null && activity.isActive()) {
                preload();
            }
        }
    }

    public final int getViewWidth() {
        return viewWidth;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    /**
     * For example, offset -200 and width 1080 give a right edge of 880.
     */
    public final int getRightEdge() {
        return offsetX + viewWidth;
    }

    /**
     * The vertical offset is always reset to zero, and layout runs only for a ready scene with a
     * positive size.
     */
    public final void setOffsetX(int offset) {
        this.offsetX = offset;
        this.offsetY = 0;

        if (ready && viewWidth > 0 && viewHeight > 0) {
            onLayout();
        }
    }

    public final void updateAvatars() {
        if (!ready) {
            return;
        }

        for (IRendererUnit unit : units) {
            if (unit instanceof VideoUnit) {
                ((VideoUnit) unit).updateAvatar();
            }
        }
    }

    public final void relayout() {
        if (!ready) {
            return;
        }

        onLayout();
    }

    /**
     * The offset is relative, so scrollBy(-50) on offset 100 gives 50, followed by a layout if the
     * scene is ready and sized.
     */
    public final void scrollBy(int x) {
        this.offsetX += x;
        this.offsetY += 0;

        if (ready && viewWidth > 0 && viewHeight > 0) {
            onLayout();
        }
    }

    public final void onRelayout() {
        ZMLog.warn(TAG, "onRelayout");
        relayout();
    }

    /**
     * Units are tried in list order, and the first GLButton or GLImage that consumes the event
     * stops the search; other unit types never see it.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }

        for (int i = 0, count = units.size(); i < count; i++) {
            final IRendererUnit unit = units.get(i);
            if (unit instanceof GLButton) {
                final GLButton button = (GLButton) unit;
                if (button.onTouchEvent(event)) {
                    return true;
                }
            } else if (unit instanceof GLImage) {
                final GLImage image = (GLImage) unit;
                if (image.onTouchEvent(event)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean onTouchEvent2(MotionEvent event) {
        return false;
    }

    /**
     * The default of -1 means no unit was hit.
     */
    public int hitTestUnit(float x, float y) {
        return -1;
    }

    public void onUserEvent(long nodeId, int action) {
    }

    public void onScroll(float x, float y) {
    }

    public void onScale(float x, float y) {

    }

    /**
     * Units without a positive user id never match, and the bounds are strict: with left 0 and
     * width 100, x at 0 or at 100 misses.
     */
    protected static boolean isTouchInUnit(
            @NonNull final MotionEvent event, @Nullable IVideoUnit unit) {
        if (unit == null) {
            return false;
        }

        if (unit.getUser() <= 0L) {
            return false;
        }

        final float x = event.getX();
        final float y = event.getY();

        return x > unit.getLeft() && x < unit.getLeft() + unit.getWidth()
                && y > unit.getTop() && y < unit.getTop() + unit.getHeight();
    }

    /**
     * Falls back to 100 by 100 whenever a user, status or session lookup returns null. The local
     * user gets the session's own size while sending or previewing, and other users get their
     * reported resolution.
     */
    @NonNull
    protected static VideoSize computeVideoSize(long userId) {
        VideoSize size = new VideoSize(100, 100);

        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user == null) {
            return size;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return size;
        }

        ConfAppProtos.CmmVideoStatus videoStatus = user.getVideoStatusObj();
        if (videoStatus == null) {
            return size;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return size;
        }

        if (confStatus.isSameUser(userId, myself.getNodeId())) {
            VideoSessionMgr sessionMgr = ConfMgr.getInstance().getVideoObj();
            if (sessionMgr == null) {
                return size;
            }

            if (sessionMgr.isVideoStarted() || sessionMgr.isPreviewing()) {
                size = sessionMgr.getMyVideoSize();
            } else {
                size.width = 100;
                size.height = 100;
            }
        } else {
            if (!videoStatus.getIsSending()) {
                return size;
            }

            boolean isSendingImg = false;
            ConfAppProtos.CmmVideoStatus status = user.getVideoStatusObj();
            if (status != null && status.getIsSending()) {
                isSendingImg = true;
            }

            // Pure call-in users, and H.323 users who are not sending, get the fixed 100 by 100
            // size instead of a resolution.
            if (user.isPureCallInUser() || (user.isH323User() && !isSendingImg)) {
                size.width = 100;
                size.height = 100;
            } else {
                // resolution holds the height above the low 16 bits and the width in them
                final long res = videoStatus.getResolution();
                // For example, res = (720 << 16) | 1280 gives a height of 720 and a width of 1280.
                size.height = (int) (res & 0xFFFF0000) >> 16;
                size.width = (int) (res & 0x0000FFFF);
            }
        }

        // A zero or negative dimension from any branch becomes 16 by 9, so callers never get an
        // empty size.
        if (size.width <= 0 || size.height <= 0) {
            size.width = 16;
            size.height = 9;
        }

        return size;
    }

    /**
     * The default name is empty for every index.
     */
    @NonNull
    public CharSequence getUnitName(int index) {
        return "";
    }

    public void onClick2() {
    }

    public void onSelected(int index) {
    }

    protected void onFocusChanged(boolean focused) {

    }

    public void onLongClick() {

    }

    public void onIndexSelected(int index) {
    }

    public void onHover(MotionEvent event) {
    }
}
