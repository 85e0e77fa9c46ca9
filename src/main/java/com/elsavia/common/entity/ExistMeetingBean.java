/*
 * Carries an existence flag, a role name and a nested record of meeting details, which itself
 * nests a record of initiator credentials, so readers walk from ExistMeetingBean to
 * MeetingInfoBean to MasterZoomInfoBean. All accessors are plain field reads and writes with no
 * validation. The outer and the middle class each hold their own isExist flag; nothing links them,
 * so setting one leaves the other unchanged.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class ExistMeetingBean implements Serializable {

    /**
     * Its accessors are named getIsExist and setIsExist, so bean introspection sees a property
     * called isExist rather than exist; false until set.
     */
    private boolean isExist;
    /**
     * Null until set, so callers must check it before reading nested fields.
     */
    private MeetingInfoBean meetingInfo;
    private String roleName;

    public boolean getIsExist() {
        return isExist;
    }

    public MeetingInfoBean getMeetingInfo() {
        return meetingInfo;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public void setMeetingInfo(MeetingInfoBean meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Static nested, so it can be created and filled without an outer instance.
     */
    public static class MeetingInfoBean {

        /**
         * A long id defaulting to 0; nothing ties it to onShowMeetingId, which is a separate
         * field.
         */
        private long connectMeetingId;
        private String meeting_node_url;
        private String pmi;
        private String joinUrl;
        /**
         * Start, limit and remind times are strings passed through unparsed.
         */
        private String startTime;
        private String password;
        private String title;
        private String token;
        private String zoomMeetingPassword;
        private long deviceIdForApp;
        private int feeType;
        /**
         * Null until set; getMasterZoomInfo returns it as is.
         */
        private MasterZoomInfoBean masterZoomInfo;
        private String meetingLimitTime;
        private String meetingRemindTime;
        /**
         * An int, unlike the long connectMeetingId, so it cannot hold values above
         * Integer.MAX_VALUE.
         */
        private int onShowMeetingId;
        /**
         * Reached by two accessor pairs, isExist with setExist and isIsExist with setIsExist; both
         * pairs read and write this one field, so a value set through either setter comes back
         * from either getter.
         */
        private boolean isExist;

        public long getConnectMeetingId() {
            return connectMeetingId;
        }

        public String getMeeting_node_url() {
            return meeting_node_url;
        }

        public String getPmi() {
            return pmi;
        }

        public String getJoinUrl() {
            return joinUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getPassword() {
            return password;
        }

        public String getTitle() {
            return title;
        }

        public String getToken() {
            return token;
        }

        public String getZoomMeetingPassword() {
            return zoomMeetingPassword;
        }

        public long getDeviceIdForApp() {
            return deviceIdForApp;
        }

        public int getFeeType() {
            return feeType;
        }

        public MasterZoomInfoBean getMasterZoomInfo() {
            return masterZoomInfo;
        }

        public String getMeetingLimitTime() {
            return meetingLimitTime;
        }

        public String getMeetingRemindTime() {
            return meetingRemindTime;
        }

        public int getOnShowMeetingId() {
            return onShowMeetingId;
        }

        public boolean isExist() {
            return isExist;
        }

        public void setConnectMeetingId(long connectMeetingId) {
            this.connectMeetingId = connectMeetingId;
        }

        public void setMeeting_node_url(String meeting_node_url) {
            this.meeting_node_url = meeting_node_url;
        }

        public void setPmi(String pmi) {
            this.pmi = pmi;
        }

        public void setJoinUrl(String joinUrl) {
            this.joinUrl = joinUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setZoomMeetingPassword(String zoomMeetingPassword) {
            this.zoomMeetingPassword = zoomMeetingPassword;
        }

        public void setDeviceIdForApp(long deviceIdForApp) {
            this.deviceIdForApp = deviceIdForApp;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public void setMasterZoomInfo(MasterZoomInfoBean masterZoomInfo) {
            this.masterZoomInfo = masterZoomInfo;
        }

        public void setMeetingLimitTime(String meetingLimitTime) {
            this.meetingLimitTime = meetingLimitTime;
        }

        public void setMeetingRemindTime(String meetingRemindTime) {
            this.meetingRemindTime = meetingRemindTime;
        }

        public void setOnShowMeetingId(int onShowMeetingId) {
            this.onShowMeetingId = onShowMeetingId;
        }

        /**
         * Writes the same field as setIsExist below.
         */
        public void setExist(boolean exist) {
            isExist = exist;
        }
        /**
         * Returns the same field as isExist above.
         */
        public boolean isIsExist() {
            return isExist;
        }

        public void setIsExist(boolean isExist) {
            this.isExist = isExist;
        }
        /**
         * Static nested within MeetingInfoBean; holds an email, two password strings and a long
         * initiator id, each stored and returned unchanged.
         */
        public static class MasterZoomInfoBean {

            private String zoomEmail;
            private String zoomPasswordEncrypt;
            /**
             * Independent of zoomPasswordEncrypt; neither value is computed from the other here.
             */
            private String zoomPassword;
            private long initiator;

            public String getZoomEmail() {
                return zoomEmail;
            }

            public String getZoomPasswordEncrypt() {
                return zoomPasswordEncrypt;
            }

            public String getZoomPassword() {
                return zoomPassword;
            }

            public void setZoomEmail(String zoomEmail) {
                this.zoomEmail = zoomEmail;
            }

            public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
                this.zoomPasswordEncrypt = zoomPasswordEncrypt;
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
        }
    }
}
