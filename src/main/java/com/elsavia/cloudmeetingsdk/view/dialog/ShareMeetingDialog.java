/*
 * Lets the user choose between sharing the screen and sharing a whiteboard. A pick reports an
 * index to the listener, records the matching ShareType and dismisses. Cancel only dismisses.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;

public class ShareMeetingDialog extends Dialog implements View.OnClickListener {

    private TextView screenShareView;
    private TextView whiteboardView;
    private TextView cancelView;
    /**
     * Null until the first pick and never reset, so after a cancel it still holds the previous
     * choice.
     */
    private ShareType selectedType;
    ShareListener listener;

    public void setEventListener(ShareListener listener) {
        this.listener = listener;
    }

    public ShareMeetingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.ifly_dialog_sharemeeting);
        screenShareView = findViewById(R.id.tv_sharescreen);
        whiteboardView = findViewById(R.id.tv_sharebroad);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        screenShareView.setOnClickListener(this);
        whiteboardView.setOnClickListener(this);
    }

    public ShareType getSelectedType() {
        return selectedType;
    }

    private void setSelectedType(ShareType selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The listener runs before selectedType is set, so inside onShareSelected, getSelectedType
        // still returns the earlier choice.
        if (i == R.id.tv_sharescreen) {
            if (listener != null) {
                listener.onShareSelected(0);
            }
            setSelectedType(ShareType.SCREEN);
            dismiss();
        } else if (i == R.id.tv_sharebroad) {
            if (listener != null) {
                listener.onShareSelected(1);
            }
            setSelectedType(ShareType.WHITEBROAD);
            dismiss();
        } else if (i == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * The listener's indices are fixed in onClick, not taken from ordinal(). SCREEN is sent as 0
     * even though its ordinal is 1.
     */
    public enum ShareType {
        WHITEBROAD,
        SCREEN
    }

    public interface ShareListener {
        /**
         * index为0的时候，共享屏幕
         * index为1的时候，共享白板
         */
        void onShareSelected(int index);
    }
}
