/*
 * Declares a single request for a URL, whose outcome is reported through an OkHttp Callback.
 */
package com.elsavia.personalmodule.thirdparty.hx.model;

import okhttp3.Callback;

public interface ChatModel {

    void request(String url, Callback callback);
}
