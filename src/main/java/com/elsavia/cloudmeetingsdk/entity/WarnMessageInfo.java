/*
 * Data holder pairing a warning message with a warning time held as a long; the message is null
 * and the time 0 until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class WarnMessageInfo {
    private String warnMessage; //警告信息
    private long warnTime;      // 警告时间

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    public long getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(long warnTime) {
        this.warnTime = warnTime;
    }
}
