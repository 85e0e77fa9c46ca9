/*
 * Wraps an AlertDialog that shows an optional title, a message and one or two buttons, forwarding
 * taps to a ButtonClickListener. Each constructor builds and shows the dialog at once through
 * createDialog, which sizes the window, inflates the custom layout and binds the views.
 * setMessageAndButtons or setSpannableMessage then fill in the text and show the dialog again if
 * it was hidden. Button taps go to onClick and dismiss the dialog, a touch listener swaps the
 * divider for its pressed image while a button is held, and onKey handles the back key according
 * to cancelable.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;

import java.lang.ref.WeakReference;

public class CommonTipsDialog implements DialogInterface.OnKeyListener, View.OnClickListener {
    private TextView titleView;
    private View titleSpaceView;
    private TextView contentView;
    private TextView tipsView;
    private TextView leftButton;
    private ImageView leftLine;
    private ImageView leftLineClick;
    private TextView rightButton;
    /**
     * It is read in createDialog and on each back press; its starting value of false blocks
     * back-key dismissal.
     */
    protected boolean cancelable = false;
    protected AlertDialog dialog;
    protected ButtonClickListener buttonListener;
    protected OnKeyEventListener keyEventListener;

    public CommonTipsDialog(Context context, ButtonClickListener listener) {
        // A null context builds nothing and leaves dialog null, so a usable instance needs a live
        // context here.
        if (context == null) return;
        createDialog(context, false, listener);
    }

    @SuppressLint("NewApi")
    public CommonTipsDialog(WeakReference<? extends Context> contextRef, ButtonClickListener listener) {
        // A null or cleared reference is treated like a null context, and no dialog is created.
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) return;
        createDialog(context, false, listener);
    }

    @Override
    public void onClick(View v) {
        // With no listener the method returns before dismiss, so taps leave the dialog open.
        if (buttonListener == null) return;
        if (v.getId() == R.id.dialog_tv_left) {
            buttonListener.onLeftClick();
        } else if (v.getId() == R.id.dialog_tv_rigth) {
            buttonListener.onRightClick();
        }
        dismiss();
    }

    private void createDialog(Context context, boolean isDeny, ButtonClickListener listener) {
        // The themed Builder constructor needs API 11, so older devices get the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        } else {
            dialog = new AlertDialog.Builder(context).create();
        }
        if (dialog == null) return;
        buttonListener = listener;
        // The dialog is shown first so that its window exists and the custom content set below
        // replaces the AlertDialog's own layout.
        dialog.show();

        Window window = dialog.getWindow();
        int[] screenSize = DisplayUtils.getScreenSize(context);
        // A zero width from getScreenSize falls back to MATCH_PARENT. Both constructors pass
        // isDeny as false, so the width is the screen width minus twice basedialog_margin; for
        // example, a 1080-px screen with a 40-px margin gives 1000 px.
        int screenWidth = screenSize[0] == 0 ? LayoutParams.MATCH_PARENT : screenSize[0];
        window.setLayout(
                isDeny ? screenWidth - ResourceUtils.getDimensionPixelSize(context, R.dimen.basedialog_margin_20dp) * 2
                        : screenWidth - ResourceUtils.getDimensionPixelSize(context, R.dimen.basedialog_margin)
                        * 2,
                LayoutParams.WRAP_CONTENT);
        View itemView = LayoutInflater.from(context).inflate(R.layout.ifly_dialog_common_tips, null);
        window.setContentView(itemView);
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(this);
        titleView = itemView.findViewById(R.id.dialog_tv_title);
        titleSpaceView = itemView.findViewById(R.id.dialog_view_title_space);
        contentView = itemView.findViewById(R.id.dialog_content);
        tipsView = itemView.findViewById(R.id.dialog_tips);
        leftButton = itemView.findViewById(R.id.dialog_tv_left);
        rightButton = itemView.findViewById(R.id.dialog_tv_rigth);
        leftLine = itemView.findViewById(R.id.dialog_iv_left_line);
        leftLineClick = itemView.findViewById(R.id.dialog_iv_left_line_click);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // These touch listeners return false, so the taps still reach onClick.
        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);
    }

    // Swaps the left divider line for its pressed variant while a button is held down
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // It acts only while the left button is visible, which is when setMessageAndButtons
            // has also shown the divider.
            if (leftButton.getVisibility() == View.VISIBLE) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    leftLine.setVisibility(View.GONE);
                    leftLineClick.setVisibility(View.VISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    leftLine.setVisibility(View.VISIBLE);
                    leftLineClick.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    public void setTitle(String title) {
        // Passing null or empty text still makes both the title and its spacer visible.
        titleView.setVisibility(View.VISIBLE);
        titleSpaceView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(String msg, String rightText) {
        setMessageAndButtons(msg, null, rightText);
    }

    public void setMessageAndButtons(String msg, String leftText, String rightText) {
        contentView.setText(msg);
        // A null or empty leftText leaves the left button and divider as they were, so setMessage,
        // which passes null, yields a one-button dialog.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        rightButton.setText(rightText);
        // Showing again covers a dialog that was dismissed earlier. Any exception from show is
        // logged and swallowed rather than thrown to the caller.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            AppLogger.debugWithException("BaseDialog", "", e);
        }
    }

    public void setSpannableMessage(SpannableStringBuilder spanMsg, String leftText, String rightText) {
        // This follows the same flow as setMessageAndButtons, but keeps any spans in the message.
        contentView.setText(spanMsg);
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        rightButton.setText(rightText);
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            AppLogger.debugWithException("BaseDialog", "", e);
        }
    }

    public void dismiss() {
        // The isShowing check means a second dismiss call does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface ButtonClickListener {

        void onRightClick();

        void onLeftClick();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With cancelable false the key is not consumed and passes to the dialog, which
            // setCancelable(false) keeps open.
            if (!cancelable) {
                return false;
            }
            // performLongClick fires the right button's long-click handling, not onClick, so
            // onRightClick is not called here. The key listener is then told, and the dialog
            // closes.
            rightButton.performLongClick();
            if (keyEventListener != null) {
                keyEventListener.onKeyEvent(keyCode, event);
            }
            dismiss();
            return true;
        }
        return false;
    }

    public interface OnKeyEventListener {

        void onKeyEvent(int keyCode, KeyEvent event);
    }

}
