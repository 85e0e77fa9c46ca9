/*
 * Holds a meeting's information: name, numeric id, host flag, password settings, links and a list
 * of attendees. All properties have plain accessors except the password, which is decrypted on
 * each read through AesCrypto.decrypt and falls back to the stored text. AttendeesBean is a plain
 * holder for one attendee.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import android.text.TextUtils;

import com.elsavia.cloudmeetingsdk.helper.AesCrypto;

import java.util.List;

/**
 * Meeting info response. It extends the BaseEntity from com.elsavia.cloudmeetingsdk.entity, named
 * here in full.
 */
public class MeetingInfoEntity extends com.elsavia.cloudmeetingsdk.entity.BaseEntity {

    private String meetingName;
    private boolean host;
    private long mid;
    /**
     * needPsw is an int flag kept as given; nothing here ties it to whether password is empty.
     */
    private int needPsw;
    private String password;
    private String key;
    private String deviceUrl;
    private String h5url;
    private List<AttendeesBean> attendees;

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getNeedPsw() {
        return needPsw;
    }

    public void setNeedPsw(int needPsw) {
        this.needPsw = needPsw;
    }

    /**
     * 返回解密后的密码，解密失败时返回原值
     */
    public String getPassword() {
        // Null or empty text is returned at once without decrypting. Otherwise a new decryption
        // runs on every call, and any exception is printed and swallowed so the stored text is
        // returned; a caller cannot tell that apart from a decrypted value.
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

    /**
     * attendees is null until set, and the getter returns the held list itself, so changes made
     * through it show up here.
     */
    public List<AttendeesBean> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<AttendeesBean> attendees) {
        this.attendees = attendees;
    }

    public static class AttendeesBean {
        /**
         * aid, did and id are three separate text fields, each stored and returned independently.
         */
        private String aid;
        private String did;
        private String id;
        private String name;
        private boolean isInitiator;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIsInitiator() {
            return isInitiator;
        }

        public void setIsInitiator(boolean isInitiator) {
            this.isInitiator = isInitiator;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
