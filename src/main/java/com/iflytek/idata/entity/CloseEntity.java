package com.iflytek.idata.entity;

/** The end of a session and how long it lasted. */
public class CloseEntity {
    public String sid;
    public long startTp;
    public long durationLong;
    public long index;
}
