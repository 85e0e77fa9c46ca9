package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.fragment.ApproveOrBlockRegionsFragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hosts ApproveOrBlockRegionsFragment for the meeting being scheduled: its region limit comes in
 * as ARG_REGIONS_ITEM and goes back as RESULT_SELECT_REGIONS_ITEM.
 */
public class ApproveOrBlockRegionsOptionActivity extends ZMActivity {
    public static final String ARG_REGIONS_ITEM = "ARG_REGIONS_ITEM";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ApproveOrBlockRegionsOptionParcelItem item = getIntent().getParcelableExtra(ARG_REGIONS_ITEM);
            ApproveOrBlockRegionsFragment.show(this, item != null ? item : new ApproveOrBlockRegionsOptionParcelItem());
        }
    }
}
