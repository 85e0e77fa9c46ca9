/*
 * Holds one call entry in a single shape built from either of two server item types, and carries
 * it between Android components as a Parcelable. One constructor copies from an f item and marks
 * the entry as coming from the call log. The other copies from an o item, marks it incoming and
 * not from the call log, and leaves recording null. The Parcel constructor and writeToParcel must
 * keep the same field order. Both can-methods return true when no recording is attached.
 */
package com.belrozo.videobox.view.sip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.sip.server.CmmSIPAudioFileItemBean;
import com.belrozo.videobox.sip.server.CmmSIPRecordingItemBean;

public class PBXCallHistory implements Parcelable {
    @NonNull
    public String id;
    public long createTime;
    public boolean unread;
    public boolean incoming;
    @Nullable
    public CmmSIPAudioFileItemBean audioFile;
    @Nullable
    public String phoneNumber;
    public boolean fromCallLog;
    @Nullable
    public String displayName;
    @Nullable
    public String displayNumber;
    public boolean restricted;
    @Nullable
    public CmmSIPRecordingItemBean recording;

    public PBXCallHistory(@NonNull com.belrozo.videobox.sip.server.f item) {
        this.id = item.getId();
        this.fromCallLog = true;
        this.unread = item.YO();
        this.incoming = item.YH();
        this.createTime = item.getCreateTime();
        this.phoneNumber = item.YW();
        this.audioFile = item.YJ();
        this.displayNumber = item.getDisplayPhoneNumber();
        this.displayName = item.getDisplayName();
        this.restricted = item.isRestricted();
        this.recording = item.YX();
    }

    public PBXCallHistory(@NonNull com.belrozo.videobox.sip.server.o item) {
        this.id = item.getId();
        this.fromCallLog = false;
        this.unread = item.isUnread();
        this.incoming = true;
        this.createTime = item.getCreateTime();
        // Only the first element of the audio file list is kept, and a null or empty list leaves
        // audioFile null. The element is cast, so the list must hold CmmSIPAudioFileItemBean
        // instances.
        if (item.getAudioFileList() != null && item.getAudioFileList().size() > 0) {
            this.audioFile = (CmmSIPAudioFileItemBean) item.getAudioFileList().get(0);
        }
        this.phoneNumber = item.YW();
        this.displayNumber = item.getDisplayPhoneNumber();
        this.displayName = item.getDisplayName();
        this.restricted = item.isRestricted();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    protected PBXCallHistory(Parcel in) {
        id = in.readString();
        createTime = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        unread = in.readByte() != 0;
        incoming = in.readByte() != 0;
        audioFile = in.readParcelable(CmmSIPAudioFileItemBean.class.getClassLoader());
        phoneNumber = in.readString();
        fromCallLog = in.readByte() != 0;
        displayName = in.readString();
        displayNumber = in.readString();
        restricted = in.readByte() != 0;
        recording = in.readParcelable(CmmSIPRecordingItemBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(createTime);
        dest.writeByte((byte) (unread ? 1 : 0));
        dest.writeByte((byte) (incoming ? 1 : 0));
        dest.writeParcelable(audioFile, flags);
        dest.writeString(phoneNumber);
        dest.writeByte((byte) (fromCallLog ? 1 : 0));
        dest.writeString(displayName);
        dest.writeString(displayNumber);
        dest.writeByte((byte) (restricted ? 1 : 0));
        dest.writeParcelable(recording, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PBXCallHistory> CREATOR = new Creator<PBXCallHistory>() {
        @Override
        public PBXCallHistory createFromParcel(Parcel in) {
            return new PBXCallHistory(in);
        }

        @Override
        public PBXCallHistory[] newArray(int size) {
            return new PBXCallHistory[size];
        }
    };

    /**
     * With no recording attached, as for every entry built from an o item, this returns true;
     * otherwise it returns acG from the recording.
     */
    public boolean canPlayRecording() {
        return recording != null ? recording.acG() : true;
    }

    /**
     * Uses the same fallback as canPlayRecording: true without a recording, otherwise acH from the
     * recording.
     */
    public boolean canDownloadRecording() {
        return recording != null ? recording.acH() : true;
    }
}
