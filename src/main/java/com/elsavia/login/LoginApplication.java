/*
 * On startup it initializes MMKV storage, installs an OkHttpProcessor as the RequestProxy delegate
 * and initializes ARouter, then records itself in a static field.
 */
package com.elsavia.login;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.init.OkHttpProcessor;
import com.elsavia.basemodule.net.RequestProxy;
import com.tencent.mmkv.MMKV;

public class LoginApplication extends Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        instance = this;
    }

    private void init(){

        MMKV.initialize(this);
        RequestProxy.setDelegate(new OkHttpProcessor(this));
        ARouter.init(this);
    }
}
