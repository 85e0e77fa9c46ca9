/*
 * Holds a single agreed flag, which stays false until setAgreed(true) is called.
 */
package com.elsavia.login.bean;

public class ProcotolRecordEntity {
    private boolean agreed;

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
