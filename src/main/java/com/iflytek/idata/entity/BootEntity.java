package com.iflytek.idata.entity;

/** The start of a session. */
public class BootEntity {
    public String sidString;
    public long tsLong;
    public String lat;
    public String lng;
}
