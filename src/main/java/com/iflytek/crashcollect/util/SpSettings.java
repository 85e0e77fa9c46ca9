/*
 * Static helpers read and write single values in named SharedPreferences files, opening the file
 * for each call through a new wrapper from newInstance. Every helper except isSetted catches any
 * Throwable, logs it only when debug logging is on, and returns the caller's default or skips the
 * write. Startup counts live in one fixed file keyed by signature. Bug counts live in one file per
 * crash day, named by a prefix plus bug.crashday and keyed by bugid, and clearBugSettingsFile
 * deletes those day files that are not today's.
 */
package com.iflytek.crashcollect.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.bug.BugEntity;

import java.io.File;

public class SpSettings {

	/**
	 * Name of the single file that holds startup counts, one int per signature key.
	 */
	private static final String SP_PROCESS_START_UP_CREASH_COUNT = "crash_sdk_startup_count";
	/**
	 * Prefix of the per-day bug-count files; the full file name is this prefix followed by the
	 * bug's crashday string.
	 */
	private static final String SP_PROCESS_START_UP_BUG_COUNT = "crash_sdk_bug_count";
	private static final String TAG = "crashcollector_CrashSpSettings";
	/**
	 * Opened in the constructor and read only by the static helpers through a wrapper that
	 * newInstance builds for each call.
	 */
	private SharedPreferences mSharedPref;

	private SpSettings(Context ctx, String spFile) {
		mSharedPref = ctx.getSharedPreferences(spFile, Context.MODE_PRIVATE);
	}

