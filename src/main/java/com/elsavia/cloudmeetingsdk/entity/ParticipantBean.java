package com.elsavia.cloudmeetingsdk.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 会议中普通参与人员ParticipantBean（如果要新建ParticipantBean子类,一定要添加hashcode,equals方法覆写）
 */
public class ParticipantBean implements Serializable {

    /**
     * Every field except sn is ignored by equals and hashCode.
     */
    private boolean isInitiator;          // 是否为主持人
    private String sn;                    // 设备唯一标识
    private String deviceId;              // 设备id
    private int meetingType;              // 会议业务类型
    private long createTime;              // 入会时间
    private long tmpUserId;               // 用户id
    private long meetingId;               // 会议号
    private String lang;                  // 语言
    private String pmi;                   // 用户pmi
    /**
     * Defaults to false. The getter is isMyself and the setter setIsmyself.
     */
    private boolean ismyself = false;     // 是否是本人
    private String name;                  // displayName 用户名
    private boolean soundForbid;          // 是否全体禁言
    private boolean cameraForbid;         // 是否全体禁画
    private boolean isOwnSoundForbid;     // 是否单独禁用麦克风
    private boolean isOwnCameraForbid;    // 是否单独禁用摄像头
    private boolean isRaisedHand;         // 是否举手
    /**
     * UI selection flag, false by default. It takes no part in equals or hashCode.
     */
    private boolean isChoose=false;
    //选择状态
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isRaisedHand() {
        return isRaisedHand;
    }

    public void setRaisedHand(boolean raisedHand) {
        isRaisedHand = raisedHand;
    }

    public boolean isMyself() {
        return ismyself;
    }

    public void setIsmyself(boolean ismyself) {
        this.ismyself = ismyself;
    }

    public boolean isOwnSoundForbid() {
        return isOwnSoundForbid;
    }

    public void setOwnSoundForbid(boolean ownSoundForbid) {
        isOwnSoundForbid = ownSoundForbid;
    }

    public boolean isOwnCameraForbid() {
        return isOwnCameraForbid;
    }

    public void setOwnCameraForbid(boolean ownCameraForbid) {
        isOwnCameraForbid = ownCameraForbid;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean initiator) {
        isInitiator = initiator;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * @deprecated Use {@link #getAccountId()} instead.
     */
    @Deprecated
    public String getDeviceId() {
        // Prefers accountId whenever it is non-empty and falls back to deviceId otherwise. For
        // example, accountId "" and deviceId "d1" give "d1".
        return TextUtils.isEmpty(accountId) ? deviceId : accountId;
    }

    /**
     * @deprecated Use {@link #setAccountId(String)} instead.
     */
    @Deprecated
    public void setDeviceId(String deviceId) {
        // Writes both fields, so getAccountId returns the same value afterwards. setAccountId
        // alone leaves deviceId unchanged.
        this.deviceId = deviceId;
        setAccountId(deviceId);
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTmpUserId() {
        return tmpUserId;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSoundForbid() {
        return soundForbid;
    }

    public void setSoundForbid(boolean soundForbid) {
        this.soundForbid = soundForbid;
    }

    public boolean isCameraForbid() {
        return cameraForbid;
    }

    public void setCameraForbid(boolean cameraForbid) {
        this.cameraForbid = cameraForbid;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the obj argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParticipantBean that = (ParticipantBean) o;
        // Equality depends on sn alone, so beans differing only in other fields are equal. Two null
        // sn values compare as equal. A null sn on one side only compares as not equal.
        return Objects.equals(sn, that.sn);
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of hash tables such as those
     * provided by {@link java.util.HashMap}.
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Uses only sn, to stay consistent with equals. Objects.hash accepts a null sn. Changing
        // sn while the bean is a HashMap key or HashSet member makes it unreachable there.
        return Objects.hash(sn);
    }

    /**
     * Returns a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        // phone, accountId and kick do not appear in this string.
        return "ParticipantBean{" +
                "isInitiator=" + isInitiator +
                ", sn='" + sn + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", meetingType=" + meetingType +
                ", createTime=" + createTime +
                ", tmpUserId=" + tmpUserId +
                ", meetingId=" + meetingId +
                ", lang='" + lang + '\'' +
                ", pmi='" + pmi + '\'' +
                ", ismyself=" + ismyself +
                ", name='" + name + '\'' +
                ", soundForbid=" + soundForbid +
                ", cameraForbid=" + cameraForbid +
                ", isOwnSoundForbid=" + isOwnSoundForbid +
                ", isOwnCameraForbid=" + isOwnCameraForbid +
                ", isRaisedHand=" + isRaisedHand +
                ", isChoose=" + isChoose +
                '}';
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
/**
 * Filled either directly or through setDeviceId. An empty value makes getDeviceId fall back to
 * deviceId.
 */
private String accountId;
private int kick;

    public int getKick() {
        return kick;
    }

    public void setKick(int kick) {
        this.kick = kick;
    }
}
