package com.iflytek.crash.idata.crashupload.network.http;

/** A request whose result is delivered once (unless cancelled). */
public abstract class Request {
    private volatile boolean mCanceled;

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public abstract void deliverResponse(byte[] response);

    public abstract void deliverError(NetworkError error);

    public abstract String getContentType();
}
