/*
 * Serializable answer to whether a meeting exists: an outer exist flag, a role name and, when
 * present, a MeetingInfoBean with the meeting's IDs, times, URLs, passwords, token and fee type.
 * That bean nests a MasterZoomInfoBean holding an initiator ID and Zoom account email and password
 * fields. The outer and inner exist flags are separate fields that no code here keeps in step, so
 * callers must choose which one to read.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class ExistMeetingBean extends BaseEntity {
    /**
     * Read through getIsExist, a get-prefixed name, so JavaBeans tools see a property isExist
     * rather than the exist property a boolean is-getter would give.
     */
    private boolean isExist;
    /**
     * Null until set, so every nested read must check it first.
     */
    private MeetingInfoBean meetingInfo;
    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public MeetingInfoBean getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingInfoBean meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public boolean getIsExist() {
        return isExist;
    }

    public void setIsExist(boolean exist) {
        isExist = exist;
    }

    /**
     * Static nested type; unlike the outer class it does not extend BaseEntity.
     */
    public static class MeetingInfoBean {

        private boolean isExist;

        /**
         * isExist() and isIsExist() both read this same field, and setExist and setIsExist both
         * write it, so the flag is reachable as both the exist and isExist properties.
         */
        public boolean isExist() {
            return isExist;
        }

        public void setExist(boolean exist) {
            isExist = exist;
        }

        private String password;
        /**
         * onShowMeetingId is an int while connectMeetingId is a long, so the two IDs have
         * different ranges; both default to 0.
         */
        private int onShowMeetingId;
        private int feeType;
        /**
         * password and zoomMeetingPassword are stored independently; neither setter touches the
         * other.
         */
        private String zoomMeetingPassword;
        private String token;
        private String pmi;
        private long connectMeetingId;
        private String meeting_node_url;
        /**
         * A long that defaults to 0 until set.
         */
        private long deviceIdForApp;
        /**
         * Null until set; it is the only path to the initiator and Zoom account fields.
         */
        private MasterZoomInfoBean masterZoomInfo;
        private String startTime;
        private String joinUrl;
        /**
         * startTime, meetingLimitTime and meetingRemindTime are unparsed Strings kept exactly as
         * given.
         */
        private String meetingLimitTime;
        private String title;
        private String meetingRemindTime;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        public String getMeeting_node_url() {
            return meeting_node_url;
        }

        public void setMeeting_node_url(String meeting_node_url) {
            this.meeting_node_url = meeting_node_url;
        }


        public String getMeetingLimitTime() {
            return meetingLimitTime;
        }

        public void setMeetingLimitTime(String meetingLimitTime) {
            this.meetingLimitTime = meetingLimitTime;
        }

        public int getOnShowMeetingId() {
            return onShowMeetingId;
        }

        public void setOnShowMeetingId(int onShowMeetingId) {
            this.onShowMeetingId = onShowMeetingId;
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

        public long getDeviceIdForApp() {
            return deviceIdForApp;
        }

        public void setDeviceIdForApp(long deviceIdForApp) {
            this.deviceIdForApp = deviceIdForApp;
        }

        public MasterZoomInfoBean getMasterZoomInfo() {
            return masterZoomInfo;
        }

        public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
            this.masterZoomInfo = masterZoomInfo;
        }

        public boolean isIsExist() {
            return isExist;
        }

        public void setIsExist(boolean isExist) {
            this.isExist = isExist;
        }

        /**
         * Static nested record of an initiator ID and three Zoom account strings: email,
         * zoomPassword and a separate zoomPasswordEncrypt.
         */
        public static class MasterZoomInfoBean {

            private String zoomEmail;
            /**
             * zoomPassword and zoomPasswordEncrypt are independent fields; setting one leaves the
             * other unchanged.
             */
            private String zoomPassword;
            private String zoomPasswordEncrypt;
            private long initiator;

            public long getInitiator() {
                return initiator;
            }

            public void setInitiator(long initiator) {
                this.initiator = initiator;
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

            public String getZoomPasswordEncrypt() {
                return zoomPasswordEncrypt;
            }

            public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
                this.zoomPasswordEncrypt = zoomPasswordEncrypt;
            }
        }
    }
}
