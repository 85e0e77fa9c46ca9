/*
 * Reports on connectivity: the active network's type and state through ConnectivityManager, and
 * whether any usable interface exists through NetworkInterface. The first three checks share the
 * private active() helper, which turns lookup errors into null, and each of them treats null as no
 * network.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {
    private static NetworkInfo active(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isWifiNetworkType(Context context) {
        NetworkInfo ni = active(context);
        // A Wi-Fi network that is still connecting counts as false.
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The active network's type name (with its subtype when withSub), "none" without one. */
    public static String getApnType(Context context, boolean withSub) {
        NetworkInfo ni = active(context);
        if (ni == null) return "none";
        String sub = ni.getSubtypeName();
        // Type MOBILE with subtype LTE gives MOBILE_LTE; a null or empty subtype, or withSub
        // false, gives MOBILE alone.
        return withSub && sub != null && !sub.isEmpty() ? ni.getTypeName() + "_" + sub : ni.getTypeName();
    }

    public static String getAllNetworkInfoStr(Context context) {
        NetworkInfo ni = active(context);
        // Gives text such as [WIFI:CONNECTED].
        return ni == null ? "[none]" : "[" + ni.getTypeName() + ":" + ni.getState() + "]";
    }

    /** Whether any network interface other than loopback (and the IMS ones) is up. */
    public static boolean isNetworkAvailableWithoutIMS() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Interfaces whose names start with ims are skipped, so a device whose only live
                // interfaces are those counts as offline.
                if (ni.isUp() && !ni.isLoopback() && !ni.getName().startsWith("ims")) return true;
            }
        } catch (Exception e) {
            // none
        }
        return false;
    }
}
