/*
 * Wraps an IDataStatsInterface that may be null. Methods marked @Override forward to it when it is
 * present and fall back to a default otherwise. The remaining methods return fixed values without
 * consulting it: null, or true for the enable checks. The user id is the only state the adapter
 * keeps for itself.
 */
package com.iflytek.crash.idata.crashupload.internal.interfaces;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.entity.AnonUserId;
import com.iflytek.crash.idata.crashupload.entity.AnonUserInfo;
import com.iflytek.crash.idata.crashupload.interfaces.IDataStatsInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * IDataStatsInterface的适配器，提供一部分默认的实现
 **/
public class DataInterfaceAdapter implements IDataStatsInterface {
	/**
	 * May be null; every forwarding method checks it before calling through.
	 */
	private final IDataStatsInterface mIStatsDataInterface;
	/**
	 * Read and written only through getUserId and setUserId, and never passed on to the wrapped
	 * interface.
	 */
	private String mUserId;

	public DataInterfaceAdapter(IDataStatsInterface iStatsDataInterface) {
		mIStatsDataInterface = iStatsDataInterface;
	}


	public String getHisUid(Context ctx) {
		return null;
	}

	public String getUUID() {
		return null;
	}

	@Override
	public Map<String, Object> getExtrasStatItems(Context context) {
		if (mIStatsDataInterface == null) {
			// Returns null rather than an empty map when nothing is wrapped, so callers must
			// handle null.
			return null;
		}

		return mIStatsDataInterface.getExtrasStatItems(context);
	}

	public String getIpByHost(String host) {
		return null;
	}

	@Override
	public void onLoggerInited() {
		if (null == mIStatsDataInterface) {
			return;
		}

		mIStatsDataInterface.onLoggerInited();
	}

	public Map<String, String> getExtraParams(Context context, String cmd) {
		return null;
	}

	public Map<String, Boolean> getStatusItemStat(Context context, String event) {
		return null;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getUserId() {
		return this.mUserId;
	}

	public String getChannelId(Context context){
		return null;
	}
    public String getOriginChannelId(Context context){
        return null;
    }

	public String getBundleInfo(Context context) {
		return null;
	}

	@Override
	public Map<String, String> getUploadLogExtraParams(Context context, String eventType) {
		if (mIStatsDataInterface == null) {
			return null;
		}

		return mIStatsDataInterface.getUploadLogExtraParams(context, eventType);
	}

	@Override
	public boolean isPrivacyAgree() {
		if (null == mIStatsDataInterface) {
			// With no wrapped interface, consent is reported as given rather than refused.
			return true;
		}

		return mIStatsDataInterface.isPrivacyAgree();
	}

	@Override
	public void onAnonLoginInfo(AnonUserInfo userInfo) {
		if (null == mIStatsDataInterface) {
			return;
		}

		mIStatsDataInterface.onAnonLoginInfo(userInfo);
	}

	@Override
	public void onAnonUserId(AnonUserId userId) {
		if (null == mIStatsDataInterface) {
			return;
		}

		mIStatsDataInterface.onAnonUserId(userId);
	}

	public JSONObject getHistoryActiveLog(Context ctx) {
		return null;
	}

	/**
	 * Always enabled, whatever the wrapped interface would say; the same holds for the two checks
	 * below.
	 */
	public boolean isActiveStatEnable() {
		return true;
	}

	public boolean isBizLogStatEnable() {
		return true;
	}

	public boolean isBizLayerAllowUploadLog() {
		return true;
	}
}
