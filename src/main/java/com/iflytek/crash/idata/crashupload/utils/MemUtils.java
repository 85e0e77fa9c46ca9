/*
 * Estimates a string's size at two bytes per char; null counts as zero.
 */
package com.iflytek.crash.idata.crashupload.utils;

/**
 * 内存大小辅助类
 */
public class MemUtils {

	/**
	 * 计算String占用字节大小
	 */
	public static long getStringBytes(String str){
		if (str == null){
			return 0;
		}
		return str.length() * 2;
	}

}
