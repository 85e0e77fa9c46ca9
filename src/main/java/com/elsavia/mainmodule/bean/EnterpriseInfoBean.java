/*
 * Serializable holder for one account's enterprise details: account name, enterprise name and id,
 * department, position, and int values for account type, enterprise count and the admin flag. It
 * has only an empty constructor and plain getters and setters, so no field is validated. Strings
 * read null and ints read 0 until they are set.
 */
package com.elsavia.mainmodule.bean;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field therefore makes earlier serialized copies unreadable.
 */
public class EnterpriseInfoBean implements Serializable {

    private String accountName;
    private int accountType;
    private String departmentName;
    private int enterpriseCount;
    private String enterpriseId;
    private String enterpriseName;
    private int isEnterpriseAdmin;
    private String positionName;

    public EnterpriseInfoBean() {
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getEnterpriseCount() {
        return enterpriseCount;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public int getIsEnterpriseAdmin() {
        return isEnterpriseAdmin;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEnterpriseCount(int enterpriseCount) {
        this.enterpriseCount = enterpriseCount;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setIsEnterpriseAdmin(int isEnterpriseAdmin) {
        this.isEnterpriseAdmin = isEnterpriseAdmin;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
