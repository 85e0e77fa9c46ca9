/*
 * Names the operator's numeric account id and a list of user ids to remove, with the ids kept as
 * strings. The list is null until set, and as in the sample it may contain the operator's own id.
 */
package com.elsavia.common.entity;

import java.util.List;

public class RemoveInvitedAttendee {
    /**
     * operatorAid : 260234
     * removeUserIds : ["260234", "15056"]
     */

    private long operatorAid;
    private List<String> removeUserIds;

    public long getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(long operatorAid) {
        this.operatorAid = operatorAid;
    }

    public List<String> getRemoveUserIds() {
        return removeUserIds;
    }

    public void setRemoveUserIds(List<String> removeUserIds) {
        this.removeUserIds = removeUserIds;
    }
}
