/*
 * Turns a batch of log entities into string payloads, starts an upload through the injected
 * ILogUploadInterface, and relays the server response to an UploadEndInnerListener. uploadLog
 * groups logs by eventType and converts each group according to its storage type. Stats logs are
 * merged per day, monitor logs are merged per eventName, and all other logs become one JSON string
 * each. The groups are then merged under an upload header key. Next it records the ids being sent,
 * recycles the entities, and calls the interface with itself as the response listener. Under
 * memory pressure, the remaining logs of a group are recycled and removed from the group list
 * instead of being converted.
 */
package com.iflytek.crash.idata.crashupload.upload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.StatsLogEntity;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.ILogUploadInterface;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上传
 */
public final class LogUpload implements OnRequestEndListener {

	private static final	String	TAG = "LogUpload";

	private ILogUploadInterface	mUploadInterface;
	private Context	mContext;
	private UploadEndInnerListener	mListener;

	public LogUpload(Context appContext,
					 ILogUploadInterface logUploadInterface,
							 UploadEndInnerListener listener) {

		mContext = appContext;
		mUploadInterface = logUploadInterface;
		mListener = listener;
	}

	/**
	 * 向日志参数扩展字段append数据
	 * @param json
	 * @throws org.json.JSONException
	 */
	private void appendExtraParams(String eventType, JSONObject json) throws JSONException{

		// When no stats data interface is registered, no extra params are added.
		DataInterfaceAdapter dataAdapter = AppEnvironment.getInstance().getStatsDataInterface();
		if( dataAdapter==null )	return;

		Map<String,String> params = dataAdapter.getUploadLogExtraParams(mContext, eventType);

		if( params==null || params.isEmpty() )	return ;

		Set<String> keys = params.keySet();
		for( String key : keys ) {
			// Extra params overwrite any key already present in the JSON with the same name.
			json.put(key, params.get(key));
		}

		return ;
	}

	/**
	 * 组装监控日志列表成上传格式的字符串
	 * 
	 * @param eventType
	 * @param listLogEntity
	 * @return
	 */
	private List<String> combineMonitorLog(String eventType,
			List<LogEntity> listLogEntity) {

		List<String> uploadLogs = new ArrayList<String>();

		JSONObject jsonLogs = new JSONObject();
		try {
			// Extra params go in first, so an opcode array put later under the same key replaces
			// them.
			appendExtraParams(eventType, jsonLogs);
		} catch (JSONException e) {

		} catch (OutOfMemoryError e){
			// Running out of memory at this point returns an empty list, so this group sends
			// nothing.
			return uploadLogs;
		}

		long now_time = System.currentTimeMillis();
		Iterator<LogEntity> iter = listLogEntity.iterator();
		Map<String, JSONArray> cacheOpcodeMap = new HashMap<String, JSONArray>();
		boolean hasShowOOM = false;
		while (iter.hasNext()) {
			LogEntity monitorLogEntity = iter.next();
			if (!hasShowOOM) {
				String opcode = monitorLogEntity.eventName;
				try {
					if (monitorLogEntity.logData != null) {
						if( TextUtils.equals(opcode, "minterface")
								&& TimeUtils.getDayInterval(monitorLogEntity.time, now_time) >= 1) {
							continue;
						}							
						// Groups log data by eventName. For example, two entries named x become
						// {"x":[d1,d2]} inside the single object.
						JSONArray opcodeArray = cacheOpcodeMap.get(opcode);
						if (opcodeArray == null) {
							opcodeArray = new JSONArray();
							cacheOpcodeMap.put(opcode, opcodeArray);
						}
						JSONObject monitorLogData = new JSONObject(
								monitorLogEntity.logData);
						opcodeArray.put(monitorLogData);
					}
				} catch (JSONException e) {
					
				} catch (OutOfMemoryError e) {
					// 内存不足,后面的日志不进入List,自动回收
					monitorLogEntity.tryRecycle();
					// Removing the entity from the group list also removes it from the map that
					// saveUploadingLogsInfo reads later, so its id is not recorded as uploaded.
					iter.remove();
					hasShowOOM = true;
				}
			} else {
				monitorLogEntity.tryRecycle();
				iter.remove();
			}
		}

		try {
			for (Entry<String, JSONArray> entry : cacheOpcodeMap.entrySet()) {
				if (entry == null) {
					continue;
				}
				jsonLogs.put(entry.getKey(), entry.getValue());
			}			
		} catch (JSONException e1) {

		}

		// Produces at most one string per group, and none when every entry was skipped.
		if (jsonLogs.length() > 0) {
			uploadLogs.add(jsonLogs.toString());
		}
		return uploadLogs;
	}

