/*
 * Shows a toggleable list of regions and, on back, reports the difference from the host's current
 * selection. show puts the items with their initial checks and the host's selected ids into
 * arguments. onCreateView turns the items into CustomDCInfo rows once, and onItemClick flips a
 * row's flag in that shared rows list. onClick compares each row's final flag with the selected
 * ids to build the added and removed lists, so rows and selected ids must match by id.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.CustomDCInfo;
import com.belrozo.videobox.utils.CommonUiUtils;
import com.belrozo.videobox.view.adapter.RegionTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.videomeetings.R;

/**
 * Checklist of regions (codes) for a meeting's region limit. The back button returns, against the
 * list the host holds, the regions checked (RESULT_ARG_ADD_DIALIN_COUNTRIES) and unchecked
 * (RESULT_ARG_MINUS_DIALIN_COUNTRIES) to the host's request 1.
 */
public class SelectDialInCountryFragment extends ZMDialogFragment implements View.OnClickListener,
        RegionTypeAdapter.OnItemClickListener {
    /**
     * The first key holds the item list, the second the ids the host already treats as chosen.
     */
    private static final String ARG_ITEMS = "ARG_ITEMS";
    private static final String ARG_SELECTED = "ARG_SELECTED";

    /**
     * Belongs to the fragment instance rather than the view, so toggles made before the view is
     * rebuilt are kept.
     */
    @NonNull
    private final List<CustomDCInfo> rows = new ArrayList<>();
    @Nullable
    private RegionTypeAdapter adapter;

    public static class SelectDialInCountryItem implements Serializable {
        /**
         * countryId is also the row id compared with the selected list on back; isSelected is only
         * the starting check.
         */
        final String countryId;
        final boolean isSelected;

        public SelectDialInCountryItem(String countryId, boolean isSelected) {
            this.countryId = countryId;
            this.isSelected = isSelected;
        }
    }

    public static void show(@NonNull Fragment host, @Nullable ArrayList<SelectDialInCountryItem> items,
                            @NonNull List<String> selected) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        // Copied into an ArrayList because a Bundle stores string lists only as ArrayList.
        args.putStringArrayList(ARG_SELECTED, new ArrayList<>(selected));
        SimpleActivity.show(host, SelectDialInCountryFragment.class.getName(), args, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_data_regions_option, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(R.string.zm_lbl_select_country_188709);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The accessibility flag is read once, when the view is built.
        adapter = new RegionTypeAdapter(AccessibilityUtil.isAccessibilityEnabled(getContext()));
        Bundle args = getArguments();
        @SuppressWarnings("unchecked")
        List<SelectDialInCountryItem> items = args == null ? null : (List<SelectDialInCountryItem>) args.getSerializable(ARG_ITEMS);
        // Rows are built only while empty, so a recreated view reuses the existing rows and their
        // toggles instead of resetting them from the arguments.
        if (rows.isEmpty() && items != null) {
            for (SelectDialInCountryItem item : items) {
                CustomDCInfo row = new CustomDCInfo(item.countryId, CommonUiUtils.getRegionName(item.countryId));
                row.setSelect(item.isSelected);
                rows.add(row);
            }
        }
        adapter.setItems(rows);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the rows list are ignored.
        if (position < 0 || position >= rows.size()) {
            return;
        }
        CustomDCInfo row = rows.get(position);
        row.setSelect(!row.isSelect());
        if (adapter != null) {
            // Only the changed row is rebound rather than the whole list.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Only the back button reports a result, and nothing is sent when no activity is attached.
        if (v.getId() != R.id.btnBack || activity == null) {
            return;
        }
        Bundle args = getArguments();
        List<String> selected = args == null ? null : args.getStringArrayList(ARG_SELECTED);
        ArrayList<String> added = new ArrayList<>();
        ArrayList<String> removed = new ArrayList<>();
        for (CustomDCInfo row : rows) {
            // A null selected list treats every row as previously unchecked, so every checked row
            // counts as added.
            boolean was = selected != null && selected.contains(row.getId());
            // For example, selected [A, B] with rows A checked, B unchecked and C checked gives
            // added [C] and removed [B]; A is unchanged and omitted.
            if (row.isSelect() && !was) {
                added.add(row.getId());
            } else if (!row.isSelect() && was) {
                removed.add(row.getId());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("RESULT_ARG_ADD_DIALIN_COUNTRIES", added);
        data.putStringArrayListExtra("RESULT_ARG_MINUS_DIALIN_COUNTRIES", removed);
        // RESULT_OK is sent even when both lists are empty.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
