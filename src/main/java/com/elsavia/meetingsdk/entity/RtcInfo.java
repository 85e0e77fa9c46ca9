/*
 * Holds the connection settings for a real-time session as plain strings: access address and port,
 * area code, collaboration and RTC URLs, app id and JWT token. It also holds a list of key,
 * location and value entries in FxRtcInfo. Every accessor stores or returns its value unchanged,
 * with no parsing or validation, so any field may be null.
 */
package com.elsavia.meetingsdk.entity;

import java.io.Serializable;
import java.util.List;

public class RtcInfo implements Serializable {

    private String accessIp;
    /**
     * Kept as a String, so callers must convert it to a number themselves.
     */
    private String accessPort;
    private String areaCode;
    private String collaborationUrl;
    private String sdkAppId;
    private String sdkJwtToken;
    private String sdkRtcUrl;
    /**
     * The setter stores the caller's list reference and the getter returns the same reference, so
     * later changes to that list show up here; it is null until set.
     */
    private List<FxRtcInfo> fxRtcInfo;

    public String getAccessIp() {
        return accessIp;
    }

    public void setAccessIp(String accessIp) {
        this.accessIp = accessIp;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCollaborationUrl() {
        return collaborationUrl;
    }

    public void setCollaborationUrl(String collaborationUrl) {
        this.collaborationUrl = collaborationUrl;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getSdkJwtToken() {
        return sdkJwtToken;
    }

    public void setSdkJwtToken(String sdkJwtToken) {
        this.sdkJwtToken = sdkJwtToken;
    }

    public String getSdkRtcUrl() {
        return sdkRtcUrl;
    }

    public void setSdkRtcUrl(String sdkRtcUrl) {
        this.sdkRtcUrl = sdkRtcUrl;
    }

    public List<FxRtcInfo> getFxRtcInfo() {
        return fxRtcInfo;
    }

    public void setFxRtcInfo(List<FxRtcInfo> fxRtcInfo) {
        this.fxRtcInfo = fxRtcInfo;
    }

    /**
     * Static, so each entry can be created and serialized without an enclosing RtcInfo; its three
     * strings are stored without checks.
     */
    public static class FxRtcInfo implements Serializable {

        private String key;
        private String location;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
