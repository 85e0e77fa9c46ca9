/*
 * Serializable wrapper for one int extension outcome, which reads 0 until setExtendResult is
 * called.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * 是否延时会议成功
 */
public class ExtendMeeetingEntity extends BaseEntity {
    private int extendResult;

    public int getExtendResult() {
        return extendResult;
    }

    public void setExtendResult(int extendResult) {
        this.extendResult = extendResult;
    }

}
