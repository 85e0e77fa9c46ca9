/*
 * Permission response with a description, a return code and a nested BizBean holding an int
 * localPmi and a list of forbidden permission names, both Parcelable so they can pass between
 * Android components. Each class writes its fields in a fixed order in writeToParcel, and its
 * Parcel constructor reads them back in that same order. CREATOR is the static hook Android uses
 * to rebuild instances from a Parcel.
 */
package com.elsavia.meetingrecordmodule.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeetingPermissionEntity implements Parcelable {

    private String desc;
    private String retcode;
    private BizBean biz;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The accessors use the name RetCode while the field is spelled retcode.
     */
    public String getRetCode() {
        return retcode;
    }

    public void setRetCode(String retcode) {
        this.retcode = retcode;
    }

    public BizBean getBiz() {
        return biz;
    }

    public void setBiz(BizBean biz) {
        this.biz = biz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.retcode);
        // The write order here, desc, then retcode, then biz, must match the Parcel constructor;
        // swapping lines would read the strings into the wrong fields.
        dest.writeParcelable(this.biz, flags);
    }

    public MeetingPermissionEntity() {
    }

    protected MeetingPermissionEntity(Parcel in) {
        this.desc = in.readString();
        this.retcode = in.readString();
        // BizBean's class loader is passed so the nested Parcelable class can be found when
        // reading, and a null biz written earlier reads back as null.
        this.biz = in.readParcelable(BizBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MeetingPermissionEntity> CREATOR = new Parcelable.Creator<MeetingPermissionEntity>() {
        @Override
        public MeetingPermissionEntity createFromParcel(Parcel source) {
            return new MeetingPermissionEntity(source);
        }

        @Override
        public MeetingPermissionEntity[] newArray(int size) {
            return new MeetingPermissionEntity[size];
        }
    };

    /**
     * Nested payload with its own Parcel round trip, written and read as one unit by the outer
     * class.
     */
    public static class BizBean implements Parcelable {

        private int localPmi;
        private List<String> forbiddenPermission;

        public int getLocalPmi() {
            return localPmi;
        }

        public void setLocalPmi(int localPmi) {
            this.localPmi = localPmi;
        }

        public List<String> getForbiddenPermission() {
            return forbiddenPermission;
        }

        public void setForbiddenPermission(List<String> forbiddenPermission) {
            this.forbiddenPermission = forbiddenPermission;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.localPmi);
            // writeStringList accepts a null list, and createStringArrayList then returns null, so
            // null and empty lists stay distinct across the round trip.
            dest.writeStringList(this.forbiddenPermission);
        }

        public BizBean() {
        }

        protected BizBean(Parcel in) {
            this.localPmi = in.readInt();
            // A non-null list always comes back as an ArrayList, whatever List type was written.
            this.forbiddenPermission = in.createStringArrayList();
        }

        public static final Parcelable.Creator<BizBean> CREATOR = new Parcelable.Creator<BizBean>() {
            @Override
            public BizBean createFromParcel(Parcel source) {
                return new BizBean(source);
            }

            @Override
            public BizBean[] newArray(int size) {
                return new BizBean[size];
            }
        };
    }
}
