package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import tools.ActivityTracker;

/** The device's network as the meeting reports it: 1 Wi-Fi, 2 mobile, 0 none; its IPv4 address. */
public class NetworkUtil {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Whether the device is online (the context of the meeting screens is used). */
    public static boolean isConnected() {
        return ActivityTracker.appContext != null && getNetworkType(ActivityTracker.appContext) != 0;
    }

    /** The first IPv4 address that is not the loopback, or "". */
    public static String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
            // no interfaces: no address
        }
        return "";
    }
}
