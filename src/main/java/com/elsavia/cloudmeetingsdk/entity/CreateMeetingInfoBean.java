/*
 * Serializable record describing a created meeting: IDs, title, start and limit times, join and
 * node URLs, host key, token, several password fields, fee type, role, a Zoom account and a
 * participant cap, plus a nested FreeTimeBean with remind and over times. Every accessor just
 * stores or returns its field, so nothing is validated, converted or cross-checked between fields.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class CreateMeetingInfoBean extends BaseEntity {
    /**
     * password, zoomMeetingPassword, zoomPassword and zoomPasswordEncrypt are four independent
     * fields; setting one never updates another, unlike ChangeName's device and account IDs.
     */
    private String password;
    private int feeType;
    /**
     * Null until setFreeTime is called, so callers must check it before reading remindTime or
     * overTime.
     */
    private FreeTimeBean freeTime;
    /**
     * meetingId, initiator and deviceIdForApp are longs that default to 0, while pmi stays a
     * String.
     */
    private long meetingId;
    /**
     * All time values here, meetingRemindTime, startTime and meetingLimitTime, are unparsed
     * Strings kept exactly as set.
     */
    private String meetingRemindTime;
    private String zoomPasswordEncrypt;
    private String zoomMeetingPassword;
    private String token;
    private String pmi;
    private long initiator;
    private String title;
    private String hostKey;
    private String startTime;
    private String meeting_node_url;
    private String meetingLimitTime;
    private String joinUrl;


    private String roleName;
    private long deviceIdForApp;
    private String zoomEmail;


    private String zoomPassword;


    /**
     * Defaults to 0 when never set, so a zero cap cannot be told apart from a missing value.
     */
    private int maxPersonCount;


    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    /**
     * Accessor names keep the underscore, so the bean property is meeting_node_url.
     */
    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public long getInitiator() {
        return initiator;
    }

    public void setInitiator(long initiator) {
        this.initiator = initiator;
    }


    public String getMeetingLimitTime() {
        return meetingLimitTime;
    }

    public void setMeetingLimitTime(String meetingLimitTime) {
        this.meetingLimitTime = meetingLimitTime;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    public String getZoomPasswordEncrypt() {
        return zoomPasswordEncrypt;
    }

    public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
        this.zoomPasswordEncrypt = zoomPasswordEncrypt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    /**
     * Returns the stored nested bean itself, so changes made through it show up in this object.
     */
    public FreeTimeBean getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(FreeTimeBean freeTime) {
        this.freeTime = freeTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(long deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public String getZoomEmail() {
        return zoomEmail;
    }

    public void setZoomEmail(String zoomEmail) {
        this.zoomEmail = zoomEmail;
    }

    public String getZoomPassword() {
        return zoomPassword;
    }

    public void setZoomPassword(String zoomPassword) {
        this.zoomPassword = zoomPassword;
    }

    public int getMaxPersonCount() {
        return maxPersonCount;
    }

    public void setMaxPersonCount(int maxPersonCount) {
        this.maxPersonCount = maxPersonCount;
    }

    /**
     * Static nested pair of String times, remindTime and overTime; unlike the outer class it does
     * not extend BaseEntity.
     */
    public static class FreeTimeBean {

        /**
         * Both values are nullable Strings with no format enforced; an unset FreeTimeBean returns
         * null for each.
         */
        private String remindTime;
        private String overTime;

        public String getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }
    }
}
