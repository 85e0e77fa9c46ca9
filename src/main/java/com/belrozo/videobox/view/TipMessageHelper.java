/*
 * Every public show overload resolves a Context and funnels into the private show. That method
 * logs the tag and message, then displays the message as a Toast.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.util.ZMLog;

/**
 * Shows the short in-meeting tips. A tip is a transient message; its tag names it in the log.
 */
public final class TipMessageHelper {
    private static final String TAG = "TipMessageHelper";

    private TipMessageHelper() {
    }

    public static void show(@NonNull Context context, @NonNull FragmentManager fm, @NonNull String tag, int msgRes, int iconRes) {
        // Passes duration 0, so this overload always shows a short toast.
        show(context, tag, context.getString(msgRes), 0L);
    }

    public static void show(@NonNull FragmentManager fm, @NonNull String tag, @Nullable String title,
                            @NonNull String message, int iconRes, int anchorId, int arrowDirection, long duration) {
        show(contextOf(fm), tag, message, duration);
    }

    public static void show(@NonNull FragmentManager fm, @NonNull String tag, @NonNull String message, long duration) {
        show(contextOf(fm), tag, message, duration);
    }

    @Nullable
    private static Context contextOf(@NonNull FragmentManager fm) {
        // Takes the context of the first attached fragment; with no fragments, the context is null
        // and the tip is only logged.
        return fm.getFragments().isEmpty() ? null : fm.getFragments().get(0).getContext();
    }

    private static void show(@Nullable Context context, @NonNull String tag, @NonNull String message, long duration) {
        ZMLog.verbose(TAG, "show tip %s: %s", tag, message);
        if (context != null) {
            // Durations above 2000 ms map to LENGTH_LONG; anything else, such as 0 or 2000, maps
            // to LENGTH_SHORT.
            Toast.makeText(context, message, duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
