package c7;

import android.text.TextUtils;

/** Names and ids of meeting members as the lists and avatars show them. */
public class AccountUtils {

    /** The avatar text: the last two characters of the name (the given name of a Chinese name). */
    public static String getShortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        name = name.trim();
        return name.length() <= 2 ? name : name.substring(name.length() - 2);
    }

    /** The name cut to max characters, with "..." when it was longer. */
    public static String ellipsize(String name, int max) {
        if (name == null || name.length() <= max) {
            return name;
        }
        return name.substring(0, max) + "...";
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** A nonzero notification id made from a name. */
    public static Integer getIdByName(String name) {
        int id = name.hashCode() & 0x7fffffff;
        return id == 0 ? 1 : id;
    }
}
