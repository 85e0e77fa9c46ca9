/*
 * Records who changed a layout, as an operatorAid and an int operatorRole, together with a list of
 * user id strings.
 */
package com.elsavia.common.entity;

import java.util.List;

public class GlobalPerspectiveLayout {

    private long operatorAid;
    private int operatorRole;
    /**
     * Stored by reference: the setter keeps the given list and the getter returns that same list,
     * or null if never set.
     */
    private List<String> globalPerspectiveUserIds;

    public long getOperatorAid() {
        return operatorAid;
    }

    public int getOperatorRole() {
        return operatorRole;
    }

    public List<String> getGlobalPerspectiveUserIds() {
        return globalPerspectiveUserIds;
    }

    public void setOperatorAid(long operatorAid) {
        this.operatorAid = operatorAid;
    }

    public void setOperatorRole(int operatorRole) {
        this.operatorRole = operatorRole;
    }

    public void setGlobalPerspectiveUserIds(List<String> globalPerspectiveUserIds) {
        this.globalPerspectiveUserIds = globalPerspectiveUserIds;
    }
}
