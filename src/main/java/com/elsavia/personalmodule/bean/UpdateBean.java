/*
 * Serializable holder for one update-check record: the latest version, its download URL, release
 * notes, package size, MD5 and SHA-1 strings, and two integer codes. It has only plain getters and
 * setters, with no validation or derived values.
 */
package com.elsavia.personalmodule.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {
    private String id;
    private String latestVersion;
    private String latestVersionUrl;
    /**
     * The hashes are stored as given; this class checks nothing against them.
     */
    private String md5;
    /**
     * The size is kept as text, so any parsing or unit handling is left to callers.
     */
    private String packageSize;
    private String sha1;
    private String latestVersionInfo;
    /**
     * Both integer codes read 0 until a setter runs, and this class gives no meaning to their
     * values.
     */
    private int updateType;
    private int update;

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

    public int getUpdate() {
        return update;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setId(String id) {
        this.id = id;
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
