/*
 * Lists speech-transcription entries, each showing a speaker name, an initial badge, a time
 * offset, and the original and translated text, with one footer row after the last entry. Binding
 * builds SpannableStrings and layers colour spans on them: a highlighted tail for text still in
 * progress, backgrounds for keyword matches, and a separate background for the selected match.
 * Each colour pass restarts a shared 3000 ms timer. When the timer fires, highlightExpired is set
 * and the Handler calls notifyDataSetChanged, so the next bind paints tails in the normal colour.
 * speakerIds filters which rows show content.
 */
package com.elsavia.meetingsdk.conference.adapter;

import c7.TimeUtils2;

import utils.TextFormatter;

import config.MeetingConfig;


import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.AlreadyMatcherText;
import com.elsavia.meetingsdk.entity.VoiceTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音转写文本适配器
 */
public class VideoTextAdapter extends RecyclerView.Adapter<VideoTextAdapter.VoiceTextHolder> {
    /**
     * The footer type goes to the last position only, as getItemViewType decides.
     */
    public static final int VIEW_TYPE_FOOT = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * The constructor keeps this reference rather than copying it, so changes to the caller's list
     * show up on the next bind.
     */
    public List<VoiceTextBean> items;
    /**
     * An empty list means every row shows its content. setSpeakerIds replaces the list by
     * reference, so clearSpeakerIds empties whichever list is held at that moment, including one
     * the caller passed in.
     */
    public List<String> speakerIds;
    /**
     * Built with Handler's callback constructor, so it uses the looper of the thread that creates
     * the adapter, and notifyDataSetChanged runs on that thread. The callback ignores
     * message.what.
     */
    public Handler handler;
    /**
     * resetRunnable sets this to true. It goes back to false in cancelHighlightReset, and when the
     * last entry is bound.
     */
    public boolean highlightExpired;

