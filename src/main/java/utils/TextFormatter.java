package utils;

/**
 * Caption text helpers. A counted character is one Chinese character or one word of other letters
 * and digits; the highlighted tail of a caption is its last ten counted characters.
 */
public class TextFormatter {
    private static final String LEADING_PUNCTUATION = "，。、；：？！,.;:?! ";

    public static boolean isChinese(char c) {
        Character.UnicodeScript script = Character.UnicodeScript.of(c);
        return script == Character.UnicodeScript.HAN;
    }

    /** The first piece of a caption without the punctuation the recogniser puts before it. */
    public static String formatStart(String text) {
        int i = 0;
        while (i < text.length() && LEADING_PUNCTUATION.indexOf(text.charAt(i)) >= 0) {
            i++;
        }
        return text.substring(i);
    }

    /** How many counted characters the text holds. */
    public static int countChars(String text) {
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    count++;
                }
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }

    /** The text from its n-th counted character from the end (all of it when it holds fewer). */
    public static String getLastChars(String text, int n) {
        int count = 0;
        int i = text.length() - 1;
        while (i >= 0) {
            char c = text.charAt(i);
            if (isChinese(c)) {
                count++;
            } else if (Character.isLetterOrDigit(c)) {
                while (i > 0 && Character.isLetterOrDigit(text.charAt(i - 1)) && !isChinese(text.charAt(i - 1))) {
                    i--;
                }
                count++;
            }
            if (count == n) {
                return text.substring(i);
            }
            i--;
        }
        return text;
    }
}
