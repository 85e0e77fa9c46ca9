/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class Message {
    public enum Type { TXT }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum Direct { SEND, RECEIVE }

    private final Type type;
    private final Direct direct;
    private final Map<String, Object> attributes = new HashMap<>();
    private EMMessageBody body;
    private String from;
    private String msgId;
    private long msgTime;
    private Status status = Status.CREATE;

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String from() {
        return from;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody body() {
        return body;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Direct direct() {
        return direct;
    }
}
