/*
 * Plain serializable holder of string fields for a created meeting, such as meeting and room ids,
 * creator, initiator, access address and port, start time, title and password. It has no
 * validation and no defaults, so every field stays null until its setter runs.
 */
package com.elsavia.meetingsdk.entity;

import java.io.Serializable;

public class CreateMeetingInfoBean implements Serializable {
    private String token;
    private String meetingId;
    private String initiator;
    private String creator;
    private String pmi;
    private String createName;
    private String roomId;
    private String url;
    private String accessIp;
    /**
     * The port is kept as a string, not a number, so callers must parse it if they need an
     * integer, and no range is checked here.
     */
    private String accessPort;
    /**
     * The start time is stored as a raw string; no format is enforced.
     */
    private String startTime;
    private String title;
    /**
     * The password is a field of a Serializable object, so Java serialization writes it out in
     * plain form whenever the bean is serialized.
     */
    private String password;

    public String getAccessIp() {
        return accessIp;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreator() {
        return creator;
    }

    public String getInitiator() {
        return initiator;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getPassword() {
        return password;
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

    public void setAccessIp(String accessIp) {
        this.accessIp = accessIp;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPassword(String password) {
        this.password = password;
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
