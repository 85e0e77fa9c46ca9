/*
 * Decrypts Base64-encoded ciphertext with a Base64-encoded AES key and returns UTF-8 text. decrypt
 * decodes both inputs through decodeBase64 and sends any failure to logError, so null is its only
 * failure result.
 */
package com.elsavia.meetingrecordmodule.common;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private final static String TAG = AesUtil.class.getSimpleName() + " --> ";

    private static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * AES解密
     *
     * @param content:Base64编码的密文
     * @param key：Base64编码的AES密钥
     * @return 解密后的字符串，失败时返回null
     */
    public static String decrypt(String content, String key) {
        try {
            byte[] data = decodeBase64(content);
            // ECB mode with PKCS5 padding uses no IV, and the decoded key must be 16, 24 or 32
            // bytes long or init throws.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(decodeBase64(key), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] result = cipher.doFinal(data);
            return new String(result, CHARSET);
        } catch (Exception e) {
            // Bad Base64, a wrong key size and bad padding all end up here.
            logError(e);
            return null;
        }
    }

    public static byte[] decodeBase64(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    private static void logError(Exception e) {
        e.printStackTrace();
        Log.e(TAG, TAG + e);
    }
}
