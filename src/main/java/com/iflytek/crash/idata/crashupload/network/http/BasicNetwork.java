/*
 * Runs a blocking HTTP POST for a BaseRequest and returns the response body, following 301/302
 * redirects and, when HttpDNS supplies an IP, connecting by IP. performRequest loops: each pass
 * resolves the current URL, opens a connection (through the static proxy when one is set), writes
 * the body and reads the status. A 200 with a non-empty body ends the loop, a redirect stores the
 * Location in the request and repeats, and any other status throws. Listener callbacks mark each
 * stage, and every failure reaches the caller as a NetworkError.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.io.IOUtils;

import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

public class BasicNetwork {
    public static final int CONNECT_TIMEOUT_MILLS = 30000;
    private static final String TAG = "BasicNetwork";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Shared by all requests in the process; while it is non-null, every new connection goes
     * through this HTTP proxy, with a Proxy-Authorization header when authStr is set.
     */
    private static ProxyServer mProxyServer;

    /**
     * Copies the stream in 1024-byte chunks; a stream that ends at once yields a zero-length
     * array, which the caller treats as an error.
     */
    private static byte[] getByteFromStream(BaseRequest request, InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
            // Uses the request's flag so that onResponseStart fires just before the first chunk is
            // stored and not again.
            if (!request.hasReadFirstBuffer()) {
                request.setHasReadFirstBuffer();
                ResponseListener listener = request.getResponseLister();
                if (listener != null) {
                    listener.onResponseStart(request);
                }
            }
            bos.write(buffer, 0, length);
        }
        IOUtils.closeQuietly(bos);
        IOUtils.closeQuietly(inputStream);
        return bos.toByteArray();
    }

    public static byte[] performRequest(BaseRequest request) throws NetworkError {
        ResponseListener listener = request.getResponseLister();
        if (listener != null) {
            listener.onRequestStart(request);

        }
        try {
            byte[] response = null;
            // 考虑http重定向
            Set<String> visitedUrls = new HashSet<String>();
            // Each pass is one POST; the loop is left only by the break on a good 200 or by a
            // thrown NetworkError.
            while (true) {
                boolean needDeliverServerIp = false;
                String host = null;
                String url = request.getUrl();
                visitedUrls.add(url);
                Pair<String, Boolean> pair = HttpUtil.getUrlServerIp(url);
                String serverIp = pair.first;
                needDeliverServerIp = pair.second;
                if (!TextUtils.isEmpty(serverIp) && !TextUtils.isEmpty(url) && needDeliverServerIp) {
                    URL urlObject = new URL(url);
                    host = urlObject.getHost();
                    url = url.replaceFirst(host, serverIp);
                }
                if (LogX.isDebugable()) {
                    LogX.r(TAG, "post | real url: " + url);
                }
                URL urlObj = new URL(url);
                // Runs while mOriginalIp is still null and resolves the original mUrl, not the
                // redirect target; afterDns follows it.
                if (request.mOriginalIp == null) {
                    request.mOriginalIp = HttpUtil.getUrlServerIp(request.mUrl).first;
                    if (listener != null) {
                        listener.afterDns(request);
                    }
                }
                // Only the first redirect target's IP is recorded; later redirects leave
                // mRedirectIp unchanged.
                if (request.mRedirectUrl != null && request.mRedirectIp == null) {
                    request.mRedirectIp = HttpUtil.getUrlServerIp(
                            request.mRedirectUrl).first;
                }
                HttpURLConnection connection = null;
                if (null == mProxyServer) {
                    connection = (HttpURLConnection) urlObj.openConnection();
                } else {
                    InetSocketAddress addr = new InetSocketAddress(
                            mProxyServer.host, mProxyServer.port);
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
                    connection = (HttpURLConnection) urlObj.openConnection(proxy);
                    if (null != mProxyServer.authStr) {
                        connection.setRequestProperty("Proxy-Authorization", mProxyServer.authStr);
                    }
                }
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                if (!TextUtils.isEmpty(host) && needDeliverServerIp) {
                    connection.addRequestProperty("host", host);
                }
                connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getContentType());
                // A connect gives up after 30 seconds and each read after 60 seconds; timeouts
                // surface as exceptions that are wrapped below.
                connection.setConnectTimeout(CONNECT_TIMEOUT_MILLS);
                connection.setReadTimeout(60000);
                byte[] post = request.getPostBody();
                if (post != null) {
                    LogX.r(TAG, "post | postBody.length = " + post.length);
                    // getOutputStream opens the connection, so afterConnect fires once connected
                    // and before the body is written. With no body, afterConnect is not called at
                    // all.
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    if (listener != null) {
                        listener.afterConnect(request);
                    }
                    out.write(post);
                    out.close();
                }
                int responseStatus = connection.getResponseCode();
                Map<String, String> headers = new HashMap<String, String>();
                Map<String, List<String>> responseHeaders = connection.getHeaderFields();
                // Keeps the first value of each header and skips the null key, which holds the
                // status line; the lookups below use exact names such as Location.
                for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                    if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                        headers.put(entry.getKey(), entry.getValue().get(0));
                    }
                }
                if (HttpURLConnection.HTTP_OK == responseStatus) {
                    if (listener != null) {
                        listener.onRequestEnd(request, headers.get(HEADER_CONTENT_TYPE));
                    }
                    response = getByteFromStream(request, connection.getInputStream());
                    // A 200 with an empty body fails as HTTP_DATA_ERROR with type 3.
                    if (response != null && response.length > 0) {
                        break;
                    } else {
                        throw new NetworkError(NetworkError.HTTP_DATA_ERROR,
                                3, "get bytes from response is empty");
                    }
                } else if (HttpURLConnection.HTTP_MOVED_PERM == responseStatus
                        || HttpURLConnection.HTTP_MOVED_TEMP == responseStatus) {
                    String location = headers.get("Location");
                    if (LogX.isDebugable()) {
                        LogX.i(TAG, request.mUrl + " redirect to " + location);
                    }
                    // A missing Location, or a URL already tried, ends the chain with an error, so
                    // a redirect cycle cannot loop forever.
                    if (TextUtils.isEmpty(location) || visitedUrls.contains(location)) {
                        throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
                                2, "http status code:" + responseStatus);
                    }
                    request.mRedirectUrl = location;
                } else {
                    // Any other status, including other 3xx codes, fails with type 2.
                    String message = "http status code:" + responseStatus;
                    NetworkError err = new NetworkError(NetworkError.NETWORK_EXCEPTION,
                            2, message);
                    throw err;
                }
            }
            return response;
        } catch (NetworkError e) {
            throw e;
        } catch (SSLException sslEx) {
            // SSL异常作为网络异常上报
            if (LogX.isDebugable()) {
                LogX.e(TAG, "post error because SSLException", sslEx);
            }
            // SSL errors and every other failure become NETWORK_EXCEPTION type 1, with the
            // original exception as cause.
            throw new NetworkError(NetworkError.NETWORK_EXCEPTION,
                    1, sslEx);
        } catch (Throwable t) {
            if (LogX.isDebugable()) {
                LogX.e(TAG, "post error", t);
            }
            throw new NetworkError(NetworkError.NETWORK_EXCEPTION, 1, t);
        }

    }

    /**
     * Passing null goes back to direct connections; the change applies to connections opened
     * afterwards.
     */
    public static void setProxyServer(ProxyServer server) {
        mProxyServer = server;
    }

}