	/**
	 * 将按eventType分组的日志转成字符串，并按上传类型合并
	 * 
	 * @param mapLogEntity
	 * @return
	 */
	private Map<String, List<String>> convertLogsToStrings(
			Map<String, List<LogEntity>> mapLogEntity) {

		Map<String, List<String>> mapUploadLog = new HashMap<String, List<String>>();
		Set<Entry<String, List<LogEntity>>> entryLogs = mapLogEntity.entrySet();
		for (Entry<String, List<LogEntity>> entry : entryLogs) {

			if (entry == null) {
				continue;
			}

			String eventType = entry.getKey();
			
			List<String> listJsonLogs = logEntityToString(eventType,
					entry.getValue());
			// A group that produces no strings is left out of the upload map entirely.
			if (listJsonLogs == null || listJsonLogs.isEmpty()) {
				continue;
			}
			String uploadType = getLogUploadHeader(eventType);
			List<String> listunionJsonLogs = mapUploadLog.get(uploadType);
			if (listunionJsonLogs == null) {
				mapUploadLog.put(uploadType, listJsonLogs);
			} else {
				// Appends into the list already stored under that header, which may be the list
				// produced by another event type.
				listunionJsonLogs.addAll(listJsonLogs);
			}

		}
		return mapUploadLog;

	}

	private String getLogUploadHeader(String eventType) {

		// Only newuserlog is renamed, to oplog, so its strings merge with an oplog group into one
		// list.
		return "newuserlog".equals(eventType) ? "oplog"
				: eventType;
	}

	private String getUploadLogString(LogEntity log) {
		
		// Types marked keep-as-is send logData verbatim, with no opcode, start time or extra
		// params added.
		boolean keepItIs = LogConfigurationController.getLogStructure(log.eventType).isKeepLogAsItIs();
		
		if( keepItIs ) {
			return log.logData;
		}
		
		JSONObject j = new JSONObject();
		try {
			if( !TextUtils.isEmpty(log.eventName) ) {
				j.put("opcode", log.eventName);
			}			
			
			if(!TextUtils.isEmpty(log.logData)) {
			
				JSONObject log_data_json = new JSONObject(log.logData);
				Iterator<String> iter = log_data_json.keys();
				while(iter.hasNext()){
					String k = iter.next();			
					// Values are copied with optString, so numbers and nested objects come out as
					// strings.
					j.put(k, log_data_json.optString(k));			
				}					
			}
			
			// starttime is added only when logData has no stm key; it is formatted to
			// milliseconds.
			if( j.opt("stm")==null )	{
				String time_str = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", log.time);
				j.put("starttime", time_str);
			}
			
			// Extra params are added last, so they overwrite opcode, starttime or copied fields
			// with the same name. If a JSONException occurs, the object built so far is still
			// returned.
			appendExtraParams(log.eventType, j);
			
		} catch (JSONException e) {
		}
		return j.toString();
	}

	private Map<String, List<LogEntity>> groupLogsByType(
			List<LogEntity> logEntitys) {

		Map<String, List<LogEntity>> mapLogEntity = new HashMap<String, List<LogEntity>>();
		for (LogEntity logEntity : logEntitys) {
			List<LogEntity> listLogEntity = mapLogEntity
					.get(logEntity.eventType);
			if (listLogEntity == null) {	
				listLogEntity = new ArrayList<LogEntity>();
				// A null eventType is a valid HashMap key, so such logs form their own group.
				mapLogEntity.put(logEntity.eventType, listLogEntity);
			}
			listLogEntity.add(logEntity);
		}
		return mapLogEntity;

	}

