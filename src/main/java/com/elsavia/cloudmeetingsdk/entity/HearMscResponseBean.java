/*
 * Parcelable record of one text item with its translation and language, sender IDs, type, offsets,
 * timing longs and a host flag. writeToParcel and the Parcel constructor, reached through CREATOR,
 * must handle the same fields in the same order, because a Parcel holds values by position and not
 * by name.
 */
package com.elsavia.cloudmeetingsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HearMscResponseBean implements Parcelable {
    public String sn;
    public String aid;
    public String did;
    public String fromNam;
    public String content;
    public String tranText;
    public String lang;
    public int type;
    public int replaceLength;
    public long start;
    public long end;
    public long zoomUserId;
    public long time = 0;
    public long startTime = 0;
    public int position;
    public int nextSegment;

    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * isHost is neither written nor read by the parcel methods, so a copy rebuilt through CREATOR
     * has it false whatever the source held.
     */
    public boolean isHost;

    public HearMscResponseBean() {
    }

    /**
     * Reads sn first and timestamp last, mirroring writeToParcel; adding or moving a field in only
     * one of the two shifts every later read, so values land in the wrong fields.
     */
    protected HearMscResponseBean(Parcel in) {
        sn = in.readString();
        aid = in.readString();
        did = in.readString();
        fromNam = in.readString();
        content = in.readString();
        tranText = in.readString();
        lang = in.readString();
        type = in.readInt();
        replaceLength = in.readInt();
        start = in.readLong();
        end = in.readLong();
        zoomUserId = in.readLong();
        time = in.readLong();
        startTime = in.readLong();
        position = in.readInt();
        nextSegment = in.readInt();
        timestamp = in.readLong();
    }

    public static final Creator<HearMscResponseBean> CREATOR = new Creator<HearMscResponseBean>() {
        @Override
        public HearMscResponseBean createFromParcel(Parcel in) {
            return new HearMscResponseBean(in);
        }

        @Override
        public HearMscResponseBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcelable array readers to
            // fill.
            return new HearMscResponseBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sn);
        dest.writeString(aid);
        dest.writeString(did);
        dest.writeString(fromNam);
        dest.writeString(content);
        dest.writeString(tranText);
        dest.writeString(lang);
        dest.writeInt(type);
        dest.writeInt(replaceLength);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(zoomUserId);
        dest.writeLong(time);
        dest.writeLong(startTime);
        dest.writeInt(position);
        dest.writeInt(nextSegment);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        // Lists every parcelled field except timestamp; isHost is also left out.
        return "HearMscResponseBean{" +
                "sn='" + sn + '\'' +
                ", aid='" + aid + '\'' +
                ", did='" + did + '\'' +
                ", fromNam='" + fromNam + '\'' +
                ", content='" + content + '\'' +
                ", tranText='" + tranText + '\'' +
                ", lang='" + lang + '\'' +
                ", type=" + type +
                ", replaceLength=" + replaceLength +
                ", start=" + start +
                ", end=" + end +
                ", zoomUserId=" + zoomUserId +
                ", time=" + time +
                ", startTime=" + startTime +
                ", position=" + position +
                ", nextSegment=" + nextSegment +
                '}';
    }
}
