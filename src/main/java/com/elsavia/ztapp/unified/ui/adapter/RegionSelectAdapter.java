/*
 * Shows RegionItem rows in a RecyclerView. Each row holds the region and dialing code, a check
 * icon when the item is selected, and a bottom divider on the final row. onCreateViewHolder builds
 * the row views, and onBindViewHolder fills them from the shared regions list. It also wires a
 * click that hands the bound item to the listener, if a listener is set at click time.
 * clearSelection changes only the items' selected flags; rows already on screen keep their icon
 * until they are rebound.
 */
package com.elsavia.ztapp.unified.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.ztapp.unified.R;

import java.util.List;

import model.RegionItem;

public class RegionSelectAdapter extends RecyclerView.Adapter<RegionSelectAdapter.RegionViewHolder> {
    public List<RegionItem> regions;
    public RegionSelectListener listener;

    public interface RegionSelectListener {
        void onRegionSelected(RegionItem item);
    }

    public RegionSelectAdapter(List<RegionItem> regions) {
        this.regions = regions;
    }

    @NonNull
    @Override
    public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_region_select, parent, false);
        return new RegionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
        // With no data, or with a null item below, the holder keeps whatever it showed before.
        if (regions == null || regions.isEmpty()) {
            return;
        }
        RegionItem item = regions.get(position);
        if (item == null) {
            return;
        }
        holder.regionName.setText(item.getRegion()+" "+item.getDialingCode());
        holder.selectedIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        //只有最后一个cell显示底部分隔线
        boolean isLast = (position == regions.size() - 1) && (position != 0 || regions.size() == 1);
        holder.bottomDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);

        // Each bind replaces the listener, so a recycled row forwards the item it was last bound
        // to.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegionSelected(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }

    public void setListener(RegionSelectListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        if (regions != null) {
            for (RegionItem item : regions) {
                item.setSelected(false);
            }
        }
    }

    public class RegionViewHolder extends RecyclerView.ViewHolder {
        public TextView regionName;
        public ImageView selectedIcon;
        public View actionView;
        public View bottomDivider;

        public RegionViewHolder(@NonNull View itemView) {
            super(itemView);
            regionName = itemView.findViewById(R.id.unified_region_name);
            selectedIcon = itemView.findViewById(R.id.unified_region_selected);
            bottomDivider = itemView.findViewById(R.id.vw_bottom);
            actionView = itemView.findViewById(R.id.unified_region_action);
        }
    }
}
