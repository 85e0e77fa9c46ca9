/*
 * Holds a share's status code together with muted, locked and finished flags. Status 0 means
 * inactive, 3 starting and 5 ended, and finish() moves the status to 6.
 */
package com.belrozo.videobox.share;

public final class ShareState {
    private int status = 0;
    private boolean muted = false;
    private boolean locked = false;
    private boolean finished = false;

    public final boolean isActive() {
        return this.status != 0;
    }

    public final boolean isEnded() {
        return this.status == 5;
    }

    public final boolean isStarting() {
        return this.status == 3;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Only reset() clears the lock.
     */
    public final void lock() {
        this.locked = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Status 6 differs from 5, so isEnded() returns false after finish(), while isActive() returns
     * true.
     */
    public final void finish() {
        this.status = 6;
        this.finished = true;
    }

    /**
     * Restores all four fields to their initial values.
     */
    public final void reset() {
        this.status = 0;
        this.finished = false;
        this.muted = false;
        this.locked = false;
    }
}
