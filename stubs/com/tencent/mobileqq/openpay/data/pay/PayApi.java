// Stand-in for the QQ wallet open SDK's payment request; see IOpenApi.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String serialNumber, callbackScheme, tokenId, nonce, bargainorId, sig, sigType;
    public long timeStamp;

    @Override
    public boolean checkParams() {
        return appId != null && serialNumber != null && tokenId != null && bargainorId != null && sig != null;
    }
}
