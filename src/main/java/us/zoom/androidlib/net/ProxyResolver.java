/*
 * Asks the default ProxySelector which proxies apply to a URL and wraps each one in a ProxyInfo.
 * getProxyString joins those strings with semicolons, or returns an empty string when the selector
 * gives nothing back.
 */
package us.zoom.androidlib.net;

import android.content.Context;

import androidx.annotation.Nullable;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * Utility class for resolving proxies for a URL.
 */
public class ProxyResolver {


    public static ProxyInfo[] getDefaultProxies(Context context) {
        // Placeholder URL used to query the default proxies.
        return getProxies(context, "http://aafxbcfyfsghwcwu");
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed url. The result is null when the
     * selector returns no proxies.
     */
    public static ProxyInfo[] getProxies(Context context, String url) {
        return selectProxies(context, URI.create(url));
    }

    public static String getProxyString(Context context, String url) {
        ProxyInfo[] proxies = getProxies(context, url);
        if (proxies == null || proxies.length == 0) {
            return "";
        }
        String s = proxies[0].toString();
        for (int i = 1; i < proxies.length; i++) {
            s = s + ";" + proxies[i].toString();
        }
        return s;
    }


    @Nullable
    private static ProxyInfo[] selectProxies(Context context, URI uri) {
        ProxySelector ps = ProxySelector.getDefault();
        List<Proxy> proxies = ps.select(uri);
        // An empty selector list becomes null, not an empty array.
        if (proxies.size() > 0) {
            ProxyInfo[] newProxies = new ProxyInfo[proxies.size()];
            for (int i = 0; i < proxies.size(); i++) {
                Proxy proxy = proxies.get(i);
                newProxies[i] = new ProxyInfo(proxy);
            }
            return newProxies;
        }
        return null;
    }
}
