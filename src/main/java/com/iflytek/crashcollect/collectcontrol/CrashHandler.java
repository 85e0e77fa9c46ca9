/*
 * Central controller of crash collection: it starts the Java, native and ANR collectors and
 * receives crashes through onCrash, the ICrashProcessor callback those collectors are given. For
 * each crash it fills in environment data, caches it, runs the user's time-limited fast callback,
 * broadcasts the event and hands the crash to a processor that may kill the process. Caught
 * exceptions and most housekeeping go through ServiceHandler on the looper given to the
 * constructor, so the per-day duplicate counters are only touched on that thread. Processes talk
 * through package-prefixed broadcasts that CrashReceiver turns back into handler messages for
 * crash-file checks, uid sync and startup-count clearing. init must run first; after stop, flush,
 * onCrash, postCatchedException and sendMsg return early.
 */
package com.iflytek.crashcollect.collectcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.anrcrash.AnrCrashHandler;
import com.iflytek.crashcollect.anrcrash.AnrHelper;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.base.CrashCollectInterface;
import com.iflytek.crashcollect.base.ICrashProcessor;
import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect;
import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollectImpl;
import com.iflytek.crashcollect.crashdata.io.CrashCacheHelper;
import com.iflytek.crashcollect.entity.CrashSnapshot;
import com.iflytek.crashcollect.feature.FeatureExtracter;
import com.iflytek.crashcollect.javacrash.JavaCrashHandler;
import com.iflytek.crashcollect.mimosa.MimosaDataHelper;
import com.iflytek.crashcollect.mimosa.MimosaDataManager;
import com.iflytek.crashcollect.mimosa.MimosaDataManagerImpl;
import com.iflytek.crashcollect.mimosa.MimosaReceiver;
import com.iflytek.crashcollect.nativecrash.NativeCrashHandler;
import com.iflytek.crashcollect.postcrash.CrashProcessor;
import com.iflytek.crashcollect.postcrash.CrashProcessorFactory;
import com.iflytek.crashcollect.settings.CrashCollectorSettings;
import com.iflytek.crashcollect.stats.StatssdkDependWrapper;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.CrashUtils;
import com.iflytek.crashcollect.util.SpSettings;
import com.iflytek.crashcollect.util.process.ProcessUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import threading.HandlerThreadCreator;

/**
 * Crash handler 异常抓取控制实现类
 * （1）建档系统崩溃数据
 * （2）触发崩溃分析处理
 * 
 */
public class CrashHandler implements ICrashProcessor {
	
	private static final String TAG = "crashcollector_CrashHandler";
	
	/**
	 * Database name that delOldCrashDbFile removes through Context.deleteDatabase during the
	 * delayed startup cleanup.
	 */
	private static final String OLD_CRASH_DB_NAME = "crash_collector.db";
	
	/**
	 * Message codes dispatched by ServiceHandler.handleMessage; each must stay distinct because
	 * the switch and removeMessages both key on them.
	 */
	private final int MSG_CHECK_CRASH_FILE = 10001;
	private final int MSG_STOP_CRASH_COLLECTPOR = 1005;
	
	private final int MSG_RECEIVE_EXCEPTION = 1008;
	private final int MSG_UPDATE_UID = 1009;
	private final int MSG_CLEAR_ANR_CACHE = 1010;
	
	private final int MSG_CLEAR_STARTUP_COUNT = 1011;
	
	/**
	 * Millisecond budget for the user's fast callback: it is passed to doFastWork, and onCrash
	 * waits no longer than this before cancelling the task.
	 */
	public static final int CRASH_FAST_WORK_TIME = 100;
	
	/**
	 * Created once in init on runningLooper; while it is null, sendMsg and postCatchedException
	 * drop their messages.
	 */
	private ServiceHandler serviceHandler;
	private Looper runningLooper;
	private Context context;
	
	private BaseEnvironmentCollect environmentCollect;
	private JavaCrashHandler javaCrashCollect;
	private CrashCollectInterface nativeCrashCollect;
	private CrashCollectInterface anrCrashCollect;
	private MimosaDataManager mimosaDataManager;
	private CrashCacheHelper cacheHelper;
	
