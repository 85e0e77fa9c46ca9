/*
 * A ConfirmDialog set up for calling. The caller sets either callAll or the user's id and name,
 * then setListener. Cancel only closes the dialog, while confirm closes it and reports callAll
 * with the stored userId.
 */
package dialogs;

import android.content.Context;
import android.view.View;

import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;

/** Calls one invited user who has not joined, or all of them. */
public class CallInvitedDialog extends ConfirmDialog {

    public interface OnCallListener {
        void onCall(boolean isAll, String userId);
    }

    private boolean callAll;
    private String userId;

    public CallInvitedDialog(Context context) {
        super(context);
        setContent("呼叫", "", "取消", "呼叫", "");
    }

    public void setCallAll(boolean callAll) {
        this.callAll = callAll;
        // Passing false leaves the message as it was. When both this and setUserName change the
        // text, the later call wins.
        if (callAll) {
            contentView.setText("确定呼叫全部未入会成员？");
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Overwrites the message text, including the call-all text if setCallAll(true) ran earlier.
     */
    public void setUserName(String userName) {
        contentView.setText("确定呼叫 \"" + userName + "\"？");
    }

    public void setListener(OnCallListener l) {
        super.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dismiss();
            }

            @Override
            public void onConfirm(View view) {
                // userId is whatever setUserId last stored, and null if it was never called. It is
                // passed on unchanged even when callAll is true.
                dismiss();
                l.onCall(callAll, userId);
            }
        });
    }
}
