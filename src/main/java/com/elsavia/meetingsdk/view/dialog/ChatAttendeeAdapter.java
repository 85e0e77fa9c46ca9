/*
 * Shows a list of MemberEntity records as rows for picking a chat attendee. Each row has an avatar
 * with a shortened name on the member's background resource, the full name, a check mark that
 * follows the member's chosen flag, and a role label in brackets. A click on a row is passed on by
 * position to the OnItemClickListener set through setItemClickListener. The adapter never changes
 * the chosen flag itself, so the caller updates the entity and then refreshes the adapter. The
 * list is kept as the same object the constructor received, so the caller's changes to it appear
 * after a notify call.
 */
package com.elsavia.meetingsdk.view.dialog;

import c7.AccountUtils;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import java.util.List;

public class ChatAttendeeAdapter extends RecyclerView.Adapter<ChatAttendeeAdapter.MeetingListViewHolder> {

    public List<MemberEntity> members;

    public Context context;

    public OnItemClickListener itemClickListener;
    public int selectedPosition;

    public ChatAttendeeAdapter(Context context, List<MemberEntity> members) {
        this.members = members;
        this.context = context;
    }

    @NonNull
    @Override
    public MeetingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With no parent given to inflate, RecyclerView gives the row its default layout params
        // and ignores the width and height declared on the layout's root.
        View view = View.inflate(context, R.layout.ifly_item_chat_attendee, null);
        return new MeetingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingListViewHolder holder, final int position) {
        MemberEntity data = members.get(position);
        // A null entry returns before anything is bound, so the holder keeps the content it showed
        // before.
        if (data == null) {
            return;
        }
        String name = data.getUserName();
        // The row carries both the entity and its position as tags, so code that holds only the
        // row view can get back to the data.
        holder.rootLayout.setTag(data);
        holder.rootLayout.setTag(R.id.ifly_itemPosTag, position);
        holder.nameView.setText(name);
        holder.headView.setBackgroundResource(data.getResId());
        // The avatar text comes from AccountUtils.getShortName, while the name view gets the full
        // name.
        String nameStr = AccountUtils.getShortName(name);
        holder.headView.setText(nameStr);
        if (data.isChoose()) {
            holder.checkView.setSelected(true);
        } else {
            holder.checkView.setSelected(false);
        }
        // The click reports the position captured when the row was bound. The listener field is
        // read at click time, so a listener set after binding still receives clicks.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });

        // The role label is the RoleUtils name for the role, and the self marker is added when the
        // member is the current user. For example, a role of "主持人" becomes "主持人、我", and an empty
        // role becomes just "我".
        String role = RoleUtils.getRoleName(data.getRole());
        if (data.getUserId().equals(MeetingConfig.userId)) {
            role = role + (TextUtils.isEmpty(role) ? "我" : "、我");
        }
        // An empty role clears the text instead of showing empty brackets.
        holder.roleView.setText(TextUtils.isEmpty(role) ? "" : "(" + role + ")");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members == null ? 0 : members.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class MeetingListViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public TextView headView;
        public TextView nameView;
        public TextView roleView;
        public ImageView checkView;

        public MeetingListViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.meeting_list_root);
            headView = itemView.findViewById(R.id.image_head);
            nameView = itemView.findViewById(R.id.meeting_person_name);
            roleView = itemView.findViewById(R.id.tv_role);
            checkView = itemView.findViewById(R.id.iv_show_attendee);
        }
    }
}
