/*
 * Resolves the host of a URL to an IP, first through the app's HttpDNS hook and otherwise through
 * system DNS. getUrlServerIp returns the IP together with a flag that tells whether it came from
 * HttpDNS. BasicNetwork uses that flag to decide whether to connect by IP.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HttpUtil {

    public HttpUtil() {
    }

    private static String getIpByHostUseHttpDns(String host) {
        Context context = AppEnvironment.getInstance().getContext();
        if (context != null) {
            // HttpDNS is skipped whenever a proxy is detected, which leaves resolution to system
            // DNS.
            if (NetworkHelper.detectIfProxyExist(context)) {
                return null;
            }
        }

        DataInterfaceAdapter dataInterface = AppEnvironment.getInstance().getStatsDataInterface();
        // With no data interface registered in AppEnvironment, there is no HttpDNS either.
        if (dataInterface == null) {
            return null;
        }
        return dataInterface.getIpByHost(host);
    }

    /**
     * 
     * 获取url中域名解析的ip
     * 
     * @param url
     */
    public static Pair<String, Boolean> getUrlServerIp(String url) {
        long startTime = System.currentTimeMillis();
        // A null URL returns null instead of a Pair.
        if (url == null) {
            return null;
        }
        String tmpParseUrl = url;
        if (tmpParseUrl.contains("http://")) {
            tmpParseUrl = tmpParseUrl.replaceAll("http://", "");
        }
        if (tmpParseUrl != null && tmpParseUrl.contains("https://")) {
            tmpParseUrl = tmpParseUrl.replaceAll("https://", "");
        }
        String[] urlParts = null;
        if (tmpParseUrl != null) {
            urlParts = tmpParseUrl.split("/");
        }
        String serverIp = null;
        boolean deliverIpFromHttpDns = false;
        if (null != urlParts && urlParts.length > 0) {
            String host = urlParts[0];
            String ipFromHttpDns = getIpByHostUseHttpDns(host);
            if(!TextUtils.isEmpty(ipFromHttpDns)) {
                serverIp = ipFromHttpDns;
                deliverIpFromHttpDns = true;
                if (LogX.isDebugable()) {
                    LogX.r("HttpUtil", "host:" + host + "  's ip with httpdns: "+ ipFromHttpDns + "  cost:" + (System.currentTimeMillis() - startTime));
                }
            }else {
                InetAddress inetAddress = null;
                try {
                    // An unknown host leaves serverIp null, and the Pair is still returned, with
                    // flag false.
                    inetAddress = InetAddress.getByName(urlParts[0]);
                } catch (UnknownHostException e1) {
                }
                if (inetAddress != null) {
                    serverIp = inetAddress.getHostAddress();
                }
            }
        }
        if (LogX.isDebugable()) {
            LogX.r("HttpUtil", "url:" + url + ", server ip:" + serverIp + ", from httpdns: "+ deliverIpFromHttpDns + " , get server ip cost:" + (System.currentTimeMillis() - startTime));
        }
        // The flag is true only when the IP came from HttpDNS; a system DNS result returns false.
        return Pair.create(serverIp, deliverIpFromHttpDns);
    }
}
