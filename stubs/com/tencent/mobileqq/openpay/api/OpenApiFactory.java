// Stand-in for the QQ wallet open SDK's factory; see IOpenApi. The API it gives reports QQ as not
// installed and sends nothing; handleIntent reads a pay response only from a callback intent whose
// data carries retCode, retMsg and serialNumber (what the QQ app would send; it never runs here).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            public boolean isMobileQQInstalled() { return false; }

            public boolean isMobileQQSupportApi(String api) { return false; }

            public boolean execApi(BaseApi api) { return false; }

            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri data = intent == null ? null : intent.getData();
                if (data == null || data.getQueryParameter("retCode") == null) return false;
                PayResponse response = new PayResponse();
                response.retCode = Integer.parseInt(data.getQueryParameter("retCode"));
                response.retMsg = data.getQueryParameter("retMsg");
                response.serialNumber = data.getQueryParameter("serialNumber");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
