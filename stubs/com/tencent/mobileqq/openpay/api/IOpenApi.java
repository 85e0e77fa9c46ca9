// Stand-in for the QQ wallet open SDK (com.tencent.mobileqq.openpay), which is not served on Maven
// Central and pays through the QQ app. QQ is never installed here: no payment can be made.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(BaseApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
