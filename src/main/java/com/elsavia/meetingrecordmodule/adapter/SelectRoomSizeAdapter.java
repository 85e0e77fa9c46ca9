/*
 * Presents meeting room sizes as single-choice checkbox chips labelled with each room's capacity.
 * The choice is stored in each MeetingRoomEntity's checked flag. Ticking a room that isn't in use
 * clears every other room, sets this one, redraws the list and passes the room to
 * OnRoomSelectListener. Ticking a room in use only shows a toast. Binding takes the chip's text
 * colour, weight, background and enabled state from the room's used state and flag.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRoomEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomSizeAdapter extends RecyclerView.Adapter<SelectRoomSizeAdapter.RoomSizeViewHolder> {

    private Context context;
    private OnRoomSelectListener itemListener;
    private List<MeetingRoomEntity> rooms = new ArrayList<>();

    public SelectRoomSizeAdapter(Context mContext, List<MeetingRoomEntity> list, OnRoomSelectListener listener) {
        context = mContext;
        rooms = list;
        itemListener = listener;
    }

    public static class RoomSizeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public RoomSizeViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }

    @NonNull
    @Override
    public RoomSizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_room_size, parent, false);
        return new RoomSizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RoomSizeViewHolder holder, final int position) {
        // An out-of-range position only logs an error and leaves the recycled chip unchanged.
        if (position < rooms.size()) {
            final MeetingRoomEntity room = rooms.get(position);
            if (room != null) {
                // The label is the capacity followed by the suffix "方", so a capacity of 8 gives
                // "8方".
                holder.checkBox.setText(room.getCapacity() + "方");
                // Reset to normal weight first because a recycled chip may still be bold from a
                // selected room.
                holder.checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // An idle room shows white bold text when selected and dark text otherwise. A room
                // not idle gets faint text whether or not it is selected.
                if (room.getUsedState() == MeetingRoomEntity.MEETING_ROOM_USED_STATED_IDLE) {
                    if (room.isChecked()) {
                        holder.checkBox.setTextColor(Color.WHITE);
                        holder.checkBox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        holder.checkBox.setTextColor(Color.parseColor("#DB000000"));
                    }
                } else {
                    holder.checkBox.setTextColor(Color.parseColor("#29000000"));
                }
                // The selected chip is disabled, so tapping it again can't clear the selection.
                holder.checkBox.setEnabled(!room.isChecked());
                // Detached before setChecked so that rebinding, including the notifyDataSetChanged
                // below, does not re-enter the selection logic.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(room.isChecked());
                holder.checkBox.setBackgroundResource(room.isChecked() ? R.drawable.shape_bg_check_checked : R.drawable.shape_bg_check_default);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only ticks are handled; unticking does nothing here.
                        if (isChecked) {
                            Logger.debug("SelectRoomSizeAdapter", "check " + position);
                            // The used state is read from the list at the bound position rather
                            // than from the captured room. Both name the same entry unless the
                            // list has changed since binding.
                            if (rooms.get(position).getUsedState() == MeetingRoomEntity.MEETING_ROOM_USED_STATED_USING) {
                                ToastUtil.showCustomToast(context, context.getString(R.string.tip_check_no_room), Toast.LENGTH_SHORT).show();
                            } else {
                                // With four rooms and position 2 tapped, entries 0, 1 and 3 become
                                // unchecked and entry 2 checked. notifyDataSetChanged then rebinds
                                // every chip so the new choice shows.
                                for (int i = 0; i < rooms.size(); i++) {
                                    if (position == i) {
                                        rooms.get(i).setChecked(true);
                                    } else {
                                        rooms.get(i).setChecked(false);
                                    }
                                }
                                notifyDataSetChanged();
                                if (itemListener != null) {
                                    itemListener.onRoomSelected(room);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            Logger.error("SelectRoomSizeAdapter", "error!");
        }

    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public interface OnRoomSelectListener {
        void onRoomSelected(MeetingRoomEntity room);
    }
}
