/*
 * Turns a JSON text with optional "switch" and "option" arrays into rules keyed on a log's type,
 * name and control code, then answers lookups against them. Each array entry is a comma-separated
 * line of five fields. Switch lines become CloseItem quotas, filed into a record list or an upload
 * list by their last field; option lines become OptionItem overrides with prebuilt LogOptions.
 * Lookups scan a list in array order and return the first item whose LogFeature matches, so
 * earlier lines take priority. CloseItem's remainNum and recordTime are mutable state that callers
 * reach through the returned item.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;

import com.iflytek.common.util.data.ConvertUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应急配置
 *
 */
public class EmergencyConfig {

    private static final String CFG_SWITCH = "switch";
    private static final String CFG_OPTION = "option";
    private static final String CFG_SEPARATOR = ",";

    /**
     * These are the values a CloseItem's ctlPlace may hold: 1 selects the record list and 2 the
     * upload list. CloseItem.isDataLegal rejects any other value, including 3.
     */
    private static final int CLOSE_RECORD = 0x01;
    private static final int CLOSE_UPLOAD = 0x02;

    /**
     * parseConfig never sets this, so it stays null unless assigned elsewhere.
     */
    public String configUid;

    private List<CloseItem> recordCloseList = new ArrayList<>();
    private List<CloseItem> uploadCloseList = new ArrayList<>();

    private List<OptionItem> optionFreshList = new ArrayList<>();

    public static class LogFeature {
        public String eventType;
        public String eventName;
        public String controlCode;

        private LogFeature() {
        }

