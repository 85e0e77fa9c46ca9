/*
 * Carries the two quota numbers and the flag, and flattens them into a Parcel and back so the
 * object can travel in a Bundle or an Intent.
 */
package com.elsavia.personalmodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Transcription quota: time available (personal and enterprise) and the no-limit flag.
 * Parcelable so the personal page can cache it.
 */
public class MeetingTransBean implements Parcelable {
    private long available;
    private long enterpriseAvailable;
    private boolean noLimitTrans;

    public MeetingTransBean() {
    }

    protected MeetingTransBean(Parcel in) {
        // Reads in the order writeToParcel writes, both longs and then the byte; changing one side
        // without the other mixes up the fields.
        available = in.readLong();
        enterpriseAvailable = in.readLong();
        noLimitTrans = in.readByte() != 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild single objects and arrays.
     */
    public static final Creator<MeetingTransBean> CREATOR = new Creator<MeetingTransBean>() {
        @Override
        public MeetingTransBean createFromParcel(Parcel in) {
            return new MeetingTransBean(in);
        }

        @Override
        public MeetingTransBean[] newArray(int size) {
            return new MeetingTransBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(available);
        dest.writeLong(enterpriseAvailable);
        // The boolean goes as one byte, 1 or 0, and is read back as true for any nonzero value.
        dest.writeByte((byte) (noLimitTrans ? 1 : 0));
    }

    public long getAvailable() {
        return available;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public long getEnterpriseAvailable() {
        return enterpriseAvailable;
    }

    public void setEnterpriseAvailable(long enterpriseAvailable) {
        this.enterpriseAvailable = enterpriseAvailable;
    }

    public boolean isNoLimitTrans() {
        return noLimitTrans;
    }

    public void setNoLimitTrans(boolean noLimitTrans) {
        this.noLimitTrans = noLimitTrans;
    }
}
