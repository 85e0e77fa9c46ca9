/*
 * Supplies the built-in per-log-type defaults: a small table of LogOptions and a larger table of
 * LogStructure entries, both keyed by log type name. TreeMap keys use case-sensitive natural
 * String order, so lookups must match names such as "xmLog" exactly.
 */
package com.iflytek.crash.idata.crashupload.config;

import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.entity.options.LogStructure;

import java.util.Map;
import java.util.TreeMap;

class LogConfigInit {
    /**
     * Both methods are static and return a fresh map on each call; an instance holds no state.
     */
    public LogConfigInit() {
    }

    /**
     * 初始化日志优化策略
     */
    public static Map<String, LogOptions> initLogOptions() {
        // Only three types get default options here; a lookup for any other type returns null from
        // this map.
        Map<String, LogOptions> options = new TreeMap<>();

        options.put("sonarlog",
                new LogOptions.Builder().setTimelyStrategy(1)
                        .build());


        // apppageviewlog and applaunchlog map to this same LogOptions object, while sonarlog gets
        // its own object built with the same setting.
        LogOptions tempOptions =
                new LogOptions.Builder().setTimelyStrategy(1)
                        .build();
        options.put("apppageviewlog", tempOptions);
        options.put("applaunchlog", tempOptions);
        return options;
    }

    /**
     * 初始化日志结构
     */
    public static Map<String, LogStructure> initLogTypes() {
        // Each key repeats the name passed as the first LogStructure argument, which keeps the map
        // key and the structure's name in step.
        Map<String, LogStructure> logTypes = new TreeMap<>();

        // The 22 entries differ only in the second and third arguments; every one passes 0 and
        // null as the last two.
        logTypes.put("oplog", new LogStructure("oplog", 1,
                false, 0, null));
        logTypes.put("operationabtestlog",
                new LogStructure("operationabtestlog", 1, false, 0,
                        null));
        logTypes.put("newuserlog", new LogStructure("newuserlog",
                3, false, 0, null));
        logTypes.put("voicelog",
                new LogStructure("voicelog", 1, false, 0, null));
        logTypes.put("errorlog",
                new LogStructure("errorlog", 1, false, 0, null));
        logTypes.put("monitorlog", new LogStructure("monitorlog",
                5, false, 0, null));
        logTypes.put("statlog",
                new LogStructure("statlog", 2, false, 0, null));
        // From crashlognew on, the third argument is true for every entry except xmLog,
        // applaunchlog and apppageviewlog.
        logTypes.put("crashlognew",
                new LogStructure("crashlognew", 1, true, 0, null));
        logTypes.put("xmLog",
                new LogStructure("xmLog", 1, false, 0, null));
        logTypes.put("applaunchlog",
                new LogStructure("applaunchlog", 1, false, 0, null));
        logTypes.put("apppageviewlog",
                new LogStructure("apppageviewlog", 1, false, 0, null));
        logTypes.put("sonarlog",
                new LogStructure("sonarlog", 1, true, 0, null));
        logTypes.put("mmlog",
                new LogStructure("mmlog", 1, true, 0, null));
        logTypes.put("atlog",
                new LogStructure("atlog", 1, true, 0, null));
        logTypes.put("metriclog",
                new LogStructure("metriclog", 1, true, 0, null));
        logTypes.put("httptrans",
                new LogStructure("httptrans", 1, true, 0, null));
        logTypes.put("httperrors",
                new LogStructure("httperrors", 1, true, 0, null));
        logTypes.put("bilog",
                new LogStructure("bilog", 1, true, 0, null));
        logTypes.put("brlog",
                new LogStructure("brlog", 1, true, 0, null));
        logTypes.put("afslog",
                new LogStructure("afslog", 1, true, 0, null));
        logTypes.put("lklog",
                new LogStructure("lklog", 1, true, 0, null));
        logTypes.put("smlog",
                new LogStructure("smlog", 1, true, 0, null));

        return logTypes;
    }
}
