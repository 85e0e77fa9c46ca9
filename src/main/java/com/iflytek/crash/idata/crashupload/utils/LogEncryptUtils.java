/*
 * DES-encrypts and decrypts log text as UTF-8 bytes, with a key that getKey derives from a
 * millisecond timestamp. encodeData and decodeData must receive the same timestamp, to the second,
 * for decryption to recover the text. Null or empty input gives null in both directions.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.text.TextUtils;

import com.iflytek.common.util.security.DesUtils;
import com.iflytek.common.util.time.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

/**
 * 日志加密
 */
public class LogEncryptUtils {

	private static final String CHARSET = "utf-8";

	/**
	 * 将字节码转换成utf8编码字符串
	 */
	public static String bytes2String(byte[] b) {
		if (b == null) {
			return null;
		} else {
			try {
				return new String(b, CHARSET);
			} catch (UnsupportedEncodingException e) {
				return new String(b);
			}
		}
	}

	/**
	 * 将字节码进行des解密
	 */
	public static String decodeData(byte[] data, long time) {
		if (data != null && data.length != 0) {
			byte[] desResult = DesUtils.desDecrypt(data, getKey(time));
			return bytes2String(desResult);
		}
		return null;

	}

	/**
	 * 将字符串进行des加密
	 */
	public static byte[] encodeData(String content, long time) {
		byte[] bytes = string2Bytes(content);

		if (bytes == null) {
			return null;
		}

		return DesUtils.desEncrypt(bytes, getKey(time));
	}

	/**
	 * des加密因子：
	 * 前5个字节为固定值，后3个字节取格式化时间的最后3位字符
	 *
	 * @return 加密因子
	 */
	private static byte[] getKey(long time) {

		byte[] password;
		String currentTime;

		//8个字节的加密因子赋初值
		password = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0, 0, 0};

		//给定时间
		SimpleDateFormat f = obtainSimpleDateFormat("yyyyMMddHHmmss");
		currentTime = f.format(time);

		//加密因子,用时间的最后3位数做秘钥
		int timeLength = currentTime.length();
		// The time is formatted as yyyyMMddHHmmss, so the last three characters are the minute's
		// units digit and both second digits; for a time of day of 12:34:56 the key bytes are the
		// characters '4', '5', '6'.
		password[5] = (byte) currentTime.charAt(timeLength - 3);
		password[6] = (byte) currentTime.charAt(timeLength - 2);
		password[7] = (byte) currentTime.charAt(timeLength - 1);

		return password;
	}

	private static SimpleDateFormat obtainSimpleDateFormat(String format) {
		if (TextUtils.isEmpty(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		return new SimpleDateFormat(format, TimeUtils.getAvailableLocale());
	}

	public static byte[] string2Bytes(String data) {
		// A null or empty string yields null, which encodeData passes on as its own null result.
		if (TextUtils.isEmpty(data)) {
			return null;
		}

		try {
			return data.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			// ignore
		}
		return data.getBytes();
	}

}
