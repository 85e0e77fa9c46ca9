/*
 * Starts uploads on three LogUpload channels, each built on its own interface implementation, and
 * answers whether an upload may start now. The UploadInfo returned when an upload starts is the
 * only in-progress state: isUploading tests it, getUploadInfo exposes it, and handleUploadEnd
 * clears it. Pacing uses in-memory start times per channel, plus times persisted in LogSettings
 * for network-triggered and stat-log uploads. Traffic budgets come from comparing the daily
 * counter in LogSettings with the configured maximum. The logs themselves are always supplied by
 * the caller.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.util.Pair;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.internal.interfaces.UploadEndInnerListener;
import com.iflytek.crash.idata.crashupload.storage.operate.LogDataVolume;
import com.iflytek.crash.idata.crashupload.upload.LogUpload;
import com.iflytek.crash.idata.crashupload.upload.UploadInfo;
import com.iflytek.crash.idata.crashupload.upload.UplogInterfaceImpl;
import com.iflytek.crash.idata.crashupload.upload.UplogRealTimeInterfaceImpl;
import com.iflytek.crash.idata.crashupload.upload.UpmdInterfaceImpl;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志上传控制，仅提供配置与控制接口，数据获取由外部传输
 */
public class LogUploadController {

    private static final String TAG = "LogUploadController";

    /**
     * Non-null from a successful start until handleUploadEnd runs. doUpload overwrites it, so a
     * start that returns null also clears any earlier value.
     */
    private UploadInfo mUploadInfo;

    private LogUpload mUplogInterfaceIpml;
    private LogUpload mUplogRealTimeInterfaceIpml;
    private LogUpload mUpmdInterfaceIpml;

    /**
     * These times live only in memory and start at 0, so after the process starts the first
     * interval check on each channel passes.
     */
    private long mLastUplogTime;
    private long mLastUpRealTimeLogTime;
    private long mLastUpmdTime;

    public LogUploadController(Context context, UploadEndInnerListener mUploadEndInnerListener) {
        // All three channels report completion to the same listener.
        this.mUplogInterfaceIpml = new LogUpload(context, new UplogInterfaceImpl(), mUploadEndInnerListener);
        this.mUplogRealTimeInterfaceIpml = new LogUpload(context, new UplogRealTimeInterfaceImpl(), mUploadEndInnerListener);
        this.mUpmdInterfaceIpml = new LogUpload(context, new UpmdInterfaceImpl(), mUploadEndInnerListener);
    }

    private boolean doUpload(int triggerType, LogUpload uplogImpl, List<LogEntity> logs) {
        this.mUploadInfo = uplogImpl.uploadLog(triggerType, logs);
        return this.mUploadInfo != null;
    }

