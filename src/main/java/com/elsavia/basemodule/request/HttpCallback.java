package com.elsavia.basemodule.request;

import com.elsavia.basemodule.bean.ErrorBean;

/**
 * Result of a request made through RequestProxy. The processors report errors through onError;
 * callers override either onError or onFailure.
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    default void onError(ErrorBean error) {
        onFailure(error);
    }

    default void onFailure(ErrorBean error) {
    }
}
