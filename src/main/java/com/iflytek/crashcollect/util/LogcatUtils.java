/*
 * Runs the logcat command to dump the current system log, optionally filtered to one tag, and
 * returns it as text trimmed to the last sizeLimit characters. On any error the result stays null.
 */
package com.iflytek.crashcollect.util;

import android.text.TextUtils;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 获取系统日志
 */
public class LogcatUtils {
	private static final String TAG = "crashcollector_LogcatUtils";

	private static final long LOGCAT_READ_TIMEOUT = 2000;

	/**
	 * 获取系统日志
	 *
	 * @param sizeLimit 限制大小
	 * @param tag       标签名---特定的tag 获取系统日志
	 * @return 日志内容
	 */
	public static String getSystemLogCat(int sizeLimit, String tag) {
		if (sizeLimit <= 0) {
			IOUtils.closeQuietly((InputStream) null);
			IOUtils.closeQuietly((Reader) null);
			return null;
		}
		String result = null;
		InputStream is = null;
		BufferedReader reader = null;
		try {
			String[] command;
			if (TextUtils.isEmpty(tag)) {
				// "-d" dumps the buffer and exits instead of streaming, "-v threadtime" prints
				// date, time, pid and tid on each line, and "-s tag" silences all other tags.
				command = new String[]{"logcat", "-d", "-v", "threadtime"};
			} else {
				command = new String[]{"logcat", "-d", "-v", "threadtime", "-s", tag};
			}
			Process process = Runtime.getRuntime().exec(command);

			is = process.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			long lastReadingTime = System.currentTimeMillis();
			while (null != (line = reader.readLine())) {
				long timeNow = System.currentTimeMillis();
				sb.append(line).append('\n');

				int capacity = sb.length();
				// Keeps only the newest text: with sizeLimit 10 and 14 buffered characters, the
				// first 4 are deleted.
				if (capacity > sizeLimit) {
					sb.delete(0, capacity - sizeLimit);
				}

				// Stops reading when more than 2000 ms pass between two consecutive lines and
				// returns what was read so far.
				if (timeNow - lastReadingTime > LOGCAT_READ_TIMEOUT) {
					break;
				}

				lastReadingTime = timeNow;
			}
			result = sb.toString();
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) {
				Logging.e(TAG, "getSystemLogCat | error", e);
			}
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(reader);
		}
		return result;
	}
}
