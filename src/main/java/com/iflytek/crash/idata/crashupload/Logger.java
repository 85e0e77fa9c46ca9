/*
 * Adds init and the extended active event to AbsLogger. init wraps the optional stats interface in
 * a DataInterfaceAdapter, initialises the shared impl, sets mLoggerInited, and then notifies the
 * interface.
 */
package com.iflytek.crash.idata.crashupload;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.interfaces.IDataStatsInterface;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.utils.LogX;

public class Logger extends AbsLogger {

	public static void init(Context context, ILogConfig logConfig) {
		// Passes null for both the stats interface and the API-call report; the null interface is
		// still wrapped in an adapter.
		init(context, null, null, logConfig);
	}
	
	public static void onActiveEvent(String eventName, String appId, String appVersion, String appChannel, String bundleInfo) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onActiveEvent(), eventName is " + eventName);
		}
		// Uses the same Logger.class lock as the AbsLogger active-event calls, so all active
		// events are serialised.
		synchronized (Logger.class) {
			mLogger.onActiveEvent(eventName, appId, appVersion, appChannel, bundleInfo);
		}
	}

	public static void init(Context context, IDataStatsInterface dataInterface, IApiCallReport apiCallReport, ILogConfig logConfig) {
		mLogger.init(context, new DataInterfaceAdapter(dataInterface), apiCallReport, logConfig);
		// Set only after mLogger.init returns, so getUid and getConfigListByFlag return null until
		// then; if init throws, the flag stays false.
		mLoggerInited = true;
		// onLoggerInited runs only when an interface was given, after the flag is set.
		if (dataInterface != null) {
			dataInterface.onLoggerInited();
		}
	}
}
