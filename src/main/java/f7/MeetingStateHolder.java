/*
 * Builds a focusable, wrap-content popup menu as a vertical white column of text rows, each row
 * forwarding its click to one MenuListener method. The constructor creates every row once;
 * afterwards the setters only change the text of the role, counter and record rows, which start
 * empty, or block the record row. While loading is true, record clicks are swallowed, so callers
 * wrap a pending record request in setLoading(true) and setLoading(false). Any way the popup
 * closes is reported through onDismiss.
 */
package f7;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of the meeting toolbar: the recording entry (its label, the attendee count and
 * the role shown above it), camera, share, feedback and more.
 */
public class MeetingStateHolder extends PopupWindow {

    public interface MenuListener {
        void onFeedbackClick(View v);

        void onRecordClick(View v);

        void onCameraClick(View v);

        void onShareClick(View v);

        void onMoreClick(View v);

        void onClose();

        void onDismiss();
    }

    private final TextView roleView, recordView, counterView;
    private boolean loading, flag, whiteBoardShowing;

    public MeetingStateHolder(Context context, MenuListener listener) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Role and counter rows get a null click handler, so taps on them reach no listener
        // method.
        roleView = item(root, null);
        counterView = item(root, null);
        // The lambda reads loading when the row is tapped, not when it is built, so a later
        // setLoading takes effect without rebuilding the row.
        recordView = item(root, v -> { if (!loading) listener.onRecordClick(v); });
        item(root, listener::onCameraClick).setText("摄像头");
        item(root, listener::onShareClick).setText("共享屏幕");
        item(root, listener::onFeedbackClick).setText("意见反馈");
        item(root, listener::onMoreClick).setText("更多");
        // Dismissing here also fires the onDismiss listener set below, so this row's listener
        // hears onDismiss as well as onClose.
        item(root, v -> { dismiss(); listener.onClose(); }).setText("关闭");
        setOutsideTouchable(true);
        setOnDismissListener(listener::onDismiss);
    }

    /**
     * Appends a padded, dark-gray text row to the end of root, so rows appear top to bottom in the
     * order item is called.
     */
    private static TextView item(LinearLayout root, View.OnClickListener click) {
        TextView t = new TextView(root.getContext());
        t.setPadding(40, 24, 40, 24);
        t.setTextColor(Color.parseColor("#333333"));
        t.setOnClickListener(click);
        root.addView(t);
        return t;
    }

    public void setCounter(int counter) {
        // Plain decimal text with no range check: 12 shows "12", and a negative count shows with
        // its minus sign.
        counterView.setText(String.valueOf(counter));
    }

    public void setLabel(String label) {
        recordView.setText(label);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Disabling the row and setting the field checked in its click lambda both stop record
        // taps while loading.
        recordView.setEnabled(!loading);
    }

    public void setRoleText(String role) {
        roleView.setText(role);
    }

    /** Whether the whiteboard is shown (the menu's share entry then stands for it). */
    public void setWhiteBoardShowing(boolean showing) {
        whiteBoardShowing = showing;
    }

    /** flag: the AI entry is offered. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
