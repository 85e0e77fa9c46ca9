/*
 * Writes a fetched config object into the system-config preferences, then passes it on.
 * UpdateConfigTask.run fetches the object and calls onConfig. This override stores every key,
 * records the check time in the state preferences, and then calls the parent so the listener still
 * receives the same object.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.DataStorage;
import com.iflytek.idata.OnlineConfigListener;

import java.util.Iterator;

import org.json.JSONObject;

/** The collector's own config (intervals, header params, realtime events): stored for the next init. */
public class SystemConfigUpdateTask extends UpdateConfigTask {

    public SystemConfigUpdateTask(Context context, OnlineConfigListener listener, String type) {
        super(context, listener, type);
    }

    @Override
    protected void onConfig(JSONObject config) {
        SharedPreferences.Editor editor = DataStorage.getSysConfigSp(mContext).edit();
        for (Iterator<String> it = config.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = config.opt(key);
            // Numbers are stored as long, so 1.5 is stored as 1. Every other value, including
            // nested objects and arrays, is stored as its string form, and JSONObject.NULL becomes
            // the text "null".
            if (value instanceof Number) editor.putLong(key, ((Number) value).longValue());
            else editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background. The keys are committed together, after the loop has
        // visited all of them.
        editor.apply();
        DataStorage.getStateSp(mContext).edit().putLong("last_check_time", System.currentTimeMillis()).apply();
        // Calling super keeps the listener notified. Without this call, a listener registered on
        // this task would never receive the config.
        super.onConfig(config);
    }
}
