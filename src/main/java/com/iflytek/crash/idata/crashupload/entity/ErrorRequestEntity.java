package com.iflytek.crash.idata.crashupload.entity;

/**
 * The common request of a log upload in the JSON form SendTask.sendErrorLog sends
 * (JsonHelper.convertInputErrorToJson): app, user and device ids, extras and the log parts.
 */
public class ErrorRequestEntity {
    public String time, ip, userId, uuid, appId, pkgName, osid, sid, caller, version, state, cpu,
            traceId, bundleInfo, callScene, uid, ap, imsi, mac, cellId, ua, imei, androidId, df;
    public Entry[] extras;
    public MimePart[] mimes;

    public static class Entry {
        public String key;
        public String value;
    }

    public static class MimePart {
        public String contentType;
        public String contentLength;
        public byte[] data;
        public String dataStr;
    }
}
