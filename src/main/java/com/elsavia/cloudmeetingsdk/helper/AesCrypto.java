package com.elsavia.cloudmeetingsdk.helper;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String encrypt(byte[] bytes) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec k = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            c.init(Cipher.ENCRYPT_MODE, k);
            return Base64.encodeToString(c.doFinal(bytes), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("AESUtil", "encrypt: " + e.getMessage());
            return null;
        }
    }

    public static String decrypt(String encoded) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec k = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            c.init(Cipher.DECRYPT_MODE, k);

            byte[] bytes = c.doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AESUtil", "decrypt: " + encoded + " --- " + e.getMessage());
            return "";
        }
    }

}
