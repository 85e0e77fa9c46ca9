/*
 * Holds one shared state for the share-screen pairing flow. showShareScreenPairingDialog records
 * the screen and the two Cancel flags, then opens the pairing dialog, and the getters expose those
 * flags. showWaitingDialog puts up a wait dialog and subscribes to PTUI events. The first event 82
 * unsubscribes, dismisses the wait and, for a non-zero result, shows the pairing error over the
 * recorded screen.
 */
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.dialog.PairErrorDialog;
import com.belrozo.videobox.fragment.ShareScreenPairingDialog;

import java.lang.ref.WeakReference;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

/**
 * Opens the share-screen pairing dialog over a screen, and shows the wait until the engine
 * answers the typed code (PTUI event 82).
 */
public class ShareScreenDialogHelper extends PTUI.SimplePTUIListener {
    /**
     * One instance serves every screen, so each new pairing dialog overwrites the recorded screen
     * and flags.
     */
    private static final ShareScreenDialogHelper instance = new ShareScreenDialogHelper();

    /**
     * Held weakly so this long-lived singleton does not keep a closed screen alive; it starts
     * empty, so showWaitingDialog does nothing until a screen is recorded.
     */
    private WeakReference<ZMActivity> activityRef = new WeakReference<>(null);
    private boolean inputNewParingCode;
    private boolean finishActivity;
    @Nullable
    private WaitingDialog waitingDialog;

    public static ShareScreenDialogHelper getInstance() {
        return instance;
    }

    /**
     * inputNewParingCode: a present to a room is going on and Cancel stops it; finishActivity:
     * Cancel also closes the screen.
     */
    public void showShareScreenPairingDialog(ZMActivity activity, boolean inputNewParingCode, boolean finishActivity) {
        this.activityRef = new WeakReference<>(activity);
        this.inputNewParingCode = inputNewParingCode;
        this.finishActivity = finishActivity;
        new ShareScreenPairingDialog().show(activity.getSupportFragmentManager(), ShareScreenPairingDialog.class.getName());
    }

    public boolean isInputNewParingCode() {
        return inputNewParingCode;
    }

    public boolean isFinishActivity() {
        return finishActivity;
    }

    public void showWaitingDialog() {
        ZMActivity activity = activityRef.get();
        // A wait dialog that is already up means the listener is already registered, so a second
        // call neither stacks dialogs nor adds the listener twice.
        if (activity == null || waitingDialog != null) {
            return;
        }
        waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        waitingDialog.show(activity.getSupportFragmentManager(), WaitingDialog.class.getName());
        PTUI.getInstance().addPTUIListener(this);
    }

    @Override
    public void onPTAppEvent(int type, long result) {
        if (type != 82) {
            return;
        }
        PTUI.getInstance().removePTUIListener(this);
        if (waitingDialog != null) {
            waitingDialog.dismissAllowingStateLoss();
            waitingDialog = null;
        }
        ZMActivity activity = activityRef.get();
        // A result of 0 only closes the wait; the error dialog also needs the screen to still
        // exist.
        if (result != 0 && activity != null) {
            PairErrorDialog.show(activity.getSupportFragmentManager(), 2, (int) result);
        }
    }
}
