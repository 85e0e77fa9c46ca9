package com.elsavia.basemodule.util;

import android.app.Application;

import com.elsavia.basemodule.init.OkHttpProcessor;
import com.elsavia.basemodule.net.RequestProxy;

/**
 * The modules' start-up in the merged app. The login, account, home, meeting and record API
 * classes request through net.RequestProxy, whose delegate only login's own LoginApplication set;
 * here the app sets it, next to request.RequestProxy's in MyApplication.
 */
public class AppInitializer {

    public void init(Application application) {
        RequestProxy.setDelegate(new OkHttpProcessor(application));
    }
}