	private CrashCollectorSettings settings;
	
	/**
	 * Written only by handleStop on the service thread and read by callers on any thread, hence
	 * volatile; once true it stays true.
	 */
	private volatile boolean stopped;
	private CrashReceiver crashReceiver;
	
	//最大统计500条异常
	public static final int EXCEPTION_MAP_MAX_SIZE = 500;
	/**
	 * 错误信息map，KEY为错误信息，Value为错误异常出现的次数；全局变量，用于记录异常出现次数；
	 */
	private HashMap<String, Integer> stackMsgMap = new HashMap<String, Integer>();
	/**
	 * Time of the previous caught exception, starting at 0. Both this field and stackMsgMap are
	 * touched only from handleReceiveException, so only on the service looper thread.
	 */
	private long lastExceptionTime = 0L;
	
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 * @param looper
	 */
	public CrashHandler(Context context, Looper looper) {
		// The looper is required because init builds ServiceHandler on it and all queued work runs
		// there.
		if (null == looper) {
			throw new IllegalArgumentException("looper can't be null!");
		}
		this.context = context;
		stopped = false;
		runningLooper = looper;
	}
	
	/**
	 * 实例化服务的Handler并启动各异常收集器
	 * 
	 */
	public void init() {
		// Repeated init calls keep the first handler; startImpl likewise returns early once
		// collectors exist.
		if (serviceHandler == null) {
			serviceHandler = new ServiceHandler(runningLooper);
		}
		
		settings = CrashCollectorSettings.getInstance();
		// Settings are created on demand so setUid and handleUpdateUid can persist the uid later.
		if (settings == null) {
			CrashCollectorSettings.createInstance(context);
			settings = CrashCollectorSettings.getInstance();
		}

		// 未设置uid时使用缓存的uid
		if (TextUtils.isEmpty(UserStrategy.getUid())) {
			String cacheUid = UserStrategy.getCacheUid();
			if (!TextUtils.isEmpty(cacheUid)) {
				UserStrategy.setUid(cacheUid);
			}
		}

		startImpl();
		
		StatssdkDependWrapper.init(context);
	}
	
