package us.zoom.androidlib.app;

import androidx.annotation.NonNull;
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

    @Override
    protected void onResume() {
        super.onResume();
        mIsActive = true;
        mEventTaskManager.onResume();
    }

    @Override
    protected void onPause() {
        mIsActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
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
