/*
 * Reuses ConfirmDialog's layout with its input field made visible, and adapts the name-only
 * ModifyNameListener to ConfirmDialog's two-button listener. Call setListener before showing, then
 * showDialog to fill the field and open the dialog.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** Renames a member: the field starts with the current name; an empty name is not taken. */
public class ModifyNameDialog extends ConfirmDialog {

    public interface ModifyNameListener {
        void onConfirm(String name);
    }

    public ModifyNameDialog(Context context) {
        super(context);
        setContent("改名", "", "取消", "确定", "");
        input.setVisibility(View.VISIBLE);
    }

    public void setListener(ModifyNameListener l) {
        super.setListener(new ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                dismiss();
            }

            @Override
            public void onConfirm(View view) {
                // Trimming first means a name of only spaces counts as empty, so the dialog stays
                // open and the listener hears nothing.
                String name = input.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    dismiss();
                    l.onConfirm(name);
                }
            }
        });
    }

    public void showDialog(String name) {
        input.setText(name);
        show();
    }
}
