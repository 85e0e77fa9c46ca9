/*
 * Pairs an SSLSocketFactory with its X509TrustManager in two public fields.
 */
package com.elsavia.basemodule.ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
}
