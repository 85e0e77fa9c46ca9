/*
 * Shows a connection-status text whose trailing dots cycle from none to three every 500 ms while
 * its CountDownTimer runs; startTimer begins the cycle, and cancelTimer or pauseTimer stop it.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class IflyReConnectView extends AppCompatTextView {

    public int dotCount = 0;
    public String connectingText = "会议服务连接中";
    public CountDownTimer timer;

    public IflyReConnectView(Context context) {
        this(context, null);
    }

    public IflyReConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IflyReConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
    }

    public void cancelTimer(){
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer(){
        // Cancelling first keeps a single timer writing the text; the Long.MAX_VALUE duration
        // means ticks go on until a cancel call.
        cancelTimer();
        timer = new CountDownTimer(Long.MAX_VALUE, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 循环显示 0 到 3 个点
                if ((dotCount & 3) == 0) {
                    setText("会议服务连接中");
                } else if ((dotCount & 3) == 1) {
                    setText("会议服务连接中.");
                } else if ((dotCount & 3) == 2) {
                    setText("会议服务连接中..");
                } else {
                    setText("会议服务连接中...");
                }
                // The count is never reset, and & 3 keeps only its low two bits: dotCount 6 gives
                // 2, so two dots. The result stays within 0..3 even after int overflow.
                dotCount++;
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * The reference is kept and dotCount is untouched, so a later startTimer continues the dot
     * sequence from where it stopped.
     */
    public void pauseTimer(){
        if(timer != null) {
            timer.cancel();
        }
    }
}
