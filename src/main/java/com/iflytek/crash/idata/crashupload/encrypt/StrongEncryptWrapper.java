/*
 * Routes encryption, decryption and native-library status calls to LwlUtil and LwlCore only while
 * GlobalConfig.STRONG_ENCRYPT_ENABLE is set. With the flag off, each method returns a fixed
 * fallback instead: null for the byte transforms, false for isSoLoaded and a two-byte array for
 * getEncryptInfo.
 */
package com.iflytek.crash.idata.crashupload.encrypt;

import com.iflytek.crash.idata.crashupload.config.GlobalConfig;
import com.iflytek.crash.idata.crashupload.lwl.LwlCore;
import com.iflytek.crash.idata.crashupload.lwl.LwlUtil;

/**
 * wrapper on LwlUtil, switched on/off by GlobalConfig.STRONG_ENCRYPT_ENABLE
 */
public class StrongEncryptWrapper {

	public static void init() {
		// With the flag off, no client setup is done at all.
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			LwlUtil.clientInit((byte) 1, "YOUR_CLIENT_KEY");
		}
	}

	public static byte[] strongEncrypt(byte[] unGzipData) {
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			return LwlUtil.strongEncrypt(unGzipData);
		}
		return null;
	}

	public static byte[] getEncryptInfo(byte[] unGzipData) {
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			return LwlUtil.getEncryptInfo(unGzipData);
		}
		// Unlike the other methods, the disabled path returns this fixed two-byte array rather
		// than null.
		return new byte[] { (byte) 0x02, (byte) 0x00 };
	}

	public static byte[] weakEncrypt(byte[] unGzipData) {
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			return LwlUtil.weakEncrypt(unGzipData);
		}
		return null;
	}

	public static byte[] decrypt(byte[] rspData) {
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			return LwlUtil.decrypt(rspData);
		}
		return null;
	}


	public static boolean isSoLoaded(){
		if (GlobalConfig.STRONG_ENCRYPT_ENABLE) {
			return LwlCore.isSoLoaded();
		}

		return false;
	}
}
