package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Entry for requests from outside the meeting screen (the SDK, the share toolbar): bring the
 * running meeting back to the front, or stop my screen share and return to it. It shows nothing
 * itself.
 */
public class IntegrationActivity extends ZMActivity {
    public static final String ACTION_RETURN_TO_CONF = "us.zoom.videomeetings.intent.action.RETURN_TO_CONF";
    public static final String ACTION_STOP_SCREEN_SHARE = "us.zoom.videomeetings.intent.action.STOP_SCREEN_SHARE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    private void handleIntent(@Nullable Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_STOP_SCREEN_SHARE.equals(action)) {
            ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
            if (shareObj != null) {
                shareObj.stopShare();
            }
        }
        if ((ACTION_RETURN_TO_CONF.equals(action) || ACTION_STOP_SCREEN_SHARE.equals(action))
                && ConfMgr.getInstance().getConfStatus() != ConfMgr.CONF_STATUS_IDLE) {
            ConfActivity.showConf(this);
        }
    }
}
