/*
 * Shows a two-option choice screen for the virtual background lifecycle, where option 1 and option
 * 2 are the only valid values of selectType. onCreate picks the starting value from saved instance
 * state, or else from VirtualBackgroundLifecycleUtil, and replaces any invalid value with 1.
 * Tapping a panel changes selectType, redraws the check images and description in updateViews, and
 * announces the option text for accessibility. Both the back button and the system back key go
 * through dismiss, which stores the choice and then closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.util.VirtualBackgroundLifecycleUtil;
import com.belrozo.videobox.utils.meeting.MeetingAccessibilityUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.videomeetings.R;

public class VirtualBackgroundLifecycleFragment extends ZMDialogFragment implements View.OnClickListener,
        SimpleActivity.FragmentBackListener {
    @Nullable
    private ImageView allMeetingsImage;
    @Nullable
    private ImageView currentMeetingImage;
    @Nullable
    private TextView descriptionText;

    /**
     * Only 1 or 2 once onCreate has run, because isValidType repairs other values there and
     * onClick assigns only these two.
     */
    private int selectType;

    public static void show(@NonNull ZMActivity activity) {
        Bundle args = new Bundle();

        SimpleActivity.show(activity, VirtualBackgroundLifecycleFragment.class.getName(),
            args, 1023, 3, false, 1);
    }

    @NonNull
    public static String getOptionText(@Nullable Context context, int optionId) {
        if (context == null) {
            return "";
        }
        switch (optionId) {
            case 1:
                return context.getString(R.string.zm_meeting_setting_virtual_background_lifecycle_option_all_meetings_174032);
            case 2:
                return context.getString(R.string.zm_meeting_setting_virtual_background_lifecycle_option_current_meeting_174032);
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state comes before the stored value so that a recreated screen keeps a choice not
        // yet stored, since storing happens only in dismiss; a missing key falls back to 1.
        if (savedInstanceState != null) {
            selectType = savedInstanceState.getInt("select_type", 1);
        } else {
            selectType = VirtualBackgroundLifecycleUtil.readLifecycleType();
        }

        // For example, a stored value of 0 or 3 fails isValidType and becomes 1.
        if (!isValidType(selectType)) {
            selectType = 1;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_virtual_background_lifecycle, container, false);
        view.findViewById(R.id.panel_all_meetings).setOnClickListener(this);
        view.findViewById(R.id.panel_current_meeting).setOnClickListener(this);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        allMeetingsImage = view.findViewById(R.id.img_all_meetings);
        currentMeetingImage = view.findViewById(R.id.img_current_meeting);
        descriptionText = view.findViewById(R.id.txt_option_description);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Views are refreshed here rather than in onCreate, because the view fields are set only
        // in onCreateView, which runs after onCreate.
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read in onCreate, or the choice resets to the stored value
        // after recreation.
        outState.putInt("select_type", selectType);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        // Returns early so that a screen being closed gets no redraw or announcement.
        if (id == R.id.btnBack) {
            dismiss();
            return;
        } else if (id == R.id.panel_all_meetings) {
            selectType = 1;
        } else if (id == R.id.panel_current_meeting) {
            selectType = 2;
        }
        updateViews();
        // Runs after updateViews, so a tap on panel_current_meeting sets 2, shows only
        // currentMeetingImage and speaks the text for option 2.
        MeetingAccessibilityUtil.announce(v, getOptionText(getContext(), selectType));
    }


    /***
     * 退出当前界面
     */
    @Override
    public void dismiss() {
        // This is the only write of the selection, so leaving through dismiss is what makes a
        // choice persist.
        VirtualBackgroundLifecycleUtil.saveLifecycleType(selectType);
        KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
        finishFragment(0);
    }


    private void updateViews() {
        if (allMeetingsImage != null) {
            allMeetingsImage.setVisibility(this.selectType == 1 ? View.VISIBLE : View.GONE);
        }

        if (currentMeetingImage != null) {
            currentMeetingImage.setVisibility(this.selectType == 2 ? View.VISIBLE : View.GONE);
        }

        if (descriptionText != null) {
            // Any value other than 1 shows the second description, which matches option 2 given
            // the invariant on selectType.
            descriptionText.setText(this.selectType == 1 ? R.string.zm_meeting_setting_virtual_background_lifecycle_all_meeting_description_174032 : R.string.zm_meeting_setting_virtual_background_lifecycle_current_meeting_description_174032);
        }
    }

    @Override
    public final boolean shouldHandleBack() {
        return false;
    }

    @Override
    public void onPanelShown() {}

    @Override
    public void onPanelHidden() {}

    @Override
    public final boolean onBackPressed() {
        // Returns true after dismiss so the back event counts as consumed and the choice is still
        // stored.
        dismiss();
        return true;
    }

    /**
     * Checks option ids, despite the parameter name; only 1 and 2 pass.
     */
    public static boolean isValidType(int time) {
        switch (time) {
            case 1:
            case 2:
                return true;
        }
        return false;
    }
}
