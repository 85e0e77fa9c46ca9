/*
 * Gets one outcome per request: the body, or a bare onError.
 */
package com.elsavia.cloudmeetingsdk.net;

public interface ResultCallback<T> {

    void onSuccess(T body);

    void onError();

}
