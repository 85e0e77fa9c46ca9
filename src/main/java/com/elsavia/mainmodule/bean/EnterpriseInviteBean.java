/*
 * Holds one enterprise invitation as three strings: enterprise id, enterprise name and user name.
 * Each is stored and returned by a getter and setter pair with no checks or conversion.
 */
package com.elsavia.mainmodule.bean;

/**
 * One pending invitation to join an enterprise, as listed by /enterprise/app/member/message.
 */
public class EnterpriseInviteBean {

    /**
     * Null until setEnterpriseId is called, and no setter here rejects null.
     */
    private String enterpriseId;
    private String enterpriseName;
    private String userName;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
