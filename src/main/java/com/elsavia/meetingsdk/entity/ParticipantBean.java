/*
 * Carries one participant's meeting details, such as meeting id, type, creation time and the
 * tmpUserId taken from the invitation, together with mute, camera, hand-raise and selection flags.
 * Equality and hashing rest on sn alone, so two beans with the same sn count as one entry in sets
 * and maps whatever their other fields hold. Changing sn after a bean is stored in a hash
 * collection leaves it under its old hash. The deprecated device id setter also writes accountId,
 * and the deprecated getter prefers accountId.
 */
package com.elsavia.meetingsdk.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

public class ParticipantBean implements Serializable {

    private boolean isInitiator;

    private String sn;//唯一标识
    private String deviceId;// 设备ID// 该字段已失效，使用 {@link #accountId}替代
    private int meetingType;// 会议类型
    private long createTime;// 会议创建时间
    private long tmpUserId;// 会议体的 userId,该ID从与会邀请中获取，仅建立连接时 有效
    private long meetingId;// 会议id
    private String lang;// 语言属性（中文：cn，英文：en）
    private String pmi;// 会议号码
    private boolean ismyself = false;// 是否是用户本人
    private String name;// 昵称

    /**
     * Stored as given; nothing here derives it from isOwnSoundForbid or the host's choice, so
     * callers must set both flags consistently.
     */
    private boolean soundForbid;// 是否禁麦（主持人禁麦或者自己闭麦，有一个为true，则为true）
    /**
     * Like soundForbid, it is not computed from isOwnCameraForbid; callers must keep the combined
     * and the own flag in step.
     */
    private boolean cameraForbid;// 是否禁摄像头（主持人禁摄像头或者自己禁摄像头，有一个为true，则为true）
    private boolean isOwnSoundForbid;// 是否自己闭麦
    private boolean isOwnCameraForbid;// 是否自己禁摄像头
    private boolean isRaisedHand;// 是否举手
    private boolean isChoose = false;// 是否被选中（用于密语）
    private String accountId;//发起方为TRTC的userId，接收方为呼叫方的userId
    private int role;
    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a ParticipantBean,
     * and two beans whose sn are both null are equal because Objects.equals treats two nulls as
     * equal.
     */
    @Override
    public boolean equals(Object o){
        if(this == o){
            return  true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        ParticipantBean that = (ParticipantBean) o;
        return Objects.equals(this.sn, that.sn);
    }
    /**
     * Hashes only sn to stay consistent with equals; a null sn gives 31, since Objects.hash wraps
     * it in a one-element array.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sn);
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

    @Deprecated
    public String getDeviceId() {
        // Returns accountId when it is non-empty, otherwise the stored deviceId; for example
        // accountId "" and deviceId "d1" gives "d1".
        return TextUtils.isEmpty(accountId) ? deviceId :accountId;
    }

    /**
     * 该方法已失效
     * @param deviceId
     */
    @Deprecated
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        // Copies the value into accountId, so getDeviceId then returns it through the accountId
        // branch; a later setAccountId changes what getDeviceId reports.
        this.setAccountId(deviceId);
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

    public boolean isMyself() {
        return ismyself;
    }

    public void setIsmyself(boolean myself) {
        ismyself = myself;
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

    public boolean isRaisedHand() {
        return isRaisedHand;
    }

    public void setRaisedHand(boolean raisedHand) {
        isRaisedHand = raisedHand;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role){
        this.role = role;
    }

    /**
     * Leaves out accountId and role, so the deviceId printed here can differ from what getDeviceId
     * returns.
     */
    @Override
    public String toString() {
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
}
