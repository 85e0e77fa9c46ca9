/*
 * Renders a strip of avatar letters for the selected contacts. A member's letter comes from its
 * name and a department's from its department name. getItemCount caps the count at six, so for a
 * list of nine only positions 0 to 5 are bound. The list is held by reference and must not be
 * null.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectedContactAdapter extends RecyclerView.Adapter<SelectedContactAdapter.SelectContactViewHolder> {

    private List<DeptItemEntity> mList = new ArrayList<>();
    private Context mContext;

    public SelectedContactAdapter(Context context, List<DeptItemEntity> list) {
        mContext = context;
        mList = list;
    }

    public static class SelectContactViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        public SelectContactViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_item_name);
        }
    }

    @NonNull
    @Override
    public SelectContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_selected_contact, null);
        return new SelectContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectContactViewHolder holder, int position) {
        // Returns without binding for positions past the end, leaving the recycled view's text as
        // it was.
        if(position >= mList.size()){
            return;
        }
        DeptItemEntity entity = mList.get(position);
        if(entity != null){
            String name;
            if(entity.isMember()){
                name = entity.getName();
            } else {
                name = entity.getDepartmentName();
            }
            // The first character of the chosen name becomes the row text; an empty name leaves
            // the text untouched.
            if(!TextUtils.isEmpty(name)&&name.length()>0){
                String head = name.substring(0,1);
                holder.textView.setText(head);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three entries give 3, and ten entries give 6.
        return mList.size()<=6 ? mList.size():6;
    }
}
