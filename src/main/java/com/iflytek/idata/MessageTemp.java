/*
 * Keeps events that have begun but not ended in a static map keyed by event id and shared by all
 * callers. addEventBegin stores an entry. addEventEnd finishes it by filling in its duration,
 * handing it to DataStorage and rewriting the stored set of open events. persistTempEvent
 * refreshes every open entry and writes the whole map out without removing anything. Durations
 * come from SystemClock.elapsedRealtime.
 */
package com.iflytek.idata;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.config.CollectorConfig;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logging;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageTemp {

    private static final String TAG = "Collector";

    /**
     * Keyed by idString, so only one open event per id exists; beginning the same id twice
     * replaces the first entry and its start time.
     */
    private static Map<String, EventEntity> eventTempMap = new HashMap<>();

    //临时缓存中同时进行的事件最多支持100条
    private static final int MAX_TEMP_EVENT_SIZE = 100;

    /**
     * 记录开始时的的时间数据
     * @param beginEvent
     */
    public static void addEventBegin(EventEntity beginEvent) {

        // New begins are refused with an error log once the map holds more than the limit; ending
        // events frees room.
        if( eventTempMap.size() > MAX_TEMP_EVENT_SIZE){
            Logging.e(TAG,"too many template events,please call onEventEnd to decrease first!");
            return;
        }
        eventTempMap.put(beginEvent.idString, beginEvent);
    }

    /**
     * 记录结束时的的时间数据,并对临时缓存内的数据进行删除处理
     * @param context 上下文
     * @param endEvent 结束事件信息
     */
    public static void addEventEnd(Context context, EventEntity endEvent) {
        // An end with no matching begin is only logged, and nothing is stored.
        if (eventTempMap.containsKey(endEvent.idString)) {
            EventEntity eventTemp = eventTempMap.get(endEvent.idString);
            // Order matters: duration, sid and uid are filled in before the event is stored, and
            // the map is rewritten only after removal, so the finished event is no longer kept as
            // open.
            updateEvent( SystemClock.elapsedRealtime(), eventTemp);
            DataStorage.addEvent(context, eventTemp);
            eventTempMap.remove(endEvent.idString);
            DataStorage.updateTempEvent( context, eventTempMap );//更新临时缓存
        } else {
            Logging.d(TAG, "Call onEventEnd before onEventBegin");
        }
    }

    /**
     * 持久化存储事件数据
     * @param context
     */
    public static void persistTempEvent( Context context ){
        Set<Map.Entry<String, EventEntity>> entrys = eventTempMap.entrySet();
        //获取最新的获取当前时间
        long durationTime = SystemClock.elapsedRealtime();
        for( Map.Entry<String, EventEntity> entrySet : entrys ){
            EventEntity eventTemp = entrySet.getValue();
            updateEvent( durationTime, eventTemp);
        }
        DataStorage.updateTempEvent( context, eventTempMap );
    }

    /**
     * 更新事件的持续时长、会话ID及用户ID
     * @param durationTime 当前时间
     * @param eventTemp 临时事件
     */
    private static void updateEvent(long durationTime, EventEntity eventTemp) {
        // Duration is the given elapsedRealtime reading minus localStartTs, in milliseconds; for
        // example, a start of 5000 and a reading of 8000 give 3000. This only holds if
        // localStartTs came from the same clock. The session id is always overwritten with the
        // current one, while uid is replaced only when binding is on and a current uid is set.
        eventTemp.durationLong = durationTime - eventTemp.localStartTs;
        eventTemp.sid = CollectorConfig.SID;
        if (CollectorConfig.BIND && !TextUtils.isEmpty(CollectorConfig.CurrentUid)) {
            eventTemp.uid = CollectorConfig.CurrentUid;
        }
    }
}
