/*
 * Sends one crash record out. The record is trimmed by the shrink strategy from DataShrinkFactory
 * and given a fallback uid, then handed to the registered CrashUpLoadRequest, or to the statistics
 * SDK wrapper when none is registered.
 */
package com.iflytek.crashcollect.crashupload;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.shrink.DataShrink;
import com.iflytek.crashcollect.crashupload.shrink.DataShrinkFactory;
import com.iflytek.crashcollect.stats.StatssdkDependWrapper;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

/**
 * 
 * function: 崩溃上传公共方法
 *
 */
public class CrashUploader {
	private static final String TAG = "crashcollector_CrashUploader";
	/**
	 * Stays null until setCrashUpLoadRequest is called, and null selects the statistics SDK path
	 * in uploadCrash.
	 */
	private static CrashUpLoadRequest crashUpLoadRequest = null;
	
	/**
	 * 初始化
	 * @param request
	 */
	public static void setCrashUpLoadRequest(CrashUpLoadRequest request)
	{
		crashUpLoadRequest = request;
	}
	/**
	 * 对崩溃信息做策略处理，然后进行上传操作
	 * @param crashInfo
	 */
	public static void uploadCrash(CrashInfo crashInfo)
	{
		// Every Throwable from shrinking, the strategy lookup or the upload is caught and only
		// logged in debug builds, so callers never see a failure.
		try {
			DataShrink dataShrink = DataShrinkFactory.getDataShrink();
			// The shrink result replaces crashInfo. A null result throws on the uid check and ends
			// in the catch block without any upload.
			crashInfo = dataShrink.shrinkData(crashInfo);
			
			//没有uid时使用策略中的uid
			if(TextUtils.isEmpty(crashInfo.uid))
			{
				crashInfo.uid = UserStrategy.getUid();
			}
			
			if(null != crashUpLoadRequest)
			{
				crashUpLoadRequest.uploadCrash(crashInfo);
			}else
			{
				//如果订阅接口不存在，默认用统计的SDK进行上传
				StatssdkDependWrapper.upload(crashInfo);
			}
		} catch (Throwable e) {
			if(Logging.isDebugLogging()){
		    	Logging.e(TAG, "CrashUploader|uploadCrash ", e);
		    }
		}
	}
}
