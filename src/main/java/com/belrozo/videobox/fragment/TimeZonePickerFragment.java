/*
 * Hosts a TimeZoneListView inside a SimpleActivity that is started for a result, and finishes that
 * activity when a zone is picked or back is pressed. A picked zone id returns under the
 * "time_zone_selected_name" extra. Back returns RESULT_OK with no data. When the fragment is shown
 * as a dialog it only dismisses itself, and no result is set.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.utils.CommonUiUtils;

import us.zoom.androidlib.R;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.androidlib.widget.TimeZoneListView;

public class TimeZonePickerFragment extends ZMDialogFragment implements View.OnClickListener,
        TimeZoneListView.Listener {

    private View backButton;
    private TimeZoneListView timeZoneListView;


    public TimeZonePickerFragment() {
    }

    public static void show(@Nullable Fragment fragment) {
        Bundle extras = new Bundle();
        // The caller receives the result under request code 2000.
        SimpleActivity.showForResult(fragment, TimeZonePickerFragment.class.getName(), extras, 2000);
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = getActivity();
        // The status bar is set to white only outside dark mode, so the light flag passed here is
        // always true.
        if (activity != null && !CommonUiUtils.isDarkMode()) {
            ZmStatusBarUtil.setStatusBarColor(activity, !CommonUiUtils.isDarkMode(), R.color.zm_white);
        }

        View view = layoutInflater.inflate(us.zoom.videomeetings.R.layout.zm_time_zone_picker_layout, viewGroup, false);
        timeZoneListView = view.findViewById(us.zoom.videomeetings.R.id.timeZoneListView);
        backButton = view.findViewById(us.zoom.videomeetings.R.id.btnBack);
        backButton.setOnClickListener(this);
        timeZoneListView.setListener(this);

        return view;
    }

    @Override
    public void onTimeZoneSelected(String timeZoneId) {
        // A null or empty id is ignored and the picker stays open.
        if (!StringUtil.isEmptyOrNull(timeZoneId)) {
            Intent intent = new Intent();
            intent.putExtra("time_zone_selected_name", timeZoneId);
            finishWithResult(intent);
        }
    }

    private void finishWithResult(@Nullable Intent intent) {
        Activity activity = getActivity();
        // In dialog mode it dismisses and discards the intent, so no result is delivered.
        if (getShowsDialog()) {
            super.dismiss();
            return;
        }
        if (activity != null) {
            if (intent == null) {
                activity.setResult(Activity.RESULT_OK);
            } else {
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }

    public void onClick(@NonNull View view) {
        if (view.getId() == us.zoom.videomeetings.R.id.btnBack) {
            // Back finishes with RESULT_OK but no intent, so callers can tell it apart from a pick
            // only by the missing extra.
            finishWithResult(null);
        }
    }
}
