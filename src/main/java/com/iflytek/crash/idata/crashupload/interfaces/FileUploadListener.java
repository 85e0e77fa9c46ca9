package com.iflytek.crash.idata.crashupload.interfaces;

/** Result of a file upload. */
public interface FileUploadListener {
    void onSuccess(String response);

    void onFailure(int statusCode, String response);
}
