/*
 * Describes a switch change with public status, type and switch-status strings plus a private
 * operator id and role. getSwitchStatus and isOpen turn text into booleans, testing switchStatus
 * and status respectively. Each returns true only for the exact lowercase string on.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class SwitchTResultEntity implements Serializable {


    /**
     * A fixed id so Java serialization keeps accepting stored forms after edits to the class.
     */
    private static final long serialVersionUID = -3673504859268552492L;
    /**
     * switchStatus : on
     */

    public String status;
    public String switchType;
    public String switchStatus;
    private String operatorAid;
    private int role;

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * There is no String getter for switchStatus. This returns true only when it equals on
     * exactly, so null, empty text or On all give false.
     */
    public boolean getSwitchStatus() {   //后期可考虑将 status字段去掉，统一使用 switchStatus 字段
        return "on".equals(switchStatus);
    }

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    /**
     * Prints switchStatus only, leaving out status, switchType, operator and role.
     */
    @Override
    public String toString() {
        return "SwitchTResultEntity{" +
                "switchStatus='" + switchStatus + '\'' +
                '}';
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Example: a status of on gives true, while off, ON or null give false.
     */
    public boolean isOpen() {
        if (status == null) {
            return false;
        }
        return "on".equals(status);
    }
}
