/*
 * Serializable holder for a duration, a flag saying whether one is present, and an int code named
 * from; the fixed serialVersionUID keeps the stream identity stable.
 */
package com.elsavia.common.entity;

import java.io.Serializable;

public class TransDurationEntity implements Serializable {
    private static final long serialVersionUID=-6129136897168787058L;

    private boolean hasTransDuration;
    //见证时长
    private long duration;
    private int from;

    public long getDuration() {
        return duration;
    }

    public int getFrom() {
        return from;
    }

    public boolean isHasTransDuration() {
        return hasTransDuration;
    }

    /**
     * Takes an int although the field and getter are long, so only values within the int range can
     * be stored here; the int widens on assignment.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setHasTransDuration(boolean hasTransDuration) {
        this.hasTransDuration = hasTransDuration;
    }
}
