/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose 2.x line is not served by the
 * registry (only the incompatible 3.x is). Only the members the app calls.
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked file. checked is a free flag the app uses to mark a file as uploaded.
 */
public class LocalMedia implements Parcelable {
    /**
     * Keeps only eleven of the fields of PictureSelector 2.x's LocalMedia, which also carries
     * width, height, size and more, so the parcel written below is not laid out as the library's
     * class reads one, and the library's parcels are not laid out as this class reads them.
     */
    private long id;
    private String path;
    private String mimeType;
    private long duration;
    private boolean checked;
    private String androidQToPath;
    private boolean cut;
    private String cutPath;
    private boolean compressed;
    private String compressPath;
    private int chooseModel;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        mimeType = in.readString();
        duration = in.readLong();
        checked = in.readByte() != 0;
        androidQToPath = in.readString();
        cut = in.readByte() != 0;
        cutPath = in.readString();
        compressed = in.readByte() != 0;
        compressPath = in.readString();
        chooseModel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(androidQToPath);
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeString(cutPath);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(compressPath);
        dest.writeInt(chooseModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getAndroidQToPath() { return androidQToPath; }
    public boolean isCut() { return cut; }
    public String getCutPath() { return cutPath; }
    public boolean isCompressed() { return compressed; }
    public String getCompressPath() { return compressPath; }
    public int getChooseModel() { return chooseModel; }
}
