/*
 * Receives a request's outcome: the decoded body, or an ErrorBean.
 */
package com.elsavia.basemodule.net;

import com.elsavia.basemodule.bean.ErrorBean;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onError(ErrorBean error);
}
