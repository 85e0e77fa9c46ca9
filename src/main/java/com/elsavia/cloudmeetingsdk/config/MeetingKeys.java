/*
 * Holds string key constants for meeting settings such as nickname, mute-all, transcription,
 * source language and abnormal exit; the fields are public, static and not final, so any code can
 * reassign them.
 */
package com.elsavia.cloudmeetingsdk.config;

/**
 * 会议相关的Key常量
 */
public class MeetingKeys {

    public static String nicknameKey = "MEETING_NICKNAME";
    public static String muteAllKey = "MUTE_ALL";
    public static String submitOpenKey = "SUBMIT_OPEN";
    public static String transcribeOpenKey = "TRANSCRIBE_OPEN";
    public static String abnormalExitKey = "ABNORMAL_EXIT";
    public static String srcLangKey = "SRC_LANG";
    public static String notNotifyOpenTransferKey = "NOT_NOTIFY_OPEN_TRANSFER";
    public static String allowUnmuteKey = "ALLOW_UNMUTE";
    public static String abnormalExitBeanKey = "ABNORMAL_EXIT_BEAN";
}
