/*
 * Holds the mutable crash-collection settings as public fields with defaults, plus per-module
 * collections that are created lazily. Module operation logs and crash setup maps are keyed by
 * module name. Lookups by log text return the collection of the first module whose name occurs in
 * that text. The collection methods are synchronized on the instance, while callers read and write
 * the plain fields directly. Returned maps and lists are the stored objects themselves, so later
 * additions are visible to whoever holds them.
 */
package com.iflytek.crashcollect.userstrategy;

import android.text.TextUtils;

import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserStrategyInfo
{
    /**
     * Trim threshold for each module's operation log in addOpLog. With the size check used there,
     * a list peaks at 201 entries.
     */
    private static final int MAX_NUMBER = 200;
    public String uid;
    public String channelId;
    public String appId;
    public String appVersion;
    public String processName;
    public String usedApp;
    public String appPackageName;
    public String gpPackageName;

    /**
     * Initial value of appReportDelay: 20 * 1000 = 20000.
     */
    private final int DEFAULT_APP_REPORT_DELAY = 20 * 1000;
    private final int MAX_UPLOAD_COUNT_PER_DAY = 100;
    public int customLogSize;
    // 用户自定义参数集合
    public Map<String, String> customParms;
    public int maxOptimizeUploadBugCount = 5;
    public int mimosaMode = 0;
    public boolean enableShrinkHawProcess = false;
    /**
     * Captured when the instance is built; for the static instance in UserStrategy, that is when
     * that class initializes.
     */
    public long startTimeMs = System.currentTimeMillis();
    /**
     * Maps module name to a map of setup name to percent string; it stays null until the first
     * addCrashSetup.
     */
    public HashMap<String, HashMap<String, String>> crashSetups;
    /**
     * Maps module name to that module's operation logs, oldest first; it stays null until the
     * first addOpLog.
     */
    public HashMap<String, LinkedList<String>> opLogs;
    public String broadcastPackageName;
    public BugListener bugListener;
    //以下是第三方apm能力注入的配置参数
    public static final String CRASH_MAX_BUG_UPLOAD_K_E_Y = "crash_is_wifi_only";   //控制上传优化最大bug数量的配置key
    public static final int CRASH_MAX_BUG_UPLOAD_VALUE = 5;    //下发该配置key时设置的上传优化最大bug数量

    public String crashLogCacheDir;
    public boolean enableNativeCrashMonitor = true;
    public boolean enableAnrCrashMonitor = true;
    public boolean enableJavaCrashMonitor = true;
    public boolean enableOptimizeUpload = true;
    public boolean enableExceptionMonitor = true;
    public CrashCallback crashCallback;
    public int appReportDelay = DEFAULT_APP_REPORT_DELAY;
    public int uploadTypeByWifi = 1;
    public int uploadTypeByMobile = 0;
    public boolean enableUpload = true;
    public boolean enableCrashNotfition = false;
    public boolean mulAppCooperativeMode;

    public UserStrategyInfo()
    {

    }

    public synchronized void addCrashSetup(String moduleName, String setup, String percent)
    {
        // Empty names are rejected because any log text contains the empty string, so such a key
        // would match every lookup.
        if (moduleName == null || TextUtils.isEmpty(moduleName))
        {
            return;
        }
        if (setup == null || percent == null)
        {
            return;
        }
        if (crashSetups == null)
        {
            crashSetups = new HashMap<String, HashMap<String, String>>();
        }
        HashMap<String, String> setups = crashSetups.get(moduleName);
        if (setups == null)
        {
            setups = new HashMap<String, String>();
            crashSetups.put(moduleName, setups);
        }
        setups.put(setup, percent);
    }

    public synchronized void addOpLog(String moduleName, String log)
    {
        if (log == null || TextUtils.isEmpty(log))
        {
            return;
        }
        if (moduleName == null || TextUtils.isEmpty(moduleName))
        {
            return;
        }
        if (opLogs == null)
        {
            opLogs = new HashMap<String, LinkedList<String>>();
        }
        LinkedList<String> logs = opLogs.get(moduleName);
        if (logs == null)
        {
            logs = new LinkedList<String>();
            opLogs.put(moduleName, logs);
        }
        // Drops the oldest entry before adding. At 200 entries nothing is removed and the add
        // gives 201; at 201 one is removed and the add brings it back to 201.
        if (logs.size() > MAX_NUMBER)
        {
            logs.remove(0);
        }
        logs.add(log);
    }

    public synchronized Map<String, String> getCrashSetupByLog(String log)
    {
        // Returns null when the text is empty or no setups have been added.
        if (TextUtils.isEmpty(log) || crashSetups == null || crashSetups.isEmpty())
        {
            return null;
        }
        Map<String, String> setups = null;
        String key;
        Iterator<Map.Entry<String, HashMap<String, String>>> iterator = crashSetups.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, HashMap<String, String>> entry = iterator.next();
            key = entry.getKey();
            // An empty key would match every log, since any string contains the empty string, so
            // such keys are skipped.
            if (key == null || TextUtils.isEmpty(key))
            {
                continue;
            }
            // HashMap order is unspecified, so when several module names occur in the log, which
            // one wins is not fixed; names "a" and "ab" both match "ab crashed".
            if (log.contains(key))
            {
                setups = entry.getValue();
                break;
            }
        }
        // The stored inner map is returned, not a copy, so the caller's edits change the kept
        // setups.
        return setups;
    }

    public synchronized List<String> getOpLogByLog(String log)
    {
        // Returns null for empty text, and also when no logs exist.
        if (TextUtils.isEmpty(log))
        {
            return null;
        }
        LinkedList<String> logs = null;
        if (opLogs == null || opLogs.isEmpty())
        {
            return logs;
        }
        String key;
        Iterator<Map.Entry<String, LinkedList<String>>> iterator = opLogs.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, LinkedList<String>> entry = iterator.next();
            key = entry.getKey();
            if (key == null || TextUtils.isEmpty(key))
            {
                continue;
            }
            if (log.contains(key))
            {
                // Returns the stored list itself; a later addOpLog for this module appends to or
                // trims that same list.
                logs = entry.getValue();
                break;
            }
        }
        return logs;
    }

    /**
     * 获取自定义key/value值哈希表
     *
     * @return
     */
    public synchronized Map<String, String> getUserDatas()
    {
        // Returns the stored map, which is null if nothing was put or set.
        return customParms;
    }

    /**
     * 添加key/value值，key不能为null，否则返回
     * 当key值一致，则覆盖value
     *
     * @param key
     * @param value
     */
    public synchronized void putUserData(String key, String value)
    {
        // Only a null key is rejected; null values and empty keys are stored, since HashMap
        // accepts both.
        if (key == null)
        {
            return;
        }
        if (customParms == null)
        {
            customParms = new HashMap<String, String>();
        }
        customParms.put(key, value);
    }

    /**
     * 根据key移除key/value值
     *
     * @param key
     */
    public synchronized void removeUserData(String key)
    {
        if (key == null)
        {
            return;
        }
        // There is nothing to remove before the map exists.
        if (customParms == null)
            return;
        customParms.remove(key);
    }
}
