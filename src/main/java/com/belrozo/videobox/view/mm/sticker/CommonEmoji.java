package com.belrozo.videobox.view.mm.sticker;

/**
 * An emoji of the panel: its key (the code point in hex) and the text it puts out.
 */
public class CommonEmoji {
    private final String key;
    private final String output;

    public CommonEmoji(int codePoint) {
        key = Integer.toHexString(codePoint);
        output = new String(Character.toChars(codePoint));
    }

    public String getKey() {
        return key;
    }

    public String getOutput() {
        return output;
    }
}
