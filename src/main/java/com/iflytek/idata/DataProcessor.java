/*
 * A lazily created singleton that moves collection work onto one background HandlerThread. Each
 * public method wraps its work in a task Runnable and posts it to mHandler, so tasks run one at a
 * time in posting order. init must run before any other call, because it creates the thread and
 * handler. It also posts the config load and Collector setup, and when background statistics are
 * enabled it starts a persistence loop that CollectHandler repeats every two minutes. The page
 * stack is changed only by tasks on that thread.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.ErrorTask;
import com.iflytek.idata.task.EventTask;
import com.iflytek.idata.task.LogTask;
import com.iflytek.idata.task.PauseTask;
import com.iflytek.idata.task.ResumeTask;
import com.iflytek.idata.task.SendTask;
import com.iflytek.idata.task.SystemConfigUpdateTask;
import com.iflytek.idata.task.UpdateConfigTask;
import com.iflytek.idata.util.FucUtil;
import com.iflytek.idata.util.Logging;

import java.util.Stack;

import org.json.JSONObject;

public class DataProcessor {
    /**
     * volatile lets double-checked locking in getDataProcessor publish a fully constructed
     * instance to other threads.
     */
    private static volatile DataProcessor mInstance = null;

    private Context mApplicationContext;

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Holds pages that have begun but not ended; pageBegin pushes and pageEnd pops, both on the
     * handler thread, so nested pages must end in reverse order.
     */
    public Stack<EventEntity> mPageStack = new Stack<EventEntity>();

    /**
     * 持久化保存缓存数据的时间间隔 2 分钟
     */
    private static final long PERSIST_TEMP_DATA_PERIOD = 120 * 1000;

    private DataProcessor() {

    }

    /**
     * The instance is created once under the class lock; later calls skip locking because the
     * volatile field is already set.
     */
    public static DataProcessor getDataProcessor() {
        if (mInstance == null) {
            synchronized (DataProcessor.class) {
                if (mInstance == null) {
                    mInstance = new DataProcessor();
                }
            }
        }
        return mInstance;
    }

    private static final int MSG_PERSIST_TEMP_DATA = 1;
    private static final String TAG = "Collector";

    /**
     * Posts a system config update task when more than CONFIG_CHECK_INTERVAL has passed since
     * last_check_time. A missing key reads as 0, so the first check after install always posts the
     * task.
     */
    private void checkConfigUpdate() {
        try {
            SharedPreferences sp = DataStorage.getStateSp(mApplicationContext);
            if (sp != null) {
                long lastInterval = sp.getLong("last_check_time", 0);
                if ((System.currentTimeMillis() - lastInterval) > CollectorConfig.CONFIG_CHECK_INTERVAL) {
                    SystemConfigUpdateTask updateTask = new SystemConfigUpdateTask(mApplicationContext, null,
                            "client_android");
                    mHandler.post(updateTask);
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "check system config error " + e.toString());
        }
    }

    /**
     * Overwrites static CollectorConfig fields with values from the stored system config. Missing
     * keys keep the current values, and empty header or event strings leave those fields
     * unchanged.
     */
    private void initConfig() {
        Logging.i(TAG, "init config");

        SharedPreferences systemConfig = DataStorage.getSysConfigSp(mApplicationContext);
        if (systemConfig != null) {
            CollectorConfig.RESTART_INTERVAL = systemConfig.getLong("session_restart_interval",
                    CollectorConfig.RESTART_INTERVAL);
            String headParams = systemConfig.getString("header_params", "");
            if (!TextUtils.isEmpty(headParams)) {
                CollectorConfig.HEADER_PARAMS = JsonHelper.parseHeaderParams(headParams);
            }

            String realtimeEvents = systemConfig.getString("send_events", "");
            if (!TextUtils.isEmpty(realtimeEvents)) {
                CollectorConfig.REALTIME_EVENT_LIST = JsonHelper.parseRealtimeEvents(realtimeEvents);
            }
            CollectorConfig.SEND_INTERVAL = systemConfig.getLong("send_interval", CollectorConfig.SEND_INTERVAL);

            long cacheSize = systemConfig.getLong("max_cache_size", 2097152L);
            // The int cast happens before the division, so the byte count is truncated to int and
            // then divided to whole megabytes: the default 2097152 gives 2, and any value under
            // 1048576 gives 0.
            Collector.setCacheSize((int) cacheSize / 1024 / 1024);
            Logging.i(TAG, "config init : restart_interval = " + CollectorConfig.RESTART_INTERVAL
                    + ",send_interval = " + CollectorConfig.SEND_INTERVAL + ",cache_size = " + cacheSize
                    + ",head_params = " + headParams);
        }
    }

    /**
     * Filters the message with StringFilter before it is stored, then queues the error for the
     * handler thread.
     */
    public synchronized void errorProcess(String errorType, String errorLabel, String error) {
        ErrorEntity errorEntity = new ErrorEntity();
        error = FucUtil.StringFilter(error);
        errorEntity.msg = error;
        errorEntity.errorType = errorType;
        errorEntity.errorLabel = errorLabel;

        ErrorTask errorTask = new ErrorTask(mApplicationContext, errorEntity);
        mHandler.post(errorTask);

    }

    /**
     * EventTask gets mode 1 here, 2 in eventEndProcess and 0 in eventProcess; the entity's type is
     * forced to "custom".
     */
    public void eventBeginProcess(EventEntity eventEntity) {
        eventEntity.type = "custom";
        EventTask endTask = new EventTask(mApplicationContext, eventEntity, 1);
        mHandler.post(endTask);
    }

    /**
     * Builds a new entity holding only the id, so the end task receives no other fields from the
     * caller.
     */
    public void eventEndProcess(String idString) {
        EventEntity eventEntity = new EventEntity(idString);
        eventEntity.type = "custom";
        EventTask endTask = new EventTask(mApplicationContext, eventEntity, 2);
        mHandler.post(endTask);

    }

    public void eventProcess(EventEntity eventEntity, String type) {
        eventEntity.type = type;
        EventTask endTask = new EventTask(mApplicationContext, eventEntity, 0);
        mHandler.post(endTask);
    }

    public Context getContext() {
        return mApplicationContext;
    }

    /**
     * Sets up the collector thread and handler. Any public posting method called before this fails
     * on the null mHandler.
     */
    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
        mHandlerThread = new HandlerThread("iFlyCollector");
        mHandlerThread.start();

        mHandler = new CollectHandler(mApplicationContext,
                mHandlerThread.getLooper());
        // This is the first task on the new looper, so configuration is loaded before any task
        // posted later. initConfig must run before setHeaderParams so that stored header params
        // are the ones passed to Collector.
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                initConfig();
                Collector.setHeaderParams(CollectorConfig.HEADER_PARAMS);
                Collector.init(mApplicationContext);
                checkConfigUpdate();
            }
        });

        // Only the first persistence is scheduled here, two minutes after init; each later run is
        // scheduled by CollectHandler at the end of the previous one.
        if (CollectorConfig.BACKGROUND_STATIC_ENABLE) {
            Message msg = mHandler
                    .obtainMessage(MSG_PERSIST_TEMP_DATA);
            mHandler.sendMessageDelayed(msg, PERSIST_TEMP_DATA_PERIOD);
        }

    }

    public void logProcess(JSONObject jsonObject, boolean sendBack) {
        LogTask logTask = new LogTask(mApplicationContext, jsonObject, sendBack);
        mHandler.post(logTask);
    }

    /**
     * Records wall-clock and elapsed-realtime start times; the duration is later computed from
     * elapsed realtime, so changes to the wall clock do not affect it.
     */
    public void pageBegin(final String pageName) {
        Runnable incFragmentTask = new Runnable() {
            public void run() {
                try {
                    EventEntity eventEntity = new EventEntity(pageName);
                    eventEntity.type = "page";
                    eventEntity.startTs = System.currentTimeMillis();
                    eventEntity.localStartTs = SystemClock.elapsedRealtime();
                    mPageStack.push(eventEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mHandler.post(incFragmentTask);
    }

    public void pageEnd(final String pageName) {
        Runnable decFragmentTask = new Runnable() {
            public void run() {
                try {

                    // Only the top of the stack can be ended. After begin A, begin B, an end for A
                    // finds B on top, logs, and leaves the stack unchanged.
                    if (!mPageStack.isEmpty()
                            && mPageStack.peek().idString.equals(pageName)) {
                        EventEntity eventEntity = mPageStack.pop();
                        eventEntity.sid = CollectorConfig.SID;
                        // Example: started at elapsed 10000 ms and ended at 13500 ms gives a
                        // duration of 3500 ms.
                        eventEntity.durationLong = SystemClock.elapsedRealtime() - eventEntity.localStartTs;
                        // A uid is attached only when binding is on and a non-empty current uid is
                        // set.
                        if (CollectorConfig.BIND && !TextUtils.isEmpty(CollectorConfig.CurrentUid)) {
                            eventEntity.uid = CollectorConfig.CurrentUid;
                        }
                        DataStorage.addEvent(mApplicationContext, eventEntity);
                    } else {
                        Logging.d(TAG,
                                "onPageEnd called without 'PageName' from corresponding onPageStart");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        mHandler.post(decFragmentTask);
    }

    /**
     * Queues a PauseTask only when the pausing context's class name equals the PAGE_NAME recorded
     * by resumeProcess; a pause from any other page is only logged.
     */
    public void pauseProcess(Context context) {
        if (context.getClass().getName().equals(CollectorConfig.PAGE_NAME)) {
            PauseTask pauseTask = new PauseTask(context);
            mHandler.post(pauseTask);
        } else {
            Logging.d(TAG,
                    "onPause called without context from corresponding onResume");
        }

    }

    /**
     * Records the resuming page's class name before queuing the task, so a later pauseProcess can
     * match it.
     */
    public void resumeProcess(Context context) {
        CollectorConfig.PAGE_NAME = context.getClass().getName();
        ResumeTask resumeTask = new ResumeTask(context.getApplicationContext());
        mHandler.post(resumeTask);
    }

    public void send() {
        SendTask sendTask = new SendTask(mApplicationContext);
        mHandler.post(sendTask);
    }

    /**
     * Queues the same SendTask as send, but built with the given context rather than the
     * application context.
     */
    public void stopProcess(Context context) {
        SendTask stopTask = new SendTask(context);
        mHandler.post(stopTask);
    }

    public void updateProcess(OnlineConfigListener onlineConfigListener) {

        UpdateConfigTask updateConfigTask = new UpdateConfigTask(
                mApplicationContext, onlineConfigListener, "custom");
        mHandler.post(updateConfigTask);
    }

    /**
     * Handles timed messages on the collector thread; at present only the periodic persistence of
     * temporary data.
     */
    public static class CollectHandler extends Handler {

        private Context mContext;

        public CollectHandler(Context ctx, Looper looper) {
            super(looper);
            mContext = ctx;
        }

        /**
         * Session timing is written only while no START_MILLIS is stored, with duration measured
         * from APP_START_TIME; apply writes it asynchronously. Temporary events are then
         * persisted, and the next run is scheduled, which keeps the two-minute loop going while
         * the looper runs.
         */
        private void persistTempData() {
            // 持久化session 信息
            long endMillis = System.currentTimeMillis();
            SharedPreferences stateConfig = DataStorage.getStateSp(mContext);
            if (null != stateConfig) {
                long startMillis = stateConfig.getLong(DataKeys.START_MILLIS, -1);
                // A missing START_MILLIS reads as -1 and passes this check.
                if (startMillis < 0) {
                    SharedPreferences.Editor editor = stateConfig.edit();
                    editor.putLong(DataKeys.DURATION, endMillis - CollectorConfig.APP_START_TIME);
                    editor.putLong(DataKeys.END_MILLIS, endMillis);
                    editor.apply();
                }
            }

            // 持久化整个数据
            MessageTemp.persistTempEvent(mContext);
            // 在新的周期内更新一次
            Message msg = obtainMessage(MSG_PERSIST_TEMP_DATA);
            sendMessageDelayed(msg, PERSIST_TEMP_DATA_PERIOD);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg != null) {
                switch (msg.what) {
                    case MSG_PERSIST_TEMP_DATA:
                        persistTempData();
                        break;
                }
            }
        }
    }

}
