/*
 * Serializable wrapper pairing a result flag with a list of chat messages. msgList is public as
 * well as reachable through its accessors, so it can be replaced directly, and it stays null until
 * set.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class ChatHistoryEntity implements Serializable {
    private boolean result;
    public List<ChatMessageEntity> msgList;

    public List<ChatMessageEntity> getMsgList() {
        return msgList;
    }

    public boolean isResult() {
        return result;
    }

    public void setMsgList(List<ChatMessageEntity> msgList) {
        this.msgList = msgList;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
