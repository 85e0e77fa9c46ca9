/*
 * Carries an unread count (num) together with two integer status codes from the same response; all
 * three are plain ints that read 0 until set, and nothing here interprets the codes.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * Count of unread meeting records.
 */
public class MeetingUnreadNumBean extends BaseEntity {
    private int num;
    private int status;
    private int recordStatus;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
    }
}
