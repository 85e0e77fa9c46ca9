/*
 * Callbacks the upload side reports back through: upload results, anonymous login and activation
 * responses, rush-time deferrals, request monitor logs and emergency config numbers.
 * hasAvoidRushTimeTask is the one query among them.
 */
package com.iflytek.crash.idata.crashupload.internal.interfaces;

import com.iflytek.crash.idata.crashupload.entity.InterfaceMonitorLog;
import com.iflytek.crash.idata.crashupload.entity.pb.nano.AnonLogin;
import com.iflytek.crash.idata.crashupload.upload.BaseResponse;

/** The log handler's side of uploads, logins and activation. */
public interface UploadEndInnerListener {
    boolean hasAvoidRushTimeTask();

    void onUploadEnd(boolean isSuccess);

    void onAnonLoginResult(AnonLogin.AnonLoginResponse response);

    void onActiveEnd(BaseResponse response);

    void onRushTimeBreakUp(long avoidTime, int trigger, String eventType);

    void onInterfaceMonitorLog(InterfaceMonitorLog log);

    void onEmergencyConfig(String cfgNo);
}
