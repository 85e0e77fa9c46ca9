/*
 * Stores the heap-dump feature's switch, quotas, counters and file limits in a preferences file
 * named mimosa_config.xml, accessed through one lazily created instance. Readers return the stored
 * value or a built-in default, while the private getters fall back to false or zero when no
 * preferences object exists. Each setter commits its single edit right away through commitNow. The
 * OOM count and the traffic use are each paired with an update timestamp, so values recorded on an
 * earlier day read as zero, which makes both quotas daily. updateKeyValue maps externally supplied
 * string pairs onto the setters and clamps each number into an allowed range.
 */
package com.iflytek.crashcollect.mimosa;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.iflytek.common.lib.sharedPreferences.AsynSharedPreferences;
import com.iflytek.common.util.log.Logging;

import java.io.File;

/**
 * Shrink设置类。管理Shrink功能中开关，限制和配置数据。
 */
public class MimosaSetting {

    /**
     * Marks a dump that is still being written; MimosaProcessor appends it after the .d suffix.
     */
    public static final String TEMP_FILE_SUFFIX = ".st";
    public static final String SHRINK_FILE_SUFFIX = ".s";
    public static final String MIMOSA_FILE_SUFFIX = ".d";
    private static final String SHRINK_SP_NAME = "mimosa_config.xml";
    private static final String TAG = "crashcollector_ShrinkSetting";
    /**
     * Stays null only if the constructor receives a null context, which getInstance never passes.
     */
    private AsynSharedPreferences mPreferences;

    /**
     * Private, so instances come only from getInstance.
     */
    private MimosaSetting(Context context) {
        if (context != null) {
            mPreferences = new AsynSharedPreferences(context, SHRINK_SP_NAME);
        }
    }
    /**
     * 开关键
     */
    private static final String KEY_MIMOSA_ENABLE = "mimosa_enable";
    /**
     * oom计数键
     */
    private static final String KEY_MIMOSA_COUNT = "mimosa_count";
    /**
     * 修改oom计数时间键
     */
    private static final String KEY_MIMOSA_COUNT_UPDATE_TIME_MS = "mimosa_count_update_time_ms";
    /**
     * oom最大触发次数键
     */
    private static final String KEY_MIMOSA_LIMIT_COUNT = "mimosa_limit_count";
    /**
     * 手机堆内限制大小键
     */
    private static final String KEY_PHONE_HEAP_LIMIT_MB = "phone_heap_limit_mb";
    /**
     * 流量使用量键
     */
    private static final String KEY_TRAFFIC_USE_BYTE = "traffic_use_byte";
    /**
     * 流量更新时间键
     */
    private static final String KEY_TRAFFIC_UPDATE_TIME_MS = "traffic_update_time_s";
    /**
     * 流量使用上限键
     */
    private static final String KEY_TRAFFIC_LIMIT_MB = "traffic_limit_mb";
    /**
     * 历史压缩文件过期时间键
     */
    private static final String KEY_FILE_EXPIRE_H = "file_expire_h";
    /**
     * 历史压缩文件限制大小键
     */
    private static final String KEY_FILE_SIZE_LIMIT_MB = "file_size_limit_mb";
    /**
     * 上次Mimosa成功保存键
     */
    private static final String KEY_LAST_MIMOSA_OK = "last_mimosa_ok";
    /**
     * 上次Mimosa速度键
     */
    private static final String KEY_LAST_MIMOSA_SPEED = "last_mimosa_speed";

    /**
     * Mimosa缓存文件夹。
     */
    public static final String SHRINK_CACHE_DIR = "sk";

    /**
     * The forecast dump time must be below this many milliseconds before a repeat dump is allowed.
     */
    public static final int MIMOSA_LIMIT_TIME_MS = 5000;
    /**
     * In kHz, so 1,600,000 kHz is 1.6 GHz.
     */
    public static final int PHONE_LIMIT_CPU_KHZ = 1600 * 1000;
    /**
     * 2048 MB, compared against the device's total memory converted to MB.
     */
    public static final long DEFAULT_PHONE_LIMIT_RAM_MB = 2 * 1024;

    /**
     * Zero means no speed has been recorded, which MimosaProcessor treats as a first dump.
     */
    public static final long DEFAULT_BEFORE_MIMOSA_VELOCITY = 0;
    /**
     * Defaults to true so a device with no history is not blocked by a previous failure.
     */
    public static final boolean DEFAULT_BEFORE_MIMOSA_OK = true;
    public static final boolean DEFAULT_HAW_ENABLE = false;
    public static final int DEFAULT_PHONE_HEAP_LIMIT_MB = 100;
    public static final int DEFAULT_TRAFFIC_LIMIT_MB = 20;
    public static final int DEFAULT_SHRINK_FILE_EXPIRE_HOUR = 24;
    public static final int DEFAULT_SHRINK_FILE_SIZE_LIMIT_MB = 10;
    /**
     * With this default, a count of 5 or more stored for today blocks further dumps.
     */
    public static final int DEFAULT_OOM_LIMIT_COUNT = 5;

