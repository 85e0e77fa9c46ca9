/*
 * Holds the fields captured for one crash, ANR or caught exception, and converts them to and from
 * JSON. toJSONObject writes the fields and passes the long text fields through
 * checkAndTrimLargeInfo. That method cuts any value longer than MAX_INFO_SIZE characters and
 * records its original length in customerdata. customerdata is written last, so those records
 * appear in the same output. fromJson rebuilds an instance from such JSON and fills absent keys
 * with org.json defaults. Values added through addCustomData go through the same trimming.
 */
package com.iflytek.crashcollect.collectcontrol;

import android.text.TextUtils;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.ThreadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抓捕的crash信息包含的一些字段
 * 
 */
public class CrashInfo implements Serializable {
	/**
	 * bug的类型部分
	 */
	public static final int JAVA_CRASH = 0;
	/**
	 * These codes are stored in JSON and compared by the bug classes, so their values must not
	 * change.
	 */
	public static final int NAVITE_CRASH = 1;
	/**
	 * For this type, BugHelper stores plgpkg as the bug's extra, and BugManager sends the bug to
	 * onAnr instead of counting startup crashes.
	 */
	public static final int ANR_CRASH = 2;
	public static final int ERROR = 3;
	/**
	 * BugManager neither keeps entities of this type in tempBugs nor dispatches them in handleBug.
	 */
	public static final int CATCH_EXCEPTION = 4;


	/**
	 * Values for apptype; fromJson falls back to CRASH_ORIGIN_APP when the key is absent.
	 */
	public static final String CRASH_ORIGIN_APP = "app" ;
	public static final String CRASH_ORIGIN_PLUGIN = "extension" ;
	public static final String CRASH_ORIGIN_PLUGIN_FRAMEWORK = "extFrame" ;
	/**
	 * 类型: JAVA_CRASH, NAVITE_CRASH, ANR_CRASH, ERROR, CATCH_EXCEPTION
	 */
	public int type;
	/**
	 * 报错的堆栈
	 */
	public String crashStack;
	/**
	 * 报错信息
	 */
	public String crashMsg;
	/**
	 * 报错的线程id
	 */
	public long crashThread;
	/**
	 * 报错的线程名
	 */
	public String crashThreadName;

	private static final String TAG = "crashcollector_CrashInfo";
	/**
	 * 发生崩溃的时间
	 */
	public String crashTime;
	/**
	 * 发生崩溃的时间（毫秒）
	 */
	public long crashTimeStamp;
	/**
	 * 是否是启动时崩溃
	 */
	public boolean isStartupCrash;
	/**
	 * 设备api等级
	 */
	public int deviceApiLevel; 
	/**
	 * 设备总内存大小
	 */
	public long deviceMemoryTotal;
	/**
	 * 设备名称
	 */
	public String deviceName;
	/**
	 * 设备是否root
	 */
	public boolean deviceRooted;
	/**
	 * 设备系统版本号
	 */
	public String deviceSystemVersion;
	/**
	 * 内置存储总大小
	 */
	public long inneralSpaceTotal;
	/**
	 * sd卡中大小
	 */
	public long sdcardSpaceTotal;
	/**
	 * 内置存储可用大小
	 */
	public long inneralSpaceAvailable;
	/**
	 * 运行内存可用大小
	 */
	public long memoryAvailable;
	/**
	 * 报错的包名
	 */
	public String packagename;

	/**
	 * 系统sd卡可用大小
	 */
	public long sdcardSpaceAvailable;
	/**
	 * SDK版本号
	 */
	public String sdkVersion;
	/**
	 * 系统运行日志
	 */
	public String systemLogCat;
	/**
	 * 重启间隔
	 */
	public int restartInterval;
	/**
	 * 当前崩溃场景
	 */
	public String scene;
	/**
	 * 是否在前台运行
	 */
	public boolean isForeground;
	/**
	 * 当前应用的上层框架类型
	 */
	public String apptype;
	/**
	 * 插件包名
	 */
	public String plgpkg;
	/**
	 * 插件版本名
	 */
	public String plgver;
    /**
     * 相应进程下所有的线程信息 
     */
	public List<ThreadInfo> threadsInfos;
	/**
	 * 用户策略信息
	 */
	public int userStergyInfo;
	/**
	 * appid
	 */
	public String appId;
	/**
	 * 报错的版本号
	 */
	public String appVersion;
	/**
	 * 用户id
	 */
	public String uid;
	/**
	 * 渠道
	 */
	public String channel;
	/**
	 * 扩展字段
	 */
	public Map<String, String> extra;
	
