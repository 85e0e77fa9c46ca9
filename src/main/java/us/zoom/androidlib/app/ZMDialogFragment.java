package us.zoom.androidlib.app;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * Base dialog fragment of the meeting screens, with the same event task queue as ZMActivity.
 */
public class ZMDialogFragment extends DialogFragment implements EventTaskReceiver {

    private boolean mIsActive = false;
    private final EventTaskManager mEventTaskManager = new EventTaskManager(this);

    @Override
    public void onResume() {
        super.onResume();
        mIsActive = true;
        mEventTaskManager.onResume();
    }

    @Override
    public void onPause() {
        mIsActive = false;
        super.onPause();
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

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
