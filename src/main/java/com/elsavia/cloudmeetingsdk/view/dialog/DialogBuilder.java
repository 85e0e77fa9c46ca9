/*
 * Holds defaults for a dialog (empty title, a press color resource, style 0, cancelable) and can
 * be made only through the static create factory.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Activity;

import com.elsavia.cloudmeetingsdk.R;

import java.lang.ref.WeakReference;

public class DialogBuilder {

    /**
     * Weak, so the builder does not keep the activity from being collected.
     */
    private WeakReference<Activity> activityRef;
    private String title = "";
    private int pressColor = R.color.tap_detail_color_press;
    int style = 0;
    private boolean cancelable = true;

    private DialogBuilder(WeakReference<Activity> activityReference) {
        activityRef = activityReference;
    }

    public static DialogBuilder create(WeakReference<Activity> activityRef) {
        return new DialogBuilder(activityRef);
    }
}
