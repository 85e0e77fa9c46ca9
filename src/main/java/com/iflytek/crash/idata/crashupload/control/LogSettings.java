/*
 * Keeps the SDK's persistent settings as static accessors over one AsynSharedPreferences file,
 * shared_prefs/stats_sdk_settings.xml under the app's private directory. init must run first.
 * Until it does, each getter returns its default and each setter and removeKeyIfExist does
 * nothing, because the NullPointerException on the unset field is caught. Besides the typed get
 * and set helpers, it keeps the list of sub-app ids with their active-log strings, a last-upload
 * time per log type, and a data-traffic counter. That counter resets itself when it is read more
 * than a day after its last reset.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.sharedPreferences.AsynSharedPreferences;
import com.iflytek.common.util.system.FilePathUtils;

import java.io.File;

/**
 * 统计sdk配置文件设置
 */
public class LogSettings {

    public static final String LAST_USE_TIME = "l_t";
    public static final String USE_DAY = "u_d";
    public static final String CURRENT_VERSION = "current_version";
    public static final String CURRENT_BUNDLE_VERSION = "current_bundle";
    public static final String DEVICE_ACTIVE = "device_active";             //当前设备是否激活
    public static final String LAST_UPLOAD_ACTIVE_TIME = "last_upload_active_time";                             //上次上传激活设备时间
    public static final String LAST_UPLOAD_ACTIVE_SUCCESS_TIME = "last_upload_active_success_time";
    private static final String SETTINGS_LAST_UPLOAD_TIME = "settings_last_upload_time";                        //上次上传日志时间
    public static final String SETTINGS_LOG_TYES = "settings_log_types";                                        //日志集合
    public static final String UID = "ifly_uid";                                                                //用户id
    public static final String DID = "ifly_did";                                                                //设备id
    public static final String PHONE_NO = "phone_no";                                                           //手机号
    public static final String SETTINGS_ENCRYPT_K_E_Y = "ify_settings";
    private static final String SETTINGS_RECORD_DATA_TRAFFIC_TIME = "settings_record_data_traffic_time";                           //上次记录 流量 的时间
    private static final String SETTINGS_USED_DATA_TRAFFIC = "settings_used_data_traffic";       //流量
    public static final String LAST_ANON_LOGIN_TIME = "last_anon_login_time";      //上次获取匿名uid时间
    public static final String ORIGIN_CHANNEL = "origin_channel";      //原始渠道号
    //动态精细化的日志配置标志
    public static final String EMERGENCY_CFG = "em_cfg";
    //通知获取日志网络配置的时间
    public static final String LAST_GET_CONFIG_TIME = "last_get_config_time";

    //最近一次网络触发上传时间
    public static final String LAST_NETWORK_TRIGGER_UPLOAD_TIME = "last_net_trigger_up_time";
    //mainlog，subapplog
    public static final String ACTIVE_LOG_APPID_LIST = "active_appid_list";
    public static final String SUB_APP_SPLIT = ",";
    private static final String ACTIVE_LOG_STRING = "active_log_string";
    public static final String SUB_APPID_PRE = "sub_";
    public static final String SUCCESS_TRIGGER_UPLOAD_CONTROL_TIME = "success_trigger_ctrl_time";

    private static final String FILE_NAME = "stats_sdk_settings";
    private static final String TAG = "LogSettings";
    /**
     * Set only by init, and every accessor reads through it.
     */
    private static AsynSharedPreferences mSharePreferences;

    public static void init(Context context) {
        //获取应用程序用户目录
        String userDir = FilePathUtils.getPrivateFileDir(context);
        //创建SharedPreferences目录的文件对象
        File preferencesFile = new File(userDir, "shared_prefs");
        File file = new File(preferencesFile, FILE_NAME + ".xml");
        // Calling init again replaces the store with a new instance over the same file.
        mSharePreferences = new AsynSharedPreferences(context, file);
    }

