/*
 * Holds public static string values used as a login parameter key and as page and event codes.
 * None of the fields is final, so any code can reassign them at runtime.
 */
package com.elsavia.ztapp.unified.login;

public class LoginParams {


    //======================================================登录使用的参数================================================================//

    public static String TYPE="type";
    /**
     * Used as the login page code through LOGIN_PAGE below.
     */
    public static String appCodeShort = "ZTAPP01";


    /**
     * appCode1 through appCode18 differ only in the trailing number; of these, only appCode2 to
     * appCode9 get event aliases below.
     */
    public static String appCode1 = "ZTAPP00001";
    public static String appCode2 = "ZTAPP00002";
    public static String appCode3 = "ZTAPP00003";
    public static String appCode4 = "ZTAPP00004";
    public static String appCode5 = "ZTAPP00005";
    public static String appCode6 = "ZTAPP00006";
    public static String appCode7 = "ZTAPP00007";
    public static String appCode8 = "ZTAPP00008";
    public static String appCode9 = "ZTAPP00009";
    public static String appCode10 = "ZTAPP00010";
    public static String appCode11 = "ZTAPP00011";
    public static String appCode12 = "ZTAPP00012";
    public static String appCode13 = "ZTAPP00013";
    public static String appCode14 = "ZTAPP00014";
    public static String appCode15 = "ZTAPP00015";
    public static String appCode16 = "ZTAPP00016";
    public static String appCode17 = "ZTAPP00017";
    public static String appCode18 = "ZTAPP00018";

    public static String bizGroup = "bizgroup";

    // 普通登录页的埋点：页面与事件
    public static String LOGIN_PAGE = appCodeShort;
    /**
     * Each alias copies its appCode value once, when the class is initialized, so a later
     * assignment to appCode2 leaves EVENT_SMS_LOGIN_TAB unchanged.
     */
    public static String EVENT_SMS_LOGIN_TAB = appCode2;
    public static String EVENT_PASSWORD_LOGIN_TAB = appCode3;
    public static String EVENT_SEND_VERIFY_CODE = appCode4;
    public static String EVENT_SMS_LOGIN_RESULT = appCode5;
    public static String EVENT_PASSWORD_LOGIN_RESULT = appCode6;
    public static String EVENT_FORGOT_PASSWORD = appCode7;
    public static String EVENT_REGISTER = appCode8;
    /**
     * EVENT_ONE_KEY_LOGIN takes appCode9, the last code that has an alias here.
     */
    public static String EVENT_ONE_KEY_LOGIN = appCode9;

}
