package utils;

import android.content.Context;

/** Strings of the meeting screens, filled in with the given values. */
public class ResUtils {
    public static String getString(Context context, int id, Object... args) {
        return args.length == 0 ? context.getString(id) : context.getString(id, args);
    }
}
