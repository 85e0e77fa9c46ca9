/*
 * Bean for a chat request carrying a command, a message, an untyped data payload, a self flag and
 * a target account id held as a string. It implements Serializable without declaring a
 * serialVersionUID, so the runtime computes one from the class shape.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class WebSocketChatRequestEntity implements Serializable {

    private String msg;
    private String command;
    /**
     * Typed as Object, so serializing this request only succeeds when the stored value is itself
     * serializable.
     */
    private Object data;
    private boolean self;
    private String targetAccountId;

    public String getCommand() {
        return command;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSelf() {
        return self;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }
}
