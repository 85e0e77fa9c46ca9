/*
 * Shows a read-only list of attendees in a RecyclerView, one row per entry. A row shows a person
 * or a department, depending on whether the entry is a member. Creation and binding pass through
 * createMemberViewHolder and bindMember, which the RecyclerView overrides call. The adapter reads
 * the caller's list on every bind and count, so that list is where the data lives.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AttendeeAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so later changes to that
     * list show up after a notify call.
     */
    private List<DeptItemEntity> mList= new ArrayList<>();

    public AttendeeAdapter(@NonNull Context context,List<DeptItemEntity> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    public MemberViewHolder createMemberViewHolder(@NonNull ViewGroup parent,  int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendee, parent, false);
        return new AttendeeAdapter.MemberViewHolder(view);
    }

    public void bindMember(@NonNull MemberViewHolder holder, int position) {
        // Null entries are skipped, but they still count as rows in getItemCount.
        DeptItemEntity bean =  mList.get(position);
        if(bean!=null){
            String name = "";
            String departmentName ="";
            // A member row shows the person's name above their department. A department row shows
            // the department name above its parent department.
            if(bean.isMember()){
                name = bean.getName();
                departmentName =bean.getDepartmentName();
            } else{
                name = bean.getDepartmentName();
                departmentName =bean.getParentName();
            }
            holder.nameText.setText(name);
            holder.parentNameText.setText(departmentName);
            if (!TextUtils.isEmpty(name)&&name.length()>0) {
                // The avatar shows the first character of the name, so "Alice" becomes "A".
                String head =name.substring(0,1);
                holder.headText.setText(head);
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MemberViewHolder instances.
        bindMember((MemberViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent,viewType);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private TextView headText;
        private TextView nameText;
        private TextView parentNameText;
        private View lineView;
        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            headText = itemView.findViewById(R.id.item_head);
            nameText = itemView.findViewById(R.id.item_name);
            lineView = itemView.findViewById(R.id.view_line);
            parentNameText = itemView.findViewById(R.id.item_parent_name);

        }
    }
}
