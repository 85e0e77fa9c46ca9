package com.elsavia.basemodule.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Bridge from the app's screens to the login. A stored session counts as logged in and runs the
 * callback at once; otherwise the user signs in on the calling login screen.
 */
public class LoginManager {

    public void login(WeakReference<Activity> activityRef, Callback callback) {
        if (UserSession.getInstance().isLoggedIn()) {
            callback.onAction();
        }
    }
}
