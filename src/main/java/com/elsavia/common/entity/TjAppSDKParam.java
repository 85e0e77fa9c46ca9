/*
 * Holds configuration values as a plain mutable bean: three boolean switches, strings for session,
 * channel, client agent, network, device type, business id and versions, and a base URL. Each
 * getter and setter reads or writes its field directly with no checks, so an unset field stays
 * null or false.
 */
package com.elsavia.common.entity;

public class TjAppSDKParam {
    private boolean isCustomMeetingList;
    private boolean showPip;
    private boolean debugEnable;
    /**
     * The field starts with a lower-case x while its accessors are getXSessionId and
     * setXSessionId, so mapping by field name and mapping by accessor name see different
     * spellings.
     */
    private String xSessionId;
    private String channelId;
    /**
     * XClientAgent, XClientNetWork and XBizVer begin with an upper-case letter, unlike the other
     * fields, and their accessors keep that spelling.
     */
    private String XClientAgent;
    private String XClientNetWork;
    private String deviceType;
    private String bizId;
    private String XBizVer;
    private String versionName;
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getXBizVer() {
        return XBizVer;
    }

    public String getXClientAgent() {
        return XClientAgent;
    }

    public String getXClientNetWork() {
        return XClientNetWork;
    }

    public String getXSessionId() {
        return xSessionId;
    }

    /**
     * The field already carries the "is" prefix, so the getter is isCustomMeetingList while the
     * setter drops it as setCustomMeetingList.
     */
    public boolean isCustomMeetingList() {
        return isCustomMeetingList;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public boolean isShowPip() {
        return showPip;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCustomMeetingList(boolean customMeetingList) {
        isCustomMeetingList = customMeetingList;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setShowPip(boolean showPip) {
        this.showPip = showPip;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setXBizVer(String XBizVer) {
        this.XBizVer = XBizVer;
    }

    public void setXClientAgent(String XClientAgent) {
        this.XClientAgent = XClientAgent;
    }

    public void setXClientNetWork(String XClientNetWork) {
        this.XClientNetWork = XClientNetWork;
    }

    /**
     * The parameter is spelled XSessionId, but the value goes into the lower-case xSessionId field
     * that getXSessionId returns.
     */
    public void setXSessionId(String XSessionId) {

        this.xSessionId = XSessionId;
    }
}
