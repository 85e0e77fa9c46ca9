/*
 * Inherits all upload behaviour from BaseLogUploadImpl; isRealTime returns false here.
 */
package com.iflytek.crash.idata.crashupload.upload;

/** Batch log upload. */
public class UplogInterfaceImpl extends BaseLogUploadImpl {
    @Override
    public boolean isRealTime() {
        return false;
    }
}
