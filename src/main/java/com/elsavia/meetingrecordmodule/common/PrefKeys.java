/*
 * Holds the string names under which the module saves and reads its stored settings and one-off
 * flags. The fields are public static but not final, so a caller sees whatever a field holds at
 * that moment. Reader and writer must go through the same field for their values to meet.
 */
package com.elsavia.meetingrecordmodule.common;

public class PrefKeys {

    public static String meetingNicknameKey = "MEETING_NICKNAME";

    public static String muteAllKey = "MUTE_ALL";

    /**
     * 提交页面的开关
     */
    public static String submitOpenKey = "SUBMIT_OPEN";

    public static String transcribeOpenKey = "TRANSCRIBE_OPEN";

    public static String abnormalExitKey = "ABNORMAL_EXIT";

    /**
     * 记录上一个选择的语种
     */
    public static String srcLangKey = "SRC_LANG";

    public static String notNotifyOpenTransferKey = "NOT_NOTIFY_OPEN_TRANSFER";

    public static String allowUnmuteKey = "ALLOW_UNMUTE";

    /***
     * 麦克风权限提示顶部标签
     */
    public static String microphonePermissionTipsKey = "MICROPHONE_PERMISSION_TIPS";

    /**
     * 记录个人用户今天是否已经弹出过权益弹框
     */
    public static String buyWelfareKey = "BUY_WELFARE";

    /**
     * 记录vip用户今天是否已经弹出过权益弹框
     */
    public static String vipWelfareKey = "VIP_WELFARE";

    public static String welfareHotDogKey = "WELFARE_HOT_DOG";

    public static String welfareNumberKey = "WELFARE_NUMBER";

    /**
     * A separate key text from welfareHotDogKey, so values saved under one are not seen under the
     * other.
     */
    public static String welfareHotDogNewKey = "WELFARE_HOT_DOG_NEW";

    public static String recordPenInfoConnectedKey = "RECORDPEN_INFO_CONNECTED";
    /**
     * 记录录音笔用户对应录音笔当前是否与该用户进行绑定的关系
     */
    public static String recordPenActiveListKey = "RECORDPEN_ACTIVE_LIST";



    /**
     * 记录用户是否开启自动清理的开关
     */
    public static String autoCleanFileKey="AUTO_CLEAN_FILE";

    /**
     * 升级弹窗不提醒版本
     */
    public static String noUpdateTipVersKey= "NO_UPDATE_TIP_VERS";


    /**
     * 新手指引是否已经显示过
     */
    public static String noviceGuideKey="NOVICE_GUIDE";

    /**
     * 新手指引价格是否已经显示过
     */
    public static String noviceGuidePriceKey="NOVICE_GUIDE_PRICE";

    /**
     * 会议中遇到crash
     */
    public static String crashInMeetingKey="CRASH_IN_MEETING";
    /**
     * These names use lower or mixed case, unlike the rest. Stored values are found by the exact
     * string, so changing the spelling or case here would stop finding values saved under the old
     * name.
     */
    public static String recordTipsInfoKey="RECORD_TIPS_info";
    public static String userAdmitInfoKey="user_admit_info";
    public static String initShutdownKey="init_shutdown";
    public static String notifySettingKey="notisfy_setting";
    public static String permitShowKey="permit_show";

    /**
     * 账户收费类型
     */
    public static String accountFeeTypeKey = "ACCOUNT_FEE_TYPE";

    /**
     * 计费规则变更后收费类型提示变更不再提示
     */
    public static String accountFeeTypeNotNotifyKey = "ACCOUNT_FEE_TYPE_NOT_NOTIFY";

    public static String meetingRecordLastTimeKey = "MEETING_RECORD_LAST_TIME";

    public static String joinMeetingHistoryKey = "JOIN_MEETING_HISTORY";


    public static String meetingTipsKey = "MEETING_TIPS";

    /**
     * 企业版本
     */
    public static String enterpriseVersionKey = "ENTERPRISE_VERSION";

    /**
     * 企业版密钥
     */
    public static String enterpriseSecretKey = "ENTERPRISE_SECRET";

    public static String enterpriseContactInfoKey = "ENTERPRISE_CONTACT_INFO";


    /**
     * 记录跟用户上次选择（摄像头）的状态
     */
    public static String cameraStatusKey="CAMERA_STATUS";

    /**
     * 记录跟用户上次选择（麦克风）的状态
     */
    public static String microphoneStatusKey="MICROPHONE_STATUS";

    /**
     * 记录会前的摄像头
     */
    public static String checkCameraKey="CHECK_CAMERA";

    /**
     * 记录会前的麦克风
     */
    public static String checkMicrophoneKey="CHECK_MIRCOPHONE";

    /***
     * 摄像头权限提示顶部标签
     */
    public static String cameraPermissionTipsKey="CAMERA_PERMISSION_TIPS";

}