	/**
	 * 把每条LogEntity转换成String，其中默认策略为转换到JSONObject中
	 * 
	 * @param listLogEntity
	 * @return
	 */
	private List<String> logEntityToString(String eventType,
			List<LogEntity> listLogEntity) {

		if (listLogEntity == null || listLogEntity.isEmpty()) {
			return null;
		}

		List<String> listJsonLogs = new ArrayList<String>();
		int storageType = LogConfigurationController.getLogStructure(eventType)
				.getStorageType();

		if (2 == storageType) {
			// 统计日志
			listJsonLogs = mergeStatsLog(eventType, listLogEntity);
		} else if (5 == storageType) {
			// 监控日志
			listJsonLogs = combineMonitorLog(eventType,
					listLogEntity);
		} else {
			// 普通日志
			boolean hasShowOOM = false;
			Iterator<LogEntity> iter = listLogEntity.iterator();
			while (iter.hasNext()) {
				LogEntity logEntity = iter.next();
				if (!hasShowOOM) {
					try {
						// If an OutOfMemoryError occurs, conversion stops. That entity and every
						// one after it are removed from the group and recycled.
						listJsonLogs.add(getUploadLogString(logEntity));
					} catch (OutOfMemoryError e) {
						// 内存不足,后面的日志不进入List,自动回收
						iter.remove();
						hasShowOOM = true;
						logEntity.tryRecycle();
					}
				} else {
					iter.remove();
					logEntity.tryRecycle();
				}
			}
		}
		return listJsonLogs;
	}

	/**
	 * Collects ids per storage type from the group lists as they stand after conversion, so only
	 * entities still in a list are recorded. hasStatLog is set when any non-empty group has
	 * storage type 2.
	 */
	private UploadInfo saveUploadingLogsInfo(Map<String, List<LogEntity>> mapLogEntity) {

		UploadInfo info = new UploadInfo();
		// 保存上传日志的id,区分日志类型
		Set<Entry<String, List<LogEntity>>> entryLogs = mapLogEntity.entrySet();
		for (Entry<String, List<LogEntity>> entry : entryLogs) {
			List<LogEntity> logs = entry.getValue();
			if (logs == null || logs.isEmpty()) {
				continue;
			}
			
			String eventType = entry.getKey();
			int storageType = LogConfigurationController.getLogStructure(eventType)
					.getStorageType();			
			if( 2 == storageType ) {
				info.hasStatLog = true; // 标记上传的日志中是否有统计日志
			}
			
			for (LogEntity item : logs) {
				List<Integer> ids = info.upLogIdsByStorageType.get(storageType);
				if( ids==null ){
					ids = new ArrayList<Integer>();
					info.upLogIdsByStorageType.put(storageType, ids); 
				}
				ids.add(item.id);
			}
		}
		return info;
	}

	/**
	 * 日志上传
	 * @param trigger 触发上传的类型
	 * @param logEntitys
	 * @return 上传的日志信息，上传未发起时返回null
	 */
	public UploadInfo uploadLog(int trigger, List<LogEntity> logEntitys) {

		Map<String, List<LogEntity>> mapLogEntity = groupLogsByType(logEntitys);

		Map<String, List<String>> unionLogTypeWithJsonLogs = convertLogsToStrings(mapLogEntity);

		// Must follow conversion. Conversion removes entities dropped under memory pressure, and
		// only the entities that remain are recorded here.
		UploadInfo uploadInfo = saveUploadingLogsInfo(mapLogEntity);

		// Every input entity is recycled before the request starts. The strings and ids already
		// hold what the upload and its follow-up need.
		for (LogEntity item : logEntitys) {
			item.tryRecycle();
		}

		// A false return means no request was started, and the caller gets null instead of the
		// ids.
		if (!mUploadInterface.uploadLog(mContext, trigger, unionLogTypeWithJsonLogs, this)) {
			return null;
		}
		return uploadInfo;
	}

