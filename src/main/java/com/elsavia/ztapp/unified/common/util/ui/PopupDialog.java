/*
 * Wraps a plain Dialog built from the tips layout binding. The cancel button only dismisses, while
 * the quick-login text dismisses and then runs the click listener if one is set. Instances come
 * only from create, which unwraps the weak reference at once.
 */
package com.elsavia.ztapp.unified.common.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.databinding.UnifiedDialogCommonTipsBinding;

import java.lang.ref.WeakReference;

/**
 * Tip shown when the password login is locked (304003): cancel, or switch to the SMS login.
 */
public class PopupDialog {

    public interface PopupClickListener {
        void onClick();
    }

    private final Dialog dialog;
    /**
     * Read at click time, so it may be set after create and even after show.
     */
    private PopupClickListener clickListener;

    private PopupDialog(Activity activity) {
        dialog = new Dialog(activity);
        UnifiedDialogCommonTipsBinding binding = UnifiedDialogCommonTipsBinding.inflate(LayoutInflater.from(activity));
        dialog.setContentView(binding.getRoot());
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.quickLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the tip is already closing when the listener
                // runs.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
    }

    public static PopupDialog create(WeakReference<Activity> activityRef) {
        return new PopupDialog(activityRef.get());
    }

    public void setClickListener(PopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void show() {
        dialog.show();
    }
}
