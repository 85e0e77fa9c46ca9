/*
 * Builds a full-width, bottom-sized popup around a horizontal list and a status text. The adapter
 * is created once over the popup's own allocations list, and setAllocations refills that same list
 * in place before notifying the adapter. setEnterpriseAvailable only swaps the status string. A
 * click on the cancel view dismisses the popup.
 */
package com.elsavia.personalmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.adapter.CapacityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of the enterprise card: the meeting room sizes the enterprise allocated to this
 * account and whether enterprise transcription time is available.
 */
public class AllocationPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Owned by the popup and handed to the adapter once; it is never reassigned, only cleared and
     * refilled.
     */
    private final ArrayList<Integer> allocations = new ArrayList<>();
    private CapacityAdapter capacityAdapter;
    private TextView transText;

    public AllocationPopup(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_allocation, null);
        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        // Touches outside dismiss a PopupWindow only when it has a background, hence the
        // transparent drawable.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = view.findViewById(R.id.ry_capacity);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        capacityAdapter = new CapacityAdapter(context, allocations);
        recyclerView.setAdapter(capacityAdapter);
        transText = view.findViewById(R.id.tv_enterprise_trans);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    public void setAllocations(List<Integer> sizes) {
        // The sizes are copied, so later changes to the caller's list do not reach the popup, and
        // a null list throws at addAll.
        allocations.clear();
        allocations.addAll(sizes);
        capacityAdapter.notifyDataSetChanged();
    }

    public void setEnterpriseAvailable(boolean available) {
        transText.setText(available ? R.string.txt_available : R.string.txt_unavailable);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
