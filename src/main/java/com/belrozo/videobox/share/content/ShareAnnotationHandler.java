/*
 * Drives the annotation layer over shared content: a floating button, an annotation drawing view
 * and the edit mode in which the user draws. initialize must run first, because it creates the
 * drawing view and finds the button; before that, most calls return without effect. Touches passed
 * to updateTouchPosition and drags seen by the gesture listener position the button. A tap enters
 * edit mode by moving the drawing view to the top of the container and switching the content view
 * to drawing mode. The flags annotationEnabled, editMode and toolbarVisible decide, through
 * refreshToolbarState, whether the button and notify space show, and most interface methods do
 * nothing during camera share.
 */
package com.belrozo.videobox.share.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoDrawingView;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.ConfParams;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.audio.ConfModeManager;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.model.data.WhiteboardPageInfo;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.sdk.SdkChatHelper;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.ShareCacheHolder;
import com.belrozo.videobox.share.SharePDFContentView;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.GlInfoUtils;
import us.zoom.videomeetings.R;

public final class ShareAnnotationHandler implements ShareAnnotationController {

    /**
     * TAG
     */
    private static final String TAG = "ZmAnnotationHandle";

    /**
     * context
     */
    @Nullable
    private Context context;

    /**
     * shareContentView
     */
    @Nullable
    ShareBaseContentView shareContentView;

    /**
     * 标注开关
     */
    private boolean annotationEnabled = false;

    /**
     * 标注状态
     */
    private boolean editMode = false;

    /**
     * 手指触屏
     */
    private int touchX = 0;
    /**
     * Together with touchX, holds the last raw coordinates from updateTouchPosition; the button is
     * anchored to them and drags are measured from them.
     */
    private int touchY = 0;

    /**
     * PDF
     */
    private boolean pdfPaged = false;

    /**
     * 同步到标注的工具栏状态
     */
    private boolean toolbarVisible = true;

    /**
     * 界面元素容器
     */
    @Nullable
    FrameLayout drawingContainer;

    /**
     * 编辑状态按钮
     */
    @Nullable
    private ImageView drawingButton;

    /**
     * 通知栏空间
     */
    private View notifySpaceView;

    /**
     * 按钮偏移和拖动偏移
     */
    private int buttonOffsetX = 30;
    /**
     * Together with buttonOffsetX, this is the gap from the touch point to the button anchor for a
     * paged PDF; initialize replaces both defaults with DeviceUtils.dip2px of 30 and 46.
     */
    private int buttonOffsetY = 46;
    /**
     * Holds the offset of the last drag from the touch point; it is null until the button is
     * dragged, and setShareContentView resets it to null, which returns the button to touch-based
     * placement.
     */
    @Nullable
    private PointF dragOffset;

    /**
     * Annotation View
     */
    @Nullable
    private AnnoDrawingView annotateView;

    /**
     * 手势
     */
    @Nullable
    private GestureDetector gestureDetector;

    /**
     * Told when edit mode starts and when it stops; while null, nobody is told.
     */
    @Nullable
    ShareEditListener editListener;

    /**
     * Optional holder whose cached drawing view receives the same whiteboard page updates as
     * annotateView.
     */
    @Nullable
    private ShareCacheHolder cacheHolder;

    /**
     * 设置标注绘制的白板信息
     * @param pageInfo    白板信息
     */
    @Override
    public final void onWhiteboardPageChanged(@NonNull WhiteboardPageInfo pageInfo) {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        AnnoDrawingView drawingView = annotateView;
        if (drawingView == null) {
            return;
        }

        drawingView.updateWBPageNum(pageInfo.getCurrentPageNum(), pageInfo.getTotalPageNum(), pageInfo.getPageId(),
                pageInfo.getSourceId());

        // The page info is mirrored to the cached drawing view so that both drawing views track
        // the same whiteboard page.
        ShareCacheHolder cacheHolder = this.cacheHolder;
        if (cacheHolder != null) {
            AnnoDrawingView cacheDrawingView = cacheHolder.getCacheDrawingView();
            if (cacheDrawingView != null) {
                cacheDrawingView.updateWBPageNum(pageInfo.getCurrentPageNum(), pageInfo.getTotalPageNum(),
                        pageInfo.getPageId(), pageInfo.getSourceId());
            }
        }
    }

