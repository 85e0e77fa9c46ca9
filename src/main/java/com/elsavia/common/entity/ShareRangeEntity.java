/*
 * Carries who changed the sharing range and the new range as an int code. The operator id here is
 * a String, while several other entities in this package store it as a long.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ShareRangeEntity implements Serializable {

    /**
     * operatorAid : 1234
     * shareRange : 1
     */

    private String operatorAid;
    private int shareRange;

    public String getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(String operatorAid) {
        this.operatorAid = operatorAid;
    }

    public int getShareRange() {
        return shareRange;
    }

    public void setShareRange(int shareRange) {
        this.shareRange = shareRange;
    }
}