	/**
	 * 统计日志组装，按天分组
	 * 
	 * @param eventType
	 * @param listLogEntity
	 * @return
	 */
	private List<String> mergeStatsLog(String eventType,
			List<LogEntity> listLogEntity) {

		List<String> listJsonLogs = new ArrayList<String>();

		Map<String, List<LogEntity>> logsEveryday = new HashMap<String, List<LogEntity>>();

		boolean hasShowOOM = false;

		try {

			// 把每天的日志分开存储，上传的时候每天都上传
			for (int i = 0; i < listLogEntity.size(); ++i) {
				LogEntity log = listLogEntity.get(i);
				// Logs are bucketed by a yyyy-MM-dd date string, and one JSON object is built per
				// day. For example, three logs spread over two dates give two strings.
				String xelog_time = TimeUtils.getSimpleDateFormatTime(
						"yyyy-MM-dd", log.time);
				List<LogEntity> loges = logsEveryday.get(xelog_time);
				if (loges == null) {
					loges = new ArrayList<LogEntity>();
				}
				loges.add(log);
				logsEveryday.put(xelog_time, loges);
			}

		} catch (OutOfMemoryError ie) {

			// Running out of memory while bucketing recycles and clears the whole group, so none
			// of it is recorded or sent.
			for (LogEntity logEntity : listLogEntity) {
				logEntity.tryRecycle();
			}
			listLogEntity.clear();
			return listJsonLogs;
		}

		Set<Entry<String, List<LogEntity>>> entrySet = logsEveryday.entrySet();
		for (Entry<String, List<LogEntity>> entry : entrySet) {

			List<LogEntity> logEntitys = entry.getValue();
			if (logEntitys == null) {
				continue;
			}

			if (!hasShowOOM) {

				try {

					JSONObject jsonLogs = null;
					try {
						String v = null;
						String df = null;

						jsonLogs = new JSONObject();

						Iterator<LogEntity> logIter = logEntitys.iterator();

						while (logIter.hasNext()) {
							LogEntity logEntity = logIter.next();

							// version和df不随着每一条日志内容变化
							if (v == null) {
								// Entities in a storage-type-2 group are expected to be
								// StatsLogEntity.
								v = ((StatsLogEntity) logEntity).version;
							}

							if (df == null) {
								df = ((StatsLogEntity) logEntity).channel;
							}
							// eventName becomes a key, so if a name repeats within one day only
							// the last count put survives.
							jsonLogs.put(logEntity.eventName, logEntity.count);
						}

						// date, version and df are put after the event names, so they replace an
						// event with the same name. Extra params come last and can replace any of
						// these keys.
						jsonLogs.put("date",
								entry.getKey());

						jsonLogs.put("version",
								v);
						jsonLogs.put("df", df);

						appendExtraParams(eventType, jsonLogs);

					} catch (JSONException e1) {
						jsonLogs = null;
					}
					if (jsonLogs != null) {
						listJsonLogs.add(jsonLogs.toString());
					}
				} catch (OutOfMemoryError e) {
					// 内存不足,后面的日志不进入List,自动回收
					hasShowOOM = true;
					for (LogEntity logEntity : logEntitys) {
						logEntity.tryRecycle();
					}
					logEntitys.clear();
				}
			} else {
				for (LogEntity logEntity : logEntitys) {
					logEntity.tryRecycle();
				}
				logEntitys.clear();
			}
		}

		return listJsonLogs;
	}

	@Override
	public void onResponse(BaseResponse responseData, InterfaceMonitorLog interfaceLog) {

		// A null response skips the success and emergency-config callbacks. The interface monitor
		// log is still passed on.
		if( responseData!=null ) {

			if( LogX.isDebugable() )	LogX.d(TAG, "onResponse(), isUploadSuccess is " + responseData.isSuccess());

			// Success is reported first. The emergency config is then passed on as it is, without
			// any check.
			mListener.onUploadEnd(responseData.isSuccess());
			mListener.onEmergencyConfig(responseData.emCfg);

		}

		mListener.onInterfaceMonitorLog(interfaceLog);
	}
}
