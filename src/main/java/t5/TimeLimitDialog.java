/*
 * Builds its whole layout in code: a title that starts hidden, the content text and a row of two
 * equal-width buttons, shown without a window title. A click on either button dismisses the dialog
 * and then calls onCancelClick or onConfirmClick, which subclasses override; by default they
 * forward to the Callback set here. setTitle and setButtonText show or hide their views by whether
 * the text is empty.
 */
package t5;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The meeting's time-limit notice: a text and up to two buttons (an empty text hides a button).
 * The right button confirms, the left one cancels; both close the dialog.
 */
public class TimeLimitDialog extends AppCompatDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView leftButton;
    protected final TextView rightButton;
    private Callback callback;

    public TimeLimitDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding values are raw pixels, so they look smaller on denser screens; setTextSize takes
        // sp.
        root.setPadding(48, 40, 48, 16);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        contentView = new TextView(context);
        contentView.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        leftButton = new TextView(context);
        rightButton = new TextView(context);
        rightButton.setTextColor(Color.parseColor("#007AFF"));
        for (TextView b : new TextView[]{leftButton, rightButton}) {
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, 30, 0, 30);
            // Width 0 with weight 1 splits the row evenly; when one button is gone, the other
            // takes the whole width.
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        leftButton.setOnClickListener(v -> {
            // Dismissed before the callback, so a callback that opens another dialog or finishes
            // the screen finds this one already closed.
            dismiss();
            onCancelClick();
        });
        rightButton.setOnClickListener(v -> {
            dismiss();
            onConfirmClick();
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        // Has to come before setContentView, after which window features can no longer be
        // requested.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    protected void onConfirmClick() {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    protected void onCancelClick() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides the dialog's window title to drive the custom title view; null or empty text
        // hides it.
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String left, String right) {
        leftButton.setText(left);
        leftButton.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        rightButton.setText(right);
        rightButton.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
    }

    public void setCancelOutside(boolean cancel) {
        // An outside tap cancels the dialog without going through onCancelClick, so neither
        // callback hears of it.
        setCanceledOnTouchOutside(cancel);
    }
}
