/*
 * Inherits all upload behaviour from BaseLogUploadImpl; isRealTime returns true here.
 */
package com.iflytek.crash.idata.crashupload.upload;

/** Real-time log upload. */
public class UplogRealTimeInterfaceImpl extends BaseLogUploadImpl {
    @Override
    public boolean isRealTime() {
        return true;
    }
}
