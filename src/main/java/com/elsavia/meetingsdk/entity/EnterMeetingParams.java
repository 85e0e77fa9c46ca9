/*
 * Bundles what is needed to enter a meeting: identity and role, room and meeting ids, token,
 * access address and port, session id and password. It also carries the user's initial camera,
 * microphone and waiting-room choices. Unlike the other meeting beans here it does not implement
 * Serializable, so it cannot be put in an Intent or Bundle as a Serializable extra. Strings start
 * null, the int role starts at 0 and every boolean starts false until set.
 */
package com.elsavia.meetingsdk.entity;

public class EnterMeetingParams {
    private String id;
    private String title;
    /**
     * Role is a bare int with no meaning given to its values here; an unset role reads as 0.
     */
    private int role;
    private boolean waitingRoom;
    private String userName;
    private String roomId;
    private String meetingId;
    private String token;
    private String url;
    private String accessIp;
    /**
     * Address and port are both plain strings, so no numeric range or address format is checked.
     */
    private String accessPort;
    private String localPmi;
    private String sessionId;
    /**
     * The getters isCameraOpened and isMicOpened pair with the setters setCameraOpened and
     * setMicOpened. Bean-property tools therefore see cameraOpened and micOpened, not the field
     * names.
     */
    private boolean isCameraOpened;
    private boolean isMicOpened;
    private String meetingPassword;

    public String getAccessIp() {
        return accessIp;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public String getId() {
        return id;
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public int getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSessionId() {
        return sessionId;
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

    public String getUserName() {
        return userName;
    }

    public boolean isCameraOpened() {
        return isCameraOpened;
    }

    public boolean isMicOpened() {
        return isMicOpened;
    }

    public boolean isWaitingRoom() {
        return waitingRoom;
    }

    public void setAccessIp(String accessIp) {
        this.accessIp = accessIp;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    public void setCameraOpened(boolean cameraOpened) {
        isCameraOpened = cameraOpened;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }

    public void setMicOpened(boolean micOpened) {
        isMicOpened = micOpened;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }
}
