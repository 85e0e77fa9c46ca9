/*
 * Plain holder with a result flag, a message, the original creator's id and name, and the
 * operator's id; nothing here checks or links them.
 */
package com.elsavia.common.entity;

//结束转写请求结果
public class NotifyEndRecordEntity {

    /**
     * Defaults to false, so an unset result reads the same as a failed one.
     */
    private boolean result;
    private String msg;
    /**
     * The creator's id and name are separate fields set one by one; either may be null while the
     * other is set.
     */
    private String originalCreatorId;
    private String operatorAid;
    private String originalCreatorName;

    public String getMsg() {
        return msg;
    }

    public String getOperatorAid() {
        return operatorAid;
    }

    public String getOriginalCreatorId() {
        return originalCreatorId;
    }

    public String getOriginalCreatorName() {
        return originalCreatorName;
    }

    public boolean isResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public void setOriginalCreatorId(String originalCreatorId) {
        this.originalCreatorId = originalCreatorId;
    }

    public void setOriginalCreatorName(String originalCreatorName) {
        this.originalCreatorName = originalCreatorName;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
