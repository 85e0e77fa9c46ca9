/*
 * Holds who started a meeting and how: real name, phone, start time as a long, a user-type flag
 * and a watermark setting. All are plain fields with no checks.
 */
package com.elsavia.common.entity;

public class MeetingStartInfo {

    private String realName;
    private String phone;
    private long startTime;
    /**
     * The getter is isIsIflytekUser and the setter is setIsIflytekUser, so the doubled prefix must
     * be kept when mapping this property by name.
     */
    private boolean isIflytekUser;
    /**
     * An int whose values are not interpreted in this class; 0 when unset.
     */
    private int screenWatermark;

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public int getScreenWatermark() {
        return screenWatermark;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isIsIflytekUser() {
        return isIflytekUser;
    }

    public void setIsIflytekUser(boolean isIflytekUser) {
        this.isIflytekUser = isIflytekUser;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setScreenWatermark(int screenWatermark) {
        this.screenWatermark = screenWatermark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
