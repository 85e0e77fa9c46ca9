/*
 * Builds a popup of six labelled switches stacked in a white vertical layout: three report user
 * changes to SettingsListener and three only display meeting states. Callers push meeting state in
 * through the set methods, which go through set() so the change listeners stay quiet. setHostMode
 * chooses which rows show, and setLandscape sets the panel's width.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;

/** The meeting's settings panel: mute all, show the title, screen watermark (the last two for the host). */
public class SettingsDialog extends PopupWindow {

    public interface SettingsListener {
        void onShowChanged(boolean isShown);

        void onSwitchMuteAll(boolean is);

        void onSwitchShowTitle(boolean isShow);

        void onSwitchScreenWatermark(boolean isShow);
    }

    private final Switch muteAll, showTitle, watermark, trans, waitingRoom, locked;
    /**
     * True only inside set(); while it is true, the wrapper made in item() drops change callbacks.
     */
    private boolean setting;

    public SettingsDialog(Context context, SettingsListener listener) {
        // The final true makes the popup focusable, so it takes input while shown.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        muteAll = item(root, "全体静音", (b, on) -> listener.onSwitchMuteAll(on));
        showTitle = item(root, "显示会议名称", (b, on) -> listener.onSwitchShowTitle(on));
        watermark = item(root, "屏幕水印", (b, on) -> listener.onSwitchScreenWatermark(on));
        // states the meeting reports; they are switched elsewhere, so these rows only show them
        trans = item(root, "同声传译", (b, on) -> { });
        waitingRoom = item(root, "等候室", (b, on) -> { });
        locked = item(root, "锁定会议", (b, on) -> { });
        trans.setEnabled(false);
        waitingRoom.setEnabled(false);
        locked.setEnabled(false);
        setOutsideTouchable(true);
        // Only hiding is reported from here: every dismiss, however it is caused, calls
        // onShowChanged(false).
        setOnDismissListener(() -> listener.onShowChanged(false));
    }

    private Switch item(LinearLayout root, String text, CompoundButton.OnCheckedChangeListener l) {
        Switch s = new Switch(root.getContext());
        s.setText(text);
        s.setPadding(40, 24, 40, 24);
        // only the user's switching is reported, not the states set from the meeting
        s.setOnCheckedChangeListener((b, on) -> { if (!setting) l.onCheckedChanged(b, on); });
        root.addView(s);
        return s;
    }

    private void set(Switch s, boolean on) {
        // setChecked calls the change listener synchronously when the state really changes, so
        // raising the flag around it keeps a meeting update from being echoed back to
        // SettingsListener as a user action.
        setting = true;
        s.setChecked(on);
        setting = false;
    }

    public void setMuteAllChecked(boolean on) {
        set(muteAll, on);
    }

    public void setShowTitleChecked(boolean on) {
        set(showTitle, on);
    }

    public void setWatermarkChecked(boolean on) {
        set(watermark, on);
    }

    public void setSwitchState(boolean on) {
        set(trans, on);
    }

    public void setWaitingRoomEnabled(boolean on) {
        set(waitingRoom, on);
    }

    public void setMeetingLocked(boolean on) {
        set(locked, on);
    }

    public void setHostMode(boolean host) {
        // Non-hosts lose the title and watermark rows, and GONE also frees the space those rows
        // took. Mute all and the three display rows stay.
        showTitle.setVisibility(host ? android.view.View.VISIBLE : android.view.View.GONE);
        watermark.setVisibility(host ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** In landscape the panel takes half the width. */
    public void setLandscape(boolean landscape) {
        // For example, a 2400 px wide display gives a 1200 px panel. A new width on a popup that
        // is already showing applies on its next show or update.
        setWidth(landscape ? getContentView().getResources().getDisplayMetrics().widthPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