	/**
	 * 崩溃时的程序操作日志 纯文本
	 */
	public String usedApp;
	
	/**
	 * 程序操作日志
	 */
	public String opLogs;
	
	/**
	 * 崩溃环境
	 */
	public String crashSetups;
	/**
	 * 网络环境
	 */
	public String apn; 
	
	/**
	 * 外存类型
	 */
	public int sdcardType;
	
	/**
	 * 最大CPU频率
	 */
	public long maxCpuFreq;
	
	/**
	 * 32还是64位
	 */
	public int osbit;	
	/*anr fields*/
	/**
	 * anr的错误信息
	 */
	public String anrmsg;
	/**
	 * anr线程信息
	 */
	public String anrthread;
	/**
	 * anr traces信息
	 */
	public String anrtraces;
	/**
	 * 崩溃信息id
	 */
	public String id;
	/**
	 * 异常名称
	 */
	public String exname;
	/**
	 * 用户自定义日志
	 */
	public String customLog;
	
	/**
	 * Milliseconds from process start to the crash. It is always serialized, and BugHelper copies
	 * it into the bug's millissincestart.
	 */
	public long  millisSinceStart;
	/**
	 * java堆栈
	 */
	public String javaStack;

	/**
	 * Initial capacity for the customerdata map that addCustomData creates on first use.
	 */
	private final int SIZE_MAP_INIT = 10;
	/**
	 * 自定义数据
	 */
	private Map<String,String> customerdata;

	/**
	 * 最大消息大小  single info max size
	 * 50m=50*1024*1024
	 * */
	private static final int MAX_INFO_SIZE = 50*1024*1024;
	
	/**
	 * Sets only the five identifying fields, which equals and hashCode also use; every other field
	 * is assigned directly afterwards, as fromJson does.
	 */
	public CrashInfo(int type, String crashStack, String crashMsg,
                     long crashThread, String crashThreadName) {
		this.type = type;
		this.crashStack = crashStack;
		this.crashMsg = crashMsg;
		this.crashThread = crashThread;
		this.crashThreadName = crashThreadName;
	}
	
	/**
	 * 检查message大小，超过50m截断
	 */
	private String checkAndTrimLargeInfo(String name,String info) {
		// Null stays null, so absent optional fields pass straight through.
		if(info == null) {
			return null;
		}
		// The limit is compared with String.length(), so it counts UTF-16 chars, not bytes. A
		// 60,000,000-char systemLogCat is cut to its first 52,428,800 chars, and "60000000" is
		// stored under systemLogCat_size_before_trim.
		if(info.length()>MAX_INFO_SIZE) {
			if(Logging.isDebugLogging()) {
				Logging.d(TAG,"info size is too large:"+info.length());
			}
			
			//存入原始大小
			addCustomData(name+"_size_before_trim", String.valueOf(info.length()));
			
			return info.substring(0, MAX_INFO_SIZE);
		}
		return info;
	}
	
	
	/**
	 * json到对象的转换
	 */
	public static CrashInfo fromJson(String strJson) {
		
		// Null or empty text returns null without parsing. Malformed JSON is logged and also
		// yields null.
		if(TextUtils.isEmpty(strJson)) { 
			return null;
		}
		CrashInfo info = null;
		try {
			JSONObject json = new JSONObject(strJson);
			info = fromJson(json);
		} catch (Exception e) {
			if (Logging.isDebugLogging()){
				Logging.e(TAG, "toJson error", e);
			}
		} 
		
    	return info;
    }	
	
	/**
	 * A null key is ignored, while a null value is stored as a null mapping. Trimming an oversized
	 * value calls back into this method once, to store the original size under a different key
	 * whose short value needs no trimming.
	 */
	public void addCustomData(String key,String value) {
		if(key == null) { //key不为null才存入
			return ;
		}
		if(customerdata == null) { //第一次要new
			customerdata = new HashMap<String,String>(SIZE_MAP_INIT); 
		}	
		
	    //检查大小
		value = checkAndTrimLargeInfo(key, value);
		
		customerdata.put(key,value);
	}
	
