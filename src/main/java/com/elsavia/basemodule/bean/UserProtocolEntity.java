/*
 * Holds the state of two agreements, the privacy protocol and the software protocol. Each has the
 * same four values: a status, an id, a version and a Chinese-language URL. Every accessor is a
 * plain read or write of its field with no validation, so whatever the caller or the deserializer
 * set is returned unchanged.
 */
package com.elsavia.basemodule.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * 用户协议与隐私协议
 */

public class UserProtocolEntity extends BaseEntity {
    /**
     * 隐私协议状态
     */
    private int privacyProtocolStatus;
    /**
     * 软件协议状态
     */
    private int softwareProtocolStatus;
    /**
     * 隐私协议id
     */
    private long privacyProtocolId;
    /**
     * 隐私协议后台定义版本
     */
    private int privacyProtocolVersion;
    /**
     * 隐私协议中文地址
     */
    private String privacyProtocolCnUrl;
    /**
     * 软件协议id
     */
    private long softwareProtocolId;
    /**
     * 软件协议协议后台定义版本
     */
    private int softwareProtocolVersion;
    /**
     * 软件协议中文地址
     */
    private String softwareProtocolCnUrl;

    /**
     * Status is a primitive int that reads 0 when absent; the meaning of each value is not defined
     * in this class.
     */
    public int getPrivacyProtocolStatus() {
        return privacyProtocolStatus;
    }

    public void setPrivacyProtocolStatus(int privacyProtocolStatus) {
        this.privacyProtocolStatus = privacyProtocolStatus;
    }

    /**
     * Uses the same int form as the privacy status, so the two statuses can be compared in the
     * same way.
     */
    public int getSoftwareProtocolStatus() {
        return softwareProtocolStatus;
    }

    public void setSoftwareProtocolStatus(int softwareProtocolStatus) {
        this.softwareProtocolStatus = softwareProtocolStatus;
    }

    /**
     * Ids are longs that default to 0, so 0 here can also mean the value was never provided.
     */
    public long getPrivacyProtocolId() {
        return privacyProtocolId;
    }

    public void setPrivacyProtocolId(long privacyProtocolId) {
        this.privacyProtocolId = privacyProtocolId;
    }

    /**
     * The version is stored as a plain int; this class does no comparison, so any check against a
     * version seen earlier is up to the caller.
     */
    public int getPrivacyProtocolVersion() {
        return privacyProtocolVersion;
    }

    public void setPrivacyProtocolVersion(int privacyProtocolVersion) {
        this.privacyProtocolVersion = privacyProtocolVersion;
    }

    /**
     * Null when the field was never set; callers that load this URL must handle that case.
     */
    public String getPrivacyProtocolCnUrl() {
        return privacyProtocolCnUrl;
    }

    public void setPrivacyProtocolCnUrl(String privacyProtocolCnUrl) {
        this.privacyProtocolCnUrl = privacyProtocolCnUrl;
    }

    /**
     * Same meaning as the privacy id, applied to the software protocol.
     */
    public long getSoftwareProtocolId() {
        return softwareProtocolId;
    }

    public void setSoftwareProtocolId(long softwareProtocolId) {
        this.softwareProtocolId = softwareProtocolId;
    }

    public int getSoftwareProtocolVersion() {
        return softwareProtocolVersion;
    }

    public void setSoftwareProtocolVersion(int softwareProtocolVersion) {
        this.softwareProtocolVersion = softwareProtocolVersion;
    }

    public String getSoftwareProtocolCnUrl() {
        return softwareProtocolCnUrl;
    }

    public void setSoftwareProtocolCnUrl(String softwareProtocolCnUrl) {
        this.softwareProtocolCnUrl = softwareProtocolCnUrl;
    }
}
