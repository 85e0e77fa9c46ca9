package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.fragment.VersionUpdateDialog;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Opened when this version is below the lowest one the service still accepts: it only hosts the
 * version update dialog (extras "version" and "note") and closes with it.
 */
public class MinVersionForceUpdateActivity extends ZMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            VersionUpdateDialog.newInstance(getIntent().getStringExtra("version"),
                    getIntent().getStringExtra("note"), null)
                    .show(getSupportFragmentManager(), VersionUpdateDialog.class.getName());
        }
    }
}
