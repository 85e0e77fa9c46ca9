/*
 * Snapshot of one thread for a crash report, which can be converted to JSON and back.
 */
package com.iflytek.common.util.system;

import org.json.JSONException;
import org.json.JSONObject;

/** One thread of the process as a crash report lists it. */
public class ThreadInfo {
    public long threadId;
    public String threadName;
    public String threadStack;
    /**
     * The constructor does not set this field; it stays null, and nativeThread stays false, unless
     * the caller assigns them.
     */
    public String threadState;
    public boolean nativeThread;

    public ThreadInfo(long threadId, String threadName, String threadStack) {
        this.threadId = threadId;
        this.threadName = threadName;
        this.threadStack = threadStack;
    }

    public JSONObject toJSONObject() throws JSONException {
        // putOpt drops null strings, so unset fields become missing keys rather than JSON nulls.
        return new JSONObject().put("threadId", threadId).putOpt("threadName", threadName)
                .putOpt("threadStack", threadStack).putOpt("threadState", threadState).put("nativeThread", nativeThread);
    }

    public static ThreadInfo fromJson(JSONObject json) {
        if (json == null) return null;
        // Missing keys read back as 0, null or false, so a toJSONObject result round-trips.
        ThreadInfo info = new ThreadInfo(json.optLong("threadId"), json.optString("threadName", null), json.optString("threadStack", null));
        info.threadState = json.optString("threadState", null);
        info.nativeThread = json.optBoolean("nativeThread");
        return info;
    }
}
