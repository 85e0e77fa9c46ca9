/*
 * Shows a menu of up to three actions. A tap is reported to the RecordMenuListener as action
 * number 1, 2 or 3, and then the menu closes. Callers can hide the second and third actions before
 * showing it.
 */
package com.elsavia.meetingrecordmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.meetingrecordmodule.R;

public class RecordMenuDialog extends Dialog implements View.OnClickListener {

    private TextView action1View;
    private TextView action2View;
    private TextView action3View;

    private View line1;
    private View line2;

    /**
     * Must be set for the menu to react: with no listener, taps neither call back nor dismiss.
     */
    RecordMenuListener listener;

    public interface RecordMenuListener {
        void onMenuAction(int action);
    }

    public void setListener(RecordMenuListener listener) {
        this.listener = listener;
    }

    public RecordMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_recordmenu);
        action1View = findViewById(R.id.tv_recordmenu_action1);
        action2View = findViewById(R.id.tv_recordmenu_action2);
        action3View = findViewById(R.id.tv_recordmenu_action3);

        line1 = findViewById(R.id.line_one);
        line2 = findViewById(R.id.line_two);

        action3View.setOnClickListener(this);
        action2View.setOnClickListener(this);
        action1View.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // The number passed is fixed by which view was tapped: action1 gives 1, action2 gives 2,
        // action3 gives 3.
        if (view.getId() == R.id.tv_recordmenu_action1) {
            listener.onMenuAction(1);
            dismiss();
        } else if (view.getId() == R.id.tv_recordmenu_action2) {
            listener.onMenuAction(2);
            dismiss();
        } else if (view.getId() == R.id.tv_recordmenu_action3) {
            listener.onMenuAction(3);
            dismiss();
        }
    }

    /**
     * The Boolean is unboxed, so it must not be null. Only the action view changes; no divider is
     * touched here.
     */
    public void setAction3Visible(Boolean visible) {
        if (visible) {
            action3View.setVisibility(View.VISIBLE);
        } else {
            action3View.setVisibility(View.GONE);
        }

    }

    /**
     * Hides or shows line2 along with the second action, so no divider is left next to a missing
     * entry; visible must not be null.
     */
    public void setAction2Visible(Boolean visible) {
        if (visible) {
            action2View.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            action2View.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

}
