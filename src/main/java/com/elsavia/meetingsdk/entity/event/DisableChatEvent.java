package com.elsavia.meetingsdk.entity.event;

/** The host changed who may chat (the chat range). */
public class DisableChatEvent {
    private final int chatRange;

    public DisableChatEvent(int chatRange) {
        this.chatRange = chatRange;
    }

    public int getChatRange() {
        return chatRange;
    }
}
