/*
 * Plain data record. EventTask fills sid, startTs, localStartTs and uid, and DataStorage sets
 * index when the event is stored.
 */
package com.iflytek.idata.entity;

import java.util.Map;

/** One event or page visit as JsonHelper.converEventToJson writes it. */
public class EventEntity {
    public String idString;
    public String sid;
    public String type;
    public String extString;
    public Map<String, String> udMap;
    public String mid;
    public String oid;
    public String uid;
    public long startTs;
    /**
     * Time since boot from elapsedRealtime, unlike startTs, which is wall-clock time.
     */
    public long localStartTs;
    public long durationLong;
    public long index;

    public EventEntity() {
    }

    public EventEntity(String idString) {
        this.idString = idString;
    }
}
