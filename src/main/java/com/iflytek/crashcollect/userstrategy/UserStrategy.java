/*
 * Exposes the crash collector's settings as static calls that read and write fields of one shared
 * UserStrategyInfo created when this class loads. Callers set identifiers, monitor switches,
 * upload rules and callbacks here, and other crash-collection code reads them back through the
 * getters or through getUserStrategyInfo. Most accessors assign or read a public field directly
 * without locking. The per-module operation logs, crash setups and user data go through the
 * instance's synchronized methods instead. setCrashConfig takes the same instance lock, so its
 * update does not interleave with those methods.
 */
package com.iflytek.crashcollect.userstrategy;

import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;
import com.iflytek.crashcollect.settings.CrashCollectorSettings;

import java.util.List;
import java.util.Map;

public class UserStrategy
{
	private static final String TAG = "crashcollector_UserStrategy";
	/**
	 * Holds every setting in this class and is never reassigned, so getUserStrategyInfo hands out
	 * the same object that all setters here write to.
	 */
	private static UserStrategyInfo userStrategyInfo = new UserStrategyInfo();

	/**
	 * 设置uid
	 *
	 * @param uid
	 */
	public static void setUid(String uid)
	{
		userStrategyInfo.uid = uid;
	}

	/**
	 * Replaces the whole custom parameter map by reference. Later putUserData calls write into the
	 * map passed here, and passing null drops any earlier entries.
	 */
	public static void setCustomParms(Map<String, String> customParms)
	{
		userStrategyInfo.customParms = customParms;
	}

	/**
	 * Adds one entry to the custom parameter map, which is created on first use. A null key is
	 * ignored and an existing key is overwritten.
	 */
	public static void putUserData(String key, String value)
	{
		userStrategyInfo.putUserData(key, value);
	}

	/***
	 * 设置自定义日志读取上限
	 * @param customLogSize
	 */
	public static void setCustomLogSize(int customLogSize)
	{
		userStrategyInfo.customLogSize = customLogSize;
	}
	/**
	 * 设置channelId
	 *
	 * @param channelId
	 */
	public static void setChannelId(String channelId)
	{
		userStrategyInfo.channelId = channelId;
	}

	/**
	 * 设置appId
	 *
	 * @param appId
	 */
	public static void setAppId(String appId)
	{
		userStrategyInfo.appId = appId;
	}

	/**
	 * 设置appVersion
	 *
	 * @param appVersion
	 */
	public static void setAppVersion(String appVersion)
	{
		userStrategyInfo.appVersion = appVersion;
	}

	/**
	 * 设置process name
	 *
	 * @param processName
	 */
	public static void setProcessName(String processName)
	{
		userStrategyInfo.processName = processName;
	}

	/**
	 * 设置crashLogCacheDir
	 *
	 * @param path
	 */
	public static void setCrashLogCacheDir(String path)
	{
		userStrategyInfo.crashLogCacheDir = path;
	}

	public static void setUsedApp(String packageName)
	{
		userStrategyInfo.usedApp = packageName;
	}

	public static String getUid()
	{
		return userStrategyInfo.uid;
	}

	/**
	 * Get cached uid
	 *
	 * @return
	 */
	public static String getCacheUid()
	{
		// Reads the uid stored through CrashCollectorSettings rather than the in-memory value set
		// by setUid. An empty string is returned when no settings instance exists.
		CrashCollectorSettings collectorSettings = CrashCollectorSettings.getInstance();
		String tempUid = "";
		if (collectorSettings != null)
		{
			tempUid = collectorSettings.getString("uid");
		}

		return tempUid;
	}

	public static String getCrashLogCacheDir()
	{
		return userStrategyInfo.crashLogCacheDir;
	}

	/***
	 * 设置包名
	 * @param appPackageName
	 */
	public static void setAppPackageName(String appPackageName)
	{
		userStrategyInfo.appPackageName=appPackageName;
	}
	/**
	 * 设置异常收集接口
	 * @param bugListener
	 */
	public static void setBugListener(BugListener bugListener)
	{
		userStrategyInfo.bugListener = bugListener;
	}

