/*
 * Decrypts Base64 AES text with a 16-byte key derived from two numeric seeds, each shifted right
 * by its own remainder modulo 5 or 7 and then MD5-hashed as a decimal string.
 */
package com.elsavia.cloudmeetingsdk.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String decryptData(String data, long firstSeed, long secondSeed) {
        // the AES key is the XOR of the MD5 digests of both shifted seeds
        byte[] md5_1 = md5("" + (firstSeed >> (int) (firstSeed % 5L)));
        // For a first seed of 12, 12 % 5 = 2 and 12 >> 2 = 3, so its digest is taken of the string
        // "3"; the second seed works the same way with modulo 7.
        byte[] md5_2 = md5("" + (secondSeed >> (int) (secondSeed % 7L)));
        byte[] key = new byte[16];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (md5_1[i] ^ md5_2[i]);
        }
        try {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; the input is Base64-decoded with DEFAULT flags first.
            instance.init(2, new SecretKeySpec(key, "AES"));
            return new String(instance.doFinal(Base64.decode(data, 0)));
        } catch (Exception e) {
            Log.e("decryptData", "decryptData: " + e.getMessage());
            // Any failure, such as bad Base64, a wrong key or bad padding, is logged and returns
            // an empty string instead of throwing.
            return "";
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns null if the digest
     * cannot be produced.
     */
    public static byte[] md5(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            return instance.digest();
        } catch (Exception unused) {
            System.out.println("{}进行md5失败{}");
            return null;
        }
    }
}
