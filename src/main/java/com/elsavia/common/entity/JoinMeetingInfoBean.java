/*
 * Holds the data returned when another participant joins a meeting. It carries device and meeting
 * ids, access passwords, several join addresses (join URL, H.323 ip and port, RTC and node URLs),
 * duration limits and waiting-room flags. It also holds two nested holders for host account data
 * and time reminders. Every method is a plain getter or setter over one field with no checks or
 * derived values, so readers get exactly what was last set. The nested objects are reached only
 * through the masterZoomInfo and freeTime fields, which stay null until set.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 其他人加入会议返回的json对象
 */
public class JoinMeetingInfoBean implements Serializable {

    /**
     * Primitive id that reads 0 when never set, so 0 cannot be told apart from an absent value;
     * connectMeetingId and onShowMeetingId behave the same.
     */
    private long deviceIdForApp; //设备id
    private long connectMeetingId; //视频会议id
    private String password; //旧的访问密码
    /**
     * The accessors are getIsExist and setIsExist rather than isExist(), so under JavaBeans naming
     * the property is called isExist; renaming them changes that property name.
     */
    private boolean isExist; //设备是否存在
    private String joinUrl; // 新的zoom地址,可唤醒本地zoom
    private String title; //zoom原生接口,会议标题
    private MasterZoomInfoBean masterZoomInfo; //zoom原生接口，主持人信息
    private String zoomMeetingPassword; //zoom 会议密码
    /**
     * Plain int with no bound enforced here; it reads 0 when unset.
     */
    private int maxPersonCount; //最大连接人数
    /**
     * Address and port are both kept as Strings, so this class neither parses the port nor checks
     * its range.
     */
    private String h323AccessIp;
    private String h323AccessPort;
    private String pmi;//zoom会议号
    private String fxRtcInfo;
    private String token;
    /**
     * This is a String here, while MeetinginfoEntity and MeetingStartInfo keep startTime as a
     * long, so values cannot be passed between them without conversion.
     */
    private String startTime;
    private String areaCode ;
    /**
     * waitingRoom and joinWaitingRoom carry the same comment but are separate fields with separate
     * accessors; setting one never changes the other.
     */
    private boolean waitingRoom ;//开启等候室后，加入会议时，是否需要等待主持人审核
    /**
     * Int code whose values are not interpreted in this class; 0 when unset.
     */
    private int feeType;
    /**
     * The underscore name carries into its accessors, getMeeting_node_url and setMeeting_node_url.
     */
    private String meeting_node_url;
    private String meetingRemindTime;//云视讯会议剩余时长提醒
    /**
     * setFxUrl keeps the list it is given and getFxUrl returns that same list, so changes made
     * through either reference show in both; null until set.
     */
    private List<String> fxUrl;//发信地址
    private long onShowMeetingId;//企业会议id
    private FreeTimeBean freeTime;//会议时长提醒
    private String meetingLimitTime;//会议时长限制
    private String sdkAppId;
    /**
     * Held as a String, so callers compare text rather than a boolean; a null value (never set)
     * matches neither of the listed values.
     */
    private String useH323Window;//zoom备用Window,  true-开启, false-不开启
    private String sdkRtcUrl;// Rtc 加入地址
    private boolean joinWaitingRoom;//开启等候室后，加入会议时，是否需要等待主持人审核

    public String getAreaCode() {
        return areaCode;
    }

    public long getConnectMeetingId() {
        return connectMeetingId;
    }

    public long getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public int getFeeType() {
        return feeType;
    }

    public FreeTimeBean getFreeTime() {
        return freeTime;
    }

    public String getFxRtcInfo() {
        return fxRtcInfo;
    }

    public List<String> getFxUrl() {
        return fxUrl;
    }

    public String getH323AccessIp() {
        return h323AccessIp;
    }

    public String getH323AccessPort() {
        return h323AccessPort;
    }