	/**
	 * 获取异常收集接口
	 * @return
	 */
	public static BugListener getBugListener()
	{
		return userStrategyInfo.bugListener;
	}

	/**
	 * 设置CrashCallBack
	 * @param callBack
	 */
	public static void setCrashCallBack(CrashCallback callBack) {
		// A null callback is ignored, so once a callback is set it cannot be cleared through this
		// method.
		if (callBack == null) {
			return;
		}
		userStrategyInfo.crashCallback = callBack;
	}

	/**
	 * 获取CrashCallBack
	 * @return
	 */
	public static CrashCallback getCrashCallback()
	{
		return userStrategyInfo.crashCallback;
	}

	/***
	 * 设置多应用协同模式
	 * @param mulAppCooperativeMode
	 */
	public static void setMulAppCooperativeMode(boolean mulAppCooperativeMode)
	{
		userStrategyInfo.mulAppCooperativeMode=mulAppCooperativeMode;
	}

	/***
	 * 获取多应用协同模式
	 * @return
	 */
	public static boolean isMulAppCooperativeMode()
	{
		return userStrategyInfo.mulAppCooperativeMode;
	}

	/***
	 * 设置是否启用Crash通知
	 * @param enableCrashNotfition
	 * @return
	 */
	public static boolean setEnableCrashNotification(boolean enableCrashNotfition)
	{
		// Returns the value just assigned, which always equals the argument.
		return userStrategyInfo.enableCrashNotfition=enableCrashNotfition;
	}


	/***
	 * 获取Crash通知状态
	 * @return
	 */
	public static boolean isEnableCrashNotification()
	{
		return userStrategyInfo.enableCrashNotfition;
	}


	/**
	 * @return
	 * @hide true if upload is enabled, otherwise false.
	 */
	public static boolean isEnableUpload()
	{
		return userStrategyInfo.enableUpload;
	}

	/**
	 * 设置是否启用上传
	 *
	 * @param enableUpload
	 */
	public static void setEnableUpload(boolean enableUpload)
	{
		// Defaults to true in UserStrategyInfo.
		userStrategyInfo.enableUpload = enableUpload;
	}

	/**
	 * @return
	 * @hide get data upload mode in wifi
	 */
	public static int getUploadTypeByWifi()
	{
		return userStrategyInfo.uploadTypeByWifi;
	}

	/**
	 * 设置wifi下的上传模式
	 *
	 * @param uploadTypeByWifi
	 */
	public static void setUploadTypeByWifi(int uploadTypeByWifi)
	{
		// Stored as given with no range check; the default is 1.
		userStrategyInfo.uploadTypeByWifi = uploadTypeByWifi;
	}

	/**
	 * @return
	 * @hide get data upload mode in mobile network
	 */
	public static int getUploadTypeByMobile()
	{
		return userStrategyInfo.uploadTypeByMobile;
	}

	/**
	 * 设置移动网络下的上传模式
	 *
	 * @param uploadTypeByMobile
	 */
	public static void setUploadTypeByMobile(int uploadTypeByMobile)
	{
		// Stored as given with no range check; the default is 0.
		userStrategyInfo.uploadTypeByMobile = uploadTypeByMobile;
	}

	/**
	 * @return
	 * @hide
	 */
	public static boolean isEnableOptimizeUpload()
	{
		return userStrategyInfo.enableOptimizeUpload;
	}

	/**
	 * 设置是否启用上传优化
	 *
	 * @param enableOptimizeUpload
	 */
	public static void setEnableOptimizeUpload(boolean enableOptimizeUpload)
	{
		userStrategyInfo.enableOptimizeUpload = enableOptimizeUpload;
	}

	/**
	 * @return
	 * @hide max optimize upload bug count
	 */
	public static int getMaxOptimizeUploadBugCount()
	{
		return userStrategyInfo.maxOptimizeUploadBugCount;
	}

