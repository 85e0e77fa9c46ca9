/*
 * Holds the data for joining one meeting as plain mutable fields on top of BaseEntity. Each field
 * has a getter and a setter that only store or return the value, with no checks or conversion.
 * Grouped sub-values live in two static nested beans, FreeTimeBean and MasterZoomInfoBean,
 * attached through setFreeTime and setMasterZoomInfo. Until a setter runs, strings and the nested
 * beans read null, numbers read 0 and isExist reads false. toString joins every field declared
 * here into one line.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class JoinMeetingInfoBean extends  BaseEntity{
    private String password;
    /**
     * The underscore name carries into both accessors, getMeeting_node_url and
     * setMeeting_node_url, so code calling them must use that spelling.
     */
    private String meeting_node_url;
    /**
     * This id, onShowMeetingId and connectMeetingId all read 0 until set, and no setter rejects
     * zero or negative values.
     */
    private long deviceIdForApp;
    private long onShowMeetingId;
    private MasterZoomInfoBean masterZoomInfo;
    private String pmi;
    private String title;
    /**
     * Read through getIsExist rather than an is-prefixed getter, and written through setIsExist;
     * false when never set.
     */
    private boolean isExist;
    private long connectMeetingId;
    private String token;
    /**
     * This and meetingRemindTime are kept as raw strings, so no date or duration parsing happens
     * here and whatever format the setter gets is kept.
     */
    private String meetingLimitTime;
    private String zoomMeetingPassword;
    /**
     * An int with no range check; 0 when never set.
     */
    private int feeType;
    private String meetingRemindTime;
    /**
     * Null until setFreeTime runs, so a chained call such as getFreeTime().getOverTime() needs
     * that bean set first.
     */
    private FreeTimeBean freeTime;

    private String joinUrl;
    private String startTime;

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

    public MasterZoomInfoBean getMasterZoomInfo() {
        return masterZoomInfo;
    }

    public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
        this.masterZoomInfo = masterZoomInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public boolean getIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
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

    public String getMeetingLimitTime() {
        return meetingLimitTime;
    }

    public void setMeetingLimitTime(String meetingLimitTime) {
        this.meetingLimitTime = meetingLimitTime;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    public FreeTimeBean getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(FreeTimeBean freeTime) {
        this.freeTime = freeTime;
    }

    /**
     * Static nested, so it is built without an outer instance; both time values are stored as
     * plain strings.
     */
    public static class FreeTimeBean {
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

    /**
     * Static nested bean whose two password fields are separate, and neither setter fills or
     * changes the other.
     */
    public static class MasterZoomInfoBean {
        private String zoomEmail;
        private String zoomPassword;
        /**
         * A long that reads 0 until setInitiator runs.
         */
        private long initiator;
        private String zoomPasswordEncrypt;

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

        public long getInitiator() {
            return initiator;
        }

        public void setInitiator(long initiator) {
            this.initiator = initiator;
        }

        public String getZoomPasswordEncrypt() {
            return zoomPasswordEncrypt;
        }

        public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
            this.zoomPasswordEncrypt = zoomPasswordEncrypt;
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and booleans are not, so an unset
        // password prints as password='null'. masterZoomInfo and freeTime print through their own
        // toString, which neither nested class overrides, so they give the class name and hash, or
        // null when unset.
        return "JoinMeetingInfoBean{" +
                "password='" + password + '\'' +
                ", meeting_node_url='" + meeting_node_url + '\'' +
                ", deviceIdForApp=" + deviceIdForApp +
                ", onShowMeetingId=" + onShowMeetingId +
                ", masterZoomInfo=" + masterZoomInfo +
                ", pmi='" + pmi + '\'' +
                ", title='" + title + '\'' +
                ", isExist=" + isExist +
                ", connectMeetingId=" + connectMeetingId +
                ", token='" + token + '\'' +
                ", meetingLimitTime='" + meetingLimitTime + '\'' +
                ", zoomMeetingPassword='" + zoomMeetingPassword + '\'' +
                ", feeType=" + feeType +
                ", meetingRemindTime='" + meetingRemindTime + '\'' +
                ", freeTime=" + freeTime +
                ", joinUrl='" + joinUrl + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
