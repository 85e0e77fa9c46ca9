package com.elsavia.meetingsdk.entity.event;

import com.elsavia.common.entity.WsResultEntity;

/** The meeting server's answer to a request on invited users (type "1" all, "0" one). */
public class CallResultEvent {
    private final WsResultEntity result;

    public CallResultEvent(WsResultEntity result) {
        this.result = result;
    }

    public WsResultEntity getCallResultBean() {
        return result;
    }
}
