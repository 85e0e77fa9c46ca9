/*
 * Keeps process-wide meeting and session state in public static fields that any code reads and
 * writes directly, with no synchronization or accessors. Most fields start at Java defaults (null,
 * false or 0) until assigned, and a few have fixed initial values.
 */
package com.elsavia.cloudmeetingsdk.config;

/**
 * SDK配置信息管理类
 */
public class SdkConfig {

    public static String ACCOUNT_ID;
    public static long oneMinuteMillis = 60000L;
    public static String meetingNumber;
    public static String connectMeetingId;
    public static String meetingTitle;
    public static String socketUrl;
    public static String bizId;
    public static String userDisplayName;
    public static long selfUserId;
    public static String meetingNodeUrl;
    public static String hostName;
    public static String socketScheme = System.getProperty("backend.url", "https:").startsWith("http:") ? "ws://" : "wss://";
    public static String meetingId;
    public static String domainKey;
    public static String deviceIdForApp;
    public static String meetingCode;
    public static boolean isLoggedIn;
    public static String meetingPassword;
    /**
     * 会议开始时间
     */
    public static String meetingStartTime;
    public static boolean isShowPip;
    public static boolean isMuted;
    public static boolean isSelfMuted;
    public static boolean isAudioOn;
    public static boolean isVideoOn = true;
    public static boolean isCameraOn;
    public static String srcLang = "";
    public static boolean isScreenSharing;
    public static int maxMembers;
    public static int transcribeSwitch;
    public static int saveSummarySwitch;
    public static String accessToken;
    public static long joinTime;
    public static String deviceType;
    public static boolean isAllowUnmute;
    /**
     * 43,200,000 ms is 12 hours; the 600,000 ms below is 10 minutes.
     */
    public static long tokenExpireMillis = 43200000L;
    public static long tenMinutesMillis = 600000L;
    public static String msgTypeMeetingCreated = "140101";
    public static String msgTypeMeetingJoined = "140102";
    public static boolean isMicMuted;
    public static boolean isCameraMuted;
    public static boolean isNotifyEnabled = true;
    public static boolean isReady = true;
    public static String baseUrl = "";
    public static String joinUrl = "123";
    public static String enterpriseId = "";
    public static String regionCode = "cn";
    public static boolean isMuteAll;
    public static boolean isTranscribeOpen;
    public static long startTime;
    public static long createTime;
    public static String actionCreate = "create";
    public static String actionJoin = "join";
    public static int httpOkCode = 200;
    public static boolean isSubmitOpen;
    public static boolean isRecording;
    public static boolean isAbnormalExit;
    /**
     * A boxed Boolean, so it starts null rather than false, and unboxing it before it is assigned
     * throws NullPointerException.
     */
    public static Boolean isPaid;
    public static String shareUrl = "";
    public static String enterpriseName;
    public static int watermarkSwitch;
    public static int roomCapacity;
    public static int meetingRoomType;
    public static int pageCount;
    public static String PASSWORD;
    public static String PHONE;
    public static String TOKEN;
    public static boolean isCustomMeetingList;
    public static boolean isHost;
    public static String meetingLimitTime;
    public static String meetingRemindTime;
    public static int payType = 1;
    /**
     * Debug flag from TjAppSDKParam; turns on HTTP logging and the SDK log file.
     */
    public static boolean isDebugEnabled;
    /**
     * Name shown in invite texts ("…邀请您加入一场会议").
     */
    public static String extraInfo;
    public static String localPmi;
    public static long reconnectIntervalMillis;
    public static String selfUserName;
    public static String meetingNickname;
    public static long meetingElapsedTime;
    public static boolean keepJoinTime;
    public static boolean keepToolbarShown;
    public static boolean useCustomScreenShare;

    public static void clearInfo() {

    }
}
