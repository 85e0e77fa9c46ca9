/*
 * Holds a device type, an initiator flag, a reason and a type string, each stored exactly as
 * given.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ForceOccupyEntity implements Serializable {

    /**
     * A fixed serial version lets serialized instances be read back as long as it stays the same;
     * changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8028705653942051843L;

    private String deviceType;
    private boolean isInitiator;
    private String reason;
    private String type;

    public String getDeviceType() {
        return deviceType;
    }

    public String getReason() {
        return reason;
    }

    public String getType() {
        return type;
    }

    public boolean isIsInitiator() {
        return isInitiator;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsInitiator(boolean isInitiator) {
        this.isInitiator = isInitiator;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setType(String type) {
        this.type = type;
    }
}
