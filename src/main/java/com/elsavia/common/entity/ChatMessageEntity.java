/*
 * Serializable chat message whose text and sender can each arrive in either of two fields, and two
 * getters merge them. getMessage prefers message and falls back to msg. getSourceAccountId prefers
 * sourceAccountId and falls back to fromAccountId. The remaining fields hold target id and name,
 * timestamp, row id, type, status, an avatar resource id and a new-message flag, all accessed as
 * stored.
 */
package com.elsavia.common.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ChatMessageEntity implements Serializable {
    private String message;  //消息内容
    private String fromAccountId; //消息发送方ID
    private String targetAccountId; //消息接收方ID
    private String targetName;
    private long timeStamp; //时间戳
    private int resId;
    private String name;
    private long rowid;
    /**
     * Alternate text field that getMessage reads whenever message is null or empty.
     */
    private String msg;
    private String msgType;
    private String sourceAccountId; //消息发送方ID
    private String msgStatus;
    private boolean isNew;

    /**
     * Returns the raw field; use getSourceAccountId for the sender merged from both sender fields.
     */
    public String getFromAccountId() {
        return fromAccountId;
    }

    public String getMessage() {
        // For example, message null with msg "hi" returns "hi". When both are empty, msg is
        // returned as is, so the result may be null or "".
        return TextUtils.isEmpty(message) ? msg : message;
    }

    /**
     * Raw value without the fallback that getMessage applies.
     */
    public String getMsg() {
        return msg;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public long getRowid() {
        return rowid;
    }

    public String getSourceAccountId() {
        // When sourceAccountId is null or "", this returns fromAccountId, which may itself be
        // null.
        return TextUtils.isEmpty(sourceAccountId) ? fromAccountId : sourceAccountId;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public String getTargetName() {
        return targetName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named setNew with parameter aNew so that it pairs with the isNew getter.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }

    public void setSourceAccountId(String sourceAccountId) {
        this.sourceAccountId = sourceAccountId;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
