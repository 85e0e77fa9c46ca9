/*
 * Shows ParticipantBean rows, each with a one-character avatar, the name, a check mark from the
 * chosen flag, and an optional tag marking the current user and/or the initiator. The adapter owns
 * its list: updateParticipants copies entries into it, and the caller must then notify the
 * adapter, since the method does not. All rows share one View.OnClickListener set through
 * setItemClick. That listener receives the row's root view, whose tags carry the bean and its
 * position.
 */
package com.elsavia.meetingsdk.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.ParticipantBean;

import java.util.ArrayList;
import java.util.List;

public class DialogMeetingAttendeeAdapter extends RecyclerView.Adapter<DialogMeetingAttendeeAdapter.MeetingListViewHolder> {

    public View.OnClickListener itemClickListener;
    /**
     * Created once and never replaced; updateParticipants only changes what it contains.
     */
    public List<ParticipantBean> participants = new ArrayList<>();
    public Context context;
    public boolean showRole = false;

    public DialogMeetingAttendeeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MeetingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ifly_item_dialog_meeting_list_pri, null);
        return new MeetingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingListViewHolder holder, int position) {
        ParticipantBean data = participants.get(position);
        if(data ==null){
            return;
        }
        String name = data.getName();
        holder.rootLayout.setTag(data);
        holder.rootLayout.setTag(R.id.ifly_itemPosTag, position);
        holder.nameView.setText(name);
        // The tag is hidden first, so a recycled row does not keep a label from its previous
        // participant when the new one gets none.
        holder.roleView.setVisibility(View.GONE);
        // For example, "  Li Lei " trims to "Li Lei" and shows "L", while a blank name shows
        // nothing.
        String nameStr = name.trim().isEmpty() ? "" : name.trim().substring(0,1);
        holder.headView.setText(nameStr);
        if (data.isChoose()) {
            holder.checkView.setSelected(true);
        } else {
            holder.checkView.setSelected(false);
        }
        // One listener instance serves every row; the tags set above tell the rows apart.
        holder.rootLayout.setOnClickListener(itemClickListener);

        //判断主持人标签
        if (data.isMyself()&&data.isInitiator()) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText("(我、主持人)");
        } else if (data.isMyself()) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText("(我)");
        } else if (data.isInitiator()) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText("(主持人)");
        }
    }

    public void setShowRole(boolean showRole) {
        this.showRole = showRole;
    }

    public void updateParticipants(List<ParticipantBean> participants) {
        // The list is cleared before copying, so a null or empty argument leaves the adapter with
        // no rows.
        this.participants.clear();
        if(participants != null && !participants.isEmpty()) {
            this.participants.addAll(participants);
        }

    }

    @Override
    public int getItemCount() {
        return participants == null ? 0 : participants.size();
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
            roleView = itemView.findViewById(R.id.iidml_tv_role);
            checkView = itemView.findViewById(R.id.iv_show_attendee);
        }
    }

    public void setItemClick(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

}
