package com.elsavia.ztapp.unified.common.util2.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Toast;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.config.UnifiedComponent;

/**
 * Toasts of the unified login. Each factory returns the toast unshown; callers call show().
 */
public class ToastUtils {

    private static Context context() {
        return UnifiedComponent.getInstance().getContext();
    }

    public static Toast makeToast(String text) {
        return Toast.makeText(context(), text, Toast.LENGTH_SHORT);
    }

    /** A toast raised by yOffset pixels above the bottom. */
    public static Toast makeToast(String text, int duration, float yOffset) {
        Toast toast = Toast.makeText(context(), text, duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) yOffset);
        return toast;
    }

    /** Login, registration or binding could not be completed. */
    public static Toast errorToast() {
        return makeToast(AppResources.getString(R.string.unified_toast_login_failed));
    }

    /** The agreement checkbox is not ticked. */
    public static Toast agreementToast() {
        return makeToast(AppResources.getString(R.string.unified_toast_agree_privacy));
    }

    public static Toast createNetworkErrorToast() {
        return makeToast(AppResources.getString(R.string.unified_toast_network_error));
    }

    public static Toast createBackgroundToast(String text) {
        return makeToast(text);
    }

    /** Typeface of the one-key login page's button text. */
    public static Typeface getDefaultStyle() {
        return Typeface.DEFAULT;
    }
}
