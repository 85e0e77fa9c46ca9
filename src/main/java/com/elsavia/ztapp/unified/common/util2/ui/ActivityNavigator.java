package com.elsavia.ztapp.unified.common.util2.ui;

import android.app.Activity;
import android.content.Intent;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.ui.login.NormalLoginNewActivity;
import com.elsavia.ztapp.unified.ui.login.OneKeyLoginActivity;

/**
 * Page switches of the unified login: a page opens sliding in from the right and closes sliding
 * out to the right.
 */
public class ActivityNavigator {

    public static void applyOpenTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.unified_toggle_in_right_to_left, R.anim.unified_toggle_out_right_to_left);
    }

    /** Called right after finish(). */
    public static void applyCloseTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.unified_toggle_in_left_to_right, R.anim.unified_toggle_out_left_to_right);
    }

    public static void launchActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        applyOpenTransition(activity);
    }

    public static void startForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
        applyOpenTransition(activity);
    }

    /** To the SMS/password page (its login callback is set by the caller). */
    public static void openNormalLogin(Activity activity) {
        launchActivity(activity, NormalLoginNewActivity.class);
    }

    /** The carrier has the phone number ready: switch to the one-key page, keeping the callback. */
    public static void handleOneKeyLoginSuccess(Activity activity) {
        if (NormalLoginNewActivity.getLoginCallback() != null) {
            OneKeyLoginActivity.setLoginCallback(NormalLoginNewActivity.getLoginCallback());
        }
        activity.startActivity(new Intent(activity, OneKeyLoginActivity.class));
        activity.overridePendingTransition(0, 0);
    }
}
