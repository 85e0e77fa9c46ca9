/*
 * Carries the data returned for joining a meeting: start time, join URL, meeting and connection
 * ids, token, limits, fee type and nested info for a master account. Almost every accessor reads
 * or writes its field directly. The one exception is getPassword, which decrypts the stored
 * password through AesCrypto on each call. setPassword stores its argument unchanged, so the value
 * passed to it is what getPassword later tries to decrypt.
 */
package com.elsavia.basemodule.bean;

import android.text.TextUtils;

import com.elsavia.basemodule.base.BaseBean;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;

public class JoinMeetingEntity extends BaseBean {
    private String startTime;
    private String joinUrl;
    private String zoomEmail;
    private String zoomPassword;
    private String onShowMeetingId;
    private String password;
    private String meeting_node_url;
    private String connectMeetingId;
    private String pmi;
    private String token;
    private String deviceIdForApp;
    private String zoomMeetingPassword;
    private String meetingLimitTime;
    /**
     * A primitive int, so it reads 0 when the field was never set; the meaning of each value is
     * not defined in this class.
     */
    private int feeType;
    /**
     * Null until set; the getter and setter pass the same object reference, so changes made
     * through it are seen by every holder of this entity.
     */
    private MasterZoomInfoBean masterZoomInfo;
    /**
     * Defaults to false; the accessors use the IsExist spelling rather than the usual
     * isExist/setExist pair.
     */
    private boolean isExist;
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

    public String getOnShowMeetingId() {
        return onShowMeetingId;
    }

    public void setOnShowMeetingId(String onShowMeetingId) {
        this.onShowMeetingId = onShowMeetingId;
    }

    /**
     * Null or "" is returned as-is, because TextUtils.isEmpty is true for both and decryption is
     * skipped. Any other value is decrypted on every call, and the result is not cached.
     */
    public String getPassword() {
        if (TextUtils.isEmpty(password))
            return password;
        try {
            // If decrypt throws, the stack trace is printed and the stored text falls through to
            // the final return. A caller therefore cannot tell a failed decryption from a
            // successful one by the result alone.
            return AesCrypto.decrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Stores the argument without encrypting it. If a decrypted value from getPassword is set
     * back, the next read passes it through decrypt again.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getMeeting_node_url() {
        return meeting_node_url;
    }

    public void setMeeting_node_url(String meeting_node_url) {
        this.meeting_node_url = meeting_node_url;
    }

    public String getConnectMeetingId() {
        return connectMeetingId;
    }

    public void setConnectMeetingId(String connectMeetingId) {
        this.connectMeetingId = connectMeetingId;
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

    public String getDeviceIdForApp() {
        return deviceIdForApp;
    }

    public void setDeviceIdForApp(String deviceIdForApp) {
        this.deviceIdForApp = deviceIdForApp;
    }

    public String getZoomMeetingPassword() {
        return zoomMeetingPassword;
    }

    public void setZoomMeetingPassword(String zoomMeetingPassword) {
        this.zoomMeetingPassword = zoomMeetingPassword;
    }

    public String getMeetingLimitTime() {
        return meetingLimitTime;
    }

    public void setMeetingLimitTime(String meetingLimitTime) {
        this.meetingLimitTime = meetingLimitTime;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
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

    public String getMeetingRemindTime() {
        return meetingRemindTime;
    }

    public void setMeetingRemindTime(String meetingRemindTime) {
        this.meetingRemindTime = meetingRemindTime;
    }

    /**
     * Plain holder for the master account details. It keeps zoomPassword and zoomPasswordEncrypt
     * as two separate fields that nothing here keeps in step, and unlike the outer getPassword,
     * neither getter decrypts.
     */
    public static class MasterZoomInfoBean {
        /**
         * A long that defaults to 0 when absent.
         */
        private long initiator;
        private String zoomEmail;
        private String zoomPasswordEncrypt;
        private String zoomPassword;

        public String getZoomEmail() {
            return zoomEmail;
        }

        public long getInitiator() {
            return initiator;
        }

        public void setInitiator(long initiator) {
            this.initiator = initiator;
        }

        public void setZoomEmail(String zoomEmail) {
            this.zoomEmail = zoomEmail;
        }

        public String getZoomPasswordEncrypt() {
            return zoomPasswordEncrypt;
        }

        public void setZoomPasswordEncrypt(String zoomPasswordEncrypt) {
            this.zoomPasswordEncrypt = zoomPasswordEncrypt;
        }

        public String getZoomPassword() {
            return zoomPassword;
        }

        public void setZoomPassword(String zoomPassword) {
            this.zoomPassword = zoomPassword;
        }
    }
}
