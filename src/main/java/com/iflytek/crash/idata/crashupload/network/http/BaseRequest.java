/*
 * Holds one binary POST to an upload endpoint and carries its outcome back to a ResponseListener.
 * performRequest stores the URL and body, then, on a HandlerThreadCreator thread, reports sizes to
 * the traffic monitor and runs BasicNetwork.performRequest. That call reads the body, URL and
 * redirect fields from this object and writes IP and redirect data back into its public fields.
 * The result is wrapped in a Response and handed to ExecutorDelivery, which calls deliverResponse
 * or deliverError here.
 */
package com.iflytek.crash.idata.crashupload.network.http;

import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.network.monitor.ITrafficMonitorListener;
import com.iflytek.crash.idata.crashupload.network.monitor.TrafficMonitor;

import threading.HandlerThreadCreator;

public class BaseRequest extends Request {
    private static final String TAG = "BaseRequest";
    private static final String EMPTY = "";
    private static final String CONTENT_TYPE = "binary/octet-stream";
    public String mCmd;
    public String mTraceId;
    public Object mTag;
    public String mUrl;
    public String mOriginalIp;
    public String mRedirectUrl;
    public String mRedirectIp;
    public String mTime;
    public InterfaceMonitorLog mMonitorLog;
    private byte[] mPostBody;
    private ResponseListener mListener;
    private boolean mHasReadFirstBuffer;
    private ITrafficMonitorListener mTrafficMonitorListener;

    public BaseRequest(String cmd, String traceId, ResponseListener listener) {
        this.mCmd = cmd;
        this.mTraceId = traceId;
        this.mListener = listener;
        this.mTime = EMPTY;
        this.mTrafficMonitorListener = TrafficMonitor.getInstance();
    }

    /**
     * Sends the body to the URL on a background thread; the answer (or error) goes to the listener.
     */
    public void performRequest(final String url, final byte[] post) {
        // mUrl must be set before the thread starts, because getUrl falls back to it until a
        // redirect fills mRedirectUrl.
        this.mUrl = url;
        this.mPostBody = post;
        HandlerThreadCreator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The traffic monitor gets the body size before sending and the response size
                    // afterwards. data cannot be null here: BasicNetwork returns only after a
                    // non-empty 200 body and otherwise throws NetworkError.
                    mTrafficMonitorListener.onStartRequest(getRequestSize());
                    byte[] data = BasicNetwork.performRequest(BaseRequest.this);
                    mTrafficMonitorListener.onStartResponse(data.length);
                    notifySuccess(data);
                } catch (NetworkError e) {
                    notifyError(e);
                }
            }
        });
    }

    @Override
    public void deliverError(NetworkError error) {
        // With a null listener the error is dropped without any callback.
        if (mListener != null) {
            mListener.onErrorResponse(this, error.getErrorCode(), error.getErrorType(), error.getErrorMsg());
        }
    }

    @Override
    public void deliverResponse(byte[] response) {
        if (mListener != null) {
            mListener.onResponse(this, response);
        }
    }

    private void notifyError(NetworkError error) {
        Response response = Response.error(error);
        ExecutorDelivery.getInstance().postResponse(this, response);
    }

    private void notifySuccess(byte[] data) {
        Response response = Response.success(data);
        ExecutorDelivery.getInstance().postResponse(this, response);
    }

    public byte[] getPostBody() {
        return mPostBody;
    }

    /**
     * Zero when there is no body; BasicNetwork then writes nothing to the connection.
     */
    public int getRequestSize() {
        return mPostBody == null ? 0 : mPostBody.length;
    }

    /**
     * BasicNetwork reads this on every pass of its loop, so after a 301 or 302 the next POST goes
     * to the redirect target instead of mUrl.
     */
    public String getUrl() {
        return (mRedirectUrl == null ? mUrl : mRedirectUrl);
    }

    public ResponseListener getResponseLister() {
        return mListener;
    }

    /**
     * The flag is never cleared, so onResponseStart fires at most once per BaseRequest object.
     */
    public void setHasReadFirstBuffer() {
        this.mHasReadFirstBuffer = true;
    }

    public boolean hasReadFirstBuffer() {
        return mHasReadFirstBuffer;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }
}
