/*
 * Serializable snapshot of one attendee. It holds identity fields (accountId, aid, tjUserId,
 * tmpUserId, pmi, phone, deviceId, deviceType), meeting context (meetingId, meetingType, join and
 * last-active times, lang) and a set of boolean flags for camera, sound, initiator, waiting room,
 * reconnection, subtitle and focus video. Only getAccountId and getAid add logic; the other
 * accessors read or write their field as stored. Because getAccountId falls back to getAid, and
 * getAid turns a missing value into "", getAccountId never returns null.
 */
package com.elsavia.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class AttendeeEntity implements Serializable {

    /**
     * May be null or empty, in which case getAccountId returns the aid instead.
     */
    private String accountId;
    /**
     * Serves as the identity fallback for accountId; getAid maps null to "".
     */
    private String aid;
    private boolean app;
    private String bizVer;
    /**
     * cameraForbid and ownCameraForbid, like soundForbid and ownSoundForbid, are independent flags
     * with their own setters; nothing in this class derives one from the other.
     */
    private boolean cameraForbid;
    private long deviceId;
    private String deviceType;
    private String featureId;
    private String featureName;

    /**
     * These accessors come before the field they use, which Java allows because field references
     * inside methods do not depend on declaration order.
     */
    public boolean isFocusVideoStatus() {
        return focusVideoStatus;
    }

    public void setFocusVideoStatus(boolean focusVideoStatus) {
        this.focusVideoStatus = focusVideoStatus;
    }

    /**
     * Defaults to false until setFocusVideoStatus is called.
     */
    private boolean focusVideoStatus;
    private boolean initiator;
    private boolean joinFromWaitingRoom;
    private long joinTime;
    private String lang;
    private long lastActiveTime;
    /**
     * Held as a long here, while AbnormalExitBean keeps meetingId as a String, so moving ids
     * between the two classes needs a conversion.
     */
    private long meetingId;
    private int meetingType;
    private String name;
    private boolean openCamera;
    private boolean ownCameraForbid;
    private boolean ownSoundForbid;
    private String phone;
    private String pmi;
    private String realName;
    private boolean reconnection;
    /**
     * Raw integer role code; this class defines no mapping for its values.
     */
    private int role;
    private boolean soundForbid;
    private boolean subtitle;
    private String tjUserId;
    private String tmpUserId;

    public String getAccountId() {
        // TextUtils.isEmpty treats null and "" the same, so either one triggers the fallback.
        if (TextUtils.isEmpty(accountId)) {
            // For example, accountId null with aid "A1" returns "A1", and with both unset it
            // returns "".
            return getAid();
        }
        return accountId;
    }

    public String getAid() {
        // Null or empty becomes "", so callers of this getter and of getAccountId never need a
        // null check.
        return TextUtils.isEmpty(aid) ? "" : aid;
    }

    public String getBizVer() {
        return bizVer;
    }


    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getFeatureName() {
        return featureName;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getLang() {
        return lang;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPmi() {
        return pmi;
    }

    /**
     * Returned as stored with no fallback, so it may be null; getName is a separate field.
     */
    public String getRealName() {
        return realName;
    }

    public int getRole() {
        return role;
    }

    public String getTjUserId() {
        return tjUserId;
    }

    public String getTmpUserId() {
        return tmpUserId;
    }

    public boolean isApp() {
        return app;
    }

    public boolean isCameraForbid() {
        return cameraForbid;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public boolean isJoinFromWaitingRoom() {
        return joinFromWaitingRoom;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public boolean isOwnCameraForbid() {
        return ownCameraForbid;
    }

    public boolean isOwnSoundForbid() {
        return ownSoundForbid;
    }

    public boolean isReconnection() {
        return reconnection;
    }

    public boolean isSoundForbid() {
        return soundForbid;
    }

    public boolean isSubtitle() {
        return subtitle;
    }

    /**
     * Setting null or "" here makes getAccountId report the aid from then on.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The aid only matters to getAccountId while accountId is empty.
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setApp(boolean app) {
        this.app = app;
    }

    public void setBizVer(String bizVer) {
        this.bizVer = bizVer;
    }

    public void setCameraForbid(boolean cameraForbid) {
        this.cameraForbid = cameraForbid;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setInitiator(boolean initiator) {
        this.initiator = initiator;
    }

    public void setJoinFromWaitingRoom(boolean joinFromWaitingRoom) {
        this.joinFromWaitingRoom = joinFromWaitingRoom;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public void setOwnCameraForbid(boolean ownCameraForbid) {
        this.ownCameraForbid = ownCameraForbid;
    }

    public void setOwnSoundForbid(boolean ownSoundForbid) {
        this.ownSoundForbid = ownSoundForbid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReconnection(boolean reconnection) {
        this.reconnection = reconnection;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSoundForbid(boolean soundForbid) {
        this.soundForbid = soundForbid;
    }

    public void setSubtitle(boolean subtitle) {
        this.subtitle = subtitle;
    }

    public void setTjUserId(String tjUserId) {
        this.tjUserId = tjUserId;
    }

    public void setTmpUserId(String tmpUserId) {
        this.tmpUserId = tmpUserId;
    }
}
