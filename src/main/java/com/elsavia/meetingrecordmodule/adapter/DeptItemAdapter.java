/*
 * Shows a selectable tree level of departments and members in a RecyclerView, one checkbox row per
 * entry. The adapter keeps each entity's checked flag in step with its checkbox. It reports
 * checkbox changes and row taps to a DeptItemActionListener by adapter position. selectAll and
 * deselectAll change every flag, then rebind all rows. The list passed in is shared with the
 * caller and is read and written in place.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DeptItemAdapter extends RecyclerView.Adapter<DeptItemAdapter.DeptItemViewHolder> {
    private List<DeptItemEntity> itemList = new ArrayList<>();
    private Context mContext;
    /**
     * This may be null. Both callbacks check for null before use.
     */
    private DeptItemActionListener listener;

    public DeptItemAdapter(Context mContext, List<DeptItemEntity> list ,DeptItemActionListener listener) {
        this.mContext = mContext;
        this.itemList = list;
        this.listener = listener;
    }


    @NonNull
    public DeptItemViewHolder createDeptViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_dept, null);
        return new DeptItemViewHolder(view);
    }

    public void bindItem(@NonNull DeptItemViewHolder holder, final int position) {
        LogUtil.error("DeptItemAdapter", "onBindViewHolder " + position);
        // Ignores positions past the end of the list and binds nothing for them.
        if (position >= itemList.size()) {
            return;
        }

        // The listener is detached before setChecked. Otherwise the listener left by the row this
        // recycled holder showed before would fire, and it would write this row's state into the
        // other entity.
        holder.checkBox.setOnCheckedChangeListener(null);

        DeptItemEntity entity = itemList.get(position);
        LogUtil.error("DeptItemAdapter", "onBindViewHolder " + entity);
        LogUtil.error("DeptItemAdapter", "onBindViewHolder " + position + " " + entity.isChecked() + " " + holder.checkBox.isChecked());
        if (entity != null) {
            // Starts from the model's checked flag. The member branch may then override it.
            holder.checkBox.setChecked( entity.isChecked());
            if (entity.isMember()) {
                String name =entity.getName();
                holder.deptNameText.setText(name);
                holder.countText.setText("");
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.headText.setVisibility(View.VISIBLE);
                // Gives the avatar the first character of the name, so "Bob" becomes "B".
                if (!TextUtils.isEmpty(name) && name.length() > 0) {
                    String head = name.substring(0, 1);
                    holder.headText.setText(head);
                }
                // The current user's own row is always shown checked and can't be clicked. Because
                // the listener is still detached here, this setChecked changes only the view and
                // not the entity.
                if(entity.isSelf()){
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setClickable(false);
                }
                else {
                    holder.checkBox.setClickable(true);
                }
            } else {
                holder.deptNameText.setText(entity.getDepartmentName());
                // A department shows its member count in brackets, so 12 becomes "(12)". It also
                // shows an arrow, meaning tapping it opens that level.
                holder.countText.setText("(" + entity.getMemberCount() + ")");
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.headText.setVisibility(View.GONE);
                holder.checkBox.setClickable(true);
            }
        }
        // The listener is attached only after the view state is set, so it reacts to user taps
        // alone. It stores the new state on the entity, then tells the listener the position bound
        // here.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.error("DeptItemAdapter", "onCheckedChanged " + position + " " +isChecked);
                if (itemList.get(position) != null){
                    itemList.get(position).setChecked(isChecked);
                }

                if (listener != null) {
                    listener.onItemCheckedChanged(position, isChecked);
                }
            }
        });
        LogUtil.error("DeptItemAdapter", "onBindViewHolder " + position + " " + entity.isChecked() + " " + holder.checkBox.isChecked());

        // Row taps go to the listener by position. What a tap does, such as opening a department,
        // is up to the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull  DeptItemViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @NonNull
    @Override
    public DeptItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeptViewHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    public static class DeptItemViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView deptNameText;
        private TextView countText;
        private ImageView arrowView;
        private TextView headText;
        public DeptItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.single_check);
            deptNameText = itemView.findViewById(R.id.tv_dept_name);
            countText = itemView.findViewById(R.id.tv_dept_name_count);
            arrowView = itemView.findViewById(R.id.iv_enter);
            headText = itemView.findViewById(R.id.item_head);
        }
    }

    /**
     * Checks every entity, then rebinds all rows so the checkboxes show the new state.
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
     * Only changes the model; it does not notify. Callers other than selectAll and deselectAll
     * must refresh the view themselves.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setChecked(checked);
        }

    }

    /**
     * Callbacks receive adapter positions into the list given to the constructor.
     */
    public interface  DeptItemActionListener{
        void onItemClick(int position);
        void onItemCheckedChanged(int position, boolean isChecked);
    }
}
