/*
 * Records the timing, sizes, network and outcome of one log-server request and turns it into a
 * JSONObject through toJson. Fields are filled directly or through setters while the request runs,
 * and the response body is held only until tryRecycle clears it. toJson reads whatever is set at
 * the moment it is called.
 */
package com.iflytek.crash.idata.crashupload.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** How one request to the log server went (times, sizes, network, outcome); stored as a monitorlog. */
public class InterfaceMonitorLog {
    public String mCmd;
    public String mTraceId;
    public String mTrigger;
    public String mLogCnt;
    public String mState;
    public String mErrorCode;
    public String mErrorDetails;
    public String mApn;
    public String mNetStrength;
    public String mContentType;
    public String mRequestSize;
    public String mResponseSize;
    public String mOriginalUrl;
    public String mOriginalIp;
    public String mRedirectUrl;
    public String mRedirectIp;
    /**
     * The six long timestamps stay 0 when a stage never ran, and toJson writes them anyway.
     */
    public long mStartRequest;
    public long mEndRequest;
    public long mStartResponse;
    public long mEndResponse;
    public long mDnsEndTime;
    public long mConnectEndTime;
    private int mErrorType;
    private String mResponseData;

    /**
     * Each call builds a new instance; nothing is pooled.
     */
    public static InterfaceMonitorLog obtain() {
        return new InterfaceMonitorLog();
    }

    public void setDnsEndTime(long time) {
        mDnsEndTime = time;
    }

    /** 0 none, 1 network, 2 http status, 3 data. */
    public void setErrorType(int errorType) {
        mErrorType = errorType;
    }

    public void setResponseData(String data) {
        mResponseData = data;
    }

    public void tryRecycle() {
        mResponseData = null;
    }

    public JSONObject toJson() {
        try {
            // putOpt skips null values, so unset string fields leave their keys out, while put
            // always writes errtype and the timestamps.
            return new JSONObject().putOpt("opcode", mCmd).putOpt("traceid", mTraceId).putOpt("trigger", mTrigger).putOpt("logcnt", mLogCnt).putOpt("state", mState)
                    .putOpt("errcode", mErrorCode).put("errtype", mErrorType).putOpt("errdetail", mErrorDetails)
                    .putOpt("apn", mApn).putOpt("ns", mNetStrength).putOpt("ctype", mContentType)
                    .putOpt("reqsize", mRequestSize).putOpt("respsize", mResponseSize)
                    .putOpt("url", mOriginalUrl).putOpt("ip", mOriginalIp).putOpt("rurl", mRedirectUrl).putOpt("rip", mRedirectIp)
                    .put("stm", mStartRequest).put("reqend", mEndRequest).put("respstart", mStartResponse).put("respend", mEndResponse)
                    .put("dnsend", mDnsEndTime).put("connend", mConnectEndTime).putOpt("respdata", mResponseData);
        } catch (JSONException e) {
            // Callers get null instead of a partial object and must check for it.
            return null;
        }
    }
}
