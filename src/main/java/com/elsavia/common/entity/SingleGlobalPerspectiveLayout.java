/*
 * Describes a single-perspective layout change: the owner's user id for the global view, the
 * operator's id and role, and an int status. All four are plain fields with getters and setters,
 * and nothing is validated.
 */
package com.elsavia.common.entity;

public class SingleGlobalPerspectiveLayout {

    /**
     * globalPerspectiveUserid : 40358
     * operatorAid : 40358
     * operatorRole : 3
     * status : 1
     */

    private String globalPerspectiveUserid;// 当前全景视角属主
    private long operatorAid;// 单视角操作人AccountId
    private int operatorRole;// 单视角操作人角色
    private int status;// 0:关闭,1:开启

    /**
     * The owner id is a String while operatorAid is a long, so matching both against one user
     * needs a conversion.
     */
    public String getGlobalPerspectiveUserid() {
        return globalPerspectiveUserid;
    }

    public void setGlobalPerspectiveUserid(String globalPerspectiveUserid) {
        this.globalPerspectiveUserid = globalPerspectiveUserid;
    }

    public long getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(long operatorAid) {
        this.operatorAid = operatorAid;
    }

    public int getOperatorRole() {
        return operatorRole;
    }

    public void setOperatorRole(int operatorRole) {
        this.operatorRole = operatorRole;
    }

    /**
     * Returns the raw int, so test it against 1 for on and 0 for off. Any other value passes
     * through unchanged.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
