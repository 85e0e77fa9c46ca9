/*
 * RecyclerView adapter for chat messages that picks a sent or received bubble by comparing each
 * message's source account with MeetingConfig.userId. A bind shows a timestamp header only when a
 * message comes more than MESSAGE_GAP_MS after the previous one. It then fills in sender or
 * recipient details and consumes the unread flag of received messages. The adapter reads the
 * caller's list directly, so each change to that list must be followed by the matching notify
 * call.
 */
package com.elsavia.meetingsdk.conference.adapter;

import c7.TimeUtils2;

import c7.AccountUtils;

import g5.MeetingConfig;


import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.ChatMessageEntity;
import com.elsavia.meetingsdk.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
    public static final int VIEW_TYPE_SEND = 1;
    public static final int VIEW_TYPE_RECEIVE = 2;
    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
     */
    public static final long MESSAGE_GAP_MS = 1000 * 60 * 5;

    /**
     * Held by reference, as the constructor assigns it directly; getItemCount and every bind read
     * it live.
     */
    public List<ChatMessageEntity> messages;

    public ChatAdapter(List<ChatMessageEntity> messages) {
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The first row has no predecessor, so it never shows a time header.
        if (position < 1) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            // Example: a previous message at 0 ms and this one at 300000 ms gives a gap equal to
            // the limit, so the header stays hidden; at 300001 ms it shows.
            if ((messages.get(position).getTimeStamp() - messages.get(position - 1).getTimeStamp()) <= MESSAGE_GAP_MS) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(TimeUtils2.formatTime(messages.get(position).getTimeStamp()));

            }
        }
        ChatMessageEntity entity = messages.get(position);
        Log.e("onBindViewHolder: ", "position--" + position + " -- " + entity.isNew());
        if (getItemViewType(position) == VIEW_TYPE_RECEIVE) {
            holder.avatarView.setBackgroundResource(entity.getResId());
            String avatarName = AccountUtils.getShortName(entity.getName());
            holder.avatarView.setText(avatarName);
            holder.nameView.setText(entity.getName());
            if (TextUtils.isEmpty(entity.getTargetAccountId())) {
                holder.privateView.setVisibility(View.GONE);
            } else {
                holder.privateView.setVisibility(View.VISIBLE);
            }
            // The new-message marker shows on the first bind only; clearing the flag on the entity
            // hides it on any later rebind, such as scrolling back.
            holder.newMessageLayout.setVisibility(entity.isNew() ? View.VISIBLE : View.GONE);
            entity.setNew(false);
        } else {
            // 发送方信息展示
            if (TextUtils.isEmpty(entity.getTargetAccountId())) {
                holder.nameView.setText(entity.getName());
                holder.nameView.setTextColor(Color.parseColor("#75000000"));
                holder.sendTipsView.setVisibility(View.GONE);
                holder.privateView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(entity.getTargetName());
                holder.nameView.setTextColor(Color.parseColor("#DB000000"));
                holder.privateView.setVisibility(View.VISIBLE);
                holder.sendTipsView.setVisibility(View.VISIBLE);
            }

        }
        holder.contentView.setText(messages.get(position).getMessage());
    }

    @Override
    public int getItemViewType(int position) {
        // MeetingConfig.userId must be set before any bind; a null value throws here.
        return MeetingConfig.userId.equals(messages.get(position).getSourceAccountId()) ? VIEW_TYPE_SEND : VIEW_TYPE_RECEIVE;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_SEND) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_chat_item_send, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_chat_item_receive, parent, false);
        }
        return new MessageViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The send branch of onBindViewHolder uses the name, private and send-tips views, and the
     * receive branch uses the avatar, name, private and new-message views; both set the time and
     * content views.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView avatarView;
        public TextView nameView, timeView, contentView, sendTipsView;
        public LinearLayout newMessageLayout;
        public TextView privateView;

        public MessageViewHolder(View itemView, int viewType) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.tv_head);
            nameView = itemView.findViewById(R.id.tv_send_name);
            sendTipsView = itemView.findViewById(R.id.tv_tips_send);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            newMessageLayout = itemView.findViewById(R.id.ll_new_message);
            privateView = itemView.findViewById(R.id.tv_private);
        }
    }
}