    public VideoTextAdapter(List<VoiceTextBean> items) {
        this.items = items;
        initColors(); // 初始化颜色
        speakerIds = new ArrayList<>();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                notifyDataSetChanged();
                return true;
            }
        });
        highlightExpired = false;
    }

    /**
     * Posts without removing earlier posts, so the colour passes call cancelHighlightReset first
     * to keep a single pending reset.
     */
    public final void scheduleHighlightReset() {
        handler.postDelayed(resetRunnable, 3000);
    }

    /**
     * Also clears the expired flag, so after a restart tails are highlighted again.
     */
    public final void cancelHighlightReset() {
        highlightExpired = false;
        handler.removeCallbacks(resetRunnable);
    }

    /**
     * The condition amounts to ori == isOri, choosing matches in either the original or the
     * translated text. Each chosen match gets a background span from start to end. These offsets
     * must lie within the span's text, or setSpan throws.
     */
    public final void applyMatchSpans(boolean ori, VoiceTextBean bean, SpannableString ss) {
        List<AlreadyMatcherText> matches = bean.getAlreadyMatcherTexts();
        for (int i = 0; i < matches.size(); i++) {
            if ((ori && matches.get(i).isOri()) || (!ori && !matches.get(i).isOri())) {
                int start = matches.get(i).getStart();
                int end = matches.get(i).getEnd();
                ss.setSpan(new BackgroundColorSpan(Color.parseColor("#1E64FF")), start,
                        end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void onBindViewHolder(VoiceTextHolder holder, int position) {
        // The footer position binds nothing.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            VoiceTextBean bean = items.get(position);
            String name = bean.getName();
            String ori = bean.getOris();
            String trans = bean.getTrans();

            holder.speakerName.setText(name);
            holder.headImage.setText(name.trim().substring(0, 1));
            holder.headImage.setBackgroundResource(bean.getResId());
            // Shows the time as an offset from MeetingConfig.startTime, computed by subtracting
            // startTime from the first-speak time.
            holder.timeText.setText(TimeUtils2.formatTime(bean.getFirstSpeakTime() - MeetingConfig.startTime));
            holder.transLayout.setVisibility(View.VISIBLE);
            holder.transText.setVisibility(bean.isShowTrans ? View.GONE : View.VISIBLE);
            SpannableString oriSpan = null, transSpan = null;
            boolean haveContent;

            // With no speaker filter every row counts. Otherwise a row counts only if its
            // accountId equals one of the ids.
            boolean isSpeaker = false;
            if (speakerIds.size() == 0) {
                isSpeaker = true;
            } else {
                for (int i = 0; i < speakerIds.size(); i++) {
                    if (bean.getAccountId().equals(speakerIds.get(i))) {
                        isSpeaker = true;
                        break;
                    }
                }
            }

            // Rows that are filtered out keep their position but have their content and image
            // hidden. Both spans stay null, so the texts are set to "".
            if (isSpeaker) {
                if (!TextUtils.isEmpty(ori)) {
                    oriSpan = new SpannableString(ori);
                    // The original-text pass restarts the timer only when isShowTrans is true,
                    // because that flag is passed as timerContinued.
                    applyOriColors(oriSpan, bean, holder.orisText, bean.isShowTrans);
                    applyHighlight(true, bean, ori, oriSpan);
                }

                if (!TextUtils.isEmpty(trans)) {
                    transSpan = new SpannableString(trans);
                    applyTransColors(transSpan, bean, holder.transText);
                    applyHighlight(false, bean, trans, transSpan);
                }
                haveContent = true;
            } else haveContent = false;

            // Once the last entry has been bound, later binds highlight in-progress tails again.
            if (position == items.size() - 1) highlightExpired = false;

            if (haveContent) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.imageLayout.setVisibility(View.VISIBLE);
            } else {
                holder.contentLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
            }

            // 高亮当前选中的匹配文本
            if (selectedMatch != null && selectedMatch.getPosition() == position
                    && bean.getAlreadyMatcherTexts() != null
                    && bean.getAlreadyMatcherTexts().size() != 0) {
                // The selected match is found by equals among this row's matches. It is painted
                // with its own background on the original or translated text it belongs to, and
                // this span is added after the keyword spans.
                List<AlreadyMatcherText> matches = bean.getAlreadyMatcherTexts();
                for (int k = 0; k < matches.size(); k++) {
                    if (selectedMatch.equals(matches.get(k))) {
                        if (selectedMatch.isOri() && oriSpan != null) {
                            oriSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#FFA400")),
                                    selectedMatch.getStart(),
                                    selectedMatch.getEnd(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        if (!selectedMatch.isOri() && transSpan != null) {
                            transSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#FFA400")),
                                    selectedMatch.getStart(),
                                    selectedMatch.getEnd(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            if (oriSpan != null) holder.orisText.setText(oriSpan);
            else holder.orisText.setText("");

            if (transSpan != null) holder.transText.setText(transSpan);
            else holder.transText.setText("");
        }
    }

    @NonNull
    @Override
    public VoiceTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        VoiceTextHolder holder;
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_voice_text_item, parent, false);
            holder = new VoiceTextHolder(view, viewType);
        } else {
            // The footer layout is inflated without a parent, unlike the item layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_layout_voice_text_foot_view, null);
            holder = new VoiceTextHolder(view, viewType);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items the count is 4 and position 3 is the footer.
        return position == getItemCount() - 1 ? VIEW_TYPE_FOOT : VIEW_TYPE_ITEM;
    }

    public String normalColor, highlightColor, transColor;

    // 初始化颜色
    public final void initColors() {
        // Colours are kept as strings and parsed by Color.parseColor at each span. That method
        // accepts both #RRGGBB and #AARRGGBB, and the eight-digit forms here carry an alpha byte.
        normalColor = "#FFFFFF";
        highlightColor = "#E0A0DDFF";
        transColor = "#B3ffffff";
    }

    public String keyword;
    public AlreadyMatcherText selectedMatch;

    public void setSelectedMatch(AlreadyMatcherText selectedMatch) {
        this.selectedMatch = selectedMatch;
    }

    /**
     * 处理文本高亮
     */
    public final boolean applyHighlight(boolean ori, VoiceTextBean bean, String text, SpannableString span) {
        boolean available;
        // Returns true when match spans were applied or no keyword is set. It returns false when a
        // keyword is set but the row has no matches.
        if (!TextUtils.isEmpty(keyword) && bean.getAlreadyMatcherTexts().size() != 0) {
            applyMatchSpans(ori, bean, span);
            available = true;
        } else {
            available = !TextUtils.isEmpty(keyword) ? false : true;
        }

        return available;
    }

    // 设置当前正在浏览的keyword
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // 设置说话人
    public void setSpeakerIds(List<String> speakerIds) {
        this.speakerIds = speakerIds;
    }

    /**
     * Marks tails as expired and sends message 123. The handler refreshes every row whatever the
     * message number is.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            highlightExpired = true; // 时间到标记为过期
            Log.d("VideoTextAdapter", "getItemCount():" + getItemCount());
            handler.sendEmptyMessage(123);
        }
    };

    /**
     * 应用原文颜色
     */
    public final synchronized void applyOriColors(SpannableString span, VoiceTextBean bean,
                                                  TextView tv, boolean timerContinued) {
        // The tail start reuses the stored offset while the text has grown by at most 10 counted
        // characters since that offset was stored. Otherwise it is the position of the last ten
        // characters, found with lastIndexOf. For example, with a stored offset of 30, a stored
        // count of 30 and a current count of 38, the growth is 8, so the tail runs from 30 to the
        // end. With a current count of 45 the fallback is used. An offset beyond the length is
        // clamped to the length.
        if (tv == null) return;
        int orisLength = bean.getOris().length();
        if (!bean.isEnd) {
            String lastTenCharacters = TextFormatter.getLastChars(bean.getOris(), 10);
            int notHigtLightOrisLenth;
            if (bean.getNotHigtLightOrisLenth() != -1
                    && (TextFormatter.countChars(span.toString()) -
                    bean.getNotHigtLightOrisLenthChars()) <= 10) {
                notHigtLightOrisLenth = bean.getNotHigtLightOrisLenth();
            } else {
                notHigtLightOrisLenth = bean.getOris().lastIndexOf(lastTenCharacters);
            }
            if (!bean.isEnd) {
                if (orisLength > 0) {
                    if (notHigtLightOrisLenth > orisLength) {
                        notHigtLightOrisLenth = orisLength;
                    }
                    if (!highlightExpired) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)),
                                notHigtLightOrisLenth, orisLength,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)),
                                notHigtLightOrisLenth, orisLength,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // Ended text is painted entirely in the normal colour. For unfinished text, once more than
        // 3000 ms have passed since getNowSystemTime, the whole text is painted normal and the
        // current length and character count are stored, so later growth highlights only the new
        // part.
        if (bean.isEnd) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)), 0,
                    orisLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (System.currentTimeMillis() - bean.getNowSystemTime() > 3000) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)), 0,
                        orisLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                bean.setNotHigtLightOrisLenth(orisLength);
                bean.setNotHigtLightOrisLenthChars(TextFormatter.countChars(bean.getOris()));
            }
        }

        // The timer restarts only when timerContinued is true and the flag has not already
        // expired. After expiry it stays stopped until highlightExpired is cleared.
        if (timerContinued) {
            if (highlightExpired) return;
            cancelHighlightReset();
            scheduleHighlightReset();
        }
    }

    /**
     * 应用译文颜色
     */
    public final synchronized void applyTransColors(SpannableString span, VoiceTextBean bean, TextView tv) {
        // Follows the same steps as applyOriColors on the translated text, using transColor for
        // the tail. The difference is that the timer restart here does not depend on a flag and is
        // skipped only after expiry.
        if (tv == null) return;
        int orisLength = bean.getTrans().length();
        if (!bean.isEnd) {
            String lastTenCharacters = TextFormatter.getLastChars(bean.getTrans(), 10);
            int notHigtLightTransLenth;
            if (bean.getNotHigtLightTransLenth() != -1
                    && (TextFormatter.countChars(span.toString()) -
                    bean.getNotHigtLightTransLenthChars()) <= 10) {
                notHigtLightTransLenth = bean.getNotHigtLightTransLenth();
            } else {
                notHigtLightTransLenth = bean.getTrans().lastIndexOf(lastTenCharacters);
            }
            if (!bean.isEnd) {
                if (orisLength > 0) {
                    if (notHigtLightTransLenth > orisLength) {
                        notHigtLightTransLenth = orisLength;
                    }
                    if (!highlightExpired) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(transColor)),
                                notHigtLightTransLenth, orisLength,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)),
                                notHigtLightTransLenth, orisLength,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        if (bean.isEnd) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)), 0,
                    orisLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (System.currentTimeMillis() - bean.getNowSystemTime() > 3000) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor(normalColor)), 0,
                        orisLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                bean.setNotHigtLightTransLenth(orisLength);
                bean.setNotHigtLightTransLenthChars(TextFormatter.countChars(bean.getTrans()));
            }
        }

        if (highlightExpired) return;
        cancelHighlightReset();
        scheduleHighlightReset();
    }

    // 清空说话人
    public void clearSpeakerIds() {
        speakerIds.clear();
    }

    /**
     * Views are looked up only for the item type, so every field of a footer holder stays null.
     * onBindViewHolder never binds the footer.
     */
    public static class VoiceTextHolder extends RecyclerView.ViewHolder { // 语音转写的布局，包括说话人、和语音转写内容
        public LinearLayout contentLayout, transLayout;
        public RelativeLayout imageLayout;
        public TextView headImage, timeText;
        public TextView speakerName, orisText, transText;

        public VoiceTextHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == VIEW_TYPE_ITEM) {
                headImage = (TextView) itemView.findViewById(R.id.image_head);
                speakerName = (TextView) itemView.findViewById(R.id.voice_speaker_name);
                timeText = (TextView) itemView.findViewById(R.id.tv_voice_speaker_time);
                orisText = (TextView) itemView.findViewById(R.id.voice_oris_tv);
                transText = (TextView) itemView.findViewById(R.id.voice_trans_tv);
                transLayout = (LinearLayout) itemView.findViewById(R.id.voice_trans_ll);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
                imageLayout = itemView.findViewById(R.id.rl_image);
            }
        }
    }
}
