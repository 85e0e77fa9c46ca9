/*
 * Shows live meeting subtitles in a scrolling list and lets the user search them and filter them
 * by speaker. Recognition results enter through onSubtitleReceived, which builds up text per
 * account in itemBeans, keeps the entry currently being written for each account in voiceTextMap,
 * and appends entries to voiceTexts, the list the adapter draws. Searching compiles a quoted
 * lowercase pattern; updateMatches then numbers every hit across the original and translated text
 * of the entries that pass the speaker filter, and highlightMatch and navigateMatch move between
 * those numbers. The static autoScroll flag decides whether refreshList jumps to the end: touches
 * clear it, and a delayed task on uiHandler sets it again. initView, run from the constructor,
 * binds the views and adapter that every other method uses.
 */
package com.elsavia.meetingsdk.widget;

import r5.AppConfig;

import utils.TextFormatter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.KeyboardUtils;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.basemodule.customedittext.CustomEditText;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.conference.adapter.VideoTextAdapter;
import com.elsavia.meetingsdk.entity.AlreadyMatcherText;
import com.elsavia.meetingsdk.entity.ItemBean;
import com.elsavia.meetingsdk.entity.MemberEntity;
import com.elsavia.meetingsdk.entity.ParticipantBean;
import com.elsavia.meetingsdk.entity.VoiceTextBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import r5.Logger;
import dialog.ParticipantDialog;
public class IflySubtitleView extends FrameLayout implements View.OnClickListener {

