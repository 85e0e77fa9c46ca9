package com.elsavia.basemodule.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.http.HttpProcessor;
import com.elsavia.basemodule.request.RequestProxy;
import com.tencent.mmkv.MMKV;

public class BaseApplication extends Application {
    private static Application instance;
    private static boolean isInit;

    public static boolean isDebuggable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before instance is assigned, so code inside init must not rely on instance.
        init();
        instance = this;
    }

    /**
     * Subclasses that override this must call super so storage, the request delegate and the
     * router get initialised.
     */
    protected void  init(){
        MMKV.initialize(this);
        RequestProxy.setDelegate(new HttpProcessor(this));

        ARouter.init(this);
    }

}
