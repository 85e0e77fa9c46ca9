/*
 * Carries a whiteboard sharing change as two strings, the operator id and the share status. Unlike
 * SwitchTResultEntity it offers no boolean reader, so callers test the status text themselves.
 */
package com.elsavia.common.entity;

public class SwitchWhiteBoardEntity {

    /**
     * operatorAid : 80715
     * whiteBoardShareStatus : on
     */

    private String operatorAid;
    private String whiteBoardShareStatus;

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public String getWhiteBoardShareStatus() {
        return whiteBoardShareStatus;
    }

    public void setWhiteBoardShareStatus(String whiteBoardShareStatus) {
        this.whiteBoardShareStatus = whiteBoardShareStatus;
    }
}
