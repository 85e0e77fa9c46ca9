/*
 * Sends one packed statistics message to the collection endpoint with a single HTTP POST, and
 * removes its cache file only after the server answers 200. A caller makes one instance per
 * message type and then calls upLoadMessage, which blocks its thread because the connect and the
 * read can each take up to ten seconds. local() rewrites the endpoint host when the backend.url
 * system property is set.
 */
package com.iflytek.collector.common.net;

import android.content.Context;

import com.iflytek.collector.common.CacheManager;
import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.collector.common.util.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Posts one packed message to DEST_URL (type in the query); the cache file is deleted once the server takes it. */
public class UploadManager {
    private static final String TAG = "Collector";
    private final Context mContext;
    /**
     * Appended to the query as type= exactly as given, with no encoding.
     */
    private final String mType;

    public UploadManager(Context context, String type) {
        mContext = context;
        mType = type;
    }

    /** With the backend.url setting (the backend stand-in), the host of the URL is replaced by it. */
    public static String local(String url) {
        String base = System.getProperty("backend.url");
        return base == null ? url : url.replaceFirst("^(https?://)?[^/]+/", base);
    }

    public boolean upLoadMessage(JSONObject msg, String cacheFile) {
        if (msg == null) return false;
        try {
            // The type goes after the rewritten URL with a leading ?, so DEST_URL must not already
            // carry a query.
            HttpURLConnection conn = (HttpURLConnection) new URL(local(CollectConfig.DEST_URL) + "?type=" + mType).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(msg.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only 200 counts as delivered; any other status, including other 2xx codes, leaves
            // the cache file in place and returns false.
            if (code == HttpURLConnection.HTTP_OK) {
                CacheManager.deleteCache(cacheFile);
                return true;
            }
            Logger.w(TAG, "upload failed, http " + code);
        } catch (Exception e) {
            Logger.w(TAG, "upload failed, kept in cache: " + e);
        }
        return false;
    }
}
