/*
 * Creates Fragments through ARouter: each method builds a fixed route path, navigates, and casts
 * the returned object to Fragment, so callers reference no fragment class directly.
 */
package com.elsavia.basemodule.util;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteFragments {
    public static Fragment meetingRecordFragment(){
        // The path must match the one a Fragment is registered under, since the result is cast to
        // Fragment.
        return (Fragment) ARouter.getInstance()
                .build("/meeting_record/fragment/new")
                .navigation();
    }
    public static Fragment verificationFragment(){
        return (Fragment) ARouter.getInstance()
                .build("/login/verification/fragment")
                .navigation();
    }

    public static Fragment passwordFragment () {
        return (Fragment) ARouter.getInstance()
                .build("/login/password/fragment")
                .navigation();
    }

    public static Fragment personalFragment () {
        return (Fragment) ARouter.getInstance()
                .build("/personal/fragment")
                .navigation();
    }

}
