package com.iflytek.idata;

import org.json.JSONObject;

/**
 * Receives the analytics online configuration.
 */
public interface OnlineConfigListener {
    void onDataReceived(JSONObject jsonObject);
}
