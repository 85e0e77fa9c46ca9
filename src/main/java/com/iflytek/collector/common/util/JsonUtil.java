/*
 * Builds the JSON envelope of a statistics upload. packHeader gathers the app, SDK and device
 * fields, packAll wraps a data array under that header, and formatJson pretty-prints JSON text.
 */
package com.iflytek.collector.common.util;

import android.content.Context;
import android.os.Build;

import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.collector.common.config.Version;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** The header of a statistics batch: app, channel, sdk and device, plus the server's header params. */
    public static JSONObject packHeader(Context context, Map<String, String> headerParams) {
        try {
            JSONObject header = new JSONObject();
            header.put("appid", CollectConfig.APPID);
            header.put("channel", CollectConfig.CHANNEL);
            header.put("pkg", context.getPackageName());
            header.put("sdk_ver", Version.getVersion());
            header.put("protocol", Version.getProtocolVersion());
            header.put("os", "android");
            header.put("os_ver", Build.VERSION.RELEASE);
            header.put("model", Build.MODEL);
            if (headerParams != null) {
                // These entries go in after the fixed fields, so a header param with the same key,
                // such as model, replaces the device value.
                for (Map.Entry<String, String> e : headerParams.entrySet()) header.put(e.getKey(), e.getValue());
            }
            return header;
        } catch (JSONException e) {
            // A JSON error yields null, and packAll then simply leaves the header key out.
            return null;
        }
    }

    public static JSONObject packAll(JSONArray data, JSONObject header) {
        try {
            JSONObject all = new JSONObject();
            if (header != null) all.put("header", header);
            all.put("data", data);
            return all;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String formatJson(String json) {
        try {
            // Nested levels are indented by two spaces; text that is not a JSON object, including
            // an array, comes back unchanged.
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }
}
