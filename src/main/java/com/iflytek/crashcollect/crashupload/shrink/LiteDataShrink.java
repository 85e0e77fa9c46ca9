/*
 * Shrink strategy that clears the thread list and the system logcat from a CrashInfo in place,
 * returns the same object, and logs the result as JSON in debug builds.
 */
package com.iflytek.crashcollect.crashupload.shrink;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 
 * function: 对数据精简处理，主要去掉threadInfos，systemLogCat
 *
 */
public class LiteDataShrink implements DataShrink{
	private static final String TAG = "crashcollector_LiteDataShrink";
	@Override
	public CrashInfo shrinkData(CrashInfo crashInfo) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "shrinkDatas");
		}
		
		// Null input is passed through unchanged.
		if(crashInfo != null){
			crashInfo.threadsInfos = null;
			crashInfo.systemLogCat = null;
		}
		
		if(Logging.isDebugLogging() &&  crashInfo != null){
			Logging.d(TAG, "after shrinkDatas:" + crashInfo.toJson());
		}
		return crashInfo;
	}
}
