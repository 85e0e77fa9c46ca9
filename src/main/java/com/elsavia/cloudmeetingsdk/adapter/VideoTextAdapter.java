/*
 * Shows a RecyclerView list of transcript entries, each row with speaker name, initial, relative
 * time, original text and translation, followed by one footer row. bindItem filters entries by the
 * selected sn list, colours the still-changing tail of unfinished text through highlightOris and
 * highlightTrans, then adds background spans for search matches and for the current match. A
 * shared isIdle flag and a 3000 ms Handler timer link the rows. Each highlight pass restarts the
 * timer, and when it fires isIdle becomes true and the whole list rebinds, so live tails take the
 * settled colour. The entry list is held by reference and read by index on every bind.
 */
package com.elsavia.cloudmeetingsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.meetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.helper.StringUtils3;
import com.elsavia.cloudmeetingsdk.helper.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VideoTextAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held as passed in; each bind reads it by index, and its size plus one is the row count.
     */
    private List<VoiceTextBean> voiceTextBeans;
    /**
     * Speaker sn values to show; an empty list shows every entry. setSelectedSns replaces this
     * list, and clearSelectedSns then clears whatever list was last set, including one passed in
     * by a caller.
     */
    private List<String> selectedSns;
    private Handler handler;
    private Pattern pattern;
    private String searchKeyword;
    /**
     * True once the 3000 ms timer has fired with no newer highlight pass; while true, unfinished
     * tails are painted in settledColor instead of the live colours. cancelIdle and binding the
     * last entry set it back to false.
     */
    private boolean isIdle;
    private String settledColor;
    private String liveOrisColor;
    private String liveTransColor;
    /**
     * Search hit chosen by the caller; bindItem gives it its own background on top of the other
     * matches when its position equals the row being bound.
     */
    private AlreadyMatcherText currentMatcherText;

    public VideoTextAdapter(Context mContext, List<VoiceTextBean> voiceTextBeans) {
        this.mContext = mContext;
        this.voiceTextBeans = voiceTextBeans;
        initColors();
        selectedSns = new ArrayList<>();
        // The Handler(Callback) constructor binds to the looper of the constructing thread; any
        // message it receives rebinds every row.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                notifyDataSetChanged();
                return true;
            }
        });
        isIdle = false;
    }

    private void initColors() {
        settledColor = "#FFFFFF";
        liveOrisColor = "#CEAB23";
        liveTransColor = "#B3ffffff";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public VideoTextViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoTextViewHolder viewHolder;
        View view;
        // Type 1 is a transcript row; any other type, which getItemViewType only gives as 0, is
        // the footer, inflated with no parent, so layout params from its XML root are not applied.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_voice_text_item, parent,
                    false);
            viewHolder = new VideoTextViewHolder(view,viewType);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifly_layout_voice_text_foot_view,null);
            viewHolder = new VideoTextViewHolder(view,viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoTextViewHolder) holder,position);
    }
    public void bindItem(VideoTextViewHolder holder, int pos) {
        // The footer row also reaches here and is left untouched.
        int type = getItemViewType(pos);
        if (type == 1) {
            VoiceTextBean voiceTextBean = voiceTextBeans.get(pos);
            String name = voiceTextBean.getName();
            String oris = voiceTextBean.getOris();
            String trans = voiceTextBean.getTrans();
            holder.speakerName.setText(name);
            // Needs a non-null name with at least one non-blank character, otherwise trim or
            // substring throws.
            holder.avatarText.setText(name.trim().substring(0, 1));

            holder.transLayout.setVisibility(View.VISIBLE);
            holder.transText.setVisibility(voiceTextBean.isShowTrans ? View.GONE : View.VISIBLE);
            // meetingStartTime is a string and must parse as a long. The shown time is first speak
            // time minus that offset.
            long voiceTime = voiceTextBean.getFirstSpeakTime() - Long.parseLong(SdkConfig.meetingStartTime);
            holder.timeText.setText(TimeUtils.formatTime(voiceTime));
            // Passes when no sn filter is set or the entry's sn equals one of the selected values;
            // equals is called on the entry's sn, so it must be non-null while a filter is set.
            boolean isSelectedSnCoontains = false;
            if (selectedSns.size() == 0) {
                isSelectedSnCoontains = true;
            } else {
                for (int i = 0; i < selectedSns.size(); i++) {
                    if (voiceTextBean.getSn().equals(selectedSns.get(i))) {
                        isSelectedSnCoontains = true;
                        break;
                    }
                }
            }
            SpannableString spannableStringORIS = null;
            SpannableString spannableStringTRANS = null;
            boolean show = false;
            // Only rows that pass the filter get spans; for other rows both strings stay null, so
            // the text views are cleared below and the avatar and content layouts are hidden.
            if (isSelectedSnCoontains) {
                if (!TextUtils.isEmpty(oris)) {
                    spannableStringORIS = new SpannableString(oris);
                    // Foreground colour comes first, then search backgrounds are added to the same
                    // SpannableString.
                    highlightOris(spannableStringORIS, voiceTextBean, holder.orisText, voiceTextBean.isShowTrans);
                    highlightIfMatched(true, voiceTextBean, oris, spannableStringORIS);
                }
                if (!TextUtils.isEmpty(trans)) {
                    spannableStringTRANS = new SpannableString(trans);
                    highlightTrans(spannableStringTRANS, voiceTextBean, holder.transText);
                    highlightIfMatched(false, voiceTextBean, trans, spannableStringTRANS);
                }
                show = true;
            }
            // Runs after this row's highlight calls, so it only affects later binds: the next pass
            // paints live colours and restarts the timer.
            if (pos == voiceTextBeans.size() - 1) {
                isIdle = false;
            }
            if (show) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.VISIBLE);
            } else {
                holder.imageLayout.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
            }
            //处理已经在搜索列表正确的避免重复改变搜索颜色
            if (currentMatcherText != null && currentMatcherText.getPosition() == pos) {
                // The current match is applied only if it equals one of this entry's own stored
                // matches; its start and end must lie inside the text it belongs to.
                if (voiceTextBean.getAlreadyMatcherTexts() != null && voiceTextBean.getAlreadyMatcherTexts().size() != 0) {
                    for (int i = 0; i < voiceTextBean.getAlreadyMatcherTexts().size(); i++) {
                        if (currentMatcherText.equals(voiceTextBean.getAlreadyMatcherTexts().get(i))) {
                            if (currentMatcherText.isOri() && spannableStringORIS != null) {
                                // Added after the generic match backgrounds, over the same range.
                                spannableStringORIS.setSpan(new BackgroundColorSpan(Color.parseColor("#FFA400")), currentMatcherText.getStart(), currentMatcherText.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            if (!currentMatcherText.isOri() && spannableStringTRANS != null) {
                                spannableStringTRANS.setSpan(new BackgroundColorSpan(Color.parseColor("#FFA400")), currentMatcherText.getStart(), currentMatcherText.getEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
            // Empty text is set explicitly so a recycled holder does not keep the previous row's
            // text.
            if (spannableStringORIS != null) {
                holder.orisText.setText(spannableStringORIS);
            }else {
                holder.orisText.setText("");
            }
            if (spannableStringTRANS != null) {
                holder.transText.setText(spannableStringTRANS);
            }else {
                holder.transText.setText("");
            }
        }

    }

    /**
     * Looks up views only for type 1; for the footer every field stays null.
     */
    static class VideoTextViewHolder extends RecyclerView.ViewHolder {

        TextView speakerName;
        TextView timeText;
        TextView orisText;
        TextView transText;
        TextView avatarText;
        LinearLayout transLayout;
        LinearLayout contentLayout;
        RelativeLayout imageLayout;

        public VideoTextViewHolder(View v,int viewType) {
            super(v);
            if (viewType == 1) {
                avatarText = v.findViewById(R.id.image_head);
                speakerName = v.findViewById(R.id.voice_speaker_name);
                orisText = v.findViewById(R.id.voice_oris_tv);
                transText = v.findViewById(R.id.voice_trans_tv);
                transLayout = v.findViewById(R.id.voice_trans_ll);
                contentLayout = v.findViewById(R.id.layout_content);
                imageLayout = v.findViewById(R.id.rl_image);
                timeText = v.findViewById(R.id.tv_voice_speaker_time);
            }
        }
    }

    /**
     * Stores the list by reference, so later changes the caller makes to it show up on the next
     * bind.
     */
    public void setSelectedSns(List<String> selectedSns) {
        this.selectedSns = selectedSns;
    }

    /**
     * Takes effect only on the next bind of that position; this setter does not notify the
     * adapter.
     */
    public void setCurrentMatcherText(AlreadyMatcherText currentMatcherText) {
        this.currentMatcherText = currentMatcherText;
    }

    public void clearSelectedSns() {
        selectedSns.clear();
    }

    /**
     * Adds match backgrounds only when a keyword is set and the entry has stored matches, so
     * getAlreadyMatcherTexts must be non-null while a keyword is set. Returns true if it
     * highlighted or if there is no keyword.
     */
    private boolean highlightIfMatched(boolean isOris, VoiceTextBean voiceTextBean, String orisOrTrans, SpannableString ss) {
        if (!TextUtils.isEmpty(searchKeyword) && voiceTextBean.getAlreadyMatcherTexts().size() != 0) {
            highlightMatches(isOris, voiceTextBean, ss);
            return true;
        }
        return TextUtils.isEmpty(searchKeyword);
    }

    private void highlightMatches(boolean isOris, VoiceTextBean voiceTextBean, SpannableString ss) {
        List<AlreadyMatcherText> alreadyMatcherTexts = voiceTextBean.getAlreadyMatcherTexts();
        for (int i = 0; i < alreadyMatcherTexts.size(); i++) {
            // Keeps only matches whose isOri agrees with isOris, so original-text offsets are
            // never applied to the translation.
            if ((isOris && alreadyMatcherTexts.get(i).isOri()) || (!isOris && !alreadyMatcherTexts.get(i).isOri())) {
                int start = alreadyMatcherTexts.get(i).getStart();
                int end = alreadyMatcherTexts.get(i).getEnd();
                ss.setSpan(new BackgroundColorSpan(Color.parseColor("#4285F6")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     * The keyword is compiled as a regular expression, so it must be non-null and valid regex
     * syntax, or Pattern.compile throws before the keyword is stored.
     */
    public void setSearchKeyword(String searchKeyword) {
        pattern = Pattern.compile(searchKeyword);
        this.searchKeyword = searchKeyword;
    }

    /**
     * Paints the original text's foreground. For unfinished text, fc is either the last index of
     * the tail from getTailChars(oris, 10) or the stored settled length, and from fc to the end
     * the text gets liveOrisColor, or settledColor once idle. Finished text, or text whose stored
     * system time is more than 3000 ms old, is painted settled over its whole length.
     */
    private synchronized void highlightOris(SpannableString oriSpannableString, VoiceTextBean voiceTextBean, TextView oriView, boolean isShow) {
        if (oriView == null) return;
        int orisLength = voiceTextBean.getOris().length();
        if (!voiceTextBean.isEnd) {
            String tail = StringUtils3.getTailChars(voiceTextBean.getOris(), 10);
            //最后一高亮的位置
            int fc;
            // A -1 length means no prefix was settled yet. Once more than 10 char units arrived
            // since the last settle, only the tail is coloured live. Otherwise the live span
            // starts where the text was last settled.
            if (voiceTextBean.getNotHigtLightOrisLenth() == -1 || StringUtils3.countCharUnits(oriSpannableString.toString()) - voiceTextBean.getNotHigtLightOrisLenthChars() > 10) {
                // Takes the last occurrence, so a tail that also appears earlier in the text still
                // marks the end part.
                fc = voiceTextBean.getOris().lastIndexOf(tail);
            } else {
                fc = voiceTextBean.getNotHigtLightOrisLenth();
            }
            if (!voiceTextBean.isEnd) {
                if (orisLength > 0) {
                    // Clamps a stored settled length larger than the current text so the span ends
                    // within the string.
                    if (fc > orisLength) {
                        fc = orisLength;
                    }
                    if (!isIdle) {
                        oriSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(liveOrisColor)), fc, orisLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        oriSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), fc, orisLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        if (voiceTextBean.isEnd) {
            oriSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), 0, orisLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            //变成盖色的时候
            if (System.currentTimeMillis() - voiceTextBean.getNowSystemTime() > 3000) {
                // The whole text is painted settled over the live span, and its length in both
                // indices and char units is recorded so the next pass starts the live span there
                // instead of at the tail.
                oriSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), 0, orisLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                voiceTextBean.setNotHigtLightOrisLenth(orisLength);
                voiceTextBean.setNotHigtLightOrisLenthChars(StringUtils3.countCharUnits(voiceTextBean.getOris()));

            }
        }

        // Restarts the timer only when the caller passes isShowTrans true and the adapter is not
        // idle; cancelIdle removes any pending run before postDelayed, so at most one is queued.
        if (isShow) {
            if (!isIdle) {
                cancelIdle();
                scheduleIdle();
            }
        }

    }

    /**
     * Same steps as highlightOris for the translation, using liveTransColor and the trans settled
     * fields, except the timer restarts on every non-idle call regardless of isShowTrans.
     */
    private synchronized void highlightTrans(SpannableString transSpannableString, VoiceTextBean voiceTextBean, TextView transView) {
        if (transView == null) return;
        int transLength = voiceTextBean.getTrans().length();
        if (!voiceTextBean.isEnd) {
            String tail = StringUtils3.getTailChars(voiceTextBean.getTrans(), 10);
            int fc;
            if (voiceTextBean.getNotHigtLightTransLenth() == -1 || StringUtils3.countCharUnits(transSpannableString.toString()) - voiceTextBean.getNotHigtLightTransLenthChars() > 10) {
                fc = voiceTextBean.getTrans().lastIndexOf(tail);
            } else {
                fc = voiceTextBean.getNotHigtLightTransLenth();
            }
            if (!voiceTextBean.isEnd) {
                if (transLength > 0) {
                    if (fc > transLength) {
                        fc = transLength;
                    }
                    if (!isIdle) {
                        transSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(liveTransColor)), fc, transLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        transSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), fc, transLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        if (voiceTextBean.isEnd) {
            transSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), 0, transLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (System.currentTimeMillis() - voiceTextBean.getNowSystemTime() > 3000) {
                transSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(settledColor)), 0, transLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                voiceTextBean.setNotHigtLightTransLenth(transLength);
                voiceTextBean.setNotHigtLightTransLenthChars(StringUtils3.countCharUnits(voiceTextBean.getTrans()));

            }
        }
        if (!isIdle) {
            cancelIdle();
            scheduleIdle();
        }
    }

    private void scheduleIdle() {
        // The 3000 ms delay matches the settle threshold used in the highlight methods.
        handler.postDelayed(mRunnable, 3000);
    }

    private void cancelIdle() {
        isIdle = false;
        handler.removeCallbacks(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the message is sent, so the rebind it triggers sees isIdle true and
            // paints tails settled; the callback ignores the message value.
            isIdle = true;
            Log.d("VideoTextAdapter", "getItemCount():" + getItemCount());
            handler.sendEmptyMessage(123);
        }
    };

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows one row.
        return voiceTextBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer.
        if(position == getItemCount() - 1){
            return 0;
        }
        return 1;
    }
}
