/*
 * Static entry points that pass log-scene settings on to LogConfigurationController, writing a
 * debug line first whenever LogX reports that debugging is on.
 */
package com.iflytek.crash.idata.crashupload.internal.api;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.utils.LogX;

/**
 * 内部设置
 **/
public class InternalSetting {
	private static final String TAG = "InternalLogger";

	public static void setBypassLogOption(String logSceneCode, LogOptions option) {
		if (LogX.isDebugable()) {
			// A null option is logged as "null" instead of being dereferenced for its timely
			// strategy.
			LogX.d(TAG, "setBypassLogOption: " + logSceneCode + "  timely: " + (null == option ? null : option.getTimelyStrategy()));
		}
		LogConfigurationController.setBypassLogOption(logSceneCode, option);
	}

	/**
	 * 设置日志参数
	 */
	public static void setLogOption(String logSceneCode, int timely, int importance) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "setLogOption: " + logSceneCode + "  timely: " + timely);
		}
		// Passes false as the first argument, while setLogOptionForce differs only by passing
		// true; importance is forwarded but never logged.
		LogConfigurationController.setLogOption(false, logSceneCode, timely, importance);
	}

	public static void setLogOptionForce(String logSceneCode, int timely, int importance){
		if (LogX.isDebugable()) {
			LogX.d(TAG, "setLogOption: " + logSceneCode + "  timely: " + timely);
		}
		LogConfigurationController.setLogOption(true, logSceneCode, timely, importance);
	}

	public static void regRelyRealTimeActive(String logSceneCode){
		// Forwards directly, with no debug logging.
		LogConfigurationController.regRelyRealTimeActive(logSceneCode);
	}
}
