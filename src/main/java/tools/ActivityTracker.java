/*
 * Static registry of weak references to activities in the order they were added, plus the
 * application context of the last live one added. getTopActivity gives the newest reference, whose
 * activity may already be gone, or null when the list is empty.
 */
package tools;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** The meeting screens that are open, newest last; also keeps the application context they run in. */
public class ActivityTracker {
    public static final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
    public static Context appContext;

    public static void add(WeakReference<Activity> ref) {
        if (ref.get() != null) {
            appContext = ref.get().getApplicationContext();
        }
        activities.add(ref);
    }

    public static void remove(WeakReference<Activity> ref) {
        // Removal matches by identity, so callers must pass the same WeakReference object they
        // added.
        activities.remove(ref);
    }

    public static ArrayList<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public static WeakReference<Activity> getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
