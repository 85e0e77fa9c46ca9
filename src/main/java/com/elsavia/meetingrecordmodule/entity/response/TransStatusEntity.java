/*
 * Pairs a string id, mid, with an int position through plain getters and setters; position reads 0
 * until set.
 */
package com.elsavia.meetingrecordmodule.entity.response;

public class TransStatusEntity {
    private String mid;
    private int position;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
