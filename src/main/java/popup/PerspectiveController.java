/*
 * Builds a bottom-anchored, full-width dialog of three centred text rows and routes each tap to
 * one of two listener kinds. When both are set, OnActionListener takes precedence over
 * LeaveListener. Leave goes to onLeave, cancel to onCancel or onStay, and the end row only to
 * OnActionListener, so with only a LeaveListener the end row does nothing. Apart from cancel with
 * no listener set, the row handlers do not dismiss the dialog; listeners close it themselves.
 * showDialog sets the end row's visibility before each show.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The leave sheet at the bottom of the meeting screen: "leave the meeting", for the host also "end
 * the meeting for everyone", and cancel.
 */
public class PerspectiveController extends AppCompatDialog {

    /** The meeting screen's listener: cancel, leave, or end the meeting. */
    public interface OnActionListener {
        void onCancel(View view);

        void onLeave(View view);

        void onEnd(View view);
    }

    /** The waiting room's listener: cancel, leave, or stay. */
    public interface LeaveListener {
        void onCancel(View v);

        void onLeave(View v);

        void onStay(View v);
    }

    private final TextView endView;
    private OnActionListener actionListener;
    private LeaveListener leaveListener;

    public PerspectiveController(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView leave = item(activity, "离开会议", "#333333");
        endView = item(activity, "结束会议", "#FF3B30");
        TextView cancel = item(activity, "取消", "#333333");
        root.addView(leave);
        root.addView(endView);
        root.addView(cancel);
        // OnActionListener is checked first, so setting it makes the LeaveListener unreachable for
        // this row.
        leave.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onLeave(v);
            } else if (leaveListener != null) {
                leaveListener.onLeave(v);
            }
        });
        endView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onEnd(v);
            }
        });
        cancel.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancel(v);
            } else if (leaveListener != null) {
                // For the waiting room, the cancel row means staying; LeaveListener.onCancel is
                // kept for the dialog being cancelled.
                leaveListener.onStay(v);
            } else {
                // The dialog closes itself only when no listener is set.
                dismiss();
            }
        });
        // Runs when the dialog is cancelled, for example with the back key, but not on a plain
        // dismiss(); no view exists then, so null is passed.
        setOnCancelListener(d -> {
            if (actionListener != null) {
                actionListener.onCancel(null);
            } else if (leaveListener != null) {
                leaveListener.onCancel(null);
            }
        });
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Applied after setContentView so the sheet spans the screen width at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView item(Activity activity, String text, String color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        return view;
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setLeaveListener(LeaveListener listener) {
        leaveListener = listener;
    }

    /** Shows the sheet; only a host can end the meeting for everyone. */
    public void showDialog(Activity activity, boolean isHost) {
        // GONE removes the end row's space for non-hosts, and setting it before each show keeps
        // the sheet in step with the current role.
        endView.setVisibility(isHost ? View.VISIBLE : View.GONE);
        show();
    }
}
