/*
 * Shows a short tip after the invitation screen returns with a success result, naming how many
 * invitations went out. When the activity still needs a delay, the tip is posted to a handler one
 * second later, and destroying the activity drops any such pending post. Other results fall
 * through to the base controller.
 */
package com.belrozo.videobox.conference.c.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.BaseConfController;
import com.belrozo.videobox.conference.dispatch.InnerMsgDispatcher;
import com.belrozo.videobox.conference.dispatch.UICommandDispatcher;
import com.belrozo.videobox.view.TipMessageHelper;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ActivityUtil;
import us.zoom.videomeetings.R;

public class InvitationSession extends BaseConfController {

    @NonNull
    private Handler handler = new Handler();

    public InvitationSession(
            @Nullable UICommandDispatcher uiEventsNode,
            @Nullable InnerMsgDispatcher innerMsgNode) {
        super(uiEventsNode, innerMsgNode);
    }

    @Override
    public boolean onActivityResult(
            @NonNull ZMActivity atv, int requestCode, int resultCode, @Nullable Intent data) {
        // Without an attached activity nothing can be shown, so the result is left unconsumed.
        if (activity == null) {
            return false;
        }
        // Invitations sent
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            if (activity != null && data != null) {
                final int invitationsCount = data.getIntExtra("invitations_count", 0);
                if (ActivityUtil.needsDelay(activity)) {
                    handler.postDelayed(new Runnable(){

                        @Override
                        public void run() {
                            showInvitationsSentTip(invitationsCount);
                        }

                    }, 1000);
                } else {
                    showInvitationsSentTip(invitationsCount);
                }
            }
            // The result counts as handled even when the intent was null and no tip appeared.
            return true;
        }
        return super.onActivityResult(atv, requestCode, resultCode, data);
    }

    @Override
    public void onActivityDestroy(@NonNull ZMActivity atv) {
        // Clears every pending post, including a delayed tip, before the base teardown runs.
        handler.removeCallbacksAndMessages(null);
        super.onActivityDestroy(atv);
    }

    private void showInvitationsSentTip(final int sendCount) {
        if (activity == null) {
            return;
        }
        // The count both picks the plural form and fills the placeholder; a missing extra arrives
        // here as 0.
        final String strMsg = activity.getResources().getQuantityString(
            R.plurals.zm_msg_invitations_sent,
            sendCount,
            sendCount);
        TipMessageHelper.show(
            activity.getSupportFragmentManager(), "tip_invitations_sent", null,
            strMsg, R.drawable.zm_ic_tick, 0, 0, 3000L);

    }
}
