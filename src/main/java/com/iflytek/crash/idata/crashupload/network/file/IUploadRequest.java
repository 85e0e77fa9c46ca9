package com.iflytek.crash.idata.crashupload.network.file;

import java.io.OutputStream;
import java.util.Map;

/** A multipart file upload: where it goes, its body and what to do with the answer. */
public interface IUploadRequest {
    String uploadUrl();

    Map<String, String> uploadParams();

    String fileName();

    void prepareUpload();

    boolean isPrepareBody();

    String contentType();

    long contentLength();

    void writeUploadBody(OutputStream os);

    void handleResponse(int responseCode, String result, String errorMsg);
}
