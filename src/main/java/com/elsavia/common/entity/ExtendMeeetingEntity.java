/*
 * Holds one int extend result, 0 until set; its readers decide what each value means.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ExtendMeeetingEntity implements Serializable {

    private int extendResult;

    public int getExtendResult() {
        return extendResult;
    }

    public void setExtendResult(int extendResult) {
        this.extendResult = extendResult;
    }
}
