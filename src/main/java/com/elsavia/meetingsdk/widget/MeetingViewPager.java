/*
 * ViewPager whose swiping is off until setCanScroll(true), and which can also be told to drop
 * rightward drags. dispatchTouchEvent filters moves before the pager or any page sees them. The
 * intercept and touch handlers defer to ViewPager only while canScroll is set.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MeetingViewPager extends ViewPager {
    /**
     * With the default false, both handlers return false: pages still get touches but the pager
     * never swipes.
     */
    public boolean canScroll =false;
    public boolean canScrollToLeft =true;
    public float lastTouchX;

    public MeetingViewPager(@NonNull Context context) {
        super(context);
    }



    public MeetingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX=ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float touchSpace=ev.getX()-lastTouchX;
                // While canScrollToLeft is false, a move whose x grew since the last accepted
                // event is consumed unseen, and lastTouchX is not advanced. From a down at 100, a
                // move to 110 is dropped and a later move to 95 passes.
                if (touchSpace>0&&!canScrollToLeft){
                    return true;
                }
                lastTouchX=ev.getX();
                return  super.dispatchTouchEvent(ev);
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(canScroll) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(canScroll) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollToLeft(boolean canScrollToLeft) {
        this.canScrollToLeft = canScrollToLeft;
    }
}
