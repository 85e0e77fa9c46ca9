package us.zoom.androidlib.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyInfo {
    private Proxy proxy;

    public ProxyInfo(Proxy proxy) {
        this.proxy = proxy;
    }

    @Nullable
    public String getHost() {
        if (proxy == null || proxy.type() == Proxy.Type.DIRECT) {
            return null;
        }
        // A proxy that is not direct carries its endpoint as an InetSocketAddress; a missing
        // address gives a null host here and port 0 below.
        InetSocketAddress isa = (InetSocketAddress) proxy.address();
        return isa != null ? isa.getHostName() : null;
    }

    public int getPort() {
        if (proxy == null || proxy.type() == Proxy.Type.DIRECT) {
            return 0;
        }
        InetSocketAddress isa = (InetSocketAddress) proxy.address();
        return isa != null ? isa.getPort() : 0;
    }

    public Proxy.Type getProxyType() {
        return proxy == null ? Proxy.Type.DIRECT: proxy.type();
    }

    @Override
    @NonNull
    public String toString() {
        Proxy.Type type = getProxyType();
        // A null proxy and a DIRECT proxy both print as an empty string.
        if (type == Proxy.Type.DIRECT || proxy == null) {
            return "";
        }
        String scheme = null;
        if (type == Proxy.Type.HTTP) {
            scheme = "http";
        } else if (type == Proxy.Type.SOCKS) {
            scheme = "socks";
        }
        if (scheme == null) {
            return "";
        }
        return scheme + "://" + getHost() + ":" + getPort();
    }
}
