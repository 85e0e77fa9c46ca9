/*
 * Serializable pairing of a user id with an integer call status; the class gives the status values
 * no meaning of its own.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class CallStatusEntity implements Serializable {
    private String userId;
    private int callStatus;

    public int getCallStatus() {
        return callStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
