/*
 * Mutable bean extending BaseEntity that holds a status, id, version and Chinese-document URL for
 * both a privacy policy and a software agreement, set and read through plain accessors with no
 * checks.
 */
package com.elsavia.login.bean;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

public class UserProtocolEntity extends BaseEntity {

    /**
     * Plain int with no range check; it reads 0 until set, and the code gives no meaning to its
     * values.
     */
    private int privacyProtocolStatus;

    /**
     * Same as privacyProtocolStatus but for the software agreement, defaulting to 0.
     */
    private int softwareProtocolStatus;

    /**
     * 隐私政策id
     */
    private long privacyProtocolId;

    /**
     * 隐私政策版本
     */
    private int privacyProtocolVersion;

    /**
     * 隐私政策中文文件地址
     */
    private String privacyProtocolCnUrl;

    /**
     * 软件协议id
     */
    private long softwareProtocolId;

    /**
     * 软件协议版本
     */
    private int softwareProtocolVersion;

    /**
     * 软件协议中文文件地址
     */
    private String softwareProtocolCnUrl;

    public int getPrivacyProtocolStatus() {
        return privacyProtocolStatus;
    }

    public void setPrivacyProtocolStatus(int privacyProtocolStatus) {
        this.privacyProtocolStatus = privacyProtocolStatus;
    }

    public int getSoftwareProtocolStatus() {
        return softwareProtocolStatus;
    }

    public void setSoftwareProtocolStatus(int softwareProtocolStatus) {
        this.softwareProtocolStatus = softwareProtocolStatus;
    }

    /**
     * Ids are long while versions are int, so an id beyond the int range round-trips unchanged
     * here.
     */
    public long getPrivacyProtocolId() {
        return privacyProtocolId;
    }

    public void setPrivacyProtocolId(long privacyProtocolId) {
        this.privacyProtocolId = privacyProtocolId;
    }

    public int getPrivacyProtocolVersion() {
        return privacyProtocolVersion;
    }

    public void setPrivacyProtocolVersion(int privacyProtocolVersion) {
        this.privacyProtocolVersion = privacyProtocolVersion;
    }

    /**
     * Returns null until set; no URL format is checked.
     */
    public String getPrivacyProtocolCnUrl() {
        return privacyProtocolCnUrl;
    }

    public void setPrivacyProtocolCnUrl(String privacyProtocolCnUrl) {
        this.privacyProtocolCnUrl = privacyProtocolCnUrl;
    }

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

    /**
     * Like getPrivacyProtocolCnUrl, null until set and stored without any format check.
     */
    public String getSoftwareProtocolCnUrl() {
        return softwareProtocolCnUrl;
    }

    public void setSoftwareProtocolCnUrl(String softwareProtocolCnUrl) {
        this.softwareProtocolCnUrl = softwareProtocolCnUrl;
    }
}
