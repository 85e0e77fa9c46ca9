/*
 * Host-change payload on BaseEntity with two strings and a flag, plain accessors, and a toString
 * for display.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 * Describe : HostChanged
 */
public class NtyHostChangedEntity extends BaseEntity {
    private String currentHost;
    private boolean hasDuration;

    private String currentHostDevice;

    public String getCurrentHost() {
        return currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    /**
     * The getter name repeats the prefix as isHasDuration, so callers must use that exact name;
     * the flag is false until set.
     */
    public boolean isHasDuration() {
        return hasDuration;
    }

    public void setHasDuration(boolean hasDuration) {
        this.hasDuration = hasDuration;
    }

    public String getCurrentHostDevice() {
        return currentHostDevice;
    }

    public void setCurrentHostDevice(String currentHostDevice) {
        this.currentHostDevice = currentHostDevice;
    }

    /**
     * Quotes the two strings but not the flag, so an unset host prints as currentHost='null'.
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
