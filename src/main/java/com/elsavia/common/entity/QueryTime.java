/*
 * Holds a time string and an extend flag, both public and initialized to empty strings, and
 * getRestTime reads the time as a number.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

/**
 * Qutas分钟数
 */
public class QueryTime implements Serializable {
    /**
     * time : 04:53:43
     * extendFlag : A
     *
     */

    public String time = "";
    public String extendFlag = "";



    public String getExtendFlag() {
        return extendFlag;
    }

    /**
     * Parses time as a base-10 long and returns 0 whenever parsing throws. The empty default,
     * null, or text such as 04:53:43 therefore all yield 0 instead of an exception.
     */
    public long getRestTime() {
        long timeRemaining = 0;
        try {
            timeRemaining = Long.parseLong(time);
        }catch (Exception e){}

        return timeRemaining;
    }

    public String getTime() {
        return time;
    }

    public void setExtendFlag(String extendFlag) {
        this.extendFlag = extendFlag;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
