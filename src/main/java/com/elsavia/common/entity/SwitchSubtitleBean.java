/*
 * Reports a subtitle switch outcome: a message, an equity flag, a result flag and the switch
 * state. All are plain fields with getters and setters, and they read as false or null until set.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class SwitchSubtitleBean implements Serializable {

    private String msg;
    private boolean equityStatus;
    private boolean result;
    private boolean switchStatus;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isEquityStatus() {
        return equityStatus;
    }

    public void setEquityStatus(boolean equityStatus) {
        this.equityStatus = equityStatus;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
