// Stand-in for the QQ wallet open SDK's factory; see IOpenApi. The API it gives reports QQ as not
// installed, sends nothing and receives no response.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            public boolean isMobileQQInstalled() { return false; }

            public boolean isMobileQQSupportApi(String api) { return false; }

            public boolean execApi(BaseApi api) { return false; }

            public boolean handleIntent(Intent intent, IOpenApiListener listener) { return false; }
        };
    }
}
