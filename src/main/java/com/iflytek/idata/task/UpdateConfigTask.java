/*
 * Fetches one config object with a JSON POST and hands it to onConfig. run calls fetch, which
 * posts the appid and the type, reads the whole body on HTTP 200, and returns its "biz" object. A
 * null result skips onConfig. Subclasses override onConfig and call super so the listener still
 * gets the data. Any exception from the network or the JSON parsing is logged inside run and goes
 * no further.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.collector.common.net.UploadManager;
import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.util.Logging;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/** Fetches the online config of one type ("custom" for the app, "client_android" for the collector) and hands it on. */
public class UpdateConfigTask implements Runnable {
    private static final String TAG = "Collector";
    protected final Context mContext;
    private final OnlineConfigListener mListener;
    /**
     * Sent as the request's "type" field, which selects which config the server returns.
     */
    private final String mType;

    public UpdateConfigTask(Context context, OnlineConfigListener listener, String type) {
        mContext = context;
        mListener = listener;
        mType = type;
    }

    @Override
    public void run() {
        try {
            JSONObject config = fetch();
            // null comes from a non-200 status or a body without an object under "biz". In that
            // case neither the stored config nor the listener is touched.
            if (config != null) onConfig(config);
        } catch (Exception e) {
            Logging.e(TAG, "update config error " + e);
        }
    }

    protected void onConfig(JSONObject config) {
        if (mListener != null) mListener.onDataReceived(config);
    }

    private JSONObject fetch() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(UploadManager.local(CollectorConfig.CONFIG_URL)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Output must be enabled before getOutputStream is called. The body is written and closed
        // before getResponseCode reads the reply.
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        JSONObject req = new JSONObject().put("appid", CollectorConfig.APPID).put("type", mType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(req.toString().getBytes("UTF-8"));
        }
        // Any status other than 200, such as 204 or a redirect code, yields no config rather than
        // an exception.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            // Copies the body 4096 bytes at a time until read stops returning a positive count, so
            // a body of any length ends up whole in buf before parsing.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        // optJSONObject returns null when "biz" is missing or is not an object. A body that is not
        // JSON throws a JSONException, which run catches and logs.
        return new JSONObject(buf.toString("UTF-8")).optJSONObject("biz");
    }
}
