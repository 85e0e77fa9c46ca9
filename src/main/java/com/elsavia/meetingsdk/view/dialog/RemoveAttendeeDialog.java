/*
 * Sets up a ConfirmDialog with a cancel button, a remove button and a check box, and turns a
 * confirm tap into one boolean for RemoveAttendeeListener. The setters change the title, the
 * message and the confirm label, so one dialog can word different removals.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.view.View;

/** Removes a member (or the waiting room's members); the box keeps them from coming back. */
public class RemoveAttendeeDialog extends ConfirmDialog {

    public interface RemoveAttendeeListener {
        void onConfirm(boolean checked);
    }

    public RemoveAttendeeDialog(Context context) {
        super(context);
        setContent("移除成员", "", "取消", "移除", "不允许再次加入该会议");
    }

    public void setListener(RemoveAttendeeListener l) {
        super.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dismiss();
            }

            @Override
            public void onConfirm(View view) {
                dismiss();
                // isChecked is read at the moment of the tap, so the listener gets the box as the
                // user left it.
                l.onConfirm(isChecked());
            }
        });
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setMessage(String content) {
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }
}
