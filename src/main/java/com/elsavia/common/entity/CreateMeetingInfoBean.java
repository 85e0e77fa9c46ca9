/*
 * Holds the data describing a created meeting as plain mutable properties: numeric ids, many
 * string values for links, times, credentials and limits, a list of URLs, and a nested pair of
 * free-time values. Every accessor reads or writes one field with no checks or conversion, so
 * values stay exactly as a caller or mapper set them. Unset fields keep Java defaults, null for
 * references and 0 for numbers. The class implements Serializable and shares no state with other
 * objects.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class CreateMeetingInfoBean implements Serializable {

    /**
     * A long, so an unset id reads as 0 rather than null; a reader cannot tell a missing id from a
     * real 0 here.
     */
    private long meetingId;
    /**
     * Keeps the underscore spelling, and its accessors repeat it, so bean introspection sees a
     * property named meeting_node_url rather than a camel-case one; renaming the field or its
     * accessors changes that property name.
     */
    private String meeting_node_url;
    private String sdkAppId;
    private String sdkRtcUrl;
    private String zoomMeetingPassword;
    private String pmi;
    private String joinUrl;
    /**
     * The start time, like meetingLimitTime and meetingRemindTime below, is a String; nothing here
     * parses it, so its format is whatever the setter received.
     */
    private String startTime;
    private String hostKey;
    private String password;
    private String title;
    private String h323AccessIp;
    private String h323AccessPort;
    private String areaCode;
    private String localPmi;
    private String token;
    private String meetingLimitTime;
    private String meetingRemindTime;
    /**
     * A long id that defaults to 0 when never set.
     */
    private long initiator;
    /**
     * zoomPassword and zoomPasswordEncrypt are separate fields; nothing here derives one from the
     * other, so a writer must set each one it needs.
     */
    private String zoomPassword;
    private String zoomPasswordEncrypt;
    private String zoomEmail;
    private String roleName;
    private long deviceIdForApp;
    /**
     * feeType and maxPersonCount are plain ints, 0 when unset, and no range is checked on either.
     */
    private int feeType;
    private int maxPersonCount;
    private String fxRtcInfo;
    /**
     * Stored by reference: setFxUrl keeps the caller's list and getFxUrl returns that same
     * instance, so later changes made through either side show in both, and a null list stays
     * null.
     */
    private List<String> fxUrl;
    private String collaborationUrl;
    /**
     * Held as a String, not a boolean, so any text passes through unchanged and the reader must
     * interpret it.
     */
    private String useH323Window;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getSdkRtcUrl() {
        return sdkRtcUrl;
    }

    public void setSdkRtcUrl(String sdkRtcUrl) {
        this.sdkRtcUrl = sdkRtcUrl;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    public String getPmi() {
        return pmi;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH323AccessIp() {
        return h323AccessIp;
    }

    public void setH323AccessIp(String h323AccessIp) {
        this.h323AccessIp = h323AccessIp;
    }

    public String getH323AccessPort() {
        return h323AccessPort;
    }

    public void setH323AccessPort(String h323AccessPort) {
        this.h323AccessPort = h323AccessPort;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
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

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    public long getInitiator() {
        return initiator;
    }

    public void setInitiator(long initiator) {
        this.initiator = initiator;
    }

    public String getZoomPassword() {
        return zoomPassword;
    }

    public void setZoomPassword(String zoomPassword) {
        this.zoomPassword = zoomPassword;
    }

    public String getZoomPasswordEncrypt() {
        return zoomPasswordEncrypt;
    }

    public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
        this.zoomPasswordEncrypt = zoomPasswordEncrypt;
    }

    public String getZoomEmail() {
        return zoomEmail;
    }

    public void setZoomEmail(String zoomEmail) {
        this.zoomEmail = zoomEmail;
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

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getMaxPersonCount() {
        return maxPersonCount;
    }

    public void setMaxPersonCount(int maxPersonCount) {
        this.maxPersonCount = maxPersonCount;
    }

    public String getFxRtcInfo() {
        return fxRtcInfo;
    }

    public void setFxRtcInfo(String fxRtcInfo) {
        this.fxRtcInfo = fxRtcInfo;
    }

    public List<String> getFxUrl() {
        return fxUrl;
    }

    public void setFxUrl(List<String> fxUrl) {
        this.fxUrl = fxUrl;
    }

    public String getCollaborationUrl() {
        return collaborationUrl;
    }

    public void setCollaborationUrl(String collaborationUrl) {
        this.collaborationUrl = collaborationUrl;
    }

    public String getUseH323Window() {
        return useH323Window;
    }

    public void setUseH323Window(String useH323Window) {
        this.useH323Window = useH323Window;
    }

    /**
     * An ordinary field despite sitting after the accessors; it stays null until setFreeTime is
     * called, so readers check it before calling its getters.
     */
    private FreeTimeBean freeTime;

    public FreeTimeBean getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(FreeTimeBean freeTime) {
        this.freeTime = freeTime;
    }

    /**
     * Static nested, so an instance needs no enclosing CreateMeetingInfoBean and can be built and
     * filled on its own.
     */
    public static class FreeTimeBean {
        /**
         * Both times are strings stored exactly as given.
         */
        private String overTime;
        private String remindTime;

        public String getOverTime() {
            return overTime;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }
    }
}
