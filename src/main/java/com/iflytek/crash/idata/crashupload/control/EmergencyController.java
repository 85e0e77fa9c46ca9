/*
 * Keeps a server-sent emergency configuration in one static field and uses it to override options
 * and to throttle recording and uploading of log entries. updateConfig reads the emctl control
 * value: "clean" drops the config, while "cfg" with an emid and a parseable emdata replaces it and
 * persists the raw JSON under em_cfg. init replays that stored JSON at startup. The lookups match
 * entries by event type, event name and control code. Close items carry a daily quota that is
 * decremented only in memory.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.text.TextUtils;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.config.EmergencyConfig;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import org.json.JSONObject;

/***
 * 紧急配置控制器
 *
 */
public class EmergencyController {

    private static final String TAG = "EmergencyController";

    /** 紧急配置 */
    public static final String EMERGENCY_CONFIG = "emcfg";

    /** 紧急配置　uid */
    public static final String EMERGENCY_CONFIG_UID = "emid";


    /***
     * 紧急配置，服务器控制
     */
    private static final String EM_CTL = "emctl";
    /***
     * 紧急配置，清除旧紧急配置
     */
    private static final String EM_CTL_CLEAR_CONFIG = "clean";
    /**
     * 紧急配置，表示从服务器携带下来的紧急配置内容
     */
    private static final String EM_CTL_HAVE_CONFIG = "cfg";


    /**
     * 紧急配置数据
     */
    private static final String EM_DATA = "emdata";

    /**
     * Null means no emergency config is active; every lookup then returns null or false.
     */
    private static EmergencyConfig mConfig;


    /***
     * 获取紧急配置中标识的uid
     */
    public static String getConfigUid() {
        if (mConfig != null) {
            return mConfig.configUid;
        }
        return null;
    }

    /**
     * 清除emdata数据
     */
    public static void cleanConfig() {
        mConfig = null;
        saveConfig(null);
        if (LogX.isDebugable()) {
            LogX.d(TAG, "remove config");
        }
    }

    /**
     * Falls back to the "opcode" field of the JSON logData when eventName is empty. Malformed JSON
     * is ignored and the empty name is kept, and a missing opcode yields an empty string.
     */
    private static String getEventName(LogEntity logEntity) {
        if (logEntity == null) return null;
        String eventName = logEntity.eventName;
        if (TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(logEntity.logData)) {
            try {
                JSONObject object = new JSONObject(logEntity.logData);
                eventName = object.optString("opcode");
            } catch (Exception e) {
            }
        }

        return eventName;
    }

    public static LogOptions getFreshOption(LogEntity logEntity) {
        if (mConfig == null || logEntity == null) {
            return null;
        }
        EmergencyConfig.OptionItem item =
                mConfig.getFreshOption(logEntity.eventType, getEventName(logEntity),logEntity.getControlCode());
        if (item != null) {
            return item.options;
        }
        return null;
    }

    /**
     * @param type logentity的eventType
     * @param compare 事件名
     * @param ctl logentity的controlCode
     * @param isCheckRecord true检查记录，false检查上传
     * @return true:功能关闭
     */
    private static boolean isCloseOption(String type, String compare, String ctl, boolean isCheckRecord) {
        // Without a config nothing is ever closed.
        if (mConfig == null) {
            return false;
        }
        EmergencyConfig.CloseItem item =
                mConfig.getCloseItem(type, compare, ctl, isCheckRecord);
        if (item != null) {
            long currentTime = System.currentTimeMillis();
            // Each item's record time starts at 0, so an item is refilled to maxNum when first
            // matched. After that, it is refilled only once a day boundary has passed for it.
            if (TimeUtils.getDayInterval(item.recordTime, currentTime) > 0) {
                item.remainNum = item.maxNum;
                item.recordTime = currentTime;
            }
            if (LogX.isDebugable()) {
                LogX.r(TAG, "type:"+type + " ,name:"+compare +" ,ctl:" + ctl
                        +(isCheckRecord?" ,record":" ,upload")+" remain count:" + item.remainNum);
            }
            //剩余次数只在内存中递减，不做持久化
            if (item.remainNum <= 0) {
                // Example with maxNum 2: the first match of a day refills the quota to 2 and
                // lowers it to 1, and the second lowers it to 0; both return false. The third
                // returns true until the next day's refill.
                return true;
            }else {
                item.remainNum--;
            }
        }
        return false;
    }

    /**
     * 是否需要关闭该项记录功能
     * @return true:功能关闭，不记录。
     */
    public static boolean isCloseRecord(LogEntity log) {
        if (log == null) return false;
        return isCloseOption(log.eventType, getEventName(log), log.getControlCode(), true);
    }

    /**
     * 是否需要关闭该项上传功能
     * @return true:功能关闭，不上传
     */
    public static boolean isCloseUpload(LogEntity entity) {
        if (entity == null) return false;
        return isCloseOption(entity.eventType, getEventName(entity), entity.getControlCode(), false);
    }

    /**
     * 初始化数据
     */
    public static void init() {
        // The null default means an absent entry skips parsing entirely.
        String content = LogSettings.getString("em_cfg", null);
        if (!TextUtils.isEmpty(content)) {
            updateConfig(content);
        }
    }

    private static void saveConfig(String value) {
        LogSettings.setSettings("em_cfg", value);
    }

    /**
     * Parse errors, a missing emctl or an unknown emctl value leave the current config unchanged,
     * because the exception is swallowed.
     */
    public static void updateConfig(String value) {

        try {
            JSONObject root = new JSONObject(value);
            if (root.has(EM_CTL)) {
                String type = root.getString(EM_CTL);
                if (EM_CTL_CLEAR_CONFIG.equalsIgnoreCase(type)) {
                    cleanConfig();
                } else if (EM_CTL_HAVE_CONFIG.equalsIgnoreCase(type) && root.has(EMERGENCY_CONFIG_UID)) {
                    String emId = root.getString(EMERGENCY_CONFIG_UID);
                    if (root.has(EM_DATA)) {
                        EmergencyConfig config =
                                EmergencyConfig.parseConfig(root.getString(EM_DATA));
                        if (config != null) {
                            mConfig = config;
                            // The uid comes from emid, outside emdata, so it is set after parsing.
                            mConfig.configUid = emId;
                            // Saves the whole JSON rather than emdata, so init can replay it
                            // through this same method.
                            saveConfig(value);
                            if (LogX.isDebugable()) {
                                LogX.d(TAG, "config updated: " + config.configUid);
                            }
                            return;
                        }
                    }

                    // A "cfg" control whose emdata is missing or unparseable drops any existing
                    // config rather than keeping the old one.
                    cleanConfig();
                }
            }
        } catch (Exception e) {

        }
    }

}
