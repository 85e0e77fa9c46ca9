/*
 * Key names in the state preferences for session timing, the session id, the event counter and the
 * last send time, shared by the pause and resume tasks.
 */
package com.iflytek.idata.config;

/** Keys of the collector's session state (DataStorage.getStateSp). */
public class DataKeys {
    public static final String START_MILLIS = "start_millis";
    public static final String END_MILLIS = "end_millis";
    public static final String DURATION = "duration";
    public static final String SID = "sid";
    public static final String INDEX = "index";
    public static final String LAST_SEND_TIME = "last_send_time";
}
