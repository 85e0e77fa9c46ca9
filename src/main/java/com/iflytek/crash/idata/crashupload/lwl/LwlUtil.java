/*
 * Static helpers that ignore their inputs: getEncryptInfo returns a new two-byte array {2, 0}, the
 * encrypt and decrypt methods return null, and clientInit does nothing.
 */
package com.iflytek.crash.idata.crashupload.lwl;

public class LwlUtil {

    public static byte[] getEncryptInfo(byte[] groups) {
        return new byte[]{2,0};
    }

    public static byte[] strongEncrypt(byte[] temps) {
        return null;
    }

    public static byte[] weakEncrypt(byte[] bytes) {
        return null;
    }

    public static void clientInit(byte pkgtype, String groups) {
    }

    public static byte[] decrypt(byte[] unGzipData) {
        return null;
    }
}
