/*
 * Hands a URL to whatever activity handles ACTION_VIEW for it. An empty or null URL is ignored,
 * and a device with no matching activity only logs a warning.
 */
package us.zoom.androidlib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import us.zoom.androidlib.util.ZMLog;

/**
 * Opens web pages in the system browser.
 */
public final class BrowserUtil {

    private BrowserUtil() {
    }

    public static void openURL(Context context, String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the context is not an activity, such as the application context,
        // or the start call throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ZMLog.warn("BrowserUtil", "no browser for %s", url);
        }
    }
}
