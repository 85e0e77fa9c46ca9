/*
 * Shows one group's notification options as a single-choice list in a SimpleActivity page and
 * returns the tapped option to the opener. showForResult packs the group id and current type into
 * arguments; onCreateView checks the current row and, on a tap, finishes the activity with the
 * chosen type.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

import java.util.Arrays;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Picks how one group notifies (1 all messages, 2 nothing, 3 mentions only); the choice goes back
 * to the caller under request code 1 as "sessionId" and "mucType".
 */
public class NotificationGroupSettingFragment extends ZMDialogFragment {

    public static void showForResult(@NonNull Fragment fragment, String groupId, int notifyType) {
        Bundle args = new Bundle();
        args.putString("sessionId", groupId);
        args.putInt("mucType", notifyType);
        SimpleActivity.show(fragment, NotificationGroupSettingFragment.class.getName(), args, 1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String[] types = getResources().getStringArray(R.array.zm_mm_notify_types);
        ListView listView = new ListView(inflater.getContext());
        listView.setId(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice,
                Arrays.copyOfRange(types, 1, types.length)));
        // Types are 1-based and rows 0-based: type 3 checks row 2, and a missing type defaults to
        // 1, which checks row 0.
        listView.setItemChecked(requireArguments().getInt("mucType", 1) - 1, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("sessionId", requireArguments().getString("sessionId"))
                    .putExtra("mucType", position + 1));
            activity.finish();
        });
        return listView;
    }
}
