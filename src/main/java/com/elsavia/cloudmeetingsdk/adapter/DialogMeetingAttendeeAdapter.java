/*
 * Shows meeting participants in a selectable list. setParticipants copies the caller's list into
 * the adapter's own, onCreateViewHolder inflates one row layout, and bindItem fills a row with the
 * name, its first letter as an avatar, a selected state from isChoose and role labels for self and
 * initiator. Each row's root carries the bean and its position as tags and shares one click
 * listener, so the listener reads the tags to learn which participant was tapped.
 */
package com.elsavia.cloudmeetingsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 与会人员数据编排
 */
public class DialogMeetingAttendeeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Owned list that is never replaced, only cleared and refilled by setParticipants.
     */
    private List<ParticipantBean> participants = new ArrayList<>();
    private boolean isHost = false;

    /**
     * One listener shared by every row; set it before rows are bound, since bindItem attaches
     * whatever value is current.
     */
    private View.OnClickListener itemClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MeetingListViewHolder.
        bindItem((MeetingListViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public DialogMeetingAttendeeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public MeetingListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_ attributes on the row's root are not applied.
        View view = View.inflate(mContext, R.layout.ifly_item_dialog_meeting_list, null);
        return new MeetingListViewHolder(view);
    }

    public void bindItem(MeetingListViewHolder holder, int position) {
        ParticipantBean participantBean = participants.get(position);
        if (participantBean == null) {
            return;
        }
        String personName = participantBean.getName();
        // The tags let the shared click listener recover the participant and its position from the
        // clicked view.
        holder.rootLayout.setTag(participantBean);
        holder.rootLayout.setTag(R.id.itemPosTag, position);
        holder.nameText.setText(personName);
        // Both labels start hidden because holders are recycled; the branches below show again
        // only those that apply.
        holder.roleText.setVisibility(View.GONE);
        holder.roleMeText.setVisibility(View.GONE);
        // The name must be non-null. Its first character after trimming becomes the avatar text,
        // which stays empty for a blank name.
        String userInfo = personName.trim();
        String nameHead = userInfo.isEmpty() ? "" : userInfo.substring(0, 1);
        holder.headImage.setText(nameHead);

        // The selected state follows isChoose on every bind, so a recycled row does not keep a
        // stale check.
        if (participantBean.isChoose()) {
            holder.attendeeIcon.setSelected(true);
        } else {
            holder.attendeeIcon.setSelected(false);
        }

        holder.rootLayout.setOnClickListener(itemClickListener);

        // A participant who is both self and initiator shows both labels. The "me" label gets an
        // 8.5dp left margin and the host label 4dp, converted to pixels by DisplayUtils, and the
        // Logger calls record the margin before and after.
        if (participantBean.isMyself() && participantBean.isInitiator()) {
            holder.roleMeText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.roleMeText.getLayoutParams();
            Logger.e("miaomiao", "leftMargin = " + layoutParams.leftMargin);
            int marginLeft = DisplayUtils.dpToPx(mContext, 8.5f);
            Logger.e("miaomiao", "marginLeft = " + marginLeft);
            layoutParams.leftMargin = marginLeft;//手动把margin设置为期望的值
            holder.roleMeText.setLayoutParams(layoutParams);
            Logger.e("miaomiao", "leftMargin = " + ((LinearLayout.LayoutParams) holder.roleMeText.getLayoutParams()).leftMargin);
            holder.roleText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParamsHostLabel = (LinearLayout.LayoutParams) holder.roleText.getLayoutParams();
            layoutParamsHostLabel.leftMargin = DisplayUtils.dpToPx(mContext, 4f);
            holder.roleText.setLayoutParams(layoutParamsHostLabel);
        } else if (participantBean.isMyself()) {
            holder.roleMeText.setVisibility(View.VISIBLE);
        } else if (participantBean.isInitiator()) {
            holder.roleText.setVisibility(View.VISIBLE);
        }
    }

    public class MeetingListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView headImage;
        TextView nameText;
        ImageView attendeeIcon;
        TextView roleText;
        TextView roleMeText;

        public MeetingListViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.meeting_list_root);
            headImage = itemView.findViewById(R.id.image_head);
            nameText = itemView.findViewById(R.id.meeting_person_name);
            roleText = itemView.findViewById(R.id.meeting_role);
            roleMeText = itemView.findViewById(R.id.meeting_role_me);
            attendeeIcon = itemView.findViewById(R.id.iv_show_attendee);
        }
    }

    @Override
    public int getItemCount() {
        return participants == null ? 0 : participants.size();
    }

    /**
     * Clears first, so null or empty input leaves an empty list. It does not notify the
     * RecyclerView, so callers must call a notify method afterwards.
     */
    public void setParticipants(List<ParticipantBean> participantBeans) {
        participants.clear();
        if (!ListUtils.isEmpty(participantBeans)) {
            participants.addAll(participantBeans);
        }
    }

    public void setItemClick(View.OnClickListener itemClickListener){
       this.itemClickListener=itemClickListener;
    }
}
