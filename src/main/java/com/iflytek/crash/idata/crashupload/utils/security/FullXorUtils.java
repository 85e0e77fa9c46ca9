package com.iflytek.crash.idata.crashupload.utils.security;

public class FullXorUtils {
    /** XOR of every byte with the key repeated (its own inverse); the data as given for an empty key. */
    public static byte[] encryptAllByte(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) return data;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ key[i % key.length]);
        return out;
    }
}
