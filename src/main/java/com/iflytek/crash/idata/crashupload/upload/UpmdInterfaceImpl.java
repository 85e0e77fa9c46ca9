/*
 * Uploads one monitor log string, taken from the "monitorlog" entry of the upload map, through
 * RequestHelper.uploadMonitorLog, and reports itself as not real-time.
 */
package com.iflytek.crash.idata.crashupload.upload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.StringUtils;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.List;
import java.util.Map;

public class UpmdInterfaceImpl extends BaseLogUploadImpl {

	private static final String TAG = "UpmdInterfaceImpl";

	/**
	 * Returns the first string of the "monitorlog" list, or null when that key is absent; other
	 * keys are ignored.
	 */
	private String getLogContent(Map<String, List<String>> uploadLogData) {
		for (Map.Entry<String, List<String>> entry : uploadLogData.entrySet()) {
			if (TextUtils.equals(entry.getKey(), "monitorlog")) {
				return entry.getValue().get(0);
			}
		}
		return null;
	}

	@Override
	public boolean uploadLog(Context context, int triggerSource, Map<String, List<String>> uploadLogData, OnRequestEndListener listener) {
		String log = getLogContent(uploadLogData);

		// Without content no request is built, so the listener is never handed to RequestHelper
		// and false is returned.
		if (StringUtils.isEmpty(log)) {
			return false;
		}
		if (LogX.isDebugable()) {
			LogX.r(TAG, "upmd, log is " + log);
		}
		RequestHelper requestHelper = new RequestHelper(listener);
		return requestHelper.uploadMonitorLog(triggerSource, getCount(uploadLogData), log);
	}

	@Override
	public boolean isRealTime() {
		return false;
	}
}
