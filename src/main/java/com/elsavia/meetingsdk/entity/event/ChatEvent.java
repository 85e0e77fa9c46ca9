/*
 * Wraps one ChatMessageEntity so it can be posted as an event; the message is fixed at
 * construction and returned as given.
 */
package com.elsavia.meetingsdk.entity.event;

import com.elsavia.common.entity.ChatMessageEntity;

/** A chat message arrived. */
public class ChatEvent {
    private final ChatMessageEntity chatMessageEntity;

    public ChatEvent(ChatMessageEntity chatMessageEntity) {
        this.chatMessageEntity = chatMessageEntity;
    }

    public ChatMessageEntity getChatMessageEntity() {
        return chatMessageEntity;
    }
}
