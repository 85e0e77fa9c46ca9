package com.elsavia.common.entity;

import java.io.Serializable;

/** The answer to starting the cloud recording: whether it started, for which user, else why not. */
public class RespStartRecordEntity implements Serializable {
    private boolean result;
    private long userId;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public long getUserId() {
        return userId;
    }

    public String getMsg() {
        return msg;
    }
}
