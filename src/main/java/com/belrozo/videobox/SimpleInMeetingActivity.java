/*
 * Hosts one in-meeting page built from the class name in the intent, as SimpleActivity does, but
 * also joins the conference sessions through ContextGroupSessionManager. The view mode travels as
 * an enum ordinal; onCreate turns it back into a ConfViewMode and registers, and start, resume,
 * stop and destroy are each reported so the sessions follow this activity's lifecycle.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Full-screen host of one in-meeting page (a fragment named by class). It joins the conference
 * sessions in the view mode it is started with, so the page can register its handlers.
 */
public class SimpleInMeetingActivity extends ZMActivity {
    public static final String EXTRA_VIEW_MODE = "viewMode";
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_ANIM_TYPE = "animType";
    public static final String EXTRA_HIDE_TITLE = "hideTitle";
    public static final String EXTRA_WINDOW_MODE = "windowMode";

    /**
     * Stays CONF_NORMAL when the extra is missing or out of range.
     */
    private ConfViewMode viewMode = ConfViewMode.CONF_NORMAL;

    /**
     * requestCode above 0 starts the page for a result.
     */
    public static void show(@NonNull ZMActivity activity, int viewMode, @NonNull String fragmentClass,
                            @Nullable Bundle args, int requestCode, int animType, boolean hideTitle, int windowMode) {
        Intent intent = new Intent(activity, SimpleInMeetingActivity.class);
        intent.putExtra(EXTRA_VIEW_MODE, viewMode);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        intent.putExtra(EXTRA_ANIM_TYPE, animType);
        intent.putExtra(EXTRA_HIDE_TITLE, hideTitle);
        intent.putExtra(EXTRA_WINDOW_MODE, windowMode);
        // A requestCode of 0 or less starts the page without a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mode = intent.getIntExtra(EXTRA_VIEW_MODE, ConfViewMode.CONF_NORMAL.ordinal());
        // An ordinal outside 0 to values().length - 1, such as -1, is ignored and leaves the
        // default mode.
        if (mode >= 0 && mode < ConfViewMode.values().length) {
            viewMode = ConfViewMode.values()[mode];
        }
        // Registered before commitNow attaches the page, so the sessions exist when the page
        // registers its handlers.
        ContextGroupSessionManager.getInstance().onActivityCreate(this, viewMode);
        String fragmentClass = intent.getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (savedInstanceState == null && fragmentClass != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass);
            fragment.setArguments(intent.getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragmentClass)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume are reported after super, while stop and destroy are reported before
        // it.
        ContextGroupSessionManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ContextGroupSessionManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStop() {
        // Reported before super.onStop, the mirror of onStart.
        ContextGroupSessionManager.getInstance().onActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ContextGroupSessionManager.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }
}
