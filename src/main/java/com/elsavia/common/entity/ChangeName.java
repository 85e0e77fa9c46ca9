/*
 * Serializable record describing a name change. It holds a result flag, an examine string, several
 * ids for the participant and for the modifier, and the new and original names. Three getters,
 * getExamine, getModifierId and getName, return "" in place of null or empty. Every other getter
 * returns its field as stored, so for example getOriginalName and getAccountId can return null.
 */
package com.elsavia.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ChangeName implements Serializable {

    private boolean result;
    private String examine;
    private String accountId;
    private String aid;
    private boolean isApp;
    private String deviceId;
    private String did;
    private String modifierId;
    private String name;
    private String originalName;
    /**
     * The three user-id fields are longs and read as 0 when never set.
     */
    private long tmpUserId;
    private long zoomUserId;
    private long ownZoomUserId;

    public String getAccountId() {
        return accountId;
    }

    public String getAid() {
        return aid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDid() {
        return did;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset examine comes back as "".
     */
    public String getExamine() {
        return TextUtils.isEmpty(examine) ? "" : examine;
    }

    public String getModifierId() {
        return TextUtils.isEmpty(modifierId) ? "" : modifierId;
    }

    /**
     * Unset or empty names come back as "", whereas getOriginalName has no such fallback and may
     * return null.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getOriginalName() {
        return originalName;
    }

    public long getOwnZoomUserId() {
        return ownZoomUserId;
    }

    public long getTmpUserId() {
        return tmpUserId;
    }

    public long getZoomUserId() {
        return zoomUserId;
    }

    /**
     * The accessor keeps the field's is prefix, which is why the getter is named isIsApp.
     */
    public boolean isIsApp() {
        return isApp;
    }

    public boolean isResult() {
        return result;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public void setIsApp(boolean isApp) {
        this.isApp = isApp;
    }

    public void setModifierId(String modifierId) {
        this.modifierId = modifierId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setOwnZoomUserId(long ownZoomUserId) {
        this.ownZoomUserId = ownZoomUserId;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }
}
