/*
 * Carries a host-change notification as three plain fields with getters and setters, and is
 * Serializable. The host id is held as a String, not as a long like the account ids in the other
 * notify entities, so compare it as text.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class NtyHostChangedEntity implements Serializable {
    private String currentHost;// 当前主持人accountId
    private String currentHostDevice;// 当前主持人设备
    private boolean hasDuration;// true需要拉取剩余时长的接口更新

    public String getCurrentHost() {
        return currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public String getCurrentHostDevice() {
        return currentHostDevice;
    }

    public void setCurrentHostDevice(String currentHostDevice) {
        this.currentHostDevice = currentHostDevice;
    }

    public boolean isHasDuration() {
        return hasDuration;
    }

    public void setHasDuration(boolean hasDuration) {
        this.hasDuration = hasDuration;
    }

    /**
     * Prints the fields in the order host, duration flag, device, which differs from the
     * declaration order. String values are quoted, and null prints as null.
     */
    @Override
    public String toString() {
        return "NtyHostChangedEntity{" +
                "currentHost='" + currentHost + '\'' +
                ", hasDuration=" + hasDuration +
                ", currentHostDevice='" + currentHostDevice + '\'' +
                '}';
    }
}
