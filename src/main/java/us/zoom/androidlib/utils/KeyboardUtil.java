/*
 * Hides and shows the soft keyboard through InputMethodManager. Each method returns quietly on
 * null input, and a missing input service makes the call do nothing. Closing for an activity hides
 * the keyboard by the decor view's window token, and showing first gives the view focus.
 */
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * Shows and hides the soft keyboard for a view or a whole activity.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void hideSoftKeyboard(@Nullable Context context, @Nullable View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Any view of the window works here, because hiding goes by the window token, not by
            // the view that holds focus; flag 0 asks for no special hide mode.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeSoftKeyboardInActivity(@Nullable Activity activity) {
        if (activity != null) {
            // The decor view belongs to the activity's own window, so its token reaches whichever
            // field in that window has the keyboard.
            hideSoftKeyboard(activity, activity.getWindow().getDecorView());
        }
    }

    public static void showSoftKeyboard(@Nullable Context context, @Nullable View view) {
        // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system may
        // decline it or hide the keyboard again later.
        showSoftKeyboard(context, view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftKeyboard(@Nullable Context context, @Nullable View view, int flags) {
        if (context == null || view == null) {
            return;
        }
        // The input method opens only for the focused view, so focus is requested before showing.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }
}
