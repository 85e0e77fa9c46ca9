/*
 * A ConfirmDialog for muting everyone. On confirm it closes and passes the check box's result to
 * the listener, while cancel only closes.
 */
package dialogs;

import android.content.Context;
import android.view.View;

import com.elsavia.meetingsdk.view.dialog.ConfirmDialog;

/** Mutes everyone; the box lets members unmute themselves afterwards. */
public class MuteAllAudioDialog extends ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm(boolean allowSelfRelieve);
    }

    public MuteAllAudioDialog(Context context) {
        super(context);
        setContent("全体静音", "所有成员及新加入的成员将被静音", "取消", "全体静音", "允许成员自我解除静音");
        // The box starts checked, so confirming without touching it reports true.
        checkBox.setChecked(true);
    }

    public void setListener(OnConfirmListener l) {
        super.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dismiss();
            }

            @Override
            public void onConfirm(View view) {
                dismiss();
                // The check state is read when confirm is pressed, after dismiss, and that value
                // is handed over.
                l.onConfirm(isChecked());
            }
        });
    }
}
