/*
 * Handles an out-of-memory crash by deciding whether to write a heap dump of the crashing process
 * into a cache folder, and hands the crash to OomCrashProcessor when it decides not to.
 * handleCrash reads the stored OOM count, then increments or reports it, trims the cache folder,
 * and runs the gate chain in isNeedMimosa: isSwitchOpen, then isLimited, then isIgnore, and in
 * mode 2 also isHighPerformanceDevice. When every gate passes, startMimosa dumps to a temporary
 * .st file and renames it, and the final path is broadcast through MimosaReceiver. All persisted
 * limits and counters come from MimosaSetting, which is assigned at the start of handleCrash, so
 * the private checks depend on that call running first.
 */
package com.iflytek.crashcollect.mimosa;

import android.content.Context;
import android.os.Debug;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.system.MeMoryUtils;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.postcrash.AbsCrashProcessor;
import com.iflytek.crashcollect.postcrash.OomCrashProcessor;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.FileUtils;
import com.iflytek.crashcollect.util.HeapInfoUtils;
import com.iflytek.crashcollect.util.process.ProcessUtil;

import java.io.File;
import java.io.IOException;

/**
 * Oom时触发内存转储(dump mimosa)。
 * <p>
 * 不满足转储条件时转交OomCrashProcessor进行处理。<br>
 * <p>
 * Mimosa命名规则为：崩溃时间(ms)_进程名_文件大小_转储耗时.d，转储中的临时文件为：崩溃时间(ms).d.st。
 */
public class MimosaProcessor extends AbsCrashProcessor {
    private static final String TAG = "crashcollector_MimosaProcessor";
    /**
     * 2^20 = 1,048,576 bytes, used both for byte thresholds and for converting device memory to
     * megabytes.
     */
    private static final long MB = 0x100000L;
    /**
     * Trimming starts above 52,428,800 bytes or at ten files, whichever comes first.
     */
    private static final long DEFAULT_CACHE_MAX_SIZE = 50 * MB;
    private static final long DEFAULT_CACHE_MAX_COUNT = 10;
    // 内部存储可用空间不大于300M时不进行mimosa
    private static final long MIN_INNER_AVAILABLE_SPACE_BYTE = 300 * MB;

    /**
     * Assigned from the MimosaSetting singleton in handleCrash; the helpers that dereference it
     * rely on that assignment having happened.
     */
    private MimosaSetting mimosaSetting;

    /**
     * 检查Mimosa缓存文件限制。如果缓存文件超过限制，则删除之前生成的所有缓存。
     *
     * @param mimosaDir Mimosa缓存的文件夹。
     */
    private void checkMimosaCacheSizeAndCount(File mimosaDir) {
        // Either condition is enough: a folder of 9 files totalling 60 MB is trimmed, and so is
        // one holding 10 small files.
        if (FileUtils.getFileSize(mimosaDir) > DEFAULT_CACHE_MAX_SIZE
                || FileUtils.getChildFileCount(mimosaDir) >= DEFAULT_CACHE_MAX_COUNT) {
            FileUtils.deleteOlderFiles(mimosaDir, 0,0);
        }
    }

    /**
     * 根据当前堆内存大小和上次Mimosa速度预测本次Mimosa耗时是否较短。
     *
     * @return 预计本次耗时较短则返回true，否则返回false。
     */
    private boolean isForecastMimosaTimeShort() {
        long lastMimosaSpeed = mimosaSetting.getLastMimosaSpeed();
        // With no recorded speed (the default 0) there is nothing to forecast from, and returning
        // early also avoids dividing by zero.
        if (lastMimosaSpeed <= 0L) {
            return false;
        }
        // The heap currently claimed by the runtime is divided by the stored speed; e.g.
        // totalMemory 209,715,200 with speed 50,000 gives 4194, which is below 5000, so the result
        // is true.
        return Runtime.getRuntime().totalMemory() / lastMimosaSpeed
                < MimosaSetting.MIMOSA_LIMIT_TIME_MS;
    }

