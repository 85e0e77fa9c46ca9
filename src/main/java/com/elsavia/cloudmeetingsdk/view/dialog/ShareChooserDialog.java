/*
 * Shows a dialog offering screen sharing, whiteboard sharing or cancel. init, run from the
 * constructor, inflates the layout and routes the clicks of all three views to onClick. onClick
 * reports the choice to an optional listener, records it, and dismisses the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.cloudmeetingsdk.R;

public class ShareChooserDialog extends Dialog implements View.OnClickListener {
    private TextView shareScreenText;
    private TextView shareBoardText;
    private TextView tv_cancel;
    private ShareType selectedType;
    ShareChooserListener listener;

    public void setEventListener(ShareChooserListener listener) {
        this.listener = listener;
    }

    public ShareChooserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    /**
     * setContentView must come before the findViewById calls, since the views exist only once the
     * layout is inflated.
     */
    private void init() {
        setContentView(R.layout.ifly_dialog_sharemeeting);
        shareScreenText = findViewById(R.id.tv_sharescreen);
        shareBoardText = findViewById(R.id.tv_sharebroad);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);
        shareScreenText.setOnClickListener(this);
        shareBoardText.setOnClickListener(this);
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
        // Screen reports index 0 and whiteboard index 1. The listener runs before selectedType is
        // set, so getSelectedType read inside the callback still returns the earlier choice, or
        // null the first time.
        if (i == R.id.tv_sharescreen) {
            if (listener != null)
                listener.onShareChosen(0);
            setSelectedType(ShareType.SCREEN);
            dismiss();
        } else if (i == R.id.tv_sharebroad) {
            if (listener != null)
                listener.onShareChosen(1);
            setSelectedType(ShareType.WHITEBROAD);
            dismiss();
        } else if (i == R.id.tv_cancel) {
            // Cancel does not notify the listener and leaves selectedType unchanged.
            dismiss();
        }
    }

    public enum ShareType {
        WHITEBROAD, SCREEN
    }

    public interface ShareChooserListener {
        void onShareChosen(int index);
    }

}
