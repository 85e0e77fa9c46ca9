/*
 * Pairs a String of meeting details with an isExist flag, on top of whatever BaseL1Entity
 * supplies. The nested MeetingInfoBean models meeting details as typed fields, with account data
 * in MasterZoomInfoBean. The outer class holds no field of that type, so nothing here converts
 * between the String and the bean. Every member is a plain field with a getter and setter, and
 * nothing is checked or computed.
 */
package com.elsavia.meetingrecordmodule.entity.response;

public class ReJoinExistMeetingInfo extends BaseL1Entity {
    /**
     * Kept as raw text, not as a MeetingInfoBean; this class does no parsing of it.
     */
    private String meetingInfo;
    /**
     * A primitive boolean, so it reads false until setIsExist is called; an absent value and false
     * look the same.
     */
    private boolean isExist;

    public String getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(String meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    /**
     * Under JavaBeans naming this pair maps to a property called isExist, the same as the field
     * name. A getter named isExist() would instead give the property exist.
     */
    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    /**
     * Static, so instances can be made without an enclosing ReJoinExistMeetingInfo.
     */
    public static class MeetingInfoBean {

        /**
         * startTime, meetingLimitTime and meetingRemindTime are Strings stored as given; no date
         * parsing or format check happens here.
         */
        private String startTime;

        private String joinUrl;
        private String password;
        /**
         * meeting_node_url keeps snake_case unlike its neighbours, and its accessors follow it as
         * getMeeting_node_url. Any mapping based on field names uses the name exactly as written.
         */
        private String meeting_node_url;
        /**
         * The three long ids and feeType are primitives that read 0 when never set, so a real 0
         * cannot be told apart from a missing value.
         */
        private long deviceIdForApp;
        private long onShowMeetingId;
        private MasterZoomInfoBean masterZoomInfo;
        private String pmi;
        /**
         * Separate from the outer class's isExist; setting one leaves the other unchanged.
         */
        private boolean isExist;
        private long connectMeetingId;
        private String token;
        private String meetingLimitTime;
        private String zoomMeetingPassword;
        private int feeType;
        private String meetingRemindTime;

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

        public String getPmi() {
            return pmi;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public boolean isIsExist() {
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

        /**
         * Reached only through getMasterZoomInfo, which returns null until setMasterZoomInfo is
         * called.
         */
        public static class MasterZoomInfoBean {
            /**
             * initiator : 0
             * zoomEmail :
             * zoomPassword :
             * zoomPasswordEncrypt :
             */

            private long initiator;
            /**
             * zoomPassword and zoomPasswordEncrypt are independent fields; nothing here derives
             * one from the other or keeps them in step.
             */
            private String zoomEmail;
            private String zoomPassword;
            private String zoomPasswordEncrypt;

            public String getZoomEmail() {
                return zoomEmail;
            }

            public String getZoomPasswordEncrypt() {
                return zoomPasswordEncrypt;
            }

            public long getInitiator() {
                return initiator;
            }

            public void setInitiator(long initiator) {
                this.initiator = initiator;
            }

            public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
                this.zoomPasswordEncrypt = zoomPasswordEncrypt;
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
        }
    }
}
