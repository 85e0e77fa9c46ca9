/*
 * Base activity that records each created instance in a static list, reachable by index, until the
 * instance is destroyed. It also keeps a foreground flag that is true between onResume and
 * onPause. Its EventTaskManager is told on each resume so queued tasks get a chance to run, and on
 * destroy the queue is emptied.
 */
package us.zoom.androidlib.app;

import android.os.Bundle;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;
import androidx.appcompat.app.AppCompatActivity;

import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * Base activity of the meeting screens: knows whether it is in the foreground and runs the
 * event tasks queued for it while it is.
 */
public class ZMActivity extends AppCompatActivity implements EventTaskReceiver {

    private boolean mIsActive = false;
    private final EventTaskManager mEventTaskManager = new EventTaskManager(this);
    /** Meeting screens created and not yet destroyed. */
    private static final List<ZMActivity> sActivities = new ArrayList<>();

    public static int getActivityCount() {
        return sActivities.size();
    }

    public static ZMActivity getActivityAt(int index) {
        // An out-of-range index gives null rather than throwing.
        return index >= 0 && index < sActivities.size() ? sActivities.get(index) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before the manager is told, so the run it posts finds the screen active.
        mIsActive = true;
        mEventTaskManager.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared first, so tasks pushed from here on wait in the queue until the next onResume.
        mIsActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sActivities.remove(this);
        // Tasks still waiting are dropped, not run, once the screen is destroyed.
        mEventTaskManager.clear();
        super.onDestroy();
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public EventTaskManager getEventTaskManager() {
        return mEventTaskManager;
    }

    @NonNull
    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return mEventTaskManager;
    }
}
