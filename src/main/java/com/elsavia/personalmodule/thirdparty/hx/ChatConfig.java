/*
 * Stores chat connection settings in a private SharedPreferences file and reads them back, with a
 * fixed fallback for each key. init must run first: until then getInstance returns null, and every
 * getter reads the prefs that init opens.
 */
package com.elsavia.personalmodule.thirdparty.hx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ChatConfig {

    private static final String TAG = "b";
    private static String nicknameKey = "nickname";
    private static String tenantIdKey = "tenantId";
    private static String appKeyKey = "appkey";
    private static String customerAccountKey = "customer_account";
    private static String projectIdKey = "projectId";
    private static String prefsName = "info";

    private static ChatConfig instance = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public static ChatConfig getInstance() {
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context) {
        // Each call replaces the singleton, so a later init drops the earlier preferences handle
        // and editor.
        instance = new ChatConfig();
        instance.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        instance.editor = instance.prefs.edit();
    }

    public synchronized String getAppKey() {
        // Returns the stored value, or this fallback when the key has never been written.
        return prefs.getString(appKeyKey, "YOUR_ORG_NAME#YOUR_APP_NAME");
    }

    public synchronized String getTenantId() {
        return prefs.getString(tenantIdKey, "YOUR_TENANT_ID");
    }

    public String getCustomerAccount() {
        return prefs.getString(customerAccountKey, "YOUR_IM_USER");
    }

}
