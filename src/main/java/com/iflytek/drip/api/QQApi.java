/*
 * Lazily builds one QQ open-pay API object per process with double-checked locking and returns it
 * on every later call. The first call's context and the stored qqAppId fix it, so DripPay must
 * already be initialized.
 */
package com.iflytek.drip.api;

import android.content.Context;

import com.iflytek.drip.DripPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public class QQApi {
    private static IOpenApi instance;

    private QQApi() {
    }

    public static IOpenApi getApi(Context context) {
        if (instance == null) {
            synchronized (QQApi.class) {
                if (instance == null) {
                    instance = OpenApiFactory.getInstance(context, DripPay.getConfig().getQqAppId());
                }
            }
        }
        return instance;
    }
}
