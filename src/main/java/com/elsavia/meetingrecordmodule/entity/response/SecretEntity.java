package com.elsavia.meetingrecordmodule.entity.response;

import com.elsavia.cloudmeetingsdk.entity.BaseEntity;

/**
 * The contact book as sent: data is the Base64 AES ciphertext, secret the Base64 key.
 */
public class SecretEntity extends BaseEntity {
    private String data;
    private String secret;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
