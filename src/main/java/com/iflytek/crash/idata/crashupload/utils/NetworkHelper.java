/*
 * Reads the active network from ConnectivityManager to answer questions about connectivity, mobile
 * data, APN name and subtype; a null context, or any exception while fetching, counts as no
 * network.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkHelper {
    /**
     * Any exception from the system service lookup is swallowed and treated as no active network.
     */
    private static NetworkInfo active(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = context == null ? null : active(context);
        return ni != null && ni.isConnected();
    }

    /** Whether the active network is mobile data (traffic limits apply). */
    public static boolean isDataNetWorkType(Context context) {
        NetworkInfo ni = context == null ? null : active(context);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", the mobile APN name, or "none". */
    public static String getApName(Context context) {
        NetworkInfo ni = context == null ? null : active(context);
        if (ni == null) return "none";
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // A network other than wifi is named by its extra info, falling back to the type name when
        // that is empty; this path does not check isConnected.
        String name = TextUtils.isEmpty(ni.getExtraInfo()) ? ni.getTypeName() : ni.getExtraInfo();
        return name == null ? "" : name.toLowerCase();
    }

    public static String getNetSubName(Context context) {
        NetworkInfo ni = context == null ? null : active(context);
        return ni == null ? "" : ni.getSubtypeName();
    }

    /** Whether a system HTTP proxy is set. */
    public static boolean detectIfProxyExist(Context context) {
        // Ignores the context and looks only at the JVM system property http.proxyHost.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
