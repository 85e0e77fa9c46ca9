/*
 * Turns a captured CrashInfo into a BugEntity. FeatureExtracter supplies an exception name and
 * feature pair, CrashUtils derives the bugid from the crash and those features, and the other
 * fields are copied or split out of the crash. BugManager compares the startup constants here when
 * it decides whether to report a bug.
 */
package com.iflytek.crashcollect.bug;

import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.feature.FeatureExtracter;
import com.iflytek.crashcollect.util.CrashUtils;

/**
 * bug类的工具类
 */
public class BugHelper {

	private static final String TAG = "crashcollector_BugHelper";

	/**
	 * 发生了启动时崩溃
	 */
	public static final String CRASH_IN_STARTUP = "1";

	/**
	 * 启动后的崩溃
	 */
	public static final String CRASH_OVER_STARTUP = "2";

	/**
	 * 允许在多少次崩溃后, 通知外部进行修复
	 */
	public static final int NEED_REPAIR_MIN_COUNT = 3;

	/**
	 * 认为崩溃是启动时崩溃的时间
	 */
	public static final int STARTUP_CRASH_TIME = 10000;

	
	/**
	 * bug的生成
	 */
	public static BugEntity genBug(CrashInfo crash){

		if(crash == null){
			return null;
		}
		// bug的生成分为两部分, 第一部分是获取bug的唯一标识, 第二部分是bug真正的具体信息
		String[] features = null;

		// 调用捕获器来获取bug的特征字段
		try {
			// Any extraction failure drops the whole bug, and genBug returns null;
			// BugManager.canUpload treats that null as permission to upload.
			features = FeatureExtracter.extract(crash);
		} catch (Exception e) {

			if(Logging.isDebugLogging()){
				Logging.e(TAG, "genBug | FeatureExtracter.extract error", e);
			}
			return null;
		}

		String bugid = CrashUtils.generateBugid(crash, features);

		BugEntity bug = new BugEntity();
		bug.bugid = bugid;
		bug.uid = crash.uid;
		bug.version = crash.appVersion;
		bug.channel = crash.channel;
		bug.type = crash.type;
		bug.crashstack = crash.crashStack;
		// features[0] becomes the exception name and features[1] the feature string, so the
		// extractor's result needs at least two entries.
		bug.exname = features[0];
		bug.feature = features[1];
		bug.state = 0;


		// 获取崩溃发生的时间
		String crashTime = crash.crashTime;
		bug.crashtime = crashTime;
		// Only times longer than ten characters yield a day, taken as their first ten characters;
		// shorter or null times leave crashday unset.
		if (crashTime != null && crashTime.length() > 10) {
			String crashTimeDay = crashTime.substring(0, 10);
			bug.crashday = crashTimeDay;
		}

		bug.createtime = System.currentTimeMillis();	// 获取bug的创建时间
		//获取崩溃发生的进程和线程名称, 格式为"进程名#线程名"
		String crashThreadName = crash.crashThreadName;
		if (crashThreadName != null && crashThreadName.length() > 0) {
			// The split is at the first '#': "proc#main#1" gives progressname "proc" and
			// threadname "main#1". Without a '#', both stay unset.
			int index = crashThreadName.indexOf('#');
			if (index != -1) {
				String progressname = crashThreadName.substring(0, index);
				String threadname = crashThreadName.substring(index + 1);
				bug.progressname = progressname;
				bug.threadname = threadname;
			}
		}
		bug.millissincestart = crash.millisSinceStart;	//记录进程开始到发生崩溃时经过的时间
		// ANR时额外字段记录插件包名; 否则如果bug是在启动时发生的那么就把它的额外字段标志为1, 否则为2
		if (crash.type == CrashInfo.ANR_CRASH) {
			bug.extra = crash.plgpkg;
		} else {
			bug.extra = crash.isStartupCrash ? BugHelper.CRASH_IN_STARTUP: BugHelper.CRASH_OVER_STARTUP;
		}

		return bug;
	}


	
}
