/*
 * Builds the warning dialog in code: a title, the message, the time, and two equal-width buttons.
 * Callers fill in the message and time through the setters before showing it. "不再提醒" sets the
 * static AccountInfo.noMoreWarn flag and closes the dialog, while "知道了" only closes it.
 */
package alert;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import g5.AccountInfo;

/** A warning the meeting server sends (with its time); "不再提醒" stops later ones for this meeting. */
public class WarnMessageDialog extends AppCompatDialog {
    private final TextView messageView;
    private final TextView timeView;

    public WarnMessageDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // These paddings and the ones below are raw pixels, not dp, so they look smaller on denser
        // screens.
        root.setPadding(48, 48, 48, 24);
        TextView title = new TextView(context);
        title.setText("提醒");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setPadding(0, 24, 0, 8);
        timeView = new TextView(context);
        timeView.setTextColor(Color.parseColor("#999999"));
        LinearLayout buttons = new LinearLayout(context);
        TextView never = new TextView(context);
        never.setText("不再提醒");
        TextView ok = new TextView(context);
        ok.setText("知道了");
        ok.setTextColor(Color.parseColor("#007AFF"));
        for (TextView b : new TextView[]{never, ok}) {
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, 30, 0, 30);
            // Width 0 with weight 1 on both buttons splits the row into two equal halves, whatever
            // the text lengths.
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        never.setOnClickListener(v -> {
            // Sets a process-wide static, so the choice lasts beyond this dialog instance.
            AccountInfo.noMoreWarn = true;
            dismiss();
        });
        ok.setOnClickListener(v -> dismiss());
        root.addView(title);
        root.addView(messageView);
        root.addView(timeView);
        root.addView(buttons);
        // A window feature must be requested before setContentView, which is why this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    public void setWarnMessage(String message) {
        messageView.setText(message);
    }

    public void setWarnTime(long time) {
        // A time of 0 or less leaves the field blank. Otherwise it shows hours and minutes in the
        // device's locale and time zone.
        timeView.setText(time > 0 ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)) : "");
    }
}
