/*
 * Meeting connection details: a password, a node URL, a token, three long identifiers and a pmi
 * string, each with a getter and setter, added to the BaseEntity fields.
 */
package com.elsavia.meetingrecordmodule.entity.response;

public class MeetinfoEntity extends com.elsavia.cloudmeetingsdk.entity.BaseEntity {

    private String password;
    /**
     * The long fields default to 0 when never set, so a 0 cannot be told apart from a value that
     * was never supplied.
     */
    private long deviceIdForApp;
    private long onShowMeetingId;
    /**
     * The underscore name carries into its accessors, getMeeting_node_url and setMeeting_node_url.
     */
    private String meeting_node_url;
    private String token;
    private long connectMeetingId;
    /**
     * Held as a String here, while MeetingPermissionEntity.BizBean holds localPmi as an int, so
     * values moved between the two need conversion.
     */
    private String pmi;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public long getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(long deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public long getOnShowMeetingId() {
        return onShowMeetingId;
    }

    public void setOnShowMeetingId(long onShowMeetingId) {
        this.onShowMeetingId = onShowMeetingId;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public long getConnectMeetingId() {
        return connectMeetingId;
    }

    public void setConnectMeetingId(long connectMeetingId) {
        this.connectMeetingId = connectMeetingId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
