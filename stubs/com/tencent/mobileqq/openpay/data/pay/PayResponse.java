// Stand-in for the QQ wallet open SDK's payment response; see IOpenApi.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    /** The serial number of the payment (PayApi.serialNumber) this answers. */
    public String serialNumber;
}
