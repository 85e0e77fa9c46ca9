/*
 * Data holder, extending BaseEntity, for one int summary flag, which is 0 until set.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class SaveSummaryInfoEntity extends BaseEntity {
    private int saveSummary;//会议摘要标识

    public int getSaveSummary() {
        return saveSummary;
    }

    public void setSaveSummary(int saveSummary) {
        this.saveSummary = saveSummary;
    }
}
