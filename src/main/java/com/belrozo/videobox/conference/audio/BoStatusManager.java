package com.belrozo.videobox.conference.audio;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.data.BoJoinInfo;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;

import us.zoom.androidlib.util.ZMLog;

/**
 * Singleton that turns breakout room events into broadcasts 3 and 4. The Handler binds to the
 * looper of the thread that loads the class.
 */
public final class BoStatusManager {

    private static final String TAG = "ZmBoStatusMgr";
    private static BoStatusManager sInstance = new BoStatusManager();
    // While set, a conf status change posts a delayed completion.
    private boolean mIsBoStatusChanging = false;
    @NonNull
    private Handler mHandler = new Handler();

    private BoStatusManager() {
    }

    public static BoStatusManager getInstance() {
        return sInstance;
    }

    /**
     * @param event conf event from sdk layer.
     * @return true if the this class handles the event.
     */
    public final boolean handleBoStatusEvent(int event) {
        // Event 11 posts one completion 2 s later only while a change started by event 20 or 21
        // is pending. Otherwise it returns false.
        if (event == 11) {
            if (mIsBoStatusChanging) {
                ZMLog.debug(TAG, "boStatusChangeComplete: postDelayed in onConfStatusChanged");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        onBoStatusChangeComplete();
                    }
                }, 2000L);
                return true;
            }
        } else if (event == 13) {
            // Completes immediately, yet still returns false.
            onBoStatusChangeComplete();
        } else if (event == 20) {
            onBoStatusChangeStart(true);
            return true;
        }else if (event == 21) {
            onBoStatusChangeStart(false);
            return true;
        }
        return false;
    }


    /**
     * Marks the BO status change as complete and notifies the UI.
     */
    protected final void onBoStatusChangeComplete() {
        ZMLog.debug(TAG, "boStatusChangeComplete");
        // The flag is cleared before broadcasting, so a later event 11 posts no further
        // completion.
        mIsBoStatusChanging = false;
        ZmPtBroadCastReceiver.sendBroadcast(ZmAppContext.getNonNullContext(), new BroadcastMessage<>(
                4, null));
    }

    private void onBoStatusChangeStart(boolean isJoin) {
        ZMLog.debug(TAG, "boStatusChangeStart: join=%b", isJoin);
        mIsBoStatusChanging = true;
        // Stays 0 when leaving, or when no conference context exists.
        int joinReason = 0;
        if(isJoin){
            CmmConfContext  context = ConfMgr.getInstance().getConfContext();
            if(context != null){
                joinReason = context.getBOJoinReason();
            }
        }
        BoJoinInfo joinInfo = new BoJoinInfo(isJoin, joinReason,BOUtil.getMyBOMeetingName(1));
        ZmPtBroadCastReceiver.sendBroadcast(ZmAppContext.getNonNullContext(), new BroadcastMessage<>(
                3, joinInfo));
    }

    /**
     * Clears the BO status changing flag.
     */
    public final void resetBoStatus() {
        // Only clears the flag. A completion that is already posted still runs.
        mIsBoStatusChanging = false;
    }
}
