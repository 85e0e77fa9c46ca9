/*
 * FrameLayout that tells a single tap apart from a double tap, a drag or a long press by watching
 * touches as they pass on to its children. Each qualifying down schedules a delayed message. A
 * second down within 450 ms, a move beyond 30 px, or a press longer than 400 ms removes that
 * message. If the message survives, the handler calls the listener's onSingleClick.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import r5.Logger;
public class IflyMeetingFrameLayout extends FrameLayout{
    /**
     * Message what-value that stands for a pending single tap.
     */
    public static final int SINGLE_CLICK_WHAT = 5000;
    /**
     * Time of the previous down, 0 before the first one; every branch of the down case updates it.
     */
    public long lastClickTime = 0L;
    public float downX = 0;
    public float downY = 0;

    public IflyMeetingFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public IflyMeetingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IflyMeetingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleClickListener clickListener;

    public interface SingleClickListener{
        void onSingleClick();
    }
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == SINGLE_CLICK_WHAT){
                if(clickListener!=null){
                    clickListener.onSingleClick();
                }
            }
            return false;
        }
    };
    /**
     * Built without a Looper argument, so messages run on the thread that constructed the view.
     */
    public Handler handler = new Handler(callback);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        long thisClickTime = System.currentTimeMillis();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (lastClickTime == 0) {
                    handler.sendEmptyMessageDelayed(SINGLE_CLICK_WHAT, 500);
                    lastClickTime = thisClickTime;
                    Logger.d("ry-BaseMeetingActivity","第一次点击");
                } else {
                    // A down at 0 ms and another at 300 ms count as a double tap: the pending
                    // message is removed and nothing is reported. A down 600 ms after the last one
                    // starts a new wait.
                    if (thisClickTime - lastClickTime > 450) {   // 要是 > 450毫秒	则任务是单击事件
                        handler.sendEmptyMessageDelayed(SINGLE_CLICK_WHAT, 500);
                        lastClickTime = thisClickTime;
                        Logger.d("ry-BaseMeetingActivity","不是第一次点击");
                    } else {   //要是<=450毫秒则算是双击事件
                        handler.removeMessages(SINGLE_CLICK_WHAT);
                        lastClickTime = thisClickTime;//更新 "按下的"时间
                        Logger.d("ry-BaseMeetingActivity","这是双击");
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Both MOVE and UP are checked, so travel of more than 30 px on either axis
                // cancels the tap; a tap released 100 ms after the down with little travel lets
                // the message fire at 500 ms.
                if (Math.abs(event.getX() - downX) > 30 || Math.abs(event.getY() - downY) > 30) {
                    handler.removeMessages(SINGLE_CLICK_WHAT);
                    Logger.d("ry-BaseMeetingActivity","这是滑动");
                }

                if(thisClickTime - lastClickTime > 400){
                    handler.removeMessages(SINGLE_CLICK_WHAT);
                    Logger.d("ry-BaseMeetingActivity","这是长按");
                }

                break;
        }

        // Children still receive every event; the detection only observes.
        return super.dispatchTouchEvent(event);
    }

    public void setSingleClickListener(SingleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be the last call, because dispatchTouchEvent uses handler, which is null afterwards.
     */
    public void release() {
        handler.removeMessages(SINGLE_CLICK_WHAT);
        handler = null;
        callback = null;
    }
}
