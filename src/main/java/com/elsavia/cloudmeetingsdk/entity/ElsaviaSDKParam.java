/*
 * Plain holder for SDK start-up options: the debug switch, base URL, business id, device type, and
 * whether the host supplies its own meeting list. It does no checks, and each field keeps its Java
 * default (false or null) until its setter is called.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ElsaviaSDKParam {

    //是否开启debug
    private boolean debugEnable;
    //base_url
    private String baseUrl;
    //业务id
    private String bizId;
    //device_type
    private String deviceType;
    //是否自定义会议列表 设为true
    private boolean isCustomMeetingList;

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isCustomMeetingList() {
        return isCustomMeetingList;
    }

    /**
     * The setter drops the "is" prefix, as bean naming does for boolean properties, but still
     * writes the isCustomMeetingList field.
     */
    public void setCustomMeetingList(boolean customMeetingList) {
        isCustomMeetingList = customMeetingList;
    }
}
