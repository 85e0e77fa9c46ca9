/*
 * Plain bean pairing a warning message string with a long time value; both are stored and returned
 * without validation.
 */
package com.elsavia.common.entity;

public class WarnMessageInfo {

    private long warnTime;
    private String warnMessage;

    public String getWarnMessage() {
        return warnMessage;
    }

    public long getWarnTime() {
        return warnTime;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public void setWarnTime(long warnTime) {
        this.warnTime = warnTime;
    }
}
