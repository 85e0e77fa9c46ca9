package com.iflytek.crash.idata.crashupload.entity;

/** A log kept once per identity (a later one with the same identity replaces it). */
public class NoRepeatLogEntity extends LogEntity {
    public String identity;
    public int flag;

    public static NoRepeatLogEntity obtain(String eventType, String eventName, int count, String logData, String identity, int flag) {
        NoRepeatLogEntity e = new NoRepeatLogEntity();
        e.set(eventType, eventName, count, logData);
        e.identity = identity;
        e.flag = flag;
        return e;
    }

    /** The same record, kept once per its name. */
    public static NoRepeatLogEntity obtain(LogEntity log) {
        NoRepeatLogEntity e = obtain(log.eventType, log.eventName, log.count, log.logData, log.eventName, 0);
        e.id = log.id;
        e.time = log.time;
        e.setControlCode(log.getControlCode());
        e.setTimely(log.getTimely());
        e.setImportance(log.getImportance());
        return e;
    }
}
