/*
 * Application subclass whose onCreate and init only forward to BaseApplication, so all startup
 * work lives there.
 */
package com.elsavia.meetingmodule;

import com.elsavia.basemodule.base.BaseApplication;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void init() {
        super.init();
    }
}
