/*
 * Getter/setter holder for the user's numeric id, name and phone; nothing is checked, and the
 * strings stay null until set.
 */
package com.elsavia.basemodule.bean;

/**
 * The user part of the login reply (LoginResponseEntity.userInfo).
 */
public class UserInfoEntity {
    /**
     * Defaults to 0 until set, so 0 cannot be told apart from an unset id.
     */
    private long userId;
    private String userName;
    private String phone;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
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
