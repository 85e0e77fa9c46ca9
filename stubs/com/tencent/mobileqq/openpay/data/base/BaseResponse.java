// Stand-in for the QQ wallet open SDK's response base; see IOpenApi.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;
}
