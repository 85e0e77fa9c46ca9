package com.elsavia.cloudmeetingsdk.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApiFactory {

    public static IWXAPI createApi(Context context) {
        return WXAPIFactory.createWXAPI(context, WeChatConfig.appId);
    }
}
