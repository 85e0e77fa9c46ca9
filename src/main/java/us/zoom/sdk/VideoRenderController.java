/*
 * Drives one RenderManager render group for a view: it keeps a share renderer, per-user renderers
 * keyed by user id and a single share region, and registers them with the group once the surface
 * has a size. onSurfaceChanged fixes the frame size; before it runs, additions are only stored and
 * user-status tasks wait in mTasks, then runPendingTasks and applyRenderers replay them. For the
 * share region, the share resolution, the region bounds (read as percentages of the frame) and
 * mScale together give a RendererUnitInfo. mContentX/mContentY and mScaleWidth/mScaleHeight give
 * the offset and size of the zoomed content inside that unit, and pushRenderParams sends them on.
 * Scroll, fling and zoom gestures change these values, and clampPosition and advanceFling keep the
 * content against the unit's edges.
 */
package us.zoom.sdk;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.SDKMeetingEventSinkUI;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.sdk.RenderManager;
import com.belrozo.videobox.sdk.ShareRenderListener;
import us.zoom.androidlib.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 这个类扮演控制器的角色，完成显示大小调整、缩放、拖动
 */
final class VideoRenderController extends SdkConfUIBridge.SimpleSDKConfUIListener
        implements OverlayController {

    private static final String TAG = MobileRTCVideoView.class.getSimpleName();

    /**
     * Forwards subscribe-failure notifications to every MediaEventListener, but only for the
     * active share user or a user that has an entry in mVideoRenderers. Raw type codes are
     * translated to the state values below, and any unmapped type is dropped. For example, type 7
     * becomes stateVideoOn (3), so listeners get (3, errorCode, userId). The constructor registers
     * it and destroy removes it.
     */
    SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener eventSinkUIListener = new SDKMeetingEventSinkUI.SimpleSDKMeetingEventSinkUIListener() {

        @Override
        public void onCustomizedUISubscribeFailNotification(int type, int errorCode, long userId) {
            if (userId != mActiveUserId && mVideoRenderers.get(userId) == null) {
                return;
            }

            int eventType;
            switch (type) {
                case 1:
                    eventType = stateAudioOn;
                    break;
                case 2:
                    eventType = stateAudioOff;
                    break;
                case 7:
                    eventType = stateVideoOn;
                    break;
                case 8:
                    eventType = stateVideoOff;
                    break;
                case 9:
                    eventType = stateSharingOn;
                    break;
                case 10:
                    eventType = stateSharingOff;
                    break;
                case 13:
                    eventType = stateHostChanged;
                    break;
                default:
                    return;
            }

            for (MediaEventListener l : mMediaEventListener) {
                l.onMediaEvent(eventType, errorCode, userId);
            }
        }
    };

    /**
     * Values handed to MediaEventListener.onMediaEvent. They differ from the incoming type codes,
     * so the switch above is the only translation between the two; stateUnknown is never produced
     * by it.
     */
    int stateUnknown = 0;
    int stateAudioOn = 1;
    int stateAudioOff = 2;
    int stateVideoOn = 3;
    int stateVideoOff = 4;
    int stateSharingOn = 5;
    int stateSharingOff = 6;
    int stateHostChanged = 7;

    /**
     * Surface size in pixels. Both stay 0 until the first onSurfaceChanged and reset sets them
     * back to 0, which is how onSurfaceChanged tells a first layout from a resize.
     */
    private int mFrameWidth = 0;

    private int mFrameHeight = 0;

    /**
     * Group owned in RenderManager, taken from the view; every RenderManager call here passes it.
     */
    private int mGroupIndex = 0;

    /**
     * Becomes true only when a surface with positive width and height arrives; until then
     * renderers are just stored and user-status tasks are queued.
     */
    private boolean mIsReady = false;

    /**
     * User whose share is drawn in the region, set together with mBounds in setBounds;
     * renderShareRegion does nothing while it is 0.
     */
    private long mActiveUserId = 0;

    /**
     * At most one renderer per user id, because setStyledBounds rejects a repeated id. The entries
     * are re-added after each resize and emptied by clearBounds.
     */
    private Map<Long, StyledBounds> mVideoRenderers = new HashMap<Long, StyledBounds>();

    /**
     * Tasks from onUserStatusChanged that arrived before the surface was ready, run in arrival
     * order by runPendingTasks.
     */
    private LinkedList<Runnable> mTasks = new LinkedList<Runnable>();

    private MobileRTCVideoView.RenderView mInRender;

    /**
     * Receives share-region callbacks: units rendered, size and region changes, and resets.
     */
    private ShareRenderListener mShareRenderCallback;

    private Scroller mScroller;

    private List<MediaEventListener> mMediaEventListener = new ArrayList<MediaEventListener>();

    /**
     * Layout last computed by getRendererInfo. The gesture code uses its width and height as the
     * viewport the content is clamped to.
     */
    private RendererUnitInfo mRendererInfo;

    /**
     * Share resolution from ShareSessionMgr. While it is null or zero, layout falls back to 16:9
     * and zoom does nothing.
     */
    private VideoSize mShareDataSize;

    private StyledBounds mVideoRenderer;

    /**
     * Only one share renderer is allowed; addStyledBounds refuses another while this field is set.
     */
    private StyledBounds mShareRenderer;

    // 当前的显示区域
    private Bounds mBounds;

    // 缩放比例，默认是满屏的比例
    private double mScale = 0d;

    // 当前内容的坐标
    private float mContentX = 0;
    /**
     * Content offsets inside mRendererInfo in pixels; they are pushed to RenderManager truncated
     * to int.
     */
    private float mContentY = 0;
    // 当前内容的缩放宽度
    private float mScaleWidth = 0;
    /**
     * Drawn content size: the unit's own size when fitting, otherwise mScale times the share
     * resolution.
     */
    private float mScaleHeight = 0;

    // 是否正在接收共享
    private boolean mIsReceivingShare = false;

    // 是否自动满屏
    private boolean mIsAutoFitScreen = true;

    /**
     * Created on the constructing thread's looper; continueFling posts one fling step to it every
     * 40 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * onScroll sets this to stop a running fling at its next step, and onFling clears it.
     */
    private boolean mFlingDone = false;
    private boolean mSkipNextScroll = false;

    /**
     * Registers eventSinkUIListener at once, so subscribe failures can reach listeners before any
     * surface exists.
     */
    public VideoRenderController(MobileRTCVideoView.RenderView inRender, ShareRenderListener someListener) {

        // A factor of 1 gives the standard decelerating curve for the fling scroller.
        DecelerateInterpolator sPolator = new DecelerateInterpolator(1);
        mScroller = new Scroller(ZmAppContext.getAppContext(), sPolator);

        mInRender = inRender;

        mGroupIndex = inRender.getGroupIndex();

        mShareRenderCallback = someListener;

        SDKMeetingEventSinkUI instance = SDKMeetingEventSinkUI.getInstance();
        if (instance != null) {
            instance.addListener(eventSinkUIListener);
        }
    }

    /**
     * Adds every stored renderer to the group, starting the group if needed. It runs after the
     * first surface size and again after each resize, following releaseRenderers. It returns early
     * when nothing is stored, so an empty view never starts a group, and also when the group
     * cannot start.
     */
    private void applyRenderers() {
        if (mVideoRenderer == null && mShareRenderer == null && mBounds == null && mVideoRenderers.size() == 0) {
            return;
        }

        if (!startRendering()) {
            return;
        }

        if (mVideoRenderer != null) {
            RenderManager.getInstance().addVideoRenderer(mVideoRenderer, mFrameWidth, mFrameHeight, mGroupIndex);
        }

        if (mShareRenderer != null) {
            RenderManager.getInstance().addShareRenderer(mShareRenderer, mFrameWidth, mFrameHeight, mGroupIndex);
        }

        for (Map.Entry<Long, StyledBounds> entry : mVideoRenderers.entrySet()) {
            long k = entry.getKey();
            StyledBounds v = entry.getValue();
            RenderManager.getInstance().addUserRenderer(v, mFrameWidth, mFrameHeight, mGroupIndex, k);
        }

        // The share region is registered last, with a layout computed from the current frame size.
        if (mBounds != null) {
            renderShareRegion(mActiveUserId, mBounds);
        }
    }

    /**
     * Removes the stored renderers so that applyRenderers can add them again at the new size. The
     * share region is instead re-registered as a unit, with a layout recomputed for the current
     * frame.
     */
    private void releaseRenderers() {
        if (mVideoRenderer != null) {
            RenderManager.getInstance().removeVideoRenderer(mVideoRenderer, mFrameWidth, mFrameHeight, mGroupIndex);
        }

        if (mShareRenderer != null) {
            RenderManager.getInstance().removeShareRenderer(mShareRenderer, mFrameWidth, mFrameHeight, mGroupIndex);
        }

        for (Map.Entry<Long, StyledBounds> entry : mVideoRenderers.entrySet()) {
            long k = entry.getKey();
            StyledBounds v = entry.getValue();
            RenderManager.getInstance().removeUserRenderer(v, mFrameWidth, mFrameHeight, mGroupIndex, k);
        }

        if (mBounds != null) {
            RenderManager.getInstance().registerShareUnit(getRendererInfo(), mFrameWidth, mFrameHeight, mGroupIndex);
        }
    }

    @Override
    public boolean addStyledBounds(StyledBounds someRenderer) {
        if (!ConfStateUtil.isConfActionAllowed(false)) {
            return false;
        }

        if (someRenderer == null) {
            return false;
        }

        if (mShareRenderer != null) {
            return false;
        }

        mShareRenderer = someRenderer;

        if (mIsReady && startRendering()) {
            RenderManager.getInstance().addShareRenderer(mShareRenderer, mFrameWidth, mFrameHeight, mGroupIndex);
        }

        return true;
    }

    @Override
    public boolean setStyledBounds(long someId, StyledBounds someRenderer) {
        if (!ConfStateUtil.isConfActionAllowed(true) || ConfStateUtil.isViewOnlyConf()) {
            return false;
        }

        if (someRenderer == null) {
            return false;
        }

        // ignore duplicated render
        if (mVideoRenderers.containsKey(someId)) {
            return false;
        }

        // Stored even when not ready, so applyRenderers can add it after the first surface size.
        mVideoRenderers.put(someId, someRenderer);
        if (mIsReady && startRendering()) {
            RenderManager.getInstance().addUserRenderer(someRenderer, mFrameWidth, mFrameHeight, mGroupIndex, someId);
        }
        return true;
    }

    @Override
    public boolean setBounds(long id, Bounds bounds) {
        if (ConfStateUtil.isInSilentMode()) {
            return false;
        }

        if (bounds == null) {
            return false;
        }

        // 存在了分享渲染的区域，暂时不支持同时显示两路分享。
        if (mBounds != null) 	{
            return false;
        }

        mBounds = bounds;
        mActiveUserId = id;

        if (mIsReady && startRendering()) {
            renderShareRegion(id, bounds);
        }

        return true;
    }

    /**
     * Registers the region for user id. Only when RenderManager returns a unit id other than -1 is
     * the callback told that rendering started and which layout it got. It is skipped for id 0 or
     * when no layout can be computed.
     */
    private void renderShareRegion(long id, Bounds someRegion) {
        if (someRegion == null) {
            return;
        }

        RendererUnitInfo info = getRendererInfo();
        if (info == null || id == 0) {
            return;
        }

        long unitId = RenderManager.getInstance().registerShareRegion(info, mFrameWidth, mFrameHeight, mGroupIndex, id);
        if (unitId != -1) {
            mShareRenderCallback.onUserRenderStarted(id);
            mShareRenderCallback.onUnitRendered(mRendererInfo, unitId);
        }
    }

    /**
     * Recomputes and caches the layout. Without a known share resolution it lays out a 16:9 frame,
     * so the region can be placed before the first share size arrives.
     */
    private RendererUnitInfo getRendererInfo() {
        VideoSize size = mShareDataSize;
        if (size == null || size.width == 0 || size.height == 0) {
            size = new VideoSize(16, 9);
        }

        mRendererInfo = computRendererInfo(size);

        return mRendererInfo;
    }

    /**
     * Fit mode (auto-fit with mScale within 0.01 of the fit scale) letterboxes the raw aspect
     * ratio into the region. Otherwise the scaled content is clipped to the region on each side
     * that overflows and centred on each side that does not. Returns null for a zero dimension.
     */
    private RendererUnitInfo computRendererInfo(VideoSize rawSize) {

        int rawWidth = rawSize.width;
        int rawHeight = rawSize.height;
        if (rawWidth == 0 || rawHeight == 0) {
            return null;
        }

        int tWidth = getMaxWidth();
        int tHeight = getMaxHeight();

        int renderLeft = 0;
        int renderTop = 0;
        int renderWidth = 0;
        int renderHeight = 0;
        if (!(mIsAutoFitScreen && Math.abs(mScale - getFitScale()) < 0.01)) {
            // Example: raw 1280x720 at mScale 1.5 in a 1000x800 region scales to 1920x1080, so
            // both sides are clipped and the layout is 1000x800 at 0,0.
            float scaleWidth = (float) (rawWidth * mScale);
            float scaleHeight = (float) (rawHeight * mScale);

            if (scaleWidth > tWidth) {
                renderWidth = tWidth;
                renderLeft = 0;
            } else {
                renderWidth = (int) scaleWidth;
                renderLeft = (tWidth - renderWidth) / 2;
            }

            if (scaleHeight > tHeight) {
                renderHeight = tHeight;
                renderTop = 0;
            } else {
                renderHeight = (int) scaleHeight;
                renderTop = (tHeight - renderHeight) / 2;
            }
        } else {
            // Comparing the cross products picks the limiting side. Example: a 1000x1000 region
            // with 16:9 content gives 9000, which is not above 16000, so the width stays 1000, the
            // height is 1000*9/16 = 562 and top is (1000-562)/2 = 219.
            int tMin = tWidth * rawHeight;
            int sMin = tHeight * rawWidth;
            if (tMin > sMin) {
                renderHeight = tHeight;
                renderWidth = renderHeight * rawWidth / rawHeight;
                renderLeft = (tWidth - renderWidth) / 2;
            } else {
                renderWidth = tWidth;
                renderHeight = renderWidth * rawHeight / rawWidth;
                renderTop = (tHeight - renderHeight) / 2;
            }
        }

        // 根据区域计算绝对位置
        RendererUnitInfo info = new RendererUnitInfo(renderLeft + mBounds.left * mFrameWidth / 100,
                renderTop + mBounds.top * mFrameHeight / 100,
                renderWidth,
                renderHeight);

        return info;
    }

    @Override
    public void clearBounds() {
        RenderManager.getInstance().releaseGroup(mGroupIndex);
        mShareRenderer = null;
        mVideoRenderer = null;

        if (mBounds != null) {
            mShareRenderCallback.onRenderReset();
            mBounds = null;
        }

        mVideoRenderers.clear();
    }

    /**
     * Returns true at once if the group already runs. Otherwise it starts the group at the current
     * frame size and, only on that start, subscribes to conference UI events and starts the view's
     * renderer at its proper FPS. A false result makes callers skip adding renderers.
     */
    private boolean startRendering() {
        if (RenderManager.getInstance().isGroupStarted(mGroupIndex)) {
            return true;
        }

        if (RenderManager.getInstance().startGroup(mFrameWidth, mFrameHeight, mGroupIndex)) {
            SdkConfUIBridge.getInstance().addListener(this);

            if (mInRender != null) {
                new StringBuilder("startRender: group index = ").append(mGroupIndex);

                int fps = 0;
                fps = mInRender.getProperFPS();

                mInRender.startRenderer(fps);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onConfStatusChanged2(int event, long arg) {
        if (event == 1) {
            destroy();
        } else if (event == 39) {
            clearBounds();
        }

        return true;
    }

    @Override
    public boolean onUserStatusChanged(int type, long id, int arg) {
        switch (type) {
            case 7:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        RenderManager.getInstance().startShareRender(mGroupIndex);
                    }
                });
                break;

            case 5:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        RenderManager.getInstance().startUserRender(id, mGroupIndex);
                    }
                });
                break;

            case 11:
                runOrQueue(new Runnable() {
                    @Override
                    public void run() {
                        RenderManager.getInstance().startUserRender(id, mGroupIndex);
                    }
                });
                break;

            case 64:
            {
                CmmUser user = ConfMgr.getInstance().getUserById(id);
                if (user != null) {
                    ConfAppProtos.CmmShareStatus status = user.getShareStatusObj();
                    if (status != null) {
                        mShareRenderCallback.onShareUserReceivingStatus(id);

                        boolean isReceiving = status.getIsReceiving();
                        new StringBuilder("onShareUserReceivingStatus, userId=").append(id)
                                .append(", isReceiving=").append(isReceiving);

                        if (isReceiving) {
                            mIsReceivingShare = true;
                            updateShareResolution(id);
                        } else {
                            mIsReceivingShare = false;
                        }
                    }
                }

                break;
            }
            case 66:
                updateShareResolution(id);
        }

        return true;
    }

    /**
     * Reads the user's share resolution and, if it is valid, reports it and lays the region out
     * again. The first valid size, or any size while fitting, resets to fit; otherwise the current
     * zoom is kept, the unit is re-registered and the content re-clamped.
     */
    private void updateShareResolution(long userId) {
        if (mBounds == null) {
            return;
        }

        ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
        if (mgr == null) {
            return;
        }

        // Must be decided before mShareDataSize is replaced below.
        boolean firstLoading = false;
        if (mShareDataSize == null || mShareDataSize.width == 0 || mShareDataSize.height == 0) {
            firstLoading = true;
        }

        // A null or zero resolution leaves the old size and layout untouched.
        VideoSize size = mgr.getShareDataResolution(userId);
        if (size == null || size.width == 0 || size.height == 0) {
            return;
        }

        mShareDataSize = size;
        new StringBuilder("onShareDataSizeChanged: size=").append(mShareDataSize.width).append(", ")
                .append(mShareDataSize.height);

        mShareRenderCallback.onSizeChanged(mShareDataSize.width, mShareDataSize.height);

        if (mShareDataSize == null || mShareDataSize.width == 0 || mShareDataSize.height == 0) {
            return;
        }

        if (!firstLoading && !mIsAutoFitScreen) {
            int current = getCurrentZoomIndex();
            int total = getZoomLevelCount();
            if (current >= total) {
                mScale = getScaleForLevel(total - 1);
            }

            // Fit mode is recomputed against the new fit scale, and a new unit is registered
            // before clamping so that clampPosition sees the new mRendererInfo.
            mIsAutoFitScreen = isFitScale();
            updateRendererPosition();
            clampPosition();

            // Calculate sizes and notify again
            if (mIsAutoFitScreen) {
                // When fitting, the content fills the letterboxed unit, so its size comes from the
                // unit rather than from mScale.
                if (mRendererInfo != null) {
                    mScaleWidth = mRendererInfo.width;
                    mScaleHeight = mRendererInfo.height;
                }
            } else {
                mScaleWidth = (float) (mScale * mShareDataSize.width);
                mScaleHeight = (float) (mScale * mShareDataSize.height);
            }

            pushRenderParams();
        } else {
            resetToFit();
        }
    }

    /**
     * Recomputes the layout, registers it as the share unit and passes the returned unit id to the
     * callback.
     */
    private void updateRendererPosition() {
        RendererUnitInfo info = getRendererInfo();
        if (info != null) {
            long unitId = RenderManager.getInstance().registerShareUnit(info, mFrameWidth, mFrameHeight,
                    mGroupIndex);

            mShareRenderCallback.onUnitRendered(info, unitId);
        }
    }

    /**
     * Stops the group and removes both listeners. Unlike clearBounds it keeps the stored renderers
     * and region, but it still reports a reset when a region exists.
     */
    public void destroy() {
        RenderManager.getInstance().stopGroup(mGroupIndex);

        if (mBounds != null) {
            mShareRenderCallback.onRenderReset();
        }

        SdkConfUIBridge.getInstance().removeListener(this);

        if (mInRender != null) {
            new StringBuilder("onDestroy: group index = ").append(mGroupIndex);

            mInRender.stopRenderer();
        }

        SDKMeetingEventSinkUI instance = SDKMeetingEventSinkUI.getInstance();
        if (instance != null) {
            instance.removeListener(eventSinkUIListener);
        }
    }

    /**
     * Toggles drawing for the group without releasing its renderers.
     */
    public void setRenderEnabled(boolean enabled) {
        RenderManager.getInstance().setGroupEnabled(mGroupIndex, enabled);
    }

    /**
     * Zeroes the frame size, so the next onSurfaceChanged is handled as a first layout: tasks are
     * replayed and renderers added with no release first.
     */
    public void reset() {
        mFrameWidth = 0;
        mFrameHeight = 0;
        mIsReady = false;
    }

    /**
     * The first call, seen as a 0x0 frame, stores the size, becomes ready only for a positive
     * size, replays queued tasks and adds all renderers. Later calls resize the group, then
     * release and re-add the renderers.
     */
    public void onSurfaceChanged(int width, int height) {
        new StringBuilder("onGLSurfaceChanged: groupIndex = ").append(mGroupIndex).append(", width=").append(width)
                .append(", height=").append(height);

        if (mFrameWidth == 0 && mFrameHeight == 0) {
            mFrameWidth = width;
            mFrameHeight = height;

            if (mFrameWidth > 0 && mFrameHeight > 0) {
                mIsReady = true;
            }
            // Queued tasks run here even if the size was zero and mIsReady stayed false, and the
            // queue is emptied either way.
            runPendingTasks();
            applyRenderers();
        } else {
            mFrameWidth = width;
            mFrameHeight = height;
            RenderManager.getInstance().setGroupSize(mFrameWidth, mFrameHeight, mGroupIndex);
            this.releaseRenderers();
            applyRenderers();
        }
    }

    private void runOrQueue(Runnable task) {
        if (mIsReady) {
            task.run();
        } else {
            queueTask(task);
        }
    }

    private void queueTask(Runnable task) {
        mTasks.add(task);
    }

    /**
     * Runs tasks in queue order and clears the queue only after all of them have run.
     */
    private void runPendingTasks() {
        for (Runnable task : mTasks) {
            task.run();
        }

        mTasks.clear();
    }

    /**
     * Pans the content by the gesture distance, but only while a share is being received. Setting
     * mFlingDone first stops any fling in progress at its next step. Example: a distanceX of 30
     * moves mContentX from -100 to -130 before clamping.
     */
    public void onScroll(float distanceX, float distanceY) {
        if (mSkipNextScroll) {
            mSkipNextScroll = false;
            return;
        }
        hasScrolled = true;

        mFlingDone = true;

        if (!mIsReceivingShare) {
            return;
        }

        mContentX -= distanceX;
        mContentY -= distanceY;

        clampPosition();
        pushRenderParams();
    }


    private boolean hasScrolled;
    /**
     * Starts a fling from the current offset. The larger velocity component is capped at 1500 dp
     * in pixels, and the other component is scaled by the same ratio to keep the direction.
     * Example: with a cap of 3000 px, velocity (6000, 1500) becomes (3000, 750).
     */
    public void onFling(float velocityX, float velocityY) {
        hasFlung = true;

        if (!mIsReceivingShare) {
            return;
        }

        if (!mIsReady) {
            return;
        }

        if (mRendererInfo == null || mShareDataSize == null) {
            return;
        }

        if (velocityX > 0) {
            mScroller.setFinalX(0);
        } else {
            float scaleWidth = (float) (mScale * mShareDataSize.width);
            mScroller.setFinalX((int) (mRendererInfo.width - scaleWidth));
        }

        if (velocityY > 0) {
            mScroller.setFinalY(0);
        } else {
            float scaleHeight = (float) (mScale * mShareDataSize.height);
            mScroller.setFinalY((int) (mRendererInfo.height - scaleHeight));
        }

        float tMax = DeviceUtils.dpToPx(ZmAppContext.getAppContext(), 1500f);
        float x = 0;
        float y = 0;
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            // Replacing a zero velocity with 0.1 keeps the ratio below from dividing by zero.
            velocityX = velocityX == 0 ? 0.1f : velocityX;
            float xy = velocityY / velocityX;
            x = velocityX > tMax ? tMax : (velocityX < -tMax ? -tMax : velocityX);
            y = x * xy;
        } else {
            velocityY = velocityY == 0 ? 0.1f : velocityY;
            float yx = velocityX / velocityY;
            y = velocityY > tMax ? tMax : (velocityY < -tMax ? -tMax : velocityY);
            x = y * yx;
        }

        int startX = (int) mContentX;
        int startY = (int) mContentY;

        // The scroller bounds are unlimited here; advanceFling enforces the edges at each step
        // instead.
        mScroller.fling(startX, startY,
                (int)x, (int)y,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        mFlingDone = false;
        continueFling();
    }

    /**
     * Steps the fling every 40 ms until advanceFling reports an edge or the end, or until onScroll
     * sets mFlingDone.
     */
    private void continueFling() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFlingDone) {
                    return;
                }
                if (advanceFling()) {
                    continueFling();
                }
            }
        }, 40);
    }


    /**
     * Each call moves to the next zoom level and wraps back to fit after the last one. The tapped
     * share point is converted to share coordinates at the old scale, then placed at the centre of
     * the new unit. Nothing happens without a known resolution or with a single level.
     */
    public void onZoom(MotionEvent event) {
        if (mShareDataSize == null || mShareDataSize.width == 0 || mShareDataSize.height == 0) {
            return;
        }

        int count = getZoomLevelCount();
        int current = getCurrentZoomIndex();
        // Example: with 3 levels, current 2 gives next (2+1)%3 = 0, which resets to fit; with 1
        // level, next equals current and the call returns.
        int next = (current + 1) % count;
        if (next == current) {
            return;
        }

        // 到了初始比例，切回初始状态
        if (next == 0) {
            resetToFit();
            return;
        }

        // 调整位置
        float x = event.getX();
        float y = event.getY();

        double scale = getScaleForLevel(next);
        double oldScale = mScale;
        mScale = scale;
        mIsAutoFitScreen = isFitScale();

        float rx = x;
        if (mRendererInfo != null) {
            rx -= mRendererInfo.left;
        }
        float ry = y;
        if (mRendererInfo != null) {
            ry -= mRendererInfo.top;
        }

        rx -= mContentX;
        ry -= mContentY;

        // Example: a tap at x 500 in a unit at left 100, with mContentX -200 and old scale 2,
        // gives share x (500-100+200)/2 = 300.
        PointF pf = new PointF((float) (rx / oldScale), (float) (ry / oldScale));

        // The new unit is registered first, so the centring below uses the unit size at the new
        // scale.
        updateRendererPosition();

        if (mShareDataSize == null || mShareDataSize.width == 0) {
            return;
        }

        x = pf.x;
        y = pf.y;
        mScaleWidth = (float) (mScale * mShareDataSize.width);
        mScaleHeight = (float) (mScale * mShareDataSize.height);

        if (mRendererInfo != null) {
            // Example: unit width 1000, share x 300 and new scale 3 give mContentX 500 - 900 =
            // -400 before clamping.
            mContentX = (float) (mRendererInfo.width / 2) - (float) (x * mScale);
            mContentY = (float) (mRendererInfo.height / 2) - (float) (y * mScale);
            clampPosition();
            pushRenderParams();
        }
    }

    /**
     * Returns 1 if the share at the density scale fits the region, 2 if it fits at the middle
     * scale, and 3 otherwise or without a known resolution. Width may equal the limit, but height
     * must be strictly smaller.
     */
    private int getZoomLevelCount() {
        if (mShareDataSize == null || mShareDataSize.width == 0 || mShareDataSize.height == 0) {
            return 3;
        }
        double fitScale = getDensityScale();
        float scaleWidth = (float) (mShareDataSize.width * fitScale);
        float scaleHeight = (float) (mShareDataSize.height * fitScale);
        int maxWidth = getMaxWidth();
        int maxHeight = getMaxHeight();

        if (scaleWidth <= maxWidth && scaleHeight < maxHeight) {
            return 1;
        }

        // Example: density scale 2 and fit scale 0.5 give (2+0.5)*2/5 = 1.
        double mscale = (fitScale + getFitScale()) * 2 / 5;
        scaleWidth = (float) (mscale * mShareDataSize.width);
        scaleHeight = (float) (mscale * mShareDataSize.height);
        if (scaleWidth <= maxWidth && scaleHeight < maxHeight) {
            return 2;
        }

        return 3;
    }

    /**
     * Returns level i when scales[i] <= mScale < scales[i+1]; a scale outside every such range
     * maps to the last level.
     */
    private int getCurrentZoomIndex() {
        int count = getZoomLevelCount();
        double[] scales = new double[count];
        for (int i = 0; i < count; i++) {
            scales[i] = getScaleForLevel(i);
        }

        int current = count - 1;
        for (int i = 0; i < count - 1; i++) {
            if (mScale >= scales[i] && mScale < scales[i + 1]) {
                current = i;
                break;
            }
        }

        return current;
    }

    /**
     * A scale below 0.01, such as the initial 0, counts as fit; otherwise fit means within 0.01 of
     * level 0.
     */
    private boolean isFitScale() {
        if (mScale < 0.01) {
            return true;
        }
        double scale = getScaleForLevel(0);
        return (Math.abs(mScale - scale) < 0.01);
    }

    /**
     * Display density times 160/120. Example: density 3.0 gives 4.0.
     */
    private double getDensityScale() {
        float density = ZmAppContext.getAppContext().getResources()
                .getDisplayMetrics().density;

        // 基准密度
        float density0 = 120f;

        return density * 160 / density0;
    }

    /**
     * Largest scale at which the whole share fits the region, limited by height when the region is
     * relatively wider than the share and by width otherwise. Example: for a 1000x800 region and a
     * 1920x1080 share, 1,080,000 is not above 1,536,000, so the scale is 1000/1920, about 0.52.
     * Returns 0 without a resolution.
     */
    private double getFitScale() {
        if (mShareDataSize == null) {
            return 0D;
        }

        double scale = 0d;
        int tWidth = getMaxWidth();
        int tHeight = getMaxHeight();
        if (tWidth * mShareDataSize.height > tHeight * mShareDataSize.width) {
            double fitWidth = (double) tHeight * mShareDataSize.width / mShareDataSize.height;
            scale = fitWidth / mShareDataSize.width;
        } else {
            scale = (double) tWidth / mShareDataSize.width;
        }
        return scale;
    }

    /**
     * Sends the truncated offset and size to the group and the float values to the callback, but
     * only once both a resolution and a layout exist.
     */
    private void pushRenderParams() {
        if (mShareDataSize == null || mShareDataSize.width == 0 || mShareDataSize.height == 0) {
            return;
        }
        if (mRendererInfo == null) {
            return;
        }

        new StringBuilder("mContentX=").append((int) mContentX).append(", mContentY=").append((int) mContentY)
                .append(", mScaleWidth=").append((int) mScaleWidth).append(", mScaleHeight=").append((int) mScaleHeight);

        RenderManager.getInstance().updateRenderParams((int) mContentX,
                (int) mContentY,
                (int) mScaleWidth,
                (int) mScaleHeight,
                mGroupIndex);
        mShareRenderCallback.onRegionChanged(mContentX, mContentY, mScaleWidth, mScaleHeight);
    }

    /**
     * Returns to level 0 with the content at the unit's origin, sized to the whole letterboxed
     * unit. It needs an earlier layout, so it does nothing before the first getRendererInfo.
     */
    private void resetToFit() {
        if (mRendererInfo == null) {
            return;
        }

        // mScale and mIsAutoFitScreen are set before updateRendererPosition so that the new layout
        // takes the fit branch of computRendererInfo.
        mScale = getScaleForLevel(0);
        mIsAutoFitScreen = isFitScale();
        mContentX = 0;
        mContentY = 0;
        updateRendererPosition();
        mScaleWidth = mRendererInfo.width;
        mScaleHeight = mRendererInfo.height;
        pushRenderParams();
    }



    /**
     * Level 0 is the fit scale and the top level is the density scale; with three levels, level 1
     * is the middle scale. With one level the result is always the fit scale. Returns 1 without a
     * known width.
     */
    private double getScaleForLevel(int index) {
        if (mShareDataSize == null || mShareDataSize.width == 0) {
            return 1;
        }

        // full screen for overview
        double fullScreenScale = getFitScale();
        double realSizeScale = getDensityScale();
        double middleScreenScale = (realSizeScale + fullScreenScale) * 2 / 5;

        int count = getZoomLevelCount();
        if (count == 1) {
            double scale = fullScreenScale;
            if (scale <= realSizeScale) {
                scale = Math.min(fullScreenScale, realSizeScale);
            }

            return scale;
        } else if (count == 2) {
            if (index == 0) {
                return fullScreenScale;
            }

            return realSizeScale;
        } else if (count >= 3) {
            switch (index) {
                case 0:
                    return fullScreenScale;
                case 1:
                    return middleScreenScale;
                default:
                    return realSizeScale;
            }
        }

        return 0;
    }

    /**
     * Clamps each axis separately. Content at least as large as the unit may sit only between 0
     * and unit minus content size; smaller content is kept within the unit, and a non-positive
     * offset is reset to 0. Example: unit width 1000, content 1500 and mContentX -700 give -500.
     */
    private void clampPosition() {
        if (mRendererInfo == null) {
            return;
        }

        if (mShareDataSize == null) {
            return;
        }

        float scaleWidth = (float) (mScale * mShareDataSize.width);
        float scaleHeight = (float) (mScale * mShareDataSize.height);

        if (mContentX > 0) {
            // left
            if (scaleWidth >= mRendererInfo.width) {
                mContentX = 0;
            } else if ((mContentX + scaleWidth) > mRendererInfo.width) {
                mContentX = mRendererInfo.width - scaleWidth;
            }
        } else {
            // right
            if (scaleWidth >= mRendererInfo.width && (mContentX + scaleWidth) < mRendererInfo.width) {
                mContentX = mRendererInfo.width - scaleWidth;
            } else if (scaleWidth <= mRendererInfo.width) {
                mContentX = 0;
            }
        }

        if (mContentY > 0) {
            // top
            if (scaleHeight >= mRendererInfo.height) {
                mContentY = 0;
            } else if ((mContentY + scaleHeight) > mRendererInfo.height) {
                mContentY = mRendererInfo.height - scaleHeight;
            }
        } else {
            // bottom
            if (scaleHeight >= mRendererInfo.height && (mContentY + scaleHeight) < mRendererInfo.height) {
                mContentY = mRendererInfo.height - scaleHeight;
            } else if (scaleHeight <= mRendererInfo.height) {
                mContentY = 0;
            }
        }
    }

    /**
     * Requires mBounds. The right field is read as a percentage of the frame width; for example,
     * 50 on a 1080 px frame gives 540.
     */
    private int getMaxWidth() {
        return mBounds.right * mFrameWidth / 100;
    }

    /**
     * Requires mBounds. The bottom field is read as a percentage of the frame height.
     */
    private int getMaxHeight() {
        return mBounds.bottom * mFrameHeight / 100;
    }

    /**
     * Applies the scroller's current position and clamps each axis to 0 or to the
     * unit-minus-content limit, then pushes the result. It returns true only while the scroller is
     * still running and neither axis has hit an edge, and false when no region or resolution
     * exists.
     */
    private boolean advanceFling() {
        if (mBounds == null) {
            return false;
        }

        if (mShareDataSize == null) {
            return false;
        }

        if (mScroller.computeScrollOffset()) {
            boolean finishLeft = false;
            boolean finishTop = false;

            float newX = mScroller.getCurrX();
            mContentX = newX;
            if (mContentX > 0) {
                finishLeft = true;
                mContentX = 0;
            } else {
                float scaleWidth = (float) (mScale * mShareDataSize.width);
                if (mContentX + scaleWidth < mRendererInfo.width) {
                    mContentX = mRendererInfo.width - scaleWidth;
                    finishLeft = true;
                }
            }

            float newY = mScroller.getCurrY();
            mContentY = newY;
            if (mContentY > 0) {
                finishTop = true;
                mContentY = 0;
            } else {
                float scaleHeight = (float) (mScale * mShareDataSize.height);
                if (mContentY + scaleHeight < mRendererInfo.height) {
                    mContentY = mRendererInfo.height - scaleHeight;
                    finishTop = true;
                }
            }
            pushRenderParams();

            // keep flinging only while neither axis has reached its edge
            return !finishLeft && !finishTop;
        }

        return false;
    }

    private boolean hasFlung;

    /**
     * These notifications do nothing in this controller.
     */
    @Override
    public void onAttendeeAudioUnencryptedStatusChanged(long userId, boolean isUnencrypted) {

    }

    @Override
    public void onUserDeleteQuestions(List<String> questionIDList) {

    }

    @Override
    public void onUserDeleteAnswers(List<String> answerIDList) {

    }
}
