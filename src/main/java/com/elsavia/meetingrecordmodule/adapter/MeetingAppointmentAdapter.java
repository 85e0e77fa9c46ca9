/*
 * Feeds a RecyclerView of meeting appointments, turning each row into a card with a status tag, a
 * time range and an action hint, or replacing the list with a single login prompt or empty-state
 * view. getItemViewType decides for each position: logged-out comes first, then no rows, then the
 * footer slot one past the last row, and otherwise a row card. getItemCount must agree with it, so
 * an empty list still reports one position. The rows list comes from the caller and replaceRows
 * refills it in place. The type given at construction switches the tag rules and empty-state
 * wording between type 0 and type 1 (history wording), and clicks reach AppointmentActionListener
 * with the position bound at that time.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewEmptyAppointBinding;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewLoginOutAppointmentBinding;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentBinding;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentFooterBinding;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentTitleBinding;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;

import java.util.List;

/**
 * 会议预约Adapter。
 */
public class MeetingAppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for every resource lookup in the view holders, which read it from the enclosing adapter
     * rather than from their own context.
     */
    private Context mContext;
    private List<MeetingAppointmentRowEntity.RowsBean> rows;
    private AppointmentActionListener listener;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; any id not
     * matched there falls through to the empty view.
     */
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;
    private final int viewTypeLoginOut = 2;
    private final int viewTypeTitle = 3;
    private final int viewTypeFooter = 4;
    /**
     * Mode flag from the constructor. With 1, tags are limited to the cancelled state and the
     * empty view uses the history text. With 0, the empty view uses the appointment text. Other
     * values leave the empty view's layout defaults.
     */
    private int type = 0;
    /**
     * Section sizes read only by AppointmentTitleViewHolder to choose a heading; they are not
     * derived from rows, so the caller has to keep them in step with the list.
     */
    private int newMeetingCount = 0;
    private int historyMeetingCount = 0;

    public void setNewMeetingCount(int newMeetingCount) {
        this.newMeetingCount = newMeetingCount;
    }

    public void setHistoryMeetingCount(int historyMeetingCount) {
        this.historyMeetingCount = historyMeetingCount;
    }

    public MeetingAppointmentAdapter(Context context, List<MeetingAppointmentRowEntity.RowsBean> rows, AppointmentActionListener listener , int type) {
        this.mContext = context;
        this.rows = rows;
        this.listener = listener;
        this.type = type;
    }

    /**
     * Read by both getItemCount and getItemViewType, where it adds one position after the last
     * row.
     */
    private boolean showFooter = false; // 控制底部视图的显示

    // 设置是否显示底部视图
    public void setShowFooter(boolean showFooter) {
        // Reads rows.size() at call time, so it belongs after replaceRows. A footer request with
        // fewer than 8 rows is refused: 5 rows and true leave showFooter false, while 8 rows and
        // true set it. false is always accepted, and nothing is refreshed here.
        if(rows.size() < 8 && showFooter){
            this.showFooter = false;
        } else {
            this.showFooter = showFooter;
        }
    }

    // 替换 rows 并刷新 RecyclerView
    public void replaceRows(List<MeetingAppointmentRowEntity.RowsBean> newRows) {
        // Does nothing, not even a refresh, when either list is null. The list object from the
        // constructor is kept and refilled, so the caller's reference sees the new rows too.
        if (rows != null && newRows != null) {
            rows.clear();  // 清空旧数据
            rows.addAll(newRows);  // 添加新数据
            notifyDataSetChanged();  // 刷新 RecyclerView
        }
    }

    /**
     * 从字符串中获取日期部分
     *
     * @param dateTimeStr dateTimeStr
     * @return date
     */
    private String getDate(String dateTimeStr) {
        // Splits on runs of whitespace and keeps the first piece, so "X 09:30:00" gives "X"; a
        // string with leading whitespace yields an empty first piece.
        if (TextUtils.isEmpty(dateTimeStr)) {
            return "";
        }
        String[] parts = dateTimeStr.split("\\s+");  // 使用空格分割字符串
        // An all-whitespace string splits into zero parts, which this check turns into an empty
        // result.
        if (parts.length < 1) {
            return "";
        }
        return parts[0];
    }

    /**
     * 从字符串中获取时间部分，去掉秒
     *
     * @param dateTimeStr dateTimeStr
     * @return time
     */
    private String getTimePart(String dateTimeStr) {
        if (TextUtils.isEmpty(dateTimeStr)) {
            return "";
        }
        String[] parts = dateTimeStr.split("\\s+");

        // Needs both a date piece and a time piece; a bare "X" with no space returns an empty
        // time.
        if (parts.length < 2) {
            return "";
        }

        // 提取时间部分
        String timePart = parts[1];
        // 检查时间部分是否为空
        if (TextUtils.isEmpty(timePart)) {
            return "";
        }

        // 检查时间部分是否包含冒号
        if (timePart.contains(":")) {
            // Drops only the seconds. In "09:30:00" the colons are at 2 and 5, so substring(0, 5)
            // gives "09:30"; "09:30" has one colon, so first and last index match and it is
            // returned unchanged.
            int indexFirstColon = timePart.indexOf(":");
            int indexLastColon = timePart.lastIndexOf(":");

            // 有两个以上冒号时截掉最后一个冒号之后的部分
            if (indexLastColon > indexFirstColon) {
                return timePart.substring(0, indexLastColon);
            }
        }
        return timePart;
    }

    /**
     * Builds the row's time label, e.g. start "X 23:00:00" and end "Y 01:00:00" give
     * "23:00-01:00(+1天)". The end part is left out when the end has no time piece. The suffix is
     * added whenever the two date pieces differ as text and the end date is not empty, without
     * counting how many days apart they are.
     */
    private String formatTimeRange(MeetingAppointmentRowEntity.RowsBean data) {
        StringBuilder builder = new StringBuilder();
        String start = data.getStartTime();
        String end = data.getEndTime();
        String startDate = getDate(start);
        String endDate = getDate(end);
        String startTime = getTimePart(start);
        String endTime = getTimePart(end);

        builder.append(startTime);
        if (!StringUtils2.isEmpty(endTime)) {
            builder.append("-" + endTime);
        }
        if (!startDate.equals(endDate) && !StringUtils2.isEmpty(endDate)) {
            builder.append("(+1天)");
        }
        return builder.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates through DataBindingUtil and hands the binding to the holder before
        // returning it, because the holders reach their views only through that binding.
        if (viewType == viewTypeItem) {
            ItemMettingAppointmentBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_metting_appointment, parent, false);
            AppointmentItemViewHolder holder = new AppointmentItemViewHolder(parent.getContext(), binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else if (viewType == viewTypeLoginOut) {
            ErrorViewLoginOutAppointmentBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.error_view_login_out_appointment, parent, false);
            AppointmentLoginOutViewHolder holder = new AppointmentLoginOutViewHolder(binding.getRoot());
            holder.setBinding(binding);
            // init attaches the click handler through the binding, so it must come after
            // setBinding.
            holder.init();
            return holder;
        }else if (viewType == viewTypeTitle) {
            ItemMettingAppointmentTitleBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_metting_appointment_title, parent, false);
            AppointmentTitleViewHolder holder = new AppointmentTitleViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        }else if (viewType == viewTypeFooter) {
            ItemMettingAppointmentFooterBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_metting_appointment_footer, parent, false);
            AppointmentFooterViewHolder holder = new AppointmentFooterViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else {
            ErrorViewEmptyAppointBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.error_view_empty_appoint, parent, false);
            AppointmentEmptyViewHolder holder = new AppointmentEmptyViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. rows.get(position) stays in
        // range because item holders only get positions below rows.size(), and the footer takes
        // the slot at rows.size(). The login-out holder needs no per-position data and is left as
        // created.
        if (holder instanceof AppointmentItemViewHolder) {
            AppointmentItemViewHolder itemVH = (AppointmentItemViewHolder) holder;
            itemVH.bind(rows.get(position), position);
        } else if (holder instanceof AppointmentTitleViewHolder) {
            AppointmentTitleViewHolder itemVH = (AppointmentTitleViewHolder) holder;
            itemVH.bindTitle(position);
        } else if (holder instanceof AppointmentFooterViewHolder) {
            AppointmentFooterViewHolder itemVH = (AppointmentFooterViewHolder) holder;
            itemVH.bindFooter(position);
        }else if (holder instanceof AppointmentEmptyViewHolder) {
            AppointmentEmptyViewHolder emptyViewHolder = (AppointmentEmptyViewHolder) holder;
            emptyViewHolder.bindEmptyView();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one position, so the single empty or login view has a
        // slot to appear in.
        if (rows == null || rows.isEmpty()) {
            return 1;
        }
        if (showFooter) {
            return rows.size() + 1; // +1 for footer view
        }
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The login check comes first, so while logged out every position, including real rows, is
        // shown as the login prompt.
        if (UserSession.getInstance().isLoggedIn() == false) {
            // 未登录时返回 viewTypeLoginOut
            return viewTypeLoginOut;
        } else if (rows == null || rows.size() == 0) {
            return viewTypeEmpty;
        }else if (showFooter && position == rows.size()) {
            // 在最后一个位置返回 viewTypeFooter
            return viewTypeFooter;
        } else {
            // 返回普通列表项的类型
            return viewTypeItem;
        }
    }

    class AppointmentItemViewHolder extends RecyclerView.ViewHolder {
        private ItemMettingAppointmentBinding binding;
        private Context context;
        private View view;

        public AppointmentItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.view = itemView;
            this.context = context;
        }

        public void setBinding(ItemMettingAppointmentBinding binding) {
            this.binding = binding;
        }

        public void bind(MeetingAppointmentRowEntity.RowsBean data, final int position) {
            // Each view a branch below can change is set on every path, because holders are
            // recycled and would otherwise keep the tag, tip or visibility of the row they showed
            // before.
            binding.rlItemContent.setVisibility(View.VISIBLE);
            binding.nestedRecycler.setVisibility(View.GONE);

            String status = data.getStatus();
            int isHost = data.getMeetingHost();
            binding.minutesTitle.setText(data.getTitle());
            // In mode 1 only the cancelled status "-1" gets a tag. In other modes "1" and "2" each
            // get their own tag, "-1" gets the cancelled tag, and any other status hides it.
            if (type == 1){
                if ("-1".equals(data.getStatus())) {
                    binding.tvTag.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_bg_end));
                    binding.tvTag.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
                    binding.tvTag.setText(ResourceUtils.getString(mContext, R.string.txt_tips_cancel));
                    binding.tvTag.setVisibility(View.VISIBLE);
                } else {
                    binding.tvTag.setText(" ");
                    binding.tvTag.setVisibility(View.GONE);
                }
            } else {
                switch (status){
                    case "1":
                        binding.tvTag.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_bg_meeting));
                        binding.tvTag.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4285F6));
                        binding.tvTag.setText(ResourceUtils.getString(mContext, R.string.txt_tips_meeting));
                        binding.tvTag.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        binding.tvTag.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_bg_preparing));
                        binding.tvTag.setTextColor(ResourceUtils.getColor(mContext, R.color.color_v3_FFA400));
                        binding.tvTag.setText(ResourceUtils.getString(mContext, R.string.txt_tips_preparing));
                        binding.tvTag.setVisibility(View.VISIBLE);
                        break;
                    case "-1":
                        binding.tvTag.setBackground(ResourceUtils.getDrawable(mContext, R.drawable.shape_bg_end));
                        binding.tvTag.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
                        binding.tvTag.setText(ResourceUtils.getString(mContext, R.string.txt_tips_cancel));
                        binding.tvTag.setVisibility(View.VISIBLE);
                        break;
                    default:
                        binding.tvTag.setVisibility(View.GONE);
                        break;
                }
            }

            String time = formatTimeRange(data);
            if (!TextUtils.isEmpty(time)) {
                binding.minutesTime.setText(time);
            } else {
                binding.minutesTime.setText("");
            }
            binding.minutesSize.setText(data.getLocalPmi());
            // Status "1", or status "2" when meetingHost is 1, shows the join text. Status "0"
            // with summary permission 1 and a non-empty meeting id shows the review-record text.
            // Both cases report through onReviewClick, so the listener must tell them apart from
            // the row data.
            if ("1".equals(status) ||
                    ("2".equals(status) && 1 == isHost)) {
                binding.minutesTip.setText(ResourceUtils.getString(mContext, R.string.str_l1_existjoin));
                binding.minutesTip.setVisibility(View.VISIBLE);
            } else if ("0".equals(status) && data.getMeetingSummaryViewPermission() == 1 && !TextUtils.isEmpty(data.getMeetingId())) {
                binding.minutesTip.setText(ResourceUtils.getString(mContext, R.string.txt_review_record));
                binding.minutesTip.setVisibility(View.VISIBLE);
            } else {
                binding.minutesTip.setVisibility(View.GONE);
            }

            // The position is captured at bind time; replaceRows calls notifyDataSetChanged, which
            // rebinds visible holders so the captured values follow the refilled rows.
            binding.minutesTip.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onReviewClick(position);
                    }
                }
            });
            this.view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for it.
            this.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    private class AppointmentEmptyViewHolder extends RecyclerView.ViewHolder {
        private ErrorViewEmptyAppointBinding binding;

        public AppointmentEmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ErrorViewEmptyAppointBinding binding) {
            this.binding = binding;
        }

        public void bindEmptyView() {
            // Only types 0 and 1 set text and icon; any other type keeps what the layout defines.
            if(type == 0) {
                binding.noResultText2.setText(mContext.getString(R.string.txt_no_appoint_meeting));
                binding.iconImage.setImageResource(R.mipmap.icon_empty_appoint);
            } else if(type == 1){
                binding.noResultText2.setText(mContext.getString(R.string.txt_no_history_meeting));
                binding.iconImage.setImageResource(R.mipmap.icon_empty_history);
            }
        }
    }

    private class AppointmentLoginOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ErrorViewLoginOutAppointmentBinding binding;

        public AppointmentLoginOutViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ErrorViewLoginOutAppointmentBinding binding) {
            this.binding = binding;
        }

        public void init() {
            binding.loginOutLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.login_out_layout) {
                listener.onLoginOutClick(view);
            }
        }
    }

    private class AppointmentTitleViewHolder extends RecyclerView.ViewHolder {
        private ItemMettingAppointmentTitleBinding binding;

        public AppointmentTitleViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ItemMettingAppointmentTitleBinding binding) {
            this.binding = binding;
        }

        /**
         * Position 0 heads the new-meeting section when newMeetingCount is above zero, and
         * otherwise the history section when there is history. Position newMeetingCount + 1 heads
         * history: with 3 new meetings it sits at 4, after the heading at 0 and rows 1 to 3. With
         * both counts zero nothing is set and the layout text stays.
         */
        public void bindTitle(int position) {
            if(position == 0) {
                if(newMeetingCount > 0 ){
                    binding.minutesTitle.setText(ResourceUtils.getString(mContext, R.string.txt_new_meeting));
                } else if (historyMeetingCount > 0) {
                    binding.minutesTitle.setText(ResourceUtils.getString(mContext, R.string.txt_history_meeting));
                }
            } else if(position == newMeetingCount + 1) {
                binding.minutesTitle.setText(ResourceUtils.getString(mContext, R.string.txt_history_meeting));
            }
        }
    }

    private class AppointmentFooterViewHolder extends RecyclerView.ViewHolder {
        private ItemMettingAppointmentFooterBinding binding;

        public AppointmentFooterViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ItemMettingAppointmentFooterBinding binding) {
            this.binding = binding;
        }

        public void bindFooter(int position) {
            // getItemViewType returns the footer type only at position rows.size(), so this check
            // holds whenever the footer is bound.
            if(position == rows.size()) {
                binding.footerContent.setText("已经到底啦～");
            }
        }
    }

    /**
     * RecyclerView的点击事件监听
     */
    public interface AppointmentActionListener {
        void onItemClick(View view, int position);

        void onReviewClick(int position);

        void onItemLongClick(int position);

        void onLoginOutClick(View view);
    }
}
