/*
 * Subclass of BaseApplication whose onCreate only calls the superclass version.
 */
package com.elsavia.meetingrecordmodule;

import com.elsavia.basemodule.base.BaseApplication;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
