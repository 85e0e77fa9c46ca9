/*
 * Feeds a RecyclerView of meeting recordings, showing each row's name, time, and either its size
 * or a placeholder tip. Rows the user hosts also get a transcription progress ring or a completion
 * animation. It uses the same position scheme as the appointment list: a logged-out user sees the
 * login prompt at every position, and an empty or null list reports one position for the empty
 * view. With showFooter on, one extra position after the last row holds the footer. replaceRows
 * refills the caller's list in place and refreshes, and clicks reach MinutesActionListener with
 * the position captured at bind time.
 */
package com.elsavia.meetingrecordmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.DebouncedClickListener;
import com.elsavia.basemodule.util.FileSizeUtils;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.utils.TimeFormatter;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.databinding.ErrorViewLoginOutMinutesBinding;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingAppointmentFooterBinding;
import com.elsavia.meetingrecordmodule.databinding.ItemMettingMinutesBinding;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRecodRowEntity;

import java.util.List;

/**
 * 会议记录Adapter。
 */
public class MeetingMinutesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MeetingRecodRowEntity.RowsBean> rows;
    private MinutesActionListener listener;
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;
    private final int viewTypeLoginOut = 2;
    /**
     * The footer id is 4, the same value the appointment adapter uses; getItemViewType returns
     * only these four ids, and anything else reaching onCreateViewHolder becomes the empty view.
     */
    private final int viewTypeFooter = 4;

    public MeetingMinutesAdapter(List<MeetingRecodRowEntity.RowsBean> rows, MinutesActionListener listener) {
        this.rows = rows;
        this.listener = listener;
    }

    // 替换 rows 并刷新 RecyclerView
    public void replaceRows(List<MeetingRecodRowEntity.RowsBean> newRows) {
        // Skipped entirely, with no refresh, when either list is null; the constructor's list
        // object is cleared and refilled, so the caller sees the new rows.
        if (rows != null && newRows != null) {
            rows.clear();  // 清空旧数据
            rows.addAll(newRows);  // 添加新数据
            notifyDataSetChanged();  // 刷新 RecyclerView
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            ItemMettingMinutesBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_metting_minutes, parent, false);
            MinutesItemViewHolder holder = new MinutesItemViewHolder(parent.getContext(), binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else if (viewType == viewTypeLoginOut) {
            ErrorViewLoginOutMinutesBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.error_view_login_out_minutes, parent, false);
            MinutesLoginOutViewHolder holder = new MinutesLoginOutViewHolder(binding.getRoot());
            holder.setBinding(binding);
            // init wires the click handler through the binding, so it has to follow setBinding.
            holder.init();
            return holder;
        } else if (viewType == viewTypeFooter) {
            ItemMettingAppointmentFooterBinding binding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.item_metting_appointment_footer, parent, false);
            MinutesFooterViewHolder holder = new MinutesFooterViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        }  else {
            // The empty view is inflated without data binding and never bound, so it shows only
            // what its layout holds.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_empty_minutes, parent, false);
            return new MinutesEmptyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item and footer holders take per-position data; the login and empty holders are
        // left as created. Item positions stay below rows.size() because the footer owns that
        // index.
        if (holder instanceof MinutesItemViewHolder) {
            MinutesItemViewHolder itemVH = (MinutesItemViewHolder) holder;
            itemVH.bind(rows.get(position), position);
        } else if (holder instanceof MinutesFooterViewHolder) {
            MinutesFooterViewHolder itemVH = (MinutesFooterViewHolder) holder;
            itemVH.bindFooter(position);
        }
    }

    @Override
    public int getItemCount() {
        if (rows == null || rows.isEmpty()) {
            return 1; // 无数据时只显示一个空视图
        } else {
            // showFooter is declared at the end of the class but read here and in getItemViewType.
            return showFooter ? rows.size() + 1 : rows.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Login state is checked before the rows, so a logged-out user sees the login prompt at
        // every position even when rows are present.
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

    class MinutesItemViewHolder extends RecyclerView.ViewHolder {
        private ItemMettingMinutesBinding binding;
        private Context context;
        private View view;

        public MinutesItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.view = itemView;
            this.context = context;
        }

        public void setBinding(ItemMettingMinutesBinding binding) {
            this.binding = binding;
        }

        public void bind(MeetingRecodRowEntity.RowsBean data, final int position) {
            binding.minutesTitle.setText(data.getMeetingName());
            // Formats the row time as month/day hours:minutes; an empty result clears the text so
            // a recycled holder does not keep the previous row's time.
            String time = TimeFormatter.formatWithPattern(data.getTime(),"MM/dd HH:mm");
            if (!TextUtils.isEmpty(time)) {
                binding.minutesTime.setText(time);
            } else {
                binding.minutesTime.setText("");
            }
            // A size of 0 shows the tip instead of the size. Otherwise each ".0" is removed from
            // the formatted size, so a text such as "12.0" shows as "12".
            if(data.getSize() == 0) {
                binding.minutesTip.setVisibility(View.VISIBLE);
                binding.minutesSize.setVisibility(View.GONE);
            } else {
                String size = FileSizeUtils.formatFileSize(data.getSize());
                if (!TextUtils.isEmpty(size)) {
                    String sizeText = size;
                    if(size.contains(".0")){
                        sizeText = sizeText.replace(".0","");
                    }
                    binding.minutesSize.setText(sizeText);
                }
                binding.minutesSize.setVisibility(View.VISIBLE);
                binding.minutesTip.setVisibility(View.GONE);
            }

            //转写
            binding.llTrans.setVisibility(View.GONE);
            // Resets all transcription views and stops any running animation before the status
            // checks, so a recycled holder never carries a ring or animation from another row.
            binding.circularProgress.setVisibility(View.GONE);
            binding.lottieTrans.cancelAnimation();
            binding.lottieTrans.setVisibility(View.GONE);
            // Status "1" in either the transcription or the re-transcription field shows the
            // progress ring, but only on hosted rows. The progress text is parsed as a double and
            // truncated: "57.8" gives 57. A value of 100 is held at 90, so the ring never shows
            // full while status is "1".
            if ("1".equals(data.getTransStattus()) || "1".equals(data.getRetransStatus())){
                if(data.isHost()) {
                    binding.llTrans.setVisibility(View.VISIBLE);
                    binding.lottieTrans.setVisibility(View.GONE);
                    binding.circularProgress.setVisibility(View.VISIBLE);
                    binding.transStatus.setTextColor(ContextCompat.getColor(context, R.color.color_4285F6));
                    binding.transStatus.setText(context.getResources().getString(R.string.the_transcription_of));
                    if(!TextUtils.isEmpty(data.getProcced())) {
                        int percent = (int) Double.parseDouble(data.getProcced());
                        if(percent == 100) {
                            percent = 90;
                        }
                        binding.circularProgress.setProgress(percent);
                    }
                }
            }

            // Status "3" in either field hides the ring and plays the completion animation from
            // trans_complete.json, with its images taken from basemodule/; again only on hosted
            // rows.
            if ("3".equals(data.getTransStattus()) || "3".equals(data.getRetransStatus())){
                if(data.isHost()) {
                    binding.llTrans.setVisibility(View.VISIBLE);
                    binding.circularProgress.setVisibility(View.VISIBLE);
                    binding.circularProgress.setProgress(100);
                    binding.circularProgress.clearAnimation();
                    binding.circularProgress.setVisibility(View.GONE);

                    binding.lottieTrans.setVisibility(View.VISIBLE);
                    binding.lottieTrans.setImageAssetsFolder("basemodule/");
                    binding.lottieTrans.setAnimation("trans_complete.json");
                    binding.lottieTrans.playAnimation();
                    binding.transStatus.setTextColor(ContextCompat.getColor(context, R.color.color_00c0ad));
                    binding.transStatus.setText(context.getResources().getString(R.string.transcription_complete));
                }
            }
            // Runs last, so "0" or "2" in either field hides everything the branches above turned
            // on: transStattus "3" with retransStatus "0" ends with no transcription views.
            if ("0".equals(data.getTransStattus()) || "2".equals(data.getTransStattus()) ||
                    "0".equals(data.getRetransStatus()) || "2".equals(data.getRetransStatus())){
                binding.llTrans.setVisibility(View.GONE);
                binding.circularProgress.setVisibility(View.GONE);
                binding.lottieTrans.cancelAnimation();
                binding.lottieTrans.setVisibility(View.GONE);
            }


            data.getType();

            this.view.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });
            // Returning true consumes the long press so the click listener does not also run.
            this.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(view, position);
                    }
                    return true;
                }
            });

            // The other-share marker appears only on rows the user does not host.
            if(data.isHost()) {
                binding.meetingRecordOtherShare.setVisibility(View.GONE);
            } else {
                binding.meetingRecordOtherShare.setVisibility(View.VISIBLE);
            }
        }
    }

    private class MinutesEmptyViewHolder extends RecyclerView.ViewHolder {

        public MinutesEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MinutesLoginOutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ErrorViewLoginOutMinutesBinding binding;

        public MinutesLoginOutViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ErrorViewLoginOutMinutesBinding binding) {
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

    private class MinutesFooterViewHolder extends RecyclerView.ViewHolder {
        private ItemMettingAppointmentFooterBinding binding;

        public MinutesFooterViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ItemMettingAppointmentFooterBinding binding) {
            this.binding = binding;
        }

        public void bindFooter(int position) {
            // The footer type is only returned at position rows.size(), so this check holds
            // whenever the footer holder is bound; it reuses the appointment list's footer layout.
            if(position == rows.size()) {
                binding.footerContent.setText("已经到底啦～");
            }
        }
    }

    /**
     * RecyclerView的点击事件监听
     */
    public interface MinutesActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onLoginOutClick(View view);
    }

    private boolean showFooter = false; // 控制底部视图的显示

    // 设置是否显示底部视图
    public void setShowFooter(boolean showFooter) {
        // Reads rows.size() at call time, so it belongs after replaceRows. A footer request with
        // fewer than 8 rows is refused (5 rows and true leave it false), while 8 or more rows
        // accept it. false is always taken, and no refresh is triggered here.
        if(rows.size() < 8 && showFooter){
            this.showFooter = false;
        } else {
            this.showFooter = showFooter;
        }
    }
}