	/**
	 * 设置上传优化的最大bug数量
	 *
	 * @param maxOptimizeUploadBugCount
	 */
	public static void setMaxOptimizeUploadBugCount(int maxOptimizeUploadBugCount)
	{
		userStrategyInfo.maxOptimizeUploadBugCount = maxOptimizeUploadBugCount;
	}

	/**
	 * @return
	 * @hide
	 */
	public static int getAppReportDelay()
	{
		// Only read here, so it keeps UserStrategyInfo's default of 20 * 1000 unless other code
		// writes the field directly.
		return userStrategyInfo.appReportDelay;
	}

	/**
	 * 获取java crash监听开启或关闭的状态
	 *
	 * @return true：开启，false：关闭
	 */
	public static boolean isEnableJavaCrashMonitor()
	{
		return userStrategyInfo.enableJavaCrashMonitor;
	}

	/**
	 * 获取native crash监听开启或关闭的状态
	 *
	 * @return true：开启，false：关闭
	 */
	public static boolean isEnableNativeCrashMonitor()
	{
		return userStrategyInfo.enableNativeCrashMonitor;
	}


	/**
	 * 获取anr crash监听开启或关闭的状态
	 *
	 * @return true：开启，false：关闭
	 */
	public static boolean isEnableAnrCrashMonitor()
	{
		return userStrategyInfo.enableAnrCrashMonitor;
	}

	/**
	 * 获取mimosa模式
	 * @return
	 */
	public static int getMimosaMode()
	{
		return userStrategyInfo.mimosaMode;
	}

	/**
	 * 设置mimosa模式
	 *
	 * @param mimosaMode
	 */
	public static void setMimosaMode(int mimosaMode)
	{
		userStrategyInfo.mimosaMode = mimosaMode;
	}

	/**
	 * 设置crash监听开启或关闭的状态
	 *
	 * @param enableCrash true：开启，false：关闭
	 */
	public static void setEnableJavaCrashMonitor(boolean enableCrash)
	{
		// Only stores the switch. It defaults to true, so Java crash monitoring stays on unless
		// this is called with false.
		userStrategyInfo.enableJavaCrashMonitor = enableCrash;
	}

	/**
	 * 设置native crash监听开启或关闭的状态
	 *
	 * @param enableCrash true：开启，false：关闭
	 */
	public static void setEnableNativeCrashMonitor(boolean enableCrash)
	{
		// Defaults to true, like the other monitor switches.
		userStrategyInfo.enableNativeCrashMonitor = enableCrash;
	}

	/**
	 * 设置anr crash监听开启或关闭的状态
	 *
	 * @param enableCrash true：开启，false：关闭
	 */
	public static void setEnableAnrCrashMonitor(boolean enableCrash)
	{
		userStrategyInfo.enableAnrCrashMonitor = enableCrash;
	}
	
	/**
	 * 设置捕获每一个Exception的开启或关闭的状态
	 *
	 * @param enableCapture true：开启，false：关闭
	 */
	public static void setEnableExceptionMonitor(boolean enableCapture)
	{
		// Defaults to true.
		userStrategyInfo.enableExceptionMonitor = enableCapture;
	}
	
	/**
	 * 获取当前捕获每一个Exception的状态
	 * @return true：开启，false：关闭
	 */
	public static boolean isEnableExceptionMonitor()
	{
		return userStrategyInfo.enableExceptionMonitor;
	}

	/**
	 * 添加模块的操作日志
	 *
	 * @param moduleName
	 * @param log
	 */
	public static void addOpLog(String moduleName, String log)
	{
		// Empty module names or logs are dropped, and each module keeps only its most recent
		// entries.
		userStrategyInfo.addOpLog(moduleName, log);
	}