	/**
	 * Each entry goes through the single-pair overload, so every value is trimmed and null keys
	 * are skipped.
	 */
	public void addCustomData(Map<String,String> data) {
		if(data==null || data.isEmpty()) { //如果为null或者为空直接返回
			return ;
		}
		if(customerdata == null) { //第一次要new
			customerdata = new HashMap<String,String>(SIZE_MAP_INIT); 
		}
		for (Map.Entry<String, String> entry : data.entrySet()) {
			   addCustomData(entry.getKey(),entry.getValue());
		}
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;

		CrashInfo crashInfo = (CrashInfo) o;

		// Beyond the super check, equality uses thread id, type, stack, message and thread name; a
		// null field matches only another null.
		if (crashThread != crashInfo.crashThread) return false;
		if (type != crashInfo.type) return false;
		if (crashStack != null ? !crashStack.equals(crashInfo.crashStack) : crashInfo.crashStack != null) return false;
		if (crashMsg != null ? !crashMsg.equals(crashInfo.crashMsg) : crashInfo.crashMsg != null) return false;
		return crashThreadName != null ? crashThreadName.equals(crashInfo.crashThreadName) : crashInfo.crashThreadName == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (crashStack != null ? crashStack.hashCode() : 0);
		result = 31 * result + (crashMsg != null ? crashMsg.hashCode() : 0);
		// The long thread id is folded into an int by xoring its high and low 32-bit halves.
		result = 31 * result + (int) (crashThread ^ (crashThread >>> 32));
		result = 31 * result + (crashThreadName != null ? crashThreadName.hashCode() : 0);
		result = 31 * result + type;
		return result;
	}

