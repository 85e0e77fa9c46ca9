package us.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host app's view whose content is shared into the meeting; stop ends showing it.
 */
public class MobileRTCShareView extends FrameLayout {

    private boolean sharing;

    public MobileRTCShareView(Context context) {
        super(context);
    }

    public MobileRTCShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        sharing = true;
    }

    public void stop() {
        sharing = false;
        removeAllViews();
    }

    public boolean isSharing() {
        return sharing;
    }
}
