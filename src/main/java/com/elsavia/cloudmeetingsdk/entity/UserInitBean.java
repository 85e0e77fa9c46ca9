package com.elsavia.cloudmeetingsdk.entity;

/**
 * biz of the service init reply: the meeting SDK's domain and token.
 */
public class UserInitBean {
    private SdkVO sdkVO;

    public SdkVO getSdkVO() {
        return sdkVO;
    }

    public void setSdkVO(SdkVO sdkVO) {
        this.sdkVO = sdkVO;
    }

    public static class SdkVO {
        private String domain;
        private String token;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