	/**
	 * 构造各收集器，注册广播并安排清理旧版本数据
	 */
	private void startImpl() {
		// environmentCollect doubles as the started marker, so a second call does nothing.
		if (environmentCollect != null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "startImpl | it has started!");
			}
			return;
		}
		
		// 构造基本信息收集器
		environmentCollect = new BaseEnvironmentCollectImpl(//
				context, //
				serviceHandler);
		
		// 构造Mimosa数据提供者
		mimosaDataManager = new MimosaDataManagerImpl(context);
		// The environment collector, Mimosa manager and cache helper are built before any
		// collector starts, because a collector given this may call onCrash, which dereferences
		// environmentCollect and cacheHelper.
		MimosaDataHelper.setMimosaDataManager(mimosaDataManager);
		
		// 初始化数据管理者
		cacheHelper = new CrashCacheHelper(context);
		
		// 构造Java 异常收集器
		if (UserStrategy.isEnableJavaCrashMonitor()) {
			// Kept in a field of its concrete type so that onCrash's kill handler can call
			// killSelf on it.
			javaCrashCollect = new JavaCrashHandler(context);
			javaCrashCollect.init(this);
			javaCrashCollect.start();
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "startImpl | start java crash collector");
			}
		}
		
		// 构造Anr异常收集器
		if (UserStrategy.isEnableAnrCrashMonitor() //
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // Anr收集器只在5.0以下版本启用
			// ANR collection runs only below API 21 (Lollipop), and this collector shares
			// serviceHandler.
			anrCrashCollect = new AnrCrashHandler(context, serviceHandler);
			anrCrashCollect.init(this);
			anrCrashCollect.start();
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "startImpl | start anr crash collector");
			}
		}
		
		// 构造Native异常收集器
		if (UserStrategy.isEnableNativeCrashMonitor()) {
			nativeCrashCollect = new NativeCrashHandler(context);
			nativeCrashCollect.init(this);
			nativeCrashCollect.start();
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "startImpl | start native crash collector");
			}
		}
		
		// Queued rather than run inline so that AnrHelper.clearAnrCache runs on the service
		// thread.
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessage(MSG_CLEAR_ANR_CACHE); // 尝试清理AnrCache数据
		}
		
		// 注册CrashReceiver,抓取崩溃事件发送动作广播
		registerCrashReceiver();
		
		// 启动时检测可抓取崩溃文件列表
		if (UserStrategy.isEnableUpload()) {
			// Startup check of cached crash files; handleCheckCrashFile repeats the upload check
			// when the message is handled.
			if (serviceHandler != null) {
				serviceHandler.sendEmptyMessage(MSG_CHECK_CRASH_FILE);
			}
		}
		
		
		if (serviceHandler != null) {
			if (UserStrategy.isEnableUpload()) {
				// Five seconds after start, and only when upload is enabled, removes old-format
				// data: the bug settings file, the old crash database and the files/dump
				// directory.
				serviceHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						SpSettings.clearBugSettingsFile();
						delOldCrashDbFile(context);
						delOldExtendMimosaHawDir();
					}
				}, 5000);
			}
			
			// nextInt(5000) yields 0 to 4999, so the startup-count broadcast fires between 10000
			// and 14999 ms after start, for example 10000 + 3210 = 13210 ms.
			long delay = new Random().nextInt(5000) + 10000;
			serviceHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					triggerClearStartUpCount();
				}
			}, delay);
		}
	}
	
	/**
	 * 启用OOM秒杀进程的监测
	 */
	public void enableWatchOomShrinkProcess() {
		// Opt-in and separate from init; it only registers MimosaReceiver against the stored
		// context.
		MimosaReceiver.register(context);
	}
	
	/**
	 * 请求将崩溃日志写入硬盘
	 */
	public void flush() {
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "flush | stopped = true, return");
			}
			return;
		}
		try {
			// Every CrashReceiver registered for the same action string, this process's included,
			// queues MSG_CHECK_CRASH_FILE on receipt when upload is enabled.
			Intent intent = new Intent(getAction(".action_flush_crashlog"));
			context.sendBroadcast(intent);
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "flush | send 'flush crash log' broadcast");
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "flush error", e);
			}
		}
	}
	
	
	
	@Override
	public void onCrash(final CrashInfo crashInfo) {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "onCrash");
		}
		// Reached directly from a collector or from handleReceiveException on the service thread;
		// after stop it does nothing.
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "onCrash | stopped = true, return");
			}
			return;
		}
		
		if (crashInfo == null) {
			if (Logging.isDebugLogging()) {
				Logging.d(TAG, "onCrash | crash is null--->return!");
			}
			return;
		}
		
		// Order matters: environment data is filled before caching, and addCrash is called before
		// the fast callback, the broadcast and the processor, so a processor that kills the
		// process acts only after the crash was handed to the cache.
		environmentCollect.fillBasicCrashInfo(crashInfo);//环境信息采集
		
		cacheHelper.addCrash(crashInfo);//数据缓存
		
		// 执行快速任务
		final CrashCallback crashCallback = UserStrategy.getCrashCallback();
		if (crashCallback != null) {
			// The callback runs on a separate executor so this thread waits at most
			// CRASH_FAST_WORK_TIME; for example, a 250 ms callback times out at 100 ms and is
			// cancelled with interruption.
			Future<?> future = HandlerThreadCreator
					.createExecutor(HandlerThreadCreator.HIGH, //
							"iflytek_crash_fast", 1)
					.submit(new Runnable() {
						
						@Override
						public void run() {
							CrashSnapshot crashSnapshot = new CrashSnapshot(crashInfo);
							crashCallback.doFastWork(crashSnapshot, CRASH_FAST_WORK_TIME);
						}
					});
			
			try {
				future.get(CRASH_FAST_WORK_TIME, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				future.cancel(true);
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, "fast work is time out");
				}
			} catch (Throwable e) {
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, e.getMessage(), e);
				}
			}
		}
		
		// Receivers in other processes react to this action by queueing a crash-file check.
		broadcastCrashHappen(crashInfo);//发送异常崩溃触发的广播
		
		CrashProcessor processor = CrashProcessorFactory.getCrashProcessor(crashInfo);
		// Prefers the Java collector's killSelf when that collector exists; otherwise it kills the
		// current pid directly.
		processor.setKillProcessHandler(new CrashProcessor.IKillProcessHandler() {
			@Override
			public void killProcess() {
				if (javaCrashCollect != null) {
					javaCrashCollect.killSelf();
				} else {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		
		processor.handleCrash(context, crashInfo);//异常触发事件处理
	}
	
	/**
	 * 异常捕获接口
	 *
	 * 主动捕获Catched Exception
	 *
	 * @param throwable
	 *            Exception、Error、Throwable均可
	 */
	public void postCatchedException(Throwable throwable) {
		if (UserStrategy.isEnableExceptionMonitor() == false) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "exception monitor is clsoed!");
			}
			return;
		}
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "postCatchedException | stopped = true, return");
			}
			return;
		}
		if (throwable == null) {
			return;
		}
		
		String msg = throwable.getMessage(); // 注意：msg可能为null
		String errorMsg = Log.getStackTraceString(throwable);
		if (!TextUtils.isEmpty(errorMsg)) {
			// Colons in the stack text become spaces; for example,
			// "java.lang.IllegalStateException: bad" becomes "java.lang.IllegalStateException
			// bad".
			errorMsg = errorMsg.replace(':', ' ');
		}
		
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.e(TAG, "postCatchedException | msg = " + msg + //
					"\nerrormsg = " + errorMsg);
		}
		
		// Both overloads build the CrashInfo with type 4, the stack text, the message and the
		// calling thread's id and name.
		CrashInfo crashInfo = new CrashInfo( //
				4, errorMsg, msg, //
				Thread.currentThread().getId(), //
				Thread.currentThread().getName());
		
		crashInfo.exname = throwable.getClass().getName(); // 常规捕获异常的名称设置在exname中
		
		if (serviceHandler == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.i(TAG, "sendException | serviceHandler == null");
			}
			return;
		}
		// Handed to the service thread, where handleReceiveException applies the daily limit
		// before onCrash; the caller does not wait for the handling.
		Message serviceMsg = serviceHandler.obtainMessage();
		serviceMsg.what = MSG_RECEIVE_EXCEPTION;
		serviceMsg.obj = crashInfo;
		serviceHandler.sendMessage(serviceMsg);
	}
	
	/**
	 * 异常捕获接口
	 * <p>
	 * 主动捕获Catched Exception
	 *
	 * @param errorName
	 * 				异常名称
	 * @param errorMsg
	 * 				错误描述信息
	 * @param errorStacks
	 * 			异常堆栈
	 */
	public void postCatchedException(String errorName, String errorMsg, String errorStacks) {
		if (UserStrategy.isEnableExceptionMonitor() == false) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "exception monitor is clsoed!");
			}
			return;
		}
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "postCatchedException | stopped = true, return");
			}
			return;
		}
		
		// Same colon replacement as the Throwable overload; errorMsg is passed on as given and may
		// be null.
		if (!TextUtils.isEmpty(errorStacks)) {
			errorStacks = errorStacks.replace(':', ' ');
		}
		
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.e(TAG, "postCatchedException | msg = " + errorMsg + //
					"\nerrormsg = " + errorStacks);
		}
		
		CrashInfo crashInfo = new CrashInfo( //
				4, errorStacks, errorMsg, //
				Thread.currentThread().getId(), //
				Thread.currentThread().getName());
		
		crashInfo.exname = errorName; // 常规捕获异常的名称设置在exname中
		
		if (serviceHandler == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.i(TAG, "sendException | serviceHandler == null");
			}
			return;
		}
		Message serviceMsg = serviceHandler.obtainMessage();
		serviceMsg.what = MSG_RECEIVE_EXCEPTION;
		serviceMsg.obj = crashInfo;
		serviceHandler.sendMessage(serviceMsg);
	}
	
	/**
	 * 设置进程名称
	 * 
	 * @param processName
	 *            进程名称
	 */
	public void setProcessName(String processName) {
		// Ignored before init and for an empty name.
		if (environmentCollect != null && !TextUtils.isEmpty(processName)) {
			environmentCollect.setProcessName(processName);
		}
	}
	
	
	/**
	 * 设置UID
	 *
	 * @param uid 用户ID(user id)
	 */
	public void setUid(String uid) {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "setUid | uid = " + uid);
		}

		// An empty or unchanged uid returns before any write or broadcast.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		String lastUid = UserStrategy.getUid();
		if (uid != null && uid.equals(lastUid)) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "setUid | uid = lastUid");
			}
			return;
		}

		UserStrategy.setUid(uid);
		
		CrashCollectorSettings settings = CrashCollectorSettings.getInstance();
		if (settings != null) {
			settings.setSetting("uid", uid);
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "setUid | cache uid " + uid);
			}
		}

		// 发送UID-change动作广播
		try {
			// Other processes pick this up in CrashReceiver and apply it through MSG_UPDATE_UID;
			// extra_pid lets this process skip its own broadcast, since the uid is already set
			// here.
			Intent intent = new Intent(getAction(".action_uid_change"));
			intent.putExtra("extra_uid", uid);
			intent.putExtra("extra_pid", android.os.Process.myPid());
			context.sendBroadcast(intent);
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "setUid | send new uid broadcast");
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "setUid error", e);
			}
		}
	}
	
	
	/**
	 * 停止抓取框架，完成资源释放动作（比如停止收集器、注销broadcast receiver等）
	 * 
	 */
	public void stop() {
		// Stopping is queued, so messages already waiting still run first; once handleStop sets
		// stopped, sendMsg returns at once, so a second stop does nothing.
		sendMsg(MSG_STOP_CRASH_COLLECTPOR, 0);
	}
	
	
	/**
	 * 清空启动计次
	 */
	public void triggerClearStartUpCount() {
		try {
			// Each receiver of this action queues MSG_CLEAR_STARTUP_COUNT with this process's name
			// when upload is enabled; startImpl schedules this call 10 to 15 seconds after start.
			Intent intent = new Intent(getAction(".action_cleart_startup_count"));
			String processName = ProcessUtil.getProcessNameByPid(
					android.os.Process.myPid(), context);
			intent.putExtra("extra_proc_name", processName);
			
			context.sendBroadcast(intent);
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "triggerClearStartUpCount | processName = " + processName);
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "triggerClearStartUpCount error", e);
			}
		}
	}
	
	private void sendMsg(int what, int delayMillis) {
		sendMsg(what, delayMillis, null);
	}
	
	private void sendMsg(int what, int delayMillis, Object messageObj) {
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "sendMsg | stopped = true, return");
			}
			return;
		}
		if (serviceHandler == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "sendMsg | serviceHandler == null");
			}
			return;
		}
		Message message = serviceHandler.obtainMessage();
		message.what = what;
		if (messageObj != null) {
			message.obj = messageObj;
		}
		// A positive delay first removes pending messages with the same code, so repeated requests
		// collapse into one; every shown call passes 0 and sends immediately.
		if (delayMillis > 0) {
			serviceHandler.removeMessages(what);
			serviceHandler.sendMessageDelayed(message, delayMillis);
		} else {
			serviceHandler.sendMessage(message);
		}
	}
	
	private void registerCrashReceiver() {
		if (crashReceiver == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "registerCrashReceiver");
			}
			try {
				crashReceiver = new CrashReceiver();
				IntentFilter filter = new IntentFilter();
				// Each action is built by getAction, so the receiver only matches broadcasts that
				// use the same package prefix.
				filter.addAction(getAction(".action_new_crash"));
				filter.addAction(getAction(".action_uid_change"));
				filter.addAction(getAction(".action_cleart_startup_count"));
				filter.addAction(getAction(".action_flush_crashlog"));
				// On API 33 (TIRAMISU) and above, the receiver is registered as not exported, so
				// broadcasts from other apps do not reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(crashReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					context.registerReceiver(crashReceiver, filter);
				}
			} catch (Exception e) {
				crashReceiver = null; // 如果失败，那么置为null
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.e(TAG, "registerCrashReceiver error", e);
				}
			}
		} else {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "registerNewCrashReceiver | has register");
			}
		}
	}
	
	private void removeCrashReceiver() {
		if (crashReceiver == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "removeCrashReceiver | has removed");
			}
			return;
		}
		try {
			// If unregistering throws, crashReceiver keeps its value, so a later call tries again.
			context.unregisterReceiver(crashReceiver);
			crashReceiver = null;
		} catch (Exception e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "removeCrashReceiver error", e);
			}
		}
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "removeCrashReceiver finished");
		}
	}
	
	private void broadcastCrashHappen(CrashInfo crash) {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "broadcastCrashHappen");
		}
		if (crash == null) {
			return;
		}
		try {
			Intent intent = new Intent(getAction(".action_new_crash"));
			intent.putExtra("extra_pid", android.os.Process.myPid());
			// The shown CrashReceiver reads only the action; the extras carry the pid, type,
			// stack, time since start and uid for any other listener.
			intent.putExtra("extra_type", crash.type);
			intent.putExtra("extra_stack", crash.crashStack);
			intent.putExtra("millis_since_start", crash.millisSinceStart);
			intent.putExtra("extra_uid", crash.uid);

			context.sendBroadcast(intent);
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "broadcastCrashHappen error", e);
			}
		}
	}
	
	/**
	 * Prefixes the action suffix with the configured broadcast package, else the app package, else
	 * leaves it bare; for example, prefix "a.b" and ".action_new_crash" give
	 * "a.b.action_new_crash". Sender and receiver must resolve the same prefix to meet.
	 */
	private String getAction(String extra) {
		String broadcastPkgName = UserStrategy.getBroadcastPackageName();
		String action = extra;
		if (!TextUtils.isEmpty(broadcastPkgName)) {
			action = broadcastPkgName + extra;
		} else if (context != null) {
			action = context.getPackageName() + extra;
		}

		return action;
	}
	
	private void handleStop() {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "handleStop");
		}
		// Set first so entry points checked afterwards return early while resources are released;
		// the collectors keep their references, and serviceHandler still exists.
		stopped = true;
		
		removeCrashReceiver();
		
		// Nulling cacheHelper is covered by the null check in handleCheckCrashFile.
		if (cacheHelper != null) {
			cacheHelper.destory();
			cacheHelper = null;
		}
		if (javaCrashCollect != null) {
			javaCrashCollect.stop();
		}
		if (nativeCrashCollect != null) {
			nativeCrashCollect.stop();
		}
		if (anrCrashCollect != null) {
			anrCrashCollect.stop();
		}
		
	}
	
	private void handleCheckCrashFile() {
		if (UserStrategy.isEnableUpload() == false) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "handleCheckCrashFile | isEnableUpload = false");
			}
			return;
		}
		if (stopped) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "handleCheckCrashFile | stopped = true, return");
			}
			return;
		}
		if (cacheHelper != null) {
			cacheHelper.checkCache();
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "handleCheckCrashFile | crashDataManager.checkCache");
			}
		}
	}
	
	// 在服务线程中清理Anr缓存信息
	private void clearAnrCache() {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "clearAnrCache");
		}
		// Runs on the service thread through MSG_CLEAR_ANR_CACHE, which startImpl queues once.
		AnrHelper.clearAnrCache(context);
	}

	private void clearStartUpCount(Object messageObj) {
		if (Logging.isDebugLogging()) { // DEBUG IGNORE
			Logging.d(TAG, "clearStartUpCount");
		}

		// Null when the broadcast carried no extra_proc_name.
		if (messageObj == null) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "clearStartUpCount | obj is null");
			}
			return;
		}

		try {
			String processName = (String) messageObj;
			// Uses CrashCollector.getContext rather than the stored context; a cast or SpSettings
			// failure is caught and logged.
			SpSettings.removeStartupCount(CrashCollector.getContext(), processName);
		} catch (Exception e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.e(TAG, "clearStartUpCount", e);
			}
		}
	}
	
	private void delOldExtendMimosaHawDir() {
		try {
			File rootDir = context.getFilesDir();
			// Removes files/dump in the app's internal files directory together with its contents;
			// any failure is only logged.
			File oldHawDir = new File(rootDir, "dump");
			IOUtils.deleteFileOrDir(oldHawDir);
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, e.getMessage(), e);
			}
		}
	}
	
	private boolean isTimeOfExceptionInLimits(CrashInfo crash) {
		// Counts caught exceptions per key for the current day; returns false for a null crash or
		// once 500 distinct keys are stored, even for a key seen before.
		if (crash != null && stackMsgMap.size() < EXCEPTION_MAP_MAX_SIZE) {
			String extractedKeyStackMsg = extractKeyStackMsg(crash);
			
			// A key that is empty or failed to extract cannot be counted, so that exception always
			// passes.
			if (TextUtils.isEmpty(extractedKeyStackMsg)) {
				return true;
			}
			
			Integer occurTimes = stackMsgMap.get(extractedKeyStackMsg);
			if (occurTimes == null) {
				occurTimes = 1;
			} else {
				occurTimes = occurTimes + 1;
			}
			// With a limit of 3, the first three hits of a key store 1, 2 and 3 and pass; the
			// fourth computes 4, is rejected, and the stored count stays 3.
			if (occurTimes //
					> UserStrategy.getMaxOptimizeUploadBugCount()) {
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, extractedKeyStackMsg + "exception times over day limits");
				}
				return false;
			} else {
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, extractedKeyStackMsg + "occur times" + occurTimes);
				}
				stackMsgMap.put(extractedKeyStackMsg, occurTimes); // 次数更新
				return true;
			}
		}
		return false;
	}
	
	private void checkPostExceptionTimesOneDay() {
		long currentExceptionTime = System.currentTimeMillis();
		// The counters are cleared whenever isOneDay returns false for the previous and current
		// times; lastExceptionTime starts at 0, so the first call compares against the epoch.
		boolean isOneDay = TimeUtils.isOneDay(lastExceptionTime, currentExceptionTime);
		if (!isOneDay) {
			stackMsgMap.clear(); // 如果不是同一天，那么重置出错统计
		}
		if (Logging.isDebugLogging()) {
			Logging.d(TAG, "current exception date :"
					+ TimeUtils.getSimpleDateFormatTime(currentExceptionTime)
					+ "\npre exception date :"
					+ TimeUtils.getSimpleDateFormatTime(lastExceptionTime)
					+ "\nis the same day:" + isOneDay);
		}
		lastExceptionTime = currentExceptionTime;
	}
	
	private String extractKeyStackMsg(CrashInfo crash) {
		try {
			// The key is the bug id from the extracted features; appId is filled from the user
			// strategy first, which also changes the CrashInfo that onCrash later receives. Any
			// throwable yields null.
			String[] strings = FeatureExtracter.extract(crash);
			if (TextUtils.isEmpty(crash.appId)) {
				crash.appId = UserStrategy.getUserStrategyInfo().appId;
			}

			String bugid = CrashUtils.generateBugid(crash, strings);

			return bugid;
		} catch (Throwable e) {
			return null;
		}
	}
	
	
	private void handleReceiveException(Message msg) {
		if (msg == null) {
			return;
		}
		try {
			Object payload = msg.obj;
			if (payload != null && payload instanceof CrashInfo) {
				CrashInfo crashInfo = (CrashInfo) payload;
				
				// The day check comes before the limit check so that yesterday's counts do not
				// reject today's first occurrences.
				checkPostExceptionTimesOneDay();
				if (isTimeOfExceptionInLimits(crashInfo)) {
					// For caught exceptions, onCrash runs here on the service thread.
					onCrash(crashInfo);
				}
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "handleException | serviceHandler == null");
			}
		}
	}
	
	
	/* 处理UID */
	private void handleUpdateUid(Message msg) {
		if (msg == null) {
			return;
		}
		try {
			Object payload = msg.obj;
			if (payload != null && payload instanceof String) {
				String remoteUid = (String) payload;
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, "handleUpdateUid | uid = " + remoteUid);
				}
				if (TextUtils.isEmpty(remoteUid)) {
					return;
				}
				
				String lastUid = UserStrategy.getUid();
				// Unlike setUid, this sends no broadcast, so a uid received from another process
				// does not bounce back.
				if (remoteUid != null && remoteUid.equals(lastUid)) {
					return;
				}
				
				UserStrategy.setUid(remoteUid);
				
				CrashCollectorSettings settings = CrashCollectorSettings.getInstance();
				if (settings != null) {
					settings.setSetting("uid", remoteUid);
					if (Logging.isDebugLogging()) { // DEBUG IGNORE
						Logging.d(TAG, "handleUpdateUid | cache uid " + remoteUid);
					}
				}
			}
		} catch (Throwable e) {
			if (Logging.isDebugLogging()) { // DEBUG IGNORE
				Logging.d(TAG, "handleUpdateUid | serviceHandler == null");
			}
		}
	}
	
	/**
	 * 删除旧版本的crash数据库文件
	 */
	private static void delOldCrashDbFile(Context cx) {
		if (cx != null) {
			cx.deleteDatabase(OLD_CRASH_DB_NAME);
		}
	}
	
	/**
	 * Registered in registerCrashReceiver and turns cross-process broadcasts into service-thread
	 * messages; it holds no state and resolves getAction again for every intent.
	 */
	public class CrashReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null) {
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.d(TAG, "onReceive | context or intent is null");
				}
				return;
			}
			try {
				String action = intent.getAction();
				if (action != null && action.equals(getAction(".action_new_crash"))) {
					if (UserStrategy.isEnableUpload()) {
						sendMsg(MSG_CHECK_CRASH_FILE, 0);
					}
				} else if (action != null && action.equals(getAction(".action_uid_change"))) {
					// A broadcast without extra_pid gives 0, which does not match this process's
					// pid, so its uid is applied.
					int pid = intent.getIntExtra("extra_pid", 0);
					int mypid = android.os.Process.myPid();
					if (Logging.isDebugLogging()) {
						Logging.d(TAG, "onReceive | pid = "//
								+ pid + ", myPid = " + mypid);
					}
					if (pid == mypid) {
						if (Logging.isDebugLogging()) { // DEBUG IGNORE
							Logging.d(TAG, "onReceive | discard which send self");
						}
						return;
					}
					String uid = intent.getStringExtra("extra_uid");
					if (!TextUtils.isEmpty(uid)) {
						sendMsg(MSG_UPDATE_UID, 0, uid);
					}
				} else if (action != null && action.equals(getAction(".action_flush_crashlog"))) {
					if (UserStrategy.isEnableUpload()) {
						// The intent is attached as obj, but handleCheckCrashFile does not read
						// it.
						sendMsg(MSG_CHECK_CRASH_FILE, 0, intent);
					}
				} else if (action != null && action.equals(getAction(".action_cleart_startup_count"))) {
					if (UserStrategy.isEnableUpload()) {
						String processName = intent.getStringExtra("extra_proc_name");
						sendMsg(MSG_CLEAR_STARTUP_COUNT, 0, processName);
					}
				}
			} catch (Throwable e) {
				if (Logging.isDebugLogging()) { // DEBUG IGNORE
					Logging.e(TAG, "onReceive error", e);
				}
			}
		}
	}
	
	/**
	 * Runs every queued task on runningLooper; sendMsg and postCatchedException feed it, and
	 * startImpl posts its delayed startup tasks to it.
	 */
	public final class ServiceHandler extends Handler {
		
		public ServiceHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg == null) {
				return;
			}
			
			switch (msg.what) {
				case MSG_CHECK_CRASH_FILE:
					// Drops further pending checks, so a burst of new-crash broadcasts leads to a
					// single checkCache.
					removeMessages(MSG_CHECK_CRASH_FILE);
					handleCheckCrashFile();
					break;
				case MSG_STOP_CRASH_COLLECTPOR:
					handleStop();
					break;
				case MSG_RECEIVE_EXCEPTION:
					handleReceiveException(msg);
					break;
				case MSG_UPDATE_UID:
					handleUpdateUid(msg);
					break;
				case MSG_CLEAR_ANR_CACHE:
					clearAnrCache();
					break;
				case MSG_CLEAR_STARTUP_COUNT:
					clearStartUpCount(msg.obj);
					break;
				default:
					break;
			}
		}
	}
	
}
