/*
 * Describes an invited user with ids, a call status, names, an org name, a role and a drawable
 * resource id, and implements Parcelable so instances can be passed between Android components.
 * writeToParcel and the Parcel constructor handle five fields in the same order. resId and role
 * are not written, so a copy rebuilt from a parcel has both at 0, and getResId then returns the
 * default drawable.
 */
package com.elsavia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsavia.common.R;

public class InvitedUserEntity implements Parcelable {

    private long aid;
    private int callStatus;
    private String userName;
    private String userId;
    private String orgName;
    private int resId;
    private int role;


    /**
     * Leaves every field at its default; needed because the only other constructor takes a Parcel.
     */
    public InvitedUserEntity() {
    }

    public long getAid() {
        return aid;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getResId() {
        // A resId of 0 means unset, and the getter substitutes a default drawable from R; a fresh
        // instance returns that default, while after setResId(5) it returns 5.
        if (resId == 0) {
            return R.drawable.ifly_shape_bg_header_0;
        }
        return resId;
    }

    public int getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a long, an int, then three strings; the Parcel constructor must read in exactly
        // this order or values land in the wrong fields.
        dest.writeLong(this.aid);
        dest.writeInt(this.callStatus);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.orgName);
    }

    /**
     * Reads in the order writeToParcel wrote; role and resId keep their default 0.
     */
    public InvitedUserEntity(Parcel in) {
        this.aid = in.readLong();
        this.callStatus = in.readInt();
        this.userName = in.readString();
        this.userId = in.readString();
        this.orgName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
     * delegates to the Parcel constructor and newArray allocates an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<InvitedUserEntity> CREATOR = new Parcelable.Creator<InvitedUserEntity>() {
        @Override
        public InvitedUserEntity createFromParcel(Parcel source) {
            return new InvitedUserEntity(source);
        }

        @Override
        public InvitedUserEntity[] newArray(int size) {
            return new InvitedUserEntity[size];
        }
    };
}
