/*
 * Carries one rename request and its result: the caller's and the target's Zoom user IDs, a
 * temporary user ID, the new name and a boolean outcome. The deprecated device-ID accessors route
 * through accountId, which takes precedence whenever it is set.
 */
package com.elsavia.cloudmeetingsdk.entity;

import android.text.TextUtils;

public class ChangeName extends BaseEntity {

    private long ownZoomUserId;//自己的Zoom用户ID

    public long getOwnZoomUserId() {
        return ownZoomUserId;
    }

    public void setOwnZoomUserId(long ownZoomUserId) {
        this.ownZoomUserId = ownZoomUserId;
    }

    private long tmpUserId;

    private long zoomUserId;//修改目标Zoom用户ID
    private String deviceId;
    private String accountId;
    private String name;

    public long getTmpUserId() {
        return tmpUserId;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    private boolean result;

    public long getZoomUserId() {
        return zoomUserId;
    }

    public void setZoomUserId(long zoomUserId) {
        this.zoomUserId = zoomUserId;
    }

    /**
     * Returns accountId when it is non-null and non-empty, otherwise deviceId; e.g. deviceId "a"
     * with accountId "" yields "a".
     */
    @Deprecated
    public String getDeviceId() {
        return TextUtils.isEmpty(accountId) ? deviceId : accountId;
    }

    @Deprecated
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Mirrors the value into accountId so callers already using getAccountId read the same ID.
        setAccountId(deviceId);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
