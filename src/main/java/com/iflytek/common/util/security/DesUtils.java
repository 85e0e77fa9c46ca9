package com.iflytek.common.util.security;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** DES (ECB, PKCS5 padding) with an 8-byte key. */
public class DesUtils {
    public static byte[] desEncrypt(byte[] data, byte[] key) {
        return des(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] desDecrypt(byte[] data, byte[] key) {
        return des(Cipher.DECRYPT_MODE, data, key);
    }

    /** Encrypts with a key made from the current time; the 8-byte time comes first so the reader can make the key again. */
    public static byte[] desEncryptForTimeKey(byte[] data) {
        try {
            long time = System.currentTimeMillis();
            byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(time).getBytes("UTF-8"));
            byte[] enc = desEncrypt(data, key);
            return enc == null ? null : ByteBuffer.allocate(8 + enc.length).putLong(time).put(enc).array();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] des(int mode, byte[] data, byte[] key) {
        if (data == null || key == null || key.length < 8) return null;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, 0, 8, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