    /**
     * 标注view大小改变
     */
    @Override
    public final void onViewSizeChanged() {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        if (annotateView == null) {
            return;
        }

        annotateView.onAnnotateViewSizeChanged();
    }

    /**
     * 同步主工具栏底部工具栏显示隐藏状态。
     *
     * @param toolbarVisible true：主工具栏显示 false：主工具栏隐藏
     */
    @Override
    public final void setToolbarVisible(boolean toolbarVisible) {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        // Stored before refreshing, because canAnnotate reads it to decide whether the button
        // shows.
        this.toolbarVisible = toolbarVisible;
        refreshToolbarState();

        ShareBaseContentView shareContentView = this.shareContentView;
        if (shareContentView != null) {
            shareContentView.onToolbarVisibilityChanged(toolbarVisible);
        }
    }

    /**
     * 是否编辑状态
     *
     * @return 标注状态
     */
    @Override
    public final boolean isEditMode() {
        if (isCameraShare()) {
            return false;
        }
        return editMode;
    }

    /**
     * 取消标注listener
     */
    @Override
    public final void unregisterListener() {
        AnnoDrawingView drawingView = annotateView;
        if (drawingView != null) {
            drawingView.unregisterAnnotateListener();
        }
    }

    /**
     * 共享暂停
     */
    @Override
    public final void setSharePaused(boolean sharePaused) {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        if (annotateView == null) {
            return;
        }
        ZMLog.log(TAG, "setSharePauseStatuChanged: ");
        // On pause, the controls are hidden and the drawing view is told; on resume, only the
        // controls are re-evaluated.
        if (sharePaused) {
            hideControls();
            annotateView.onSharePaused();
        } else {
            refreshToolbarState();
        }
    }

    /**
     * 更新标注权限状态
     *
     * @param requestCode 请求码
     * @param permissions 权限
     * @param resultCodes 结果码
     * @return 是否被拦截
     */
    @Override
    public final boolean handlePermissionResult(int requestCode, @NonNull String permissions, int resultCodes) {
        // not available for camera share
        if (isCameraShare()) {
            return false;
        }
        AnnoDrawingView drawingView = annotateView;
        if (drawingView == null) {
            return false;
        }
        // Returns whether the drawing view handled this permission result.
        return drawingView.handleRequestPermissionResult(requestCode, permissions, resultCodes);
    }

    /**
     * 关闭标注
     */
    @Override
    public final void closeAnnotate() {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        AnnoDrawingView drawingView = annotateView;
        if (drawingView == null) {
            return;
        }
        drawingView.closeAnnotateView();
    }

    /**
     * 设置标注开关
     *
     * @param enabled 标注开关
     */
    @Override
    public final void setAnnotationEnabled(boolean enabled) {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        // Disabling also ends edit mode through onContentViewClosed before the controls are
        // refreshed.
        annotationEnabled = enabled;
        if (!annotationEnabled) {
            onContentViewClosed(annotateView);
        }
        refreshToolbarState();
    }

    /**
     * Annotate开启状态回调
     *
     * @param showPrivilegeTip 是否显示权限提示
     * @param canShareStart    分享是否开始
     * @param currShareContentView     分享类型
     */
    @Override
    public final void onAnnotateStarted(boolean showPrivilegeTip, boolean canShareStart, long currShareContentView) {
        // Both views exist only after initialize, so earlier calls are ignored.
        if (drawingContainer == null || annotateView == null) {
            return;
        }
        // not available for camera share
        if (isCameraShare()) {
            return;
        }
        // The drawing view is attached, or brought to the top, before it is told that annotation
        // started.
        updateDrawingView();
        annotateView.onAnnotateStartedUp(showPrivilegeTip, currShareContentView, canShareStart);
    }

