package popup;

import android.view.View;
import android.widget.PopupWindow;

/** A popup holding the meeting's information view (MeetingInfoView). */
public class MeetingInfoPopupWindow extends PopupWindow {

    public MeetingInfoPopupWindow(View infoView) {
        super(infoView);
    }

    public View getInfoView() {
        return getContentView();
    }
}
