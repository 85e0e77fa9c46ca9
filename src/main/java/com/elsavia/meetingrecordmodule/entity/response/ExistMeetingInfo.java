/*
 * Describes whether a meeting already exists, together with its connection details, using nested
 * plain beans with getters and setters. isSameMeeting checks a caller's meeting number and
 * password against the nested MeetingInfoBean. MeetingInfoBean.getPassword reads its password
 * through AesCrypto.decrypt and falls back to the stored text when that text is empty or
 * decryption fails. MasterZoomInfoBean, nested inside MeetingInfoBean, only carries values.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.helper.AesCrypto;

public class ExistMeetingInfo extends BaseL1Entity {

    private MeetingInfoBean meetingInfo;
    /**
     * This class and MeetingInfoBean each keep their own isExist flag; they are set separately and
     * nothing here keeps them equal.
     */
    private boolean isExist;

    public MeetingInfoBean getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingInfoBean meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    /**
     * meetingInfo, meetingId and password must be non-null, or a NullPointerException is thrown.
     * The meeting number is compared as decimal text, so onShowMeetingId 123456789 matches only
     * "123456789", not a value with leading zeros or spaces. The password is compared against the
     * stored field directly rather than through getPassword, so it must match the undecrypted
     * text; a null stored password becomes the text "null" through String.valueOf.
     */
    public boolean isSameMeeting(String meetingId, String password) {
        return meetingId.equals(String.valueOf(meetingInfo.onShowMeetingId)) && password.equals(String.valueOf(meetingInfo.password));
    }

    /**
     * isSameMeeting can read this class's private fields directly because the class is nested
     * inside ExistMeetingInfo.
     */
    public static class MeetingInfoBean {
        private String meeting_node_url;
        /**
         * deviceIdForApp, onShowMeetingId and connectMeetingId are long and hold 0 until set, so
         * an unset onShowMeetingId compares as "0" in isSameMeeting.
         */
        private long deviceIdForApp;
        private long onShowMeetingId;
        private MasterZoomInfoBean masterZoomInfo;
        private String pmi;
        private boolean isExist;
        private long connectMeetingId;
        private String token;
        private String meetingLimitTime;
        private String zoomMeetingPassword;
        /**
         * zoomMeetingPassword and the passwords in MasterZoomInfoBean are returned exactly as set;
         * only this field goes through decryption in its getter.
         */
        private String password;
        private int feeType;
        private String startTime;
        private String meetingRemindTime;
        private String joinUrl;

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
         * 返回解密后的密码，解密失败时返回原值
         */
        public String getPassword() {
            // Null or empty text is returned as is. Otherwise every call decrypts again, and on
            // any exception the stack trace is printed and the stored text comes back, so a failed
            // decryption looks like an ordinary value.
            if (TextUtils.isEmpty(password)) {
                return password;
            }
            try {
                return AesCrypto.decrypt(this.password);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
         * zoomPasswordEncrypt and zoomPassword are stored and returned independently; nothing here
         * converts one into the other.
         */
        public static class MasterZoomInfoBean {
            private String zoomPasswordEncrypt;
            private String zoomEmail;
            private String zoomPassword;
            private long initiator;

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
        }
    }
}