    public static synchronized void setActiveLogString(String appId, String activeLog) {
        // The literal id mainappid has its own key; any other id is treated as a sub-app.
        if ("mainappid".equals(appId)) {
            setSettings(ACTIVE_LOG_STRING, activeLog);
        } else {
            //先获取所有的子appid列表，如果不包含当前appid，则进行添加
            String appList = getString(ACTIVE_LOG_APPID_LIST, "");
            // Wrapping both sides in commas matches whole ids only. With the list "ab,c" and id
            // "a", the test string ",ab,c," lacks ",a,", so the list becomes "ab,c,a". With id "c"
            // the match is found and the list stays as it was.
            if (!("," + appList + ",").contains("," + appId + ",")) {
                if (appList.length() > 0) {
                    appList += ",";
                }
                appList += appId;
            }
            // The list is written back even when unchanged, then the log string is stored under
            // sub_ plus the id, for example sub_c.
            setSettings(ACTIVE_LOG_APPID_LIST, appList);
            setSettings(SUB_APPID_PRE + appId, activeLog);
        }
    }

    public static String[] getSubAppList() {
        String appList = getString(ACTIVE_LOG_APPID_LIST);
        if (TextUtils.isEmpty(appList)) {
            return new String[]{};
        }
        // Splits on the same comma that setActiveLogString joins with. An unset or empty list
        // returns an empty array rather than splitting "" into one empty element.
        return appList.split(SUB_APP_SPLIT);
    }

    public static synchronized String getActiveLogString() {
        return getString(ACTIVE_LOG_STRING);
    }

    /**
     * Adds to the running total without checking the one-day window; the window is applied only
     * when getDataTraffic reads the total.
     */
    public static synchronized void setDataTraffic(long dataTraffic) {
        long nowTraffic = getLong(SETTINGS_USED_DATA_TRAFFIC);
        nowTraffic += dataTraffic;
        setSettings(SETTINGS_USED_DATA_TRAFFIC, nowTraffic);
    }

    public static synchronized long getDataTraffic() {
        long lastTime = getLong(SETTINGS_RECORD_DATA_TRAFFIC_TIME);
        long nowTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours, and Math.abs also triggers a reset if the clock moved backward
        // by more than a day. With no saved time, lastTime is 0, so the first read resets.
        if (Math.abs(nowTime - lastTime) > 86400000L) {
            //超过一天间隔，则初始化上次记录时间，流量数据
            setSettings(SETTINGS_RECORD_DATA_TRAFFIC_TIME, nowTime);
            setSettings(SETTINGS_USED_DATA_TRAFFIC, 0L);
            return 0;
        } else {
            return getLong(SETTINGS_USED_DATA_TRAFFIC);
        }
    }

    public static synchronized long getLastUploadTime(String logType) {
        // Each log type has its own key: statlog reads settings_last_upload_time_statlog, which
        // gives 0 if it was never set.
        return getLong(SETTINGS_LAST_UPLOAD_TIME + "_" + logType);
    }

    public static synchronized void setLastUploadTime(String logType, long time) {
        setSettings(SETTINGS_LAST_UPLOAD_TIME + "_" + logType, time);
    }

    public static synchronized String getLastGetConfigTime() {
        // Defaults to an empty string instead of null.
        return getString(LAST_GET_CONFIG_TIME, "");
    }

    /**
     * Each writer opens its own editor, commits with apply and drops any exception, so the caller
     * never learns that a write failed.
     */
    public static void setSettings(String key, boolean value) {
        try {
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void setSettings(String key, String value) {
        try {
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void setSettings(String key, long value) {
        try {
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static void removeKeyIfExist(String key) {
        try {
            // The contains check avoids opening an editor when the key is absent.
            if (mSharePreferences.contains(key)) {
                AsynSharedPreferences.Editor editor = mSharePreferences.edit();
                editor.remove(key);
                editor.apply();
            }
        } catch (Exception e) {
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return mSharePreferences.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static long getLong(String key, long defValue) {
        long result;
        try {
            // Any exception from the store falls back to defValue, as in the other getters.
            result = mSharePreferences.getLong(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static String getString(String key, String defValue) {
        String result;
        try {
            result = mSharePreferences.getString(key, defValue);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    public static String getString(String key) {
        // Defaults to null, which is why getSubAppList tests the result with isEmpty.
        return getString(key, null);
    }

}
