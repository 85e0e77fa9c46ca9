/*
 * A ConfirmDialog for removing invited users, with a check box. The caller sets either removeAll
 * or the user's id and name, then setListener. Confirm closes the dialog and reports the box, the
 * all flag and the id, while cancel only closes.
 */
package dialogs;

import android.content.Context;
import android.view.View;

import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;

/** Removes one invited user, or all, from the invited list; the box also ends calls still ringing. */
public class RemoveMemberDialog extends ConfirmDialog {

    public interface OnRemoveListener {
        void onRemove(boolean isBreak, boolean isAll, String userId);
    }

    private boolean removeAll;
    private String userId;

    public RemoveMemberDialog(Context context) {
        super(context);
        setContent("移除", "", "取消", "移除", "同时挂断正在进行的呼叫");
    }

    public void setRemoveAll(boolean removeAll) {
        this.removeAll = removeAll;
        // Passing false leaves the message unchanged. setUserName called afterwards replaces this
        // text.
        if (removeAll) {
            contentView.setText("确定移除全部未入会成员？");
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        contentView.setText("确定移除 \"" + userName + "\"？");
    }

    public void setListener(OnRemoveListener l) {
        super.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dismiss();
            }

            @Override
            public void onConfirm(View view) {
                dismiss();
                // The argument order matches onRemove(isBreak, isAll, userId): the check box
                // first, then removeAll, then the stored userId, which is null if it was never
                // set.
                l.onRemove(isChecked(), removeAll, userId);
            }
        });
    }
}
