/*
 * Shows a list of integer sizes in a RecyclerView, one row per value, each rendered as the number
 * followed by the unit "方". Both adapter callbacks delegate to public create and bind methods,
 * which inflate the row layout and fill it from the list handed in by the caller. Every row shows
 * its decoration image except the last one.
 */
package com.elsavia.personalmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;

import java.util.ArrayList;

public class CapacityAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so the caller's later changes appear
     * after a notify call.
     */
    private ArrayList<Integer> sizes = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DomainViewHolder.
        bindDomainViewHolder((DomainViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDomainViewHolder(parent, viewType);
    }

    public CapacityAdapter(@NonNull Context context, ArrayList<Integer> sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    @NonNull
    public DomainViewHolder createDomainViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_capacity, parent, false);
        return new DomainViewHolder(view);
    }

    public void bindDomainViewHolder(@NonNull DomainViewHolder holder, int position) {
        // Example: the value 5 is shown as "5方".
        holder.capacityText.setText(sizes.get(position) + "方");
        // With three sizes, positions 0 and 1 show the decoration and position 2 hides it; both
        // branches set visibility because recycled holders keep their last state.
        if (position == sizes.size() - 1) {
            holder.decorationView.setVisibility(View.GONE);
        } else {
            holder.decorationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    public class DomainViewHolder extends RecyclerView.ViewHolder {
        TextView capacityText;
        ImageView decorationView;

        public DomainViewHolder(@NonNull View itemView) {
            super(itemView);
            capacityText = itemView.findViewById(R.id.tv_capacity);
            decorationView = itemView.findViewById(R.id.iv_item_decoration);
        }
    }
}
