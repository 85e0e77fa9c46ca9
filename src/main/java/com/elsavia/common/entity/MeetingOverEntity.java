/*
 * Holds a single remaining-time value as a long, which reads 0 when never set.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class MeetingOverEntity implements Serializable {
    private long remainTime;

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }
}
