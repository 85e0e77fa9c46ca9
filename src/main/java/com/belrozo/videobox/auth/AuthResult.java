/*
 * Carries an integer action plus nullable ticket, code, extra token, error number, error message
 * and detail strings, and moves them between Android components as a Parcelable. Callers fill it
 * through setters, and hasCodeOrToken and getErrorCode interpret the stored strings. CREATOR
 * rebuilds instances through the protected parcel constructor, which must read fields in the same
 * order writeToParcel writes them.
 */
package com.belrozo.videobox.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;

public class AuthResult implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays when
     * reading them back from a Parcel.
     */
    public static final Creator<AuthResult> CREATOR = new Creator() {
        public final AuthResult[] newArray(int size) {
            return new AuthResult[size];
        }

        public final AuthResult createFromParcel(Parcel parcel) {
            return new AuthResult(parcel);
        }
    };
    private int action;
    @Nullable
    private String ticket;
    @Nullable
    private String code;
    @Nullable
    private String extraToken;
    @Nullable
    private String errorNo;
    @Nullable
    private String errorMsg;
    @Nullable
    private String detail;

    /**
     * Leaves action at 0 and every string null until the setters run.
     */
    public AuthResult() {
    }

    public final int getAction() {
        return this.action;
    }

    /**
     * Only one of code and extraToken needs to pass the StringUtil check for a true result, so
     * code "" with extraToken "x" is enough.
     */
    public final boolean hasCodeOrToken() {
        return !StringUtil.isEmptyOrNull(this.code) || !StringUtil.isEmptyOrNull(this.extraToken);
    }

    public final void setAction(int action) {
        this.action = action;
    }

    @Nullable
    public final String getCode() {
        return this.code;
    }

    // Returns 0 when no error number is set and -1 when it is not a number.
    public final int getErrorCode() {
        if (this.errorNo == null) {
            return 0;
        } else {
            int errorCode;
            try {
                // Integer.parseInt accepts a leading sign but not surrounding spaces, so "-3"
                // gives -3 while " 42" lands in the catch and gives -1. A stored "0" or "-1"
                // cannot be told apart from the fallback values.
                errorCode = Integer.parseInt(this.errorNo);
            } catch (NumberFormatException e) {
                ZMLog.error(AuthResult.class.getName(), "getErrorCode, errorNo=", new Object[]{this.errorNo});
                errorCode = -1;
            }

            return errorCode;
        }
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setExtraToken(@Nullable String extraToken) {
        this.extraToken = extraToken;
    }

    @Nullable
    public final String getErrorNo() {
        return this.errorNo;
    }

    public final void setErrorNo(@Nullable String errorNo) {
        this.errorNo = errorNo;
    }

    public final void setErrorMsg(@Nullable String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setDetail(@Nullable String detail) {
        this.detail = detail;
    }

    @NonNull
    public String toString() {
        // Ticket and detail are not included in this text.
        return "AuthResult{action=" + this.action + ", code='" + this.code + '\'' + ", extraToken='" + this.extraToken + '\'' + ", errorNo='" + this.errorNo + '\'' + ", errorMsg='" + this.errorMsg + '\'' + '}';
    }

    @Nullable
    public final String getTicket() {
        return this.ticket;
    }

    public final void setTicket(@Nullable String ticket) {
        this.ticket = ticket;
    }

    /**
     * Nothing special such as a file descriptor is written, so the contents flags stay 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes action first, then the six strings in a fixed order. The parcel constructor reads
     * them back in exactly this order, so any added or reordered field must change both methods.
     * Null strings round-trip through writeString and readString.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.action);
        parcel.writeString(this.ticket);
        parcel.writeString(this.code);
        parcel.writeString(this.extraToken);
        parcel.writeString(this.errorNo);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.detail);
    }

    /**
     * Protected so that CREATOR and subclasses can call it.
     */
    protected AuthResult(Parcel parcel) {
        this.action = parcel.readInt();
        this.ticket = parcel.readString();
        this.code = parcel.readString();
        this.extraToken = parcel.readString();
        this.errorNo = parcel.readString();
        this.errorMsg = parcel.readString();
        this.detail = parcel.readString();
    }
}
