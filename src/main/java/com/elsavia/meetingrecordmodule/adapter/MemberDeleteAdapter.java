/*
 * Shows a list of chosen people and departments, each with a one-letter avatar, a name, a
 * secondary line and a delete button. The adapter draws the caller's list directly rather than a
 * copy, so removing an entry is the caller's job, followed by a notify call on this adapter. A
 * delete tap only reports the row's position to the listener set through setDeleteListener, and
 * the adapter never changes the list itself.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberDeleteAdapter extends RecyclerView.Adapter<MemberDeleteAdapter.MemberViewHolder> {

    /**
     * The constructor replaces this empty list with the argument, so the list passed in must not
     * be null: getItemCount calls size on it directly.
     */
    private List<DeptItemEntity> mList = new ArrayList<>();
    private Context context;
    private OnDeleteClickListener deleteListener;

    public MemberDeleteAdapter(@NonNull Context mContext, List<DeptItemEntity> list) {
        context = mContext;
        this.mList = list;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private TextView headView;
        private TextView nameView;
        private RelativeLayout deleteView;
        private TextView parentNameView;
        private View lineView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.item_head);
            nameView = itemView.findViewById(R.id.item_name);
            deleteView = itemView.findViewById(R.id.rl_delete);
            parentNameView = itemView.findViewById(R.id.item_parent_name);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout parameters without adding it to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_member, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, final int position) {
        DeptItemEntity entity = mList.get(position);
        if (entity != null) {
            String name;
            String parentName;
            // A member shows its name over its department, while a department entry shows its
            // department name over its parent's name. The user's own member entry hides the delete
            // button. Every branch sets the visibility explicitly because a recycled row keeps the
            // last visibility it was given.
            if (entity.isMember()) {
                name = entity.getName();
                parentName = entity.getDepartmentName();
                if (entity.isSelf()) {
                    holder.deleteView.setVisibility(View.GONE);
                } else {
                    holder.deleteView.setVisibility(View.VISIBLE);
                }
            } else {
                name = entity.getDepartmentName();
                parentName = entity.getParentName();
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            holder.nameView.setText(name);
            holder.parentNameView.setText(parentName);
            // The avatar is the first character of the name, so "Lin Wei" gives "L". The isEmpty
            // check already guarantees the length is above zero.
            if (!TextUtils.isEmpty(name) && name.length() > 0) {
                String head = name.substring(0, 1);
                holder.headView.setText(head);
            }
        }
        // Reattached on every bind, even when the entity is null, and it reports the position
        // passed to this bind.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * May be set at any time, and taps made while no listener is set are ignored.
     */
    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }
}
