/*
 * Stamps the event with the session id, a wall-clock start unless one is preset, a time since boot
 * and the bound user. Flags 1 and 2 then go to MessageTemp to pair a begin with its end. Any other
 * flag stores the event and sends the cache at once if its id is in REALTIME_EVENT_LIST.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.DataStorage;
import com.iflytek.idata.MessageTemp;
import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.entity.EventEntity;

/** Records an event: 0 a single event, 1 its begin, 2 its end (then it is stored with its duration). */
public class EventTask implements Runnable {
    private final Context mContext;
    private final EventEntity mEvent;
    private final int mFlag;

    public EventTask(Context context, EventEntity event, int flag) {
        mContext = context;
        mEvent = event;
        mFlag = flag;
    }

    @Override
    public void run() {
        mEvent.sid = CollectorConfig.SID;
        // A preset startTs is kept, so a caller can backdate an event; zero means now.
        if (mEvent.startTs == 0) mEvent.startTs = System.currentTimeMillis();
        mEvent.localStartTs = SystemClock.elapsedRealtime();
        if (CollectorConfig.BIND && !TextUtils.isEmpty(CollectorConfig.CurrentUid)) {
            mEvent.uid = CollectorConfig.CurrentUid;
        }
        // Every flag other than 1 or 2, not only 0, takes the single-event path.
        if (mFlag == 1) {
            MessageTemp.addEventBegin(mEvent);
        } else if (mFlag == 2) {
            MessageTemp.addEventEnd(mContext, mEvent);
        } else {
            DataStorage.addEvent(mContext, mEvent);
            if (CollectorConfig.REALTIME_EVENT_LIST != null && CollectorConfig.REALTIME_EVENT_LIST.contains(mEvent.idString)) {
                new SendTask(mContext).run();
            }
        }
    }
}
