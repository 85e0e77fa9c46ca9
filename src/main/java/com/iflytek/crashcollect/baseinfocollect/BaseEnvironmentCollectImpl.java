/*
 * Fills a CrashInfo record at crash time with device, app, thread, log and memory details. Device
 * facts are built once into a cached DeviceInfo, either by a task posted 5 seconds after
 * construction on the given handler or by the first fill that finds none. fillBasicCrashInfo
 * stamps the crash time and lets an optional CrashCallback override the foreground state, crash
 * origin and custom data. It then runs the fill steps in a fixed order, and the thread and plugin
 * steps depend on the origin the callback chose. The steps that can allocate a lot (all-thread
 * stacks, custom log, system logcat) first check heap headroom.
 */
package com.iflytek.crashcollect.baseinfocollect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.CpuUtils;
import com.iflytek.common.util.system.MeMoryUtils;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.common.util.system.PackageUtils;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.common.util.system.SdCardUtils;
import com.iflytek.common.util.system.ShellUtils;
import com.iflytek.common.util.system.ThreadInfo;
import com.iflytek.common.util.system.ThreadUtils;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.idata.util.FucUtil;
import com.iflytek.crashcollect.XLog;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.base.CrashInfoFillerWrapper;
import com.iflytek.crashcollect.base.MemoryItem;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.collectcontrol.ForegroundStateHolder;
import com.iflytek.crashcollect.entity.CrashSnapshot;
import com.iflytek.crashcollect.entity.PluginInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;
import com.iflytek.crashcollect.util.CrashUtils;
import com.iflytek.crashcollect.util.HeapInfoUtils;
import com.iflytek.crashcollect.util.LogcatUtils;
import com.iflytek.crashcollect.util.ProcDirUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BaseEnvironmentCollectImpl implements BaseEnvironmentCollect {
    private static final String TAG = "crashcollector_BaseEnvironment";

    /**
     * Written by the delayed handler task and by the fill methods on the crashing thread, so it is
     * volatile. Once set, it is reused for every later crash.
     */
    private volatile DeviceInfo mDeviceInfo;
    /**
     * Captured once at construction, so the reported "secondsSinceBoot" is the uptime when this
     * object was built, not at the crash. For example, 125400 ms of uptime gives 125.
     */
    private volatile long mSecondsSinceBoot;
    /**
     * Set by the delayed task or by setProcessName. When it is null or empty, fillCrashThreadInfo
     * looks the name up on demand.
     */
    private volatile String processName;
    private final static String OUT_OF_MEMORY_ERROR = "OutOfMemoryError";
    /**
     * 1024 * 1024. It scales the MB values from MeMoryUtils into bytes and serves as the 1 MB and
     * 5 MB heap-headroom thresholds.
     */
    private final static long UNIT_MB = 1048576;
    /**
     * Divisor that turns KB into MB as a double, so 2048 KB gives 2.0.
     */
    private final static double UNIT_KB2MB = 1024.00;
    private final static int LOG_CAT_SIZE = 20000;
    private final static String HEAP_INFO = "heapinfo";

    private String packageName;
    private String appVerSion;

    private Context context;

    /**
     * init runs before the package name and app version are read. Both are cached here so that
     * fillAppPackageInfo needs no Context lookups at crash time.
     */
    public BaseEnvironmentCollectImpl(Context context, Handler asynhandler) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "BaseEnvironmentCollectImpl init");
        }
        this.context = context;

        init(context, asynhandler);
        packageName = context.getPackageName();
        appVerSion = FucUtil.getAppVersion(context);
    }

    /**
     * With a null handler nothing is deferred, and the device info is built by the first
     * fillDeviceInfo or fillHeapInfo call instead.
     */
    private void init(final Context context, Handler asynhandler) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "initDeviceInfo");
        }
        // 系统开机至今的秒数
        mSecondsSinceBoot = SystemClock.elapsedRealtime() / 1000L;
        // 5秒后延迟初始化
        if (asynhandler != null) {
            // The process-name lookup and the device probes (root check, storage, CPU, heap
            // properties) run 5000 ms later on the handler's thread rather than in the
            // constructor.
            asynhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processName = PackageUtils.getProcessNameImmediate(context);
                    mDeviceInfo = generateDeviceInfo();
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "generateDeviceInfo success!\n" + mDeviceInfo.toJson());
                    }
                }
            }, 5000L);
        }

    }

    @Override
    public void fillBasicCrashInfo(CrashInfo crashInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "fillBasicCrashInfo");
        }
        if (crashInfo == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "crashInfo is null!");
            }
            return;
        }

        crashInfo.crashTimeStamp = System.currentTimeMillis();
        crashInfo.crashTime = getFormatDate(crashInfo.crashTimeStamp);

        // The crash age is measured from the strategy's start time. For example, a start at 1000
        // and a crash at 8000 give 7000 ms, which is under 10000, so the crash counts as a startup
        // crash.
        crashInfo.millisSinceStart = crashInfo.crashTimeStamp - UserStrategy.getUserStrategyInfo().startTimeMs;
        if (crashInfo.millisSinceStart < 10 * 1000L) {
            crashInfo.isStartupCrash = true;
        }

        boolean isFg = ForegroundStateHolder.isForeground();
        String crashOrigin = "app";
        PluginInfo pluginInfo = null;

        // Defaults are used when no callback is registered: the live foreground state and the
        // "app" origin. Any Throwable from the callback is stored as custom data keyed by its
        // message, with the stack as the value, and filling goes on with whatever values were
        // assigned before the throw.
        try {
            CrashCallback crashCallback = UserStrategy.getCrashCallback();
            if (crashCallback != null) {
                CrashInfoFillerWrapper crashInfoFiller = new CrashInfoFillerWrapper(isFg);

                //请勿修改该入参
                CrashSnapshot crashSnapshot = new CrashSnapshot(crashInfo);
                crashCallback.fillExtraInfo(crashSnapshot, crashInfoFiller);

                isFg = crashInfoFiller.isForegroundCrash();
                crashOrigin = crashInfoFiller.getCrashOrigin();
                // Plugin info is kept only for the "extension" origin. fillCrashThreadInfo and
                // fillPluginInfo both ignore it for any other origin.
                if ("extension".equals(crashOrigin)) {
                    pluginInfo = crashInfoFiller.getPluginInfo();
                }

                Map<String, String> customKeyValues = crashInfoFiller.getAppCustomData();
                if (customKeyValues != null && !customKeyValues.isEmpty()) {
                    crashInfo.addCustomData(customKeyValues);
                }
            }
        } catch (Throwable e) {
            StackTraceElement[] elements = e.getStackTrace();
            crashInfo.addCustomData("CrashInfoFiller:" + e.getMessage(), Arrays.toString(elements));
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, e.getMessage(), e);
            }
        }

        // Order matters here. fillAppPackageInfo runs before fillUserStrategyInfo, so a non-empty
        // strategy appVersion or packageName replaces the package values. fillCrashThreadInfo must
        // run exactly once because it prepends to the thread name.
        fillDeviceInfo(crashInfo);
        fillForegroundStateInfo(crashInfo, isFg);
        fillAppPackageInfo(crashInfo);
        fillCrashThreadInfo(crashInfo, crashOrigin, pluginInfo);
        fillUserStrategyInfo(crashInfo);
        fillOpLogAndCrashSetUpInfo(crashInfo);
        fillPluginInfo(crashInfo, crashOrigin, pluginInfo);
        fillSdcardInfo(crashInfo);
        fillHeapInfo(crashInfo);
        //所有线程调用栈(辅助手动分析anr)
        fillAllThreadInfo(crashInfo);
        //添加日志内容
        fillLogInfo(crashInfo);

        //内存使用情况
        fillProcessMemoryUseInfo(crashInfo);
        //系统logcat
        fillSystemLogcat(crashInfo);
    }

    /**
     * 填充线程信息（防止OOM）
     *
     * @param crashInfo
     */
    private void fillAllThreadInfo(CrashInfo crashInfo) {
        // An already filled thread list is kept. With more than 5 MB of heap headroom the full
        // per-thread info from ThreadUtils is taken. Otherwise only ids and names from
        // getThreadsName are recorded.
        if (null == crashInfo.threadsInfos) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "fill crashInfo.threadsInfos_name");
            }
            if (getFreeMemory() > UNIT_MB * 5) {
                crashInfo.threadsInfos = ThreadUtils.getCurrentThreadsInfo();
            } else {
                crashInfo.threadsInfos = getThreadsName();
            }
        }
    }

    /**
     * 填充自定义日志（防止OOM）
     *
     * @param crashInfo
     */
    private void fillLogInfo(CrashInfo crashInfo) {
        // The custom log is attached only when more than 1 MB of heap headroom remains. Otherwise
        // the field is left unchanged.
        if (getFreeMemory() > UNIT_MB) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "fill crashInfo.customLog");
            }
            crashInfo.customLog = XLog.getCurrentCustomLog();
        }
    }

    private long getFreeMemory() {
        // Heap headroom is the room the heap can still grow plus the free space inside it. For
        // example, max 256 MB, total 200 MB and free 20 MB give 76 MB.
        return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
    }

    /**
     * Joins the operation logs matched against the crash stack, appending "!@#" after each one, so
     * ["a","b"] becomes "a!@#b!@#". It returns "" when nothing matches and null only for a null
     * record.
     */
    private String packOpLgs(CrashInfo crashInfo) {
        if (crashInfo == null) {
            return null;
        }

        String opLogs = "";
        List<String> ulogs = UserStrategy.getOpLogByLog(crashInfo.crashStack);
        if (ulogs != null && !ulogs.isEmpty()) {
            StringBuilder opLogBuilder = new StringBuilder();
            for (String s : ulogs) {
                opLogBuilder.append(s).append("!@#");
            }
            opLogs = opLogBuilder.toString();
        }
        return opLogs;
    }

    /**
     * Writes each crash-setup entry as "key:value!@#" in the map's iteration order, so {k=v}
     * becomes "k:v!@#". It returns "" for a null or empty map.
     */
    private String packCrashSetups(CrashInfo crashInfo) {
        if (crashInfo == null) {
            return null;
        }

        String csetups = "";
        Map<String, String> cmaps = UserStrategy.getCrashSetupByLog(crashInfo.crashStack);
        if (cmaps != null && !cmaps.isEmpty()) {
            StringBuilder crashSetupBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : cmaps.entrySet()) {
                crashSetupBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append("!@#");
            }
            csetups = crashSetupBuilder.toString();
        }

        return csetups;
    }

    /**
     * Static fields are copied from the cached DeviceInfo, while the APN type and the process
     * bitness are read fresh on each crash.
     */
    private void fillDeviceInfo(CrashInfo crashInfo) {

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "fillDeviceInfo");
        }
        if (mDeviceInfo == null) {
            mDeviceInfo = generateDeviceInfo();
        }

        crashInfo.deviceApiLevel = mDeviceInfo.deviceApiLevel;
        crashInfo.deviceMemoryTotal = mDeviceInfo.deviceMemoryTotal;
        crashInfo.deviceName = mDeviceInfo.deviceName;
        crashInfo.deviceRooted = mDeviceInfo.deviceRooted;
        crashInfo.deviceSystemVersion = mDeviceInfo.deviceSystemVersion;
        crashInfo.inneralSpaceTotal = mDeviceInfo.inneralSpaceTotal;
        crashInfo.sdcardSpaceTotal = mDeviceInfo.sdcardSpaceTotal;

        crashInfo.apn = NetworkUtils.getApnType(context, true);
        crashInfo.sdcardType = mDeviceInfo.sdcardType;
        crashInfo.maxCpuFreq = mDeviceInfo.maxCpuFreq;

        crashInfo.osbit = PhoneInfoUtils.is64BitProcess() ? 64 : 32;
        if (!TextUtils.isEmpty(mDeviceInfo.cpuabi)) {
            crashInfo.addCustomData("cpuabi", mDeviceInfo.cpuabi);
        }

        //rom为空时重新获取
        if (TextUtils.isEmpty(mDeviceInfo.rom)) {
            mDeviceInfo.rom = PhoneInfoUtils.getRom();
        }

        if (!TextUtils.isEmpty(mDeviceInfo.rom)) {
            crashInfo.addCustomData("rom", mDeviceInfo.rom);
        }

        crashInfo.addCustomData("secondsSinceBoot",
                String.valueOf(mDeviceInfo.secondsSinceBoot));
    }

    /**
     * Builds the cached snapshot. getTotalRam is scaled by UNIT_MB, so 4 becomes 4194304. Both
     * storage totals stay 0 unless a callback exists and reports privacy agreement.
     */
    private DeviceInfo generateDeviceInfo() {
        int deviceApiLevel = Build.VERSION.SDK_INT;
        long deviceMemoryTotal = MeMoryUtils.getTotalRam() * UNIT_MB;
        String deviceName = PhoneInfoUtils.getDeviceName();
        boolean deviceRooted = ShellUtils.isRootSystem();
        String deviceSystemVersion = PhoneInfoUtils.getTelephoneRelease();
        long inneralSpaceTotal = 0;
        long sdcardSpaceTotal = 0;
        //判断权限
        CrashCallback crashCallback = UserStrategy.getCrashCallback();
        if (null != crashCallback) {
            if (crashCallback.isPrivacyAgree()) {
                sdcardSpaceTotal = SdCardUtils.getSdcardSpaceTotal();
                inneralSpaceTotal = SdCardUtils.getInneralSpaceTotal();
            }
        }

        DeviceInfo deviceInfo = new DeviceInfo(deviceApiLevel, deviceMemoryTotal, deviceName, deviceRooted, deviceSystemVersion,
                inneralSpaceTotal, sdcardSpaceTotal);

        deviceInfo.secondsSinceBoot = mSecondsSinceBoot;
        deviceInfo.cpuabi = CpuUtils.getCpuAbi();
        // The ROM text is the plain ROM value with the detail string appended.
        deviceInfo.rom = PhoneInfoUtils.getRom() + PhoneInfoUtils.getRomDetail();
        deviceInfo.heapGrowthLimit = HeapInfoUtils.getHeapGrowthLimit(context);
        deviceInfo.heapSize = HeapInfoUtils.getHeapSize(context);
        deviceInfo.maxCpuFreq = CpuUtils.getMaxCpuFreq();
        deviceInfo.sdcardType = ProcDirUtils.getSdcardType();

        return deviceInfo;
    }

    /**
     * Available storage is read only under the same privacy condition as the totals. Available RAM
     * is always filled, scaled by UNIT_MB like the total.
     */
    private void fillSdcardInfo(CrashInfo crashInfo) {
        //判断权限
        CrashCallback crashCallback = UserStrategy.getCrashCallback();
        if (null != crashCallback) {
            if (crashCallback.isPrivacyAgree()) {
                crashInfo.inneralSpaceAvailable = SdCardUtils
                        .getInneralSpaceAvailable();
                crashInfo.sdcardSpaceAvailable = SdCardUtils
                        .getSdcardSpaceAvailable();
            }
        }
        crashInfo.memoryAvailable = MeMoryUtils.getLeftRam(context) * UNIT_MB;
    }

    /**
     * A missing strategy info leaves the record unchanged. Otherwise it always sets appId and
     * channel, and it overrides the version, package and usedApp only with non-empty values.
     */
    private void fillUserStrategyInfo(CrashInfo crashInfo) {
        UserStrategyInfo usi = UserStrategy.getUserStrategyInfo();
        if (usi != null) {
            crashInfo.appId = usi.appId;
            crashInfo.channel = usi.channelId;
            Map<String, String> userDatas = usi.getUserDatas();
            if (userDatas != null
                    && !userDatas.isEmpty()) {
                crashInfo.addCustomData(userDatas);
            }
            if (!TextUtils.isEmpty(usi.appVersion)) {
                crashInfo.appVersion = usi.appVersion;
            }

            if (!TextUtils.isEmpty(usi.appPackageName)) {
                crashInfo.packagename = usi.appPackageName;
            }
            if (!TextUtils.isEmpty(usi.usedApp)) {
                crashInfo.usedApp = usi.usedApp;
            }
        }
    }

    /**
     * Only "extension" and "extFrame" set apptype, and only "extension" copies the plugin package
     * and version, when plugin info exists. Any other origin leaves these fields untouched.
     */
    private void fillPluginInfo(CrashInfo crashInfo, String crashOrigin, PluginInfo pluginInfo) {
        if ("extension".equals(crashOrigin)) {
            crashInfo.apptype = "extension";
            if (pluginInfo != null) {
                crashInfo.plgpkg = pluginInfo.pluginPackage;
                crashInfo.plgver = pluginInfo.pluginVersion;
            }

        } else if ("extFrame".equals(crashOrigin)) {
            crashInfo.apptype = "extFrame";
        }
    }

    private void fillOpLogAndCrashSetUpInfo(CrashInfo crashInfo) {
        String opLogs = packOpLgs(crashInfo);
        crashInfo.opLogs = opLogs;

        String setUps = packCrashSetups(crashInfo);
        crashInfo.crashSetups = setUps;
    }

    private void fillAppPackageInfo(CrashInfo crashInfo) {
        crashInfo.packagename = packageName;
        crashInfo.sdkVersion = "1.0.1003";
        crashInfo.appVersion = appVerSion;
    }

    /**
     * The prefix starts as the cached process name or a live lookup. When strategy info exists, a
     * non-empty plugin process wins for "extension" and a non-empty strategy processName wins
     * otherwise. The result has the form "proc#main".
     */
    private void fillCrashThreadInfo(CrashInfo crashInfo, String crashOrigin,
                                     PluginInfo pluginInfo) {
        UserStrategyInfo usi = UserStrategy.getUserStrategyInfo();
        String prefix = TextUtils.isEmpty(this.processName) ?
                PackageUtils.getProcessNameImmediate(this.context) : this.processName;
        if (usi != null) {
            if ("extension".equals(crashOrigin)) {
                if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.pluginProcess)) {
                    prefix = pluginInfo.pluginProcess;
                }
            } else {
                if (!TextUtils.isEmpty(usi.processName)) {
                    prefix = usi.processName;
                }
            }
        }
        crashInfo.crashThreadName = prefix + "#" + crashInfo.crashThreadName;
    }

    /**
     * The top activity is recorded only for a foreground crash.
     */
    private void fillForegroundStateInfo(CrashInfo crashInfo, boolean isFg) {
        crashInfo.isForeground = isFg;
        if (isFg) {
            crashInfo.addCustomData("topActivityWhenCrash",
                    ForegroundStateHolder.getTopActivityName());
        }
    }

    /**
     * Acts only when the stack contains "OutOfMemoryError". Each non-empty heap property adds a
     * "name=value" line, and the "heapinfo" entry is added only if at least one property was
     * present.
     */
    private void fillHeapInfo(CrashInfo crashInfo) {
        if (!TextUtils.isEmpty(crashInfo.crashStack)
                && crashInfo.crashStack.contains(OUT_OF_MEMORY_ERROR)) {
            if (mDeviceInfo == null) {
                mDeviceInfo = generateDeviceInfo();
            }
            StringBuilder infos = new StringBuilder();
            if (!TextUtils.isEmpty(mDeviceInfo.heapGrowthLimit)) {
                infos.append("dalvik.vm.heapgrowthlimit");
                infos.append("=");
                infos.append(mDeviceInfo.heapGrowthLimit);
                infos.append("\n");
            }
            if (!TextUtils.isEmpty(mDeviceInfo.heapSize)) {
                infos.append("dalvik.vm.heapsize");
                infos.append("=");
                infos.append(mDeviceInfo.heapSize);
            }
            if (infos.length() != 0) {
                crashInfo.addCustomData(HEAP_INFO, infos.toString());
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "put heap info!");
                }
            }
        }
    }

    /**
     * The array is made half again larger than activeCount, so 40 active threads give 60 slots,
     * because threads may start before enumerate runs. enumerate returns how many slots it
     * actually filled, and the loop reads only those.
     */
    private List<com.iflytek.common.util.system.ThreadInfo> getThreadsName() {
        List<com.iflytek.common.util.system.ThreadInfo> tifThreadInfos = new ArrayList<>();
        ThreadGroup group = com.iflytek.crashcollect.util.ThreadUtils.getSystemThreadGroup();
        int numThreads = group.activeCount();
        Thread[] threadsarry = new Thread[numThreads + numThreads / 2];

        numThreads = group.enumerate(threadsarry);
        for (int i = 0; i < numThreads; i++) {
            com.iflytek.common.util.system.ThreadInfo ti =
                    new com.iflytek.common.util.system.ThreadInfo(threadsarry[i].getId(), threadsarry[i].getName(), null);
            tifThreadInfos.add(ti);
        }
        return tifThreadInfos;
    }

    /**
     * A time of 0 is replaced by the current time.
     */
    private static String getFormatDate(long time) {
        String formatTime = TimeUtils.getSimpleDateMillisFormatTime(
                time == 0 ? System.currentTimeMillis() : time);
        return formatTime;
    }

    /**
     * 内存使用情况
     */
    private void fillProcessMemoryUseInfo(CrashInfo crashInfo) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "fillProcessMemoryUseInfo");
        }

        if (crashInfo.type == CrashInfo.JAVA_CRASH) {
            List<MemoryItem> list = CrashUtils.sampleMemory(context);
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (MemoryItem item : list) {
                    sb.append("process=")
                            .append(item.processName)
                            .append(", memory=")
                            .append(CrashUtils.getScaleValue(item.memoryUsed / UNIT_KB2MB, 2))
                            .append("M\n");
                }

                sb.deleteCharAt(sb.length() - 1);
                crashInfo.addCustomData("appmemory", sb.toString());
            }
        }
    }

    /**
     * Requires more than 1 MB of heap headroom. An empty logcat result leaves the field as it was.
     */
    private void fillSystemLogcat(CrashInfo crashInfo) {
        if (getFreeMemory() > UNIT_MB) {
            String logCat = LogcatUtils.getSystemLogCat(LOG_CAT_SIZE, null);
            if (!TextUtils.isEmpty(logCat)) {
                crashInfo.systemLogCat = logCat;
            }
        }
    }

    @Override
    public void setProcessName(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        this.processName = processName;
    }
}
