/*
 * Copies one emoji reaction summary out of a protobuf message: the emoji, its count, the time of
 * its first use and the containMine flag. The count and the containMine flag stay writable, so
 * they can be changed after construction.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.IMProtos;

public final class EmojiCountItem {
    private String emoji;
    private long count;
    private long firstEmojiTime;
    private boolean containMine;

    public EmojiCountItem(@NonNull IMProtos.EmojiCountInfo emojiCountInfo) {
        this.emoji = emojiCountInfo.getEmoji();
        this.containMine = emojiCountInfo.getContainMine();
        this.count = emojiCountInfo.getCount();
        this.firstEmojiTime = emojiCountInfo.getFirstEmojiT();
    }

    public final String getEmoji() {
        return this.emoji;
    }

    public final long getCount() {
        return this.count;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    public final long getFirstEmojiTime() {
        return this.firstEmojiTime;
    }

    public final boolean getContainMine() {
        return this.containMine;
    }

    public final void setContainMine(boolean containMine) {
        this.containMine = containMine;
    }
}
