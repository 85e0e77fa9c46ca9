/*
 * Lists TemplateItem rows in a RecyclerView using RegionTypeAdapter's ViewHolder and row layout,
 * so a template row looks and speaks like a region row. setTemplates replaces the list and redraws
 * all rows; each bind passes the template name and selected flag with the screen-reader flag fixed
 * at construction. Taps report the holder's adapter position at tap time to the registered
 * listener, if there is one.
 */
package com.belrozo.videobox.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.TemplateItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Rows of meeting templates, each with its name and a mark on the chosen one (the rows of the
 * region options).
 */
public class TemplateAdapter extends RecyclerView.Adapter<RegionTypeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final boolean accessibilityEnabled;
    @NonNull
    private List<TemplateItem> templates = new ArrayList<>();
    private OnItemClickListener listener;

    public TemplateAdapter(boolean accessibilityEnabled) {
        this.accessibilityEnabled = accessibilityEnabled;
    }

    /**
     * Holds the given list by reference; it is read on every count and bind.
     */
    public void setTemplates(@NonNull List<TemplateItem> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @NonNull
    @Override
    public RegionTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same layout and holder as RegionTypeAdapter, so bind finds the title and mark views by
        // their ids in that layout.
        return new RegionTypeAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_item_data_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RegionTypeAdapter.ViewHolder holder, int position) {
        TemplateItem item = templates.get(position);
        holder.bind(item.getTemplateName(), item.isSelect(), accessibilityEnabled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when tapped, so it follows rows that moved after
                    // binding; with no listener set, taps do nothing.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
