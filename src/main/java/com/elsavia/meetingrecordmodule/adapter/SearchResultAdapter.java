/*
 * Shows search hits as rows with a name, a department and a checkbox, and keeps each
 * DeptItemEntity's checked flag in step with its box. A toggle first writes the new state into the
 * entity at the bound position and then tells the OnCheckChangeListener, so the listener sees data
 * that is already updated. The list is held by reference and may be null, which counts as empty.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private Context mContext;
    private List<DeptItemEntity> items;
    private OnCheckChangeListener itemListener;

    public SearchResultAdapter(Context context, List<DeptItemEntity> list, OnCheckChangeListener listener) {
        mContext = context;
        items = list;
        itemListener = listener;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView deptView;
        private CheckBox checkBox;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView  = itemView.findViewById(R.id.member_name);
            deptView = itemView.findViewById(R.id.member_dept);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    @NonNull
    @Override
    public SearchResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_search_result, null);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultViewHolder holder, final int position) {
        // A row whose position is out of range or whose entity is null gets no binding at all, not
        // even a listener.
        if (items != null && position < items.size()) {
            DeptItemEntity entity = items.get(position);
            if (entity != null) {
                // Detached before the state is restored so setChecked on a recycled holder neither
                // writes into another entity nor calls the listener.
                holder.checkBox.setOnCheckedChangeListener(null);
                // The user's own entry is forced ticked and made unclickable; its stored flag is
                // left unchanged.
                if(entity.isSelf()){
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setClickable(false);
                }else{
                    holder.checkBox.setChecked(entity.isChecked());
                    holder.checkBox.setClickable(true);
                }

                holder.nameView.setText(entity.getName());
                holder.deptView.setText(entity.getDepartmentName());
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The list is read again when the box changes. If the list has shrunk
                        // below this position, the entity update is skipped but the listener is
                        // still called.
                        if (items != null && position < items.size()) {
                            DeptItemEntity entity = items.get(position);
                            entity.setChecked(isChecked);
                        }
                        if(itemListener!=null){
                            itemListener.onCheckChanged(position,isChecked);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public interface OnCheckChangeListener{
        void onCheckChanged(int pos,boolean isChecked);
    }
}
