/*
 * Mutable settings holder for the SDK: flags, a base address, ids and custom header values. Each
 * value has a getter and a setter with no validation, and there are no defaults beyond Java's, so
 * strings start null and flags start false. Nothing here builds requests or headers; callers read
 * the values out.
 */
package com.elsavia.cloudmeetingsdk.entity;

/**
 *    desc   : SDK配置的一些参数
 */
public class TjAppSDKParam {
    /**
     * 是否是调试模式
     */
    private boolean debugEnable;
    /**
     * baseUrl
     */
    private String baseUrl;
    /**
     * 后台需要的业务id
     */
    private String bizId;
    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 是否调用自定义会议列表界面
     */
    private boolean isCustomMeetingList;

    /**
     * 是否显示PIP
     */
    private boolean showPip;

    /**
     * 会话id
     */
    private String xSessionId;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 渠道对应的id
     */
    private String channelId;

    /**
     * x-biz-version
     */
    private String XBizVer;

    /**
     * 特殊header,x-client-agent
     */
    private String XClientAgent;

    /**
     * 特殊header,x-client-network
     */
    private String XClientNetWork;

    /**
     * False by default, so debug mode stays off until setDebugEnable(true) is called.
     */
    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    /**
     * Stored as given; no scheme or trailing slash is added or checked here.
     */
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

    /**
     * The field is isCustomMeetingList but the accessors drop the prefix, as isCustomMeetingList()
     * and setCustomMeetingList(). The setter assigns without this because the parameter name
     * differs from the field.
     */
    public boolean isCustomMeetingList() {
        return isCustomMeetingList;
    }

    public void setCustomMeetingList(boolean customMeetingList) {
        isCustomMeetingList = customMeetingList;
    }

    public boolean isShowPip() {
        return showPip;
    }

    public void setShowPip(boolean showPip) {
        this.showPip = showPip;
    }

    /**
     * The accessors capitalise the X as getXSessionId, while the field begins with a lowercase x.
     */
    public String getXSessionId() {
        return xSessionId;
    }

    public void setXSessionId(String xSessionId) {
        this.xSessionId = xSessionId;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * This field and the two header fields below start with a capital X, and their accessors keep
     * that spelling, with NetWork keeping its capital W.
     */
    public String getXBizVer() {
        return XBizVer;
    }

    public void setXBizVer(String XBizVer) {
        this.XBizVer = XBizVer;
    }

    public String getXClientAgent() {
        return XClientAgent;
    }

    public void setXClientAgent(String XClientAgent) {
        this.XClientAgent = XClientAgent;
    }

    public String getXClientNetWork() {
        return XClientNetWork;
    }

    public void setXClientNetWork(String XClientNetWork) {
        this.XClientNetWork = XClientNetWork;
    }
}
