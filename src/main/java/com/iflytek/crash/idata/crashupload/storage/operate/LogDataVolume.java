/*
 * Tracks a volume budget with two counters: setConsumedVolume lowers the remaining amount and
 * raises a consumed tally, which getConsumedVolumeSinceLastGet returns and then zeroes.
 */
package com.iflytek.crash.idata.crashupload.storage.operate;

public class LogDataVolume {

    private long remainVolume;
    private long consumedVolume;

    public LogDataVolume(long volume) {
        this.remainVolume = volume;
        this.consumedVolume = 0;
    }

    public static LogDataVolume getMaxVolume() {
        return new LogDataVolume(Long.MAX_VALUE);
    }

    /**
     * Read-and-reset: with remain 100, consuming 30 then 20 leaves remain at 50; this call returns
     * 50, and the next call returns 0.
     */
    public long getConsumedVolumeSinceLastGet() {
        long consumedVolume = this.consumedVolume;
        this.consumedVolume = 0;
        return consumedVolume;
    }

    public long getRemainVolume() {
        return this.remainVolume;
    }

    public void setConsumedVolume(long consumedVolume) {
        this.remainVolume -= consumedVolume;
        this.consumedVolume += consumedVolume;
    }

    public void setRemainVolume(long remainVolume){
        this.remainVolume = remainVolume;
    }
}
