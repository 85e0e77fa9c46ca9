package com.elsavia.cloudmeetingsdk.entity;

/**
 * The speaker whose subtitle is shown, with the time of the last text received.
 */
public class CurrentSpeakBean {
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
