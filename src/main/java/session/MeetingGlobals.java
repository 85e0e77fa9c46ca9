package session;

/** Fixed values of the meeting screen: the subtitle-trial countdown and its tip, and the PiP state. */
public class MeetingGlobals {
    /** The trial period and the warning period after it. */
    public static long countdownMillis = 60000L, warningMillis = 10000L;
    public static String defaultTipTitle = "字幕体验即将结束";
    public static String defaultTipContent = "开通会员可继续使用实时字幕";
    public static boolean isPipEntered;

    /** Forgets the last meeting's state. */
    public static void clear() {
        isPipEntered = false;
    }
}