	/**
	 * Returns the live log list of the first module whose name appears inside the given text, or
	 * null. The caller shares that list with later addOpLog calls.
	 */
	public static List<String> getOpLogByLog(String log)
	{
		return userStrategyInfo.getOpLogByLog(log);
	}

	/**
	 * 添加模块的崩溃配置参数
	 *
	 * @param moduleName
	 * @param setup
	 * @param percent
	 */
	public static void addCrashSetup(String moduleName, String setup, String percent)
	{
		// Empty module names and null setup or percent values are ignored. A repeated setup name
		// for the same module replaces its percent.
		userStrategyInfo.addCrashSetup(moduleName, setup, percent);
	}

	/**
	 * Returns the stored setup map of the first module whose name occurs in the text, or null when
	 * none matches.
	 */
	public static Map<String, String> getCrashSetupByLog(String log)
	{
		return userStrategyInfo.getCrashSetupByLog(log);
	}

	/**
	 * 设置自定义的广播通道包名
	 *
	 * @param pkgName
	 */
	public static void setBroadcastPackageName(String pkgName)
	{
		userStrategyInfo.broadcastPackageName = pkgName;
	}

	/**
	 * 获取自定义的广播通道包名
	 */
	public static String getBroadcastPackageName()
	{
		return userStrategyInfo.broadcastPackageName;
	}

	/***
	 * 设置进程缩减功能启用标志
	 *
	 * @param enableShrink true:启用；false:不启用
	 */
	public static void setProcessEnableShrinkHaw(boolean enableShrink)
	{
		userStrategyInfo.enableShrinkHawProcess = enableShrink;
	}


	/***
	 * 获取进程缩减功能标记信息，默认为false
	 */
	public static boolean isEnableShrinkHawProcess()
	{
		return userStrategyInfo.enableShrinkHawProcess;
	}

	/***
	 * 设置Google Play包名
	 * @param packageName
	 */
	public static void setGpPackageName(String packageName)
	{
		userStrategyInfo.gpPackageName=packageName;
	}

	/**
	 * Returns the shared instance itself, so changes made through it are seen by every getter
	 * here.
	 */
	public static UserStrategyInfo getUserStrategyInfo()
	{
		return userStrategyInfo;
	}

	/**
	 * Apm消息通道配置下发的配置信息的静态接口，提供给外部调用。所有配置值须为整数，否则停止解析。
	 *
	 * @param configs
	 */
	public static void setCrashConfig(Map<String, String> configs)

	{   
		// A null or empty map leaves every setting unchanged and only logs when debug logging is
		// on.
		if (configs == null || configs.isEmpty())
		{
			if (Logging.isDebugLogging())
			{
				Logging.e(TAG, "initCrashConfig error,the configs are empty!");
			}
			return;
		}

		// Locks the same monitor that UserStrategyInfo's synchronized methods use.
		synchronized (userStrategyInfo)
		{
			try
			{
				for (String key : configs.keySet())
				{
					String value = configs.get(key);
					// The parsed number is not kept; this call only checks the value. A null or
					// non-integer value throws NumberFormatException, which ends the loop: keys
					// not yet visited are skipped, while changes already made stay.
					Integer.parseInt(value);

					//配置key为UserStrategyInfo.CRASH_MAX_BUG_UPLOAD_K_E_Y时，设置上传优化的最大bug数量
				    if (TextUtils.equals(key, UserStrategyInfo.CRASH_MAX_BUG_UPLOAD_K_E_Y))
					{
						// Whatever integer arrives for this key, the count becomes
						// CRASH_MAX_BUG_UPLOAD_VALUE. For example, a value of "12" still yields 5.
						userStrategyInfo.maxOptimizeUploadBugCount = UserStrategyInfo.CRASH_MAX_BUG_UPLOAD_VALUE;
					}
				}
			}
			catch (Exception e)
			{
				// The exception does not reach the caller; it is logged only when debug logging is
				// on.
				if (Logging.isDebugLogging())
				{
					Logging.e(TAG, "initApmConfig error", e);
				}
			}
		}
	}
}
