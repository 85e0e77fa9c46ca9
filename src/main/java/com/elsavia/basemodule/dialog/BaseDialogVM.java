/*
 * Observable text fields for BaseDialog's data-bound layout, plus click handlers that call the
 * listener and then close the owning dialog.
 */
package com.elsavia.basemodule.dialog;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

public class BaseDialogVM extends BaseObservable {
    public final ObservableField<String> subTitle = new ObservableField<>();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> headline = new ObservableField<>();
    public final ObservableField<String> hint = new ObservableField<>();
    public final ObservableField<String> tip = new ObservableField<>();

    private BaseDialog.DialogActionListener listener;

    private BaseDialog dialog = null;

    public void setListener(BaseDialog.DialogActionListener listener) {
        this.listener = listener;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * With no listener set, nothing happens, not even dismissal. With a listener, onPositive runs
     * before dismiss, so the callback sees the dialog still showing.
     */
    public void onPositiveClick() {
        if (listener != null) {
            listener.onPositive();
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Mirrors onPositiveClick, but calls onNegative.
     */
    public void onNegativeClick() {
        if (listener != null) {
            listener.onNegative();
            if (dialog != null)
                dialog.dismiss();

        }
    }
}
