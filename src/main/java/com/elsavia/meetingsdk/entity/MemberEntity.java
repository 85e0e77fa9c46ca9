/*
 * Holds one meeting member's display and media state: identity strings, network quality, audio
 * volume, audio and video availability, the video and subtitle views bound to the member, and
 * timing and ordering values used to place the member on screen. Every setter stores its argument
 * unchecked, and no field is derived from another. Only the getters for user id, real user id,
 * user name and drawable resource substitute a fallback for unset values, while getTag and
 * toString read the raw fields.
 */
package com.elsavia.meetingsdk.entity;

import android.text.TextUtils;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.elsavia.meetingsdk.widget.PersonalSubtitleView;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import java.io.Serializable;

public class MemberEntity implements Serializable {

    //网络质量相关
    public static final int QUALITY_EXCELLENT = 1;
    /**
     * Quality levels numbered 1 to 4 from excellent to bad; setQuality stores any int without
     * checking that it is one of these, and quality is 0 until set.
     */
    public static final int QUALITY_GOOD = 2;
    public static final int QUALITY_POOR = 3;
    public static final int QUALITY_BAD = 4;

    //userID
    private String userId;

    //name
    private String userName;

    //头像url
    private String userAvatar;

    //网络质量
    private int quality;

    //语音音量
    private int audioVolume;

    //是否需要显示音频评价
    private boolean isShowAudioEvaluation;

    //自定义字段
    private boolean isShowOutSide = false;

    //是否视频可用
    private boolean isVideoAvailable;

    //是否音频可用
    private boolean isAudioAvailable;

    //视频展示载体
    private MeetingVideoView mMeetingVideoView;

    /**
     * Starts false and is only changed through setNeedFresh; nothing in this class resets it after
     * it is read.
     */
    private boolean needFresh = false;
    private boolean isSub = false;
    private boolean isZTop;
    private int role;
    private long joinTime;
    /**
     * Stays 0 until setInsertIndex is called, so an unset member and one placed at index 0 look
     * the same.
     */
    private int insertIndex;


    /**
     * Public and defaulting to 1, so it can be read or written directly as well as through
     * getStreamType and setStreamType; no check limits its values.
     */
    public int streamType = 1;

    /**
     * Defaults to the SDK's microphone audio type constant and, like streamType, is public and can
     * be changed without the setter.
     */
    public int audioType = IXRTCCloudDef.XRTC_AUDIO_TYPE_MIC;
    private int clientType;//客户端类型

    private String deviceType;//设备型号
    private String accountId;//云账号ID

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public boolean isZTop() {
        return isZTop;
    }

    public void setZTop(boolean zTop) {
        isZTop = zTop;
    }

    /**
     * Turns a null or empty realUserId into "", so callers can compare or concatenate the result
     * without a null check; the field is declared below and starts null.
     */
    public String getRealUserId() {
        return TextUtils.isEmpty(realUserId) ? "" : realUserId;
    }

    public void setRealUserId(String realUserId) {
        this.realUserId = realUserId;
    }

    private String realUserId;

    public void setInsertIndex(int index) {
        this.insertIndex = index;
    }

