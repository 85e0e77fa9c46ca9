package com.iflytek.drip;

/**
 * Payment settings handed to DripSdk.init: WeChat app id, merchant id, environment ("01" test,
 * "00" production) and debug logging.
 */
public class DripConfig {
    private final boolean debugMode;
    private final String wxAppId;
    private final String merchantId;
    private final String environment;

    private DripConfig(DripConfigBuilder b) {
        debugMode = b.debugMode;
        wxAppId = b.wxAppId;
        merchantId = b.merchantId;
        environment = b.environment;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getEnvironment() {
        return environment;
    }

    public static class DripConfigBuilder {
        private boolean debugMode;
        private String wxAppId;
        private String merchantId;
        private String environment;

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public void setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }

        public DripConfig build() throws com.iflytek.drip.exception.DripException {
            return new DripConfig(this);
        }
    }
}