    /**
     * Posted 5 seconds after a finger lifts off the list or after the clean button is tapped, and
     * removed on ACTION_DOWN, so a new touch cancels a pending resume. Because autoScroll is
     * static, running it affects every instance.
     */
    public static final Runnable resumeAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            autoScroll = true;
        }
    };

    /**
     * Kept only so isLandscape can read the current configuration.
     */
    public Context context;
    public RelativeLayout backLayout;
    public ImageView showMoreButton;
    public CustomEditText searchEdit;
    public TextView countText;
    public View dividerLine;
    public ImageView upButton;
    public ImageView downButton;
    public ImageView cleanButton;
    public ImageView attendeeButton;
    public RecyclerView subtitleList;
    public ImageView gotoBottomButton;
    public RelativeLayout noMessageLayout;
    /**
     * Banner for tips and reconnect messages, shown separately from noMessageLayout.
     */
    public CustomSubtitleView hintView;
    public TextView hintText;
    /**
     * Anchor for ParticipantDialog.showDialog; it stays null until setParentView is called.
     */
    public View parentView;

    /**
     * The same list object is handed to VideoTextAdapter in initView, so changes here reach the
     * screen only after a notify call.
     */
    public ArrayList<VoiceTextBean> voiceTexts = new ArrayList<>();
    public VideoTextAdapter adapter;
    /**
     * Static and shared by all instances. It starts false, and only the resume task,
     * toggleWithAnimation(true, ...) and the focus listener in setupSearchInput set it to true.
     */
    public static boolean autoScroll;
    /**
     * Cached by updateShowBottomButton from findLastVisibleItemPosition.
     */
    public int lastVisiblePosition;
    /**
     * Number of hits found by the last updateMatches; hits are numbered 1 to totalMatchCount.
     */
    public int totalMatchCount;
    public final UiHandler uiHandler = new UiHandler();

    /**
     * Set only when the search text is non-empty, which is also the only case in which
     * updateMatches calls findMatches.
     */
    public Pattern searchPattern;
    /**
     * Last match number passed to highlightMatch. -1 means no highlight, and -2 is set just before
     * a recompute so that the following highlightMatch(1) counts as a change.
     */
    public int currentMatch = -1;
    /**
     * An empty list means no speaker filter; otherwise updateMatches scans only entries whose
     * account id is in it.
     */
    public List<String> selectedAccountIds = new ArrayList<>();

    public ParticipantDialog attendeeDialog;
    public String tipsContent;

    /**
     * The 1-based hit shown as the first number of the "x/y" counter.
     */
    public int currentIndex = 1;
    public List<MemberEntity> members = new ArrayList<>();
    /**
     * Per account, the text gathered for that speaker's current segment; addSpeaker replaces it
     * with an empty ItemBean when a new segment starts.
     */
    public ArrayMap<String, ItemBean> itemBeans = new ArrayMap<>();
    /**
     * Per account, the entry that new text is written into; older entries of the same account stay
     * only in voiceTexts.
     */
    public ArrayMap<String, VoiceTextBean> voiceTextMap = new ArrayMap<>();


    public OnActionListener actionListener;

    public IflySubtitleView(@NonNull Context context) {
        this(context, null);
    }

    public IflySubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IflySubtitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    //数据源非空时刷新列表，自动滚动时滚到底部
    public void refreshList(boolean refreshAll) {
        // With no entries there is nothing to notify or scroll to.
        if (voiceTexts.size() == 0) {
            return;
        }
        notifyItems(refreshAll);
        // The scroll target voiceTexts.size() is one past the last index. The jump happens only
        // with an empty, unfocused search box, so it never pulls the list away from a highlighted
        // match or from typing.
        if (autoScroll && TextUtils.isEmpty(searchEdit.getText()) && !searchEdit.hasFocus()) {
            ((LinearLayoutManager) subtitleList.getLayoutManager()).scrollToPositionWithOffset(voiceTexts.size(), 0);
        }
    }


    /**
     * Finds the AlreadyMatcherText whose count equals the requested number, selects it in the
     * adapter and smooth-scrolls to its list position. Counts come from one running counter in
     * updateMatches, so each number belongs to at most one hit.
     */
    public final void highlightMatch(int currentMatch) {
        //匹配位置发生变化，或为0（刚打开搜索框）时才处理
        if (currentMatch != this.currentMatch || currentMatch == 0) {
            //-1刷新回到正常状态
            if (currentMatch == -1) {
                adapter.setSelectedMatch(null);
            } else {
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    for (int i = 0; i < voiceTexts.size(); i++) {
                        List<AlreadyMatcherText> alreadyMatcherTexts = voiceTexts.get(i).getAlreadyMatcherTexts();
                        for (int j = 0; j < alreadyMatcherTexts.size(); j++) {
                            if (alreadyMatcherTexts.get(j).getCount() == currentMatch) {
                                adapter.setSelectedMatch(alreadyMatcherTexts.get(j));
                                subtitleList.smoothScrollToPosition(alreadyMatcherTexts.get(j).getPosition());
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
            // Any highlight change stops auto-scroll so the list stays on the match;
            // updateShowBottomButton then offers the jump back if the last entry is out of view.
            autoScroll = false;
            updateShowBottomButton();
        }
        // Stored even when unchanged, which is what the change check above compares against next
        // time.
        this.currentMatch = currentMatch;
    }

    //搜索框输入控制，实时搜索
    public final void setupSearchInput() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets to the first hit and uses -2 so the highlightMatch(1) below is not
                // skipped as unchanged.
                currentMatch = -2;
                currentIndex = 1;
                if (s != null && s.length() > 0) {
                    Logger.d("jdoe", s.toString());
                    // The query is lowercased and quoted, and findMatches lowercases the text, so
                    // the search is literal and case-insensitive: "a.b" matches only "a.b", never
                    // "axb".
                    String query = s.toString().toLowerCase();
                    String pattern = Pattern.quote(query);
                    adapter.setKeyword(pattern);
                    searchPattern = Pattern.compile(pattern);
                    // updateMatches must run before highlightMatch(1), because highlighting looks
                    // up the numbers that updateMatches assigns.
                    updateMatches();
                    highlightMatch(1);
                    refreshList(true);
                    cleanButton.setVisibility(VISIBLE);
                } else {
                    // For empty text the highlight is removed and totalMatchCount is zeroed before
                    // setCountVisibe(false), which hides the navigation controls because the box
                    // is empty.
                    adapter.setKeyword("");
                    highlightMatch(-1);
                    totalMatchCount = 0;
                    refreshList(true);
                    setCountVisibe(false);
                    cleanButton.setVisibility(GONE);
                }
            }
        });
        //失去焦点时隐藏键盘
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("jdoe", hasFocus + "");
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(searchEdit);
                    //重置自动滚动
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        autoScroll = true;
                    }
                }
            }
        });
        // Every inserted chunk (source) must match the allowed-character pattern as a whole.
        // Returning "" drops the entire chunk, so a paste with a single disallowed character
        // inserts nothing; returning null accepts it. The 50-character LengthFilter applies after
        // that.
        searchEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            //输入合法性过滤
            Pattern pattern = Pattern.compile("[a-zA-Z0-9\\u4E00-\\u9FFF\\u3400-\\u4DBF\\uF900-\\uFAFF\\uD840-\\uD87F\\uDC00-\\uDFFF\\uD880-\\uD8BF\\uDC00-\\uDFFF_(),，：、（）—-]+");
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.matches()) {
                return "";
            } else {
                return null;
            }
        }, new InputFilter.LengthFilter(50)});//最多输入50个字符
        //点击键盘的搜索按钮，清除焦点以隐藏键盘
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    /**
     * @param anInt true：向上
     *              false：向下
     */
    public final void navigateMatch(boolean anInt) {
        if (!anInt) {
            if (currentIndex <= totalMatchCount) {
                currentIndex++;
                if (currentIndex > totalMatchCount) {
                    currentIndex = totalMatchCount;
                }
                highlightMatch(currentIndex);
            } else {
                currentIndex = 1;
            }
        } else {
            if (currentIndex > 0) {
                if (currentIndex != 1) {
                    currentIndex--;
                }
                highlightMatch(currentIndex);
            } else {
                currentIndex = 1;
            }
        }
        // Refreshes button states and redraws the counter, for example "2/5".
        updateNavButtons();
        countText.setText(currentIndex + "/" + totalMatchCount);
    }

    //计算模板匹配信息
    public void updateMatches() {
        // With empty search text nothing is recomputed and the counters stay as they were.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            // matchPosition is the running counter passed through findMatches, so hits get global
            // numbers in list order, with an entry's original hits before its translation hits.
            // Example: entry 0 has 2 original hits and 1 translated hit, numbered 1, 2 and 3; the
            // next hit in entry 1 is 4.
            int matchPosition = 0;
            for (int i = 0; i < voiceTexts.size(); i++) {
                // Every entry's match list is cleared first, so entries skipped by the speaker
                // filter end up with no matches.
                voiceTexts.get(i).setAlreadyMatcherTexts(new ArrayList<>());
                if (selectedAccountIds.size() == 0) {
                    if (!TextUtils.isEmpty(voiceTexts.get(i).getOris())) {
                        matchPosition = findMatches(true, i, voiceTexts.get(i).getOris(), matchPosition);
                    }
                    if (!TextUtils.isEmpty(voiceTexts.get(i).getTrans())) {
                        matchPosition = findMatches(false, i, voiceTexts.get(i).getTrans(), matchPosition);
                    }
                } else {
                    // An entry is scanned whenever its account id equals one of the selected ids.
                    for (int j = 0; j < selectedAccountIds.size(); j++) {
                        if (voiceTexts.get(i).getAccountId().equals(selectedAccountIds.get(j))) {
                            if (!TextUtils.isEmpty(voiceTexts.get(i).getOris())) {
                                matchPosition = findMatches(true, i, voiceTexts.get(i).getOris(), matchPosition);
                            }
                            if (!TextUtils.isEmpty(voiceTexts.get(i).getTrans())) {
                                matchPosition = findMatches(false, i, voiceTexts.get(i).getTrans(), matchPosition);
                            }
                        }
                    }
                }
            }
            // The last number handed out equals the number of hits.
            totalMatchCount = matchPosition;
            if (matchPosition == 0) {
                // With zero hits but search text present, setCountVisibe(false) still shows the
                // controls, disabled, with "0/0".
                setCountVisibe(false);
            } else {
                setCountVisibe(true);
                updateNavButtons();
                countText.setText(currentIndex + "/" + totalMatchCount);
            }
        }
    }

    /**
     * 切换到字幕页面
     *
     * @param isHide 是否隐藏
     * @param height 屏幕高度偏移量
     */
    public void toggleWithAnimation(boolean isHide, int height, boolean hasInput, boolean isSelf, boolean isShutUp) {
        //如果聚焦在EditText，就聚焦在这里,获取焦点，避免滚动
        if (searchEdit.hasFocus()) {
            setFocusableInTouchMode(true);
            searchEdit.clearFocus();
        }
        updateEmptyState(isSelf, hasInput, isShutUp);
        //先设置可见，给动画服务
        setVisibility(VISIBLE);
        ValueAnimator animator;
        if (isHide) {
            animator = ValueAnimator.ofFloat(1, 0).setDuration(400);
            autoScroll = true;
            refreshList(true);
            gotoBottomButton.setVisibility(GONE);
        } else {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
            resetSearch();
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setTranslationY(height * f);
                // Called on every frame so the panel stays above its siblings while it slides.
                bringToFront();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    //更新导航按钮
    public final void updateNavButtons() {
        // Selected and clickable together mark a button as enabled. Down is disabled on the last
        // hit and up on the first, so with a single hit both are disabled.
        if (currentIndex == totalMatchCount) {
            downButton.setSelected(false);
            downButton.setClickable(false);
        } else {
            downButton.setSelected(true);
            downButton.setClickable(true);
        }
        if (currentIndex == 1) {
            upButton.setSelected(false);
            upButton.setClickable(false);
        } else {
            upButton.setSelected(true);
            upButton.setClickable(true);
        }
    }

    //设置监听
    public final void setupListeners() {
        // Auto-scroll starts off; it turns on only through the resume task,
        // toggleWithAnimation(true, ...) or the focus listener when the box is empty.
        autoScroll = false;
        subtitleList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果聚焦键盘，触摸取消聚焦，键盘也会自动隐藏
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                }
                // DOWN pauses auto-scroll and cancels a pending resume, and UP schedules the
                // resume 5 seconds later. CANCEL schedules nothing. Returning false lets
                // RecyclerView still handle the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScroll = false;
                        uiHandler.removeCallbacks(resumeAutoScrollTask);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        uiHandler.postDelayed(resumeAutoScrollTask, 5000); // 5秒后恢复自动滚动
                        break;
                }
                return false;
            }
        });
        //输入框失去焦点时
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //重置自动滚动
                if (!hasFocus) {
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        autoScroll = true;
                    }
                }
            }
        });
        subtitleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The button is updated when the list goes idle or starts dragging, but not while
                // a fling is settling.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    updateShowBottomButton();
                }
            }
        });
    }

    //展示选择窗
    public final void showAttendeeDialog() {
        // The dialog is created once and then reused; later calls only show it again if it is not
        // already showing.
        if (attendeeDialog == null) {
            attendeeDialog = new ParticipantDialog(getContext(), voiceTexts, members);
            attendeeDialog.showDialog(isLandscape(), parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //完成选中，将选中信息记录携带回来
            attendeeDialog.setOnParticipantDismissListener(new ParticipantDialog.OnParticipantDismissListener() {
                @Override
                public void onDismiss(List<ParticipantBean> participantList) {
                    // An empty result clears the button state and returns, leaving the filter and
                    // the matches unchanged.
                    if (participantList.size() == 0) {
                        attendeeButton.setSelected(false);
                        return;
                    }
                    if (participantList.size() == 1) {
                        attendeeButton.setSelected(true);
                    }
                    // collectSelected refills selectedAccountIds; the button then shows selected
                    // exactly when at least one id was chosen, overriding the single-participant
                    // setting above.
                    boolean allSelect = collectSelected(participantList);
                    attendeeButton.setSelected(selectedAccountIds.size() == 0 ? false : true);
                    // When everyone is chosen the adapter's speaker filter is cleared, but
                    // selectedAccountIds still holds all the ids, so updateMatches keeps scanning
                    // by them.
                    if (allSelect) {
                        adapter.clearSpeakerIds();
                    } else {
                        adapter.setSpeakerIds(selectedAccountIds);
                    }
                    // The same reset as after typing: -2 and index 1 make highlightMatch(1) select
                    // the first hit under the new filter.
                    currentMatch = -2;
                    currentIndex = 1;
                    updateMatches();
                    highlightMatch(1);
                    adapter.notifyDataSetChanged();
                    updateShowBottomButton();
                }
            });
        } else {
            if (!attendeeDialog.isShowing()) {
                attendeeDialog.showDialog(isLandscape(), parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Renames every entry of the account and writes the same object back into its slot. The list
     * is rematched and refreshed only when something changed and showMatchNum is true; otherwise
     * no notify call is made here.
     */
    public void updateSpeakerName(String accountId, String newName, boolean showMatchNum) {
        boolean changedName = false;
        for (int i = 0; i < getDatas().size(); i++) {
            VoiceTextBean voiceTextBean = getDatas().get(i);
            if (getDatas().get(i).getAccountId().equals(accountId)) {
                voiceTextBean.setName(newName);
                getDatas().set(i, voiceTextBean);
                changedName = true;
            }
        }
        if (changedName && showMatchNum) {
            updateMatches();
            refreshList(true);
        }
    }

    /** The host's view of the transcription state: off reads as nobody speaking. */
    public void updateState(boolean host, boolean on, boolean hasDuration) {
        // host is passed as isSelf and search mode as false. isShutUp is true when transcription
        // is off or has no duration, so on=true with hasDuration=false still counts as shut up.
        updateEmptyState(host, false, !on || !hasDuration);
    }

    /** The full-text panel: shown or hidden, laid out for the orientation. */
    public void showFullText(boolean show, boolean landscape, boolean transcribing, boolean host, boolean autoSubtitle) {
        setVisibility(show ? VISIBLE : GONE);
        if (show) {
            // Landscape maps to 2 and portrait to 1; the dialog's layout comes from isLandscape(),
            // which reads the configuration. The empty-state text is then built for a transcribing
            // or non-transcribing host.
            onOrientationChanged(landscape ? 2 : 1);
            updateState(host, transcribing, true);
        }
    }

    /**
     * Search mode shows either the no-result layout or the list. Otherwise, when muted or without
     * tips, it shows the no-transcription message (the host variant when isSelf); when tips exist,
     * they are shown for the current user.
     */
    public void updateEmptyState(boolean isSelf, boolean isSearchMode, boolean isShutUp) {
        if (isSearchMode) {
            if (voiceTexts.size() == 0) {
                noMessageLayout.setVisibility(VISIBLE);
                subtitleList.setVisibility(GONE);
                hintText.setText(getContext().getString(R.string.ifly_no_search_msg));
            } else {
                noMessageLayout.setVisibility(GONE);
                subtitleList.setVisibility(VISIBLE);
            }
            hintView.setVisibility(GONE);
        } else {
            if (isShutUp || TextUtils.isEmpty(tipsContent)) {
                if (isSelf) {
                    hintText.setText(getContext().getString(R.string.ifly_msg_no_transfer_host));
                } else {
                    hintText.setText(getContext().getString(R.string.ifly_msg_no_transfer));
                }
                // setTextModelEmptytMsg picks the container: noMessageLayout when the list is
                // empty, otherwise hintView with this message.
                setTextModelEmptytMsg(isSelf ? getContext().getString(R.string.ifly_msg_no_transfer_host) : getContext().getString(R.string.ifly_msg_no_transfer));
            } else {
                if (isSelf) {
                    hintText.setText(tipsContent);
                    // With showTipsHint set, tips go into hintView, the list is hidden only when
                    // it is empty, and the early return skips setTextModelEmptytMsg.
                    if (AppConfig.showTipsHint) {
                        hintView.setVisibility(VISIBLE);
                        noMessageLayout.setVisibility(GONE);
                        if (voiceTexts.size() == 0) {
                            subtitleList.setVisibility(GONE);
                        }
                        hintView.setEmptyMessage(tipsContent);
                        hintView.setBackgroundColor(Color.parseColor("#1D1D1D"));
                        return;
                    }
                } else {
                    hintText.setText(getContext().getString(R.string.ifly_msg_no_transfer));
                }
                setTextModelEmptytMsg(isSelf ? tipsContent : getContext().getString(R.string.ifly_msg_no_transfer));
            }
        }

    }

    public ArrayList<VoiceTextBean> getDatas() {
        return voiceTexts;
    }

    /**
     * 刷新数据源长度改变的列表，并且刷新部分条目样式
     *
     * @param isResetAdapterData 是否刷新全部条目
     */
    public final void notifyItems(boolean isResetAdapterData) {
        // A full refresh is needed whenever the list size changed, because the partial path only
        // notifies existing positions.
        if (isResetAdapterData) {
            adapter.notifyDataSetChanged();
            return;
        }
        //只刷新未结束的条目
        for (int i = 0; i < voiceTexts.size(); i++) {
            if (!voiceTexts.get(i).isEnd) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    //监听响应接口
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imltm_rl_back) {
            if (actionListener != null) {
                actionListener.onBackClick(v);
            }
        } else if (v.getId() == R.id.imltm_iv_showmore) {
            if (actionListener != null) {
                actionListener.onShowMoreClick(v);
            }
        } else if (v.getId() == R.id.imltm_iv_up) {
            navigateMatch(true);
        } else if (v.getId() == R.id.imltm_iv_down) {
            navigateMatch(false);
        } else if (v.getId() == R.id.imltm_iv_clean) {
            // When the box held text, focus is cleared while that text is still there, so the
            // focus listener leaves autoScroll false; the posted task turns it back on after 5
            // seconds. Emptying the text then runs the empty branch of afterTextChanged.
            autoScroll = false;
            uiHandler.removeCallbacks(resumeAutoScrollTask);
            uiHandler.postDelayed(resumeAutoScrollTask, 5000); // 5秒后恢复自动滚动
            KeyboardUtils.hideKeyboard(v);
            searchEdit.clearFocus();
            searchEdit.setText("");
        } else if (v.getId() == R.id.imltm_iv_gotobottom) {
            gotoBottomButton.setVisibility(GONE);
            // Scrolls to one past the last index without changing autoScroll.
            subtitleList.smoothScrollToPosition(voiceTexts.size());
        } else if (v.getId() == R.id.imltm_iv_showattendee) {
            showAttendeeDialog();
        }
    }

    /**
     * 方向发生变化
     *
     * @param orientation 新的屏幕方向
     */
    public void onOrientationChanged(int orientation) {
        // Acts only while the dialog is showing: it is dismissed and shown again, anchored to the
        // activity content view, with the orientation taken from isLandscape().
        if (attendeeDialog != null && attendeeDialog.isShowing()) {
            attendeeDialog.dismiss();
            ViewGroup frameLayout = getRootView().findViewById(android.R.id.content);
            attendeeDialog.reshowDialog(true, isLandscape(), frameLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 界面隐藏，重置搜索界面
     */
    public final void resetSearch() {
        // Emptying the text runs afterTextChanged, which clears the keyword, highlight and
        // counters; the speaker filter is then dropped in the dialog, the button, the id list and
        // the adapter.
        searchEdit.setText("");
        if (attendeeDialog != null) {
            attendeeDialog.resetSelection();
        }
        attendeeButton.setSelected(false);
        selectedAccountIds.clear();
        adapter.clearSpeakerIds();
    }

    //隐藏断连提示
    public void hideReconnectHint() {
        // onSubtitleReceived calls this first, so any new subtitle hides a reconnect banner.
        hintView.setVisibility(GONE);
        hintView.hideMessage();
    }

    //增加新的说话人
    public void addSpeaker(long firstTime, String accountId, String userName, String language, boolean showMatchNum, MemberEntity entity) {
        if (subtitleList.getVisibility() == GONE) {
            subtitleList.setVisibility(VISIBLE);
            noMessageLayout.setVisibility(GONE);
        }
        VoiceTextBean voiceTextBean = voiceTextMap.get(accountId);
        if (voiceTextBean != null) {
            //未有内容
            if (TextUtils.isEmpty(voiceTextBean.getOris())) {
                if (showMatchNum) {
                    updateMatches();
                    refreshList(false);
                }
                return;
            }
            // itemBeans holds this account too, because this method is the only place either map
            // is written and it writes both together.
            voiceTextBean.setOris(appendPunctuation(itemBeans.get(accountId).content));
            voiceTextBean.setTrans(appendPunctuation(itemBeans.get(accountId).translateText));
            voiceTextBean.setEnd(true);
        }
        ItemBean itemBean = new ItemBean();
        itemBean.setContent("");
        itemBean.setTranslateText("");
        itemBean.setTextCount(0);
        // The 1-based index of the entry about to be appended: with 3 entries the new one sits at
        // index 3 and gets position 4.
        itemBean.position = voiceTexts.size() + 1;
        itemBeans.put(accountId, itemBean);
        VoiceTextBean voiceText = new VoiceTextBean();
        voiceText.setName(userName);
        voiceText.setId(accountId);
        voiceText.setOris("");
        voiceText.setTrans("");
        voiceText.setAccountId(accountId);
        voiceText.langauge = language;
        voiceText.setFirstSpeakTime(firstTime);
        // entity must be non-null, since getResId is called on it directly.
        voiceText.setResId(entity.getResId());
        //如果有这个说话人
        if (voiceTextMap.get(accountId) != null) {
            for (int i = voiceTexts.size() - 1; i >= 0; i--) {
                if (accountId.equals(voiceTexts.get(i).getAccountId())) {
                    voiceTexts.get(i).setAccountId(accountId);
                }
            }
        }
        voiceTextMap.put(accountId, voiceText);
        //由于对应的accountid是新增一个，需要直接插入数据源中
        voiceTexts.add(voiceTextMap.get(accountId));
        if (showMatchNum) {
            updateMatches();
            // A full refresh is needed because the list just grew.
            refreshList(true);
        }
    }

    //是否展示上下查询按钮和匹配个数按钮
    public void setCountVisibe(boolean show) {
        if (show) {
            upButton.setVisibility(VISIBLE);
            downButton.setVisibility(VISIBLE);
            dividerLine.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
        } else {
            // With search text but no hits, the controls stay visible but disabled and show "0/0";
            // they are hidden only when the box is empty.
            if (TextUtils.isEmpty(searchEdit.getText())) {
                upButton.setVisibility(GONE);
                downButton.setVisibility(GONE);
                dividerLine.setVisibility(GONE);
                countText.setVisibility(GONE);
            } else {
                upButton.setVisibility(VISIBLE);
                downButton.setVisibility(VISIBLE);
                dividerLine.setVisibility(VISIBLE);
                countText.setVisibility(VISIBLE);
                upButton.setSelected(false);
                upButton.setClickable(false);
                downButton.setSelected(false);
                downButton.setClickable(false);
                countText.setText("0/0");
            }
        }
    }

    public void setDataSource(List<MemberEntity> members) {
        this.members = members;
    }

    public void setISVListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    //设置断连提示文本
    public void setReconnectText(String string) {
        // Null or empty text is ignored; otherwise the empty layout gives way to hintView showing
        // the message.
        if (!TextUtils.isEmpty(string)) {
            if (noMessageLayout.getVisibility() == VISIBLE) {
                noMessageLayout.setVisibility(GONE);
            }
            if (hintView.getVisibility() != VISIBLE) {
                hintView.setVisibility(VISIBLE);
            }
            hintView.setEmptyMessage(string);
        }
    }

    //设置可见性
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    //是否横屏
    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    //会议没有文本时的提示
    public void setTextModelEmptytMsg(String string) {
        // With an empty list the string is ignored and noMessageLayout shows whatever hintText the
        // caller set.
        if (voiceTexts.size() == 0) {
            subtitleList.setVisibility(GONE);
            hintView.setVisibility(GONE);
            noMessageLayout.setVisibility(VISIBLE);
        } else {
            noMessageLayout.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
            hintView.setEmptyMessage(string);
            hintView.setBackgroundColor(Color.parseColor("#1D1D1D"));
        }
    }

    //设置提示文本
    public void setTipsContent(String content) {
        this.tipsContent = content;
    }

    //更新自动滚动按钮显示情况
    public void updateShowBottomButton() {
        // While auto-scroll is off, the button is hidden only when the last visible position is
        // past the last data index. Example with 10 entries: a last visible position of 9 gives 9
        // < 9, which is false, so the button is shown; it takes 10 or more to hide it.
        if (!autoScroll) {
            RecyclerView.LayoutManager layoutManager = subtitleList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // 获取最后一个可见的item位置
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (voiceTexts.size() != 0) {
                    if ((voiceTexts.size() - 1) < lastVisiblePosition) {
                        gotoBottomButton.setVisibility(GONE);
                    } else {
                        gotoBottomButton.setVisibility(VISIBLE);
                    }
                } else {
                    gotoBottomButton.setVisibility(GONE);
                }
            }
        } else {
            // With auto-scroll on, the button is hidden only when the search box is empty and
            // unfocused; otherwise it is left as it is.
            if (TextUtils.isEmpty(searchEdit.getText()) && !searchEdit.hasFocus()) {
                gotoBottomButton.setVisibility(GONE);
            }
        }
    }

    //搜索文本内容
    public final int findMatches(boolean isOri, int i, String text, int matchPosition) {
        Matcher matcher = searchPattern.matcher(text.toLowerCase());
        List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            matchPosition++;
            alreadyMatcherTexts.add(new AlreadyMatcherText(i, start, end, isOri, matchPosition));
        }
        // If the entry has no matches yet, the new list replaces the empty one; otherwise the hits
        // are appended, so translation hits follow original hits.
        if (voiceTexts.get(i).getAlreadyMatcherTexts().size() == 0) {
            voiceTexts.get(i).setAlreadyMatcherTexts(alreadyMatcherTexts);
        } else {
            voiceTexts.get(i).getAlreadyMatcherTexts().addAll(alreadyMatcherTexts);
        }
        return matchPosition;
    }

    public interface OnActionListener {
        void onBackClick(View view);

        void onShowMoreClick(View view);
    }

    /**
     * 如果文本不以句末标点结尾，根据末尾字符追加句号。
     *
     * @param text 输入的文本根据结尾状态查看是否需要追加标点
     * @return 如果需要，添加标点符号后的字符串，否则返回原始输入
     */
    public final String appendPunctuation(String text) {
        // 判断输入字符串是否为空
        if (TextUtils.isEmpty(text)) {
            // Null and empty text are returned unchanged.
            return text;
        }
        // 根据字符串末尾字符的不同，添加不同的标点符号
        if (text.endsWith("。") ||
                text.endsWith("？") ||
                text.endsWith("！") ||
                text.endsWith(".") ||
                text.endsWith("?") ||
                text.endsWith("!")) {
            // 不添加标点符号
        } else {
            // 结尾为中文字符时添加中文句号，否则添加英文句点
            if (TextFormatter.isChinese(text.charAt(text.length() - 1))) {
                // A full stop is chosen only when TextFormatter.isChinese accepts the last
                // character; otherwise "." is added, so "hello" becomes "hello." while "Really?"
                // is left as it is.
                text += "。";
            } else {
                text += ".";
            }
        }
        // 返回处理后的字符串
        return text;
    }

    // 初始化视图的函数
    public final void initView() {
        // 加载布局文件
        View rootView = FrameLayout.inflate(getContext(), R.layout.ifly_meeting_layout_text_model_pri, null);
        // 返回按钮监听
        backLayout = rootView.findViewById(R.id.imltm_rl_back);
        backLayout.setOnClickListener(this);
        // 显示更多按钮
        showMoreButton = rootView.findViewById(R.id.imltm_iv_showmore);
        showMoreButton.setOnClickListener(this);

        // 搜索框
        searchEdit = rootView.findViewById(R.id.imltm_cet_search);

        // 计数文本
        countText = rootView.findViewById(R.id.imltm_tv_count);

        // 分割线
        dividerLine = rootView.findViewById(R.id.imltm_v_line);

        // 上箭头按钮
        upButton = rootView.findViewById(R.id.imltm_iv_up);
        upButton.setOnClickListener(this);

        // 下箭头按钮
        downButton = rootView.findViewById(R.id.imltm_iv_down);
        downButton.setOnClickListener(this);

        // 清除按钮
        cleanButton = rootView.findViewById(R.id.imltm_iv_clean);
        cleanButton.setOnClickListener(this);

        // 参会人筛选按钮
        attendeeButton = rootView.findViewById(R.id.imltm_iv_showattendee);
        attendeeButton.setOnClickListener(this);

        // 文字列表
        subtitleList = rootView.findViewById(R.id.imltm_rv_subtitlelist);
        // refreshList casts the layout manager to LinearLayoutManager, so CustomLayoutManager has
        // to stay one.
        CustomLayoutManager customLayoutManager = new CustomLayoutManager(getContext());
        subtitleList.setLayoutManager(customLayoutManager);
        // With no item animator, the frequent notifyItemChanged calls redraw items without change
        // animations.
        subtitleList.setItemAnimator(null);
        // 设置列表适配器
        adapter = new VideoTextAdapter(voiceTexts);
        subtitleList.setAdapter(adapter);

        // 没有消息时的布局
        noMessageLayout = rootView.findViewById(R.id.imltm_rl_nomsg);

        // 自定义字幕视图
        hintView = rootView.findViewById(R.id.imltm_csv_hint);

        // 滚动到底部按钮
        gotoBottomButton = rootView.findViewById(R.id.imltm_iv_gotobottom);
        gotoBottomButton.setOnClickListener(this);

        // 提示文本
        hintText = rootView.findViewById(R.id.imltm_tv_hint);

        // 设置监听
        setupListeners();

        // 设置搜索输入
        setupSearchInput();

        // 添加视图
        addView(rootView);
    }

    //收集选中的参会人账号id
    public final boolean collectSelected(List<ParticipantBean> participantList) {
        // Returns true when every participant is chosen, and always for a single participant.
        // Example: [chosen, not, chosen] gives false and [chosen, chosen] gives true. For a single
        // participant who is not chosen it returns true with an empty id list, which leaves no
        // filter.
        selectedAccountIds.clear();
        boolean allSelect = true;
        if (participantList.size() == 1) {
            attendeeButton.setSelected(participantList.get(0).isChoose());
            if (participantList.get(0).isChoose()) {
                selectedAccountIds.add(participantList.get(0).getSn());
            }
            allSelect = true;
        } else {
            for (int i = 0; i < participantList.size(); i++) {
                if (participantList.get(i).isChoose()) {
                    selectedAccountIds.add(participantList.get(i).getSn());
                }
                if (i != 0 && allSelect != participantList.get(i).isChoose()) {
                    allSelect = false;
                }
                if (allSelect) {
                    allSelect = participantList.get(i).isChoose();
                }
            }
        }
        return allSelect;
    }

    //用于延迟恢复自动滚动的Handler
    public static class UiHandler extends Handler {
    }

    //增加字幕
    public void onSubtitleReceived(HearMscResponseEntity hearMscResponse, boolean onlyText, boolean showMatchNum, MemberEntity memberEntity) {
        hideReconnectHint();
        String accountID = hearMscResponse.aid;
        String content = hearMscResponse.content;
        String translate = hearMscResponse.tranText;
        String userName = hearMscResponse.fromNam;
        String language = hearMscResponse.lang;
        int nextSegment = hearMscResponse.nextSegment;
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(userName)) {
                if (!TextUtils.isEmpty(accountID)) {
                    //当当前列表没有该accountId，或者该accountId是第一段语音（nextSegment = 1）并且该accountId已有缓存输出
                    if (null == itemBeans.get(hearMscResponse.aid) || (nextSegment == 1 && !TextUtils.isEmpty(itemBeans.get(hearMscResponse.aid).content))) {
                        addSpeaker(hearMscResponse.timestamp, hearMscResponse.aid, userName, language, showMatchNum, memberEntity);
                    }
                    // Present at this point, because the account either already had an ItemBean or
                    // addSpeaker just created one, including when addSpeaker returned early.
                    ItemBean mItemBean = itemBeans.get(hearMscResponse.aid);
                    String content1 = mItemBean.getContent();
                    String translateText = mItemBean.getTranslateText();

                    if (onlyText) {
                        if (content1.length() > 0) {
                            content1 += content;
                        } else {
                            content1 += TextFormatter.formatStart(content);
                        }
                        if (translateText.length() > 0) {
                            translateText += translate;
                        } else {
                            translateText += TextFormatter.formatStart(translate);
                        }
                        mItemBean.translateText = translateText;
                        mItemBean.content = content1;
                    }

                    VoiceTextBean voiceTextBean = voiceTextMap.get(hearMscResponse.aid);
                    if (voiceTextBean != null) {
                        // Records when this entry last received text.
                        voiceTextBean.setNowSystemTime(System.currentTimeMillis());
                        if (onlyText) {
                            voiceTextBean.setOris(content1);
                            voiceTextBean.setTrans(translateText);
                        } else {
                            String oriContent = mItemBean.getContent();//原文
                            if (TextUtils.isEmpty(oriContent)) {
                                voiceTextBean.setOris(TextFormatter.formatStart(content));
                            } else {
                                voiceTextBean.setOris(oriContent + content);
                            }
                            // An empty translated piece keeps the entry's previous translation.
                            if (!TextUtils.isEmpty(translate)) {
                                String translateContent = mItemBean.getTranslateText();//译文
                                if (TextUtils.isEmpty(translateContent)) {
                                    voiceTextBean.setTrans(TextFormatter.formatStart(translate));
                                } else {
                                    voiceTextBean.setTrans(translateContent + translate);
                                }
                            }
                        }
                    }
                    // Without showMatchNum, this method changes the data but makes no notify call;
                    // with it, only unfinished entries are redrawn.
                    if (showMatchNum) {
                        updateMatches();
                        refreshList(false);
                        updateShowBottomButton();
                    }
                }
            }
        }
    }
}