    /**
     * 判断设备性能是否允许hprof
     */
    private boolean isHighPerformanceDevice(CrashInfo crashInfo) {
        boolean enable = true;
        // No recorded speed means no earlier dump was measured, so hardware figures decide;
        // otherwise the previous dump's outcome and the forecast decide.
        if (mimosaSetting.getLastMimosaSpeed() <= 0L) {
            long ram = crashInfo.deviceMemoryTotal / MB;
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "first mimosa. device config:"
                        + "   ,ram:" + ram
                        + "   ,LIMIT_RAM_MB:" + MimosaSetting.DEFAULT_PHONE_LIMIT_RAM_MB
                        + "   ,sdcardType:" + crashInfo.sdcardType
                        + "   ,maxCpuFreq:" + crashInfo.maxCpuFreq
                        + "   ,LIMIT_CPU_MHZ:" + MimosaSetting.PHONE_LIMIT_CPU_KHZ);
            }
            // All three must hold; e.g. 3 GB of total memory gives ram 3072, which passes the 2048
            // threshold, and the CPU frequency is compared in kHz against 1,600,000.
            enable = ram >= MimosaSetting.DEFAULT_PHONE_LIMIT_RAM_MB
                    && crashInfo.sdcardType == 2
                    && crashInfo.maxCpuFreq >= MimosaSetting.PHONE_LIMIT_CPU_KHZ;
        } else {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "last mimosa success:" + mimosaSetting.isLastMimosaSuccess()
                        + " isForecastMimosaTimeShort:" + isForecastMimosaTimeShort()
                        + " MIMOSA_LIMIT_TIME_MS:" + MimosaSetting.MIMOSA_LIMIT_TIME_MS);
            }
            // A failed previous dump blocks this one even when the forecast is short, and a long
            // forecast blocks it even after a success.
            enable = mimosaSetting.isLastMimosaSuccess() && isForecastMimosaTimeShort();
        }
        return enable;
    }

    /**
     * 检查是否需要直接跳过本次；堆内存上限不超过配置的限制时不进行Mimosa。
     */
    private boolean isIgnore(Context context) {
        // A heap growth limit at or below the configured value skips the dump; with the default
        // 100, a 96 MB limit is skipped and a 256 MB limit proceeds.
        return context == null || HeapInfoUtils.getHeapGrowthLimitInt(context) <= mimosaSetting.getPhoneHeapLimitMb();
    }

    /**
     * 检查是否超Mimosa触发上限
     */
    private boolean isLimited(CrashInfo crashInfo, int oomCount) {
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "OOM count:" + oomCount
                    + "  oom limit:" + mimosaSetting.getMimosaLimitCount()
                    + "  spaceAvailable:" + crashInfo.inneralSpaceAvailable
                    + "  space limit:" + MIN_INNER_AVAILABLE_SPACE_BYTE
                    + "  EnableShrinkHawProcess:" + UserStrategy.isEnableShrinkHawProcess()
                    + "  use traffic:" + mimosaSetting.getTrafficUseByte()
                    + "  traffic limit:" + mimosaSetting.getTrafficLimitByte());
        }
        //没有开关
        if (mimosaSetting == null) {
            return true;
        }
        // 内部存储容量不足
        if (crashInfo.inneralSpaceAvailable <= MIN_INNER_AVAILABLE_SPACE_BYTE) {
            return true;
        }
        // oom次数超过上限
        if (oomCount >= mimosaSetting.getMimosaLimitCount()) {
            return true;
        }
        // mimosa流量超过上限
        return mimosaSetting.getTrafficUseByte() >= mimosaSetting.getTrafficLimitByte();
    }

    /**
     * 判断是否需要进行内存收集
     */
    private boolean isNeedMimosa(Context context, CrashInfo crashInfo, int oomCount) {
        // Any false result here sends handleCrash to the plain OOM path instead of dumping.
        if (context == null || crashInfo == null || mimosaSetting == null) {
            return false;
        }
        // 开关未打开
        if (!isSwitchOpen(mimosaSetting)) {
            return false;
        }
        //是否超限
        if (isLimited(crashInfo, oomCount)) {
            return false;
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "mimosa mode:" + UserStrategy.getMimosaMode()
                    + " ,heapSize: " + HeapInfoUtils.getHeapGrowthLimitInt(context)
                    + " ,heapSizeLimit: " + mimosaSetting.getPhoneHeapLimitMb());
        }
        // 堆内存上限不满足时不进行
        if (isIgnore(context)) {
            return false;
        }

        boolean needMimosa = true;
        // 模式为2时才限制机型
        if (UserStrategy.getMimosaMode() == 2) {
            needMimosa = isHighPerformanceDevice(crashInfo);
        }
        return needMimosa;
    }

    /**
     * 开关是否打开
     */
    private boolean isSwitchOpen(MimosaSetting mimosaSetting) {
        // 开关开启且模式不为0
        if (mimosaSetting != null
                && mimosaSetting.isEnableOomShrink()
                && UserStrategy.getMimosaMode() != 0) {
            return true;
        }
        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "is not enable mimosa and shrink haw!  \n shrink eanble: "
                    + (mimosaSetting != null && mimosaSetting.isEnableOomShrink())
                    + "\n mimosa mode:" + UserStrategy.getMimosaMode());
        }
        return false;
    }

    /**
     * 转储hprof文件到缓存目录。
     */
    private File startMimosa(Context context, File hawCacheDir, long crashTaceTimeMs) throws IOException {
        // A missing folder returns null without dumping, which handleCrash treats the same as a
        // failed dump.
        if (context == null || hawCacheDir == null || !hawCacheDir.exists()) {
            return null;
        }
        File dumpFile = null;
        File tmpFile = null;
        StringBuilder sbPath = new StringBuilder();
        long start = System.currentTimeMillis();
        try {
            // The temporary name is the crash time followed by .d and .st (e.g. T.d.st), so an
            // unfinished dump can be told apart from a finished one.
            sbPath.append(crashTaceTimeMs)
                    .append(MimosaSetting.MIMOSA_FILE_SUFFIX) // hprof
                    // .st后缀表示正在转储的临时文件
                    .append(MimosaSetting.TEMP_FILE_SUFFIX);
            tmpFile = new File(hawCacheDir, sbPath.toString());
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "start mimosa-->" + tmpFile.getAbsolutePath());
            }
            // The call returns only after the heap is written, so the elapsed time measured around
            // it is the dump cost recorded in the final name.
            Debug.dumpHprofData(tmpFile.getAbsolutePath());
            // 耗时计算
            long executeTime = System.currentTimeMillis() - start;
            sbPath.setLength(0);
            // The final name takes the form T_process_size_cost.d, where size is formatted from
            // the temp file length shifted right by 10, which is the length in KB.
            sbPath.append(crashTaceTimeMs)
                    .append("_")
                    .append(ProcessUtil.getProcessNameByPid(android.os.Process.myPid(), context))
                    .append("_")
                    .append(MeMoryUtils.getFormatSize(tmpFile.length() >> 10))
                    .append("_")
                    // 记录耗时
                    .append(executeTime)
                    .append(MimosaSetting.MIMOSA_FILE_SUFFIX);
            dumpFile = new File(hawCacheDir, sbPath.toString());
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "end mimosa--> cost: " + executeTime + "," + dumpFile.getAbsolutePath());
            }

            // Only a successful rename returns a file; if the rename fails, the temp file is
            // removed and the method falls through to null.
            if (tmpFile.renameTo(dumpFile)) {
                if (tmpFile.exists()) {
                    try {
                        tmpFile.delete();
                    } catch (Throwable e) {
                        if (Logging.isDebugLogging()) {
                            Logging.d(TAG, e.getMessage(), e);
                        }
                    }
                }
                return dumpFile;
            } else if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } catch (Throwable e2) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, e2.getMessage(), e2);
            }
            if (tmpFile != null && tmpFile.exists()) {
                try {
                    tmpFile.delete();
                } catch (Throwable e) {
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, e.getMessage(), e);
                    }
                }
            }
        } finally {
            // Runs on every path so no .st file is left behind; after a successful rename the temp
            // file no longer exists and nothing is deleted.
            if (tmpFile != null && tmpFile.exists()) {
                try {
                    tmpFile.delete();
                } catch (Throwable e) {
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, e.getMessage(), e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 更新OOM次数。
     */
    private void updateOomCount(Context context) {
        if (context == null || mimosaSetting == null) {
            return;
        }
        // When this option is on, the count is incremented and time-stamped here; otherwise the
        // event is handed to MimosaReceiver instead.
        if (UserStrategy.isEnableShrinkHawProcess()) {
            mimosaSetting.setMimosaCount(mimosaSetting.getMimosaCount() + 1);
        } else {
            MimosaReceiver.sendOomCrashAction(context);
        }
    }


    @Override
    public void handleCrash(Context context, CrashInfo crashInfo) {
        // killSelf is still called on this early exit, matching the finally block below.
        if (context == null || crashInfo == null) {
            killSelf();
            return;
        }
        try {
            mimosaSetting = MimosaSetting.getInstance(context);
            // mimosa次数(先于次数更新获取)
            int oomCount = mimosaSetting.getMimosaCount();
            // 更新mimosa次数
            updateOomCount(context);
            // 获取Mimosa文件缓存文件夹。
            File mimsoaCacheDir = MimosaSetting.getHawCacheDir(context);
            // 检查是否需要删除缓存文件。去除缓存文件。
            checkMimosaCacheSizeAndCount(mimsoaCacheDir);
            //判断是否能进行回捞,无法回捞进行普通OOM处理
            if (mimsoaCacheDir != null && mimsoaCacheDir.exists()
                    && isNeedMimosa(context, crashInfo, oomCount)) {
                // 开始内存转储
                long ts = 0;
                // A zero crash timestamp falls back to the current time, so the file name still
                // starts with a time.
                if (crashInfo.crashTimeStamp != 0) {
                    ts = crashInfo.crashTimeStamp;
                } else {
                    ts = System.currentTimeMillis();
                }
                File dumpFile = startMimosa(context, mimsoaCacheDir, ts);
                // 转储成功时发送广播处理文件。
                if (dumpFile != null && dumpFile.exists()) {
                    MimosaReceiver.sendMimosaAction(context, dumpFile.getAbsolutePath());
                }
            } else {
                // 采取普通OOM
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "old oom crash processor.");
                }
                new OomCrashProcessor().handleCrash(context, crashInfo);
            }
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, e.getMessage(), e);
            }
        } finally {
            killSelf();
        }
    }

}