	/**
	 * 转换成JSONObject对象
	 * @return json对象
	 */
	public JSONObject toJSONObject(){
    			
    	JSONObject infoJson = null;
    	// org.json's putOpt skips null values, so null string fields are left out of the output
    	// rather than written as JSON null. If a put throws, the object built so far is still
    	// returned.
    	try{
    			infoJson = new JSONObject();
    			infoJson.putOpt("id", this.id);
    			infoJson.putOpt("type", this.type);
    			//报错的堆栈
    			infoJson.putOpt("crashStack", this.crashStack);
    			//报错信息
    			infoJson.putOpt("crashMsg", this.crashMsg);
    			//报错的线程和名称
    			infoJson.putOpt("crashThread", this.crashThread);
    			infoJson.putOpt("crashThreadName", this.crashThreadName);
    			infoJson.putOpt("isForeground", this.isForeground);
    			infoJson.putOpt("restartInterval", this.restartInterval);
    			infoJson.putOpt("scene", this.scene);
    			infoJson.putOpt("apptype", this.apptype);
    			infoJson.putOpt("plgpkg", this.plgpkg);
    			infoJson.putOpt("plgver", this.plgver);
    			
    			infoJson.putOpt("crashTime", this.crashTime);
    			infoJson.putOpt("isStartupCrash", this.isStartupCrash);
    			infoJson.putOpt("deviceApiLevel", this.deviceApiLevel);
    			infoJson.putOpt("deviceMemoryTotal", this.deviceMemoryTotal);
    			infoJson.putOpt("deviceName", this.deviceName);
    			infoJson.putOpt("deviceRooted", this.deviceRooted);
    			infoJson.putOpt("deviceSystemVersion", this.deviceSystemVersion);
    			infoJson.putOpt("inneralSpaceTotal", this.inneralSpaceTotal);
    			infoJson.putOpt("sdcardSpaceTotal", this.sdcardSpaceTotal);
    			infoJson.putOpt("inneralSpaceAvailable", this.inneralSpaceAvailable);
    			infoJson.putOpt("memoryAvailable", this.memoryAvailable);
    			infoJson.putOpt("packagename", this.packagename);
    			infoJson.putOpt("sdcardSpaceAvailable", this.sdcardSpaceAvailable);
    			infoJson.putOpt("sdkVersion", this.sdkVersion);
    			// Trimming happens only in the output. The field itself keeps its full length, so
    			// every call trims again and rewrites the same size record.
    			infoJson.putOpt("systemLogCat", checkAndTrimLargeInfo("systemLogCat", this.systemLogCat));
    			infoJson.putOpt("userStergyInfo", this.userStergyInfo);
    			//当前进程所有的线程信息
    			if(!ArrayUtils.isEmpty(threadsInfos)) {
    				// Only a non-empty thread list is written. fromJson likewise leaves
    				// threadsInfos null for an absent or empty array.
    				JSONArray infosJsonArray = new JSONArray();
        			for(ThreadInfo info : threadsInfos) {
        				infosJsonArray.put(info.toJSONObject());
        			}
        			infoJson.putOpt("threadsInfos", infosJsonArray);
    			}
    		
    			infoJson.putOpt("uid", this.uid);
    			infoJson.putOpt("channel", this.channel);
    			infoJson.putOpt("apn", this.apn);
    			infoJson.putOpt("sdcardType", this.sdcardType);
    			infoJson.putOpt("maxCpuFreq", this.maxCpuFreq);
    			infoJson.putOpt("osbit", this.osbit);
    			
    			//扩展字段
    			if(extra != null && !extra.isEmpty()){
    				// extra is written as a nested object only when it has entries.
    				JSONObject extraJson = new JSONObject(this.extra) ;
    				
    				infoJson.putOpt("extra", extraJson);
    			}
    			//当前操作日志
    			if(!TextUtils.isEmpty(usedApp)) {
    				// usedApp, opLogs and crashSetups are always present, as an empty string when
    				// unset. The ANR fields below are left out when empty.
    				infoJson.putOpt("usedApp", this.usedApp);
    			} else {
    				infoJson.putOpt("usedApp", "");
    			}
    			//程序操作日志
    			if(!TextUtils.isEmpty(opLogs)) {
    				infoJson.putOpt("opLogs", checkAndTrimLargeInfo("opLogs", this.opLogs));
    			} else {
    				infoJson.putOpt("opLogs", "");
    			}

    			//崩溃环境
    			if(!TextUtils.isEmpty(crashSetups)) {
    				infoJson.putOpt("crashSetups", checkAndTrimLargeInfo("crashSetups", this.crashSetups));
    			} else {
    				infoJson.putOpt("crashSetups", "");
    			}
    			if(!TextUtils.isEmpty(this.appVersion)){
    				infoJson.putOpt("appVersion", this.appVersion);
    			}
    			
    			if(!TextUtils.isEmpty(this.exname)){
    				infoJson.putOpt("exname", this.exname);
    			}
    			/*以下为anr Fields*/
    			if(!TextUtils.isEmpty(this.anrmsg)){
    				infoJson.putOpt("anrmsg", checkAndTrimLargeInfo("anrmsg", this.anrmsg));
    			}
    			if(!TextUtils.isEmpty(this.anrthread)){
    				infoJson.putOpt("anrthread", checkAndTrimLargeInfo("anrthread", this.anrthread));
    			}
    			if(!TextUtils.isEmpty(this.anrtraces)){
    				infoJson.putOpt("anrtraces", checkAndTrimLargeInfo("anrtraces", this.anrtraces));
    			}
    			
    			infoJson.putOpt("appId", this.appId);
     			if(!TextUtils.isEmpty(this.customLog)){
    				infoJson.putOpt("customLog", this.customLog);
    			}
    			infoJson.putOpt("millisSinceStart", this.millisSinceStart);
    			if(!TextUtils.isEmpty(this.javaStack)){
    				infoJson.putOpt("javaStack", checkAndTrimLargeInfo("javaStack", this.javaStack));
    			}
    			//自定义数据增加到最后组合
    			if(customerdata !=null ) {
    				// Written after all trimming, so the _size_before_trim entries added during
    				// this call are included.
    				infoJson.putOpt("customerdata", new JSONObject(customerdata));
				}
    			
    	}catch(Exception e){
    		if (Logging.isDebugLogging()){
				Logging.e(TAG, "toJSONObject error", e);
			}
    		
    	}
    	return infoJson;
    }
    