    public boolean getIsExist() {
        return isExist;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public MasterZoomInfoBean getMasterZoomInfo() {
        return masterZoomInfo;
    }

    public int getMaxPersonCount() {
        return maxPersonCount;
    }

    public String getMeetingLimitTime() {
        return meetingLimitTime;
    }

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public long getOnShowMeetingId() {
        return onShowMeetingId;
    }

    public String getPassword() {
        return password;
    }

    public String getPmi() {
        return pmi;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public String getSdkRtcUrl() {
        return sdkRtcUrl;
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

    public String getUseH323Window() {
        return useH323Window;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public boolean isJoinWaitingRoom() {
        return joinWaitingRoom;
    }

    public boolean isWaitingRoom() {
        return waitingRoom;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setConnectMeetingId(long connectMeetingId) {
        this.connectMeetingId = connectMeetingId;
    }

    public void setDeviceIdForApp(long deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public void setFreeTime(FreeTimeBean freeTime) {
        this.freeTime = freeTime;
    }

    public void setFxRtcInfo(String fxRtcInfo) {
        this.fxRtcInfo = fxRtcInfo;
    }

    public void setFxUrl(List<String> fxUrl) {
        this.fxUrl = fxUrl;
    }

    public void setH323AccessIp(String h323AccessIp) {
        this.h323AccessIp = h323AccessIp;
    }

    public void setH323AccessPort(String h323AccessPort) {
        this.h323AccessPort = h323AccessPort;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setJoinWaitingRoom(boolean joinWaitingRoom) {
        this.joinWaitingRoom = joinWaitingRoom;
    }

    public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
        this.masterZoomInfo = masterZoomInfo;
    }

    public void setMaxPersonCount(int maxPersonCount) {
        this.maxPersonCount = maxPersonCount;
    }

    public void setMeetingLimitTime(String meetingLimitTime) {
        this.meetingLimitTime = meetingLimitTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public void setOnShowMeetingId(long onShowMeetingId) {
        this.onShowMeetingId = onShowMeetingId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPmi(String pmi) {
        this.pmi = pmi;
    }

    public void setSdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public void setSdkRtcUrl(String sdkRtcUrl) {
        this.sdkRtcUrl = sdkRtcUrl;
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

    public void setUseH323Window(String useH323Window) {
        this.useH323Window = useH323Window;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    /**
     * Prints only part of the fields, in its own order; h323AccessIp, fxUrl, sdkAppId, waitingRoom
     * and others are left out. The nested objects print through Object's default toString, since
     * neither nested class overrides it.
     */
    @Override
    public String toString() {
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

    /**
     * Static nested class, so it can be created without an outer instance and attached through
     * setMasterZoomInfo.
     */
    public static class MasterZoomInfoBean {

        private String zoomEmail;
        private String zoomPassword;
        /**
         * A long here, while MeetinginfoEntity keeps its initiator as a String; it reads 0 when
         * unset.
         */
        private long initiator;
        /**
         * Kept apart from zoomPassword; setting one never derives or clears the other.
         */
        private String zoomPasswordEncrypt;

        public long getInitiator() {
            return initiator;
        }

        public String getZoomEmail() {
            return zoomEmail;
        }

        public String getZoomPassword() {
            return zoomPassword;
        }

        public String getZoomPasswordEncrypt() {
            return zoomPasswordEncrypt;
        }

        public void setInitiator(long initiator) {
            this.initiator = initiator;
        }

        public void setZoomEmail(String zoomEmail) {
            this.zoomEmail = zoomEmail;
        }

        public void setZoomPassword(String zoomPassword) {
            this.zoomPassword = zoomPassword;
        }

        public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
            this.zoomPasswordEncrypt = zoomPasswordEncrypt;
        }
    }

    /**
     * Two Strings with no parsing or unit handling; the labels in the comment below are left
     * blank, and the holder is reached only through freeTime.
     */
    public static class FreeTimeBean {
        /**
         * remindTime :
         * overTime :
         */

        private String remindTime;
        private String overTime;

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
