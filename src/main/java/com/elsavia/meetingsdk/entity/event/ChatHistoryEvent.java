/*
 * Wraps a list of earlier ChatMessageEntity items as one event; the getter returns the same list
 * object that was passed in, so any change to it is shared.
 */
package com.elsavia.meetingsdk.entity.event;

import com.elsavia.common.entity.ChatMessageEntity;

import java.util.List;

/** Earlier chat messages arrived. */
public class ChatHistoryEvent {
    private final List<ChatMessageEntity> chatMessageEntityList;

    public ChatHistoryEvent(List<ChatMessageEntity> chatMessageEntityList) {
        this.chatMessageEntityList = chatMessageEntityList;
    }

    public List<ChatMessageEntity> getChatMessageEntityList() {
        return chatMessageEntityList;
    }
}
