/*
 * Carries a CrashInfo across a Parcel. The CrashInfo constructor copies nine fields and shortens
 * the stack. writeToParcel writes those fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. convertCrashInfo then rebuilds a CrashInfo on the receiving side.
 */
package com.iflytek.crashcollect.collectcontrol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CrashInfoWrapper implements Parcelable {
	
	public CrashInfoWrapper(CrashInfo ci){
		this.mType = ci.type;
		this.mCrashStack = ci.crashStack;
		this.mCrashMsg = ci.crashMsg;
		this.mCrashThread = ci.crashThread;
		mCrashThreadName= ci.crashThreadName;
		mExname = ci.exname;
		mAppVersion = ci.appVersion;
		mCrashTime = ci.crashTime;
		mUid = ci.uid;
		
		// Stacks longer than 100 * 1024 = 102400 characters keep only their first 102400
		// characters, so a 150000-character stack loses its last 47600 characters; null or empty
		// stacks pass through unchanged.
		if(!TextUtils.isEmpty(mCrashStack) && mCrashStack.length() > MAX_CRASH_INFO_LEN ){
			mCrashStack = mCrashStack.substring(0, MAX_CRASH_INFO_LEN);
		}
	}
	
	
	public CrashInfo convertCrashInfo() {
		// Only the nine wrapped fields are restored; anything the wrapper does not hold, such as
		// id, is left as CrashInfo's constructor sets it.
		CrashInfo ci = new CrashInfo(mType, mCrashStack, mCrashMsg,
				mCrashThread, mCrashThreadName);
		ci.exname = mExname;
		ci.appVersion = mAppVersion;
		ci.crashTime = mCrashTime;
		ci.uid = mUid;
		return ci;
	}
	
	private static final String TAG = "crashcollector_CrashInfoWrapper";
	// crash堆栈的最大长度，超出部分截断
	private static final int MAX_CRASH_INFO_LEN = 100 * 1024;

	private int mType;
	private String mCrashStack;
	private String mCrashMsg;
	private long mCrashThread;
	private String mCrashThreadName;
	
	private String mExname;
	private String mAppVersion;
	private String mCrashTime;
	private String mUid;
	
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor exactly; swapping
		// two writes of the same type would silently put values into the wrong fields.
		dest.writeInt(mType);
		dest.writeString(mCrashStack);
		dest.writeString(mCrashMsg);
		dest.writeLong(mCrashThread);
		dest.writeString(mCrashThreadName);
		dest.writeString(mExname);
		dest.writeString(mAppVersion);
		dest.writeString(mCrashTime);
		dest.writeString(mUid);
	}

	public static final Creator<CrashInfoWrapper> CREATOR = new Creator<CrashInfoWrapper>(){

		@Override
		public CrashInfoWrapper createFromParcel(Parcel source) {
			return new CrashInfoWrapper(source);
		}

		@Override
		public CrashInfoWrapper[] newArray(int size) {
			return new CrashInfoWrapper[size];
		}
		
	};
	
	public CrashInfoWrapper(Parcel in){
		mType = in.readInt();
		mCrashStack = in.readString();
		mCrashMsg = in.readString();
		mCrashThread = in.readLong();
		mCrashThreadName = in.readString();
		mExname = in.readString();
		mAppVersion = in.readString();
		mCrashTime = in.readString();
		mUid = in.readString();
	}

}
