package com.iflytek.crash.idata.crashupload.network.http;

/** An HTTP proxy the log requests go through. */
public class ProxyServer {
    public final String host;
    public final int port;
    public final String authStr;

    public ProxyServer(String host, int port, String authStr) {
        this.host = host;
        this.port = port;
        this.authStr = authStr;
    }
}
