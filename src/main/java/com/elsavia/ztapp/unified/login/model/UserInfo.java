/*
 * Mutable bean of three user fields, with plain getters and setters and no validation, built on
 * JsonSerializableBean.
 */
package com.elsavia.ztapp.unified.login.model;

import com.elsavia.ztapp.unified.common.base.JsonSerializableBean;

/**
 * The user part of LoginInfo.
 */
public class UserInfo extends JsonSerializableBean {
    /**
     * Boxed, so it is null until set; unboxing getUserId() into a long while it is null throws
     * NullPointerException.
     */
    private Long userId;
    private String userName;
    private String phone;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
