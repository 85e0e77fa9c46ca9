/*
 * Static entry point that forwards event logging, extra-parameter, config-listener, user and
 * upload calls to one shared AbsLoggerImpl. Most calls only log in debug mode, drop null or empty
 * input, and then delegate. Only getUid and getConfigListByFlag check the init flag and return
 * null before Logger.init. The URL setters store endpoints in RequestConstant under protocol
 * codes, not in the impl.
 */
package com.iflytek.crash.idata.crashupload;

import android.text.TextUtils;

import com.iflytek.crash.idata.crashupload.control.AbsLoggerImpl;
import com.iflytek.crash.idata.crashupload.entity.UploadFileEntity;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crash.idata.crashupload.interfaces.IConfigChangeListener;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static facade over one shared AbsLoggerImpl. mLoggerInited becomes true only in Logger.init.
 */
public class AbsLogger {
	
	public static final String TAG = "Logger";

	private static final String SUB_TAG_STATLOG = "statlog";
	
	/**
	 * Created when the class loads, so calls made before init reach an impl that is not yet
	 * initialised.
	 */
	public static AbsLoggerImpl mLogger = new AbsLoggerImpl();
	
	public static boolean mLoggerInited = false;
	
	public static String getUid() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "getUid()");
		}
		if (!mLoggerInited) {
			return null;
		}
		return mLogger.getUid();
	}
	
	/**
	 * 释放资源
	 */
	public static void release() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "release()");
		}
		mLogger.release();
	}
	
	/**
	 * Takes the Logger.class lock and then re-enters it in onActiveEvent(String); Java monitors
	 * are reentrant, so this does not deadlock.
	 */
	public static void onActiveEvent() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onActiveEvent()");
		}
		synchronized (Logger.class) {
            onActiveEvent("active");
        }
	}

    public static void onActiveEvent(String eventName) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "onActiveEvent(), eventName is " + eventName);
        }
        synchronized (Logger.class) {
            mLogger.onActiveEvent(eventName);
        }
    }
	
	public static void onEvent(String eventCategory, String eventFlag, String eventName,
			Map<String, String> paramters) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent()");
		}
		
		mLogger.onEvent(eventCategory, eventFlag, eventName, paramters);
	}

    public static void onEvent(String eventCategory, String eventFlag, String eventName,
                               JSONObject paramters) {
        // A null JSON object is dropped; otherwise its string form goes through the String
        // overload.
        if (paramters == null) {
            return;
        }
        onEvent(eventCategory, eventFlag, eventName, paramters.toString());
    }

	public static void onEventList(String eventCategory, String eventFlag, String paramtersJson) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent()");
		}
		// The event name is passed as null; only the category, flag and JSON text are forwarded.
		mLogger.onEvent(eventCategory, eventFlag, null, paramtersJson);
	}
	
	public static void onEvent(String eventCategory, String eventFlag, String eventName,
			String paramtersJson) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent()");
		}
		
		mLogger.onEvent(eventCategory, eventFlag, eventName, paramtersJson);
	}
	
	public static void onEvent(String eventCategory, String eventName, Map<String, String> paramters) {
		// The category is reused as the flag.
		onEvent(eventCategory, eventCategory, eventName, paramters);
	}

	public static void onEvent(String eventCategory, String eventName, String paramtersJson) {
		onEvent(eventCategory, eventCategory, eventName, paramtersJson);
	}
	
	public static void onStatsEvent(String eventName, int value) {
		// "statlog" is used as both category and flag.
		onStatsEvent(SUB_TAG_STATLOG, SUB_TAG_STATLOG, eventName, value);
	}
	
	public static void onStatsEvent(String eventCategory, String eventFlag, String eventName, int value) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onStatsEvent()");
		}
		mLogger.onStatsEvent(eventCategory, eventFlag, eventName, value);
	}

	public static void onRealTimeEvent(String eventCategory, String eventFlag, String eventName, Map<String, String> paramters) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onRealTimeEvent");
		}
		
		// Adds the "__immediately" suffix to the name, for example "login" becomes
		// "login__immediately"; a null name becomes just "__immediately".
		onEvent(eventCategory, eventFlag, (eventName == null ? "" : eventName) + "__immediately", paramters);
	}

	public static void onRealTimeEvent(String eventCategory, String eventFlag, String eventName, String paramterJsonArray) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onRealTimeEvent");
		}
		
		onEvent(eventCategory, eventFlag, (eventName == null ? "" : eventName) + "__immediately", paramterJsonArray);
	}

	public static void upload(String eventCategory) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "uploadLog()");
		}
		mLogger.upload(eventCategory);
	}

	public static List<Map> getConfigListByFlag(String flag) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "getConfigListByFlag()");
		}
		// Returns null before init rather than asking the impl.
		if (!mLoggerInited) {
			return null;
		}
		return mLogger.getConfigListByFlag(flag);
	}

	/**
	 * 添加log日志的额外信息
	 * @param map 添加的信息
	 */
	public static void addLogExtraParam(Map<String, String> map) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addLogExtraParam() :" + map);
		}
		
		if (map == null) {
			return;
		}
		
		mLogger.addLogExtraParam(map);
	}
	
	/**
	 * 添加log日志的额外信息
	 * @param key 添加的信息的key
	 * @param value 添加的信息的value。
	 */
	public static void addLogExtraParam(String key, String value) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addLogExtraParam() :" + key + " : " + value);
		}
		
		// An empty or null key is dropped; a null value is still forwarded.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		
		mLogger.addLogExtraParam(key, value);
	}
	
	/**
	 * 移除log额外信息
	 * @param keys 所有要移除的额外信息的key
	 */
	public static void removeLogExtraParam(String... keys) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "removeLogExtraParam() :" + keys);
		}
		// A null array is dropped, but an empty one is still forwarded.
		if (keys == null) {
			return;
		}
		mLogger.removeLogExtraParam(keys);
	}

    public static void notifyNetworkOk() {
        mLogger.notifyNetworkOk();
    }

	public static void setRealTimeUploadUrl(String url) {
        // The "1002" code is shared by the real-time and non-real-time setters, told apart only by
        // the boolean; the other codes pass null.
        RequestConstant.setUrl("1002", true, url);
	}

	public static void setNotRealTimeUploadUrl(String url) {
        RequestConstant.setUrl("1002", false, url);
	}

	public static void setUpmdUrl(String url) {
        RequestConstant.setUrl("9003", null, url);
	}

	public static void setAnonLoginUrl(String url) {
        RequestConstant.setUrl("1017", null, url);
	}

	public static boolean isInited() {
		return mLoggerInited;
	}

    public static void addConfigChangeListener(IConfigChangeListener l) {
        // A null flag is passed to the impl.
        addConfigChangeListener(l, null);
    }

    public static void removeConfigChangeListener(IConfigChangeListener l) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "removeConfigChangeListener()");
        }
        mLogger.removeConfigChangeListener(l);
    }

    public static void addConfigChangeListener(IConfigChangeListener l, String flag) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "addConfigChangeListener()");
        }
        mLogger.addConfigChangeListener(l, flag);
    }

    public static void addLogStructure(String key, int mustFileds) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "getConfigListByFlag()");
        }
        mLogger.addLogStructure(key, mustFileds);
    }

    public static void setUserId(String userId) {
        // A null or empty id is ignored, so an id already set cannot be cleared through here.
        if (!TextUtils.isEmpty(userId)) {
            mLogger.setUserId(userId);
        }
    }

    public static void setExtraParams(HashMap<String, String> extraParams) {
        // A null or empty map is ignored; only a non-empty map reaches the impl.
        if (extraParams == null || extraParams.isEmpty()) {
            //do noting
        }else {
            if (LogX.isDebugable()) {
                LogX.r(TAG, "setExtraParams(), extraParams is " + extraParams);
            }
            mLogger.setExtraParams(extraParams);
        }
    }

    public static void uploadFileSync(UploadFileEntity uploadFileEntity, final FileUploadListener listener) {
        LogX.d(TAG, "uploadFileSync()");
        // Locks AbsLogger.class, not Logger.class, so uploads are serialised with each other but
        // not with active events.
        synchronized (AbsLogger.class) {
            mLogger.uploadFileSynWithListener(uploadFileEntity, listener);
        }
    }
}
