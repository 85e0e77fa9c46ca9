/*
 * Decrypts Base64 text with AES in ECB mode and PKCS5 padding, using a Base64-encoded key, and
 * returns the UTF-8 plaintext or null on any failure.
 */
package com.elsavia.meetingrecordmodule.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密
 */
public class AesCrypto {
    private static final String TAG = AesCrypto.class.getSimpleName() + " --> ";

    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * Content and key are both decoded with NO_WRAP, and the decoded key must be 16, 24 or 32
     * bytes long. A bad key, bad padding or malformed Base64 all land in the catch and return
     * null.
     */
    public static String decrypt(String content, String key) {
        try {
            byte[] all = base64Decode(content);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(base64Decode(key), "AES"));
            byte[] decrypt = cipher.doFinal(all);
            return new String(decrypt, UTF_8);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    public static byte[] base64Decode(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    private static void logError(Exception e) {
        e.printStackTrace();
        Log.e(TAG, TAG + e);
    }
}
