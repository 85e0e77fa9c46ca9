package com.belrozo.videobox.view.mm;

import java.util.List;

/**
 * A chat message's reactions: the conversation and message they belong to and each emoji's tally.
 */
public final class ReactionMessageData {
    private final String sessionId;
    private final String messageId;
    private final List<EmojiCountItem> emojiCounts;

    public ReactionMessageData(String sessionId, String messageId, List<EmojiCountItem> emojiCounts) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.emojiCounts = emojiCounts;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public List<EmojiCountItem> getEmojiCounts() {
        return emojiCounts;
    }
}
