/*
 * Builds a tips dialog on a framework AlertDialog whose window content is replaced by an inflated
 * layout with a title, a message and a left and right button. Constructing the object shows the
 * dialog at once, then sizes and fills its window. showMessage, showContent or showSpannable then
 * fill in the text and show the dialog again if it was dismissed. Both buttons route clicks
 * through onClick to the ButtonListener and then dismiss, while a shared touch listener swaps the
 * left divider for its pressed image. The back key is handled in onKey according to the protected
 * cancelable flag.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;

import java.lang.ref.WeakReference;

/**
 * 提示对话框
 */
public class BaseDialog implements DialogInterface.OnKeyListener, View.OnClickListener {

    /**
     * Created in initDialog; every other method dereferences it, so they assume initDialog has
     * run.
     */
    protected AlertDialog dialog;
    /**
     * Read by initDialog for setCancelable and by onKey to decide whether the back key dismisses;
     * it starts false.
     */
    protected boolean cancelable = false;
    /**
     * Optional; notified from onKey after a handled back press, just before dismissal.
     */
    protected KeyListener keyListener;
    protected ButtonListener buttonListener;

    private TextView titleView;
    private View titleSpace;
    private TextView contentView;
    private TextView tipsView;
    private TextView leftButton;
    private TextView rightButton;
    //按钮分割线
    private ImageView leftLine, leftLineClick;


    public BaseDialog(Context context, ButtonListener listener) {
        // A null context returns before initDialog, which leaves every view field null.
        if (context == null) {
            return;
        }

        initDialog(context, false, listener);
    }

    @SuppressLint("NewApi")
    public BaseDialog(WeakReference<? extends Context> baseActivityWeakReference, ButtonListener listener) {
        if (baseActivityWeakReference == null) {
            return;
        }

        // The reference is read once; after this the dialog holds the Context itself, not the weak
        // reference.
        Context context = baseActivityWeakReference.get();
        initDialog(context, false, listener);

    }


    @Override
    public void onClick(View v) {
        // With no ButtonListener the click returns early, so the dialog is not dismissed either;
        // otherwise the listener runs first and dismiss follows for either button.
        if (buttonListener == null) {
            return;
        }

        if (v.getId() == R.id.dialog_tv_left) {
            buttonListener.onLeftClick();

        } else if (v.getId() == R.id.dialog_tv_rigth) {
            buttonListener.onRightClick();

        }

        dismiss();
    }

    /**
     * fillWidth picks the horizontal margin; both constructors pass false, so basedialog_margin is
     * used.
     */
    private void initDialog(Context context, boolean fillWidth, ButtonListener listener) {
        // The themed Builder constructor exists only from HONEYCOMB on, so older releases get the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        } else {
            dialog = new AlertDialog.Builder(context).create();
        }

        if (dialog == null) {
            return;
        }

        buttonListener = listener;
        // Showing first creates the window, so the size and content view set below apply to a live
        // window and replace the AlertDialog's own layout.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        int[] screenSize = DisplayUtils.getScreenSize(context);
        // The width is the first screen dimension less the margin on both sides. For example, 1080
        // px with a 40 px margin gives 1000 px. A zero screen width becomes -1 before the
        // subtraction, and -2 is WRAP_CONTENT for the height.
        int margin = (screenSize[0] == 0) ? -1 : screenSize[0];
        if (fillWidth) {
            dialogWindow.setLayout(margin - ResourceUtils.getDimensionPixelSize(context, R.dimen.basedialog_margin_20dp) * 2, -2);
        } else {
            dialogWindow.setLayout(margin - ResourceUtils.getDimensionPixelSize(context, R.dimen.basedialog_margin) * 2, -2);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.ifly_dialog_common_tips, null);
        dialogWindow.setContentView(view);

        // Applied only here; a later change to cancelable does not reach the dialog, and only
        // onKey reads it again.
        dialog.setCancelable(cancelable);
        dialog.setOnKeyListener(BaseDialog.this);
        titleView = view.findViewById(R.id.dialog_tv_title);
        titleSpace = view.findViewById(R.id.dialog_view_title_space);
        contentView = view.findViewById(R.id.dialog_content);
        tipsView = view.findViewById(R.id.dialog_tips);


        leftButton = view.findViewById(R.id.dialog_tv_left);
        rightButton = view.findViewById(R.id.dialog_tv_rigth);

        leftLine = (ImageView) view.findViewById(R.id.dialog_iv_left_line);
        leftLineClick = (ImageView) view.findViewById(R.id.dialog_iv_left_line_click);

        leftButton.setOnClickListener(BaseDialog.this);
        rightButton.setOnClickListener(BaseDialog.this);

        // Both buttons share one touch listener; it returns false, so the click still reaches
        // onClick.
        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only while the left button is shown does a press swap the plain divider for its
            // pressed image and a release swap it back.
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
        // The title and its spacer become visible only through this call.
        titleView.setVisibility(View.VISIBLE);
        titleSpace.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void showContent(String content, String rigth) {
        showMessage(content, null, rigth);
    }

    public void showMessage(String content, String left, String rigth) {
        contentView.setText(content);

        // The left button and its divider are shown only for non-empty left text and are never
        // hidden here, so a left button from an earlier call stays.
        if (!TextUtils.isEmpty(left)) {
            leftButton.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
            leftButton.setText(left);
        }

        rightButton.setText(rigth);

        // Any exception from show is logged, not thrown.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Logger.error("BaseDialog", "", e);
        }

    }

    /**
     * 显示带样式的消息
     *
     * @param content 待显示的消息
     * @param left    按钮左侧文字
     * @param rigth   按钮右侧文字
     */
    public void showSpannable(SpannableStringBuilder content, String left, String rigth) {
        // Follows the same steps as showMessage, except that the styled text keeps its spans.
        contentView.setText(content);

        if (!TextUtils.isEmpty(left)) {
            leftButton.setVisibility(View.VISIBLE);
            leftLine.setVisibility(View.VISIBLE);
            leftButton.setText(left);
        }

        rightButton.setText(rigth);

        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Logger.error("BaseDialog", "", e);
        }

    }

    public void dismiss() {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface KeyListener {

        void onKeyEvent(int keyCode, KeyEvent event);

    }

    public interface ButtonListener {

        void onLeftClick();

        void onRightClick();

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts. When the dialog is not cancelable, the
        // method returns false and leaves the key unconsumed. Otherwise it triggers the right
        // button's long-click handling, tells keyListener, dismisses the dialog and consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!cancelable) {
                return false;
            }
            rightButton.performLongClick();
            if (keyListener != null) {
                keyListener.onKeyEvent(keyCode, event);
            }
            dismiss();

            return true;
        }
        return false;
    }
}
