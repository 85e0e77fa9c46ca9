/*
 * Holds a focus user id and an operator account id as strings, each null until its setter is
 * called.
 */
package com.elsavia.common.entity;

public class FocusVideoEntity {

    private String focusUserId;
    private String operatorAccountId;

    public String getFocusUserId() {
        return focusUserId;
    }

    public void setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
    }

    public String getOperatorAccountId() {
        return operatorAccountId;
    }

    public void setOperatorAccountId(String operatorAccountId) {
        this.operatorAccountId = operatorAccountId;
    }
}
