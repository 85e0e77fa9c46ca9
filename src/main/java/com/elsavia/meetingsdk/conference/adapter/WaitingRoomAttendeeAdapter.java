/*
 * Binds a caller-owned list of waiting-room account beans to RecyclerView rows and passes row
 * clicks back through a listener. The constructor keeps the list and listener by reference, so the
 * caller must notify the adapter after changing the list. Each bind reads one bean and fills the
 * avatar label and the name. It then shows either the status label or the remove/admit group, and
 * wires the call and remove clicks to that same bean.
 */
package com.elsavia.meetingsdk.conference.adapter;

import c7.AccountUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.AccountListBean;
import com.elsavia.meetingsdk.R;

import java.util.List;

public class WaitingRoomAttendeeAdapter extends RecyclerView.Adapter<WaitingRoomAttendeeAdapter.AttendeeViewHolder> {

    public Context context;
    /**
     * Kept by reference, not copied, and must be non-null because getItemCount calls size on it.
     */
    public List<AccountListBean> attendees;
    public WaitingRoomAttendeeAdapter.OnAttendeeActionListener listener;

    public WaitingRoomAttendeeAdapter(Context context, List<AccountListBean> attendees, WaitingRoomAttendeeAdapter.OnAttendeeActionListener listener) {
        this.context = context;
        this.attendees = attendees;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WaitingRoomAttendeeAdapter.AttendeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WaitingRoomAttendeeAdapter.AttendeeViewHolder(LayoutInflater.from(context).inflate(R.layout.ifly_layout_item_waiting_room, null));
    }


    @Override
    public void onBindViewHolder(@NonNull WaitingRoomAttendeeAdapter.AttendeeViewHolder holder, int position) {
        AccountListBean account = attendees.get(position);
        // A null entry returns early, so the row keeps the text, visibility and click listeners
        // from its previous bind.
        if (account == null) {
            return;
        }

        // The avatar text comes from the real name only when that name is non-empty; with an empty
        // or null name the label is left as it was.
        if (!TextUtils.isEmpty(account.getRealName())) {
            String headText = AccountUtils.getShortName(account.getRealName());
            holder.headText.setText(headText);
        }

        // The avatar background is set from the bean's resource id on every bind, whether or not a
        // name is present.
        holder.headText.setBackgroundResource(account.getResId());
        holder.nameText.setText(account.getRealName());
        // status 2: show the status label instead of the remove/admit buttons
        if (2 == account.getStatus()) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.removeAdmitLayout.setVisibility(View.GONE);
        } else {
            holder.statusText.setVisibility(View.GONE);
            holder.removeAdmitLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind, so a click reports the bean bound to that row now
        // rather than one from an earlier position. With a null listener the click does nothing.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(account);
                }
            }
        });

        holder.removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveClick(account);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    /**
     * Looks up each row view once when the holder is created, so later binds reuse these
     * references instead of searching the row again.
     */
    public class AttendeeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView statusText;
        public TextView removeText;
        public RelativeLayout callLayout;
        public View divider;
        public TextView headText;
        public LinearLayout removeAdmitLayout;


        public AttendeeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            removeText = itemView.findViewById(R.id.tv_remove);
            callLayout = itemView.findViewById(R.id.rl_call);
            divider = itemView.findViewById(R.id.view_line);
            headText = itemView.findViewById(R.id.tv_head);
            removeAdmitLayout = itemView.findViewById(R.id.ll_remove_and_admit);
        }
    }


    /**
     * Both callbacks receive the bean of the clicked row; the adapter itself never removes, adds
     * or changes entries in the list.
     */
    public interface OnAttendeeActionListener {
        void onRemoveClick(AccountListBean account);

        void onCallClick(AccountListBean account);
    }

}
