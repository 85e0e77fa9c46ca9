package util;

/**
 * The order of the member list as one number, largest first: self, host, co-host, sharing,
 * focused, video on, audio on, then the latest device operation, then the earliest join.
 */
public class SortValueHelper {
    private long joinTime;
    private int deviceOperTime;
    private boolean video, audio, sharing, focus, host, cohost, self;

    public static SortValueHelper builder() {
        return new SortValueHelper();
    }

    public SortValueHelper joinTime(long joinTime) { this.joinTime = joinTime; return this; }
    public SortValueHelper deviceOperTime(int deviceOperTime) { this.deviceOperTime = deviceOperTime; return this; }
    public SortValueHelper video(boolean video) { this.video = video; return this; }
    public SortValueHelper audio(boolean audio) { this.audio = audio; return this; }
    public SortValueHelper sharing(boolean sharing) { this.sharing = sharing; return this; }
    public SortValueHelper focus(boolean focus) { this.focus = focus; return this; }
    public SortValueHelper host(boolean host) { this.host = host; return this; }
    public SortValueHelper cohost(boolean cohost) { this.cohost = cohost; return this; }
    public SortValueHelper self(boolean self) { this.self = self; return this; }

    public long build() {
        long flags = (self ? 64 : 0) | (host ? 32 : 0) | (cohost ? 16 : 0) | (sharing ? 8 : 0)
                | (focus ? 4 : 0) | (video ? 2 : 0) | (audio ? 1 : 0);
        // 2^20 s of operation time and of join time (about 12 days) fit below the flags
        long oper = Math.min(Math.max(deviceOperTime, 0), (1 << 20) - 1);
        long join = (1 << 20) - 1 - Math.min(Math.max(joinTime, 0), (1 << 20) - 1);
        return (flags << 40) | (oper << 20) | join;
    }
}
