/*
 * Holds string key names, one field per option; the fields are public static but not final, so
 * reassigning one changes the key every later caller uses, and no two fields here share the same
 * value.
 */
package com.elsavia.cloudmeetingsdk.config;

/**
 * 常用意图键名
 */
public class IntentKeys {
    /** 会议昵称键名 */
    public static  String meetingNicknameKey = "MEETING_NICKNAME";
    /** 是否开启会议闭音 */
    public static  String muteAllKey = "MUTE_ALL";
    /** 是否开启提交转写 */
    public static  String submitOpenKey = "SUBMIT_OPEN";
    /** 是否开启速记转写 */
    public static  String transcribeOpenKey = "TRANSCRIBE_OPEN";
    /** 是否开启异常退出 */
    public static  String abnormalExitKey = "ABNORMAL_EXIT";
    public static String srcLangKey = "SRC_LANG";
    /** 是否不再提示开启转写 */
    public static String notNotifyOpenTransferKey = "NOT_NOTIFY_OPEN_TRANSFER";
    //是否允许自由发言
    public static String allowUnmuteKey = "ALLOW_UNMUTE";
    /** 异常退出的会议信息 */
    public static  String abnormalExitBeanKey = "ABNORMAL_EXIT_BEAN";
}
