/*
 * Feeds a RecyclerView with one row per CustomDCInfo. setItems swaps the whole list and redraws
 * it, onCreateViewHolder inflates the region row layout, and onBindViewHolder hands each item's
 * name and selected flag to ViewHolder.bind. The screen-reader flag is fixed at construction and
 * passed to every bind. Taps go to the listener set by setOnItemClickListener with the holder's
 * adapter position at tap time, not the position it was bound at.
 */
package com.belrozo.videobox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.CustomDCInfo;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Rows of region options, each with its name and a mark when selected. With a screen reader on,
 * each row also says whether it is selected.
 */
public class RegionTypeAdapter extends RecyclerView.Adapter<RegionTypeAdapter.ViewHolder> {

    /**
     * Receives the tapped row view and its adapter position, which RecyclerView gives as
     * NO_POSITION while the row is being removed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final boolean accessibilityEnabled;
    @NonNull
    private List<CustomDCInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public RegionTypeAdapter(boolean accessibilityEnabled) {
        this.accessibilityEnabled = accessibilityEnabled;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show after the next notify;
     * notifyDataSetChanged rebinds every row.
     */
    public void setItems(@NonNull List<CustomDCInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row's position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_item_data_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CustomDCInfo item = items.get(position);
        holder.bind(item.getName(), item.isSelect(), accessibilityEnabled);
        // A fresh listener is set on each bind so it captures this holder; reading the position at
        // click time keeps it right after rows move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView selectedIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            selectedIcon = itemView.findViewById(R.id.imgSelected);
        }

        public void bind(String name, boolean selected, boolean accessibilityEnabled) {
            titleView.setText(name);
            // INVISIBLE rather than GONE keeps the mark's space reserved, so the row's layout does
            // not shift between selected and unselected.
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (accessibilityEnabled) {
                // The spoken text is the name followed directly by the selected or unselected
                // string, with no separator added here.
                itemView.setContentDescription(name + itemView.getContext().getString(selected
                        ? R.string.zm_accessibility_icon_item_selected_19247 : R.string.zm_accessibility_icon_item_unselected_151495));
            }
        }
    }
}
