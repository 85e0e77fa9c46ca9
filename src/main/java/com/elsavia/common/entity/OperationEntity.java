package com.elsavia.common.entity;

/** One operation on a member sent to the meeting server: its type, the account and the name shown. */
public class OperationEntity {
    private int type;
    private long aid;
    private String userName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
