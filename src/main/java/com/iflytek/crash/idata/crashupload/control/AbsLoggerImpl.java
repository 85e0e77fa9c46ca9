/*
 * Forwards the app's logging, statistics, configuration and upload calls to a LogHandler, either
 * in this process or through a bound LogService over AIDL. init picks the mode once, by asking
 * LogUtils whether LogService is registered. Public calls made before init are stored as Runnables
 * and replayed at the end of init. In cross-process mode, messages sent while the service is
 * unbound are queued and flushed when the connection arrives. Config listeners are kept as a map
 * from listener to flag; they are served locally from LogConfigurationController, or remotely
 * through one shared ConfigChangeCallback with one focus flag per distinct flag.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.UploadFileEntity;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.interfaces.IConfigChangeListener;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.file.FileUploadNetwork;
import com.iflytek.crash.idata.crashupload.network.file.FileUploadRequest;
import com.iflytek.crash.idata.crashupload.utils.LogUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import aidl.ConfigChangeCallback;
import aidl.ILogService;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为logger类的具体实现类
 * @hide
 *
 */
public class AbsLoggerImpl implements IConfigChangeManager {
	public static final String TAG = "LoggerImpl";

	/**
	 * Static, so it is shared by all instances; only checkAndSendMessage creates it, lazily and
	 * only on the in-process path, and release and notifyNetworkOk reuse it.
	 */
	public static LogHandler mLogHandler;
	
	/**
	 * Set once in init; true routes messages, config queries and uid lookups through the bound
	 * service instead of the local handler.
	 */
	private boolean isNeedProcessMultiProcess = false;
	
	/**
	 * Remote stub of the bound service; the connection callbacks assign and clear it under the
	 * AbsLoggerImpl.class lock, and it is null whenever no connection has been reported.
	 */
	private ILogService mInterface;

	/**
	 * Becomes true only after onServiceConnected has flushed the queued messages, so calls that
	 * arrive during the flush are still queued, and request a bind, rather than being sent
	 * directly.
	 */
	private volatile boolean mIsConnected = false;
	private Context mContext;
	private DataInterfaceAdapter mDataInterface;
	private IApiCallReport mApiCallReport;
	private ILogConfig mLogConfig;
	
	/** 阻塞消息队列 */
	private Queue<Message> mMessageBlockingQueue;
	
	/**
	 * Cap on the calls held before init; cacheFunc silently drops the 21st and every later call.
	 */
	private static final int MAX_CACHE_FUNC_SIZE = 20;
	
	/** 缓存的函数列表，在init完成后执行这些函数 */
	private static LinkedList<Runnable> mCachedFuncList;
	
	/**
	 * Set in init after MSG_INIT is dispatched and before the cached calls run, so each replayed
	 * Runnable takes the normal path instead of caching itself again.
	 */
	public boolean mInited = false;
	
