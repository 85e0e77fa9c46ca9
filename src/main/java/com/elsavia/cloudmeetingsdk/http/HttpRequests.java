/*
 * Wraps ApiService calls in fire-and-forget helpers. Each helper fetches the current service from
 * HttpClientFactory, so a changed session id triggers a rebuild first. It then enqueues the call
 * with a ResultCallback that runs on the main thread. Uploads build multipart form bodies, either
 * from a file path or from a byte array streamed by a custom RequestBody.
 */
package com.elsavia.cloudmeetingsdk.http;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpRequests {

    private static final String TAG = "f";

    private static MediaType jsonType = MediaType.parse("application/json;charset=utf-8");

    /**
     * GET 请求封装
     *
     * @param path 请求路径
     * @param map  键值对的实体
     * @param callback 请求回调
     */
    public static void getRequest(String path, Map<String, Object> map, ResultCallback callback) {
        // path goes to @Url, so an absolute URL bypasses the base URL and a relative one is
        // resolved against it; map entries become query parameters.
        Call<ApiResponse> call = HttpClientFactory.getApiService().getWithQuery(path, map);
        call.enqueue(callback);
    }

    /**
     * POST 请求（JSON body）
     *
     * @param path 请求路径
     * @param json  json字符串
     * @param callback 请求回调
     */
    public static void postJson(String path, String json, ResultCallback callback) {
        Call<ApiResponse> call = HttpClientFactory.getApiService().postJson(path, toJsonBody(json));
        call.enqueue(callback);
    }

    /**
     * 上传文件（Multipart）
     *
     * @param path      请求路径
     * @param fileKey   文件 key
     * @param params    键值对实体
     * @param fileName  文件路径
     * @param callback  回调
     */
    public static void uploadFile(String path, String fileKey, HashMap<String, String> params, String fileName, ResultCallback callback) {
        // Sent through postRaw, so the multipart body's own boundary content type is used rather
        // than a fixed JSON header.
        RequestBody fileBody = buildMultipartBody(fileKey, params, fileName);
        Call<ApiResponse> call = HttpClientFactory.getApiService().postRaw(path, fileBody);
        call.enqueue(callback);
    }

    /**
     * 上传 byte 数据
     *
     * @param path 请求路径
     * @param params 键值对实体
     * @param fileBytes 文件字节数组
     * @param callback 回调
     */
    public static void uploadBytes(String path, HashMap<String, String> params, byte[] fileBytes, ResultCallback callback) {
        RequestBody fileBody = buildFileBody(params, fileBytes);
        Call<ApiResponse> call = HttpClientFactory.getApiService().postRaw(path, fileBody);
        call.enqueue(callback);
    }

    // ========================= 私有工具方法 =========================

    private static RequestBody toJsonBody(String json) {
        return RequestBody.create(jsonType, json);
    }

    private static RequestBody buildMultipartBody(String fileKey, HashMap<String, String> params, String fileName) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must be non-null; each entry becomes a plain form field.
        for (String key : params.keySet()) {
            multipartBuilder.addFormDataPart(key, params.get(key));
        }
        // A null or missing file is skipped silently; if params is also empty,
        // MultipartBody.Builder.build throws because a multipart body needs at least one part.
        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {

                multipartBuilder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        return multipartBuilder.build();
    }

    private static RequestBody buildFileBody(HashMap<String, String> params, byte[] fileBytes) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            multipartBuilder.addFormDataPart(key, params.get(key));
        }
        // The file part is always named file, and its file name is the current milliseconds plus
        // .yuv, so two uploads in the same millisecond share a name.
        multipartBuilder.addFormDataPart("file", System.currentTimeMillis() + ".yuv", createRequestBody(MediaType.parse("application/octet-stream"), fileBytes));
        return multipartBuilder.build();
    }

    public static RequestBody createRequestBody(final MediaType mediaType, final byte[] content) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send Content-Length instead of chunked encoding.
                return content.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    Source source = Okio.source(new ByteArrayInputStream(content));
                    Buffer buf = new Buffer();
                    long readCount;
                    // Copies in reads of at most 2048 bytes; a 5000-byte array goes out as 2048,
                    // 2048 and 904 bytes before read returns -1.
                    while ((readCount = source.read(buf, 2048)) != -1) {
                        sink.write(buf, readCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
