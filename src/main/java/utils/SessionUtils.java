package utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Switches that hold for the current meeting only (recording, camera); launchMeeting resets them. */
public class SessionUtils {
    private static final Map<String, Boolean> FLAGS = new HashMap<>();

    public static void setFlag(Context context, String key, boolean value) {
        FLAGS.put(key, value);
    }

    public static boolean getFlag(String key, boolean def) {
        Boolean v = FLAGS.get(key);
        return v == null ? def : v;
    }

    public static void clear(String key) {
        FLAGS.remove(key);
    }

    public static void reset() {
        FLAGS.clear();
    }
}
