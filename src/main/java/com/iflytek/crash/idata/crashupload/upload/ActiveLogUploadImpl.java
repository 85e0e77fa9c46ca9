/*
 * Sends an active-log request for one device through a new RequestHelper and returns its result.
 * The request carries the last config fetch time from LogSettings.
 */
package com.iflytek.crash.idata.crashupload.upload;

import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;

/**
 * Active日志上传实现
 */
public class ActiveLogUploadImpl {

	public boolean uploadLog(String deviceId, OnRequestEndListener listener) {

		return new RequestHelper(listener).uploadActiveLog(deviceId, LogSettings.getLastGetConfigTime());
	}

}
