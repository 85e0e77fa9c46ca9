/*
 * Serializable holder for one switch status, kept as a string rather than a boolean.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ChatSwitchEntity implements Serializable {
    private String switchStatus;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }
}
