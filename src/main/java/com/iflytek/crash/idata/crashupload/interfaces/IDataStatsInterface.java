/*
 * The logger calls these to ask the app for extra stat items, upload params per event type and
 * privacy consent, and to report that init finished and what the anonymous login returned.
 */
package com.iflytek.crash.idata.crashupload.interfaces;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.entity.AnonUserId;
import com.iflytek.crash.idata.crashupload.entity.AnonUserInfo;

import java.util.Map;

/** What the app supplies to and learns from the stats logger. */
public interface IDataStatsInterface {
    Map<String, Object> getExtrasStatItems(Context context);

    void onLoggerInited();

    Map<String, String> getUploadLogExtraParams(Context context, String eventType);

    boolean isPrivacyAgree();

    void onAnonLoginInfo(AnonUserInfo userInfo);

    void onAnonUserId(AnonUserId userId);
}
