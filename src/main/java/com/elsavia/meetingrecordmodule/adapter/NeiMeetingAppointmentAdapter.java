/*
 * RecyclerView adapter that shows meeting appointments as data-bound rows, each with a title, a
 * time range, the local PMI, an optional cancelled tag and an optional action tip.
 * onCreateViewHolder inflates the row, hands the binding to an AppointmentViewHolder and records
 * the parent's context in mContext, which bind later uses for strings, colors and drawables. bind
 * reads meetingList directly for the row count header. buildTimeRange, getDate and extractTime
 * turn the start and end strings into a short "HH:mm-HH:mm" label. Clicks, long presses and tip
 * taps go to the single registered AppointmentClickListener.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentNeiBinding;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;

import java.util.List;

/**
 * 内部用户预约
 */
public class NeiMeetingAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; every handler in bind checks it before calling, so rows can be bound before a
     * listener is set.
     */
    private AppointmentClickListener listener;
    /**
     * Taken from the parent in onCreateViewHolder; bind depends on it, which works because
     * RecyclerView creates a holder before binding it.
     */
    private Context mContext;

    /**
     * getItemCount calls size() on this list directly, so it must be assigned a non-null list
     * before the adapter is queried.
     */
    List<MeetingAppointmentRowEntity.RowsBean.MeetingListBean> meetingList;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMettingAppointmentNeiBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_metting_appointment_nei,
                parent,
                false);
        // The binding is passed separately through setBinding; bind dereferences it, so that call
        // must come before any bind.
        AppointmentViewHolder holder = new AppointmentViewHolder(parent.getContext(), binding.getRoot());
        holder.setBinding(binding);
        mContext = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AppointmentViewHolder) holder).bind(meetingList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return meetingList.size();
    }

    class AppointmentViewHolder extends RecyclerView.ViewHolder {

        private ItemMettingAppointmentNeiBinding binding;
        private Context context;
        private View view;

        AppointmentViewHolder(Context context, View view) {
            super(view);
            this.view = view;
            this.context = context;
        }

        void setBinding(ItemMettingAppointmentNeiBinding binding) {
            this.binding = binding;
        }

        @SuppressLint("StringFormatMatches")
        void bind(MeetingAppointmentRowEntity.RowsBean.MeetingListBean bean, int position) {
            String status = bean.getStatus();
            int meetingHost = bean.getMeetingHost();

            // The count header appears only on the first row, and only when there are two or more
            // meetings. For example, with 3 meetings row 0 shows the string formatted with 3, and
            // rows 1 and 2 hide it. The else branch matters because recycled views may still show
            // an earlier header.
            if (meetingList.size() >= 2 && position == 0) {
                binding.appointmentNum.setText(mContext.getString(R.string
                                .appointment_meeting,
                        meetingList.size()));
                binding.appointmentNum.setVisibility(View.VISIBLE);
            } else {
                binding.appointmentNum.setVisibility(View.GONE);
            }
            binding.minutesTitle.setText(bean.getTitle());
            // Status "-1" shows the cancelled tag. Otherwise the tag is cleared and hidden so a
            // recycled row does not keep an earlier tag.
            if ("-1".equals(bean.getStatus())) {
                binding.tvTag.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_bg_end));
                binding.tvTag.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
                binding.tvTag.setText(ResourceUtils.getString(mContext, R.string.txt_tips_cancel));
                binding.tvTag.setVisibility(View.VISIBLE);
            } else {
                binding.tvTag.setText(" ");
                binding.tvTag.setVisibility(View.GONE);
            }

            String timeRange = buildTimeRange(bean);
            if (!TextUtils.isEmpty(timeRange)) {
                binding.minutesTime.setText(timeRange);
            } else {
                binding.minutesTime.setText("");
            }

            binding.minutesSize.setText(bean.getLocalPmi());

            // The join tip appears for status "1", or for status "2" when meetingHost is 1. The
            // review tip appears for status "0" with view permission 1 and a non-empty meeting id.
            // In every other case the tip is hidden. Both visible tips call onReviewClick.
            if ("1".equals(status) || ("2".equals(status) && 1 == meetingHost)) {
                binding.minutesTip.setText(ResourceUtils.getString(mContext, R.string.str_l1_existjoin));
                binding.minutesTip.setVisibility(View.VISIBLE);
            } else if ("0".equals(status) && bean.getMeetingSummaryViewPermission() == 1
                    && !TextUtils.isEmpty(bean.getMeetingId())) {
                binding.minutesTip.setText(ResourceUtils.getString(mContext, R.string.txt_review_record));
                binding.minutesTip.setVisibility(View.VISIBLE);
            } else {
                binding.minutesTip.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind so they capture the bean now shown, not one
            // from a recycled row.
            binding.minutesTip.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onReviewClick(bean);
                    }

                }
            });
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(bean);
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    /**
     * 获取会议时间
     */
    private String buildTimeRange(MeetingAppointmentRowEntity.RowsBean.MeetingListBean bean) {
        // Takes the time of day from each string and adds a one-day suffix when the date tokens
        // differ. For example, start "D1 23:30:00" and end "D2 00:30:00" give "23:30-00:30(+1天)".
        StringBuilder builder = new StringBuilder();
        String startTime = bean.getStartTime();
        String endTime = bean.getEndTime();

        // 提取日期部分进行比较
        String startDate = getDate(startTime);
        String endDate = getDate(endTime);

        // 提取时间部分
        String startTimePart = extractTime(startTime);
        String endTimePart = extractTime(endTime);

        // 将时间部分添加到StringBuilder
        builder.append(startTimePart);
        builder.append("-" + endTimePart);

        // 如果日期不同，添加日期差异信息
        if (!startDate.equals(endDate)) {
            builder.append("(+1天)");
        }

        return builder.toString();
    }

    private String getDate(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) {
            return "";
        }
        // The first whitespace-separated token is the date. The length check guards against split
        // returning an empty array.
        String[] parts = dateTimeStr.split("\\s+");
        if (parts.length < 1) {
            return "";
        }
        return parts[0];
    }

    private String extractTime(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) {
            return "";
        }
        String[] parts = dateTimeStr.split("\\s+");
        // Without a second token, such as a date-only string, there is no time part and the result
        // is "".
        if (parts.length < 2) {
            return "";
        }
        if (TextUtils.isEmpty(parts[1])) {
            return "";
        }

        // Removes the part after the last colon when there are at least two colons. "23:30:00" has
        // colons at 2 and 5 and gives "23:30". "23:30" has one colon and is returned unchanged.
        if (parts[1].contains(":")) {
            int firstIndex = parts[1].indexOf(":");
            int lastIndex = parts[1].lastIndexOf(":");
            if (lastIndex > firstIndex) {
                return parts[1].substring(0, lastIndex);
            }
        }
        return parts[1];
    }

    /**
     * Replaces any previous listener, since only one is held.
     */
    public void setonItemClickListener(AppointmentClickListener listener) {
        this.listener = listener;
    }


    /**
     * Each callback receives the bean that was bound to the row when it was last bound.
     */
    public interface AppointmentClickListener {
        void onItemClick(MeetingAppointmentRowEntity.RowsBean.MeetingListBean item);

        void onItemLongClick(MeetingAppointmentRowEntity.RowsBean.MeetingListBean item);

        void onReviewClick(MeetingAppointmentRowEntity.RowsBean.MeetingListBean item);
    }
}
