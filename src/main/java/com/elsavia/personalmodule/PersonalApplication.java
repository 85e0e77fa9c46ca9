/*
 * Application class for this module that sets up routing, key-value storage and the HTTP request
 * delegate at startup and keeps a static reference to itself.
 */
package com.elsavia.personalmodule;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.http.HttpProcessor;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.request.RequestProxy;
import com.tencent.mmkv.MMKV;

public class PersonalApplication extends Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // The static instance is assigned only after init returns, so code run during init cannot
        // read it yet.
        instance = this;
    }

    private void init() {
        ARouter.init(this);
        MMKV.initialize(this);
        initEasemob();
        RequestProxy.setDelegate(new HttpProcessor(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ARouter.openLog();
                ARouter.openDebug();
                ARouter.init(PersonalApplication.this);
            }
        }).start();
    }

    private void initEasemob(){
        Logger.error("SDK init info ","EasemobKefu 初始化");
    }
}
