/*
 * Holds the state of a running meeting: title, times, creator and initiator, mute, chat, sharing,
 * recording, lock and waiting-room flags, the attendee list and layout user id lists. Each
 * accessor reads or writes exactly one field, so related flags such as allSoundOff and
 * allSoundOffTime are never kept in step here. Fields are spread between methods, but declaration
 * order has no effect in Java.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class MeetinginfoEntity implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserializing instances stored before the change.
     */
    private static final long serialVersionUID = -3873587915511089465L;
    
    private String title;
    private long startTime;
    /**
     * Kept apart from the allSoundOff flag declared further down; setting one does not update the
     * other.
     */
    private long allSoundOffTime;
    private String creator;
    /**
     * Initiator and creator are both Strings held separately; nothing here requires them to match
     * or differ.
     */
    private String initiator;
    private long joinTime;
    private boolean muteWhenJoin;
    private boolean allChatOff;  // 全体禁止聊天
    /**
     * Its getter is getWhiteboardSharing rather than the is-prefix the other booleans use, so
     * bean-style lookup sees the property as whiteboardSharing through a get method.
     */
    private boolean whiteboardSharing; // 白板共享
    private String whiteboardSharingAid; // 白板共享aid
    private long trialRemainingTime;//试用余额

    public long getTrialRemainingTime() {
        return trialRemainingTime;
    }

    public void setTrialRemainingTime(long trialRemainingTime) {
        this.trialRemainingTime = trialRemainingTime;
    }

    public String getWhiteboardSharingAid() {
        return whiteboardSharingAid;
    }

    public void setWhiteboardSharingAid(String whiteboardSharingAid) {
        this.whiteboardSharingAid = whiteboardSharingAid;
    }

    public void setWhiteboardSharing(boolean whiteboardSharing) {
        this.whiteboardSharing = whiteboardSharing;
    }

    public boolean getWhiteboardSharing() {
        return whiteboardSharing;
    }

    public void setAllChatOff(boolean allChatOff) {
        this.allChatOff = allChatOff;
    }

    public boolean isAllChatOff() {

        return allChatOff;
    }


    public long getAllSoundOffTime() {
        return allSoundOffTime;
    }

    public void setAllSoundOffTime(long allSoundOffTime) {
        this.allSoundOffTime = allSoundOffTime;
    }

    /**
     * Declared after its neighbours' accessors; its accessors are isAllSoundOff and setAllSoundOff
     * further down.
     */
    private boolean allSoundOff;

    private boolean liveStatus;//直播状态
    /**
     * A single id, separate from the focusUserIds list below; the two are not kept in step.
     */
    private String focusUserId;
    /**
     * Both ranges are ints whose values are not interpreted in this class; 0 when unset.
     */
    private int shareRange; //共享范围
    private int chatRange; //聊天范围

    public int getChatRange() {
        return chatRange;
    }

    public void setChatRange(int chatRange) {
        this.chatRange = chatRange;
    }

    public int getShareRange() {
        return shareRange;
    }

    public void setShareRange(int shareRange) {
        this.shareRange = shareRange;
    }

    public String getFocusUserId() {
        return focusUserId;
    }

    public void setFocusUserId(String focusUserId) {
        this.focusUserId = focusUserId;
    }

    public boolean isLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(boolean liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * The list is stored and returned by reference, so changes made through either side are
     * shared; toString prints it through each element's toString.
     */
    private List<AttendeeEntity> attendeeList;
    private boolean allowSelfRelieve; //允许被禁言的成员自行解除禁言

    public boolean isAllowSelfRelieve() {
        return allowSelfRelieve;
    }

    public boolean isAllSoundOff() {
        return allSoundOff;
    }

    public void setAllSoundOff(boolean allSoundOff) {
        this.allSoundOff = allSoundOff;
    }

    public void setAllowSelfRelieve(boolean allowSelfRelieve) {
        this.allowSelfRelieve = allowSelfRelieve;
    }


    //会议是否开启云录制，0-否，1-是
    private int cloudRecordStatus;
    /**
     * Declared right after cloudRecordStatus, which is an int flag (0 or 1 per its comment) rather
     * than a boolean, so callers compare numbers.
     */
    private boolean whiteboardCollaboration;
    private boolean lock; //会议是否锁定

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    /**
     * Like the other recording flags it defaults to false and is set only through its setter.
     */
    private boolean attendeeSubtitlesStatus; //云录制是否开启字幕状态

    public void setCloudRecordStatus(int cloudRecordStatus) {
        this.cloudRecordStatus = cloudRecordStatus;
    }

    private boolean allowTranscribe; //云录制，是否开启文件转写

    public boolean isAllowTranscribe() {
        return allowTranscribe;
    }

    public void setAllowTranscribe(boolean allowTranscribe) {
        this.allowTranscribe = allowTranscribe;
    }



    private boolean waterMark;

    private List<String> globalPerspectiveUserIds;//全景视角用户id列表
    private List<String> specifyMemberUserIds;//指定成员用户id列表
    private List<String> videoScreenUserIds;//焦点视角用户id列表
    /**
     * Carries the same comment as videoScreenUserIds but is a separate list with its own
     * accessors.
     */
    private List<String> focusUserIds;//焦点视角用户id列表

    public List<String> getFocusUserIds() {
        return focusUserIds;
    }

    public void setFocusUserIds(List<String> focusUserIds) {
        this.focusUserIds = focusUserIds;
    }

    public boolean isWaitingRoom() {
        return waitingRoom;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }

    /**
     * Declared after its accessors; waitingRoom defaults to false until set.
     */
    private boolean waitingRoom;//开启等候室的会议，是否需要等待主持人审核

    public boolean isAttendeeSubtitlesStatus() {
        return attendeeSubtitlesStatus;
    }

    public void setAttendeeSubtitlesStatus(boolean attendeeSubtitlesStatus) {
        this.attendeeSubtitlesStatus = attendeeSubtitlesStatus;
    }

    public boolean isWhiteboardCollaboration() {
        return whiteboardCollaboration;
    }

    public void setWhiteboardCollaboration(boolean whiteboardCollaboration) {
        this.whiteboardCollaboration = whiteboardCollaboration;
    }

    public boolean isWaterMark() {
        return waterMark;
    }

    public void setWaterMark(boolean waterMark) {
        this.waterMark = waterMark;
    }

    public List<String> getGlobalPerspectiveUserIds() {
        return globalPerspectiveUserIds;
    }

    public void setGlobalPerspectiveUserIds(List<String> globalPerspectiveUserIds) {
        this.globalPerspectiveUserIds = globalPerspectiveUserIds;
    }

    public List<String> getSpecifyMemberUserIds() {
        return specifyMemberUserIds;
    }

    public void setSpecifyMemberUserIds(List<String> specifyMemberUserIds) {
        this.specifyMemberUserIds = specifyMemberUserIds;
    }

    public List<String> getVideoScreenUserIds() {
        return videoScreenUserIds;
    }

    public void setVideoScreenUserIds(List<String> videoScreenUserIds) {
        this.videoScreenUserIds = videoScreenUserIds;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getInitiator() {
        return initiator;
    }

    public int getCloudRecordStatus() {
        return cloudRecordStatus;
    }

    public List<AttendeeEntity> getAttendeeList() {
        return attendeeList;
    }

    public boolean isMuteWhenJoin() {
        return muteWhenJoin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setAttendeeList(List<AttendeeEntity> attendeeList) {
        this.attendeeList = attendeeList;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setMuteWhenJoin(boolean muteWhenJoin) {
        this.muteWhenJoin = muteWhenJoin;
    }

    /**
     * Prints only part of the fields; lock is wrapped in quotes unlike the other booleans, and
     * fields such as the layout lists, waitingRoom and cloudRecordStatus are left out.
     */
    @Override
    public String toString() {
        return "MeetinginfoEntity{" +
                "title='" + title + '\'' +
                ", startTime=" + startTime +
                ", creator='" + creator + '\'' +
                ", initiator='" + initiator + '\'' +
                ", joinTime=" + joinTime +
                ", allChatOff=" + allChatOff +
                ", allowTranscribe=" + allowTranscribe +
                ", allSoundOff=" + allSoundOff +
                ", allowSelfRelieve=" + allowSelfRelieve +
                ", attendeeList=" + attendeeList +
                ", muteWhenJoin=" + muteWhenJoin +
                ", lock='" + lock + '\'' +
                '}';
    }
}