	/**
	 * 绑定日志服务，将该服务与服务管理端绑定
	 */
	private void bindLogService(Context context) {
		// Before init assigns mContext the context is null and binding does nothing; callers then
		// return null or leave their message queued.
		if (null == context) {
			return;
		}
		final Intent serverStartIntent = new Intent(context, com.iflytek.crash.idata.crashupload.control.LogService.class);
		context.bindService(serverStartIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/*
	 * 与需要绑定的Service建立连接
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (LogX.isDebugable()) {
				LogX.d(TAG, "onServiceConnected()");
			}
			// Registers the shared callback and replays the focus flags that
			// addConfigChangeListener collected while mInterface was null, then drops the pending
			// set so the flags are not registered twice.
			synchronized (AbsLoggerImpl.class) {
				mInterface = ILogService.Stub.asInterface(service);
				
				if (null != mConfigChangeCallback) {
					try {
						mInterface.registerConfigChangeCallback(mConfigChangeCallback);
						if (null != mPendingRegfocusFlag) {
							for (String flag : mPendingRegfocusFlag) {
								mInterface.addCallbackFocusFlag(mConfigChangeCallback, flag);
							}
							mPendingRegfocusFlag.clear();
							mPendingRegfocusFlag = null;
						}
					} catch (RemoteException e) {
						
					}
				}
			}
			
			//初始化LogHandler的接口
			LogHandler.setInterface(mDataInterface, mApiCallReport, mLogConfig);
			// Queued messages are flushed only after the LogHandler interfaces are set, and before
			// mIsConnected turns true.
			processCacheMessage();
			mIsConnected = true;
		}

		private void processCacheMessage() {
			if (null == mMessageBlockingQueue 
					|| mMessageBlockingQueue.isEmpty()) {
				return;
			}
			// The size is read once, so a message that sendMessage re-queues after a
			// RemoteException is not retried in the same pass; with 3 queued messages at most 3
			// polls happen.
			int count = mMessageBlockingQueue.size();
			while (count-- > 0 && !mMessageBlockingQueue.isEmpty()) {
				Message msg = mMessageBlockingQueue.poll();
				sendMessage(msg);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (LogX.isDebugable()) {
				LogX.d(TAG, "onServiceDisconnected()");
			}
			// Clearing the stub stops sendMessage and the config calls from using it; with
			// mIsConnected false, checkAndSendMessage queues messages and rebinds.
			synchronized (AbsLoggerImpl.class) {
				mInterface = null;
			}
			mIsConnected = false;
		}
	};

	/**
	 * 缓存消息
	 * @param msg
	 */
	private void cacheMessage(Message msg) {
		// A concurrent queue is created lazily, because callers add messages while the connection
		// callback drains them.
		if (null == mMessageBlockingQueue) {
			mMessageBlockingQueue = new ConcurrentLinkedQueue<Message>();
		}
		mMessageBlockingQueue.offer(msg);
	}
	
	/**
	 * 将Map<String, String> 转化为JSONObject的字符串
	 * @param map
	 * @return map对应的json字符串
	 */
	private String convertMapToJsonString(Map<String, String> map) {
		// Null or empty maps give null, so the private onEvent adds no parameters entry to the
		// bundle.
		if (null == map || map.isEmpty()) {
			return null;
		}
		
		JSONObject json = new JSONObject();
		Set<Entry<String, String>> entries = map.entrySet();
		for (Entry<String, String> entry: entries) {
			// A JSONException skips only that entry; for instance {a=1} becomes {"a":"1"}.
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
			}
		}
		
		return json.toString();
	}
	
	/**
	 * 执行缓存的函数
	 */
	private synchronized void execCachedFuncs() {
		// Runs the cached calls in the order they were added; since mInited is already true, each
		// Runnable re-enters its public method and sends its message. The list is then dropped, so
		// a later cacheFunc starts a fresh one.
		if (null == mCachedFuncList) {
			return;
		}
		for(Runnable runner : mCachedFuncList) {
			runner.run();
		}
		mCachedFuncList.clear();
		mCachedFuncList = null;
	}
	
	/**
	 * 向远程service发送消息
	 * @param msg
	 */
	private void sendMessage(Message msg) {
		// On RemoteException the message is queued again and a rebind is requested, so it goes out
		// on the next onServiceConnected. With a null message or no interface, nothing is sent.
		synchronized(this) {
			if (null != msg && null != mInterface) {
				try {
					mInterface.send(msg);
				} catch (RemoteException e) {
					if (LogX.isDebugable()) {
						LogX.d(TAG, "collect log exception", e);
					}
					cacheMessage(msg);
					bindLogService(mContext);
				}
			}
		}
	}
	
	/**
	 * 解除服务绑定
	 */
	private void unbindLogService() {
		// Unbinds only when a connection was reported; mInterface is not cleared here, so the
		// callback can still be unregistered below.
		if (mIsConnected) {
			mContext.unbindService(mServiceConnection);
			mIsConnected = false;
		}
		if (null != mInterface && null != mConfigChangeCallback) {
			try {
				mInterface.unregisterConfigChangeCallback(mConfigChangeCallback);
			} catch (RemoteException e) {
			}
		}
	}
	
	/**
	 * 增加配置变化监听
	 * @param listener
	 * @param flag
	 */
	public void addConfigChangeListener(final IConfigChangeListener listener, final String flag) {
		// A null listener throws even before init; otherwise, before init the call is cached as a
		// Runnable.
		if (null == listener) {
			throw new RuntimeException("listener is null!");
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					addConfigChangeListener(listener, flag);
				}
			});
			return;
		}
		if (LogX.isDebugable()) {
			LogX.d(TAG, "add config change listener with flag: " + flag);
		}

		synchronized (this) {
			if (null == mConfigChangeListenerMap) {
				mConfigChangeListenerMap = new HashMap<IConfigChangeListener, String>();
			}
			
			// A listener that is already present keeps its first flag; in cross-process mode a
			// second call with a different flag still registers that flag remotely.
			if (!mConfigChangeListenerMap.containsKey(listener)) {
				mConfigChangeListenerMap.put(listener, flag);
			}
			//不存在跨进程访问
			if (!isNeedProcessMultiProcess) {
				if (LogX.isDebugable()) {
					LogX.d("CFGListener", "addConfigChangeListener: no cross");
				}
				// In-process mode delivers the current config for the flag at once, and only when
				// that config is non-empty.
				List<Map> list = LogConfigurationController.getConfigListByFlag(flag);
				if (null != list && !list.isEmpty()) {
					listener.onConfigChange(list);
				}
			} else {//存在跨进程配置文件更改的方式
				if (LogX.isDebugable()) {
					LogX.d("CFGListener", "addConfigChangeListener: cross");
				}
				boolean needUpdate = false;
				// One callback serves all listeners; needUpdate marks that it was just created and
				// must be registered with the service before any flag is added.
				if (null == mConfigChangeCallback) {
					needUpdate = true;
					mConfigChangeCallback = new ConfigChangeCallback.Stub() {

						@Override
						public void onConfigChange(Map configMap) throws RemoteException {
							// Dispatches remote updates by flag: for a configMap with key x, every
							// listener registered with flag x gets that list, and all others are
							// skipped.
							Set<Entry<IConfigChangeListener, String>> entries = mConfigChangeListenerMap.entrySet();
							for (Entry<IConfigChangeListener, String> entry : entries) {
								if (configMap.containsKey(entry.getValue())) {
									entry.getKey().onConfigChange((List<Map>) configMap.get(entry.getValue()));
								}
							}
						}
					};
				}
				if (null != mInterface) {
					try {
						if (needUpdate) {
							mInterface.registerConfigChangeCallback(mConfigChangeCallback);
						}
						mInterface.addCallbackFocusFlag(mConfigChangeCallback, flag);
					} catch (RemoteException e) {
						
					}
				} else {
					// While unbound, flags collect in a set, where duplicates collapse, until
					// onServiceConnected registers them.
					if (null == mPendingRegfocusFlag) {
						mPendingRegfocusFlag = new HashSet<String>();
					}
					mPendingRegfocusFlag.add(flag);
				}
			}
		}
	}

	/**
	 * 增加log的额外参数
	 * @param logParam 需要添加的额外参数
	 */
	public void addLogExtraParam(Map<String, String> logParam) {
		// Applied straight to AppEnvironment, with no init check.
		AppEnvironment.getInstance().addLogExtraParam(logParam);
	}

	/**
	 * 增加log文法结构描述
	 * @param eventType 相关的事件类型
	 * @param structureVersion 相关的事件类型的结构版本
	 */
	public void addLogStructure(final String eventType, final int structureVersion) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addLogStructure() " + eventType + "  " + structureVersion);
		}
		// An empty event type is ignored silently, unlike onEvent, which throws.
		if (TextUtils.isEmpty(eventType)) {
			return;
		}

		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					addLogStructure(eventType, structureVersion);
				}
			});
			return;
		}

		Message msg = Message.obtain(null, LogHandler.MSG_ADD_LOG_STRUCTURE);
		Bundle bundle = new Bundle();
		bundle.putString("eventType", eventType);
		// The structure version travels under the key target.
		bundle.putInt("target", structureVersion);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}
	
	/***
	 * 缓存执行的函数，等初始化完毕后执行
	 * @param funcRun
	 */
	public synchronized void cacheFunc(Runnable funcRun) {
		// The list is static, so calls cached by any instance share it and the 20-entry limit.
		if (null == mCachedFuncList) {
			mCachedFuncList = new LinkedList<Runnable>();
		}
		if (mCachedFuncList.size() < MAX_CACHE_FUNC_SIZE) {
			mCachedFuncList.add(funcRun);
		}
	}

	/**
	 * 检测发送消息并处理消息
	 * @param msg
	 */
	public void checkAndSendMessage(Message msg) {
		if (null == msg) {
			return;
		}
		// Cross-process: while unbound, the message is queued and a bind requested, and it is
		// flushed on connection. In-process: the static handler is built on first use after
		// LogHandler's interfaces are set, so the MSG_INIT from init normally creates it.
		if (isNeedProcessMultiProcess) {
			if (!mIsConnected) {
				//缓存消息，并重新绑定
				cacheMessage(msg);
				bindLogService(mContext);
			} else {
				sendMessage(msg);
			}
		} else {
			if (null == mLogHandler) {
				LogHandler.setInterface(mDataInterface, mApiCallReport, mLogConfig);
				mLogHandler = new ExtLogHandler(mContext, this);
			}
			mLogHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取指定flag的配置
	 * @param flag
	 * @return
	 */
	public java.util.List<java.util.Map> getConfigListByFlag(String flag) {
		// Returns null before init, and in cross-process mode also while unbound (a bind is then
		// requested) or when the remote call fails.
		if (!mInited) {
			return null;
		}

		if (isNeedProcessMultiProcess) {
			if (!mIsConnected) {
				bindLogService(mContext);
				return null;
			}
			if (null != mInterface) {
				try {
					return mInterface.getConfigListByFlag(flag);
				} catch (RemoteException e) {
					bindLogService(mContext);
					return null;
				}
			}
			return null;
		} else {
			return LogConfigurationController.getConfigListByFlag(flag);
		}
	}

	/**
	 * 获取唯一ID
	 */ 
	public String getUid() {
		// No mInited check here; before init isNeedProcessMultiProcess is still false, so the
		// local UidManager answers. In cross-process mode, null means not yet connected or a
		// failed call.
		if (isNeedProcessMultiProcess) {
			if (!mIsConnected) {
				bindLogService(mContext);
				return null;
			}
			if (null != mInterface) {
				try {
					return mInterface.getUid();
				} catch (RemoteException e) {
					if (LogX.isDebugable()) {
						LogX.d(TAG, "collect log exception", e);
					}
					bindLogService(mContext);
					return null;
				}
			}
			return null;
		} else {
			return UidManager.getInstance().getUid();
		}
	}

	/***
	 * 初始化函数
	 * @param cxt
	 * @param dataInterface
	 */
	public void init(Context cxt, DataInterfaceAdapter dataInterface, IApiCallReport apiCallReport, ILogConfig logConfig) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "init()");
		}

		if (null == cxt) {
			throw new RuntimeException("context can not be null!");
		}
		
		try {
			// The instanceof test only yields a debug hint; a non-Application context is still
			// accepted.
			if(!(cxt instanceof Application)) {
				if (LogX.isDebugable()) {
					LogX.d(TAG, "if need init pagestat from statsdk, use instance of application as context");
				}
			}
		} catch (Throwable th) {
			if (LogX.isDebugable()) {
				LogX.d(TAG, "pagestatsdk not compiled");
			}
		}
		
		// Later binds and unbinds use this application context.
		mContext = cxt.getApplicationContext();
		
		mDataInterface = dataInterface;
		mApiCallReport = apiCallReport;
		mLogConfig = logConfig;
		
		// Fixes the mode for this instance: a registered LogService means cross-process messaging.
		isNeedProcessMultiProcess = LogUtils.isServiceRegistered(mContext, LogService.class);
		
		if (LogX.isDebugable()) {
			LogX.d(TAG, "init(), isNeedProcessMultiProcess is " + isNeedProcessMultiProcess);
		}

		// 发送一个初始化消息，进行类初始化的相关操作。该调用为异步调用
		checkAndSendMessage(Message.obtain(null, LogHandler.MSG_INIT));
        // MSG_INIT is dispatched before the flag is set and before the cached calls run, so it
        // precedes every replayed message in the queue or handler.
        mInited = true;
        execCachedFuncs();
	}

	/**
	 * 判断输入文件参数是否合法
	 * @param param
	 * @return
	 */
	public boolean isUploadEntityLegal(UploadFileEntity param) {
		// False for a null entity, an empty path, or a path where no file exists.
		return !(null == param
					|| TextUtils.isEmpty(param.filePath)
					|| !FileUtils.isExist(param.filePath));
    }

	/**
	 * 通知有网络了
	 */
	public void notifyNetworkOk() {
		// Uses the static handler, which only the in-process branch of checkAndSendMessage
		// creates.
		mLogHandler.notifyNetworkOk();
	}
	
	/**
	 * One callback stub shared by all listeners in cross-process mode; it is null until the first
	 * cross-process addConfigChangeListener and again after the last listener is removed.
	 */
	private ConfigChangeCallback mConfigChangeCallback;
	/**
	 * Maps each listener to its flag; several listeners may share one flag.
	 */
	private Map<IConfigChangeListener, String> mConfigChangeListenerMap;
	/**
	 * Flags added while mInterface was null, waiting for onServiceConnected.
	 */
	private Set<String> mPendingRegfocusFlag;

	/**
	 * 发送激活事件
	 * @param activityName 事件名称
	 */
    public void onActiveEvent(final String activityName) {
		// Passes no app id, version, channel or bundle info; the bundleinfo key is then left out.
		onActiveEvent(activityName, null, null, null, null);
    }
	
	@Override
	public void onConfigChange() {
		synchronized (this) {
			if (null == mConfigChangeListenerMap
					|| mConfigChangeListenerMap.isEmpty()) {
				return;
			}
			// Loads configs once for the distinct flags: listeners A:x, B:x and C:y query {x,y}. A
			// listener whose flag has no entry receives null.
			Map<String, List<Map>> configMap = LogConfigurationController.getConfigListByFlagList(
					new HashSet<String>(mConfigChangeListenerMap.values()));
			
			if (null != configMap && !configMap.isEmpty()) {
				Set<Entry<IConfigChangeListener, String>> entries = mConfigChangeListenerMap.entrySet();
				
				for (Entry<IConfigChangeListener, String> entry : entries) {
					entry.getKey().onConfigChange(configMap.get(entry.getValue()));
				}
			}
		}
	}
	
	/**
	 * 事件统计
	 * @param controlCode
	 * @param eventName
	 * @param parameters
	 */
	public void onEvent(String eventType, String controlCode, String eventName, Map<String, String> parameters) {
		// The map goes out as a JSON string under the key parameters.
		onEvent(eventType, controlCode, eventName, "parameters", 
				convertMapToJsonString(parameters));
	}

	public void onStatsEvent(final String eventType, final String controlCode, final String eventName, final int count) {
		// An empty event name throws even before init; the count travels as eventCount, with
		// eventIsStat set to true, under the same MSG_COLLECT type as onEvent.
		if (TextUtils.isEmpty(eventName)) {
			throw new RuntimeException("event name is empty!");
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					onStatsEvent(eventType, controlCode, eventName, count);
				}
			});
			return;
		}
		if (LogX.isDebugable()) {
            LogX.i(TAG, "onStatsEvent" + ": controlCode is " + controlCode + ", eventName is " + eventName + ", count is " + count);
        }
		Message msg = Message.obtain(null, LogHandler.MSG_COLLECT);
		Bundle bundle = new Bundle();
		bundle.putString("eventType", eventType);
		bundle.putString("controlCode", controlCode);
		bundle.putString("eventName", eventName);
		bundle.putInt("eventCount", count);
		bundle.putBoolean("eventIsStat", true);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (!mInited) {
			return;
		}
		// The storage message is never queued: in cross-process mode it goes out only while
		// connected, and in-process only if the handler exists; unbinding follows.
		Message msg = Message.obtain(null, LogHandler.MSG_TIMING_STORAGE);
		if (isNeedProcessMultiProcess) {
			if (mIsConnected) {
				sendMessage(msg);
			}
		} else {
			if(null != mLogHandler) {
				mLogHandler.sendMessage(msg);
			}
		}
		unbindLogService();
	}

	/**
	 * 移除config变化监听器
	 * @param listener
	 */
	public void removeConfigChangeListener(final IConfigChangeListener listener) {
		if (null == listener) {
			throw new RuntimeException("listener is null!");
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					removeConfigChangeListener(listener);
				}
			});
			return;
		}
        if (LogX.isDebugable()) {
            LogX.d(TAG, "remove config change listener");
        }
        // If no listener was ever added, there is nothing to remove.
        if (null == mConfigChangeListenerMap) {
        	return;
        }
        synchronized (this) {
        	// The flag is read before removal, to check afterwards whether another listener still
        	// uses it.
        	String flag = mConfigChangeListenerMap.get(listener);
        	//移除监听器
        	mConfigChangeListenerMap.remove(listener);

        	// Remote cleanup happens only with a live interface and callback. For example, with
        	// A:x and B:x, removing A keeps flag x; removing B then empties the map, which
        	// unregisters and drops the callback, so a later add creates and registers a new one.
        	if (null != mInterface
        			&& null != mConfigChangeCallback) {
	        	try {
		        	if (mConfigChangeListenerMap.size() == 0) {
		        		// 已经没有监听器了，从远程服务中移除callback
		        		mConfigChangeListenerMap.clear();
		        		mConfigChangeListenerMap = null;
		        		mInterface.unregisterConfigChangeCallback(mConfigChangeCallback);
		        		mConfigChangeCallback = null;
		        	} else if (!mConfigChangeListenerMap.values().contains(flag)) {
		        		mInterface.removeCallbackFocusFlag(mConfigChangeCallback, flag);
		        	}
	        	} catch (RemoteException e) {
	        		
	        	}
        	}
        }
	}

	/**
	 * 移除指定的额外log参数
	 * @param filterParams
	 */
	public void removeLogExtraParam(String... filterParams) {
		AppEnvironment.getInstance().removeLogExtraParam(filterParams);
	}

	/**
	 * 设置统计appid
	 * @param appId
	 */
	public void setAppId(final String appId) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "setAppId(), appId is " + appId);
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					setAppId(appId);
				}
			});
			return;
		}
		Message msg = Message.obtain(null, LogHandler.MSG_SET_APP_ID);
		Bundle bundle = new Bundle();
		bundle.putString("appId", appId);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 设置统计渠道
	 * @param channelId
	 */
	public void setChannelId(final String channelId) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "channelId(), channelId is " + channelId);
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					setChannelId(channelId);
				}
			});
			return;
		}
		Message msg = Message.obtain(null, LogHandler.MSG_SET_CHANNEL_ID);
		Bundle bundle = new Bundle();
		bundle.putString("channelId", channelId);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 设置额外参数
	 * @param extraParams key-value对
	 */
	public void setExtraParams(final Map<String, String> extraParams) {
		// Null or empty maps are ignored.
		if (null == extraParams || extraParams.isEmpty()) {
			return;
		}
		
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					// The copy is made when the cached call runs, not when it is cached, so
					// changes the caller makes to its map before init are included.
					setExtraParams(new TreeMap<String, String>(extraParams));
				}
			});
			return;
		}
		
		Message msg = Message.obtain(null, LogHandler.MSG_SET_EXTRA_PARAMS);
		Bundle bundle = new Bundle();
		Set<String> keys = extraParams.keySet();
		// Each entry becomes a string in the bundle under its own key.
		for (String key : keys) {
			bundle.putString(key, extraParams.get(key));
		}
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 设置用户id消息
	 * @param userId 用户id
	 */
	public void setUserId(final String userId) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "setUserId, userId is " + userId);
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					setUserId(userId);
				}
			});
			return;
		}
		// The user id goes out both as the message object and in the bundle under userId.
		Message msg = Message.obtain(null, LogHandler.MSG_SET_USER_ID, userId);
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 上传指定事件类型的日志
	 * @param eventType 事件类型
	 */
	public void upload(final String eventType) {
		// Only null throws; an empty event type is passed on to the handler.
		if (null == eventType) {
			throw new RuntimeException("eventType is empty!");
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					upload(eventType);
				}
			});
			return;
		}
		if (LogX.isDebugable()) {
			LogX.d(TAG, "uploadLog()");
		}
		Message msg = Message.obtain(null, LogHandler.MSG_MANUAL_UPLOAD, null);
		Bundle bundle = new Bundle();
		bundle.putString("eventType", eventType);
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

    public void uploadFileSynWithListener(UploadFileEntity param, FileUploadListener listener) {
		// Not cached before init: the call returns without uploading or notifying the listener.
		if (!mInited) {
			if (LogX.isDebugable()) {
                LogX.d(TAG, "uploadFileSynWithListener:not init");
            }
			return;
		}
		// Needs an existing file and an initialized AppEnvironment; otherwise only a debug error
		// is logged and the listener is not called.
		if (isUploadEntityLegal(param) && AppEnvironment.getInstance().isInited()) {
			FileUploadRequest request = new FileUploadRequest(new File(param.filePath), param.fileBiz, param.createTime,
					param.tag, param.extra);
			request.setDumpFileUploadListener(listener);
			FileUploadNetwork.performUploadSynWithListener(request);
		} else {
			if (LogX.isDebugable()) {
				LogX.e(TAG, "upload failure! current process is not stassdk running service");
			}
		}
	}

	/**
		 * 添加动态的log参数
		 * @param key 参数名称
		 * @param value 参数值
		 */
		public void addLogExtraParam(String key, String value) {
			AppEnvironment.getInstance().addLogExtraParam(key, value);
		}

	/**
	 * 发送激活事件
	 *
	 * @param pageId     事件名称
	 * @param appId      应用 ID
	 * @param ver        应用版本号
	 * @param cuid       应用渠道
	 * @param bundleinfo 附加的bundle信息，为null时不发送
	 */
	public void onActiveEvent(final String pageId, final String appId, final String ver, final String cuid,
							  final String bundleinfo) {
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					onActiveEvent(pageId, appId, ver, cuid, bundleinfo);
				}
			});
			return;
		}
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onActiveEvent(), eventName is " + pageId);
		}
		Message msg = Message.obtain(null, LogHandler.MSG_ON_ACTIVE_EVENT);
		Bundle bundle = new Bundle();
		bundle.putString("eventName", pageId);
		// Null app id, version and channel are still put into the bundle; only bundleinfo is left
		// out when null.
		bundle.putString("appid", appId);
		bundle.putString("actver", ver);
		bundle.putString("actdf", cuid);
		if (null != bundleinfo) {
			bundle.putString("bundleinfo", bundleinfo);
		}
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 事件统计
	 * @param eventType 事件类型
	 * @param controlCode 事件控制code
	 * @param eventName 事件名称
	 * @param paramKey 事件参数
	 * @param parameters 事件参数值
	 */
	private void onEvent(final String eventType, final String controlCode, final String eventName, final String paramKey, final String parameters) {
		// An empty event type throws even before init, so such a call is never cached.
		if (TextUtils.isEmpty(eventType)) {
			throw new RuntimeException("event type is empty!");
		}
		if (!mInited) {
			cacheFunc(new Runnable() {
				@Override
				public void run() {
					onEvent(eventType, controlCode, eventName, paramKey, parameters);
				}
			});
			return;
		}
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent " + eventType + ": controlCode is " + controlCode + ", eventName is " + eventName);
		}
		Message msg = Message.obtain(null, LogHandler.MSG_COLLECT);
		Bundle bundle = new Bundle();
		bundle.putString("eventType", eventType);
		bundle.putString("controlCode", controlCode);
		// A null event name is sent as an empty string.
		bundle.putString("eventName", eventName == null ? "" : eventName);
		// paramKey is parameters or jsonOrJsonArrayLog, depending on the public overload; a null
		// value leaves the key out.
		if (null != parameters) {
			bundle.putString(paramKey, parameters);
		}
		msg.setData(bundle);
		checkAndSendMessage(msg);
	}

	/**
	 * 事件统计
	 * @param eventType 事件类型
	 * @param controlCode 事件控制code
	 * @param eventName 事件名称
	 * @param jsonOrJsonArrayLog 事件参数的内容
	 */
	public void onEvent(String eventType, String controlCode, String eventName, String jsonOrJsonArrayLog) {
		// Checking here as well means an invalid call throws before the debug line is written; the
		// call then goes through the shared private onEvent.
		if (TextUtils.isEmpty(eventType)) {
			throw new RuntimeException("event type is empty!");
		}
		if (LogX.isDebugable()) {
			LogX.r(TAG, "onEvent " + eventType + ": controlCode is " + controlCode + ", log is " + jsonOrJsonArrayLog);
		}
		onEvent(eventType, controlCode, eventName, "jsonOrJsonArrayLog", jsonOrJsonArrayLog);
	}
}
