package com.belrozo.videobox.util;

/**
 * Emoji of the older emoji set. The reaction panel shows CommonEmoji only, so no item of this set
 * reaches its listener.
 */
public class EmojiHelper {
    public static class EmojiItem {
    }
}
