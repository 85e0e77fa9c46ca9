/*
 * Builds a plain white dialog in code: a message text and, below it, a hidden column of three
 * clickable options. setType stores the type and hides the options again, showOptions reveals
 * them, and each option's click goes to the ExtendListener that was set last.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The host's panel when the meeting's time runs out: the message, and for types "2".."4" the
 * options to extend by 30 or 60 minutes or to leave after a countdown.
 */
public class MeetingFloatView extends AppCompatDialog {

    public interface ExtendListener {
        void onExtendConfirmed(long extendTime);

        void onCountDownSelected(long extendTime);
    }

    private final TextView content;
    private final LinearLayout options;
    private ExtendListener extendListener;
    private String type;

    public MeetingFloatView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        content = new TextView(context);
        content.setPadding(40, 30, 40, 30);
        root.addView(content);
        options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        options.setVisibility(android.view.View.GONE);
        // The values follow the labels in seconds: 1800 for 30 minutes and 3600 for 60.
        option("延长30分钟", 1800L, false);
        option("延长60分钟", 3600L, false);
        // The countdown option passes 60 and goes to onCountDownSelected instead.
        option("倒计时结束会议", 60L, true);
        root.addView(options);
        setContentView(root);
    }

    private void option(String text, long time, boolean countDown) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setPadding(40, 24, 40, 24);
        t.setTextColor(Color.parseColor("#1E6FFF"));
        t.setOnClickListener(v -> {
            // Taps made before a listener is set do nothing.
            if (extendListener == null) {
                return;
            }
            if (countDown) {
                extendListener.onCountDownSelected(time);
            } else {
                extendListener.onExtendConfirmed(time);
            }
        });
        options.addView(t);
    }

    public void setType(String type) {
        this.type = type;
        // After each new type, the options stay hidden until showOptions is called.
        options.setVisibility(android.view.View.GONE);
    }

    /**
     * Only the message changes; the options' visibility is left alone.
     */
    public void setContent(String text) {
        content.setText(text);
    }

    public void showOptions() {
        options.setVisibility(android.view.View.VISIBLE);
    }

    public void setExtendListener(ExtendListener listener) {
        this.extendListener = listener;
    }
}
