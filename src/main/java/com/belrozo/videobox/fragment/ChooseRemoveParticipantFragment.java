/*
 * Lets the host pick several participants and remove them together. The selection lives in the
 * ZmRemoveParticipantMgr singleton rather than in this fragment. The adapter is registered with
 * the manager in onCreateView and released in onDestroyView. Each row tap goes to onClickUser,
 * whose returned count decides whether the footer button is enabled. The footer button removes the
 * chosen users, calls cleanUp and closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.meeting.ZmRemoveParticipantMgr;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.view.ChooseRemoveParticipantAdapter;
import com.belrozo.videobox.view.ChooseRemoveParticipantItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * 移除参会者列表
 */
public class ChooseRemoveParticipantFragment extends ChooseBaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * When the view has no footer button, onItemClick skips onClickUser, so taps change no
     * selection.
     */
    @Nullable
    private View footerButton;

    /**
     * Opens with no arguments; all state comes from the manager.
     */
    public static void start(@Nullable Context context) {
        if (!(context instanceof ZMActivity)) {
            return;
        }

        SimpleInMeetingActivity.show((ZMActivity)context,
                ConfViewMode.CONF_NORMAL.ordinal(), ChooseRemoveParticipantFragment.class.getName(),
                null, 0, 3, false, 2);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setTitle(R.string.zm_btn_remove);
        setFooterLayout(R.layout.zm_remove_user_footer_view);

        if (view != null) {
            footerButton = view.findViewById(R.id.footerButton);
            if (footerButton != null) {
                footerButton.setOnClickListener(this);
            }
        }

        ChooseRemoveParticipantAdapter adapter = new ChooseRemoveParticipantAdapter(getActivity());
        setAdapter(adapter);

        setAdapterListener(this);

        // Lets the manager hold this adapter until onDestroyView clears it.
        ZmRemoveParticipantMgr.getInstance().setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the chosen set from the manager again, because the selection is kept outside the
        // fragment and survives pauses.
        if (footerButton != null) {
            footerButton.setEnabled(
                    ZmRemoveParticipantMgr.getInstance().getChosenUsersSet().size() > 0
            );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object rawItem = getItemAt(position);
        if (!(rawItem instanceof ChooseRemoveParticipantItem)) {
            return;
        }

        ChooseRemoveParticipantItem item = (ChooseRemoveParticipantItem) rawItem;
        ZMLog.warn("ChooseRemoveParticipantFragment", "onItemClick, name: " + item.getScreenName());

        if (footerButton != null) {
            // size is the number chosen after this tap; 0 disables the footer button.
            int size = ZmRemoveParticipantMgr.getInstance().onClickUser(item);

            footerButton.setEnabled(size > 0);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the manager's adapter reference before the base view is torn down, so the manager
        // does not keep it past the view.
        ZmRemoveParticipantMgr.getInstance().setAdapter(null);

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the footer button is handled here.
        super.onClick(v);

        if (v == footerButton) {
            // The button is enabled only while the chosen set is non-empty, so this normally runs
            // with at least one user chosen.
            ZmRemoveParticipantMgr.getInstance().removeChoosenUsers();
            ZmRemoveParticipantMgr.getInstance().cleanUp();
            dismiss();
        }
    }

    @Override
    protected final void confirmRemove() {
        // If the manager does not allow removal, the screen closes without the base confirmation.
        if (ZmRemoveParticipantMgr.getInstance().canRemoveUser()) {
            super.confirmRemove();
        } else {
            dismiss();
        }
    }

    @Override
    protected final boolean hasFewItems() {
        // Always false, for any number of participants.
        return false;
    }

}
