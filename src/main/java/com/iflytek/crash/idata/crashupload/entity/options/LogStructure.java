/*
 * Describes one kind of log record: its event type name, storage type, whether to keep it
 * unchanged, its content type, and an upload pair made of a compress flag and an encryption level.
 * The constructor stores every value as given, with no checks. getMime() is the only derived
 * value, built from the content type and the event type.
 */
package com.iflytek.crash.idata.crashupload.entity.options;

import android.util.Pair;

/**
 * 为日志统一提供标准的数据结构模型
 *
 */
public class LogStructure {

	// 加密标示，无加密
	public static final int NO_ENCRYPT = 0;
	// 加密标示，des加密模式
	public static final int DES_ENCRYPT = 1;
	// 加密标示，强加密
	public static final int STRONG_ENCRYPT = 2;

	// 内容标示，表示json类型
	public static final int CONTENT_TYPE_JSON = 0;
	// 内容标示，表示二进制类型
	public static final int CONTENT_TYPE_BIN = 1;

	private static final String MIME_PREFIX = "application/";
	private static final String MIME_JSON = "application/json";

	/**
	 * 日志类型名称，用于标识日志内容
	 */
	private String mEventType;

	/**
	 * 日志存储方式
	 */
	private int mStorageType;

	/**
	 * 日志是否需要保留原样
	 */
	private boolean mKeepLog;

	/**
	 * 日志的内容类型
	 */
	private int mContentType;

	/**
	 * 日志上传加密，一个boolean表示是否需要压缩，一个Integer表示加密等级
	 */
	private Pair<Boolean, Integer> mUploadZipEncrypt;

	public int getContentType() {
		return mContentType;
	}

	public String getEventType() {
		return mEventType;
	}

	/**
	 * 获取日志内容对应的mime
	 */
	public String getMime() {
		String mime;
		// Only CONTENT_TYPE_BIN builds a type from the event name, so event "crash" gives
		// "application/crash"; every other content type value yields "application/json".
		if (CONTENT_TYPE_BIN == mContentType) {
			mime = MIME_PREFIX + mEventType;
		} else { // json作为默认mime
			mime = MIME_JSON;
		}

		return mime;
	}

	public int getStorageType() {
		return mStorageType;
	}

	public Pair<Boolean, Integer> getUploadZipEncrypt() {
		return mUploadZipEncrypt;
	}

	public boolean isKeepLogAsItIs() {
		return mKeepLog;
	}

	public LogStructure(String eventType,
							   int storageType,
							   boolean keep,
							   int contentType,
							   Pair<Boolean, Integer> uploadZipEncrypt) {
		mEventType = eventType;
		mStorageType = storageType;
		mKeepLog = keep;
		mContentType = contentType;
		mUploadZipEncrypt = uploadZipEncrypt;
	}

}
