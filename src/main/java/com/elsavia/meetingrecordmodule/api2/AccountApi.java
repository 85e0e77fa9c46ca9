/*
 * Callback-based contract for fetching the fee type and the account detail as BaseResponse2.
 */
package com.elsavia.meetingrecordmodule.api2;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

public interface AccountApi {
    void getFeeType(ResponseCallback<BaseResponse2> callback);

    void getAccountDetail(ResponseCallback<BaseResponse2> callback);
}
