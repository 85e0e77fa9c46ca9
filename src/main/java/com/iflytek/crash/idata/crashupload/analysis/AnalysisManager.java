/*
 * Keeps one process-wide instance created when the class loads. Every public method is
 * synchronized on that instance and, as written, returns without changing any state.
 * getPendingReportInfo always yields null.
 */
package com.iflytek.crash.idata.crashupload.analysis;

public class AnalysisManager {
    private static final AnalysisManager sInstance = new AnalysisManager();

    private long mAnalysisTime;
    private AnalysisInfo mTodayInfo = new AnalysisInfo();
    private AnalysisInfo mPendingReportInfo;
    private long mPendingReportTime;

    private static final boolean DISABLE = true;

    private AnalysisManager() {
        // Stamps the wall-clock time of construction, which happens once, when the class is first
        // loaded.
        mAnalysisTime = System.currentTimeMillis();
    }

    public static AnalysisManager getInstance() {
        return sInstance;
    }

    public synchronized void checkNatureDayCross() {
    }

    /**
     * Callers always get null here and have to treat that as no pending report.
     */
    public synchronized AnalysisInfo getPendingReportInfo() {
        return null;
    }

    public synchronized void onReportAnalysisInfoSuccess() {
    }

    public synchronized void onRequest(int size) {
    }

    public synchronized void onLog(String logType, int size) {
    }

    public synchronized void onRemoveExpireLog(String logType, int size) {
    }

    public synchronized void onRemoveOverMaxLog(String logType, int size) {
    }

    public synchronized void recordRemainLogCount(int size) {
    }
}
