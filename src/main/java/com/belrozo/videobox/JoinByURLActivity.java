package com.belrozo.videobox;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * Opens a meeting link (`<scheme>://<domain>/join?confno=...` or `/start?...`): the engine joins
 * or starts the meeting it names, then the meeting screen opens. It shows nothing itself.
 */
public class JoinByURLActivity extends ZMActivity {
    private static final String TAG = "JoinByURLActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() == null ? null : getIntent().getData();
        if (uri != null) {
            ZMLog.verbose(TAG, "join by url %s", uri.getPath());
            Mainboard.getMainboard().notifyUrlAction(uri.toString());
            if (ConfMgr.getInstance().getConfStatus() != ConfMgr.CONF_STATUS_IDLE) {
                ConfActivity.showConf(this);
            }
        }
        finish();
    }
}
