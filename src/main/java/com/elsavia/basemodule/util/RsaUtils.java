/*
 * Loads a public key with loadPublicKey, then encryptBytes encrypts with it.
 */
package com.elsavia.basemodule.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 X.509 (the server's key in RsaEncryptor).
 */
public class RsaUtils {

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptBytes(byte[] data, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11, e.g. 245 bytes
        // for a 2048-bit key; longer data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
