/*
 * Sends an IUploadRequest synchronously over HttpURLConnection and reduces the outcome to a (code,
 * text) pair. startRequest checks the URL and calls prepareUpload. It then opens a POST with the
 * request's own content type and length, lets the request write its body, and reads the reply.
 * performUploadSyn returns only the text. performUploadSynWithListener passes the pair to the
 * request's handleResponse, with the text as the result on HTTP 200 and as the error message
 * otherwise.
 */
package com.iflytek.crash.idata.crashupload.network.file;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.crash.idata.crashupload.network.http.NetworkError;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadNetwork {

    private static final String TAG = "FileUploadNetwork";

    /**
     * Platform line separator, used to rejoin response lines.
     */
    private static String NEW_LINE = System.getProperty("line.separator");

    /**
     * Returns the body on HTTP 200, otherwise the status message or a local error message; the
     * code is dropped, so the return value alone does not show success.
     */
    public static String performUploadSyn(IUploadRequest uploadRequest) throws IllegalArgumentException {
        if (uploadRequest == null) {
            return null;
        }

        Pair<Integer, String> result = startRequest(uploadRequest);

        if (result != null) {
            return result.second;
        }

        return null;
    }

    /**
     * Reports through uploadRequest.handleResponse instead of returning a value: an empty URL
     * gives 801703 before any preparation, and anything thrown gives NETWORK_EXCEPTION with the
     * throwable's message.
     */
    public static void performUploadSynWithListener(IUploadRequest uploadRequest) {
        try {
            String url = uploadRequest.uploadUrl();
            if (TextUtils.isEmpty(url)) {
                uploadRequest.handleResponse(801703, null, "can't get upload url");
                return;
            }

            Pair<Integer, String> result = startRequest(uploadRequest);

            if (result != null) {
                // result.first is an Integer; comparing it with an int unboxes it, so the values
                // are compared.
                if (result.first == HttpURLConnection.HTTP_OK) {
                    uploadRequest.handleResponse(result.first, result.second, null);
                } else {
                    uploadRequest.handleResponse(result.first, null, result.second);
                }
            } else {
                uploadRequest.handleResponse(NetworkError.HTTP_DATA_EMPTY, null, "resp is null");
                if (LogX.isDebugable()) {
                    LogX.d(TAG, "uplaod failure!");
                }
            }
        } catch (Throwable ex) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, ex.getMessage(), ex);
            }
            uploadRequest.handleResponse(NetworkError.NETWORK_EXCEPTION, null, ex.getMessage());
        }
    }

    /**
     * Local codes: 801706 for an empty URL, and 801702 when preparation fails or the connection
     * throws. Otherwise the HTTP status comes back with the body on 200 or the status message.
     */
    private static Pair<Integer, String> startRequest(IUploadRequest uploadRequest) {
        if (uploadRequest == null) {
            throw new IllegalArgumentException("uploadRequest can't be null or empty!");
        }

        String url = uploadRequest.uploadUrl();
        if (TextUtils.isEmpty(url)) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "url is empty! " + uploadRequest + ">");
            }
            return new Pair<Integer, String>(801706, "url is empty");
        }

        // Must come before the headers below, since contentLength is 0 until the body is prepared.
        uploadRequest.prepareUpload();

        if (!uploadRequest.isPrepareBody()) {
            if (LogX.isDebugable()) {
                LogX.e(TAG, "request couldn't be prepared!check upload params!");
            }
            return new Pair<Integer, String>(801702, "request couldn't be prepared!check upload params!");
        }

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read timeouts of 10 seconds each.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", uploadRequest.contentType());
            conn.setRequestProperty("Content-Length", String.valueOf(uploadRequest.contentLength()));

            os = conn.getOutputStream();
            // The whole body is written before getResponseCode, which completes the request and
            // waits for the status.
            uploadRequest.writeUploadBody(os);

            int responseCode = conn.getResponseCode();

            String result = null;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                result = getTextFromIntputStream(is);
                return new Pair<Integer, String>(responseCode, result);
            } else {
                String responseMessage = conn.getResponseMessage();
                if (LogX.isDebugable()) {
                    LogX.i(TAG, "upload file failure! respond code <" + responseCode + "> ," + "msg <" + responseMessage + ">");
                }
                return new Pair<Integer, String>(responseCode, responseMessage);
            }
        } catch (Exception ex) {
            if (LogX.isDebugable()) {
                LogX.d(TAG, ex.getMessage(), ex);
            }
            return new Pair<Integer, String>(801702, ex.getMessage());
        } finally {
            // Runs on every path, including the returns inside try, so the streams are closed and
            // the connection dropped.
            if (is != null) {
                IOUtils.closeQuietly(is);
            }
            if (os != null) {
                IOUtils.closeQuietly(os);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads lines with the platform default charset and appends NEW_LINE after each one, the last
     * included, so the original line endings are replaced. Returns null for a null stream or a
     * read error.
     */
    private static String getTextFromIntputStream(InputStream inputStream) {
        if (inputStream != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(NEW_LINE);
                }
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }


}
