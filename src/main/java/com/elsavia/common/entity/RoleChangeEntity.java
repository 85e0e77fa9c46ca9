/*
 * Carries a role-change notification: a result flag, the target account id, a role code, the
 * operator's id and a showTips flag. Each has a plain getter and setter, and both ids are strings.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * 角色变化通知数据实体类
 */
public class RoleChangeEntity implements Serializable {


    /**
     * A fixed serialVersionUID keeps serialized instances readable after edits to the class.
     * Changing it makes Java serialization reject forms written with the old value.
     */
    private static final long serialVersionUID = 9004171981305315914L;
    /**
     * result : true
     * targetAccountId : 12345
     * targetRole : 2
     */

    private boolean result;
    private String targetAccountId;
    private int targetRole;// 角色 2:主持人 3:参会人

    private String operatorAid;

    private boolean showTips;

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public int getTargetRole() {
        return targetRole;
    }

    public void setTargetRole(int targetRole) {
        this.targetRole = targetRole;
    }

    /**
     * Prints only result, target id and role, so operatorAid and showTips never appear in the
     * output.
     */
    @Override
    public String toString() {
        return "RoleChangeEntity{" +
                "result=" + result +
                ", targetAccountId='" + targetAccountId + '\'' +
                ", targetRole=" + targetRole +
                '}';
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }
}
