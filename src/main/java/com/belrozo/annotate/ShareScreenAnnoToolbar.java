/*
 * Manages a floating toolbar in the system window manager, using the global app context, while the
 * screen is shared. showToolbar builds it once, the updateLayout methods re-apply its window
 * parameters, and destroy removes it. Annotation state is kept in fields and reported to the
 * listener, which can read it through isAnnotationStart. Because setAnnoToolbarVisible records the
 * value even with no toolbar, a state set before showToolbar is applied when the toolbar appears.
 */
package com.belrozo.annotate;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent;

/**
 * The floating toolbar shown over other apps while the screen is shared: an "Annotate" toggle
 * (unless annotation is hidden) and a "Stop share" button (unless hidden).
 */
public class ShareScreenAnnoToolbar {

    public interface Listener {
        void onClickStopShare();

        void onAnnoStatusChanged();
    }

    private final Listener listener;
    private final boolean hideAnnotation;
    private final boolean hideStopButton;
    private LinearLayout toolbar;
    private Button annotateButton;
    /**
     * Toggled by the Annotate button and set by the started-up and shut-down events.
     */
    private boolean annotationStart;
    /**
     * Once true, it stays true for this instance and the Annotate button does nothing.
     */
    private boolean annotationDisabled;
    private boolean annoToolbarVisible;

    public ShareScreenAnnoToolbar(Listener listener, boolean hideAnnotation, boolean hideStopButton) {
        this.listener = listener;
        this.hideAnnotation = hideAnnotation;
        this.hideStopButton = hideStopButton;
    }

    private WindowManager windowManager() {
        Context context = ZmAppContext.getGlobalContext();
        // With no global context, this returns null, and showing, updating and removing the
        // toolbar all become no-ops.
        return context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams layoutParams() {
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O, and the older phone type
        // before that.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Keeps the toolbar centred at the top of the screen.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    public void showToolbar() {
        WindowManager wm = windowManager();
        // Does nothing if the toolbar is already shown, so repeated calls never add a second
        // window.
        if (toolbar != null || wm == null) {
            return;
        }
        Context context = ZmAppContext.getGlobalContext();
        toolbar = new LinearLayout(context);
        if (!hideAnnotation) {
            annotateButton = new Button(context);
            annotateButton.setText("Annotate");
            annotateButton.setOnClickListener(v -> {
                // While annotation is disabled, a click changes nothing and the listener is not
                // told.
                if (!annotationDisabled) {
                    annotationStart = !annotationStart;
                    // The listener is notified after the toggle, so isAnnotationStart already
                    // holds the new value.
                    listener.onAnnoStatusChanged();
                }
            });
            toolbar.addView(annotateButton);
        }
        if (!hideStopButton) {
            Button stop = new Button(context);
            stop.setText("Stop share");
            stop.setOnClickListener(v -> listener.onClickStopShare());
            toolbar.addView(stop);
        }
        wm.addView(toolbar, layoutParams());
        // Re-applies the visibility recorded before the button existed.
        setAnnoToolbarVisible(annoToolbarVisible);
    }

    public void setAnnoToolbarVisible(boolean visible) {
        annoToolbarVisible = visible;
        if (annotateButton != null) {
            // Visibility is shown only as the button's selected state. The window itself stays on
            // screen.
            annotateButton.setSelected(visible);
        }
    }

    public boolean isAnnotationStart() {
        return annotationStart;
    }

    public void onAnnotateStartedUp(AnnotateStartedUpEvent event) {
        annotationStart = true;
        // The button is selected only when the annotation that started is this user's own.
        setAnnoToolbarVisible(event.isMySelfAnnotation());
    }

    public void onAnnotateShutDown() {
        annotationStart = false;
        setAnnoToolbarVisible(false);
    }

    /** Once the share stops, annotating is no longer offered. */
    public void setAnnotateDisableWhenStopShare() {
        annotationDisabled = true;
        annotationStart = false;
        if (annotateButton != null) {
            // Greys out the button as well, so the disabled state can be seen.
            annotateButton.setEnabled(false);
        }
    }

    public void updateLayoutparameter() {
        WindowManager wm = windowManager();
        if (toolbar != null && wm != null) {
            // Re-applies the same parameters, which makes the window manager lay the toolbar out
            // again after a rotation or configuration change.
            wm.updateViewLayout(toolbar, layoutParams());
        }
    }

    public void onRotated() {
        updateLayoutparameter();
    }

    public void onConfigurationChanged(Configuration configuration) {
        updateLayoutparameter();
    }

    public void destroy() {
        WindowManager wm = windowManager();
        if (toolbar != null && wm != null) {
            wm.removeView(toolbar);
        }
        // Clearing the references lets a later showToolbar build a new toolbar. The annotation
        // flags are kept.
        toolbar = null;
        annotateButton = null;
    }
}
