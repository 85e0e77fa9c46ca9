package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.fragment.TemplateSelectFragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Hosts TemplateSelectFragment for the meeting being scheduled: the chosen template comes in and
 * goes back as ARG_SELECT_TEMPLATE_ITEM.
 */
public class TemplateOptionActivity extends ZMActivity {
    public static final String ARG_SELECT_TEMPLATE_ITEM = "ARG_SELECT_TEMPLATE_ITEM";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TemplateSelectFragment.show(this, getIntent().getParcelableExtra(ARG_SELECT_TEMPLATE_ITEM));
        }
    }
}
