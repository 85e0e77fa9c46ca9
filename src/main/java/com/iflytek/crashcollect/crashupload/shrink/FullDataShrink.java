/*
 * Shrink strategy that keeps every field: it returns the given CrashInfo unchanged and, in debug
 * builds, logs its JSON form.
 */
package com.iflytek.crashcollect.crashupload.shrink;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 
 * function: 打印完整数据
 *
 */
public class FullDataShrink implements DataShrink{
	private static final String TAG = "crashcollector_FullDataShrink";
	@Override
	public CrashInfo shrinkData(CrashInfo crashInfo) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "shrinkDatas");
		}
		//不做精简，只打印出来调试信息
		if(Logging.isDebugLogging() && crashInfo != null){
			Logging.d(TAG, "after shrinkDatas:" + crashInfo.toJson());
		}
		// Null input comes back as null without the JSON log.
		return crashInfo;
	}	
}
