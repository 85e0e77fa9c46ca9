/*
 * Holds the login settings shared by UnifiedConfig and its Builder. Both extend this class, so the
 * Builder fills these protected fields and UnifiedConfig copies them over in its constructor.
 * Callers then read them through the getters here. The two agreement URL getters are the
 * exception: they rebuild their link from baseUrl and the X-Biz-Id header on every call instead of
 * returning the stored value.
 */
package com.elsavia.ztapp.unified.common.config;

import java.util.HashMap;

abstract class BaseConfig {
    protected String name;
    /**
     * Starts as an empty string rather than null, and the Builder inherits this default, so a
     * config built without setAppName still reports "".
     */
    protected String appName = "";
    protected String baseUrl;
    protected String appId;
    protected String secret;
    protected HashMap<String,String> headers;
    protected String extraInfo;
    protected boolean debugMode;

    protected String wechatAppId;
    // 微信登录是否启用
    protected boolean wechatLoginEnabled;
    //第三方登录是否开启
    protected boolean thirdPartyEnabled;
    // 是否都打钩，默认打钩
    protected boolean agreementChecked = true;
    // 验证码登录是否启用
    protected boolean smsEnabled;
    // 账密登录是否启用
    protected boolean loginEnabled;
    // 密码注册可用性
    protected boolean registerEnabled;

    protected PriorityPair priorityConfig;

    protected PriorityRange priorityRange;

    protected String privacyUrl;
    protected String termsUrl;
    protected String userAgreementUrl;
    protected String privacyAgreementUrl;
    //短信请求重试次数
    protected Integer maxRetry;
    // 加密账号、密码的密钥编号，随请求发给服务端
    protected String secKey;
    // 一键登录失败后是否不自动切换普通登录
    protected boolean disableAutoSwitch;
    // 一键登录授权页退出时是否保留当前页
    protected boolean keepActivityOnAuthExit;
    // 注册页是否显示邀请码
    protected boolean invitationCodeEnabled;
    /**
     * UnifiedConfig(Builder) copies neither this field nor the four flags around it, and the
     * Builder has no setter for them, so a built config keeps the Java defaults: null here and
     * false for the flags.
     */
    protected String invitationCodeHint;
    // 手机号前是否显示地区（区号）选择
    protected boolean showRegion;

    public String getName() {
        return name;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public boolean isWechatLoginEnabled() {
        return wechatLoginEnabled;
    }

    public Integer getMaxRetry() {
        return maxRetry;
    }

    public boolean isAgreementChecked() {
        return agreementChecked;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }
    public boolean  isRegisterEnabled(){
        return registerEnabled;
    }
    public boolean isSmsEnabled() {
        return smsEnabled;
    }
    public PriorityPair getPriorityConfig() {
        return priorityConfig;
    }

    public PriorityRange getPriorityRange() {
        return priorityRange;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * Overwrites userAgreementUrl on each call with getBaseUrl() plus the agreement page path,
     * type=1 and the X-Biz-Id header, so a value stored by the Builder is never returned. Headers
     * must be set first, because a null map throws NullPointerException. For base B and X-Biz-Id
     * 42 it returns B/user/mobile.html#/agreement?type=1&bizId=42.
     */
    public String getUserAgreementUrl() {
        String appIdHeader = getHeaders().get("X-Biz-Id");
        this.userAgreementUrl = getBaseUrl() + "/user/mobile.html#/agreement?type=1&bizId="+appIdHeader;
        return userAgreementUrl;
    }

    /**
     * Built the same way as getUserAgreementUrl but with type=2, and writes privacyAgreementUrl
     * instead.
     */
    public String getPrivacyAgreementUrl() {
        String appIdHeader = getHeaders().get("X-Biz-Id");
        this.privacyAgreementUrl = getBaseUrl() + "/user/mobile.html#/agreement?type=2&bizId="+appIdHeader;
        return privacyAgreementUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }
    public HashMap<String,String> getHeaders() {
        return headers;
    }
    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /** Key that encrypts account and password fields (CryptoUtils). */
    public String getEncryptKey() {
        return secret;
    }

    public String getSecKey() {
        return secKey;
    }

    public boolean isDisableAutoSwitch() {
        return disableAutoSwitch;
    }

    public boolean isKeepActivityOnAuthExit() {
        return keepActivityOnAuthExit;
    }

    public boolean isInvitationCodeEnabled() {
        return invitationCodeEnabled;
    }

    public String getInvitationCodeHint() {
        return invitationCodeHint;
    }

    public boolean isShowRegion() {
        return showRegion;
    }

}
