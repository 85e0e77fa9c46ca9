package com.iflytek.crash.idata.crashupload.entity;

/**
 * One log record of the stats logger: its type (log table / upload key), name, data (JSON text),
 * time and the control code, timeliness and importance its options gave it.
 */
public class LogEntity {
    public int id;
    public String eventType;
    public String eventName;
    public int count;
    public String logData;
    public long time;
    private String mControlCode;
    private int mTimely;
    private int mImportance;
    private boolean mInUse;

    public static LogEntity obtain() {
        return new LogEntity();
    }

    public static LogEntity obtain(String eventType, String eventName, int count, String logData) {
        LogEntity e = new LogEntity();
        e.set(eventType, eventName, count, logData);
        return e;
    }

    protected void set(String eventType, String eventName, int count, String logData) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.count = count;
        this.logData = logData;
    }

    public String getControlCode() {
        return mControlCode;
    }

    public void setControlCode(String controlCode) {
        mControlCode = controlCode;
    }

    public int getTimely() {
        return mTimely;
    }

    public void setTimely(int timely) {
        mTimely = timely;
    }

    public int getImportance() {
        return mImportance;
    }

    public void setImportance(int importance) {
        mImportance = importance;
    }

    /** Held by the memory cache: tryRecycle leaves it alone. */
    public void markInUse() {
        mInUse = true;
    }

    /** Drops the data of a record nobody holds any more. */
    public void tryRecycle() {
        if (!mInUse) {
            logData = null;
        }
    }
}
