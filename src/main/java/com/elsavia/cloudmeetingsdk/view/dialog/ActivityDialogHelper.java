/*
 * Holds a weak reference to an activity, plus a title, a color resource, an offset and an enabled
 * flag. Instances come only from the static create factory.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Activity;

import androidx.annotation.ColorRes;

import com.elsavia.cloudmeetingsdk.R;

import java.lang.ref.WeakReference;

public class ActivityDialogHelper {
    /**
     * The reference is weak, so this helper does not keep the activity from being
     * garbage-collected.
     */
    private WeakReference<Activity> activityRef;

    private String title = "";

    private ActivityDialogHelper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public static ActivityDialogHelper create(WeakReference<Activity> context) {
        return new ActivityDialogHelper(context);
    }

    @ColorRes
    private int colorResId = R.color.tap_detail_color_press;

    int offset = 0;

    private boolean enabled = true;
}
