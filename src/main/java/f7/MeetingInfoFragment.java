package f7;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The meeting's information panel (MeetingInfoView) as a popup over the meeting screen. */
public class MeetingInfoFragment extends PopupWindow {

    public MeetingInfoFragment(Activity activity, View content) {
        super(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }
}
