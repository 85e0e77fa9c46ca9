/*
 * Builds a Tencent QQ SDK instance from WeChatConfig.appSecret and the application context.
 */
package com.elsavia.basemodule.bean;

import android.content.Context;

import com.elsavia.cloudmeetingsdk.wechat.WeChatConfig;
import com.tencent.tauth.Tencent;

/**
 * 注册QQ
 */

public class RegToQQ {
    /**
     * 注册到QQ平台
     */
    public static Tencent getQQApi(Context context) {
        // The application context is passed so the instance does not keep the caller's activity
        // alive.
        return Tencent.createInstance(WeChatConfig.appSecret,
                context.getApplicationContext());
    }

}
