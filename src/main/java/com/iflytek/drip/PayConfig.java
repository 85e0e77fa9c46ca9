package com.iflytek.drip;

/**
 * DripPay的支付配置类
 */
@SuppressWarnings("unused")
public class PayConfig {
    private String wxAppId;
    private String wxPartnerId;
    private String qqAppId;
    private String qqBargainerId;
    private String qqCallbackScheme;
    private String unionPayMode;
    private boolean debugMode;

    /**
     * Only Builder creates instances and there are no setters, so a built config never changes.
     */
    private PayConfig() {
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxPartnerId() {
        return wxPartnerId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqBargainerId() {
        return qqBargainerId;
    }

    public String getQqCallbackScheme() {
        return qqCallbackScheme;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getUnionPayMode() {
        return unionPayMode;
    }

    /**
     * Chain builder for PayConfig
     */
    public static class Builder {
        private String wxAppId;
        private String wxPartnerId;
        private String qqAppId;
        private String qqBargainerId;
        private String qqCallbackScheme;
        /**
         * Defaults are logging on and UnionPay mode "00". Ids stay null unless set.
         */
        private boolean debugMode = true;
        private String unionPayMode = "00";

        /**
         * Set app id for WX Pay
         *
         * @param appId The app id from Tencent
         */
        public void setWxAppId(String appId) {
            this.wxAppId = appId;
        }

        /**
         * Set partner id for WX Pay
         *
         * @param partnerId The partner id from Tencent
         */
        public void setWxPartnerId(String partnerId) {
            this.wxPartnerId = partnerId;
        }

        /**
         * Set app id for QQ Wallet
         *
         * @param appId The app id from Tencent
         */
        public void setQqAppId(String appId) {
            this.qqAppId = appId;
        }

        /**
         * Set bargainer id for QQ Wallet
         *
         * @param bargainerId The bargainer id from Tencent
         */
        public void setQqBargainerId(String bargainerId) {
            this.qqBargainerId = bargainerId;
        }

        /**
         * Set callback scheme for QQ Wallet
         *
         * @param callbackScheme The callback scheme of the app
         */
        public void setQqCallbackScheme(String callbackScheme) {
            this.qqCallbackScheme = callbackScheme;
        }

        /**
         * Set UnionPay env
         *
         * @param unionPayMode UnionPay env mode, "00" by default
         */
        public void setUnionPayMode(String unionPayMode) {
            this.unionPayMode = unionPayMode;
        }

        /**
         * Should enable DripLog, true by default
         */
        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        /**
         * Build PayConfig based on provided settings
         */
        public PayConfig build() {
            // Fields are copied, so changes to the Builder after build() do not reach configs
            // already built.
            PayConfig ret = new PayConfig();
            ret.wxAppId = this.wxAppId;
            ret.wxPartnerId = this.wxPartnerId;
            ret.qqAppId = this.qqAppId;
            ret.qqBargainerId = this.qqBargainerId;
            ret.qqCallbackScheme = this.qqCallbackScheme;
            ret.debugMode = this.debugMode;
            ret.unionPayMode = this.unionPayMode;
            return ret;
        }
    }

}
