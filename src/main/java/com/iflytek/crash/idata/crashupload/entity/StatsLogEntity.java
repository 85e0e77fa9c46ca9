package com.iflytek.crash.idata.crashupload.entity;

/** A counter log (statlog): counts of one name are summed per day, with the app version and channel. */
public class StatsLogEntity extends LogEntity {
    public String version;
    public String channel;

    public static StatsLogEntity obtain(String eventType, String eventName, int count, String version, String channel) {
        StatsLogEntity e = new StatsLogEntity();
        e.set(eventType, eventName, count, null);
        e.version = version;
        e.channel = channel;
        return e;
    }
}
