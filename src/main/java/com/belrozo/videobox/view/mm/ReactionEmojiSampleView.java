/*
 * Builds a white horizontal row of six sample emoji plus a "more" item, each a padded TextView. A
 * tap on a sample reports that emoji to the listener; a tap on "more" reports the message last
 * given to bindData. Taps while no listener is set are ignored.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zoom.videomeetings.R;

/**
 * The row of frequent reactions under a message, and a button for the full emoji panel.
 */
public class ReactionEmojiSampleView extends LinearLayout {
    private static final String[] SAMPLES = {"👍", "❤️", "😂", "😮", "😢", "🎉"};

    private OnReactionEmojiSampleListener listener;
    private MessageItem messageItem;
    private int windowOffset;

    public ReactionEmojiSampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // The final loop variable lets each click listener report its own emoji.
        for (final String emoji : SAMPLES) {
            addItem(emoji, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReactionEmojiClick(emoji);
                    }
                }
            });
        }
        // The "more" item reads the message at tap time, so a later bindData changes which message
        // it reports.
        addItem(context.getString(R.string.zm_btn_more_emoji), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreEmojiClick(messageItem);
                }
            }
        });
    }

    private void addItem(String text, OnClickListener onClick) {
        TextView item = new TextView(getContext());
        // 10 dp in pixels, truncated; setTextSize below takes the 22 in sp.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setTextSize(22);
        item.setText(text);
        item.setOnClickListener(onClick);
        addView(item);
    }

    /** The message the reactions are for; only a MessageItem is one. */
    public void bindData(Object data) {
        // Any other object, or null, clears the message, so onMoreEmojiClick can then receive
        // null.
        messageItem = data instanceof MessageItem ? (MessageItem) data : null;
    }

    public void setOnReactionEmojiSampleListener(OnReactionEmojiSampleListener listener) {
        this.listener = listener;
    }

    /** The message's top margin in the dialog window. */
    public void setWindowOffset(int windowOffset) {
        this.windowOffset = windowOffset;
    }

    /**
     * Implemented by the screen hosting the row; both callbacks come from the items' click
     * handlers on the UI thread.
     */
    public interface OnReactionEmojiSampleListener {
        void onReactionEmojiClick(CharSequence emoji);

        void onMoreEmojiClick(MessageItem mi);
    }
}
