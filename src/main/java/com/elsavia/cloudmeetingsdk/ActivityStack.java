/*
 * Keeps a static, process-wide list of weak references to activities in push order, so the newest
 * can be peeked and all can be finished together.
 */
package com.elsavia.cloudmeetingsdk;

import android.app.Activity;

import com.elsavia.cloudmeetingsdk.helper.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {

    private static ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    public static void push(WeakReference<Activity> activity) {
        // contains compares WeakReference objects by identity, so remove needs the same wrapper
        // instance that was pushed, and a new wrapper of the same activity is added again.
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static WeakReference<Activity> peek() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static void exit() {
        if (activities != null && activities.size() > 0) {
            try {
                int number = activities.size();
                for (int i = 0; i < number; ++i) {
                    // Any exception here, including one from a cleared reference, ends the loop
                    // and is logged, so later entries are not finished. Entries stay in the list.
                    activities.get(i).get().finish();
                }
            } catch (Exception e) {
                Logger.logException("ActivityManager", "", e);
            }

        }
    }

    public static void remove(WeakReference<Activity> activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static ArrayList<WeakReference<Activity>> getActivities() {
        return activities;
    }

}
