/*
 * Carries two numeric account ids for a kick notification, the operator and the target. Both read
 * as 0 until set, and unlike most neighbours here the class is not Serializable.
 */
package com.elsavia.common.entity;

public class NotifyKickEntity {
    /**
     * operatorAid : 2293
     * targetAccountId : 107284
     */

    private long operatorAid;
    private long targetAccountId;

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

}
