/*
 * Parcelable holder for localPmi, password, userName, meetingId and an isHost flag, used to pass
 * these values between Android components. writeToParcel and the Parcel constructor must agree on
 * the order: four strings, then one byte for isHost. CREATOR rebuilds instances through that
 * constructor. The meetingId getter and setter log each read and write through Logger under the
 * class tag.
 */
package com.elsavia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavia.basemodule.log.Logger;

public class AbnormalExitBean implements Parcelable {
    private static final String TAG = "AbnormalExitBean";
    private String localPmi;
    private String password;
    private String userName;
    private boolean isHost;
    private String meetingId;

    /**
     * Reads values in exactly the order writeToParcel writes them: localPmi, password, userName,
     * meetingId, then the host byte. Reordering either side shifts every value into the wrong
     * field.
     */
    public AbnormalExitBean(Parcel in) {
        localPmi = in.readString();
        password = in.readString();
        userName = in.readString();
        meetingId = in.readString();
        // Any nonzero byte reads as true, and the writer only ever emits 1 or 0.
        isHost = in.readByte() != 0;
    }

    /**
     * Used by Parcel and Bundle to recreate instances. newArray lets typed arrays of this class be
     * unparcelled.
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

    public String getLocalPmi() {
        return localPmi;
    }

    public void setLocalPmi(String localPmi) {
        this.localPmi = localPmi;
    }

    public String getMeetingId() {
        Logger.d(TAG,"getMeetingId " + meetingId);
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        Logger.d(TAG,"setMeetingId "+meetingId);
        this.meetingId = meetingId;
    }

    public AbnormalExitBean() {

    }

    /**
     * Leaves meetingId null; it has to be set separately through setMeetingId.
     */
    public AbnormalExitBean(String localPmi, String password, String userName, boolean isHost) {
        this.localPmi = localPmi;
        this.password = password;
        this.userName = userName;
        this.isHost = isHost;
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPmi);
        dest.writeString(password);
        dest.writeString(userName);
        dest.writeString(meetingId);
        // The boolean travels as a byte, 1 for host and 0 otherwise, matching the nonzero test in
        // the Parcel constructor.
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
