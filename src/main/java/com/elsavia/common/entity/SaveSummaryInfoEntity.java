/*
 * Holds one int saveSummary value, 0 until set, in a Serializable bean with a getter and setter.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class SaveSummaryInfoEntity implements Serializable {

    /**
     * saveSummary : 1
     */

    private int saveSummary;

    public int getSaveSummary() {
        return saveSummary;
    }

    public void setSaveSummary(int saveSummary) {
        this.saveSummary = saveSummary;
    }
}
