/*
 * Serializable message bean holding a command, a name, a raw string data field, a parsed
 * RecognitionEntity body, a timestamp, device and aid strings, and a temporary user id. Each
 * accessor reads or writes its field directly.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class WebSocketResult implements Serializable {
    private static final long serialVersionUID=545854321440546691L;

    private String data;
    /**
     * Sits alongside the string data field; serializing a WebSocketResult with a body set requires
     * RecognitionEntity to be serializable as well.
     */
    private RecognitionEntity body;
    private String command;
    private String name;
    /**
     * timestamp and tmpUserId are primitive longs, so they read 0 rather than null until set.
     */
    private long timestamp;
    private String deviceId;
    private String aid;
    private long tmpUserId;

    public String getAid() {
        return aid;
    }

    public RecognitionEntity getBody() {
        return body;
    }

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTmpUserId() {
        return tmpUserId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBody(RecognitionEntity body) {
        this.body = body;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTmpUserId(long tmpUserId) {
        this.tmpUserId = tmpUserId;
    }
}
