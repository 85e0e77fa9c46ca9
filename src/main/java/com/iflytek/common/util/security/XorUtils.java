package com.iflytek.common.util.security;

public class XorUtils {
    /** XOR with the key repeated; applying it twice gives the data back. Null for no data or key. */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) return null;
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ key[i % key.length]);
        return out;
    }
}
