/*
 * Performs GET, POST and PUT requests and image downloads over plain HttpURLConnection. Each
 * public async method starts a fresh thread that runs a synchronous helper, so callbacks run on
 * that background thread, not the caller's, and any UI work must be posted back. Every request
 * goes through applyHeaders, which adds fixed headers, the current session id from
 * UserSessionManager and any extra headers from the shared UnifiedConfig. String requests buffer
 * the whole response body in memory, close their streams, and only then report through onSuccess
 * or onError.
 */
package com.elsavia.ztapp.unified.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elsavia.ztapp.unified.common.config.UnifiedComponent;
import com.elsavia.ztapp.unified.common.config.UnifiedConfig;
import com.elsavia.ztapp.unified.common.util2.JsonUtil;
import com.elsavia.ztapp.unified.login.UserSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 纯原生 HTTP 客户端，不依赖第三方网络库。
 */
public class HttpClient {

    /**
     * Used by the text requests; both methods are called on the worker thread started by get, post
     * or put.
     */
    public interface StringCallback {
        void onSuccess(String result);

        void onError(String error);
    }

    /**
     * Receives the outcome of downloadBitmap on whatever thread ran it, which is a new thread when
     * reached through get.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);

        void onError(String error);
    }

    /**
     * Returns at once; one new thread is created per request, with no pooling or limit.
     */
    public static void get(final String url, final StringCallback callback) {
        new Thread() {
            @Override
            public void run() {
                getSync(url, callback);
            }
        }.start();
    }

    /**
     * Overload chosen by callback type: a BitmapCallback sends the request through downloadBitmap
     * instead of the text path.
     */
    public static void get(final String url, final BitmapCallback callback) {
        new Thread() {
            @Override
            public void run() {
                downloadBitmap(url, callback);
            }
        }.start();
    }

    /**
     * The body is "{}", because JsonUtil.toJson(null) serializes an empty JSONObject.
     */
    public static void postNoBody(String url, StringCallback callback) {
        post(url, JsonUtil.toJson(null), callback);
    }

    public static void post(String url, String json, StringCallback callback) {
        postAsync(url, json, "application/json", callback);
    }

    public static void put(String url, String json, StringCallback callback) {
        putAsync(url, json, "application/json", callback);
    }

    /**
     * Unlike post, this lets the caller choose Content-Type. json must be non-null, because it is
     * written straight to the request stream.
     */
    public static void postAsync(final String url, final String json,
            final String contentType, final StringCallback callback) {
        new Thread() {
            @Override
            public void run() {
                postSync(url, json, contentType, callback);
            }
        }.start();
    }

    /**
     * Blocks for up to the 10-second connect timeout plus the 10-second read timeout, reads the
     * full body, then reports through the callback.
     */
    private static void getSync(String urlValue, StringCallback callback) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        boolean success = false;
        String result = "";

        try {
            URL url = new URL(urlValue);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Headers must be set before connect, because request properties cannot be changed
            // once the connection is open.
            applyHeaders(connection);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            connection.getContentLength();

            // Only HTTP 200 counts as success. A 404, for example, reaches onError as "请求失败
            // code:404".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                // The bytes are decoded with the platform default charset, not the Charset request
                // header.
                result = outputStream.toString();
                success = true;
            } else {
                result = "请求失败 code:" + connection.getResponseCode();
            }
        } catch (IOException e) {
            // A malformed url also lands here as a MalformedURLException. getMessage can be null,
            // so onError may receive null.
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }

        // The callback runs outside the try, so an exception thrown by the callback ends the
        // worker thread uncaught.
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }

    /**
     * Same flow as getSync, except the body is written before the status is read.
     */
    private static void postSync(String urlValue, String json, String contentType,
            StringCallback callback) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        boolean success = false;
        String result = "";

        try {
            URL url = new URL(urlValue);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            applyHeaders(connection);
            // Set after applyHeaders so it overrides any Content-Type among the configured extra
            // headers.
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            // getOutputStream opens the connection implicitly, so the later connect() has no
            // further effect and every header must be set above this point.
            OutputStreamWriter writer = new OutputStreamWriter(
                    connection.getOutputStream(), StandardCharsets.UTF_8);
            // The body is always encoded as UTF-8, whatever contentType says.
            writer.write(json);
            writer.flush();

            connection.connect();
            connection.getContentLength();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                result = outputStream.toString();
                success = true;
            } else {
                result = "请求失败 code:" + connection.getResponseCode();
            }
        } catch (IOException e) {
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }

        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }

    public static void putAsync(final String url, final String json,
            final String contentType, final StringCallback callback) {
        new Thread() {
            @Override
            public void run() {
                putSync(url, json, contentType, callback);
            }
        }.start();
    }

    /**
     * Identical to postSync except that the request method is PUT.
     */
    private static void putSync(String urlValue, String json, String contentType,
            StringCallback callback) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        boolean success = false;
        String result = "";

        try {
            URL url = new URL(urlValue);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            applyHeaders(connection);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            OutputStreamWriter writer = new OutputStreamWriter(
                    connection.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(json);
            writer.flush();

            connection.connect();
            connection.getContentLength();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                outputStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                result = outputStream.toString();
                success = true;
            } else {
                result = "请求失败 code:" + connection.getResponseCode();
            }
        } catch (IOException e) {
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }

        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onError(result);
        }
    }

    /**
     * Runs on the caller's thread. Failures are printed and passed to onError. onBitmap
     * receives null when the stream cannot be decoded. No timeouts are set, unlike the string
     * requests.
     */
    public static void downloadBitmap(String url, BitmapCallback callback) {
        InputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            applyHeaders(connection);
            connection.connect();
            // For error statuses of 400 and above, getInputStream throws, and that exception is
            // handled in the catch below.
            inputStream = connection.getInputStream();
            // The callback runs inside the try, so an exception thrown from onBitmap is also
            // caught and then reported through onError.
            callback.onBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Order matters: fixed headers first, then the session id, then configured headers, so a
     * configured header with the same name replaces the earlier value.
     */
    private static void applyHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("User-Agent",
                "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("X-Platform", "Android");

        // The session id is read again for every request, so a login or logout affects the next
        // request directly.
        String sessionId = UserSessionManager.getInstance().getSessionId();
        // A null or empty id means no X-Session-Id header is sent.
        if (!TextUtils.isEmpty(sessionId)) {
            connection.setRequestProperty("X-Session-Id", sessionId);
        }

        UnifiedConfig config = UnifiedComponent.getInstance().getConfig();
        // Without a config, only the fixed headers and the session id are sent.
        if (config == null) {
            return;
        }

        HashMap<String, String> headers = config.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return;
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }
}
