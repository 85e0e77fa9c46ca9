/*
 * Tracks per-app daily activity for events and status items as bitmaps, saves them as JSON and
 * builds the JSON upload payload. mAllAppStats maps each pooled AppItem to its named StatElements,
 * and AppItem's static pool is shared by every ActiveLog. The constructor loads the main app's
 * saved state, falling back to the data interface's history, and then each sub app's saved state.
 * onEvent sets today's bit, and upload building first ages every event bitmap to the current day.
 * When an app's version, channel or bundle info changes, its stats are snapshotted into
 * mOldActiveLog, zeroed, and the snapshot is appended once to the next upload.
 */
package com.iflytek.crash.idata.crashupload.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.control.PrivacyHelper;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveLog {
	private static final String TAG = "ActiveLog";

	public static final String EVENT_NAME = "eventName";
	
	public static final String DEFAULT_ACTIVE_EVENT = "active";
	
	private static final String ACTIVE_LOG = "activelog";
	
	private static final String EVENT_SUFFIX = "stat";// 本地统计项后缀
	
	public static final String MAIN_APP_APPID = "mainappid";
	
	public static final String INIT_STAT_TIME = "initstattime";
	public static final String BUNDLE_INFO = "bundleinfo";
	public static final String VERSION = "actver";
	public static final String CHANNEL = "actdf";

	// 一次app活跃统计项
	public class StatElement {
		private int mStatType; // 0 事件(EVENT), 1 状态(STATUS)
		private String mStatName;
		/**
		 * Bit n set means the item occurred n days before the day of mStatTime; bit 0 is that day
		 * itself.
		 */
		private int mStatValue;
		private long mStatTime; // 最近记录时间

		private StatElement() {}
	}

	public static final int STAT_TYPE_EVENT = 0;
	public static final int STAT_TYPE_STATUS = 1;

	public static final String STAT_LIST = "statlist";
	public static final String STAT_TYPE = "type";
	public static final String STAT_NAME = "name";
	public static final String STAT_VALUE = "value";
	public static final String STAT_TIME = "time";
	public static final String STAT_APP_ID = "appid";

	private static final int MAX_ACTIVE_DAYS = 32;
	private static final String DAYS = "days";
	
	private static final int TYPE_REAL_TIME = 1;// 实时活跃trace标志
	private static final String REAL_TIME_LOG = "realtimelog";
	
	private static final String LOG_UPLOAD_TIME = "stm";// 当前日志的生成时间，上报给后台

	private Context mContext;

	private DataInterfaceAdapter mDataInterface;

	// 保存所有app的统计信息,HashMap<AppItem, HashMap<String, StatElement>>
	private HashMap<AppItem, HashMap<String, StatElement>> mAllAppStats = new HashMap<>();

	/**
	 * Snapshots taken before a version, channel or bundle reset; they wait here until a successful
	 * getUploadLogString appends them and clears the field.
	 */
	private JSONArray mOldActiveLog;

	public ActiveLog(Context ctx, String active_log) {
		mContext = ctx;
		mDataInterface = AppEnvironment.getInstance().getStatsDataInterface();
		loadAppActiveInfo(ctx, active_log, true);
		loadSubAppActiveInfo(ctx);
	}

	/**
	 * Copies the environment channel onto the pooled main item when it is empty, so later checks
	 * see it too.
	 */
	public boolean hasChannelId() {
		AppItem item = AppItem.obtain(MAIN_APP_APPID);
		if(TextUtils.isEmpty(item.mAppChannel)){
			item.mAppChannel = AppEnvironment.getInstance().getChannel();
		}
		return !StringUtils.isEmpty(item.mAppChannel);
	}

	public boolean onEvent(String eventId, String appId,
			String appVersion, String appChannel,String bundleInfo) {

		// The suffix keeps event names apart from status names, so "active" is stored as
		// "activestat".
		eventId = eventId + EVENT_SUFFIX;

		if (MAIN_APP_APPID.equals(appId)) {
			checkMainAppVerAndChannel();
		}else{
			checkVerAndChannel(appId, appVersion, appChannel,bundleInfo);
		}

		boolean ret = recordStatItem(STAT_TYPE_EVENT, eventId, true, appId) | // 二元赋值运算，要2边结果都计算出来后才与
				recordStatusItemByTheWay(eventId);

		return ret;
	}


	/**
	 * One entry per known app; apps with no non-zero item, or whose build throws, are left out.
	 */
	private JSONArray getUploadLogJSONObject() {
		JSONArray jsonArr = new JSONArray();
		for (AppItem item : mAllAppStats.keySet()) {
			JSONObject jsonObj = getUploadLogJSONObject(item.mAppId);
			if (jsonObj != null) {
				jsonArr.put(jsonObj);
			}
		}
		return jsonArr;
	}

	/**
	 * Creates the app's map and the element on first use. It returns true only when the bitmap
	 * value changed, but mStatTime is set to now on every call.
	 */
	private boolean recordStatItem(int stat_type, String stat_name,
			boolean occur, String appId) {
		AppItem item = AppItem.obtain(appId);
		HashMap<String, StatElement> statItemList = mAllAppStats.get(item);
		if(statItemList == null){
			statItemList = new HashMap<>();
			mAllAppStats.put(item, statItemList);
		}
		
		StatElement ele = statItemList.get(stat_name);
		if (ele == null) {
			ele = new StatElement();
			ele.mStatName = stat_name;
			ele.mStatType = stat_type;
			statItemList.put(stat_name, ele);
		}

		int retValue = offset(ele.mStatValue, ele.mStatTime, occur);
		boolean haveChanged = (ele.mStatValue != retValue);

		ele.mStatValue = retValue;
		ele.mStatTime = System.currentTimeMillis();

		if (LogX.isDebugable()) {
			LogX.d(TAG, stat_name + " = " + ele.mStatValue + ", changed = "
					+ haveChanged);
		}

		return haveChanged;
	}

	/**
	 * Shifts the bitmap forward by the whole days since stat_time and sets bit 0 if occur. For
	 * example, 5 (101b) last recorded 3 days ago with occur true gives 5<<3=40, plus 1 = 41
	 * (101001b). On the same day, 40 becomes 41 and 41 stays 41. A gap of 32 days or more, or a
	 * negative gap, resets to 0 first. Shifting drops bits that move past bit 31.
	 */
	private int offset(int value, long stat_time, boolean occur) {
		long current = System.currentTimeMillis();

		int dayInt = 0;
		// A time of 0 means the item was never recorded, so no shift is applied.
		if (stat_time > 0) {
			dayInt = TimeUtils.getDayInterval(stat_time, current);
		}
		if (dayInt != 0) {
			if (LogX.isDebugable()) {
				LogX.d(TAG, "dayInt = " + dayInt + ", happened = " + occur);
			}

			// 前进N天，清空中间的日期
			if (dayInt > 0 && dayInt < 32) {
				// Shifting also leaves zero bits for the skipped days in between.
				value <<= dayInt;
				if (occur) {
					value++;
				}
			} else {
				value = 0;
			}
		}

		// 发生事情后，值最后一位设置为1
		if (occur && (value & 1) == 0) {
			value++;
		}
		return value;
	}


	/**
	 * 获取保存到配置文件的json数据
	 */
	public String getSaveJsonString(String appId) {
		// An appId with no stored map throws on the loop below, and the catch turns that into a
		// null return.
		JSONObject jsonObj = null;
		try {
			AppItem item = AppItem.obtain(appId);
			HashMap<String, StatElement> statItemList = mAllAppStats.get(item);
			jsonObj = new JSONObject();
			jsonObj.put(INIT_STAT_TIME, item.mInitStatTime);
			jsonObj.put(VERSION, item.mAppVersion);
			jsonObj.put(CHANNEL, item.mAppChannel);
			String bundleInfo = item.mBundleInfo;
			if(bundleInfo != null){
				jsonObj.put(BUNDLE_INFO, bundleInfo);
			}
			jsonObj.put(STAT_APP_ID, item.mAppId);
			
			JSONArray jsonArr = new JSONArray();
			for (StatElement ele : statItemList.values()) {
				JSONObject eleJson = new JSONObject();

				eleJson.put(STAT_TYPE, ele.mStatType);
				eleJson.put(STAT_NAME, ele.mStatName);
				eleJson.put(STAT_VALUE, ele.mStatValue);
				eleJson.put(STAT_TIME, ele.mStatTime);
				jsonArr.put(eleJson);
			}
			jsonObj.put(STAT_LIST, jsonArr);

			if (LogX.isDebugable()) {
				LogX.r(TAG, "getSaveJsonString() = " + jsonObj.toString());
			}
		} catch (Exception e) {
			jsonObj = null;
		}
		return jsonObj == null ? null : jsonObj.toString();
	}

	/**
	 * 获取需要上传的内容
	 */
	public String getUploadLogString() {
		try {
			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArr = getUploadLogJSONObject();

			// Returning here leaves mOldActiveLog queued for a later call, even when it holds
			// snapshots.
			if (jsonArr == null || jsonArr.length() <= 0) {
				if (LogX.isDebugable()) {
					LogX.w(TAG, "getUploadLogString, no non-zero stat");
				}
				return null;
			}

			// Old snapshots go after the current entries and are cleared, so each is uploaded at
			// most once.
			if (mOldActiveLog != null) {
				for (int i = 0; i < mOldActiveLog.length(); ++i) {
					jsonArr.put(mOldActiveLog.get(i));
				}
				mOldActiveLog = null;
			}

			jsonObj.put(ACTIVE_LOG, jsonArr);

			if (LogX.isDebugable()) {
				LogX.r(TAG, "getUploadLogString = " + jsonObj.toString());
			}
			return jsonObj.toString();
		} catch (Exception e) {
			if (LogX.isDebugable()) {
				LogX.e(TAG, "getUploadLogString: " + e.getMessage());
			}
		}
		return null;
	}

	private JSONObject getUploadLogJSONObject(String appId) {
		JSONObject ret = null;
		// Status items for the main app are refreshed on every call, once per app when called from
		// the array builder.
		try {
			// 发送日志前，主动获取一次BOOL型活跃统计信息
			recordStatusItemByTheWay(null);

			JSONObject jsonObj = new JSONObject();
			boolean has_stat_item = false;

			AppItem item = AppItem.obtain(appId);
			HashMap<String, StatElement> statItemList = mAllAppStats.get(item);

			// recordStatItem finds the existing element, so the map is only updated in place and
			// this iteration is not disturbed. An unknown appId makes this map null, which throws
			// and yields null.
			for (StatElement ele : statItemList.values()) {
				if (ele.mStatType == STAT_TYPE_EVENT) {
					// Ageing with occur=false shifts the bitmap to today without marking today, so
					// a stale value is not reported.
					recordStatItem(STAT_TYPE_EVENT, ele.mStatName, false, appId);
					if(!PrivacyHelper.isBizStatEnable(ACTIVE_LOG)){
						continue;
					}
				}

				if (ele.mStatValue != 0) {
					jsonObj.put(ele.mStatName, ele.mStatValue);
					has_stat_item = true;
				}
			}

			// 值为0的项不上传
			if (!has_stat_item) {
				if (LogX.isDebugable()) {
					LogX.r(TAG, "getUploadLog, appId has no non-zero stat item");
				}
				 return  null;
			}
			
			long timeMills=System.currentTimeMillis();
			// 创建日志时间
			jsonObj.put(LOG_UPLOAD_TIME, TimeUtils.getSimpleDateFormatTime(timeMills));

			// 天数最多上报MAX_ACTIVE_DAYS
			int days = TimeUtils.getDayInterval(item.mInitStatTime, timeMills) + 1;
			jsonObj.put(DAYS, (days > MAX_ACTIVE_DAYS ? MAX_ACTIVE_DAYS : days));

			if(!TextUtils.isEmpty(item.mAppVersion)){
				jsonObj.put(VERSION, item.mAppVersion);
			}
			
			if(!TextUtils.isEmpty(item.mAppChannel)){
				jsonObj.put(CHANNEL,item.mAppChannel);
			}
			
			// The main app's entry carries no appid field; sub-app entries do.
			if(!MAIN_APP_APPID.equals(item.mAppId)){
				jsonObj.put(STAT_APP_ID, item.mAppId);
			}
			
			if(LogConfigurationController.isNeedRealTimeLog()){
				jsonObj.put(REAL_TIME_LOG, TYPE_REAL_TIME);
				if(!TextUtils.isEmpty(item.mBundleInfo)){
					jsonObj.put(BUNDLE_INFO, item.mBundleInfo);
				}
			}
			
			// Extra items are added last, so a key that matches one already set replaces it.
			addExtraStatInfo(jsonObj);
			
			ret = jsonObj;

			if (LogX.isDebugable()) {
				LogX.r(TAG, "getUploadLog = " + ret.toString());
			}
		} catch (Exception e) {
			if (LogX.isDebugable()) {
				LogX.e(TAG, "getUploadLogString: " + e.getMessage());
			}
			ret = null;
		}
		return ret;
	}

	/**
	 * 加载活跃统计信息
	 * 
	 * @param active_log
	 *            保存的内容
	 */
	private void loadAppActiveInfo(Context ctx, String active_log,
			boolean isMainApp) {
		// Any parse failure is logged and ignored. Because the app's map is registered before
		// "statlist" is read, a missing or bad list leaves the app with an empty or partial map.
		try {
			JSONObject jsonObj = null;
			if (isMainApp && StringUtils.isEmpty(active_log)
					&& mDataInterface != null) {
				jsonObj = mDataInterface.getHistoryActiveLog(ctx);
			} else {
				// An empty sub-app string fails to parse here, so that sub app is skipped.
				jsonObj = new JSONObject(active_log);
			}

			if (jsonObj != null) {
				// The main app is always filed under MAIN_APP_APPID; sub apps use the appid saved
				// in their JSON.
				AppItem item = AppItem.obtain(isMainApp ? MAIN_APP_APPID
						: jsonObj.optString(ActiveLog.STAT_APP_ID));
				item.mAppChannel = jsonObj.optString(ActiveLog.CHANNEL);
				item.mAppVersion = jsonObj.optString(ActiveLog.VERSION);
				item.mInitStatTime = jsonObj.getLong(ActiveLog.INIT_STAT_TIME);
				item.mBundleInfo = jsonObj.optString(ActiveLog.BUNDLE_INFO,null);
				
				HashMap<String, StatElement> statItemList = new HashMap<>();
				
				mAllAppStats.put(item, statItemList);
				
				JSONArray jsonArr = jsonObj
						.getJSONArray(ActiveLog.STAT_LIST);
				for (int i = 0, num = jsonArr.length(); i < num; ++i) {
					JSONObject elejson = jsonArr.getJSONObject(i);

					StatElement ele = new StatElement();
					ele.mStatType = elejson.optInt(ActiveLog.STAT_TYPE);
					ele.mStatName = elejson.optString(ActiveLog.STAT_NAME);
					ele.mStatValue = elejson.optInt(ActiveLog.STAT_VALUE);
					ele.mStatTime = elejson.optLong(ActiveLog.STAT_TIME);
					statItemList.put(ele.mStatName, ele);
				}
				// The saved version and channel are compared with the current environment, so
				// stats from an older build are snapshotted and reset.
				if (isMainApp
						&& mAllAppStats
								.containsKey(AppItem.obtain(MAIN_APP_APPID))) {
					// 检查主app版本和渠道是否发生变化
					checkMainAppVerAndChannel();
				}
			}

		} catch (Exception e) {
			if (LogX.isDebugable()) {
				LogX.i(TAG, "parse saved activeLog error");
			}
		}
	}

	private void loadSubAppActiveInfo(Context ctx) {
		// Each sub app's state is read from the setting named "sub_" plus its id.
		String[] apps = LogSettings.getSubAppList();
		for (String app : apps) {
			loadAppActiveInfo(
					ctx,
					LogSettings.getString("sub_"
							+ app), false);
		}
	}

	/**
	 * 检查主app版本号和渠道号是否发生变化，如果发生变化，则缓存历史数据待上传，并更新版本号和渠道号，清空历史数据。
	 * 
	 */
	private void checkMainAppVerAndChannel() {
		checkVerAndChannel(MAIN_APP_APPID, AppEnvironment.getInstance()
				.getVersionName(), AppEnvironment.getInstance().getChannel(),AppEnvironment
				.getInstance().getBundleInfo());
	}

	/**
	 * An empty channel or appId skips the check entirely. A null bundleInfo never counts as a
	 * change, but on a reset it still overwrites the stored bundle info with null.
	 */
	private void checkVerAndChannel(String appID, String current_ver,
			String current_channel,String bundleInfo) {
		if (TextUtils.isEmpty(current_channel) || TextUtils.isEmpty(appID)) {
			return;// 渠道或appId为空，直接返回
		}

		AppItem item = AppItem.obtain(appID);
		HashMap<String, StatElement> statItemList = mAllAppStats.get(item);
		if(statItemList == null){
			statItemList = new HashMap<>();
			mAllAppStats.put(item, statItemList);
		}

		if (!TextUtils.equals(item.mAppVersion, current_ver)
				|| !TextUtils.equals(item.mAppChannel, current_channel)
				|| (bundleInfo != null && !TextUtils.equals(item.mBundleInfo,bundleInfo))) {
			// 版本号、渠道号或bundleInfo发生变化，全部活跃统计项清零
			// 将返回给上传的数据OBJ缓存起来，在最后一块上报
			JSONObject snapshot = statItemList.isEmpty() ? null : getUploadLogJSONObject(appID);
			if (snapshot != null) {
				if (mOldActiveLog == null) {
					mOldActiveLog = new JSONArray();
				}
				mOldActiveLog.put(snapshot);
			}

			// Elements keep their names and types but restart from 0 at the current time, so
			// offset will not shift them today.
			long current = System.currentTimeMillis();
			for (StatElement ele : statItemList.values()) {
				ele.mStatValue = 0;
				ele.mStatTime = current;
			}

			item.mInitStatTime = current;
			item.mAppVersion = current_ver;
			item.mAppChannel = current_channel;
			item.mBundleInfo = bundleInfo;
		}
	}

	/**
	 * eventId is null when called before an upload. Every returned status is recorded for the main
	 * app, whatever app raised the event. Returns true if any value changed.
	 */
	public boolean recordStatusItemByTheWay(String eventId) {
		if (mDataInterface == null) {
			return false;
		}
		Map<String, Boolean> extras = mDataInterface.getStatusItemStat(
				mContext, eventId);

		if (extras == null || extras.isEmpty()) {
			return false;
		}

		boolean ret = false;
		for (Map.Entry<String, Boolean> entry : extras.entrySet()) {
			ret |= recordStatItem(STAT_TYPE_STATUS, entry.getKey(),
					entry.getValue(), MAIN_APP_APPID);
		}
		return ret;
	}

	// 外部应用接入过来的额外统计项目
	private void addExtraStatInfo(JSONObject jsonObj) throws JSONException {
		if (mDataInterface == null) {
			return;
		}

		Map<String, Object> extras = mDataInterface
				.getExtrasStatItems(mContext);
		if (extras == null || extras.isEmpty()) {
			return;
		}

		for (Map.Entry<String, Object> entry : extras.entrySet()) {
			// Entries with an empty key or a null value are skipped.
			if (StringUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			jsonObj.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * A static pool keeps one instance per appId for the whole process. equals and hashCode use
	 * mAppId alone, so the other public fields can change while the item is a map key.
	 */
	public static class AppItem {

		// AppID -> AppItem Map
		public static HashMap<String, AppItem> sPools = new HashMap<>();
		public long mInitStatTime; // 活跃统计初始日期
		public String mAppVersion;
		public String mAppChannel;
		public String mAppId;
		public String mBundleInfo;

		private AppItem() {}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			AppItem appItem = (AppItem) o;
			if (mAppId.equals(appItem.mAppId)) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return mAppId.hashCode();
		}

		/**
		 * Every lookup of a new id adds it to the pool permanently, even one that is only read.
		 */
		public static AppItem obtain(String appId) {
			AppItem ret = sPools.get(appId);
			if (ret == null) {
				ret = new AppItem();
				ret.mAppId = appId;
				sPools.put(appId, ret);
			}
			return ret;
		}

	}
}