    /**
     * 距上次网络触发上传是否已超过最小时间间隔
     *
     * @return
     */
    public boolean canNetTriggerUpload() {
        long lastUploadTime = LogSettings.getLong(LogSettings.LAST_NETWORK_TRIGGER_UPLOAD_TIME);
        long currentTime = System.currentTimeMillis();
        // Math.abs counts a clock moved backward as elapsed time, and with no saved time the
        // stored 0 lets the first check pass.
        if (Math.abs(currentTime - lastUploadTime) > (LogConfigurationController.getNetTriggerUploadMinInterval())) {
            //已满足
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否可以触发上传统计日志
     *
     * @return
     */
    public boolean canUploadStatLog() {
        // Reads the per-type time that LogSettings stores for statlog, which only handleUploadEnd
        // advances, after a successful upload that held stat logs.
        long lastUploadTime = LogSettings.getLastUploadTime("statlog");
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastUploadTime) > (LogConfigurationController.getUploadStatLogInterval())) {
            //已满足
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前时间可以针对每种(紧急度+日志级别)，各上传多少大小的内容，大小按照剩余流量百分比来算
     *
     * @param timelyTypes 需要上传的紧急度组成的set
     * @return
     */
    public Map<Pair<Integer, Integer>, LogDataVolume> getImportanceRemainVolume(Set<Integer> timelyTypes) {
        //最大值
        long maxTraffic = LogConfigurationController.getMaxDataTraffic();
        //使用值
        long usedTraffic = LogSettings.getDataTraffic();
        //按照流量后的值
        float alreadyDownRatio = (float) usedTraffic / maxTraffic;
        // For example, a max of 100 with 25 used gives a remaining ratio of 0.75; usage above the
        // max makes the ratio negative.
        float remainRatio = 1.0f - alreadyDownRatio;
        return LogConfigurationController.getImportanceRemainVolume(remainRatio, timelyTypes);
    }

    /**
     * Returns a pair: first whether usage is over the maximum, then whether it is over the maximum
     * scaled by the real-time reserve cordon factor. For example, a max of 1000 with a factor of
     * 0.8 puts that second threshold at 800.
     */
    public Pair<Boolean, Boolean> getOverDataTraffic() {
        //最大值
        long maxTraffic = LogConfigurationController.getMaxDataTraffic();

        //使用值
        long usedTraffic = LogSettings.getDataTraffic();
        //是否超过最大流量，以及是否超过实时日志预留流量的警戒点
        return new Pair<>(usedTraffic > maxTraffic,
                usedTraffic > (maxTraffic * LogConfigurationController.getRealTimeLogReserveTrafficCordon()));
    }


    public UploadInfo  getUploadInfo() {
        return this.mUploadInfo;
    }

    public void handleUploadEnd(boolean success) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "handleUploadEnd()");
        }
        // Only a successful upload that carried stat logs advances the persisted stat-log time,
        // while every end, successful or not, clears the in-progress state.
        if (success && mUploadInfo != null && mUploadInfo.hasStatLog) {
            LogSettings.setLastUploadTime("statlog", System.currentTimeMillis());
        }
        this.mUploadInfo = null;
    }

    /**
     * 当前是否正在上传
     *
     * @return
     */
    public boolean isUploading() {
        return this.mUploadInfo != null;
    }

    /**
     * 距上次上传log是否已超过时间间隔
     *
     * @param triggerWay
     * @return
     */
    public boolean upLogPassInterval(int triggerWay) {
        boolean upLog = true;
        if (6 == triggerWay || 5 == triggerWay) {
            // Triggers 6 and 5 are held to the minimum upload interval and every other trigger to
            // the auto-upload interval. Because the test is <=, a gap exactly equal to the
            // interval still blocks.
            if (Math.abs(System.currentTimeMillis() - this.mLastUplogTime) <= LogConfigurationController.getUploadMinInterval()) {
                upLog = false;
            }
        } else {
            if (Math.abs(System.currentTimeMillis() - this.mLastUplogTime) <= LogConfigurationController.getAutoUploadLogInterval()) {
                upLog = false;
            }
        }
        return upLog;
    }


    public void updateNetTriggerUploadTime() {
        // Stored apart from the upload itself; canNetTriggerUpload measures its interval from this
        // time.
        LogSettings.setSettings(LogSettings.LAST_NETWORK_TRIGGER_UPLOAD_TIME, System.currentTimeMillis());
    }

    public void uploadAutoTriggerLog(int triggerWay, List<LogEntity> logs) {
        // The start time moves only when the channel returns an UploadInfo, so a refused start
        // doesn't delay the next attempt.
        if (doUpload(triggerWay, this.mUplogInterfaceIpml, logs)) {
            this.mLastUplogTime = System.currentTimeMillis();
        }
    }

    public void uploadManualTriggerLog(int triggerWay, List<LogEntity> logs) {
        // Shares the channel and timestamp of the auto-triggered path, so manual and automatic
        // uploads pace each other.
        if (doUpload(triggerWay, this.mUplogInterfaceIpml, logs)) {
            this.mLastUplogTime = System.currentTimeMillis();
        }
    }

    public void uploadMonitorLog(int triggerWay, List<LogEntity> logs) {
        if (doUpload(triggerWay, this.mUpmdInterfaceIpml, logs)) {
            this.mLastUpmdTime = System.currentTimeMillis();
        }
    }

    /**
     * 实时日志，一般每条都会马上触发上传，不进行时间间隔控制
     *
     * @param triggerWay
     * @param logs
     */
    public void uploadRealTimeBizLog(int triggerWay, List<LogEntity> logs) {
        if (doUpload(triggerWay, this.mUplogRealTimeInterfaceIpml, logs)) {
            this.mLastUpRealTimeLogTime = System.currentTimeMillis();
        }
    }


    /**
     * 距上次上传监控日志是否已超过时间间隔
     *
     * @param triggerWay
     * @return
     */
    public boolean upmdPassInterval(int triggerWay) {
        boolean upLog = true;
        // Here triggers 2 and 6 get the minimum interval, a different set from the 5 and 6 used in
        // upLogPassInterval.
        if (2 == triggerWay || 6 == triggerWay) {
            if (Math.abs(System.currentTimeMillis() - this.mLastUpmdTime) <= LogConfigurationController.getUploadMinInterval()) {
                upLog = false;
            }
        } else {
            if (Math.abs(System.currentTimeMillis() - this.mLastUpmdTime) <= LogConfigurationController.getAutoUploadLogInterval()) {
                upLog = false;
            }
        }
        return upLog;
    }

    public boolean upRealTimeLogPassInterval() {
        //无需控制实时日志的上传时间，保证实时性
        return true;
    }

}
