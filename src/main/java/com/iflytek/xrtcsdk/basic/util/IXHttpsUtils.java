/*
 * Builds an HTTPS client of type z_2. Its builder receives the 15-second TIME_OUT three times, a
 * DynamicConnectTimeoutInterceptor, a hostname verifier and a TLS socket factory. Hostname checks
 * go to HttpsURLConnection's default verifier. Server certificate checks go to the platform
 * default X509TrustManager, which defaultTrustManager looks up again on every check.
 */
package com.iflytek.xrtcsdk.basic.util;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import jf.z_2;

public class IXHttpsUtils {
    public static final String TAG = "IXHttpsUtils";
    /**
     * 15 * 1000 = 15000, which is passed with TimeUnit.MILLISECONDS.
     */
    public static final int TIME_OUT = 15 * 1000; // 15 seconds

    public static z_2 getHttpsClientIgnoreSSL() {
        // Each call starts from a fresh z_2, so every call returns a separately built client.
        z_2.b_2 builder = new z_2().t();

        builder.i(TIME_OUT, TimeUnit.MILLISECONDS)
                .C(TIME_OUT, TimeUnit.MILLISECONDS)
                .J(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.a(new DynamicConnectTimeoutInterceptor());


        builder.t(new HostnameVerifier() {
            @Override
            public boolean verify(String requestHost, SSLSession remoteServerSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(requestHost, remoteServerSession);
            }
        });
        final X509TrustManager trustManager = new X509TrustManager() {

            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // A failed lookup of the default manager surfaces here as a CertificateException,
                // which fails the server check.
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            SSLSocketFactory trustAllSslSocketFactory = sslContext.getSocketFactory();
            builder.I(trustAllSslSocketFactory, trustManager);
        } catch (Exception e) {
            // On failure the error is only logged. d() still builds a client, but without the
            // I(...) socket factory step.
            IXLog.e(TAG, "getHttpsClientIgnoreSSL: ", e);
        }

        return builder.d();
    }

    /**
     * Wraps any GeneralSecurityException in a CertificateException so that callers inside
     * checkServerTrusted see one exception type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust anchors.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

}
