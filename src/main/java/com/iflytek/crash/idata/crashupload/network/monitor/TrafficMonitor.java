/*
 * Singleton listener that takes the byte count reported when a network request or response starts
 * and passes it to LogSettings.setDataTraffic, but only while NetworkHelper says the device is on
 * a data network. Counts reported on any other network are dropped without being recorded. Both
 * callbacks read the Context from the AppEnvironment singleton on each call, so that environment
 * must hold a Context before traffic is reported.
 */
package com.iflytek.crash.idata.crashupload.network.monitor;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.control.LogSettings;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.crash.idata.crashupload.utils.NetworkHelper;

/**
 * AppTraffic流量监控实现类，非流量状态下的流量监控将被丢弃
 *
 */
public class TrafficMonitor implements ITrafficMonitorListener {

    private static final String TAG = "TrafficMonitor";

    private static TrafficMonitor mInstance = null;

    private TrafficMonitor() {

    }

    /**
     * Lazily creates the one instance. The method is synchronized so that two threads calling it
     * for the first time still get the same object.
     */
    public static synchronized TrafficMonitor getInstance() {

        if (null == mInstance) {
            mInstance = new TrafficMonitor();
        }

        return mInstance;
    }

    @Override
    public void onStartRequest(long requestTraffic) {

        if (LogX.isDebugable()) {
            LogX.d(TAG, "onStartRequest()");
        }

        Context context = AppEnvironment.getInstance().getContext();
        // This check decides whether the count is kept; on a non-data network the method only logs
        // in debug builds.
        if (NetworkHelper.isDataNetWorkType(context)) {

            if (LogX.isDebugable()) {
                LogX.d(TAG, "onStartRequest(), " + "network is data network!");
            }

            LogSettings.setDataTraffic(requestTraffic);
        }

    }

    @Override
    public void onStartResponse(long responseTraffic) {

        if (LogX.isDebugable()) {
            LogX.d(TAG, "onStartResponse()");
        }

        Context context = AppEnvironment.getInstance().getContext();
        // Same gate as in onStartRequest: the response size is passed on only on a data network.
        if (NetworkHelper.isDataNetWorkType(context)) {

            if (LogX.isDebugable()) {
                LogX.d(TAG, "onStartResponse(), " + "network is data network!");
            }

            LogSettings.setDataTraffic(responseTraffic);
        }

    }

}
