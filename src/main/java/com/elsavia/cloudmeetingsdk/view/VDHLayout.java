/*
 * Lays out its children as a RelativeLayout, but treats the last child as a floating square that
 * can be dragged within the layout's bounds with ViewDragHelper. On ACTION_DOWN,
 * onInterceptTouchEvent checks whether the press lands inside the drag view's recorded rectangle
 * (mLastX, mLastY and the drag size), and only then does tryCaptureView allow capture. Each drag
 * move records the new position, and layoutDragView reapplies it on every layout so that a
 * relayout keeps the dragged spot. A short, still press is reported through OnTapListener, judged
 * on ACTION_UP against the saved down event.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.elsavia.cloudmeetingsdk.helper.Logger;

public class VDHLayout extends RelativeLayout implements View.OnClickListener{

    private OnTapListener tapListener;

    public interface OnTapListener {
        void onTap();
    }

    /**
     * 对拖拽状态进行记录
     */
    private boolean touchOnDrag =false;
    private boolean pendingFlag = false;
    boolean wasDown = false;
    /**
     * Time and copy of the last down outside the drag view. handleTapUp compares the up event
     * against them.
     */
    long downTime = 0;
    MotionEvent downEvent = null;

    /**
     * 上一次拖拽的X坐标
     */
    float mLastX =-1;
    /**
     * 上一次拖拽的Y坐标
     */
    float mLastY =-1;
    /**
     * 拖拽View的大小
     */
    int size = 0;

    //进行拖拽必须完成的：DragHelper和拖拽控件
    private ViewDragHelper mDragger;
    private View dragView;
    /**
     * dragView的宽
     */
    private int dragWidth;
    /**
     * dragView的高
     */
    private int dragHeight;

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        //第一步初始化：
        mDragger= ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            //第一个必须的回调函数，通过child判断可以拖拽的View是拖拽目标的那个View
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the drag view can be captured, and only when the current press started on
                // it.
                return child== dragView && touchOnDrag;
            }
            //边界拖动，限制边界：左
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the view fully inside the layout. For example, with a width of 1080 and
                // dragWidth 200, left stays between 0 and 880.
                return Math.min(Math.max(0, left),getMeasuredWidth()- dragWidth);
            }
            //边界拖动，限制边界：上
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.min(Math.max(0, top),getMeasuredHeight()- dragHeight);
            }
            //松开拖拽
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Raises the released view above its siblings.
                dragView.bringToFront();
            }
            //边界拖动开始
            @Override
            public void onEdgeDragStarted (int edgeFlags, int pointerId){
                // captureChildView captures directly without asking tryCaptureView, so a drag from
                // the left edge (enabled below) grabs the view from anywhere.
                mDragger.captureChildView(dragView,pointerId);
            }
            //设置上面拖拽的范围
            @Override
            public int getViewHorizontalDragRange (View child){
                // A non-zero range lets ViewDragHelper treat movement past the touch slop as a
                // drag of this child.
                return dragView ==child? child.getWidth() : 0;
            }
            @Override
            public int getViewVerticalDragRange (View child){
                return getMeasuredHeight()-child.getMeasuredHeight() ;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // The new position becomes both the hit-test rectangle and the place where
                // layoutDragView puts the view.
                mLastX =changedView.getX();
                mLastY =changedView.getY();
            }
        });
        mDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public void computeScroll() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (mLastX < event.getX() && event.getX() < mLastX + dragWidth &&
                        mLastY < event.getY() && event.getY() < mLastY + dragHeight) {
                    touchOnDrag =true;
                } else {
                    downTime = System.currentTimeMillis();
                    if (downEvent != null) {
                        // The previous copy is recycled before a new one is obtained, since
                        // obtain() returns a pooled copy that the holder must release.
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(event);

                    touchOnDrag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                handleTapUp(System.currentTimeMillis(), event);
                touchOnDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                Logger.e("onInterceptTouchEvent","--");
                break;
        }
        // Intercepts once ViewDragHelper detects a drag, so the children stop receiving the
        // gesture.
        return mDragger.shouldInterceptTouchEvent(event);
    }


    private void handleTapUp(long timeMillis, MotionEvent event) {
        // A tap is an up event within 200 ms of the recorded down that has moved less than 5 px on
        // each axis.
        if (timeMillis - downTime < 200 && isTap(event) ){
            if (tapListener != null) {
                Logger.e("触发点击","---");
                tapListener.onTap();
            }
        }
    }

    private boolean isTap(MotionEvent event){
        return Math.abs(downEvent.getY()-event.getY())<5.0f && Math.abs(downEvent.getX()-event.getX())<5.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                break;
            case MotionEvent.ACTION_MOVE: // 手指拖动
                if (touchOnDrag){
                }
                break;
            case MotionEvent.ACTION_UP: // 手指抬起
                Logger.e("onTouchEvent","--ACTION_UP");
                handleTapUp(System.currentTimeMillis(), event);
                touchOnDrag = false;
                break;
            default:
                Logger.e("onTouchEvent","--");
        }

        //首先调用拖拽Helper的事件处理函数
        mDragger.processTouchEvent(event);
        // Always consumes the event, so the rest of the gesture reaches this view and the drag
        // helper.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after RelativeLayout's own layout, replacing its placement of the drag view.
        layoutDragView();

        if(dragView !=null){
            // The drag size is used for clamping and for the down hit test.
            dragWidth= size;
            dragHeight= size;
        }
    }

    private void layoutDragView() {
        // -1 means no position yet. The default is x 80 and y 400, or less if the view would not
        // fit below that.
        if(mLastX ==-1 && mLastY ==-1){
            mLastX =80;
            mLastY =Math.min(400,getMeasuredHeight()- dragView.getMeasuredHeight());
        }
        // Computed once as the larger measured side, so the drag view is always laid out as a
        // square.
        if(size==0){
            if(dragView.getMeasuredHeight()==dragView.getMeasuredWidth()){
                 size = dragView.getMeasuredHeight();
            }else{
                 size = Math.max(dragView.getMeasuredHeight(),dragView.getMeasuredWidth());
            }
        }
        dragView.layout((int)mLastX,(int)mLastY,(int)(mLastX +size),(int)(mLastY +size));
    }

    /**
     * 获取横竖屏状态
     */
    private int getOritation() {
        if (getMeasuredHeight() > getMeasuredWidth()) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * 最后一个子View作为拖拽的View
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child in inflation order becomes the drag view.
        dragView = getChildAt(getChildCount()-1);
        for(int i = 0;i < getChildCount(); i++){
        }
    }

    @Override
    public void onClick(View v) {
        Logger.e("vdh onClick","----");
    }

    /**
     * Despite its name, this stores the tap listener. View's own click listener, set to this
     * layout in the constructor, is left unchanged.
     */
    public void setOnClickListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }
}
