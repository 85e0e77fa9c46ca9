/*
 * Pairing request that posts to a path under a base URL, both given by the caller.
 */
package com.elsavia.personalmodule.a;

import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.net.ResponseCallback;

public interface PairRequestApi {
    void bindWithParams(String baseUrl, String url, ResponseCallback<BaseResponse2> callback);
}
