/*
 * Both values are plain strings stored without checks; the colour is kept as text rather than a
 * parsed colour value, and its accessors keep the arvatarColor spelling.
 */
package com.elsavia.meetingsdk.entity;

//更新共享屏幕的用户头像颜色和名字
public class UpdateShareUserInfo {

    private String arvatarColor;
    private String userName;

    public String getArvatarColor() {
        return arvatarColor;
    }

    public void setArvatarColor(String arvatarColor) {
        this.arvatarColor = arvatarColor;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
