/*
 * Builds JSSE trust and key managers from certificate and keystore streams, returning null instead
 * of throwing when input is missing or any step fails. getX509TrustManager picks the X509 manager
 * out of an array such as createTrustManagers returns.
 */
package com.elsavia.basemodule.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    public static TrustManager[] createTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) return null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore that holds only the certificates added
            // below.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions, "0", "1" and so on, so no entry overwrites
                // another.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (null != certificate)
                        certificate.close();
                } catch (IOException e) {
                }
            }


            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            return tmf.getTrustManagers();
        } catch (Exception e) {
            // Any parsing or keystore error is printed and the method returns null, so callers
            // must check for null.
            e.printStackTrace();
        }
        return null;

    }

    public static KeyManager[] createKeyManagers(InputStream bks, String password) {
        if (bks == null || password == null) return null;
        try {
            // The stream must hold a BKS keystore; the same password opens the store and its
            // private keys.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bks, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static X509TrustManager getX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager returnValue = null;
        // trustManagers must not be null; createTrustManagers can return null, so check its result
        // first.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                returnValue = (X509TrustManager) tm;
                break;
            }
        }
        return returnValue;
    }
}
