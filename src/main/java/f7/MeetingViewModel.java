/*
 * Builds a focusable, wrap-content popup for the landscape toolbar, a vertical column of text rows
 * that each pass the tapped view to one ActionListener method. Rows are created once in the
 * constructor. Afterwards the setters change the header and record text, hide groups of rows or
 * block the record row. The header and record rows start with empty text until a setter fills
 * them. updateUser and setCounter both write the header, so whichever runs last decides what it
 * shows. Any dismissal is reported through onDismiss.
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
 * The tools popup of the landscape toolbar: header (chat, unread count), recording, switch camera,
 * microphone, video, screen share and feedback.
 */
public class MeetingViewModel extends PopupWindow {

    public interface ActionListener {
        void onHeaderClick(View anchor);

        void onRecordClick(View anchor);

        void onSwitchCameraClick(View anchor);

        void onMicClick(View anchor);

        void onVideoClick(View anchor);

        void onShareScreenClick(View anchor);

        void onFeedbackClick(View anchor);

        void onDismiss();
    }

    private final TextView headerView, recordView, cameraView, micView, videoView;
    private boolean loading, aiEntryEnabled;

    public MeetingViewModel(Context context, ActionListener listener) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        headerView = item(root, listener::onHeaderClick, "");
        // loading is read at tap time, so setLoading works on the already-built row.
        recordView = item(root, v -> { if (!loading) listener.onRecordClick(v); }, "");
        cameraView = item(root, listener::onSwitchCameraClick, "切换摄像头");
        micView = item(root, listener::onMicClick, "麦克风");
        videoView = item(root, listener::onVideoClick, "视频");
        item(root, listener::onShareScreenClick, "共享屏幕");
        item(root, listener::onFeedbackClick, "意见反馈");
        setOutsideTouchable(true);
        setOnDismissListener(listener::onDismiss);
    }

    /** The member the menu is about, shown in its header. */
    public void updateUser(String user) {
        headerView.setText(user);
    }

    /**
     * Rows are appended to root in call order, which fixes their order on screen; the
     * constructor's calls set that order.
     */
    private static TextView item(LinearLayout root, View.OnClickListener click, String text) {
        TextView t = new TextView(root.getContext());
        t.setPadding(40, 24, 40, 24);
        t.setTextColor(Color.parseColor("#333333"));
        t.setText(text);
        t.setOnClickListener(click);
        root.addView(t);
        return t;
    }

    public void setCounter(int counter) {
        // With a count of 3 the header shows the chat label followed by " 3"; 0 or any negative
        // count shows the label alone.
        headerView.setText(counter > 0 ? "聊天 " + counter : "聊天");
    }

    /** compact: the camera, microphone and video entries are left out. */
    public void setCompact(boolean compact) {
        // One visibility value for all three rows; GONE takes them out of the layout, so the
        // wrap-content popup shrinks instead of leaving gaps.
        int v = compact ? View.GONE : View.VISIBLE;
        cameraView.setVisibility(v);
        micView.setVisibility(v);
        videoView.setVisibility(v);
    }

    public void setRecordText(String text) {
        recordView.setText(text);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        recordView.setEnabled(!loading);
    }

    /** Only the host records. */
    public void setHostMode(boolean host) {
        // Only visibility changes here; loading and the enabled state are kept, so a row shown
        // again keeps its earlier blocked or unblocked state.
        recordView.setVisibility(host ? View.VISIBLE : View.GONE);
    }

    public void setAiEntryEnabled(boolean enabled) {
        this.aiEntryEnabled = enabled;
    }
}
