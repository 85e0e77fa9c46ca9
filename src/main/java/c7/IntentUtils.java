package c7;

import android.content.Context;
import android.content.Intent;

/** Intents of the meeting screens. */
public class IntentUtils {
    /** The intent that opens the app (its launcher activity), for notifications. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
