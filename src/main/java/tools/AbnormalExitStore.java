package tools;

import android.content.Context;

import com.elsavia.common.entity.AbnormalExitBean;
import com.google.gson.Gson;

import util.PrefsStore;

/**
 * Remembers that the last meeting ended abnormally (the app was killed in it) and which meeting it
 * was, so the app can offer to rejoin it.
 */
public class AbnormalExitStore {

    public static void markExit(Context context, String key, boolean exited) {
        PrefsStore.putBoolean(key, exited);
    }

    public static void reportExit(String key, AbnormalExitBean bean) {
        PrefsStore.putString(key, new Gson().toJson(bean));
    }
}
