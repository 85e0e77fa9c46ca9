/*
 * Login settings are assembled through the nested Builder, which extends BaseConfig and so writes
 * into the same protected fields. Each setter stores one value and returns the Builder for
 * chaining. build() hands the Builder to the private constructor, which copies its fields into a
 * new UnifiedConfig. Because the no-argument constructor is also private, build() is the only way
 * for outside code to get an instance.
 */
package com.elsavia.ztapp.unified.common.config;

import com.elsavia.ztapp.unified.common.util2.StringUtils2;

import java.util.HashMap;

/**
 * 登录配置
 */
public class UnifiedConfig extends BaseConfig {

    private UnifiedConfig() {}

    /**
     * Copies field by field, so headers is the same HashMap object as in the Builder, and later
     * changes to that map show in every config built from it. maxRetry is copied, but the Builder
     * has no setter for it, so it stays null.
     */
    private UnifiedConfig(Builder builder) {
        this.appId = builder.appId;
        this.secret = builder.secret;
        this.secKey = builder.secKey;
        this.maxRetry = builder.maxRetry;
        this.wechatLoginEnabled = builder.wechatLoginEnabled;
        this.privacyAgreementUrl = builder.privacyAgreementUrl;
        this.userAgreementUrl = builder.userAgreementUrl;
        this.registerEnabled = builder.registerEnabled;
        this.loginEnabled = builder.loginEnabled;
        this.privacyUrl = builder.privacyUrl;
        this.termsUrl = builder.termsUrl;
        this.headers = builder.headers;
        this.wechatAppId = builder.wechatAppId;
        this.extraInfo = builder.extraInfo;
        this.smsEnabled = builder.smsEnabled;
        this.thirdPartyEnabled = builder.thirdPartyEnabled;
        this.priorityConfig = builder.priorityConfig;
        this.priorityRange = builder.priorityRange;
        this.agreementChecked = builder.agreementChecked;
        this.debugMode = builder.debugMode;
        this.baseUrl = builder.baseUrl;
        this.appName = builder.appName;
        this.name = builder.name;
    }

    public static class Builder extends BaseConfig {
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Strips only one trailing slash, so "a/" becomes "a" while "a//" becomes "a/". The result
         * feeds ApiUrls.initialize through setConfig, and it feeds the agreement URL getters,
         * which append paths starting with /.
         */
        public Builder setBaseUrl(String baseUrl) {
            // 去掉末尾的 '/'
            if (!StringUtils2.isBlank(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) == '/') {
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setLoginEnabled(boolean loginEnabled) {
            this.loginEnabled = loginEnabled;
            return this;
        }

        public Builder setRegisterEnabled(boolean registerEnabled) {
            this.registerEnabled = registerEnabled;
            return this;
        }

        public Builder setSmsEnabled(boolean smsEnabled) {
            this.smsEnabled = smsEnabled;
            return this;
        }

        public Builder setWechatLoginEnabled(boolean wechatLoginEnabled) {
            this.wechatLoginEnabled = wechatLoginEnabled;
            return this;
        }

        public Builder setAgreementChecked(boolean agreementChecked) {
            this.agreementChecked = agreementChecked;
            return this;
        }

        public Builder setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
            return this;
        }

        public Builder setTermsUrl(String termsUrl) {
            this.termsUrl = termsUrl;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> headers){
            this.headers = headers;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        public Builder setThirdPartyEnabled(boolean enabled) {
            this.thirdPartyEnabled = enabled;
            return this;
        }

        public Builder setPriorityConfig(PriorityPair priorityPair) {
            this.priorityConfig = priorityPair;
            return this;
        }

        public Builder setPriorityRange(PriorityRange priorityRange) {
            this.priorityRange = priorityRange;
            return this;
        }

        /**
         * Writes the secret field that getEncryptKey returns; secKey is a separate value set by
         * setSecKey.
         */
        public Builder setEncryptKey(String encryptKey) {
            this.secret = encryptKey;
            return this;
        }

        public Builder setSecKey(String secKey) {
            this.secKey = secKey;
            return this;
        }

        /**
         * Each call returns a new UnifiedConfig, so one Builder can produce several configs, and
         * they share the Builder's headers map and priority objects by reference.
         */
        public UnifiedConfig build() {
            return new UnifiedConfig(this);
        }
    }

}
