/*
 * Bean for a result message: a type, a boolean outcome, a msg, a status, the acting operator's
 * aid, and ids for the account, the user and the target account.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * structure and any change to the fields alters it.
 */
public class WsResultEntity implements Serializable {
    private String type;
    private boolean result;
    private String msg;
    /**
     * accountId is a String while userId and targetAccountId are longs, so copying between them
     * needs a conversion; the long ids read 0 and the strings null until set.
     */
    private String accountId;
    private String operatorAid;
    private String status;
    private long userId;
    private long targetAccountId;

    public String getAccountId() {
        return accountId;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperatorAid() {
        return operatorAid;
    }

    public String getStatus() {
        return status;
    }

    public long getTargetAccountId() {
        return targetAccountId;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isResult() {
        return result;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetAccountId(long targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
