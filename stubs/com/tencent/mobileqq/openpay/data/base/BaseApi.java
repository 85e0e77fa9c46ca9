// Stand-in for the QQ wallet open SDK's request base; see IOpenApi.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;

    public abstract boolean checkParams();
}
