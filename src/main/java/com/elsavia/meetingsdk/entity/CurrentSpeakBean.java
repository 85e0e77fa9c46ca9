package com.elsavia.meetingsdk.entity;

/** The member speaking now, as last updated. */
public class CurrentSpeakBean {
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
