package g5;

import com.elsavia.common.entity.MeetinginfoEntity;

/**
 * The signed-in account and the app around the meeting: who joins (ids, session, business id),
 * what the account may do (paid, trial, time limit), and the screen's state between pages.
 */
public class AccountInfo {
    // the account and its app
    public static String userId = "", userName = "", appId = "", bizId = "", sessionId = "", tmpUserId = "", pd = "";
    public static String companyId = "", accountType = "", deviceType = "2", language = "cn", originalLanguage = "";
    public static String h323Switch = "0", customTitle = "";
    public static boolean isNewVersion = true, pipEnabled = true, useCustomTitle, showFullDate;

    // the meeting it joins
    public static String meetingId = "", meetingNo = "", localPmi = "", password = "";
    public static String meetingLink = "", anonymousInviteUrl = "", miniProgramPath = "";
    public static MeetinginfoEntity meetingInfo;
    public static boolean host, isCloudRecord, isAutoSubtitle, autoAdmitWaiting, enterNoticeDisabled;
    public static long startTime, createStartTime, joinStartTime;
    public static int maxMemberCount;

    // what the account may do: an unpaid account has a time limit and subtitle trials
    public static boolean isPaidAccount;
    public static long durationLimitMs = 40 * 60 * 1000L, extraDurationMs;
    public static int trialType;
    public static long trialStartTime, totalQuota;
    public static boolean isSubtitleClosed, limitDialogDisabled;

    // the screen's state between pages
    public static boolean pending, isExiting, isMinimized, isFirstLaunch = true, isInPip, isOutOfPipMode, isPipPending;
    public static boolean isJoinedRoom, isLeavingRoom, noMoreWarn;
    public static boolean waitingRoomTabSelected, neverNotifyWaitingRoom, redPointSuppressed, waitingTipSuppressed, waitingTipDismissed;
}
