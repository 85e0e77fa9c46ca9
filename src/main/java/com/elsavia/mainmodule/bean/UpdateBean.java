/*
 * Serializable record of an update check result: an id, the latest version with its notes and
 * download address, the package size as text, MD5 and SHA-1 strings, and int values for update and
 * update type. Every value passes through plain setters and getters with no parsing or validation.
 * Unset strings are null and unset ints are 0.
 */
package com.elsavia.mainmodule.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    private String id;
    private String latestVersion;
    private String latestVersionInfo;
    private String latestVersionUrl;
    /**
     * Both digests are kept exactly as the strings given. Nothing here compares them with any
     * data, so a caller that checks a download does so itself.
     */
    private String md5;
    private String packageSize;
    private String sha1;
    private int update;
    private int updateType;

    public UpdateBean() {
    }

    public String getId() {
        return id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLatestVersionInfo() {
        return latestVersionInfo;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getSha1() {
        return sha1;
    }

    public int getUpdate() {
        return update;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLatestVersionInfo(String latestVersionInfo) {
        this.latestVersionInfo = latestVersionInfo;
    }

    public void setLatestVersionUrl(String latestVersionUrl) {
        this.latestVersionUrl = latestVersionUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
