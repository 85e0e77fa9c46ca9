/*
 * Carries a whiteboard collaboration change: the operator's id and the new status, both as strings
 * such as on in the sample. Nothing here turns the status into a boolean, so callers compare the
 * text themselves.
 */
package com.elsavia.common.entity;

public class SwitchWbCollaborationEntity {

    /**
     * operatorAid : 27639
     * whiteboardCollaborationStatus : on
     */

    private String operatorAid;
    private String whiteboardCollaborationStatus;

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public String getWhiteboardCollaborationStatus() {
        return whiteboardCollaborationStatus;
    }

    public void setWhiteboardCollaborationStatus(String whiteboardCollaborationStatus) {
        this.whiteboardCollaborationStatus = whiteboardCollaborationStatus;
    }
}