    /**
     * Created once by getInstance and kept for the life of the process; context arguments in later
     * calls are ignored.
     */
    private static MimosaSetting sInstance;

    private boolean getBoolean(String key, boolean defaultValue) {
        if (mPreferences != null) {
            return mPreferences.getBoolean(key, defaultValue);
        }
        // Without preferences this returns false rather than defaultValue, so both the switch and
        // the last-success flag read false.
        return false;
    }

    /**
     * Resolves to the sk subfolder of the app cache folder and creates it if absent; the mkdirs
     * result is not checked, so callers test exists() themselves.
     */
    public static File getHawCacheDir(Context context) {
        File file = null;
        if (context != null) {
            file = new File(context.getCacheDir(), SHRINK_CACHE_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取MimosaSetting的单例对象。
     *
     * @param context the context
     * @return the MimosaSetting的单例对象
     */
    public static synchronized MimosaSetting getInstance(Context context) {
        // Synchronized so that concurrent first calls create a single instance; a null context
        // before any instance exists returns null.
        if (sInstance == null && context != null) {
            sInstance = new MimosaSetting(context);
        }
        return sInstance;
    }

    private int getInt(String key, int defaultValue) {
        if (mPreferences != null) {
            return mPreferences.getInt(key, defaultValue);
        }
        // As with getBoolean, missing preferences give 0 rather than defaultValue; getLong below
        // behaves the same way.
        return 0;
    }

    private long getLong(String key, long defaultValue) {
        if (mPreferences != null) {
            return mPreferences.getLong(key, defaultValue);
        }
        return 0;
    }

    private long getTrafficUpdateTimeMs() {
        // A stored value of 0 means the time was never recorded, and isToday rejects it, so
        // getTrafficUseByte then returns 0.
        return mPreferences.getLong(KEY_TRAFFIC_UPDATE_TIME_MS, 0);
    }

    @SuppressLint("ApplySharedPref")
    private void putBoolean(String key, boolean value) {
        if (mPreferences != null) {
            // When no preferences object exists, the write is silently skipped; this applies to
            // every put method.
            mPreferences.edit()
                    .putBoolean(key, value)
                    .commitNow();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void putInt(String key, int value) {
        if (mPreferences != null) {
            mPreferences.edit()
                    .putInt(key, value)
                    .commitNow();
        }
    }

    @SuppressLint("ApplySharedPref")
    private void putLong(String key, long value) {
        if (mPreferences != null) {
            mPreferences.edit()
                    .putLong(key, value)
                    .commitNow();
        }
    }

    /**
     * 获取上次Mimosa速度，用于预估本次耗时。
     *
     * @return the last mimosa speed
     */
    public long getLastMimosaSpeed() {
        return getLong(KEY_LAST_MIMOSA_SPEED, DEFAULT_BEFORE_MIMOSA_VELOCITY);
    }

    /**
     * 获取MimosaCount
     * @return oom触发数量 不是当天返回0
     */
    public int getMimosaCount() {
        // The count applies only to today: e.g. a count of 4 stamped yesterday reads as 0, so the
        // daily quota restarts without any explicit reset.
        if (DateUtils.isToday(getMimosaCountUpdateTimeMs())) {
            return getInt(KEY_MIMOSA_COUNT, 0);
        }
        return 0;
    }

    public long getMimosaCountUpdateTimeMs() {
        return getLong(KEY_MIMOSA_COUNT_UPDATE_TIME_MS, 0);
    }

    /**
     * 获取oom次数上限
     */
    public int getMimosaLimitCount() {
        return getInt(KEY_MIMOSA_LIMIT_COUNT, DEFAULT_OOM_LIMIT_COUNT);
    }

    /**
     * 获取手机堆内限制大小
     * @return 手机堆内限制大小
     */
    public int getPhoneHeapLimitMb() {
        return getInt(KEY_PHONE_HEAP_LIMIT_MB, DEFAULT_PHONE_HEAP_LIMIT_MB);
    }

    /**
     * 获取Shrink压缩文件过期时间。
     *
     * @return the 压缩文件过期时间（小时）
     */
    public long getShrinkFileExpireHour() {
        return mPreferences.getLong(KEY_FILE_EXPIRE_H, DEFAULT_SHRINK_FILE_EXPIRE_HOUR);
    }

    /**
     * 获取Shrink压缩文件过期时间，单位毫秒。
     *
     * @return the 压缩文件过期时间（毫秒）
     */
    public long getShrinkFileExpireMills() {
        // The default 24 hours gives 24 × 3,600,000 = 86,400,000 ms.
        return getShrinkFileExpireHour() * 60 * 60 * 1000L;
    }

    /**
     * 获取压缩文件限制大小，返回该限制的字节数。
     *
     * @return the 压缩文件限制大小（byte）
     */
    public long getShrinkFileSizeLimitByte() {
        // Shifting by 20 multiplies by 1,048,576, so the default 10 MB gives 10,485,760 bytes.
        return getShrinkFileSizeLimitMb() << 20;
    }

    /**
     * 获取压缩文件限制大小。（单位MB）。
     *
     * @return the 压缩文件限制大小（MB）
     */
    public long getShrinkFileSizeLimitMb() {
        return mPreferences.getLong(KEY_FILE_SIZE_LIMIT_MB, DEFAULT_SHRINK_FILE_SIZE_LIMIT_MB);
    }

    /**
     * 获取Haw流量上限，mb转换为Byte单位
     */
    public int getTrafficLimitByte() {
        // The default 20 MB becomes 20,971,520 bytes; updateKeyValue caps the stored limit at 50
        // MB.
        return getTrafficLimitMb() << 20;
    }

    /**
     * 获取流量上限，单位MB
     */
    public int getTrafficLimitMb() {
        return getInt(KEY_TRAFFIC_LIMIT_MB, DEFAULT_TRAFFIC_LIMIT_MB);
    }

    /**
     * 获取当天已使用流量，不是当天返回0
     */
    public long getTrafficUseByte() {
        // Follows the same daily rule as the OOM count, so usage recorded on an earlier day reads
        // as 0.
        if (DateUtils.isToday(getTrafficUpdateTimeMs())) {
            return getLong(KEY_TRAFFIC_USE_BYTE, 0);
        }
        return 0;
    }

    /**
     * 获取Haw开关状态
     */
    public boolean isEnableOomShrink() {
        return getBoolean(KEY_MIMOSA_ENABLE, DEFAULT_HAW_ENABLE);
    }

    /**
     * 获取上次Mimosa是否成功。
     *
     * @return the 上次Mimosa是否成功。
     */
    public boolean isLastMimosaSuccess() {
        return getBoolean(KEY_LAST_MIMOSA_OK, DEFAULT_BEFORE_MIMOSA_OK);
    }

    public void setEnableOomShrink(boolean enableOomShrink) {
        putBoolean(KEY_MIMOSA_ENABLE, enableOomShrink);
    }

    /**
     * 设置OOM计数
     * @param oomCount
     */
    public void setMimosaCount(int oomCount) {
        // The timestamp is written after the count so that getMimosaCount treats the new value as
        // today's.
        putInt(KEY_MIMOSA_COUNT, oomCount);
        setMimosaCountUpdateTimeMs(System.currentTimeMillis());
    }

    public void setMimosaCountUpdateTimeMs(long oomCountUpdateTimeMs) {
        putLong(KEY_MIMOSA_COUNT_UPDATE_TIME_MS, oomCountUpdateTimeMs);
    }

    /**
     * 设置OOM次数限制
     * @param oomLimitTimes
     */
    public void setMimosaLimitCount(int oomLimitTimes) {
        putInt(KEY_MIMOSA_LIMIT_COUNT, oomLimitTimes);
    }

    /**
     * MimosaProcessor divides the runtime's total heap by this stored value and requires the
     * result to stay below 5000.
     */
    public void setMimosaSpeed(long mimosaVelocity) {
        putLong(KEY_LAST_MIMOSA_SPEED, mimosaVelocity);
    }

    public void setMimosaSuccess(boolean state) {
        putBoolean(KEY_LAST_MIMOSA_OK, state);
    }

    /**
     * 设置堆内限制内存大小
     * @param phoneHeapLimitMb 堆内存大小
     */
    public void setPhoneHeapLimitMb(int phoneHeapLimitMb) {
        putInt(KEY_PHONE_HEAP_LIMIT_MB, phoneHeapLimitMb);
    }

    /**
     * 设置Shrink文件的过期时间（小时）。
     *
     * @param shrinkFileExpire the shrink file expire
     */
    public void setShrinkFileExpireHour(long shrinkFileExpire) {
        putLong(KEY_FILE_EXPIRE_H, shrinkFileExpire);
    }

    /**
     * 设置压缩文件夹的限制大小（MB）。
     *
     * @param shrinkFileSizeLimit
     */
    public void setShrinkFileSizeLimitMb(long shrinkFileSizeLimit) {
        putLong(KEY_FILE_SIZE_LIMIT_MB, shrinkFileSizeLimit);
    }

    /**
     * 设置流量上限，MB单位
     * @param trafficLimitMb
     */
    public void setTrafficLimitMb(int trafficLimitMb) {
        putInt(KEY_TRAFFIC_LIMIT_MB, trafficLimitMb);
    }

    /**
     * 设置流量更新时间
     * @param trafficUpdateTime
     */
    public void setTrafficUpdateTimeMs(long trafficUpdateTime) {
        putLong(KEY_TRAFFIC_UPDATE_TIME_MS, trafficUpdateTime);
    }

    /**
     * 设置流量使用
     * @param trafficUse
     */
    public void setTrafficUseByte(long trafficUse) {
        // Stamping the current time makes this usage count toward today's quota in
        // getTrafficUseByte.
        putLong(KEY_TRAFFIC_USE_BYTE, trafficUse);
        setTrafficUpdateTimeMs(System.currentTimeMillis());
    }

    /**
     * 外部更新key,value
     *
     * @param key   更新值
     * @param value 值
     */
    public void updateKeyValue(String key, String value) {
        // A non-numeric value throws NumberFormatException inside this try and is swallowed, so
        // nothing is stored and the previous setting stays.
        try {
            // Only five keys are accepted, and unknown keys are logged in debug builds and
            // ignored; for the switch, an empty value or anything other than true (ignoring case)
            // turns it off.
            if (KEY_MIMOSA_ENABLE.equals(key)) {
                // 开关，默认是false
                setEnableOomShrink(!TextUtils.isEmpty(value) && Boolean.valueOf(value));
            } else if (KEY_TRAFFIC_LIMIT_MB.equals(key)) {
                // 流量上限,单位MB
                int trafficMax = 0;
                if (!TextUtils.isEmpty(value)) {
                    // Values above 50 are capped, e.g. "80" is stored as 50, and an empty value
                    // stores 0.
                    trafficMax = Integer.valueOf(value);
                    // 最高上限不能大于50
                    if (trafficMax > 50) {
                        trafficMax = 50;
                    }
                }
                setTrafficLimitMb(trafficMax);
            } else if (KEY_FILE_EXPIRE_H.equals(key)) {
                // 历史hprof保留时间,单位小时
                long hourMax = 0;
                if (!TextUtils.isEmpty(value)) {
                    // Values above 120 hours are capped, e.g. "200" is stored as 120, and an empty
                    // value stores 0.
                    hourMax = Long.valueOf(value);
                    // 最高上限不能大于120小时(5天)
                    if (hourMax > 5 * 24) {
                        hourMax = 5 * 24;
                    }
                }
                setShrinkFileExpireHour(hourMax);
            } else if (KEY_FILE_SIZE_LIMIT_MB.equals(key)) {
                // 历史hprof所占空间上限，单位MB
                long sizeMax = 0;
                if (!TextUtils.isEmpty(value)) {
                    // Values above 30 MB are capped, e.g. "40" is stored as 30.
                    sizeMax = Long.valueOf(value);
                    // 上限30M
                    if (sizeMax > 30) {
                        sizeMax = 30;
                    }
                }
                setShrinkFileSizeLimitMb(sizeMax);
            } else if (KEY_MIMOSA_LIMIT_COUNT.equals(key)) {
                // oom最大次数, 每天清零处理
                int countMax = 0;
                if (!TextUtils.isEmpty(value)) {
                    // Values above 10 are capped, e.g. "12" is stored as 10; an empty value stores
                    // 0, and since every count is at least 0, isLimited then blocks every dump.
                    countMax = Integer.valueOf(value);
                    // 上限10次
                    if (countMax > 10) {
                        countMax = 10;
                    }
                }
                setMimosaLimitCount(countMax);
            } else if (KEY_PHONE_HEAP_LIMIT_MB.equals(key)) {
                // 堆内存，单位MB
                int heapMax = 0;
                if (!TextUtils.isEmpty(value)) {
                    // This key has a floor rather than a cap: "32" is stored as 64, but an empty
                    // value skips the floor and stores 0.
                    heapMax = Integer.valueOf(value);
                    // 最小64M
                    if (heapMax < 64) {
                        heapMax = 64;
                    }
                }
                setPhoneHeapLimitMb(heapMax);
            } else {
                // 未知
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "can't support key: " + key + " , value: " + value);
                }
            }
        } catch (Exception e) {
            // 异常不管
        }
    }
}
