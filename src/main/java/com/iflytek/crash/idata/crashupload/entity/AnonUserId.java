package com.iflytek.crash.idata.crashupload.entity;

/** The uid and device id the anonymous login gave. */
public class AnonUserId {
    public String uid;
    public String did;
}