	/**
	 * 对象到json的转换
	 */
    public String toJson(){
    	
    	// Stays empty if building or stringifying the object fails.
    	String jsonStr = "";
    	try{
    		jsonStr = toJSONObject().toString();

    	}catch(Exception e){
    		if (Logging.isDebugLogging()){
				Logging.e(TAG, "toJson error", e);
			}
    	}
    	return jsonStr;
    
    }
    
    /**
     * Missing keys do not cause failure. optString returns an empty string, optInt and optLong
     * return 0, and optBoolean returns false, so string fields come back as empty strings rather
     * than null. scene defaults to "all" and apptype to CRASH_ORIGIN_APP.
     */
    public static CrashInfo fromJson(JSONObject json){
    	
    	if(json == null){
    		return null;
    	}
    	
    	CrashInfo info = null;
    	try{
    			String id = json.optString("id");
    			
    			int type = json.optInt("type");
    			//报错的堆栈
    			String crashStack = json.optString("crashStack");
    			//报错信息
    			String crashMsg = json.optString("crashMsg");
    			//报错的线程和名称
    			long crashThread = json.optLong("crashThread");
    			String crashThreadName = json.optString("crashThreadName");
    			
    			String crashTime = json.optString("crashTime");
    			boolean isStartupCrash = json.optBoolean("isStartupCrash");
    			int deviceApiLevel = json.optInt("deviceApiLevel");
    			long deviceMemoryTotal = json.optLong("deviceMemoryTotal");
    			String deviceName = json.optString("deviceName");
    			boolean deviceRooted = json.optBoolean("deviceRooted");
    			String deviceSystemVersion = json.optString("deviceSystemVersion");
    			long inneralSpaceTotal = json.optLong("inneralSpaceTotal");
    			long sdcardSpaceTotal = json.optLong("sdcardSpaceTotal");
    			long inneralSpaceAvailable = json.optLong("inneralSpaceAvailable");
    			long memoryAvailable = json.optLong("memoryAvailable");
    			String packagename = json.optString("packagename");
    			@SuppressWarnings("unused")
    			String googlePlayPackageName = json.optString("gpPackageName");
    			long sdcardSpaceAvailable = json.optLong("sdcardSpaceAvailable");
    			String sdkVersion = json.optString("sdkVersion");
    			String systemLogCat = json.optString("systemLogCat");
    			int userStergyInfo = json.optInt("userStergyInfo");
    			int sdcardType = json.optInt("sdcardType");
    			long maxCpuFreq = json.optLong("maxCpuFreq");
    			int osbit = json.optInt("osbit");
    			
    			JSONArray infosJsonArray = json.optJSONArray("threadsInfos");
    			List<ThreadInfo> infos = null;
    			
    			if(infosJsonArray  != null && infosJsonArray.length()>0 ) {
    				infos = new ArrayList<ThreadInfo>();
    				for(int i=0;i<infosJsonArray.length();i++) {
    					// Entries that ThreadInfo.fromJson does not turn into an object are
    					// dropped instead of being stored as null.
    					ThreadInfo threadInfo = ThreadInfo.fromJson(infosJsonArray.optJSONObject(i));
    					if(threadInfo != null ) {
    						infos.add(threadInfo);
    					}
    				}
    			}
    			
    			Map<String,String> extraInfo = null;
    			if(json.has("extra")) {
    				JSONObject extra = json.optJSONObject("extra");
    				extraInfo = new HashMap<String, String>();
    				
    				Iterator<String> keyit = extra.keys();
    				String key = null;
    				
    				while(keyit.hasNext()) {
    					key = keyit.next();
    					extraInfo.put(key, extra.getString(key));
    				}
    			}
    			
    			Map<String,String> customerData = null;
    			if(json.has("customerdata")) {
    				JSONObject customerdata = json.optJSONObject("customerdata");
    				customerData = new HashMap<String, String>();
    				
    				Iterator<String> keyit = customerdata.keys();
    				String key = null;
    				
    				while(keyit.hasNext()) {
    					key = keyit.next();
    					customerData.put(key, customerdata.getString(key));
    				}
				}
    			
    			String uid = json.optString("uid");
    			String channel = json.optString("channel");
    			String appId = json.optString("appId");
    			
    			String usedApp = json.optString("usedApp");
    			String opLogs = json.optString("opLogs");
    			String crashSetups = json.optString("crashSetups");
    			String appVersion = json.optString("appVersion");
    			
    			String exname = json.optString("exname");
    			String anrthread = json.optString("anrthread");
    			String anrmsg = json.optString("anrmsg");
    			String anrtraces = json.optString("anrtraces");
    			
    			String apn = json.optString("apn");
     			String customLog = json.optString("customLog");
    			long millisSinceStart = json.optLong("millisSinceStart");
    			String javaStack = json.optString("javaStack");
    			
    			boolean isForeground = json.optBoolean("isForeground", false) ;
    			int restartInterval = json.optInt("restartInterval", 0);
    			String scene = json.optString("scene", "all");
    			String apptype = json.optString("apptype", CRASH_ORIGIN_APP) ;
    			String plgpkg = json.optString("plgpkg") ;
    			String plgver = json.optString("plgver");
    			
    			// The constructor takes the five identifying fields, and the rest are copied in
    			// one by one.
    			info = new CrashInfo(type, crashStack, crashMsg, crashThread, crashThreadName);
    			info.id = id;
    			info.crashTime = crashTime;
    			info.isStartupCrash = isStartupCrash;
    			info.inneralSpaceAvailable = inneralSpaceAvailable;
    			info.memoryAvailable = memoryAvailable;
    			info.packagename = packagename;
    			info.sdcardSpaceAvailable = sdcardSpaceAvailable;
    			info.sdkVersion = sdkVersion;
    			info.systemLogCat = systemLogCat;
    			info.threadsInfos = infos;
    			info.userStergyInfo = userStergyInfo;
    			info.uid = uid;
    			info.channel = channel;
    			info.extra=extraInfo;
    			// customerdata is assigned directly, so values read back are not trimmed again.
    			info.customerdata = customerData;
    			info.appId = appId;
    			
    			info.usedApp = usedApp;
    			info.opLogs = opLogs;
    			info.crashSetups = crashSetups;
    			info.appVersion = appVersion;
    			
    			info.exname = exname;
    			info.anrmsg = anrmsg;
    			info.anrthread = anrthread;
    			info.anrtraces = anrtraces;
    			
    			info.deviceApiLevel = deviceApiLevel; 
    			info.deviceMemoryTotal = deviceMemoryTotal;
    			info.deviceName = deviceName;
    			info.deviceRooted = deviceRooted;
    			info.deviceSystemVersion = deviceSystemVersion;
    			info.inneralSpaceTotal = inneralSpaceTotal;
    			info.sdcardSpaceTotal = sdcardSpaceTotal;
    			info.apn = apn;
    			info.customLog = customLog;
    			info.millisSinceStart = millisSinceStart;
    			info.javaStack = javaStack;
    			
    			info.isForeground = isForeground;
    			info.restartInterval = restartInterval;
    			info.scene = scene;
    			info.apptype = apptype ;
    			info.plgpkg = plgpkg;
    			info.plgver = plgver;
    			info.maxCpuFreq = maxCpuFreq;
    			info.sdcardType = sdcardType;
    			info.osbit = osbit;
    			
    	}catch(Exception e){
    		// Every field is read before the constructor runs, so an exception anywhere leaves
    		// info null and the method returns null instead of a partial object.
    		if (Logging.isDebugLogging()){
				Logging.e(TAG, "toJson error", e);
			}
    		
    	}
    	
    	return info;
    	
    }

    /**
     * Codes other than 1 to 4 fall through to "JAVA_CRASH"; for example, 0 and 7 both give
     * "JAVA_CRASH".
     */
    public static String getCrashType(int type){
    	String typeStr = "JAVA_CRASH";
    	if(type == NAVITE_CRASH){
    		typeStr = "NAVITE_CRASH";
    	}else if(type == ANR_CRASH){
    		typeStr = "ANR_CRASH";
    	}else if(type == ERROR){
    		typeStr = "ERROR";
    	}else if(type == CATCH_EXCEPTION){
    		typeStr = "CATCH_EXCEPTION";
    	}
    	return typeStr;
    }
}
