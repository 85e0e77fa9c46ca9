/*
 * LinearLayout that the user drags inside a RelativeLayout parent by rewriting its margins. It
 * reports a tap as a click and a 1.5 s hold as a long click, each with an index. It is its own
 * touch listener: onTouch takes the view's size on the first touch, recomputes hitIndex from the
 * raw touch point on every event, then handles down, move and up, with a Handler posting the
 * delayed long-press check. viewX and viewY mirror the left and top margins through initLayout,
 * setViewPosition and dragging, and screen bounds come from the Activity window.
 */
package com.elsavia.meetingsdk.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MoveLinear extends LinearLayout implements View.OnTouchListener {

    // 移动的横纵(每一次移动时候的)坐标与onclick 和 onlongclick判断变量
    public int touchOffsetX, touchOffsetY;

    // 父控件，也就是绘制界面
    public ViewGroup rootView;

    // 自身的大小/位置参数
    public int viewHeight = 0;
    /**
     * Size of the whole view, read on the first touch while both values are still 0 and never
     * updated afterwards; it sets the drag bounds.
     */
    public int viewWidth = 0;
    public int viewX = 0;
    public int viewY = 0;

    // 时间
    public long downTime = 0, upTime = 0;
    /**
     * Index passed to both listeners. It is recomputed on every event reaching onTouch, and keeps
     * its old value when no child has a size.
     */
    public int hitIndex = 0;

    // 回调，包含长按和单击
    public Runnable longPressRunnable = null;
    public ClickListener clickListener = null;
    public LongClickListener longClickListener = null;

    // 当前触案点是否是安下的动作
    public boolean clickPending = true;

    // handler
    public Handler handler = new Handler();

    public Context context;

    /**
     * 长按与单击回调
     *
     */
    public interface ClickListener {
        void onItemClick(View v, int index);
    }

    public interface LongClickListener {
        void onItemLongClick(View v, int index);
    }

    /**
     * 计算点击按到了子控件中的哪个子控件的位置 子控件的排序按水平，垂直依次排序 如果没有子控件，就返回一个默认坐标0
     *
     * @param touchX
     * @param touchY
     * @return int
     */
    public final int computeHitIndex(int touchX, int touchY, int viewWidth, int viewHeight) {
        int index = 0;

        int orientation = getOrientation();

        // Integer division counts whole child sizes from the view's origin, using the child size
        // passed in. Horizontal: viewX 50, width 100 and touchX 260 give (260-50)/100 = 2.
        // Vertical also subtracts two child heights: viewY 50, height 40 and touchY 180 give
        // (180-50-80)/40 = 1. A zero width or height gives 0.
        if (viewWidth != 0 && viewHeight != 0) {
            if (orientation == LinearLayout.HORIZONTAL) {
                index = (touchX - viewX) / viewWidth;
            } else {
                index = (touchY - viewY - 2 * viewHeight) / viewHeight;
            }
        }
        return index;
    }

    public MoveLinear(Context context) {
        this(context, null);
    }

    public MoveLinear(Context context, AttributeSet as) {
        super(context, as);
        this.context = context;
        initLayout();
    }


    /**
     * 获取到当前context中的手机屏幕尺寸
     *
     * @param context
     * @return DisplayMetrics
     */
    public final DisplayMetrics getScreenMetrics(Context context) {
        // The view must be created with an Activity context; any other Context makes this cast
        // throw ClassCastException on the first touch.
        Activity act = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 初始化linearlayout直接不放置在屏幕中央
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initLayout() {
        // The casts in setViewPosition and onTouch depend on these being RelativeLayout params.
        // The 50 px margins are copied into viewX and viewY.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 50;
        params.topMargin = 50;
        viewX = params.leftMargin;
        viewY = params.topMargin;
        setLayoutParams(params);
        setOnTouchListener(this);
    }

    /**
     * 获取当前自身控件的位置
     *
     * @return
     */
    public int getViewX() {
        return viewX;
    }

    public int getViewY() {
        return viewY;
    }

    /**
     * 设置自身控件的位置
     *
     * @param leftMargin 距离屏幕左侧的距离
     * @param topMargin 距离屏幕上侧的距离
     */
    public void setViewPosition(int leftMargin, int topMargin) {
        // Writing the params back requests a layout, so the view moves to the new margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
        viewX = leftMargin;
        viewY = topMargin;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        final int touchX = (int) event.getRawX();
        final int touchY = (int) event.getRawY();

        DisplayMetrics dm = getScreenMetrics(context);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;

        if (viewHeight == 0 && viewWidth == 0) {
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
        }

        /**
         * 将布局中childView的宽高与touchX、touchY和viewX、viewY作比较，可以精确定位
         * 当前点击的是哪一个ChildView
         */
        int orientation = getOrientation();
        // Each child with a non-zero size recomputes hitIndex from its own width and height, so
        // the last such child decides the result.
        int count = ((ViewGroup) view).getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                int childWidth = ((ViewGroup) view).getChildAt(i).getWidth();
                int childHeight = ((ViewGroup) view).getChildAt(i).getHeight();
                if (childWidth != 0 && childHeight != 0) {
                    hitIndex = computeHitIndex(touchX, touchY, childWidth, childHeight);
                }
            }
        }

        // The mask keeps only the action code, so pointer-index bits do not stop down, move or up
        // from matching.
        switch (0xff & event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Offset from the finger to the view's top-left corner, so the drag keeps the same
                // grab point.
                touchOffsetX = touchX - layoutParams.leftMargin;
                touchOffsetY = touchY - layoutParams.topMargin;
                if (clickPending) {
                    downTime = System.currentTimeMillis();
                    // The runnable reads hitIndex when it fires 1500 ms later, not when it is
                    // posted.
                    longPressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (longClickListener != null) {
                                longClickListener.onItemLongClick(view, hitIndex);
                                handler.removeCallbacks(longPressRunnable);
                                // The long press has taken the gesture, so the up gives no click.
                                clickPending = false;
                            }
                        }
                    };

                    handler.postDelayed(longPressRunnable, 1500);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Without a long-click listener the runnable changes nothing, so a hold of 1.5 to
                // 1.999 s still gives a click.
                if (clickPending) {
                    //理论上此处应该做的是取消长按事件的回调
                    handler.removeCallbacks(longPressRunnable);
                    upTime = System.currentTimeMillis();
                    // Whole seconds: 1999 ms gives 1 and counts as a click, 2000 ms gives 2 and
                    // does not. A hold that fired the long press has cleared clickPending and
                    // gets no click.
                    long timeDiff = (upTime - downTime) / 1000;
                    if (timeDiff < 2) {
                        if (clickListener != null) {
                            clickListener.onItemClick(view, hitIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 在此期间将handler中的事件回调取消掉，以防因为短暂的滑动问题导致控件发生长按事件
                handler.removeCallbacks(longPressRunnable);
                // Any move, even of one pixel, rules out a click on the next up.
                clickPending = false;

                /**
                 * 坐标的转换，每一次的滑动都是依赖上一次的点击位置，由此来转换成一个“拖拽型”的效果
                 */
                int top, left, linearNum = 1;
                if (orientation == HORIZONTAL) {
                    linearNum = 1;
                } else {
                    linearNum = ((ViewGroup) view).getChildCount();
                }
                RelativeLayout.LayoutParams layoutParamsChanged = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // 向左移出,不能超过屏幕的宽度widthPixels
                if (touchX - touchOffsetX >= widthPixels) {
                    left = widthPixels;
                } else {
                    left = Math.max(touchX - touchOffsetX, 0);
                }
                // The left margin changes only while the candidate is below widthPixels -
                // viewWidth. With a 1080 px screen and a 200 px view, 870 is applied but 900 is
                // not and the view stays put, while -30 is applied as 0.
                if ((touchX - touchOffsetX - viewWidth) < widthPixels - viewWidth * 2) {
                    layoutParamsChanged.leftMargin = left;
                    viewX = left;
                }
                // 向上移出
                if ((top = Math.max(touchY - touchOffsetY, 0)) + viewHeight / linearNum <= heightPixels - viewHeight) {
                    // The top margin changes only while top + viewHeight/linearNum <= heightPixels
                    // - viewHeight. With a 1920 px screen, a 300 px view and three vertical
                    // children the term is 100, so top 1500 moves (1600 <= 1620) and 1530 does
                    // not.
                    layoutParamsChanged.topMargin = top;
                    viewY = top;
                }
                view.setLayoutParams(layoutParamsChanged);
                break;
        }
        if (rootView != null) {
            rootView.invalidate();
        }
        // Returning true consumes every event that reaches this listener. The view's own
        // onTouchEvent therefore never runs, and a View.OnClickListener set through the inherited
        // setter does not fire.
        return true;
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; onTouch calls only this
     * listener.
     */
    public void setOnClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setRootView(ViewGroup relativeLayout) {
        this.rootView = relativeLayout;
    }
}
