/*
 * Holds an upload's success flag and request uuid, both fixed at construction, plus server time
 * and data set afterwards. emCfg is a public field that LogUpload reads directly.
 */
package com.iflytek.crash.idata.crashupload.upload;

public class BaseResponse {

	public String emCfg;

	private boolean mSuccess;

	private String mServerTime;

	private Object mData;

	private String mUid; // 请求上传的消息的uuid

	public BaseResponse(boolean isSuccess, String uuid) {
		mSuccess = isSuccess;
		mUid = uuid;
	}

	public Object getData() {
		return mData;
	}

	public String getServerTime() {
		return mServerTime;
	}

	public String getUid() {
		return mUid;
	}

	public boolean isSuccess() {
		return mSuccess;
	}

	public void setData(Object data) {
		mData = data;
	}

	public void setServerTime(String serverTime) {
		mServerTime = serverTime;
	}

}