	/**
	 * Lists the app's shared_prefs directory on disk and deletes each bug-count file whose name
	 * does not contain today's date in yyyy-MM-dd form, so only the current day's counts remain.
	 * The startup-count file has a different prefix and is never matched.
	 */
	public static void clearBugSettingsFile() {

		if (Logging.isDebugLogging())
			Logging.d(TAG, "clearBugSettingsFile");

		Context context = CrashCollector.getContext();
		// The path is built from the package name under /data/data, and if that directory is
		// missing nothing is deleted.
		File root = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs");
		if (root.exists() && root.isDirectory()) {
			File[] files = root.listFiles();
			// listFiles yields null when the directory cannot be read, and an empty array when
			// there is nothing to scan; both end the method.
			if (null == files || 0 == files.length) {
				return;
			}
			for (File file : files) {
				String filename = file.getName();
				String nowday = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd",
						System.currentTimeMillis());
				// Three conditions must hold: a non-empty name, the bug-count prefix, and no match
				// for today's date string anywhere in the name.
				if (!TextUtils.isEmpty(filename)
						&& filename.startsWith(SP_PROCESS_START_UP_BUG_COUNT)
						&& !filename.contains(nowday)) {

					if (Logging.isDebugLogging())
						Logging.d(TAG, "clearSettingsFile|filename =" + filename);
					// The boolean result of delete is ignored, so a file that cannot be removed is
					// skipped silently.
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns defaultValue when the key is missing, when it holds another type
	 * (ClassCastException), or on any other failure.
	 */
	public static boolean getBoolean(Context ctx, String spFile, String name,
			boolean defaultValue) {

		boolean value = defaultValue;
		try {
			value = newInstance(ctx, spFile).mSharedPref.getBoolean(name,
					defaultValue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getBoolean()", e);
		}
		return value;
	}

	/**
	 * Missing or unreadable keys read as false.
	 */
	public static boolean getBoolean(Context ctx, String spFile, String name) {
		return getBoolean(ctx, spFile, name, false);
	}

	/**
	 * Reads the count stored under bug.bugid in the file for bug.crashday; a null bug throws
	 * inside the try and yields defvalue.
	 */
	public static int getBugCount(Context ctx, BugEntity bug, int defvalue) {
		int count = defvalue;
		try {
			SpSettings settings = newInstance(ctx,
					SP_PROCESS_START_UP_BUG_COUNT + bug.crashday);
			count = settings.mSharedPref.getInt(bug.bugid, defvalue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getBugCount()", e);
		}

		return count;
	}

	/**
	 * Missing or unreadable keys read as 0.0f.
	 */
	public static float getFloat(Context ctx, String spFile, String name) {
		return getFloat(ctx, spFile, name, 0.0f);
	}

	/**
	 * A key stored with a non-float type throws ClassCastException, which is caught, and defvalue
	 * is returned.
	 */
	public static float getFloat(Context ctx, String spfile, String name,
			float defvalue) {
		float value = defvalue;
		try {
			SpSettings settings = newInstance(ctx, spfile);
			value = settings.mSharedPref.getFloat(name, defvalue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getLongSetting()", e);

		}

		return value;
	}

	/**
	 * Missing or unreadable keys read as 0.
	 */
	public static long getLong(Context ctx, String spfile, String name) {
		return getLong(ctx, spfile, name, 0);
	}

	public static long getLong(Context ctx, String spfile, String name,
			long defvalue) {
		long value = defvalue;
		try {
			SpSettings settings = newInstance(ctx, spfile);
			value = settings.mSharedPref.getLong(name, defvalue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getLongSetting()", e);

		}

		return value;
	}

	/**
	 * Reads a signature's count from the shared startup-count file; any failure returns defvalue.
	 */
	public static int getStartupCount(Context ctx, String signture,
			int defvalue) {
		int count = defvalue;
		try {
			SpSettings settings = newInstance(ctx,
					SP_PROCESS_START_UP_CREASH_COUNT);
			count = settings.mSharedPref.getInt(signture, defvalue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getSetting()", e);
		}

		return count;
	}

	public static String getString(Context ctx, String spFile, String name) {

		// With a null default, callers receive null for a missing key.
		return getString(ctx, spFile, name, null);
	}

	public static String getString(Context ctx, String spFile, String name,
			String defaultValue) {
		String value = defaultValue;
		try {
			value = newInstance(ctx, spFile).mSharedPref.getString(name,
					defaultValue);
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "getString()", e);
		}
		return value;
	}

	/**
	 * Unlike the other helpers, this has no try block, so any exception reaches the caller.
	 */
	public static boolean isSetted(Context ctx, String spFile, String name) {
		SharedPreferences sp = newInstance(ctx, spFile).mSharedPref;

		return sp.contains(name);
	}

	/**
	 * A new wrapper is built on every call; the platform caches the SharedPreferences object per
	 * file name, so the same file is not reloaded each time.
	 */
	private static SpSettings newInstance(Context ctx, String spFile) {
		return new SpSettings(ctx, spFile);
	}

	public static void removeSetting(Context ctx, String spFile, String name) {
		try {
			// A null or empty key turns the call into a no-op.
			if (!TextUtils.isEmpty(name)) {
				SharedPreferences.Editor editor = newInstance(ctx, spFile).mSharedPref.edit();
				editor.remove(name);
				// commit writes to disk synchronously before returning, so a read made right after
				// sees the removal.
				editor.commit();
			}

		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "removeSetting(" + name + ")", e);
		}
	}

	public static void removeStartupCount(Context ctx, String signture) {
		try {

			// A null or empty signature leaves the startup-count file untouched.
			if (!TextUtils.isEmpty(signture)) {
				SpSettings settings = newInstance(ctx,
						SP_PROCESS_START_UP_CREASH_COUNT);
				SharedPreferences.Editor editor = settings.mSharedPref.edit();
				editor.remove(signture);
				editor.commit();
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "removeSetting(" + signture + ")", e);
		}
	}

	/**
	 * Stores count under bug.bugid in the file for bug.crashday, creating that day's file if
	 * needed; the write is synchronous.
	 */
	public static void setBugCount(Context ctx, BugEntity bug, int count) {
		try {
			SpSettings sharedPref = newInstance(ctx,
					SP_PROCESS_START_UP_BUG_COUNT + bug.crashday);
			SharedPreferences.Editor editor = sharedPref.mSharedPref.edit();
			editor.putInt(bug.bugid, count);

			editor.commit();
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "setBugCount(" + bug.bugid + ", " + count + ")",
						e);
		}
	}

	public static void setSetting(Context ctx, String spFile, String name,
			float value) {
		try {
			SharedPreferences.Editor editor = newInstance(ctx, spFile).mSharedPref.edit();
			editor.putFloat(name, value);
			editor.commit();

		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "setSetting(" + name + ", " + value + ")", e);
		}
	}

	public static void setSetting(Context ctx, String spFile, String name,
			long value) {
		try {
			SharedPreferences.Editor editor = newInstance(ctx, spFile).mSharedPref.edit();
			editor.putLong(name, value);
			editor.commit();

		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "setSetting(" + name + ", " + value + ")", e);
		}
	}

	/**
	 * Stores a string after stripping NUL characters; null or empty values skip the stripping and
	 * go straight to putString.
	 */
	public static void setSetting(Context ctx, String spFile, String name,
			String value) {

		if (!TextUtils.isEmpty(value)) {
			// Removes every NUL character, e.g. "a\0b" is stored as "ab".
			value = value.replace("\0", "");
		}

		try {
			SharedPreferences.Editor editor = newInstance(ctx, spFile).mSharedPref.edit();
			editor.putString(name, value);
			editor.commit();
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "setSetting(" + name + ", " + value + ")", e);
		}
	}

	/**
	 * Overwrites the count for a signature in the shared startup-count file with a synchronous
	 * commit.
	 */
	public static void setStartUpCount(Context ctx, String signture, int count) {
		try {
			SpSettings sharedPref = newInstance(ctx,
					SP_PROCESS_START_UP_CREASH_COUNT);
			SharedPreferences.Editor editor = sharedPref.mSharedPref.edit();
			editor.putInt(signture, count);

			editor.commit();
		} catch (Throwable e) {
			if (Logging.isDebugLogging())
				Logging.e(TAG, "setSetting(" + signture + ", " + count + ")", e);
		}
	}

}
