/*
 * Holds one scanned stand and can travel between components as a Parcelable. Equality and hashing
 * use only the address, so two scans of the same stand with different names or signal strengths
 * count as one device in sets and lists.
 */
package com.belrozo.videobox.kubi;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/** A Kubi stand seen by a Bluetooth scan: its name, address and signal strength. One device per address. */
public class KubiDevice implements Parcelable {

    private final String name;
    private final String address;
    private final int rssi;

    public KubiDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KubiDevice && address != null && address.equals(((KubiDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order of name, address and rssi must match the read order in createFromParcel,
        // because parcels are read back positionally.
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(rssi);
    }

    public static final Creator<KubiDevice> CREATOR = new Creator<KubiDevice>() {
        @Override
        public KubiDevice createFromParcel(Parcel in) {
            return new KubiDevice(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public KubiDevice[] newArray(int size) {
            return new KubiDevice[size];
        }
    };
}
