package us.zoom.androidlib.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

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

    /** False while a dialog is already shown under the tag, so a second copy does not open. */
    public static boolean shouldShow(@NonNull FragmentManager manager, String tag, Bundle args) {
        return manager.findFragmentByTag(tag) == null;
    }

    /**
     * Closes this screen: a dialog dismisses itself, a page finishes its host activity (with the
     * result the page set, if any).
     */
    public void finishFragment(int animType) {
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void finishFragment(boolean animate) {
        finishFragment(android.app.Activity.RESULT_CANCELED);
    }

    /**
     * The dialog shown when there is nothing to show (the host is gone): it closes itself.
     */
    @NonNull
    public int checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission);
    }

    public void zm_requestPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    public Dialog createEmptyDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.setOnShowListener(d -> dismissAllowingStateLoss());
        return dialog;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
