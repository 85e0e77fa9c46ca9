/*
 * Holds SSO cloud settings. It has getters for four of its five fields, and ssoUrl is read only by
 * toString.
 */
package com.belrozo.videobox.common.conf;

import androidx.annotation.NonNull;

public class SsoCloudInfo {

	private String ssoUrl;
	private String prefix;
	private String postfix;
	private boolean locked;
	private int ssoCloudType;

	public String getPrefix() {
		return prefix;
	}

	public String getPostfix() {
		return postfix;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getSsoCloudType() {
		return ssoCloudType;
	}

	@Override
	@NonNull
	public String toString() {
		// Builds a debug string in which the URL, prefix and postfix are quoted while the flag and
		// type are not; null strings print as null.
		return "ZMNativeSsoCloudInfo{"
				+ "mSsoUrl='" + ssoUrl + "'"
				+ "mPre_fix='" + prefix + "', "
				+ "mPost_fix='" + postfix + "', "
				+ "mbLocked=" + locked + ", "
				+ "mSsoCloud=" + ssoCloudType + '}';
	}

}
