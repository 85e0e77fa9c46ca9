package com.elsavia.basemodule.util;

import java.security.PublicKey;

public class RsaEncryptor {


    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcqjZ0i5Sde5QGZ+Ge47kJnh9TVt+NtbWvBCUseWhNzATrr3FrjetVKn8OjusXxJOh2Yr6lRsdljx15bcEmMTsQEQdt/NmPyaRd39xz04C+GHnT6JR1ehpBkAsnoLzAJ7IwR6MsDTJl0D3LRNc5ORVN6NNKLrKxOGKfcDgV8/VjQIDAQAB";

    /**
     * Encodes plainText with the platform default charset, encrypts it with the server's public key (the
     * system property backend.rsaKey, as backend.url names the server; else the embedded key) and
     * Base64-encodes the result. Returns "" on any failure.
     */
    public static String encrypt(String plainText) {
        String cipher = "";
        try {
            PublicKey publicKeyObj = RsaUtils.loadPublicKey(System.getProperty("backend.rsaKey", publicKey));
            cipher = Base64Utils.encode(RsaUtils.encryptBytes(plainText.getBytes(), publicKeyObj));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;

    }
}
