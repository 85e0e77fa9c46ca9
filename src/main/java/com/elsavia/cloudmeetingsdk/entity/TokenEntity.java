package com.elsavia.cloudmeetingsdk.entity;

/**
 * biz of the getToken reply: the meeting socket's token.
 */
public class TokenEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
