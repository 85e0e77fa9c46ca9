/*
 * Lists meeting attendees for sharing. Each row shows an avatar letter, a name and a selection
 * marker, and the host's row also shows two role labels. setAttendees copies the given entries
 * into the adapter's own list and redraws. Every row tap goes to the one View.OnClickListener set
 * through setItemClick. Each row carries its attendee as the default tag and its position under
 * R.id.itemPosTag, so that single listener can tell which row was tapped. The selection marker
 * follows each bean's isChoose flag, which the adapter only reads.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.ShareAttendeeBean;

import java.util.ArrayList;
import java.util.List;

public class ShareMeetingAttendeeAdapter extends RecyclerView.Adapter {

    public ShareMeetingAttendeeAdapter(Context context) {
        mContext = context;
    }

    /**
     * 参会人列表
     */
    private List<ShareAttendeeBean> attendees = new ArrayList<>();

    private Context mContext;
    /**
     * 参会人item点击事件
     */
    private View.OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return attendees == null ? 0 : attendees.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMeetingListViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MeetingListViewHolder.
        bindMeetingListViewHolder((MeetingListViewHolder) holder, position);
    }

    public MeetingListViewHolder createMeetingListViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row takes default layout parameters from the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.dialog_item_meeting_list, null);
        return new MeetingListViewHolder(view);
    }

    public void bindMeetingListViewHolder(MeetingListViewHolder holder, int position) {
        final ShareAttendeeBean member = attendees.get(position);
        if (member == null) {
            return;
        }

        String name = member.getName();
        // The bean and the position are stored under separate tags, so a click handler can read
        // either value as it was at bind time.
        holder.rootView.setTag(member);
        holder.rootView.setTag(R.id.itemPosTag, position);
        holder.nameView.setText(name);
        // Both role labels are hidden first because a recycled holder may come from a host row.
        // Only the host branch below shows them again.
        holder.roleView.setVisibility(View.GONE);
        holder.roleMeView.setVisibility(View.GONE);
        // Requires a non-null name. The first character after trimming becomes the avatar text,
        // and a blank name leaves it empty.
        holder.headView.setText(name.trim().isEmpty() ? "" : name.trim().substring(0, 1));
        // The marker's selected state follows the bean's choose flag on every bind, so recycled
        // rows don't keep a stale marker.
        if (member.isChoose()) {
            holder.selectedView.setSelected(true);
        } else {
            holder.selectedView.setSelected(false);
        }
        // Set on each bind, so a listener changed through setItemClick reaches only rows bound
        // after the change.
        holder.rootView.setOnClickListener(itemClickListener);
        // For the host, roleMeView gets an 8.5dp left margin and roleView a 4dp one, each
        // converted to pixels for the screen density. On other rows both labels are hidden, so
        // their margins don't show.
        if (member.isHost()) {
            holder.roleMeView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) holder.roleMeView.getLayoutParams();
            // Logs the label's left margin before and after the change.
            Logger.error("miaomiao","leftMargin = "+linearParams.leftMargin);
            int marginLeft = DisplayUtils.dpToPx(mContext, 8.5f);
            Logger.error("miaomiao","marginLeft = "+marginLeft);
            linearParams.leftMargin = marginLeft;
            holder.roleMeView.setLayoutParams(linearParams);
            Logger.error("miaomiao","leftMargin = "+((LinearLayout.LayoutParams)holder.roleMeView.getLayoutParams()).leftMargin);

            holder.roleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams linearLayout =
                    (LinearLayout.LayoutParams) holder.roleView.getLayoutParams();
            linearLayout.leftMargin = DisplayUtils.dpToPx(mContext, 4f);
            holder.roleView.setLayoutParams(linearLayout);

        }
    }

    public static class MeetingListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        TextView headView;

        TextView nameView;
        TextView roleView;
        TextView roleMeView;
        ImageView selectedView;

        public MeetingListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.meeting_list_root);
            headView = itemView.findViewById(R.id.image_head);
            nameView = itemView.findViewById(R.id.meeting_person_name);
            roleView = itemView.findViewById(R.id.meeting_role);
            roleMeView = itemView.findViewById(R.id.meeting_role_me);
            selectedView = itemView.findViewById(R.id.iv_show_attendee);
        }
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty. Otherwise the entries are
     * copied into the adapter's own list, so later changes to the caller's list don't show until
     * setAttendees is called again.
     */
    public void setAttendees(List<ShareAttendeeBean> list) {
        this.attendees.clear();
        if (!ListUtils.isEmpty(list)) {
            this.attendees.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect for rows bound from now on.
     */
    public void setItemClick(View.OnClickListener listener) {
        itemClickListener = listener;
    }


}
