/*
 * Queries the ActivityManager about the current process: whether the system has flagged it as not
 * responding, and which process name belongs to a given pid.
 */
package com.iflytek.crashcollect.util.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.iflytek.common.util.log.Logging;

import java.util.List;

public class ProcessUtil {

	private static final String TAG = "crashcollector_ProcessUtil";

	/**
	 * Polls getProcessesInErrorState up to 20 times, 500 ms apart, and returns the first entry
	 * with this process's pid and the NOT_RESPONDING condition. It blocks the calling thread for
	 * up to about 10 seconds and returns null on timeout, on a null context or on any error.
	 */
	public static ActivityManager.ProcessErrorStateInfo getAnrStateInfo(Context context) {
		if (context == null) {
			return null;
		}
		ActivityManager am = null;
		try {
			// "activity" is the value of Context.ACTIVITY_SERVICE.
			am = (ActivityManager) context.getSystemService("activity");
			for (int i = 0; i < 20; i++) {
				List<ActivityManager.ProcessErrorStateInfo> infolist = am
						.getProcessesInErrorState();
				// The list is null when no process is in an error state, so the loop just sleeps
				// and tries again.
				if (infolist != null) {

					for (ActivityManager.ProcessErrorStateInfo item : infolist) {
						if ((item.pid == android.os.Process.myPid())
								&& (item.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING)) {
							return item;
						}
					}
				}

				SystemClock.sleep(500);
			}
		} catch (Throwable t) {
			if (Logging.isDebugLogging()) {
				Logging.e(TAG, "getAnrStateInfo error", t);
			}
		}
		return null;
	}

	/**
	 * Returns the processName of the running app process with the given pid, or null when none
	 * matches; a null context or process list throws inside the try and also yields null.
	 */
	public static String getProcessNameByPid(int pid, Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo p : processes) {
				if (p.pid == pid) {
					return p.processName;
				}
			}
		} catch (Exception e) {
			if (Logging.isDebugLogging()) {
				Logging.e(TAG, "getProcessNameByPid error", e);
			}

		}

		return null;
	}
}
