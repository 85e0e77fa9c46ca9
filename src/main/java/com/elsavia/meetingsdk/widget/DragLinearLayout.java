/*
 * LinearLayout that the user drags around the screen and that snaps to the left or right edge on
 * release. Once a move starts, the drag is taken from the children, and each move offsets the view
 * by the finger's travel. A listener hears which half of the screen the view's center is in and
 * when the drag ends. Every constructor writes the screen size into static fields, so all
 * instances share the latest values.
 */
package com.elsavia.meetingsdk.widget;

import c7.ScreenUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

public class DragLinearLayout extends LinearLayout {
    public static final String TAG = "DragLinearLayout";
    /**
     * Static, so shared by all instances and overwritten each time a new one is constructed.
     */
    public static int screenWidth;
    public static int screenHeight;
    public float downX=0;
    public float downY=0;
    /**
     * Bounds the view would have after the current move, clamped to the screen; during a move only
     * the horizontal overLeft and overRight flags feed back into the offsets.
     */
    public float currentLeft,currentTop,currentRight,currentBottom;
    public DragListener dragListener;
    public DragLinearLayout(Context context) {
        this(context, null);
    }
    public boolean overRight = false;
    public boolean overLeft = false;

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public DragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }
    /**
     * Lets a tap reach the children but takes over once a move begins, so onTouchEvent handles the
     * drag. The down point is recorded here because a child, not this view, may receive the down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        Log.e(TAG, "onInterceptTouchEvent: "+action );
        switch (action) {
            case MotionEvent.ACTION_DOWN://获取当前点的X,Y坐标
                downX = ev.getX();
                downY = ev.getY();
               return super.onInterceptHoverEvent(ev);
            case MotionEvent.ACTION_MOVE:
                return true;
        }

        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN://获取当前点的X,Y坐标
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                overRight = false;
                overLeft = false;
                float moveX = event.getX();
                float moveY = event.getY();
                // downX stays fixed in view coordinates; the view moves by the same amount, so the
                // finger's local x returns to downX and each diff is the travel since the last
                // event.
                float diffX = moveX - downX;
                float diffY = moveY - downY;
                // The center is taken before this move's offset, so the reported side reflects the
                // position before this event.
                int centerX = getLeft()+(getRight()-getLeft())/2;

                currentLeft=getLeft() + diffX;
                currentTop=getTop() + diffY;
                currentRight=getRight() + diffX;
                currentBottom=getBottom() + diffY;
                if(currentLeft<0){
                    overLeft = true;
                    currentLeft = 0;
                    currentRight = 0 + getWidth();
                }

                if(currentRight>screenWidth){
                    overRight = true;
                    currentRight = screenWidth;
                    currentLeft = screenWidth - getWidth();
                }

                if(currentTop<0){
                    currentTop = 0;
                    currentBottom = 0 + getHeight();
                }

                if(currentBottom>screenHeight){
                    currentBottom = screenHeight;
                    currentTop = screenHeight - getHeight();
                }
                // The raw offset is applied first, then corrected back to the edge if a horizontal
                // clamp was hit; vertical overshoot is corrected only on release.
                offsetLeftAndRight((int) diffX);
                offsetTopAndBottom((int) diffY);
                if(overLeft){
                    offsetLeftAndRight(0 -getLeft());
                }
                if(overRight){
                    offsetLeftAndRight(screenWidth - getRight());
                }
                if(dragListener!=null){
                    Log.e(TAG, "onTouchEvent: centerX -- "+centerX );
                    // Status 1 means the center is in the right half: with screenWidth 1080 and
                    // centerX 600, 600 >= 540 gives 1.
                    if(centerX >= screenWidth/2){
                        dragListener.onSideChanged(1);
                    }else{
                        dragListener.onSideChanged(0);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The finger's raw screen x chooses the edge to snap to: with screenWidth 1080 and
                // rawX 700, 700 > 540 moves the view right by 1080 minus its right edge.
                int mScreenWidth = (int) event.getRawX();
                if(mScreenWidth>screenWidth/2){
                    offsetLeftAndRight(screenWidth - getRight());
                }else{
                    offsetLeftAndRight(0-getLeft());
                }

                //重置视图等等
                invalidate();//更新位置
                if (getTop() < 0) {		//不允许滑动出顶部
                    offsetTopAndBottom(0 - getTop());
                }
                if(getBottom() > screenHeight) {    //不允许滑动出底部
                    offsetTopAndBottom(screenHeight - getBottom());
                }
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                break;

        }
        // Consumes every event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * onSideChanged gets 0 or 1 on every move; onDragEnd fires on up or cancel, after snapping.
     */
    public interface DragListener{
        void onSideChanged(int status);
        void onDragEnd();
    }
}
