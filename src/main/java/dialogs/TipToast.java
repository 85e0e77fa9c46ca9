/*
 * Wraps a title-less Dialog whose only view is a TextView. create builds it on an activity,
 * setMessage changes the text, and show, dismiss and isShowing pass straight to the dialog, which
 * stays up until dismissed.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** A tip that stays on the screen until dismissed ("calling, please wait"). */
public class TipToast {
    private final Dialog dialog;
    private final TextView text;

    private TipToast(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setPadding(40, 24, 40, 24);
        // ARGB with alpha 0xCC = 204 of 255, about 80% opaque black behind the white text.
        text.setBackgroundColor(Color.parseColor("#CC000000"));
        dialog.setContentView(text);
        // getWindow can return null, hence the check. A transparent window background lets only
        // the text's own background show, and a dim amount of 0 leaves the screen behind it at
        // full brightness.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0);
        }
    }

    /**
     * The weak reference is read once, here, and the Dialog is built on whatever activity it holds
     * at that moment.
     */
    public static TipToast create(WeakReference<Activity> activityRef) {
        return new TipToast(activityRef.get());
    }

    public void setMessage(String message) {
        text.setText(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
