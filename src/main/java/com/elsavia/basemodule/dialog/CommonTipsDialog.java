/*
 * Wraps an AlertDialog that shows the common tips layout, bound to a BaseDialogVM that holds its
 * texts and the action listener. The constructor builds, shows and sizes the dialog at once, so it
 * appears on creation. showWithTexts later fills the view model's fields and reshows the dialog if
 * it is hidden. The class is also the back-key listener, and it swaps two icons while a button is
 * pressed.
 */
package com.elsavia.basemodule.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.databinding.DialogCommonTipsBinding;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class CommonTipsDialog implements DialogInterface.OnKeyListener {

    protected AlertDialog dialog;
    private BaseDialogVM viewModel = null;

    protected boolean cancelable = false;
    private DialogCommonTipsBinding binding;

    public interface ActionListener {

        void onCancel();

        void onConfirm();
    }

    private ActionListener defaultListener = new ActionListener() {

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
        }
    };

    /**
     * Callers must pass a non-null reference. A null one returns early and leaves dialog and
     * viewModel null, and only setDismissListener checks for that.
     */
    @SuppressLint("NewApi")
    public CommonTipsDialog(WeakReference<? extends Context> weakRefContext, ActionListener listener) {
        if (weakRefContext == null) {
            return;
        }
        initDialog(weakRefContext.get(), listener);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    private void initDialog(Context context, ActionListener listener) {
        dialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        if (dialog == null) {
            return;
        }
        // The dialog is shown before its window is sized and given content, so the custom layout
        // set below replaces the AlertDialog's own content.
        dialog.show();
        Window window = dialog.getWindow();
        int[] screenPixel = ScreenUtils.getScreenPixels(dialog.getContext());
        int screenDisplayWidth;
        if (screenPixel[0] != 0) {
            screenDisplayWidth = screenPixel[0];
        }
        int dialogLayoutWidth = (int) ScreenUtils.dip2px(context, 270);
        //宽度固定270dp
        window.setLayout(dialogLayoutWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_common_tips, null);
        window.setContentView(layout);
        binding = DataBindingUtil.bind(layout);

        viewModel = new BaseDialogVM();
        viewModel.setDialog(this);
        binding.setDialogVM(viewModel);
        // A null listener is replaced by the no-op default, so the view model always holds one.
        if (listener == null) {
            viewModel.setListener(defaultListener);
        } else {
            viewModel.setListener(listener);
        }
        // This runs inside the constructor, so cancelable is still false here. Setting the field
        // later changes only onKey's back-key handling, not the AlertDialog itself.
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(this);
        binding.confirmText.setOnTouchListener(touchListener);
        binding.cancelText.setOnTouchListener(touchListener);
    }

    public void setTitle(String dialogTitle) {
        viewModel.title.set(dialogTitle);
    }

    public void showMessage(String message, String buttonText) {
        showWithTexts(message, null, buttonText);
    }

    public void showWithTexts(String message, String title, String buttonText) {
        viewModel.content.set(message);
        // The title argument goes to subTitle, not to title, which only setTitle sets. showMessage
        // passes null for it.
        viewModel.subTitle.set(title);
        viewModel.buttonText.set(buttonText);
        try {
            // The dialog is shown only if it is hidden. Any exception from show is logged under
            // the tag BaseDialog instead of reaching the caller.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.debugException("BaseDialog", "", e);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat while the key is held. When cancelable, the
        // cancel text's long-click handler runs and the dialog closes. Otherwise false leaves the
        // key to the non-cancelable AlertDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(cancelable){
                binding.cancelText.performLongClick();
                dismiss();
                return true;
            }else {
                return false;
            }
        } else {
            return false;
        }

    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(binding.confirmText.getVisibility()==View.VISIBLE){
                // KeyEvent.ACTION_DOWN and ACTION_UP equal MotionEvent's values 0 and 1, so these
                // checks match press and release. closeIcon is hidden and leftLineClickIcon is
                // shown while a finger is down.
                if(event.getAction()== KeyEvent.ACTION_DOWN){
                    binding.closeIcon.setVisibility(View.GONE);
                    binding.leftLineClickIcon.setVisibility(View.VISIBLE);
                }
                if(event.getAction()==KeyEvent.ACTION_UP){
                    binding.closeIcon.setVisibility(View.VISIBLE);
                    binding.leftLineClickIcon.setVisibility(View.GONE);
                }
            }
            // Returning false leaves the touch unconsumed, so the buttons' click handling still
            // runs.
            return false;
        }
    };

}
