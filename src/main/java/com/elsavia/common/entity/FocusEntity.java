/*
 * Carries a focus user id, an operator account id, a boolean result and a message, each a plain
 * field with matching accessors.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class FocusEntity implements Serializable {

    private String focusUserId;
    private String operatorAccountId;
    /**
     * Read through isResult, the boolean getter form, so the bean property is named result; false
     * until set.
     */
    private boolean result;
    private String msg;

    public String getFocusUserId() {
        return focusUserId;
    }

    public String getOperatorAccountId() {
        return operatorAccountId;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public void setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
    }

    public void setOperatorAccountId(String operatorAccountId) {
        this.operatorAccountId = operatorAccountId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
