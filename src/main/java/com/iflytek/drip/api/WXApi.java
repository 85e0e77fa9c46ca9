/*
 * Lazily builds one WeChat API object per process, registers it with the stored wxAppId and
 * returns it on every later call. Because the config is read on that first build, DripPay must be
 * initialized before the first call.
 */
package com.iflytek.drip.api;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApi {
    private static IWXAPI instance;

    private WXApi() {
    }

    public static IWXAPI getApi(Context context) {
        if (instance == null) {
            synchronized (WXApi.class) {
                if (instance == null) {
                    instance = WXAPIFactory.createWXAPI(context, null);
                    instance.registerApp(DripPay.getConfig().getWxAppId());
                }
            }
        }
        return instance;
    }
}
