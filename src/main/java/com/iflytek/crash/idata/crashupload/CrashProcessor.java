/*
 * Sets up crash collection for the app. initCrash configures and starts Logger, sends an active
 * log under protocol "1018", and routes each collected crash into AbsLogger as a "crashlognew"
 * event. It then starts CrashCollector with a callback that only logs crash details and always
 * reports privacy as agreed.
 */
package com.iflytek.crash.idata.crashupload;

import android.content.Context;

import com.iflytek.collector.common.config.CollectConfig;
import com.iflytek.common.util.IFlyCrashLogger;
import com.iflytek.idata.JsonHelper;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.crash.idata.crashupload.config.LogConfigBuilder;
import com.iflytek.crash.idata.crashupload.entity.ErrorRequestEntity;
import com.iflytek.crash.idata.crashupload.network.RequestHelper;
import com.iflytek.idata.task.SendTask;
import com.iflytek.idata.util.FucUtil;
import com.iflytek.idata.util.Logging;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.base.CrashInfoFiller;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.entity.CrashSnapshot;
import com.iflytek.crashcollect.mimosa.MimosaEntity;

import java.util.List;

public class CrashProcessor {

    private final static String TAG = "CrashProcessor";

    private Context context;

    public CrashProcessor(Context context) {
        this.context = context;
    }

    //收集崩溃日志，上报
    private void loggerMsgByIDATA(CrashInfo crashInfo) {
        // Any error is swallowed, so a failure while logging a crash does not propagate back into
        // the crash collector.
        try {
            AbsLogger.onEvent("crashlognew", null, null, crashInfo.toJSONObject());
        } catch (Throwable e) {
        }
    }

    private void sendActiveLog(Context context) {
        // Builds an error-request entity for protocol "1018", converts it to JSON and hands it to
        // SendTask.
        SendTask sendLogTask = new SendTask(context);
        String MSC_UPLOAD_PROTOCOL_ACTIVE = "1018";
        ErrorRequestEntity jsonData = RequestHelper.packErrorJson(MSC_UPLOAD_PROTOCOL_ACTIVE);
        String jsonDataConverted = JsonHelper.convertInputErrorToJson(jsonData);
        sendLogTask.sendErrorLog(jsonDataConverted);
    }

    public void initCrash(){
        // Integer.MAX_VALUE effectively removes the optimised-upload count limit.
        CrashCollector.setMaxOptimizeUploadBugCount(Integer.MAX_VALUE);
        CrashCollector.setChannelId(CollectConfig.CHANNEL);
        // The config uses the app id and channel, a data-traffic limit of 20, HTTPS and unique log
        // traces.
        LogConfigBuilder logConfigBuilder = new
                LogConfigBuilder(
                FucUtil.getAppid(context),
                CollectConfig.CHANNEL)
                .setDebugMode(CollectorConfig.DEBUG_MODE)
                .setShowDebugLog(IFlyCrashLogger.isDebugLogging())
                .setMaxDataTraffic(20)
                .setUseHttps(true)
                .setNeedUniqueLogTrace(true);
        // Must run before crashes are routed to AbsLogger.onEvent, since that call forwards
        // straight to the shared impl.
        Logger.init(context, logConfigBuilder.build());
        sendActiveLog(context);
        // Crashes go to loggerMsgByIDATA; Mimosa entities are ignored.
        CrashCollector.setEnableUpload(true, new CrashUpLoadRequest() {
            @Override
            public void uploadCrash(CrashInfo crashInfo) {
                loggerMsgByIDATA(crashInfo);
            }

            @Override
            public void uploadMimosa(List<MimosaEntity> mimosaEntities) {

            }
        });


        // The upload hook is set before init, so crashes found during init already have a route.
        CrashCollector.init(
                context,
                FucUtil.getAppid(context),
                new CrashCallback() {
                    @Override
                    //获取奔溃报告的详细信息
                    public void doFastWork(CrashSnapshot readOnlyCrashSnapshot, long timeWindowMilis) {
                        // Only logs the snapshot; nothing is added to the report here.
                        Logging.d(TAG,
                                "crashDistanceWhenLaunch:" + readOnlyCrashSnapshot.millisSinceStart
                                + ",crashThreadName:" + readOnlyCrashSnapshot.crashThreadName
                                + ",crashThreadId:" + readOnlyCrashSnapshot.crashThreadId
                                + ",crashType:" + readOnlyCrashSnapshot.crashType
                                + ",crashStack:" + readOnlyCrashSnapshot.crashStack
                        );
                    }

                    @Override
                    public boolean isPrivacyAgree() {
                        // Always true, so collection never waits on a consent check.
                        return true;
                    }

                    @Override
                    public void fillExtraInfo(CrashSnapshot readOnlyCrashSnapshot, CrashInfoFiller crashInfoFiller) {

                    }

                });
    }


}
