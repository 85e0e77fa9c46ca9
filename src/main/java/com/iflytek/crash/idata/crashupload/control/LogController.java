/*
 * Collects log entries into storage and decides when, and through which upload command
 * ("uplog_realtime", "upmd", "uplog"), stored logs are sent. collectLog filters entries by switch
 * and emergency state and stores them. It then either starts autoTriggerUpload(1) when the stored
 * total passes the configured threshold, or tells the listener that a real-time upload is wanted.
 * Every trigger passes the same gates: no upload running, logs present, network and business layer
 * allowing upload, and the traffic limit. Off a data network, commands whose interval has passed
 * get a weight bump and are sorted, and the first one that hands off logs ends the trigger. init
 * must run before any other method, and handleUploadEnd closes each cycle by settling storage and
 * scheduling delayed retries through LogHandler.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.os.Message;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.analysis.AnalysisManager;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.encrypt.StrongEncryptWrapper;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.LogCollectListener;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.storage.db.LogDbController;
import com.iflytek.crash.idata.crashupload.storage.operate.IDbStorageOperate;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.upload.UploadTimeHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LogController {
	private static final String TAG = "LogController";

	/**
	 * These keys serve both as UploadOrder.uploadCtl and as the switch cases that pick the upload
	 * call in uploadInterface.
	 */
	private static final String UPLOAD_UPLOG_REALTIME = "uplog_realtime";
	private static final String UPLOAD_UPLOG = "uplog";
	private static final String UPLOAD_UPMD = "upmd";

	private LogUploadController mLogUploadController;
	private Context mContext;
	private LogStorageController mLogStorageController;
	private UploadEndInnerListener mUploadEndListener;
	private LogHandler mLogHandler;

	// 连续上传失败的次数
	private int mRetryCount = 0;

	// 用来保存刚刚触发上传的消息标识，如果为-1则表示没有触发上传
	private int mLastTriggerUploadMsgWhat = -1;
	/**
	 * Only meaningful together with message 28, where retry copies it into arg1 so the retried
	 * trigger keeps its origin.
	 */
	private int mLastTriggerUploadTrigger;

    // manualTriggerUpload()调用时，若原本是waitInterval状态的，则每次记录此时触发的eventType，
    // 以便等后续interval后的uplog命令通道进行上传时，能够调用相关日志类型进行上传。
    // 若手动触发上传在waiting interval之前已经结束，则将此字段置为空
	private String mWaittingUploadEventType;


	public LogController(Context context, UploadEndInnerListener listener, LogHandler handler) {
		mContext = context;
		mUploadEndListener = listener;
		mLogHandler = handler;
	}

	public void init(ILogConfig logConfig) {
		// Database, configuration and encryption are set up before the storage and upload
		// controllers are built on top of them.
		LogDbController.getInstance().init(mContext);

		LogConfigurationController.init(mContext, logConfig);
		
		StrongEncryptWrapper.init();

		mLogStorageController = new LogStorageController();
		mLogUploadController = new LogUploadController(mContext, mUploadEndListener);

		// Realtime starts at 10 and the others at 0, so realtime always sorts first (minimum 10
		// against at most 2 and 1); the weights mainly order upmd (+2 when its interval passed)
		// against uplog (+1), e.g. upmd 0 and uplog 1 puts uplog ahead.
		uplogRealTimeOrder = new UploadOrder(UPLOAD_UPLOG_REALTIME, 10, 1);
		upmdOrder = new UploadOrder(UPLOAD_UPMD, 0, 2);
		uplogOrder = new UploadOrder(UPLOAD_UPLOG, 0, 1);

		// Sorting reorders this array in place, so resetOrderArray refills it before every
		// trigger.
		mUploadOrderArray = new UploadOrder[3];

		resetOrderArray();
	}

	public IDbStorageOperate getLogDbOperate(String eventType) {
		return mLogStorageController.getLogDbOperate(eventType);
	}

	/**
	 * 功    能: 判断网络是否可用且业务层允许上传日志
	 */
	private boolean canUploadBizLog() {
		// Both conditions must hold; either failing cancels a trigger before any command is tried.
		return RequestHelper.hasNetwork(mContext, true) && AppEnvironment.getInstance().getStatsDataInterface().isBizLayerAllowUploadLog();
	}


	/**
	 * 重置接口命令上传顺序
	 */
	private void resetOrderArray() {
		// This default order is also the final order on data networks, where sorting is skipped.
		mUploadOrderArray[0] = uplogRealTimeOrder;
		mUploadOrderArray[1] = upmdOrder;
		mUploadOrderArray[2] = uplogOrder;
	}

	/**
	 * 重传
     */
	private void retry(int msgWhat, int trigger, String msg){
		// -1 means no trigger was recorded since the last upload end, so there is nothing to
		// resend.
		if (-1 == msgWhat) {
			return;
		}

		// first is the delay in milliseconds and second the maximum count; with a count of 3,
		// three consecutive failures each schedule one delayed message and a fourth schedules none
		// until a success resets the counter.
		Pair<Long, Integer> retryPolicy = LogConfigurationController.getRetryPolicy();
		if(retryPolicy != null){
			if (mRetryCount < retryPolicy.second) {
				if (LogX.isDebugable()) {
					LogX.d(TAG, "retry upload, because " + msg + ", retry " + mRetryCount + " times, delay mills: " + retryPolicy.first);
				}

				mRetryCount++;

				Message message = mLogHandler.obtainMessage(msgWhat);
				// Only the auto-trigger message (28) carries its trigger in arg1; the real-time
				// message (19) needs none.
				if (msgWhat == 28) {
					message.arg1 = trigger;
				}

				mLogHandler.sendMessageDelayed(message, retryPolicy.first);
			}
		}
	}

	/**
	 * 根据日志类型上传日志
	 * @param isDataNet 是否是流量情况
	 */
	private boolean uploadInterface(Set<Integer> types, Set<Integer> collectTypes, String ctl, boolean isDataNet, int trigger) {
		// 流量情况下获取满足条件的流量消耗量
		Map<Pair<Integer, Integer>, LogDataVolume> map  = null;

		// On a data network, the remaining volume per importance is fetched so that the storage
		// query can limit what it selects; off a data network the map stays null.
		if(isDataNet){
			map = mLogUploadController.getImportanceRemainVolume(collectTypes);
		}

		List<LogEntity> logList = mLogStorageController.getLogByTimeImportanceAndStorage(types, collectTypes, LogConfigurationController.getUploadMaxNum(), map);

		// Returns true only when logs were actually handed to an upload call, which makes the
		// caller stop trying further commands.
		if (logList != null && !logList.isEmpty()) {
			switch (ctl){
				case UPLOAD_UPMD:
					mLogUploadController.uploadMonitorLog(trigger, logList);
					break;
				case UPLOAD_UPLOG:
					mLogUploadController.uploadAutoTriggerLog(trigger, logList);
					break;
				case UPLOAD_UPLOG_REALTIME:
					mLogUploadController.uploadRealTimeBizLog(trigger, logList);
					break;
			}
			// After handoff, the volume consumed for entries whose key has second value 3 is
			// recorded as non-important data traffic.
			if(isDataNet){
				//计算扣除的非重要性日志流量
				for(Pair<Integer, Integer> info:map.keySet()){
					if(info.second == 3){
						LogConfigurationController.setNotImportantUsedDataTraffic(map.get(info).getConsumedVolumeSinceLastGet());
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 *  走uplog接口上传日志
	 */
	private boolean uploadWitUplogInterface(boolean isDataNet, int trigger){
		// Within the uplog interval for this trigger nothing is queried and the next command is
		// tried.
		if(!mLogUploadController.upLogPassInterval(trigger)){
			return false;
		}
		// 根据策略获取能走uplog接口的类型
		Set<Integer> collectTypes = new HashSet<Integer>();
		// Collect type 3 joins only off a data network, so on a data network uplog selects from
		// type 2 alone.
		collectTypes.add(2);

		if(!isDataNet){
			collectTypes.add(3);
		}

		Set<Integer> checkTypes = new HashSet<Integer>();
		checkTypes.add(1);
		checkTypes.add(4);
		checkTypes.add(3);

		// Check type 2 is included only when the upload controller allows statistics logs.
		if (mLogUploadController.canUploadStatLog()) {
			checkTypes.add(2);
		}


		// 有日志交给uplog上传时返回true
		return uploadInterface(checkTypes, collectTypes, UPLOAD_UPLOG, isDataNet, trigger);
	}

	/**
	 * 上传实时日志
	 */
	private boolean uploadWithUplogRealTimeInterface(boolean isDataNet, int trigger){
		// Unlike uplog and upmd, the realtime interval check does not depend on the trigger.
		if (!mLogUploadController.upRealTimeLogPassInterval()) {
			return false;
		}

		// 根据策略获取能走realtime uplog接口的类型
		Set<Integer> collectTypes = new HashSet<Integer>();
		collectTypes.add(1);

		Set<Integer> checkTypes = new HashSet<Integer>();
		checkTypes.add(1);
		checkTypes.add(4);
		checkTypes.add(3);

		return uploadInterface(checkTypes, collectTypes, UPLOAD_UPLOG_REALTIME, isDataNet, trigger);

	}

	/**
	 *  走upmd接口上传日志
	 */
	private boolean uploadWithUpmdInterface(boolean isDataNet, int trigger){
		boolean allow = false;

		//上传成功后触发的不走upmd接口
		if (5 == trigger) {
			if(LogX.isDebugable()) {
				LogX.r(TAG, "UPLOAD_SUCCESS_TRIGGER , don't upload!");
			}
		}else{
			if (mLogUploadController.upmdPassInterval(trigger)) {
				allow = true;
			}else{
				if (LogX.isDebugable()) {
					LogX.r(TAG, "trigger: " + trigger + " , upmd within interval!");
				}
			}
		}

		if (!allow) {
			return false;
		}

		// upmd selects collect types 1 and 2, checked against type 5 only.
		Set<Integer> collectTypes = new HashSet<Integer>();
		collectTypes.add(1);
		collectTypes.add(2);

		Set<Integer> checkTypes = new HashSet<Integer>();
		checkTypes.add(5);

		return uploadInterface(checkTypes, collectTypes, UPLOAD_UPMD, isDataNet, trigger);
	}

	// 上传命令及其权值，权值大的命令先执行
	public class UploadOrder{
		public String uploadCtl;
		public int uploadWeight;
		public int initWeigh;
		public int weightAdd;

		public UploadOrder(String control, int initWeight, int add){
			uploadCtl = control;
			uploadWeight = initWeight;
			initWeigh = initWeight;
			weightAdd = add;
		}

		public void addWeight(){
			uploadWeight += weightAdd;
		}

		public void initWeight(){
			uploadWeight = initWeigh;
		}

		@Override
		public String toString(){
			return (uploadCtl + " weight: " + uploadWeight);
		}
	}

	// 比较器，将权值大的放在前面
	private Comparator<UploadOrder> descComparator = new Comparator<UploadOrder>() {
		public int compare(UploadOrder p1, UploadOrder p2) {
			return p2.uploadWeight - p1.uploadWeight;
		}
	};


	private UploadOrder uplogRealTimeOrder;
	private UploadOrder uplogOrder;
	private UploadOrder upmdOrder;

	private UploadOrder[]  mUploadOrderArray;

	/**
	 * 功    能: 实时日志上传触发
	 */
	public void realTimeTriggerUpload() {
		// Each gate returns silently and does not record a trigger, so a cancelled attempt never
		// leads to a retry.
		if (mLogUploadController.isUploading()) {
			return ;
		}

		if (mLogStorageController.getTotalLogCount() <= 0) {
			return;
		}

		// 此处根据不同的上传类型直接判断是否允许上传
		if (!canUploadBizLog()) {
			return;
		}

		// On a data network the default order is kept and the total traffic limit (first) can
		// cancel the trigger.
		boolean isDataNet = NetworkHelper.isDataNetWorkType(mContext);


		// 流量超过总限制时不上传
		if (isDataNet && mLogUploadController.getOverDataTraffic().first) {
			return;
		}

		resetOrderArray();

		if (!isDataNet) {
			if (mLogUploadController.upRealTimeLogPassInterval()) {
				uplogRealTimeOrder.addWeight();
			}

			// upmd is checked with trigger 2, the same trigger used for the real-time upload calls
			// below.
			if (mLogUploadController.upmdPassInterval(2)) {
				upmdOrder.addWeight();
			}

			Arrays.sort(mUploadOrderArray, descComparator);
		}

		if (LogX.isDebugable()) {
			LogX.r(TAG, "realTimeTrigger, interface array sort: " + Arrays.toString(mUploadOrderArray));
		}

		mLastTriggerUploadMsgWhat = 19;
		// The loop has no case for uplog, so the real-time path tries only the realtime and upmd
		// commands.
		for (UploadOrder order : mUploadOrderArray){
			switch (order.uploadCtl){
				case UPLOAD_UPLOG_REALTIME:
					uplogRealTimeOrder.initWeight();
					if (uploadWithUplogRealTimeInterface(isDataNet, 2)) {
						return;
					}
					break;
				case UPLOAD_UPMD:
					upmdOrder.initWeight();
					if (uploadWithUpmdInterface(isDataNet, 2)) {
						return;
					}
					break;
			}
		}
	}

	/**
	 * 功    能: 网络状态监听触发
	 */
	public void networkConnectedTriggerUpload() {
		// The trigger time is updated before the upload attempt, so further connectivity events
		// inside the allowed window are ignored even if this attempt uploads nothing.
		if(!mLogUploadController.canNetTriggerUpload()){
			return;
		}
		mLogUploadController.updateNetTriggerUploadTime();

		if (LogX.isDebugable()) {
			LogX.r(TAG, "trigger upload logs: networkConnectedTriggerUpload");
		}
		autoTriggerUpload(4);
	}
	
	/**
	 * 功    能: 定时器上传触发
	 */
	public void periodTriggerUpload() {
		if (LogX.isDebugable()) {
			LogX.r(TAG, "trigger upload logs: periodTriggerUpload");
		}
		autoTriggerUpload(3);
	}

	/**
	 * Replays a trigger that was deferred for rush time: 6 goes back to the manual path, 2 to the
	 * real-time path and every other value to autoTriggerUpload.
	 */
	public void rushTimeBreakUpTriggerUpload(int originTrigger,String childEventType){
		if(6 == originTrigger){
			manualTriggerUpload(childEventType);
		}else if(2 == originTrigger){
			realTimeTriggerUpload();
		}else{
			autoTriggerUpload(originTrigger);
		}

	}
	
	/**
	 * 上传成功的触发;
	 */
	public void uploadSuccessTriggerUpload() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "trigger upload logs: uploadSuccessTriggerUpload");
		}

		autoTriggerUpload(5);
	}
	
	/**
	 * 功    能: 自动触发上传
	 */
	public void autoTriggerUpload(int trigger) {
		if (LogX.isDebugable()) {
			LogX.r(TAG, "autoTriggerUpload, trigger: " + trigger);
		}

		if (mLogUploadController.isUploading()) {
			if (LogX.isDebugable()) {
				LogX.r(TAG, "autoTriggerUpload cancel, there is another uploading task!");
			}
			return;
		}

		if (mLogStorageController.getTotalLogCount() <= 0) {
			return;
		}

		if (!canUploadBizLog()) {
			if (LogX.isDebugable()) {
				LogX.r(TAG, "autoTriggerUpload cancel, network is not available!");
			}
			return;
		}

		// A manual request that is still waiting is served first once its interval has passed;
		// false means an upload started or the network is blocked, so the auto trigger stops,
		// while true means nothing was sent and auto continues.
		if(mWaittingUploadEventType != null && mLogUploadController.upLogPassInterval(6)){
			// 有等待中的手动上传时先处理手动上传
            if(!manualTriggerUpload(mWaittingUploadEventType)){
            	return;
			}
		}

		boolean isDataNet = NetworkHelper.isDataNetWorkType(mContext);

		// 流量超过总限制时不上传
		if (isDataNet && mLogUploadController.getOverDataTraffic().first) {
			if (LogX.isDebugable()) {
				LogX.r(TAG, "autoTriggerUpload cancel, data traffic over total limit");
			}
			return;
		}

		// A pending rush-time delay already covers this trigger, so a second one is not queued.
		if (mUploadEndListener.hasAvoidRushTimeTask()) {
            if (LogX.isDebugable()) {
                LogX.r(TAG, "autoTriggerUpload cancel, there is an avoid rush time delay task!");
            }
            return;
        }

        // A non-zero delay defers the whole trigger; the trigger value is handed over with the
        // delay so that it can be replayed later.
        long delay = UploadTimeHelper.getRushTimeFixDelay("1002", System.currentTimeMillis());
        if (0L != delay) {
            mUploadEndListener.onRushTimeBreakUp(delay, trigger, null);
            if (LogX.isDebugable()) {
                LogX.r(TAG, "autoTriggerUpload delay for rush time, delay minute is " + delay / 60000L);
            }
            return;
        }

		resetOrderArray();

		if (!isDataNet) {
			// 获取当前符合条件的各条上传命令的权值
			if(mLogUploadController.upRealTimeLogPassInterval()){
				uplogRealTimeOrder.addWeight();
			}

			// Trigger 5 gets no upmd bump, matching uploadWithUpmdInterface, which rejects it
			// anyway.
			if(trigger != 5 && mLogUploadController.upmdPassInterval(trigger)){
				upmdOrder.addWeight();
			}

			if(mLogUploadController.upLogPassInterval(trigger)){
				uplogOrder.addWeight();
			}

			Arrays.sort(mUploadOrderArray, descComparator);
		}

		// Recorded before any command is tried, so that a failed upload can replay this exact
		// trigger through retry.
		mLastTriggerUploadMsgWhat = 28;
		mLastTriggerUploadTrigger = trigger;
		for (UploadOrder order : mUploadOrderArray){
			switch (order.uploadCtl){
				case UPLOAD_UPMD:
					upmdOrder.initWeight();
					if (uploadWithUpmdInterface(isDataNet, trigger)) {
						return;
					}
					break;
				case UPLOAD_UPLOG:
					uplogOrder.initWeight();
					if (uploadWitUplogInterface(isDataNet, trigger)) {
						return;
					}
					break;
				case UPLOAD_UPLOG_REALTIME:
					uplogRealTimeOrder.initWeight();
					if (uploadWithUplogRealTimeInterface(isDataNet, trigger)) {
						return;
					}
					break;
			}
		}

	}

	/**
	 * 功    能: 手动触发
	 * <p>
	 * 参    数: @param type 日志类型
	 */
	public boolean manualTriggerUpload(String type) {
		if (LogX.isDebugable()) {
			LogX.r(TAG, "trigger upload logs: manual trigger");
		}

		// An unconfigured type throws before any state is changed.
		if (LogConfigurationController.getLogStructure(type) == null) {
			throw new IllegalArgumentException("manual trigger upload log type: " + type
					+ " haven't initialized");
		}

		// The type is remembered so that the next autoTriggerUpload can serve it once the running
		// upload ends.
		if (mLogUploadController.isUploading()) {
            mWaittingUploadEventType = type;
			return false;
		}

		if (mLogStorageController.getTotalLogCount() <= 0) {
            mWaittingUploadEventType = null;
			return true;
		}

		if (!canUploadBizLog()) {
			return false;
		}

		// Manual uploads are blocked by the second flag of the traffic check, while the automatic
		// paths use the first.
		if (NetworkHelper.isDataNetWorkType(mContext)) {
			if (mLogUploadController.getOverDataTraffic().second) {
                mWaittingUploadEventType = null;
				return true;
			}
		}

		// Within the manual interval the request stays pending and true is returned, so
		// autoTriggerUpload does not stop because of it.
		if (!mLogUploadController.upLogPassInterval(6)) {
            mWaittingUploadEventType = type;
			return true;
		} else {
            mWaittingUploadEventType = null;
		}

		List < LogEntity > logList = mLogStorageController.getLogByType(type, LogConfigurationController.getUploadMaxNum());

		if (logList != null && !logList.isEmpty()) {
			if (LogX.isDebugable()) {
				LogX.r(TAG, "manualTriggerUpload, upload " + type + " log!");
			}

			// Returns false after the upload starts, which makes a calling autoTriggerUpload stop
			// instead of starting a second upload.
			mLogUploadController.uploadManualTriggerLog(6, logList);
		} else {
			if (LogX.isDebugable()) {
				LogX.r(TAG, "manualTriggerUpload, there is no " + type + "  log!");
			}
			return true;
		}
		
		return false;
	}

	/**
	 * Wraps a single entity into a one-element list and takes its type, control code and name from
	 * the entity itself.
	 */
	public void collectLog(LogEntity logEntity, LogCollectListener logCollectListener) {
		if (logEntity == null) {
			return;
		}

		List<LogEntity> list = new ArrayList<LogEntity>(1);
		list.add(logEntity);
		collectLog(logEntity.eventType, logEntity.getControlCode(), logEntity.eventName, list, logCollectListener);
	}
	
	/**
	 * 功    能: 将日志添加到队列；
	 * 
	 * @param type 日志类型
	 * @param logName 日志名称
	 * @param list 日志内容
	 */
	public void collectLog(final String type, final String controlCode, final String logName, final List< LogEntity > list, LogCollectListener logCollectListener) {
		final LogOptions option = LogConfigurationController.getLogOptions(controlCode);

		if(!option.isLogSwitchOn()){
			if (LogX.isDebugable()) {
				LogX.w(TAG, "collectLog: switch is off for controlCode:" + controlCode);
			}
			return;
		}
		
		
		// The first entry decides the emergency checks for the whole list.
		LogEntity onelog = list.get(0);
		
		if(EmergencyController.isCloseRecord(onelog)){
			if (LogX.isDebugable()) {
				LogX.w(TAG, "collectLog: emergency close :" + type + " ,name:" + logName + " , controlcode:" + controlCode);
			}
			return;
		}
		
		
		
		boolean isRealTimeLog = false;
		// The "__immediately" name suffix forces timely and importance to 1 on every entry and
		// marks the batch as real-time.
		if(logName.endsWith("__immediately")) {
            isRealTimeLog = true;
            for(LogEntity entity : list){
                entity.setTimely(1);
				entity.setImportance(1);
            }
        }
		
		// Emergency fresh options take precedence: they can drop the batch, they cancel the
		// real-time marking and they re-stamp importance and timely on every entry.
		LogOptions freshOptions = EmergencyController.getFreshOption(onelog);

		LogOptions currentOptions = option;
		if (freshOptions != null) {
			if (!freshOptions.isLogSwitchOn()) {
				return;
			}
			currentOptions = freshOptions;
			isRealTimeLog = false;

			for (LogEntity le : list) {
				le.setImportance(currentOptions.getImportanceStrategy());
				le.setTimely(currentOptions.getTimelyStrategy());
			}
		}

		if (LogX.isDebugable()) {
			LogX.r(TAG, "add log : " + list);
		}

        AnalysisManager.getInstance().onLog(type, list.size());
		int total = mLogStorageController.collectLog(type, list);

		// 如果RAM存储总数超过限限制,则触发上传；
        boolean needRealTimeUpload = false;
		// Past the threshold an auto upload replaces the real-time notification; with a null
		// listener neither happens and the logs only wait in storage.
		if (total > LogConfigurationController.getTriggerUploadNum() && logCollectListener != null) {
			autoTriggerUpload(1);
		} else {
		    needRealTimeUpload = isRealTimeLog || (1 == currentOptions.getTimelyStrategy());
			if (LogX.isDebugable()) {
				LogX.r(TAG, "collectLog(), isNeedRealTimeUpload is " + needRealTimeUpload);
			}

            if (needRealTimeUpload && logCollectListener != null) {
                logCollectListener.onCollectRealTimeLog(currentOptions.getImportanceStrategy(), isRealTimeLog);
            }
		}

		// Runs whether or not an upload was triggered, keyed by the importance in effect.
		mLogHandler.timingMoveToDb(currentOptions.getImportanceStrategy());
	}

	public void timingStorage() {
		mLogStorageController.timingStorage();
	}

	public void handleUploadEnd(boolean isUploadSuccess) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "handleUploadEnd(), isUploadSuccess " + isUploadSuccess);
		}

		// Storage settles the uploaded entries using the upload info and returns how many logs
		// remain, which is then recorded for analysis.
		int remainLogCount = mLogStorageController.handleUploadEnd(isUploadSuccess, mLogUploadController.getUploadInfo());
		AnalysisManager.getInstance().recordRemainLogCount(remainLogCount);

		//检查并做客户端历史日志文件的迁移
		DataInterfaceAdapter dataInterface = AppEnvironment.getInstance().getStatsDataInterface();
		// Migration of old log files is checked at the end of every upload, successful or not.
		OldLogMigrateHelper.migrateLogs(mContext,dataInterface,this,false);

		// The upload controller is updated before a retry is scheduled.
		mLogUploadController.handleUploadEnd(isUploadSuccess);
		
		if(!isUploadSuccess){
			retry(mLastTriggerUploadMsgWhat, mLastTriggerUploadTrigger , "upload failed");
		} else {
			mRetryCount = 0;
		}

        // Cleared so that a later upload end without a new trigger schedules no retry.
        mLastTriggerUploadMsgWhat = -1;
	}
}
