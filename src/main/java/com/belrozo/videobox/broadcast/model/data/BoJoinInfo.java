/*
 * Immutable record of a breakout-room join or leave that can travel as a Parcelable or through
 * Java serialization. The parcel holds three fields in a fixed order: the join flag as one byte,
 * the reason as an int, and the room name as a nullable string. The private Parcel constructor
 * reads them back in that order and passes them to the public constructor.
 */
package com.belrozo.videobox.broadcast.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Payload of the breakout-room broadcast: joining or leaving, the reason, and the room's name.
 */
public final class BoJoinInfo implements Parcelable, java.io.Serializable {
    private final boolean isJoin;
    private final int joinReason;
    @Nullable
    private final String boName;

    public BoJoinInfo(boolean isJoin, int joinReason, @Nullable String boName) {
        this.isJoin = isJoin;
        this.joinReason = joinReason;
        this.boName = boName;
    }

    private BoJoinInfo(Parcel in) {
        // Java evaluates arguments left to right, so these reads run byte, int, string, matching
        // writeToParcel; reordering either side scrambles the fields.
        this(in.readByte() != 0, in.readInt(), in.readString());
    }

    public boolean isJoin() {
        return isJoin;
    }

    public int getJoinReason() {
        return joinReason;
    }

    @Nullable
    public String getBoName() {
        return boName;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The boolean travels as a byte, 1 for joining and 0 for leaving; on reading, any nonzero
        // byte becomes true.
        dest.writeByte((byte) (isJoin ? 1 : 0));
        dest.writeInt(joinReason);
        dest.writeString(boName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoJoinInfo> CREATOR = new Creator<BoJoinInfo>() {
        @Override
        public BoJoinInfo createFromParcel(Parcel in) {
            return new BoJoinInfo(in);
        }

        @Override
        public BoJoinInfo[] newArray(int size) {
            return new BoJoinInfo[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "BoJoinInfo{isJoin=" + isJoin + ", joinReason=" + joinReason + ", boName=" + boName + '}';
    }
}
