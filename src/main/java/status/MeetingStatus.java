package status;

/** The meeting screen's states as reported to the app, and the meeting's time figures. */
public class MeetingStatus {
    public static final int MEETING_STATUS_IDLE = 0;
    public static final int MEETING_STATUS_CONNECTING = 1;
    public static final int MEETING_STATUS_WAITING_ROOM = 2;
    public static final int MEETING_STATUS_INMEETING = 3;
    public static final int MEETING_STATUS_IN_PIP = 4;
    public static final int MEETING_STATUS_OUT_PIP = 5;
    public static final int MEETING_STATUS_FAILED = 6;

    /** 0 not asked, 1 asked, 2 answered: the remaining-time query of the meeting. */
    public static int queryTimeState;
    /** How long before the end the time-limit reminder comes, and the extra time it allows. */
    public static long remindLeadTime = 5 * 60 * 1000L, remindExtraTime = 0;
}
