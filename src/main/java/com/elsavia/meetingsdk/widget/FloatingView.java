/*
 * View shown in its own system window, apart from any activity, that can be dragged and tapped.
 * show and hide add and remove it only once each, guarded by the attached flag.
 * addToWindowWithSize stores the WindowManager and layout params that onScroll later changes.
 * Touches go to a GestureDetector that turns taps into the click listener and scrolls into window
 * moves, so addToWindow must have run before a drag.
 */
package com.elsavia.meetingsdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FloatingView extends FrameLayout implements GestureDetector.OnGestureListener{
    public static final String TAG = "FloatingView";
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public GestureDetector gestureDetector;
    public View.OnClickListener clickListener;
    public float downRawX;
    public float downRawY;
    public boolean attached = false;

    public FloatingView(Context context) {
        super(context);
        this.context = context;
        gestureDetector = new GestureDetector(context,this);
    }

    /**
     * Repeated calls add the view only once.
     */
    public void show(){
        if(!attached) {
            addToWindow(this);
        }
        attached = true;
    }

    public void hide(){
        if(attached) {
            removeFromWindow();
        }
        attached = false;
    }

    /**
     * Setting windowManager to null makes a second call do nothing.
     */
    public void removeFromWindow(){
        if(windowManager != null) {
            windowManager.removeViewImmediate(this);
        }
        windowManager = null;
    }

    public void addToWindow(View view) {
        addToWindowWithSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Each call fetches the WindowManager again and builds fresh params, so a position set by an
     * earlier drag is lost.
     */
    public void addToWindowWithSize(View view, int width, int height) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = 0;
        // The window type depends on the API level: SDK 25 gets TYPE_PHONE, and SDK 24 or lower
        // gets TYPE_TOAST.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            type = 2038;
        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams = new WindowManager.LayoutParams(type);
        // Not focusable, so keys and input focus stay with the window below, while touches outside
        // the view are still reported.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        layoutParams.width = width;
        layoutParams.height = height;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // With right gravity, x is measured from the right edge, which is why onScroll subtracts
        // the horizontal travel.
        layoutParams.gravity = Gravity.RIGHT;

        windowManager.addView(view, layoutParams);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gestureDetector = new GestureDetector(context,this);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        gestureDetector = new GestureDetector(context,this);
    }

    public FloatingView(Context context, int id) {
        super(context);
        this.context = context;
        View.inflate(context, id, this);
        gestureDetector = new GestureDetector(context,this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downRawX = e.getRawX();
        downRawY = e.getRawY();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return false;
    }

    /**
     * Moves the window by the finger's travel since the last event, then makes the current point
     * the new start. Dragging right by 20px lowers x by 20, so the window moves 20px toward the
     * right edge.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float curRawX = e2.getRawX();
        float curRawY = e2.getRawY();
        float dx = curRawX - downRawX;
        float dy = curRawY - downRawY;
        layoutParams.x -= dx;
        layoutParams.y += dy;
        windowManager.updateViewLayout(this, layoutParams);
        downRawX = curRawX;
        downRawY = curRawY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, which calls back into the gesture methods
        // of this class.
        return gestureDetector.onTouchEvent(event);
    }


    /**
     * Never intercepts, so child views still receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    public void setOnclick(OnClickListener listener) {
        this.clickListener = listener;
    }
}
