/*
 * RecyclerView adapter for invited users that shows each user's initial and name, a remove
 * control, and a call control with a status label. Hosts get an invisible remove control, a call
 * status of 5 hides the call control, and the divider between the two controls appears only when
 * both show. Taps on call and remove are forwarded to InvitedUserListener with the row's entity.
 * The listener is read at tap time, so a null listener makes both taps no-ops.
 */
package com.elsavia.meetingsdk.conference.adapter;

import g5.RoleUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.InvitedUserEntity;
import com.elsavia.meetingsdk.R;

import java.util.List;

public class InvitedUserAdapter extends RecyclerView.Adapter<InvitedUserAdapter.InvitedViewHolder> {
    /**
     * Read by reference; a null entry makes onBindViewHolder return early and leaves whatever the
     * recycled row showed before.
     */
    public List<InvitedUserEntity> invitedUsers;
    public Context context;
    public InvitedUserListener listener;

    public InvitedUserAdapter(Context context, List<InvitedUserEntity> invitedUsers, InvitedUserListener listener) {
        this.context = context;
        this.invitedUsers = invitedUsers;
        this.listener = listener;
    }

    /**
     * Static accessor that the click handlers call when tapped, so they see the listener set at
     * that moment.
     */
    public static InvitedUserListener getListener(InvitedUserAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void onBindViewHolder(@NonNull InvitedViewHolder holder, int i) {
        InvitedUserEntity invitedUser = invitedUsers.get(i);
        if (null == invitedUser) {
            return;
        }
        // The avatar shows the first character of the name, so getUserName must be non-null and
        // non-empty or substring throws.
        holder.getAvatarView(holder).setText(invitedUser.getUserName().substring(0, 1));
        holder.getAvatarView(holder).setBackgroundResource(invitedUser.getResId());
        holder.getNameView(holder).setText(invitedUser.getUserName());
        if (RoleUtils.isHost(invitedUser.getRole())) {
            // INVISIBLE hides the remove control and blocks its clicks while keeping its space in
            // the layout.
            holder.getRemoveView(holder).setVisibility(View.INVISIBLE);
        } else {
            holder.getRemoveView(holder).setVisibility(View.VISIBLE);
        }
        // A call status of 5 hides the call control entirely; any other value, including unknown
        // ones, shows it.
        if (5 == invitedUser.getCallStatus()) {
            holder.getCallLayout(holder).setVisibility(View.GONE);
        } else {
            holder.getCallLayout(holder).setVisibility(View.VISIBLE);
            // This check reads the visibility set just above, so it must come after the host
            // check; for example, a host who is not being called gets the call control but no
            // divider.
            if (holder.getRemoveView(holder).getVisibility() == View.VISIBLE) {
                holder.getLineView(holder).setVisibility(View.VISIBLE);
            } else {
                holder.getLineView(holder).setVisibility(View.INVISIBLE);
            }
        }
        // Statuses 2–6 each set their own text and colour. Any other value clears the status
        // text.
        switch (invitedUser.getCallStatus()) {
            case 2:
                holder.getStatusView(holder).setText(R.string.ifly_txt_missed);
                holder.getStatusView(holder).setTextColor(Color.parseColor("#75000000"));
                break;
            case 3:
                holder.getStatusView(holder).setText(R.string.ifly_txt_refused);
                holder.getStatusView(holder).setTextColor(Color.parseColor("#FF4754"));
                break;
            case 5:
                // Status 5 also hid the call control above, so a calling row shows this label with
                // no call control.
                holder.getStatusView(holder).setText(R.string.ifly_txt_calling);
                holder.getStatusView(holder).setTextColor(Color.parseColor("#1E64FF"));
                break;
            case 4:
                holder.getStatusView(holder).setText(R.string.ifly_txt_user_in_meeting);
                holder.getStatusView(holder).setTextColor(Color.parseColor("#FF7700"));
                break;
            case 6:
                holder.getStatusView(holder).setText(R.string.ifly_txt_leave);
                holder.getStatusView(holder).setTextColor(Color.parseColor("#75000000"));
                break;
            default:
                holder.getStatusView(holder).setText("");
                break;
        }
        // Both handlers are attached on every bind and capture this row's entity, replacing those
        // from the row's previous use.
        holder.getCallLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(InvitedUserAdapter.this) != null) {
                    getListener(InvitedUserAdapter.this).onCallUser(invitedUser);
                }
            }
        });
        holder.getRemoveView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(InvitedUserAdapter.this) != null) {
                    getListener(InvitedUserAdapter.this).onRemoveUser(invitedUser);
                }
            }
        });
    }

    @NonNull
    @Override
    public InvitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context and no parent.
        return new InvitedViewHolder(LayoutInflater.from(context).inflate(R.layout.ifly_layout_item_invited, null));
    }

    @Override
    public int getItemCount() {
        return invitedUsers.size();
    }

    /**
     * Callbacks for the two row controls; each receives the entity bound to the tapped row.
     */
    public interface InvitedUserListener {
        void onCallUser(InvitedUserEntity user);

        void onRemoveUser(InvitedUserEntity user);
    }

    /**
     * Each static getter returns the named field of the holder it is given; onBindViewHolder calls
     * them through the holder instance.
     */
    public static class InvitedViewHolder extends RecyclerView.ViewHolder {

        public static TextView getAvatarView(InvitedViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static TextView getNameView(InvitedViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getRemoveView(InvitedViewHolder viewHolder) {
            return viewHolder.removeView;
        }

        public static RelativeLayout getCallLayout(InvitedViewHolder viewHolder) {
            return viewHolder.callLayout;
        }

        public static View getLineView(InvitedViewHolder viewHolder) {
            return viewHolder.lineView;
        }
        public static TextView getStatusView(InvitedViewHolder viewHolder) {
            return viewHolder.statusView;
        }

        public TextView nameView, statusView, removeView;
        public RelativeLayout callLayout;
        public TextView avatarView;
        public View lineView;

        public InvitedViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.tv_status);
            removeView = itemView.findViewById(R.id.tv_remove);
            callLayout = itemView.findViewById(R.id.rl_call);
            lineView = itemView.findViewById(R.id.view_line);
            avatarView = itemView.findViewById(R.id.tv_head);
        }
    }
}
