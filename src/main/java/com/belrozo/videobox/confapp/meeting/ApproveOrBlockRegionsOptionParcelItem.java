/*
 * Parcelable holder of a meeting's region entry limit, passed between screens. The type and chosen
 * regions can change after construction, while the default region and the full region list are set
 * only by the constructor. The parcel holds four fields in a fixed order: the type int, the chosen
 * regions, the default region and all regions. The Parcel constructor reads them back in that same
 * order.
 */
package com.belrozo.videobox.confapp.meeting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A scheduled meeting's entry limit by region: the type (-1 none, 0 only the allowed regions,
 * 1 all but the blocked ones), its regions, the account's default region and all regions to
 * choose from (region codes).
 */
public class ApproveOrBlockRegionsOptionParcelItem implements Parcelable {

    /**
     * Stays -1 (no limit) until set; the no-argument constructor also leaves the other three
     * fields null.
     */
    private int mSelectedType = -1;
    private List<String> mSelectedCountries;
    private String mDefaultRegions;
    private List<String> mAllCountries;

    public ApproveOrBlockRegionsOptionParcelItem() {
    }

    public ApproveOrBlockRegionsOptionParcelItem(int selectedType, List<String> selectedCountries,
                                                 String defaultRegions, List<String> allCountries) {
        mSelectedType = selectedType;
        mSelectedCountries = selectedCountries;
        mDefaultRegions = defaultRegions;
        mAllCountries = allCountries;
    }

    protected ApproveOrBlockRegionsOptionParcelItem(Parcel in) {
        // The arguments are evaluated left to right, so the reads follow writeToParcel's order. A
        // null list written with writeStringList comes back as null from createStringArrayList.
        this(in.readInt(), in.createStringArrayList(), in.readString(), in.createStringArrayList());
    }

    public int getmSelectedType() {
        return mSelectedType;
    }

    public void setmSelectedType(int selectedType) {
        mSelectedType = selectedType;
    }

    public List<String> getmSelectedCountries() {
        // Returns the stored list itself, so the caller's changes to it show up in this item.
        return mSelectedCountries;
    }

    public void setmSelectedCountries(List<String> selectedCountries) {
        mSelectedCountries = selectedCountries;
    }

    public String getmDefaultRegions() {
        return mDefaultRegions;
    }

    public List<String> getmAllCountries() {
        return mAllCountries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSelectedType);
        dest.writeStringList(mSelectedCountries);
        dest.writeString(mDefaultRegions);
        dest.writeStringList(mAllCountries);
    }

    public static final Creator<ApproveOrBlockRegionsOptionParcelItem> CREATOR = new Creator<ApproveOrBlockRegionsOptionParcelItem>() {
        @Override
        public ApproveOrBlockRegionsOptionParcelItem createFromParcel(Parcel in) {
            return new ApproveOrBlockRegionsOptionParcelItem(in);
        }

        @Override
        public ApproveOrBlockRegionsOptionParcelItem[] newArray(int size) {
            return new ApproveOrBlockRegionsOptionParcelItem[size];
        }
    };
}
