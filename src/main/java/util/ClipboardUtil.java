/*
 * Gets the ClipboardManager system service and sets a plain-text clip labelled "meeting" as the
 * primary clip, which replaces the previous clip.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts a text (meeting invitations) on the clipboard. */
public class ClipboardUtil {
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("meeting", text));
    }
}
