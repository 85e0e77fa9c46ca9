/*
 * Carries the fields of a meeting-join notification: the meeting id, the operator's account id,
 * the joining account id and a type string. All four are plain values with getters and setters,
 * and nothing is validated. The longs read as 0 and the type as null until set, and the class is
 * Serializable.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * 发送人入会申请通知实体
 */
public class NotifyEnterMeetingEntity implements Serializable {
    /**
     * meetingId : 107342237
     * operatorAid : 20182
     * targetAccountId : 25470
     * type : destroy
     */

    private long meetingId;
    private long operatorAid;
    private long targetAccountId;// 加入会议accountid
    private String type;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(long operatorAid) {
        this.operatorAid = operatorAid;
    }

    public long getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(long targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
