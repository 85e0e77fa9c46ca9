/*
 * Shows a bottom sheet with a vertical list of regions and a close icon that dismisses it. Tapping
 * a row marks that region as selected, redraws the list and passes the region to the listener, if
 * one is set. The regions come from the constructor; the no-argument form uses
 * RegionUtils.getRegionList(). initView must run after contentView exists, and it finds
 * recyclerView before setupRecyclerView uses it.
 */
package com.elsavia.ztapp.unified.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.utils.ui.bottomfragment.BaseBottomFragment;
import com.elsavia.ztapp.unified.ui.adapter.RegionSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import model.RegionItem;
import util.RegionUtils;

public class RegionSelectBottomFragment extends BaseBottomFragment {

    public List<RegionItem> regions = new ArrayList<>();
    public RegionSelectAdapter adapter;
    /**
     * May be null; taps then still update the highlight but go nowhere else.
     */
    public RegionSelectListener listener;
    public RecyclerView recyclerView;

    /**
     * The system recreates the sheet through this constructor (rotation, process restore): it shows
     * the regions again, and its opener sets the listener anew.
     */
    public RegionSelectBottomFragment() {
        this(RegionUtils.getRegionList());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_choose_region;
    }

    @Override
    public void initView() {
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close tap dismiss even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        setupRecyclerView();
    }

    /**
     * Needs recyclerView assigned first, so it is only called from initView after the lookup.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionSelectAdapter(regions);
        adapter.setListener(new RegionSelectAdapter.RegionSelectListener() {
            @Override
            public void onRegionSelected(RegionItem region) {
                if (region != null) {
                    // Clearing runs before the flag is set, so the tapped item's flag is the one
                    // kept.
                    adapter.clearSelection();
                    region.setSelected(true);
                    // A full refresh redraws every row, the old pick as well as the new one.
                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onRegionSelected(region);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the given list as is; selection flags are written onto its items.
     */
    public RegionSelectBottomFragment(List<RegionItem> list) {
        this.regions = list;
    }

    public void setListener2(RegionSelectListener listener) {
        this.listener = listener;
    }

    public interface RegionSelectListener {
        public void onRegionSelected(RegionItem bean);
    }

}
