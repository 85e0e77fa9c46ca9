/*
 * Opens the in-meeting settings page or the security page full-screen, chosen by the "page" extra
 * that show puts in the intent. The activity is registered with the conference session manager
 * from onCreate until onDestroy, so the page can use the sessions for its whole life.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.dialog.inmeetingsettings.InMeetingSecurityDialog;
import com.belrozo.videobox.dialog.inmeetingsettings.InMeetingSettingDialog;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Full-screen host of the in-meeting settings page or the security page; each page finishes it
 * when it is done or the meeting ends.
 */
public class InMeetingSettingsActivity extends ZMActivity {
    public static final String EXTRA_PAGE = "page";
    public static final int PAGE_SETTINGS = 0;
    public static final int PAGE_SECURITY = 1;

    public static void show(@NonNull Activity activity, int page) {
        Intent intent = new Intent(activity, InMeetingSettingsActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the pages register their handlers on this activity's conference sessions
        ContextGroupSessionManager.getInstance().onActivityCreate(this, ConfViewMode.CONF_NORMAL);
        // On recreation the fragment manager restores the earlier page itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_SETTINGS);
            // Any value but PAGE_SECURITY gives the settings page, including a missing extra or an
            // unknown number such as 5.
            Fragment fragment = page == PAGE_SECURITY ? InMeetingSecurityDialog.newInstance() : InMeetingSettingDialog.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragment.getClass().getName())
                    .commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, the mirror of registering after super.onCreate.
        ContextGroupSessionManager.getInstance().onActivityDestroy(this);
        super.onDestroy();
    }
}
