/*
 * Stand-in for the helpdesk chat SDK (com.hyphenate, Easemob Kefu; not served by the registry).
 * No chat server is reachable here: the client keeps its session and conversations in memory.
 * Only the members the app calls.
 */
package com.hyphenate.helpdesk.model;

public class AgentInfo {
    private final String nickname;
    private final String avatar;

    public AgentInfo(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
