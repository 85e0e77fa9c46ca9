package com.elsavia.cloudmeetingsdk.helper;

import com.elsavia.cloudmeetingsdk.config.SdkConfig;

public class ApiUrls {
    /**
     * meeting相关接口路径前缀
     */
    public static String meetingPathPrefix;
    /**
     * 获取转写剩余时长
     */
    public static String remainDurationPath;
    /**
     * 分享
     */
    public static String sharePath;
    public static String checkExistMeetingUrl = "L1_mtp/third-party/checkExistMeeting";
    /**
     * 获取token
     */
    public static String getTokenPath;
    /**
     * 立即会议
     */
    public static String createMeetingPath;
    /**
     * 加入会议
     */
    public static String joinMeetingPath;
    /**
     * 预约创建的会议
     */
    public static String appointCreatedPath;
    /**
     * 预约会议状态
     */
    public static String appointStatusPath;
    /**
     * 强制占用会议
     */
    public static String forceOccupyPath;
    /**
     * 加入签到会议
     */
    public static String joinCheckInPath;
    /**
     * 服务初始化
     */
    public static final String serviceInitPath;
    /**
     * 为true时部分接口使用app路径，否则使用third-party路径
     */
    public static boolean useAppApi = "17".equals(SdkConfig.deviceType) || "3".equals(SdkConfig.deviceType);

    static {
        meetingPathPrefix = useAppApi ? "L1_mtp/app/meeting/" : "L1_mtp/app/meeting/";
        remainDurationPath = useAppApi ? "L1_mtp/app/remain/trans/duration" : "L1_mtp/app/remain/trans/duration";
        sharePath = useAppApi ? "L1_mtp/app/share" : "L1_mtp/app/share";
        checkExistMeetingUrl = useAppApi ? "L1_mtp/app/checkExistMeeting" : "L1_mtp/third-party/checkExistMeeting";
        getTokenPath = useAppApi ? "L1_mtp/app/getToken" : "L1_mtp/third-party/getToken";
        createMeetingPath = useAppApi ? "L1_mtp/app/createMeeting" : "L1_mtp/third-party/startMeeting";
        joinMeetingPath = useAppApi ? "L1_mtp/app/joinMeeting?version=1.4.2" : "L1_mtp/third-party/thirdJoinMeeting";
        appointCreatedPath = useAppApi ? "L1_mtp/app/appoint/meeting/created" : "L1_mtp/app/appoint/meeting/created";
        appointStatusPath = useAppApi ? "L1_mtp/app/appoint/meeting/status" : "L1_mtp/app/appoint/meeting/status";
        forceOccupyPath = useAppApi ? "L1_mtp/app/forceOccupyMeeting" : "L1_mtp/app/forceOccupyMeeting";
        joinCheckInPath = useAppApi ? "L1_mtp/app/joinCheckInTheMeeting" : "L1_mtp/app/joinCheckInTheMeeting";
        serviceInitPath = useAppApi ? "user/app/user/service/init" : "user/third-party/service/init";
    }
}