    /**
     * Makes annotateView the last child of drawingContainer so that it draws above its siblings.
     * If it is absent it is added; if present but not last it is shut down, removed and added
     * back, so for example index 1 of 3 children moves to index 2; if it is already last it stays
     * where it is. In every case where both views exist, it ends up visible.
     */
    private void updateDrawingView() {
        if (annotateView == null || drawingContainer == null) {
            return;
        }

        int count = drawingContainer.getChildCount();
        int indexOfDrawingView = drawingContainer.indexOfChild(annotateView);
        ZMLog.log(TAG, "updateDrawingView: count = %d, indexOfDrawingView = %d", count, indexOfDrawingView);

        if (indexOfDrawingView == -1) {
            drawingContainer.addView(annotateView);
        } else if (indexOfDrawingView != count - 1) {
            annotateView.onAnnotateShutDown();
            drawingContainer.removeView(annotateView);
            drawingContainer.addView(annotateView);
        }

        annotateView.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭标注
     */
    @Override
    public final void stopAnnotate() {
        // not available for camera share
        if (annotateView == null || isCameraShare()) {
            return;
        }

        // Resets toolbar sync to visible; the controls are not refreshed here.
        toolbarVisible = true;
        annotateView.onAnnotateShutDown();
    }

    /**
     * 设置share标注的cache holder
     * @param cacheHolder share标注的cache holder
     */
    public final void setCacheHolder(@Nullable ShareCacheHolder cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    /**
     * content view 被关闭时的回调
     *
     * @param view 被关闭的view
     */
    public final void onContentViewClosed(@Nullable ShareBaseContentView view) {
        // not available for camera share
        if (isCameraShare()) {
            return;
        }

        // The view is an AnnoDrawingView when annotateView is passed, as setAnnotationEnabled
        // does; in that case the button is shown and the content view leaves drawing mode.
        if (view instanceof AnnoDrawingView && drawingButton != null) {
            setButtonVisibility(View.VISIBLE);
            exitEditMode();
        }

        // Edit mode ends and the listener is told even when some other content view closed; the
        // final refresh then decides the button's visibility and overrides the VISIBLE set above
        // whenever annotation is unavailable.
        ShareEditListener editListener = this.editListener;
        if (editListener != null) {
            editListener.onStopEdit();
        }
        setEditMode(false);
        refreshToolbarState();
    }

    /**
     * 初始化，会实例化annotation view
     * @param drawingContainer 标注绘制的容器view
     * @param rootView 标注按钮所在的最外层的布局
     * @param context 上下文
     * @param contentViewListener 内容view回调
     */
    public final void initialize(@NonNull FrameLayout drawingContainer, @NonNull View rootView,
                                                 @NonNull Context context,
                                                 @NonNull ShareContentViewListener contentViewListener) {
        this.context = context;
        this.drawingContainer = drawingContainer;

        buttonOffsetX = DeviceUtils.dip2px(context, 30.0f);
        buttonOffsetY = DeviceUtils.dip2px(context, 46.0f);

        gestureDetector = new GestureDetector(context, new GestureListener());
        // With long press off, touches on the button reach the listener only as taps and scrolls.
        gestureDetector.setIsLongpressEnabled(false);
        drawingButton = rootView.findViewById(R.id.btnDrawing);
        drawingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the button refreshes visibility and position before the detector
                // turns it into a tap or a drag.
                refreshLayout();
                return gestureDetector.onTouchEvent(event);
            }
        });
        drawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZMLog.log(TAG, "onClick");
                // The click path acts only when accessibility is on; otherwise taps reach
                // switchToEditMode through onSingleTapUp.
                if (!AccessibilityUtil.isAccessibilityEnabled(ShareAnnotationHandler.this.context)) {
                    return;
                }

