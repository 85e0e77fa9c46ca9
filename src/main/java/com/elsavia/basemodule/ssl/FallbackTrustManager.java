/*
 * Validates server certificate chains with the platform's default trust store first and, only when
 * that rejects the chain, with a caller-supplied trust manager, so a server is accepted if either
 * trusts it. The constructor obtains the default manager by initialising a TrustManagerFactory
 * with a null KeyStore and taking its first X509TrustManager.
 */
package com.elsavia.basemodule.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FallbackTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private X509TrustManager localTrustManager;

    public FallbackTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);


        this.defaultTrustManager = findX509TrustManager(factory.getTrustManagers());
        this.localTrustManager = localTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // If the local manager also rejects the chain, its CertificateException propagates to the
        // TLS handshake and the default manager's exception is dropped.
        try {
            // 使用原始的信任管理器验证服务器证书
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException ce) {
            // 如果遇到异常，使用本地的信任管理器验证服务器证书
            localTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        X509TrustManager returnValue = null;
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                returnValue = (X509TrustManager) tm;
                break;
            }
        }
        return returnValue;
    }
}
