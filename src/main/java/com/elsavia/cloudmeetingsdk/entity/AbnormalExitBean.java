/*
 * Holds a local PMI, password, user name, host flag and meeting id, and passes them between
 * Android components as a Parcelable. Values go in through the constructors or setters.
 * writeToParcel flattens them, and CREATOR rebuilds a bean through the Parcel constructor, which
 * must read the fields in the same order they were written.
 */
package com.elsavia.cloudmeetingsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavia.cloudmeetingsdk.helper.Logger;

public class AbnormalExitBean implements Parcelable {

    /**
     * The Parcelable contract requires this; the Android framework calls it to rebuild single
     * beans and arrays of beans from a Parcel.
     */
    public static final Creator<AbnormalExitBean> CREATOR = new Creator<AbnormalExitBean>() {
        @Override
        public AbnormalExitBean createFromParcel(Parcel in) {
            return new AbnormalExitBean(in);
        }

        @Override
        public AbnormalExitBean[] newArray(int size) {
            return new AbnormalExitBean[size];
        }
    };
    private static final String TAG = "AbnormalExitBean";
    private String localPmi;
    private String password;
    private String userName;
    private boolean isHost;
    private String meetingId;


    /**
     * Reads in exactly the order writeToParcel writes: four strings, then one byte for isHost.
     * Changing the order on one side only would swap values between fields.
     */
    protected AbnormalExitBean(Parcel in) {
        localPmi = in.readString();
        password = in.readString();
        userName = in.readString();
        meetingId = in.readString();
        // Any nonzero byte reads as true, so a written 1 comes back as true and 0 as false.
        isHost = in.readByte() != 0;
    }

    /**
     * This constructor does not set meetingId, so it stays null until setMeetingId is called.
     */
    public AbnormalExitBean(String localPmi, String password, String userName, boolean isHost) {
        this.localPmi = localPmi;
        this.password = password;
        this.userName = userName;
        this.isHost = isHost;
    }

    public AbnormalExitBean() {
    }

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * Each call logs the current value through Logger before returning it, even when it is null.
     */
    public String getMeetingId() {
        Logger.e(TAG, "getMeetingId " + meetingId);
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        Logger.e(TAG, "setMeetingId " + meetingId);
        this.meetingId = meetingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localPmi);
        dest.writeString(this.password);
        dest.writeString(this.userName);
        dest.writeString(this.meetingId);
        // isHost is written last as one byte, 1 for true and 0 for false, to match the Parcel
        // constructor, which reads it after meetingId.
        dest.writeByte((byte) (isHost ? 1 : 0));
    }

    @Override
    public String toString() {
        return "AbnormalExitBean{" +
                "localPmi='" + localPmi + '\'' +
                ", password='" + password + '\'' +
                ", userName='" + userName + '\'' +
                ", isHost=" + isHost +
                ", meetingId='" + meetingId + '\'' +
                '}';
    }
}