                switchToEditMode();
            }

        });

        // The factory's DrawView branch takes no payload and always returns an AnnoDrawingView, so
        // this cast holds.
        annotateView = (AnnoDrawingView) ShareContentViewFactory.getInstance()
                .createContentView(context, new ShareContentInfo<>(ShareContentType.DrawView, null),
                        contentViewListener);

        // The notify space is looked up only in a ConfActivity; elsewhere it stays null and
        // setNotifySpaceVisibility does nothing.
        if (context instanceof ConfActivity) {
            ConfActivity activity = (ConfActivity) context;
            notifySpaceView = activity.findViewById(R.id.notifySpace);
        }
    }

    /**
     * 暂停
     */
    public final void onActivityPause() {
        if (annotateView == null) {
            return;
        }

        refreshLayout();

        // Leaving the activity while editing pauses and closes the drawing view; editMode itself
        // is left unchanged.
        if (editMode) {
            annotateView.pause();
            annotateView.closeAnnotateView();
        }
    }

    /**
     * 恢复
     */
    public final void onActivityResume() {
        if (annotateView == null) {
            return;
        }
        annotateView.resume();
        refreshLayout();
    }

    /**
     * 停止
     */
    public final void stopDrawing() {
        if (annotateView == null) {
            return;
        }
        // Stops drawing, clears edit mode and resets toolbar sync to visible.
        annotateView.stop();
        setEditMode(false);
        toolbarVisible = true;
    }

    /**
     * 设置content view
     *
     * @param shareContentView 内容view，如webview
     */
    public final void setShareContentView(@NonNull ShareBaseContentView shareContentView) {
        if (annotateView != null) {
            // 切换share内容的时候停止标注
            annotateView.stop();
        }
        this.shareContentView = shareContentView;
        // Placement state is reset for the new content: pdfPaged becomes true only for a paged PDF
        // view, and any drag offset is dropped.
        pdfPaged = false;
        dragOffset = null;
        if (shareContentView instanceof SharePDFContentView) {
            pdfPaged = ((SharePDFContentView) shareContentView).isPaged();
        }
    }

    /**
     * 更新手指触摸坐标位置
     *
     * @param rawX 手指触摸的x坐标
     * @param rawY 手指触摸的y坐标
     */
    public final void updateTouchPosition(int rawX, int rawY) {
        this.touchX = rawX;
        this.touchY = rawY;
        // Refreshing at once keeps the button anchored to the new touch point.
        refreshLayout();
    }

    /**
     * 覆盖
     *
     * @param canvas canvas
     */
    public final void drawOverlay(@NonNull Canvas canvas) {
        if (annotateView == null) {
            return;
        }
        // The overlay is drawn only while the drawing view is a child of the container.
        if (isDrawingViewAttached()) {
            annotateView.drawShareContent(canvas);
        }
    }

    /**
     * 判断是否已加入到容器中
     *
     * @return 标注视图是否已加入到了容器中
     */
    public final boolean isDrawingViewAttached() {
        // indexOfChild returns -1 when annotateView is absent or null.
        return drawingContainer != null && drawingContainer.indexOfChild(annotateView) != -1;
    }

    /**
     * 判断分享类型是否是camera
     * @return 是否是camera共享
     */
    private static boolean isCameraShare() {
        // Reads the share type from the component manager on every call, so the check follows the
        // current share.
        return ZMConfComponentMgr.getInstance().getShareType() == ShareContentType.Camera;
    }

    /**
     * 切换为强制标注状态
     */
    private void switchToEditMode() {
        ZMLog.log(TAG, "switchToEditMode: ");
        if (annotateView == null) {
            return;
        }

        // The drawing view is brought to the top first; after editMode becomes true, the layout
        // refresh hides the button, because canAnnotate rejects edit mode, and only then does the
        // content view enter drawing mode.
        updateDrawingView();

        setEditMode(true);
        ShareEditListener editListener = this.editListener;
        if (editListener != null) {
            editListener.onStartEdit();
        }
        refreshLayout();

        // 切换为标注模式
        ShareBaseContentView shareContentView = this.shareContentView;
        if (shareContentView != null) {
            shareContentView.setDrawingMode(true);
        }
    }

    /**
     * 标注是否可用
     *
     * @return isAnnotateAvailable
     */
    private boolean isAnnotateAvailable() {
        // In immersive mode, annotation also requires the immersive share fragment unless
        // MeetingShareHelper.skipImmersiveShareCheck waives that test; outside immersive mode,
        // canAnnotate alone decides.
        if (ConfModeManager.getInstance().isImmersiveMode()) {
            if (MeetingShareHelper.skipImmersiveShareCheck()) {
                return canAnnotate();
            } else {
                return canAnnotate() && ZmImmersiveMgr.getInstance().isInImmersiveShareFragment(true);
            }
        }
        return canAnnotate();
    }

    /**
     * annotate条件判断
     *
     * @return true or false
     */
    private boolean canAnnotate() {
        // 沉浸模式判断
        boolean immersiveAnnotation = toolbarVisible;
        // Having both bottom and title bars disabled counts as a visible toolbar, so with the
        // toolbar hidden and both bars disabled this still passes.
        if (isBarsDisabled()) {
            // bottom bar and title bar disabled
            immersiveAnnotation = true;
        }
        // Also requires annotation to be enabled, edit mode to be off and the meeting not to be
        // view-only, so the button hides while editing.
        return immersiveAnnotation && annotationEnabled && !editMode && !ConfMgr.getInstance().isViewOnlyMeeting();
    }

    /**
     * 设置通知栏空间visibility
     *
     * @param visibility view.VISIBLE, View.GONE
     */
    private void setNotifySpaceVisibility(int visibility) {
        if (notifySpaceView != null) {
            notifySpaceView.setVisibility(visibility);
        }
    }

    /**
     * 退出强制标注
     */
    private void exitEditMode() {
        if (annotateView == null) {
            return;
        }

        // 退出标注模式
        ShareBaseContentView shareContentView = this.shareContentView;
        if (shareContentView != null) {
            shareContentView.setDrawingMode(false);
        }
        setEditMode(false);
    }

    /**
     * set edit mode
     * @param editMode edit mode
     */
    private void setEditMode(boolean editMode) {
        // Before initialize, annotateView is null and editMode cannot change.
        if (annotateView == null) {
            return;
        }
        // When the context is a ZMActivity, entering edit mode sends the scroll-disable message
        // type and leaving it sends the scroll-enable one.
        if (context instanceof ZMActivity) {
            InnerMsg<Object> msg = new InnerMsg<>(
                    editMode ? InnerMsgType.IMMERSE_VIEW_PAGER_SCROLL_DISABLE : InnerMsgType.IMMERSE_VIEW_PAGER_SCROLL_ENABLE,
                    null);
            ContextGroupSessionManager.getInstance().sendInnerMsg((ZMActivity) context, msg);
        }
        this.editMode = editMode;
        annotateView.setEditModel(editMode);
    }

    /**
     * refresh tool bar state
     */
    private void refreshToolbarState() {
        // The button and the notify space are always shown together or hidden together.
        if (isAnnotateAvailable()) {
            showControls();
        } else {
            hideControls();
        }
    }

    private void hideControls() {
        setButtonVisibility(View.GONE);
        setNotifySpaceVisibility(View.GONE);
    }

    private void showControls() {
        setButtonVisibility(View.VISIBLE);
        setNotifySpaceVisibility(View.VISIBLE);
    }

    /**
     * 设置button visibility
     * @param visibility visibility
     */
    private void setButtonVisibility(int visibility) {
        if (drawingButton == null) {
            return;
        }

        // 分享判断端上也加一个判断
        if (ZMConfComponentMgr.getInstance().getShareType() == ShareContentType.Camera
                || (ZMConfComponentMgr.getInstance().getShareType() == ShareContentType.CameraPic
                && !GlInfoUtils.isGlesSupported(context))) {
            drawingButton.setVisibility(View.GONE);
            return;
        }

        drawingButton.setVisibility(visibility);

        // MeetingUtils.onDrawingButtonShown runs on each visible call outside a paged PDF, but
        // only when the context is a ConfActivity.
        if (!pdfPaged && visibility == View.VISIBLE) {
            if (context instanceof ConfActivity) {
                ConfActivity activity = (ConfActivity) context;
                MeetingUtils.onDrawingButtonShown(activity, drawingButton);
            }
        }
    }

    /**
     * 标注按钮重新布局
     */
    private void layoutDrawingButton() {
        if (drawingContainer == null || drawingButton == null) {
            return;
        }

        int x, y;
        // Without a drag offset, the button is placed only for paged PDFs; otherwise its current
        // layout is kept.
        if (dragOffset == null) {
            if (!pdfPaged) {
                return;
            }
            // For example, touch (200, 500) with offsets 60 and 92 gives the anchor (260, 408).
            x = touchX + buttonOffsetX;
            y = touchY - buttonOffsetY;
        } else {
            // After a drag, the anchor is the touch point plus the saved offset.
            x = (int) (touchX + dragOffset.x);
            y = (int) (touchY + dragOffset.y);
        }

        // The anchor is the bottom centre of the button: an 80 by 80 button at (260, 408) spans
        // left 220, top 328, right 300 and bottom 408.
        int left = x - drawingButton.getWidth() / 2;
        int top = y - drawingButton.getHeight();
        int bottom = top + drawingButton.getHeight();
        int right = left + drawingButton.getWidth();


        // 左边不能超过容器左边
        if (left < drawingContainer.getLeft()) {
            left = drawingContainer.getLeft();
            right = left + drawingButton.getWidth();
        }
        // 右边不能超过，左边按钮必须显示完全
        if (right > drawingContainer.getRight()) {
            right = drawingContainer.getRight();
            left = right - drawingButton.getWidth();
        }
        // 顶部不能超过，否则显示到最上
        if (top < drawingContainer.getTop()) {
            top = drawingContainer.getTop();
            bottom = top + drawingButton.getHeight();
        }

        // 底部也不能超过，否则完全显示底部
        if (bottom > drawingContainer.getBottom()) {
            bottom = drawingContainer.getBottom();
            top = bottom - drawingButton.getHeight();
        }

        drawingButton.layout(left, top, right, bottom);
    }

    /**
     * 布局刷新
     */
    public final void refreshLayout() {
        refreshToolbarState();
        layoutDrawingButton();
    }

    private static boolean isBarsDisabled() {
        // Bars count as disabled only when conference params exist and both the bottom bar and the
        // title bar are disabled.
        ConfParams params = SdkChatHelper.getInstance().getConfParams();
        if (params == null) {
            return false;
        }
        return params.isBottomBarDisabled() && params.isTitleBarDisabled();
    }

    /**
     * Turns touches on the button into entering edit mode on a single tap, and into moving the
     * button on a scroll.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Consumes the confirmed tap; the switch to edit mode already happened on tap-up.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            switchToEditMode();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            if (drawingContainer == null) {
                return false;
            }

            Rect drawableRect = new Rect();
            drawingContainer.getDrawingRect(drawableRect);

            // The offset is measured from the stored touch point, so the anchor lands under the
            // finger: touch (100, 400) dragged to (300, 200) stores (200, -200) and anchors at
            // (300, 200), and if touch later becomes (150, 450) the anchor moves to (350, 250).
            float offsetX = e2.getRawX() - touchX;
            float offsetY = e2.getRawY() - touchY;
            if (dragOffset == null) {
                dragOffset = new PointF(offsetX, offsetY);
            } else {
                dragOffset.set(offsetX, offsetY);
            }
            if (context instanceof ConfActivity) {
                ConfActivity confActivity = (ConfActivity) context;
                confActivity.hideToolbarDefaultDelayed();
            }
            refreshLayout();
            return true;
        }
    }
}
