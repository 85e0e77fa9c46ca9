/*
 * Returns a Tencent API instance for a fixed app id, bound to the application context.
 */
package com.elsavia.meetingrecordmodule.util;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class QQApiHelper {
    public static Tencent getQQApi(Context context) {
        return Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }
}
