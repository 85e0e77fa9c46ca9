/*
 * Lists department members with a checkbox, a one-letter avatar and a name. Check changes and row
 * taps go to the OnItemSelectListener given at construction. Each DeptItemEntity holds its own
 * checked flag: binding copies it into the checkbox, and selectAll and deselectAll write it into
 * every entity and then redraw. A user's tick only reaches the listener; the adapter changes an
 * entity's flag only through setAllChecked.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.log.Logger;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberItemAdapter extends RecyclerView.Adapter<MemberItemAdapter.DeptItemViewHolder> {

    private Context mContext;
    private List<DeptItemEntity> itemList = new ArrayList<>();
    private OnItemSelectListener itemListener;

    public MemberItemAdapter(Context context, List<DeptItemEntity> list, OnItemSelectListener listener) {
        mContext = context;
        itemList = list;
        itemListener = listener;
    }

    public static class DeptItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        private TextView deptNameView;
        private TextView headView;

        public DeptItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.single_check);
            deptNameView = itemView.findViewById(R.id.tv_dept_name);
            headView = itemView.findViewById(R.id.item_head);
        }
    }

    @NonNull
    @Override
    public DeptItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // and the RecyclerView supplies defaults.
        View view = View.inflate(mContext, R.layout.item_member, null);
        return new DeptItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeptItemViewHolder holder, final int position) {
        Logger.error("MemberItemAdapter", "onBindViewHolder " + position);
        // A position past the end of the list returns before any binding, so the row keeps
        // whatever it showed before.
        if (position >= itemList.size()) {
            return;
        }
        // The old listener is detached first so that setChecked below, on a recycled holder, does
        // not fire an event carrying the previous row's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        DeptItemEntity entity = itemList.get(position);
        Logger.error("MemberItemAdapter", "onBindViewHolder " + position + " " + entity.isChecked() + " " + holder.checkBox.isChecked() + "");
        if (entity != null) {
            String name = entity.getName();
            holder.deptNameView.setText(name);
            holder.checkBox.setChecked(entity.isChecked());
            if (!TextUtils.isEmpty(name) && name.length() > 0) {
                String head = name.substring(0, 1);
                holder.headView.setText(head);
            }
            // The user's own entry is always shown ticked and can't be toggled by tapping,
            // whatever its stored flag says.
            if (entity.isSelf()) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setClickable(false);
            } else {
                holder.checkBox.setClickable(true);
            }
        }

        // Attached only after the state is restored, so the restore itself never reaches
        // onItemChecked; later toggles report the position from this bind.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.error("MemberItemAdapter", "onCheckedChanged " + position + " " + isChecked);
                if (itemListener != null) {
                    itemListener.onItemChecked(position, isChecked);
                }
            }
        });
        Logger.error("MemberItemAdapter", "onBindViewHolder " + position + " " + entity.isChecked() + " " + holder.checkBox.isChecked() + "");

        // A tap on the row outside the checkbox goes to onItemClick and does not toggle the box.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Sets the flag on every entity, the user's own included, then rebinds all rows. Because bind
     * detaches the listeners before restoring state, this produces no onItemChecked calls.
     */
    public void selectAll() {
        setAllChecked(true);
        notifyDataSetChanged();
    }

    public void deselectAll() {
        setAllChecked(false);
        notifyDataSetChanged();
    }

    /**
     * Changes only the data, so callers using it directly must notify the adapter themselves to
     * refresh the rows.
     */
    public void setAllChecked(boolean isChecked){
        for (int i = 0; i < itemList.size(); i++) {
            DeptItemEntity bean = itemList.get(i);
            bean.setChecked(isChecked);
        }
    }

    public interface OnItemSelectListener {
        void onItemClick(int position);

        void onItemChecked(int position, boolean isChecked);
    }
}
