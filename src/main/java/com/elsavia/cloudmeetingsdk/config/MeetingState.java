/*
 * Keeps meeting, account, device and configuration state in public static fields that are not
 * final, so the whole program reads and writes one shared copy and the last assignment wins.
 * Fields without an initializer start at Java defaults: null for strings, false for booleans and
 * zero for numbers. Time limits are held as millisecond longs.
 */
package com.elsavia.cloudmeetingsdk.config;

/**
 * 会议相关全局状态
 */
public class MeetingState {
    //创建会议
    public static String createTypeCode = "17";
    //加入会议
    public static String joinTypeCode = "3";
    //用户ID
    public static String ACCOUNT_ID;
    // current enterprise of the account (the personal page sets them)
    public static String ENTERPRISE_ID;
    public static String ENTERPRISE_NAME;
    //麦克风
    public static boolean isMicEnabled = true;
    //摄像头
    public static boolean isCameraEnabled = true;
    //扬声器
    public static boolean isSpeakerOn = false;
    //字幕
    public static boolean isSubtitleEnabled = true;
    //速记转写
    public static boolean isTranscribeEnabled = true;
    //自动提交
    public static boolean isAutoSubmit = false;
    /**
     * Holds a string constant sitting among the boolean switches, not a switch itself.
     */
    public static String defaultClientTrans = "DEFAULT_CLIENT_TRANS";
    //字幕译文
    public static boolean isShowTrans = true;


    /**
     * 是否已登录
     */
    public static boolean isLoggedIn = false;

    public static boolean isNetworkChanged = false;

    public static boolean isKicked=false;
    public static boolean isChatOpen = true;
    public static boolean isRecordingAllowed = true;


    /**
     * Starts as an empty string rather than null, so it can be read before any assignment without
     * a null check.
     */
    public static String inviteLink = "";


    //请求码
    public static String requestCode = "123";

    //主持人名称
    public static String hostName = "";

    public static String languageCode = "cn";

    //是否首次启动
    public static boolean isFirstLaunch = false;
    //心跳时间
    public static  long lastHeartbeatTime = 0;

    /**
     * 最近一次执行同步成功的时间
     */
    public static long lastSyncTime = 0;

    /**
     * 操作类型（create:创建会议，join：加入会议）
     */
    public static String actionCreate = "create";
    public static String actionJoin = "join";


    /**
     * 会话开始时间
     */
    public static long sessionStartTime = 0;

    /**
     * 接口基础地址
     */
    public static String baseUrl;

    /**
     * 是否开启调试日志
     */
    public static boolean isDebugEnabled = false;

    //====================会议配置====================//
    /**
     * 最大会议时长（毫秒），默认 12 小时
     */
    public static  long maxMeetingDurationMs = 43200000;

    /*
     * 重连超时时间（毫秒），默认 10 分钟
     */
    public static long reconnectTimeoutMs = 10 * 60 * 1000;

    /**
     * 心跳间隔（毫秒），默认 60 秒
     */
    public static long heartbeatIntervalMs = 60 * 1000;

    //====================用户信息====================//
    public static String pmi;
    public static String connectMeetingId;
    public static String bearerToken;
    public static String localPmi;
    public static String deviceId;
    public static String appVersion;

    /**
     * A long, so it reads 0 rather than null until something assigns it.
     */
    public static long tmpUserId;
    public static String userDisplayName;
    public static String serverAddress;
    public static String wsScheme=System.getProperty("backend.url", "https:").startsWith("http:") ? "ws://" : "wss://";
    // 房间ID
    public static String roomId;

    public static String socketUrl;

    public static String bizId;

    public static String deviceType;
    // 是否为等候室状态
    public static boolean isWaitingRoom;
    // 最后错误信息
    public static String lastErrorMessage;
    /**
     * Held as a string, unlike sessionStartTime, which is a long starting at 0.
     */
    public static String meetingStartTime;
    public static boolean isMeetingRunning;
    public static boolean isPaused;
    // 全体静音状态
    public static boolean isMuted;
    public static boolean meetingStatusFlag;

    /**
     * 分页大小
     */
    public static int pageSize = 200;

    /**
     * 是否显示画中画
     */
    public static boolean isShowPip = false;

    /**
     * 首页加载的企业ID
     */
    public static String homeEnterpriseId = "";

    /**
     * 首页加载的企业名称
     */
    public static String homeEnterpriseName = null;
    /**
     * These four ints have no initializer, so each reads 0 until something assigns it.
     */
    public static int retryCount;
    public static int maxRetries;
    public static int pageIndex;
    public static int defaultMaxPersonCount;

    /**
     * Error codes are strings like the type codes above, so matching them needs equals, since ==
     * only checks identity.
     */
    public static  String errorCodeRoomFull = "140101";
    public static  String errorCodeRoomEnded = "140102";

    /**
     * Null until assigned; TOKEN and bearerToken are separate fields, and nothing here keeps them
     * in step.
     */
    public static String PASSWORD;
    public static String TOKEN;
    public static boolean isCustomMeetingList;
    /**
     * 是否为主持人
     */
    public static boolean isHost;

    public static String meetingLimitTime;
    public static String meetingRemindTime;

    /**
     * Starts at 1, not the default 0.
     */
    public static int payType = 1;

    /** 当前目标语言 */
    public static String targetLang = "";

    /**
     * 当前选中的 Tab
     */
    public static int selectedTab = 0;
    /**
     * 当前选中的会议ID
     */
    public static String selectedMeetingId;



    //====================工具方法====================//

    public static void clearState() {
    }
}