        /**
         * At least one of the three fields must be non-empty, because a feature with all three
         * empty would pass isMatch for every log.
         */
        public boolean isDataLegal() {
            if (TextUtils.isEmpty(eventName)
                    && TextUtils.isEmpty(eventType)
                    && TextUtils.isEmpty(controlCode)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Each empty field acts as a wildcard. Type and control code compare case-insensitively,
         * but the name is a case-sensitive prefix: eventName "voice" matches logName
         * "voice_start", but not "Voice_start" or a null logName.
         */
        public boolean isMatch(String logType, String logName, String controlCode) {
            if (!TextUtils.isEmpty(this.eventType) && !this.eventType.equalsIgnoreCase(logType)) {
                return false;
            }
            if (!TextUtils.isEmpty(this.controlCode) && !this.controlCode.equalsIgnoreCase(controlCode)) {
                return false;
            }
            if (!TextUtils.isEmpty(this.eventName)) {
                if (!TextUtils.isEmpty(logName) && logName.startsWith(this.eventName)) {
                    // pass
                } else {
                    return false;
                }
            }
            if (LogX.isDebugable())
                LogX.r("emergency", "type:" + logType + "  name:" + logName + " code:" + controlCode + "  match config:  type:" + this.eventType + " name:" + this.eventName + "  code:" + this.controlCode);

            return true;
        }
    }

    public static class CloseItem {
        public LogFeature feature = new LogFeature();
        public int ctlPlace;
        public int maxNum;

        /**
         * This starts equal to maxNum when parsed. isDataLegal does not range-check maxNum, so a
         * negative count is kept as is.
         */
        public int remainNum;

        /**
         * When remainNum was last refilled to maxNum; 0 until the first refill.
         */
        public long recordTime;

        public boolean isDataLegal() {
            if (ctlPlace != CLOSE_RECORD && ctlPlace != CLOSE_UPLOAD) {
                return false;
            }
            if (feature == null || !feature.isDataLegal()) {
                return false;
            }
            return true;
        }
    }

    public static class OptionItem {
        public LogFeature feature = new LogFeature();
        public LogOptions options;
        public int importance;
        public int timely;

        /**
         * Besides validating, this builds options from importance and timely when the item is
         * legal, so options stays null until it returns true. parseConfig relies on that side
         * effect before adding the item.
         */
        public boolean isDataLegal() {
            boolean isLegal = false;
            isLegal = ImportanceStrategy.IMPORTANCE_SORT_LIST.contains(importance)
                    && TimelyStrategy.TIMELY_SORT_LIST.contains(timely);
            isLegal = isLegal && feature != null && feature.isDataLegal();
            if (isLegal) {
                options = new LogOptions.Builder().setImportanceStrategy(importance)
                        .setTimelyStrategy(timely).build();
            }
            return isLegal;
        }
    }

    public static EmergencyConfig parseConfig(String configXml) {
        try {
            EmergencyConfig config = new EmergencyConfig();
            JSONObject root = new JSONObject(configXml);
            if (root.has(CFG_SWITCH)) {
                JSONArray switchCfg = root.getJSONArray(CFG_SWITCH);
                for (int i = 0; i < switchCfg.length(); i++) {
                    String lineStr = switchCfg.getString(i);
                    // The limit of -1 keeps trailing empty fields. For example, "oplog,,,10,1"
                    // yields five values [oplog, "", "", 10, 1], which become a record quota of 10
                    // for every oplog. Lines with any other field count are dropped.
                    String[] values = lineStr.split(CFG_SEPARATOR, -1);
                    if (values.length == 5) {
                        CloseItem item = new CloseItem();
                        item.feature.eventType = values[0];
                        item.feature.eventName = values[1];
                        item.feature.controlCode = values[2];
                        item.maxNum = ConvertUtils.parseInt(values[3], -1);
                        item.ctlPlace = ConvertUtils.parseInt(values[4], -1);
                        // The quota starts full, and recordTime stays 0 here.
                        item.remainNum = item.maxNum;
                        if (item.isDataLegal()) {
                            // isDataLegal has already limited ctlPlace to one of the two
                            // constants, so each legal item lands in exactly one list.
                            if (item.ctlPlace == CLOSE_RECORD) {
                                config.recordCloseList.add(item);
                            } else if (item.ctlPlace == CLOSE_UPLOAD) {
                                config.uploadCloseList.add(item);
                            }

                        }
                    }
                }
            }
            if (root.has(CFG_OPTION)) {
                JSONArray optionCfg = root.getJSONArray(CFG_OPTION);
                for (int i = 0; i < optionCfg.length(); i++) {
                    String lineStr = optionCfg.getString(i);
                    String[] values = lineStr.split(CFG_SEPARATOR, -1);
                    if (values.length == 5) {
                        OptionItem item = new OptionItem();
                        item.feature.eventType = values[0];
                        item.feature.eventName = values[1];
                        item.feature.controlCode = values[2];
                        item.importance = ConvertUtils.parseInt(values[3], -1);
                        item.timely = ConvertUtils.parseInt(values[4], -1);
                        if (item.isDataLegal()) {
                            config.optionFreshList.add(item);
                        }
                    }
                }
            }
            // A config with no legal item comes back as null, the same result as malformed JSON or
            // any exception thrown during parsing.
            if (config.uploadCloseList.size() + config.recordCloseList.size()
                    + config.optionFreshList.size() > 0) {
                return config;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * isRecord picks either the record list or the upload list. The first matching item in config
     * order is returned, or null when none matches.
     */
    public CloseItem getCloseItem(String logType, String logName, String controlCode,
                                  boolean isRecord) {
        List<CloseItem> searchList;
        if (isRecord) {
            searchList = recordCloseList;
        } else {
            searchList = uploadCloseList;
        }
        if (searchList == null) {
            return null;
        }
        for (CloseItem item : searchList) {
            if (item.feature.isMatch(logType, logName, controlCode)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first OptionItem matching the log in config order, with its options already
     * built during parsing, or null.
     */
    public OptionItem getFreshOption(String logType, String logName, String controlCode) {
        if (optionFreshList == null) {
            return null;
        }
        for (OptionItem item : optionFreshList) {
            if (item.feature.isMatch(logType, logName, controlCode)) {
                return item;
            }
        }
        return null;
    }
}
