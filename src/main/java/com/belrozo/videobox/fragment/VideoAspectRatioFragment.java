/*
 * Lets the user pick how video is framed, either original or scale to fit, and applies the choice
 * when the screen closes. onCreate loads the current choice from saved state or from ConfPrefs. It
 * is shown as a check icon next to the matching panel and changed by clicking a panel. Leaving by
 * the back button or the back key goes through dismiss, which saves the choice to ConfPrefs and
 * sends a broadcast before closing.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.conf.ConfBroadcastPayload;
import com.belrozo.videobox.util.ConfPrefs;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.KeyboardUtil;
import us.zoom.videomeetings.R;

public class VideoAspectRatioFragment extends ZMDialogFragment implements View.OnClickListener,
        SimpleActivity.FragmentBackListener {
    // 2: original, 3: scale to fit
    private int aspectRatioType;

    private ImageView scaleToFitIcon;
    private ImageView originalIcon;

    /**
     * Opens this fragment inside SimpleActivity with an empty arguments bundle.
     */
    public static void show(@NonNull ZMActivity activity) {
        Bundle args = new Bundle();
        SimpleActivity.show(activity, VideoAspectRatioFragment.class.getName(), args, 1022, 3, false, 1);
    }

    @NonNull
    public static String getAspectRatioText(@Nullable Context context, int videoAspectType) {
        if (context == null) {
            return "";
        }

        switch (videoAspectType) {
            case 3:
                return context.getString(R.string.zm_meeting_setting_aspect_ratio_option_fit_160553);
            case 2:
                return context.getString(R.string.zm_meeting_setting_aspect_ratio_option_original_160553);
            default:
                return "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved value takes precedence over the stored preference, so recreation keeps a choice
        // that has not been confirmed yet; any value other than 2 or 3 falls back to original (2).
        if (savedInstanceState != null) {
            aspectRatioType = savedInstanceState.getInt("select_type", 2);
        } else {
            aspectRatioType = ConfPrefs.getSelectType();
        }
        if (!isValidAspectRatio(aspectRatioType)) {
            aspectRatioType = 2;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_video_aspect_ratio, container, false);
        view.findViewById(R.id.panel_scale_to_fit).setOnClickListener(this);
        view.findViewById(R.id.panel_original).setOnClickListener(this);
        view.findViewById(R.id.btnBack).setOnClickListener(this);

        scaleToFitIcon = view.findViewById(R.id.img_scale_to_fit);
        originalIcon = view.findViewById(R.id.img_original);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icons are refreshed here because updateIcons needs both icon views, which onCreateView
        // has already set.
        updateIcons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_type", aspectRatioType);
    }

    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            dismiss();
            return;
        }

        // Panel clicks only change the in-memory choice, and the new label is announced for
        // accessibility; the choice is persisted only in dismiss.
        if (id == R.id.panel_original) {
            aspectRatioType = 2;
        } else if (id == R.id.panel_scale_to_fit) {
            aspectRatioType = 3;
        }
        updateIcons();
        MeetingUtils.announceText(v, getAspectRatioText(getContext(), aspectRatioType));
    }

    @Override
    public void dismiss() {
        ConfPrefs.setSelectType(aspectRatioType);
        ZMLog.log("VideoAspectRatioFragment", "notifyConfProcess");
        ConfBroadcastPayload payload = new ConfBroadcastPayload(3, null);
        ZmConfBroadCastReceiver.sendMessage(ZmAppContext.getMainContext(), new BroadcastMessage<>(17, payload));
        KeyboardUtil.hideSoftKeyboard(getActivity(), getView());
        finishFragment(0);
    }

    private void updateIcons() {
        // Exactly one icon is visible, because aspectRatioType is always 2 or 3 after onCreate.
        scaleToFitIcon.setVisibility(aspectRatioType == 3 ? View.VISIBLE : View.GONE);
        originalIcon.setVisibility(aspectRatioType == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true to mark the back press as handled after dismissing.
        dismiss();
        return true;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public final boolean isConsumingBack() {
        return false;
    }

    /**
     * Only 2 and 3 are accepted; onCreate uses this check to reject stored or saved values.
     */
    public static boolean isValidAspectRatio(int aspectRatioMode) {
        switch (aspectRatioMode) {
            case 2:
            case 3:
                return true;

            default:
                return false;
        }
    }
}