    public int getInsertIndex() {
        return this.insertIndex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isVideoAvailable() {
        return isVideoAvailable;
    }

    /**
     * Both times start at 0 until set, and the class does not keep firstSpeakTime at or before
     * lastSpeakTime; callers must keep that order themselves.
     */
    private long lastSpeakTime;
    private long firstSpeakTime;

    public long getFirstSpeakTime() {
        return firstSpeakTime;
    }

    public void setFirstSpeakTime(long firstSpeakTime) {
        this.firstSpeakTime = firstSpeakTime;
    }

    public long getLastSpeakTime() {
        return lastSpeakTime;
    }

    public void setLastSpeakTime(long lastSpeakTime) {
        this.lastSpeakTime = lastSpeakTime;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        isVideoAvailable = videoAvailable;
    }

    public boolean isAudioAvailable() {
        return isAudioAvailable;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        isAudioAvailable = audioAvailable;
    }

    //是否免提
    private boolean isFocus;

    //是否选中
    private boolean isChoose;

    //是否共享中
    private boolean isSharing;


    //免提头像广播排序字段
    private long sortValue;

    //横竖屏流
    private int isLandscapeVideo;
    private int pipWidth;
    private int pipHeight;

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    //机构名称
    private String orgName;

    //个性化标签
    private PersonalSubtitleView customSubtitleView;

    public PersonalSubtitleView getCustomSubtitleView() {
        return customSubtitleView;
    }

    public void setCustomSubtitleView(PersonalSubtitleView view) {
        customSubtitleView = view;
    }

    public MemberEntity() {
    }

    /**
     * Turns null or empty into "", unlike getUserName, getTag and toString, which read the raw
     * field.
     */
    public String getUserId() {
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Falls back to the raw userId field, not to getUserId, so with both fields unset this returns
     * null; for example userName "" and userId "u1" gives "u1".
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? userId : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    public boolean isShowAudioEvaluation() {
        return isShowAudioEvaluation;
    }

    public void setShowAudioEvaluation(boolean showAudioEvaluation) {
        isShowAudioEvaluation = showAudioEvaluation;
    }

    public boolean isShowOutSide() {
        return isShowOutSide;
    }

    public void setShowOutSide(boolean showOutSide) {
        isShowOutSide = showOutSide;
    }

    /**
     * Returns the stored view reference, which is null until setMeetingVideoView is called, so
     * callers must check it before drawing into it.
     */
    public MeetingVideoView getMeetingVideoView() {
        return mMeetingVideoView;
    }

    public void setMeetingVideoView(MeetingVideoView meetingVideoView) {
        mMeetingVideoView = meetingVideoView;
    }

    public boolean isNeedFresh() {
        return needFresh;
    }

    public void setNeedFresh(boolean needFresh) {
        this.needFresh = needFresh;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }


    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        this.isSub = sub;
    }

    private int resId;

    public void setResId(int id) {
        resId = id;
    }

    /**
     * An unset resId, which is the int default 0, maps to the ifly_shape_bg_header_0 drawable, so
     * callers always get a resource id; calling setResId(0) has the same effect.
     */
    public int getResId() {
        return resId == 0 ? R.drawable.ifly_shape_bg_header_0 : resId;
    }

    //操作时间
    private long operatingTime;

    public long getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(long operatingTime) {
        this.operatingTime = operatingTime;
    }

    public long getSortValue() {
        return sortValue;
    }

    public void setSortValue(long sortValue) {
        this.sortValue = sortValue;
    }

    /**
     * 云账号ID
     *
     * @return
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * 设置云账号ID
     *
     * @param accountId
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean isSharing() {
        return isSharing;
    }

    public void setSharing(boolean sharing) {
        isSharing = sharing;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Returns the stored int unchanged even though the name reads like a boolean, so callers
     * decide what each value means.
     */
    public int isLandscapeVideo() {
        return isLandscapeVideo;
    }

    public void setLandscapeVideo(int landscapeVideo) {
        isLandscapeVideo = landscapeVideo;
    }

    public int getPipWidth() {
        return pipWidth;
    }

    public void setPipWidth(int pipWidth) {
        this.pipWidth = pipWidth;
    }

    public int getPipHeight() {
        return pipHeight;
    }

    public void setPipHeight(int pipHeight) {
        this.pipHeight = pipHeight;
    }

    public int getAudioType() {
        return audioType;
    }

    /**
     * 设置音频流类型
     */
    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Joins the raw fields, so unset values print as "null"; for example userName null and userId
     * "u1" gives "null(u1)", without the fallback that getUserName applies.
     */
    public String getTag() {
        return userName + "(" + userId + ")";
    }

    /**
     * Prints only part of the state; realUserId, accountId, deviceType, the speak times, audioType
     * and the display flags below role are left out, and mMeetingVideoView is printed through its
     * own toString.
     */
    @Override
    public String toString() {
        return "MemberEntity{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", quality=" + quality +
                ", audioVolume=" + audioVolume +
                ", isShowAudioEvaluation=" + isShowAudioEvaluation +
                ", isShowOutSide=" + isShowOutSide +
                ", isVideoAvailable=" + isVideoAvailable +
                ", isAudioAvailable=" + isAudioAvailable +
                ", mMeetingVideoView=" + mMeetingVideoView +
                ", needFresh=" + needFresh +
                ", isSub=" + isSub +
                ", isZTop=" + isZTop +
                ", role=" + role +
                ", clientType=" + clientType +
                ", joinTime=" + joinTime +
                ", insertIndex=" + insertIndex +
                ", streamType=" + streamType +
                '}';
    }
}
