/*
 * Lists meeting participants so one can be picked as the partner for merging the source user's
 * audio or video. start packs the select type, the source user id and a flag for the local user,
 * then opens this fragment inside SimpleInMeetingActivity. onCreateView reads these back and sets
 * the title and adapter. onItemClick binds the two users through ConfMgr and closes the screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.SimpleInMeetingActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.ChooseMergeAudioOrVideoAdapter;
import com.belrozo.videobox.view.ChooseMergeAudioOrVideoItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * 选择合并到哪一个参会者
 */
public class ChooseMergeAudioOrVideoFragment extends ChooseBaseFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Type 2 merges audio and type 1 merges video. Any other value sets no title, and a tap then
     * only closes the screen.
     */
    private int selectType;
    private long sourceUserId;
    private boolean sourceIsMyself;

    /**
     * A context that is not a ZMActivity, null included, opens nothing. The myself flag is stored
     * only when true, and reading it defaults to false.
     */
    public static void start(@Nullable Activity context, int type, long userId) {
        if (!(context instanceof ZMActivity)) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt("select_type", type);
        args.putLong("source_user_id", userId);
        if (MeetingUtils.isMyself(userId)) {
            args.putBoolean("source_user_is_myself", true);
        }

        SimpleInMeetingActivity.show((ZMActivity) context,
                ConfViewMode.CONF_NORMAL.ordinal(), ChooseMergeAudioOrVideoFragment.class.getName(),
                args, 0, 3, false, 2);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments, the fields keep their defaults of 0 and false.
        Bundle args = getArguments();
        if (args != null) {
            selectType = args.getInt("select_type", 0);
            sourceUserId = args.getLong("source_user_id", 0);
            sourceIsMyself = args.getBoolean("source_user_is_myself", false);
            ZMLog.warn("ChooseMergeAudioOrVideoFragment", "type=" + selectType + ", sourceUserId=" + sourceUserId
                    + ", sourceIsMyself=" + sourceIsMyself);
        }

        if (selectType == 2) {
            setTitle(R.string.zm_mi_merge_audio_title_116180);
        } else if (selectType == 1) {
            setTitle(R.string.zm_mi_merge_video_title_116180);
        }

        ChooseMergeAudioOrVideoAdapter adapter = new ChooseMergeAudioOrVideoAdapter(getActivity(), selectType);
        setAdapter(adapter);

        setAdapterListener(this);

        refreshList();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object rawItem = getItemAt(position);
        if (!(rawItem instanceof ChooseMergeAudioOrVideoItem)) {
            return;
        }

        ChooseMergeAudioOrVideoItem item = (ChooseMergeAudioOrVideoItem) rawItem;
        ZMLog.warn("ChooseMergeAudioOrVideoFragment", "onItemClick, name: " + item.getScreenName());

        // The argument order swaps by type. For example, with source 7 and chosen user 9, audio
        // calls bindTelephoneUser(7, 9) while video calls bindTelephoneUser(9, 7).
        if (selectType == 2) {
            ConfMgr.getInstance().bindTelephoneUser(sourceUserId, item.getUserId());
        } else if (selectType == 1) {
            ConfMgr.getInstance().bindTelephoneUser(item.getUserId(), sourceUserId);
        }

        dismiss();

    }

    @Override
    protected final boolean hasFewItems() {
        // Returns true for up to 500 items inclusive; at 501 it returns false.
        int videoUserCount = getItemCount();
        return videoUserCount <= 500;
    }

}
