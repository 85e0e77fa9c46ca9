/*
 * Serializable holder for a joined meeting's details: token, initiator and creator ids and names,
 * meeting id, pmi, room id, url, access address and port, start time and title. It also carries
 * the meeting-wide switches allowTranscribe, allowSelfRelieve, muteWhenJoin, allSoundOff and
 * allChatOff. It has no logic; every string starts null and every switch false until a setter
 * runs.
 */
package com.elsavia.meetingsdk.entity;

import java.io.Serializable;

/**
 * 描    述：加入会议信息
 */
public class JoinMeetingInfoBean implements Serializable {

    /**
     * The token is stored with the rest of the bean, so it is written out whenever the object is
     * serialized.
     */
    private String token;
    private String initiator;
    private String creator;
    private String creatorName;
    private String meetingId;
    private String pmi;
    private String url;
    /**
     * The start time is an unparsed string; no format is checked.
     */
    private String startTime;
    private String title;
    /**
     * initiatorName and creatorName are independent fields; setting one never fills the other or
     * its matching id.
     */
    private String initiatorName;
    private String accessIp;
    /**
     * The port is a string like accessIp, so no numeric range is checked here.
     */
    private String accessPort;
    private String roomId;
    /**
     * The five switches default to false. A bean built without them therefore reads as every
     * switch off, and that cannot be told apart from one where they were all set to false.
     */
    private boolean allowTranscribe;
    private boolean allowSelfRelieve;
    private boolean muteWhenJoin;
    private boolean allSoundOff;
    private boolean allChatOff;

    public String getAccessIp() {
        return accessIp;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPmi() {
        return pmi;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllChatOff() {
        return allChatOff;
    }

    public boolean isAllSoundOff() {
        return allSoundOff;
    }

    public boolean isAllowSelfRelieve() {
        return allowSelfRelieve;
    }

    public boolean isAllowTranscribe() {
        return allowTranscribe;
    }

    public boolean isMuteWhenJoin() {
        return muteWhenJoin;
    }

    public void setAccessIp(String accessIp) {
        this.accessIp = accessIp;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    public void setAllChatOff(boolean allChatOff) {
        this.allChatOff = allChatOff;
    }

    public void setAllSoundOff(boolean allSoundOff) {
        this.allSoundOff = allSoundOff;
    }

    public void setAllowSelfRelieve(boolean allowSelfRelieve) {
        this.allowSelfRelieve = allowSelfRelieve;
    }

    public void setAllowTranscribe(boolean allowTranscribe) {
        this.allowTranscribe = allowTranscribe;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setInitiatorName(String initiatorName) {
        this.initiatorName = initiatorName;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMuteWhenJoin(boolean muteWhenJoin) {
        this.muteWhenJoin = muteWhenJoin;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
