package us.zoom.androidlib.utils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * String helpers shared by the SDK and the meeting screens.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty, or only white space.
     */
    public static boolean isEmptyOrSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Null and empty count as the same string.
     */
    public static boolean isSameString(String a, String b) {
        if (isEmptyOrNull(a)) {
            return isEmptyOrNull(b);
        }
        return a.equals(b);
    }

    public static boolean isValidEmail(String s) {
        return !isEmptyOrSpace(s) && android.util.Patterns.EMAIL_ADDRESS.matcher(s.trim()).matches();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String join(java.util.List<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static <T> T[] getSpans(android.text.Spanned text, Class<T> kind) {
        return text.getSpans(0, text.length(), kind);
    }

    public static boolean isSameStringNonNull(String a, String b) {
        return a != null && a.equals(b);
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }

    /**
     * UTF-8 bytes of the characters, without going through a String, so a password does not stay
     * in the string pool. The char array is wiped afterwards.
     */
    public static byte[] toBytes(char[] chars) {
        if (chars == null) {
            return null;
        }
        ByteBuffer buf = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] bytes = Arrays.copyOfRange(buf.array(), buf.position(), buf.limit());
        Arrays.fill(buf.array(), (byte) 0);
        Arrays.fill(chars, '\0');
        return bytes;
    }
}
