/*
 * Callback that receives an Android Intent together with its Context and reports its outcome as a
 * boolean.
 */
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    boolean handleIntent(Context context, Intent intent);
}
