/*
 * Builds every account-service endpoint URL once, from a single host, when the shared instance is
 * constructed. The instance comes from an explicit initialize call or, failing that, from the
 * first getInstance, which reads the backend.url system property and falls back to a fixed
 * default. Once created it never changes, so initialize must run before any getInstance call for a
 * chosen host to apply. Most fields are finished URLs, but smsSendUrl still holds a %s that
 * callers fill with String.format.
 */
package com.elsavia.ztapp.unified.login;

/**
 * Description： 接口集合
 */

public class ApiUrls {
    private final String HOST;
    private static ApiUrls instance;

    public final String loginPath = "login";
    public final String changePasswordPath = "changePassword";
    public final String wxBindPath = "wxBind";
    public final String registPath="regist";

    private final  String serviceV4Url;//V4版本AppService接口统一地址
    private final  String serviceV3Url;//V3版本AppService接口统一地址
    private final  String serviceV2Url;//V2版本AppService接口统一地址
    private final  String serviceV1Url;//V1版本AppService接口统一地址

    public final  String logoutUrl;//注销的接口
    public final  String oneLoginUrl;//一键登录接口
    public final  String smsSendUrl;//发送短信接口
    public final  String loginUrl;//登录接口
    public final  String captchaTokenUrl;//获取token接口
    public final  String captchaUrl;//获取验证码地址
    public final  String accountsUrl;//用户注册
    public final  String resetPwdUrl;//重置密码url
    public final  String wxLoginUrl;//微信登录
    public final  String wxBindUrl;//微信绑定
    public final  String sessionUrl;//获取账号session

    private ApiUrls(String host) {
        this.HOST = host != null && host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        serviceV4Url = HOST + "/AccountService/v4";
        serviceV3Url = HOST + "/AccountService/v3";
        serviceV2Url = HOST + "/AccountService/v2";
        serviceV1Url = HOST + "/AccountService/v1";
        logoutUrl = serviceV1Url + "/accounts/logout";
        oneLoginUrl = serviceV2Url + "/accounts/oneLogin";
        // The %s is left in place for the caller to format, e.g. String.format(smsSendUrl,
        // "login") gives ".../v1/sms/login/send".
        smsSendUrl=serviceV1Url+"/sms/%s/send";
        loginUrl= serviceV3Url + "/accounts/login";
        // loginPath is "login" here, so captchaTokenUrl ends in "/captcha/login/token" and
        // captchaUrl ends in "/captcha/login/" with its trailing slash kept.
        captchaTokenUrl=serviceV1Url+String.format("/captcha/%s/token",loginPath);
        captchaUrl=serviceV1Url+String.format("/captcha/%s/",loginPath);
        accountsUrl=serviceV3Url+"/accounts";//用户注册接口
        resetPwdUrl=serviceV3Url+"/accounts/resetPwd";//重置密码
        wxLoginUrl=serviceV4Url + "/wx/accounts/wxLogin";//微信登录
        wxBindUrl=serviceV4Url + "/wx/accounts/wxBind";//微信绑定

        sessionUrl = serviceV1Url + "/getXunFeiAccountSession";
    }

    public static ApiUrls getInstance() {
         if (instance == null) {
             // The system property is read only here, on the first call, so changing it later has
             // no effect.
             initialize(System.getProperty("backend.url", "https://www.accounts.example/"));
         }
         return instance;
    }

    public static void initialize(String HOST) {
        // Later calls are ignored, even with a different host, because the first instance is kept.
        if (instance == null) {
            instance = new ApiUrls(HOST);
        }
    }
}
