package com.elsavia.meetingsdk.entity.event;

import com.elsavia.common.entity.WsResultEntity;

/** The meeting server's answer to a request on invited users (type "1" all, "0" one). */
public class RemoveResultEvent {
    private final WsResultEntity result;

    public RemoveResultEvent(WsResultEntity result) {
        this.result = result;
    }

    public WsResultEntity getResult() {
        return result;
    }
}
