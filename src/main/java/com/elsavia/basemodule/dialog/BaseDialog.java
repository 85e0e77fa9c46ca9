/*
 * Builds and shows a 270dp-wide alert dialog from the dialog_common_tips layout, with its texts
 * held in a BaseDialogVM bound through data binding. The constructor does all the setup: it
 * creates and shows the AlertDialog at once, then wires the view model, the key listener and the
 * button touch listener. showTexts and showMessage push strings into the view model and show the
 * dialog again if it was closed. The view model keeps a reference back to this object so its click
 * handlers can call dismiss.
 */
package com.elsavia.basemodule.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.databinding.DialogCommonTipsBinding;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.DensityUtils2;

import java.lang.ref.WeakReference;

public class BaseDialog implements DialogInterface.OnKeyListener {
    protected AlertDialog alertDialog;
    private BaseDialogVM viewModel = null;

    /**
     * Read in createDialog and in onKey; changing it later alters onKey but not the AlertDialog's
     * own cancelable flag.
     */
    protected boolean cancelable = false;

    private DialogCommonTipsBinding binding;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (alertDialog != null)
            alertDialog.setOnDismissListener(listener);
    }
    public interface DialogActionListener {
        void onNegative();

        void onPositive();
    }

    /**
     * Fallback with empty callbacks, so the view model built in createDialog gets a non-null
     * listener and its click handlers still dismiss the dialog.
     */
    private DialogActionListener defaultListener = new DialogActionListener() {
        @Override
        public void onNegative() {

        }

        @Override
        public void onPositive() {

        }
    };

    @SuppressLint("NewApi")
    public BaseDialog(WeakReference<? extends Context> context, DialogActionListener listener) {
        // 检查 WeakReference 是否为空
        if (context == null) {
            // A null reference leaves alertDialog, viewModel and binding null, so no dialog is
            // built.
            return;
        }
        createDialog(context.get(), listener);
    }

    private void createDialog(Context context, DialogActionListener listener) {
        alertDialog = new AlertDialog.Builder(context, R.style.base_dialog).create();

        // 安全性检查：确保 AlertDialog 已创建
        if (alertDialog == null) {
            return;
        }

        // The dialog is shown before the window is sized and given content, so AlertDialog has
        // already installed its own layout and the setContentView below replaces it.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        int screentWidthAndHeight[] = DensityUtils2.getScreenWidthAndHeight(alertDialog.getContext());
        int width;
        if (screentWidthAndHeight[0] != 0)
            width = screentWidthAndHeight[0];
        window.setLayout(DensityUtils2.dp2px(context, 270.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tips, null);
        window.setContentView(view);
        binding = DataBindingUtil.bind(view);

        viewModel = new BaseDialogVM();
        viewModel.setDialog(this);
        binding.setDialogVM(viewModel);
        viewModel.setListener(listener != null ? listener : defaultListener);
        alertDialog.setCancelable(cancelable);

        alertDialog.setOnKeyListener(this);
        binding.leftButton.setOnTouchListener(touchListener);
        binding.rightButton.setOnTouchListener(touchListener);
    }

    public void setTitle(String title) {
        viewModel.title.set(title);
    }


    /**
     * For either button, while leftButton is visible, pressing hides iconView and shows
     * leftLineClickView, and lifting the finger swaps them back; returning false leaves the
     * button's normal click handling in place.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(binding.leftButton.getVisibility() == View.VISIBLE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    binding.iconView.setVisibility(View.GONE);
                    binding.leftLineClickView.setVisibility(View.VISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.iconView.setVisibility(View.VISIBLE);
                    binding.leftLineClickView.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    public void showMessage(String title, String content) {
        showTexts(title, null, content);
    }

    public void showTexts(String headline, String hint, String content) {
        viewModel.headline.set(headline);
        viewModel.subTitle.set(hint);
        viewModel.content.set(content);

        try {
            if (!alertDialog.isShowing())
                alertDialog.show();
        } catch (Exception e) {
            Logger.debugWithException("BaseDialog", "", e);
        }
    }

    public void dismiss() {
        try {
            if (alertDialog.isShowing()) {
                // The builder's context wraps the one passed in, so its base is checked and a
                // finishing or destroyed Activity is not asked to remove a window. A context that
                // is not a ContextWrapper throws here, and the catch prints the exception.
                Context context = ((ContextWrapper) alertDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        alertDialog.dismiss();
                    }
                } else {
                    alertDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back press counts, not auto-repeats; when not cancelable, returning false
        // hands the key back to the dialog, which setCancelable(false) keeps open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!cancelable) {
                return false;
            } else {
                // When cancelable, back triggers a long click on the right button, closes the
                // dialog and consumes the event.
                binding.rightButton.performLongClick();
                dismiss();
                return true;
            }
        }
        return false;
    }
}
