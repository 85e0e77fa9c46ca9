/*
 * Creates fragments of other modules through ARouter paths without referencing their classes. Each
 * method casts the navigation result, so the target registered under each path must be a Fragment.
 */
package com.elsavia.basemodule.util;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 创建Fragment的工厂类
 */
public class FragmentFactory {

    public static Fragment newMeetingRecordFragment() {
        return (Fragment) ARouter.getInstance().build("/meeting_record/fragment/new").navigation();
    }

    public static Fragment newVerificationFragment(){
        return (Fragment)ARouter.getInstance().build("/login/verification/fragment").navigation();
    }

    public static Fragment newPasswordFragment(){
        return (Fragment)ARouter.getInstance().build("/login/password/fragment").navigation();
    }

    public static Fragment newPersonalFragment(){
        return (Fragment)ARouter.getInstance().build("/personal/fragment").navigation();
    }

}
