/*
 * Shows live speech transcription as a scrolling subtitle list with in-text search, a speaker
 * filter and an auto-follow mode. Incoming recognition results go through applyMscResponse, which
 * opens a new entry per speaker key through startSpeakerEntry when needed and accumulates text
 * into the datas list that the adapter and the attendee dialog both hold. Typing in the search
 * field compiles a literal, lowercased pattern; findMatches numbers every hit across the list, and
 * highlightMatch and the arrow buttons step through those numbers. A static autoScroll flag
 * decides whether refreshList pins the list to its end: touches, search and match jumps clear it,
 * and a delayed task sets it again five seconds after release. setParentView must be called before
 * the attendee button is used, since the dialog is shown against that view.
 */
package com.elsavia.cloudmeetingsdk.view.subtitleview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.callback.ParticipantListener;
import com.elsavia.cloudmeetingsdk.adapter.VideoTextAdapter;
import com.elsavia.meetingsdk.entity.AlreadyMatcherText;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.meetingsdk.entity.ItemBean;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.VoiceTextBean;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.StringUtils3;
import com.elsavia.basemodule.util.KeyboardUtils;
import com.elsavia.meetingsdk.widget.CustomLayoutManager;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.customEditText.CustomEditText;
import com.elsavia.cloudmeetingsdk.view.popup.AttendeeListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * A FrameLayout that inflates the subtitle layout as its single child and handles all of that
 * layout's button clicks itself.
 */
public class IflySubtitleView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout backLayout;//返回按钮
    private ImageView showMoreButton;//查看更多设置
    //搜索栏
    private LinearLayout searchLayout;
    private CustomEditText searchEdit;//搜索输入
    private TextView countText;//搜索结果数量
    private View dividerLine;
    private ImageView upButton;//上箭头
    private ImageView downButton;//下箭头
    private ImageView cleanButton;//清除搜索栏按钮
    private ImageView showAttendeeButton;//张开参会人列表按钮
    //字幕区域
    private RecyclerView subtitleList;//字幕列表
    private RelativeLayout noMsgLayout;//无消息区域
    private ImageView noMsgImage;//没消息图片
    private CustomSubtitleView hintView;//占位视图
    private ImageView gotoBottomButton;//跳至底部按钮
    //是否自动滚动到底部
    private static boolean autoScroll;
    /**
     * The list the adapter renders. The same object is handed to the attendee dialog and returned
     * by getDatas, so entries added here appear in both without copying.
     */
    private ArrayList<VoiceTextBean> datas = new ArrayList<>();
    private VideoTextAdapter adapter;
    private boolean screenHorizontal;//视频的横屏或竖屏
    //搜索相关
    //搜索数量
    private int matchCount;
    //第一条和最后一条可见item的位置
    private int firstVisiblePos, lastVisiblePos;
    /**
     * Only posts and removes the auto-scroll resume. A Handler built with the default constructor
     * runs on the looper of the thread that creates this view.
     */
    private final DelayHandler delayHandler = new DelayHandler();

    /**
     * Created on the first tap of the attendee button and kept afterwards, so its choices survive
     * until resetSearch clears them.
     */
    private AttendeeListDialog participantDialog;
    /**
     * 如果跳转位置一样就不需要跳转
     */
    private int lastMatchIndex = -1;
    /**
     * Built from the quoted, lowercased search text in afterTextChanged. appendMatches reads it,
     * and findMatches only calls appendMatches while the search field holds text.
     */
    private Pattern pattern;
    private List<String> selectedSns = new ArrayList<>();
    //正在匹配的那一条
    private int currentMatchPos = 1;
    //每个sn的最后一条
    private ArrayMap<String, ItemBean> itemMap = new ArrayMap<>();
    //每个sn当前的字幕条目
    private ArrayMap<String, VoiceTextBean> voiceTextMap = new ArrayMap<>();
    /**
     * Anchor for the attendee dialog; it stays null until setParentView is called.
     */
    private View parentView;
    /**
     * Static like autoScroll, so this one shared task turns following back on for every instance.
     * It is posted 5000 ms after a touch is released or the search is cleared, and removed again
     * on the next touch-down so a drag in progress is not interrupted.
     */
    private static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            autoScroll = true;
        }
    };
    private SubtitleViewListener listener;

    /**
     * Receives the title-bar taps. onClick forwards them only when a listener has been set through
     * setISVListener.
     */
    public interface SubtitleViewListener {
        void onBackClick(View view);

        void onShowMoreClick(View view);
    }

    public IflySubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IflySubtitleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here, so the layout is inflated and all listeners are wired whichever
     * way the view is created.
     */
    public IflySubtitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent so the child views can be looked up and wired before the tree
        // is attached by addView at the end.
        View inflateView = inflate(getContext(), R.layout.ifly_meeting_layout_text_model, null);
        rootLayout = inflateView.findViewById(R.id.imltm_rl_root);
        titleLayout = inflateView.findViewById(R.id.imltm_rl_title);
        backLayout = inflateView.findViewById(R.id.imltm_rl_back);
        backLayout.setOnClickListener(this);
        showMoreButton = inflateView.findViewById(R.id.imltm_iv_showmore);
        showMoreButton.setOnClickListener(this);
        searchLayout = inflateView.findViewById(R.id.imltm_ll_search);
        searchEdit = inflateView.findViewById(R.id.imltm_cet_search);
        countText = inflateView.findViewById(R.id.imltm_tv_count);
        dividerLine = inflateView.findViewById(R.id.imltm_v_line);
        upButton = inflateView.findViewById(R.id.imltm_iv_up);
        upButton.setOnClickListener(this);
        downButton = inflateView.findViewById(R.id.imltm_iv_down);
        downButton.setOnClickListener(this);
        cleanButton = inflateView.findViewById(R.id.imltm_iv_clean);
        cleanButton.setOnClickListener(this);
        showAttendeeButton = inflateView.findViewById(R.id.imltm_iv_showattendee);
        showAttendeeButton.setOnClickListener(this);
        subtitleList = inflateView.findViewById(R.id.imltm_rv_subtitlelist);
        CustomLayoutManager layoutManager = new CustomLayoutManager(getContext());
        subtitleList.setLayoutManager(layoutManager);
        // With no item animator, the frequent notifyItemChanged calls from notifyList redraw rows
        // without change animations.
        subtitleList.setItemAnimator(null);
        adapter = new VideoTextAdapter(getContext(), datas);
        subtitleList.setAdapter(adapter);
        noMsgLayout = inflateView.findViewById(R.id.imltm_rl_nomsg);
        noMsgImage = inflateView.findViewById(R.id.imltm_iv_nomsg);
        hintView = inflateView.findViewById(R.id.imltm_csv_hint);
        gotoBottomButton = inflateView.findViewById(R.id.imltm_iv_gotobottom);
        gotoBottomButton.setOnClickListener(this);
        initListeners();
        initSearchListeners();
        addView(inflateView);
    }

    /**
     * Returns the live RecyclerView rather than a copy or wrapper.
     */
    public RecyclerView getMVoiceTextRv() {
        return subtitleList;
    }

    /**
     * Returns the list the adapter holds, not a copy. Changes made through it reach the screen
     * only after an adapter notification such as refreshList.
     */
    public ArrayList<VoiceTextBean> getDatas() {
        return datas;
    }

    /**
     * Only 0 counts as landscape; any other value is portrait. An open attendee dialog is
     * dismissed and shown again against the activity content view, so it takes the new
     * orientation.
     */
    public void updateOrientation(int orientation) {
        //0 为横屏
        screenHorizontal = orientation == 0;
        if (participantDialog != null && participantDialog.isShowing()) {
            participantDialog.dismiss();
            ViewGroup viewContent = getRootView().findViewById(android.R.id.content);
            participantDialog.showDialogOriented(true, screenHorizontal, viewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 设置转写空消息提示文案
     */
    public void setTextModelEmptytMsg(String emptyMsg) {
        // Shows the placeholder with the given text in place of the no-message area. The list is
        // hidden only when it has no entries, so existing subtitles stay visible under a new hint.
        hintView.setVisibility(VISIBLE);
        noMsgLayout.setVisibility(GONE);
        if (datas.size() == 0) {
            subtitleList.setVisibility(GONE);
        }
        hintView.setEmptyMessage(emptyMsg);
        hintView.setBackgroundColor(Color.parseColor("#1D1D1D"));
    }

    /**
     * Called at the start of every applyMscResponse, so the placeholder disappears as soon as any
     * recognition result arrives.
     */
    public void hideHint() {
        hintView.setVisibility(GONE);
        hintView.showContent();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.imltm_rl_back) {
            if (listener != null) {
                listener.onBackClick(v);
            }
        } else if (vId == R.id.imltm_iv_showmore) {
            if (listener != null) {
                listener.onShowMoreClick(v);
            }
        } else if (vId == R.id.imltm_iv_up) {
            moveMatch(true);
        } else if (vId == R.id.imltm_iv_down) {
            moveMatch(false);
        } else if (vId == R.id.imltm_iv_clean) {
            // Clearing the search pauses following and schedules its return in 5000 ms. It then
            // empties the field, which runs the empty-text branch of the text watcher and resets
            // the matches and counters.
            autoScroll = false;
            delayHandler.removeCallbacks(runnable);
            delayHandler.postDelayed(runnable, 5000);
            KeyboardUtils.hideKeyboard(v);
            searchEdit.clearFocus();
            searchEdit.setText("");
        } else if (vId == R.id.imltm_iv_gotobottom) {
            // Position datas.size() is one past the last index, the same target refreshList uses,
            // so the list settles at its very end.
            gotoBottomButton.setVisibility(GONE);
            subtitleList.smoothScrollToPosition(datas.size());
        } else if (vId == R.id.imltm_iv_showattendee) {
            showParticipantDialog();
        }
    }

    /**
     * Shows the jump-to-bottom button while following is paused and the end of the list is off
     * screen.
     */
    public void updateGotoBottomVisibility() {
        if (!autoScroll) {
            RecyclerView.LayoutManager llm = subtitleList.getLayoutManager();
            if (llm instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) llm;
                firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                // The button hides only when the last visible position exceeds the last index of
                // datas. With 10 entries, a last visible position of 10 hides it and 9 shows it.
                if ((datas.size() - 1) < lastVisiblePos) {
                    //如果最新内容处于可视区域，不显示跳转button
                    gotoBottomButton.setVisibility(GONE);
                } else {
                    //如果最新内容处于可视区域外，显示跳转button
                    gotoBottomButton.setVisibility(VISIBLE);
                }
            }
        } else {
            // While following, the button is hidden only when no search is active. With search
            // text or focus, it keeps its current state.
            if (TextUtils.isEmpty(searchEdit.getText()) && !searchEdit.hasFocus()) {
                //自动滚动且没有搜索时，不显示跳转button
                gotoBottomButton.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置搜索匹配跳转
     */
    @SuppressLint("NotifyDataSetChanged")
    private void highlightMatch(int currentCount) {
        // Repeating the current match is skipped, except for 0. Callers that rescan set
        // lastMatchIndex to -2 first, so highlightMatch(1) still runs after the numbers have been
        // rebuilt. Passing -1 clears the highlight.
        if ((currentCount == lastMatchIndex) && currentCount != 0) {
            return;
        }
        if (currentCount == -1) {
            adapter.setCurrentMatcherText(null);
        } else if (!TextUtils.isEmpty(searchEdit.getText())) {
            // Match numbers are unique across the list, so at most one match is found; the break
            // leaves only the inner loop and the outer scan goes on without further hits. Example:
            // with numbers 1 to 3 in entry 0 and 4 to 5 in entry 2, asking for 4 scrolls to the
            // position stored in entry 2's first match.
            for (int i = 0; i < datas.size(); i++) {
                List<AlreadyMatcherText> alreadyMatcherTexts = datas.get(i).getAlreadyMatcherTexts();
                for (int j = 0; j < alreadyMatcherTexts.size(); j++) {
                    if (alreadyMatcherTexts.get(j).getCount() == currentCount) {
                        adapter.setCurrentMatcherText(alreadyMatcherTexts.get(j));
                        subtitleList.smoothScrollToPosition(alreadyMatcherTexts.get(j).getPosition());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        // Any jump, including clearing with -1, stops following so that new subtitles do not pull
        // the list away from the highlighted match.
        autoScroll = false;
        updateGotoBottomVisibility();
        lastMatchIndex = currentCount;
    }

    /**
     * The dialog is built lazily with the same datas list and shown against parentView. Later taps
     * only reopen it when it is closed.
     */
    private void showParticipantDialog() {
        if (participantDialog == null) {
            participantDialog = new AttendeeListDialog(getContext(), datas);
            participantDialog.showDialog(screenHorizontal, parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            participantDialog.setOnParticipantDismissListener(new ParticipantListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onParticipantsChanged(List<ParticipantBean> participantBeans) {
                    // An empty participant list only deselects the button and leaves the current
                    // filter and matches as they are.
                    if (participantBeans.size() == 0) {
                        showAttendeeButton.setSelected(false);//无参会人
                        return;
                    } else if (participantBeans.size() == 1) {
                        showAttendeeButton.setSelected(true);
                    }
                    // With everyone chosen, the adapter drops its filter entirely; otherwise it
                    // receives the chosen keys, which may be empty. Match numbering then restarts
                    // at 1 and is rebuilt for the new set before the first match is highlighted.
                    boolean selectAll = collectSelectedSns(participantBeans);
                    showAttendeeButton.setSelected(selectedSns.size() != 0);
                    if (selectAll) {
                        adapter.clearSelectedSns();
                    } else {
                        adapter.setSelectedSns(selectedSns);
                    }
                    lastMatchIndex = -2;
                    currentMatchPos = 1;
                    findMatches();
                    highlightMatch(1);
                    adapter.notifyDataSetChanged();
                    updateGotoBottomVisibility();
                }
            });
        } else if (!participantDialog.isShowing()) {
            participantDialog.showDialog(screenHorizontal, parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 收集选中的sn
     * 判断是否选择了全部
     */
    private boolean collectSelectedSns(List<ParticipantBean> list) {
        // Fills selectedSns with the chosen keys and returns whether every entry is chosen. A
        // single entry always returns true, chosen or not. For longer lists the flag starts with
        // the first entry's choice and turns false at the first entry not chosen, never turning
        // back. So [chosen, chosen, chosen] gives true, [chosen, not, chosen] gives false and
        // [not, not] gives false.
        selectedSns.clear();
        boolean index = true;
        if (list.size() == 1) {
            showAttendeeButton.setSelected(list.get(0).isChoose());
            if (list.get(0).isChoose()) {
                selectedSns.add(list.get(0).getSn());
            }
            index = true;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChoose()) {
                    selectedSns.add(list.get(i).getSn());
                }
                if (i != 0 && (index != list.get(i).isChoose())) {
                    index = false;
                }
                if (index) {
                    index = list.get(i).isChoose();
                }
            }
        }
        return index;
    }

    /**
     * Wires the touch, focus and scroll handling that pauses and resumes following. Resetting the
     * static autoScroll to false here affects every other instance as well.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        autoScroll = false;
        subtitleList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list takes focus off the search field. The field's focus
                // listener then hides the keyboard and, when the field is empty, restores
                // following.
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                }
                // Touch-down pauses following and cancels any pending resume; touch-up schedules
                // the resume 5000 ms later. Returning false leaves the event to the RecyclerView,
                // so scrolling still works.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoScroll = false;
                        delayHandler.removeCallbacks(runnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        delayHandler.postDelayed(runnable, 5000);
                        break;
                }
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // The idle and dragging states recompute the button; the settling state skips it.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    updateGotoBottomVisibility();
                }
            }
        });
    }

    /**
     * Steps currentMatchPos within 1..matchCount and highlights it. Down at the last match stays
     * there: with 3 matches, 3 becomes 4, is clamped back to 3, and highlightMatch returns early
     * because 3 is already shown. Up at 1 stays at 1. Moving down from a position already above
     * matchCount resets it to 1 without a highlight.
     */
    private void moveMatch(boolean isUp) {
        if (!isUp) {
            if (currentMatchPos <= matchCount) {
                currentMatchPos = currentMatchPos + 1;
                if (currentMatchPos > matchCount) {
                    currentMatchPos = matchCount;
                }
                highlightMatch(currentMatchPos);
            } else {
                currentMatchPos = 1;
            }
        } else {
            if (currentMatchPos > 0) {
                if (currentMatchPos != 1) {
                    currentMatchPos = currentMatchPos - 1;
                }
                highlightMatch(currentMatchPos);
            } else {
                currentMatchPos = 1;
            }
        }
        updateArrowState();
        countText.setText(currentMatchPos + "/" + matchCount);
    }

    /**
     * 初始化父窗口
     */
    public void setParentView(View parentView) {
        // Must be set before the attendee dialog is first shown, since showDialog receives this
        // view as its anchor.
        this.parentView = parentView;
    }

    //监听搜索变化
    private void initSearchListeners() {
        // Each edit restarts numbering at 1 and sets lastMatchIndex to -2, so the first match is
        // highlighted even if it had the same number before.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                lastMatchIndex = -2;
                currentMatchPos = 1;

                if (s != null && s.length() > 0) {
                    Logger.e("subtitle", s.toString());
                    // Pattern.quote makes the keyword a literal. Lowercasing it here and the text
                    // in appendMatches makes the search case-insensitive; e.g. typing "A.b"
                    // matches "a.b" but not "axb". The adapter receives the same quoted string.
                    String searchContent = Pattern.quote(s.toString().toLowerCase());
                    adapter.setSearchKeyword(searchContent);
                    pattern = Pattern.compile(searchContent);
                    findMatches();
                    highlightMatch(1);
                    refreshList(true);
                    cleanButton.setVisibility(View.VISIBLE);
                } else {
                    // Empty text clears the adapter keyword and highlight and zeroes the total
                    // before refreshing, so setCountVisibe(false) takes its hide-everything
                    // branch.
                    adapter.setSearchKeyword("");
                    highlightMatch(-1);
                    matchCount = 0;
                    refreshList(true);
                    setCountVisibe(false);
                    cleanButton.setVisibility(View.GONE);
                }
            }
        });
        // On losing focus the keyboard is hidden. Following resumes at once only when the field is
        // empty.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("subtitle", hasFocus + "");
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(searchEdit);
                    if (TextUtils.isEmpty(searchEdit.getText())) {
                        autoScroll = true;
                    }
                }
            }
        });
        // The first filter rejects a whole insertion if any character in it is outside the allowed
        // set: Latin letters, digits, Chinese characters, underscore and the listed punctuation.
        // It does this by returning "" in place of the source, while null keeps the input. A
        // deletion passes a zero-length source, which fails the + pattern, but replacing nothing
        // with "" still removes the text. The second filter caps the field at 50 characters.
        searchEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_(),，：、（）—-]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(50)});
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only drops focus, which triggers the focus listener. Returning
                // false leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                }
                return false;
            }
        });
    }

    /**
     * Clearing the text goes through the text watcher, which resets the matches. The dialog
     * choices, button state and adapter filter are then cleared, so the next opening starts
     * unfiltered.
     */
    private void resetSearch() {
        searchEdit.setText("");
        if (participantDialog != null) {
            participantDialog.clear();
        }
        showAttendeeButton.setSelected(false);
        selectedSns.clear();
        adapter.clearSelectedSns();
    }

    /**
     * 寻找搜索匹配
     */
    public void findMatches() {
        // Does nothing while the search field is empty. Otherwise every entry's match list is
        // replaced, and matches are numbered from 1 in list order, originals before translations
        // within an entry. With selectedSns empty, all entries are searched; otherwise only
        // entries whose key is among them. Example: two hits in entry 0's original and one in its
        // translation get 1, 2 and 3, and the next hit in entry 1 gets 4.
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            int count = 0;
            for (int i = 0; i < datas.size(); i++) {
                List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
                datas.get(i).setAlreadyMatcherTexts(alreadyMatcherTexts);
                if (selectedSns.size() == 0) {
                    if (!TextUtils.isEmpty(datas.get(i).getOris())) {
                        count = appendMatches(true, i, datas.get(i).getOris(), count);
                    }
                    if (!TextUtils.isEmpty(datas.get(i).getTrans())) {
                        count = appendMatches(false, i, datas.get(i).getTrans(), count);
                    }
                } else {
                    for (int j = 0; j < selectedSns.size(); j++) {
                        if (datas.get(i).getSn().equals(selectedSns.get(j))) {
                            if (!TextUtils.isEmpty(datas.get(i).getOris())) {
                                String oris = datas.get(i).getOris();
                                count = appendMatches(true, i, oris, count);
                            }
                            if (!TextUtils.isEmpty(datas.get(i).getTrans())) {
                                String trans = datas.get(i).getTrans();
                                count = appendMatches(false, i, trans, count);
                            }
                        }
                    }
                }
            }
            matchCount = count;
            // A zero total goes to setCountVisibe(false). Since the field has text here, that
            // shows "0/0" with both arrows disabled.
            if (matchCount != 0) {
                setCountVisibe(true);
                updateArrowState();
                countText.setText(currentMatchPos + "/" + matchCount);
            } else {
                setCountVisibe(false);
            }
        }
    }

    /***
     * 追加匹配
     */
    private int appendMatches(boolean isOriginal, int i, String oris, int count) {

        // Pattern and text are both lowercase, so offsets are taken from the lowercased text. Each
        // hit increments the running count passed in, and the new total is returned for the next
        // call. findMatches empties the entry's list first, so the first call for an entry
        // replaces the list and a second call, for the translation, appends to it. Example:
        // keyword "ab" in "Ab xab" with count 2 yields hits at 0–2 and 4–6, numbered 3 and 4, and
        // returns 4.
        String name = oris.toLowerCase();
        Matcher matcher = pattern.matcher(name);
        List<AlreadyMatcherText> alreadyMatcherTexts = new ArrayList<>();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            count++;
            AlreadyMatcherText alreadyMatcherText = new AlreadyMatcherText(i, start, end, isOriginal, count);
            alreadyMatcherTexts.add(alreadyMatcherText);
        }
        if (datas.get(i).getAlreadyMatcherTexts().size() == 0) {
            datas.get(i).setAlreadyMatcherTexts(alreadyMatcherTexts);
        } else {
            datas.get(i).getAlreadyMatcherTexts().addAll(alreadyMatcherTexts);
        }
        return count;
    }

    /**
     * 根据搜索状态调整并更新上下箭头的状态
     */
    private void updateArrowState() {
        // Down is disabled at the last match and up at the first; with a single match, both are
        // disabled.
        if (currentMatchPos == matchCount) {
            downButton.setSelected(false);
            downButton.setClickable(false);
        } else {
            downButton.setSelected(true);
            downButton.setClickable(true);
        }
        if (currentMatchPos == 1) {
            upButton.setSelected(false);
            upButton.setClickable(false);
        } else {
            upButton.setSelected(true);
            upButton.setClickable(true);
        }
    }

    /**
     * 滚动列表
     */
    public void refreshList(boolean searchStatusChanged) {
        // Nothing is notified while the list is empty. When following is on and no search is
        // active, the list jumps without animation to position datas.size(), one past the last
        // index, at offset 0.
        if (datas.size() == 0) {
            return;
        }
        notifyList(searchStatusChanged);
        if (autoScroll) {
            //没有正在搜索/没有动画，自动滑动到底部
            if (TextUtils.isEmpty(searchEdit.getText()) && !searchEdit.hasFocus()) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) subtitleList.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(datas.size(), 0);
            }
        }
    }

    /**
     * 通知列表刷新
     */
    @SuppressLint("NotifyDataSetChanged")
    private void notifyList(boolean notifyAll) {
        //通知adapter数据更新
        if (notifyAll) {
            // Callers pass true after search changes, on opening and after a new entry.
            // applyMscResponse passes false, and then only entries not yet ended are redrawn,
            // because ended entries are no longer the ones applyMscResponse writes to.
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < datas.size(); i++) {
                if (!datas.get(i).isEnd) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Hiding depends on the search text. With no text, the counters and arrows disappear; with
     * text but no matches, they stay visible with both arrows disabled and "0/0".
     */
    public void setCountVisibe(boolean show) {
        if (show) {
            upButton.setVisibility(VISIBLE);
            downButton.setVisibility(VISIBLE);
            dividerLine.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
        } else {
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

    /**
     * Slides the whole view over 400 ms by animating translationY between offsetTop and 0. Showing
     * runs from offsetTop to 0, turns following on, refreshes, jumps to the end and picks the
     * empty-state content. Hiding runs from 0 to offsetTop and resets search and filter. The view
     * is set visible in both cases, so after hiding it is still visible but shifted by offsetTop.
     */
    public void animateTextMode(boolean show, int offsetTop, boolean isAudioTranscription, boolean hasListener, boolean isListener, String fromName) {
        Logger.e("subtitlesubtitle", "isTextModel:" + show);
        if (searchEdit.hasFocus()) {
            setFocusableInTouchMode(true);
            searchEdit.clearFocus();
        }
        setVisibility(VISIBLE);
        ValueAnimator valueAnimator;
        if (show) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(400);
            autoScroll = true;
            refreshList(true);
            gotoBottomButton.setVisibility(GONE);
            // Outside audio transcription, the placeholder text depends on the flags: the host
            // message when isListener is set, the caller-supplied fromName otherwise, or the
            // general no-transfer message when hasListener is false. In audio transcription, the
            // no-message area replaces the list only while there are no entries.
            if (!isAudioTranscription) {
                if (hasListener) {
                    if (isListener) {
                        setTextModelEmptytMsg(getContext().getString(R.string.msg_no_transfer_host));
                    } else {
                        setTextModelEmptytMsg(fromName);
                    }
                } else {
                    setTextModelEmptytMsg(getContext().getString(R.string.msg_no_transfer));
                }
            } else {
                if (datas.size() == 0) {
                    noMsgLayout.setVisibility(VISIBLE);
                    subtitleList.setVisibility(GONE);
                } else {
                    noMsgLayout.setVisibility(GONE);
                    subtitleList.setVisibility(VISIBLE);
                }

            }
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(400);
            resetSearch();
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                setTranslationY(offsetTop * currentValue);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Merges one recognition result into the speaker's open entry. Results with empty content or
     * name, or a zero user id, are dropped. A new entry is opened when the key has none yet, or
     * when the segment number is 1 and the open entry already holds final text.
     */
    public void applyMscResponse(HearMscResponseBean mscData, boolean isMain, boolean findMatchAndRefresh) {
        hideHint();
        long zoomUserId = mscData.zoomUserId;
        String text = mscData.content;
        String translate = mscData.tranText;
        String name = mscData.fromNam;
        String sn = mscData.sn;
        String did = mscData.aid;
        String langId = mscData.lang;
        int num = mscData.nextSegment;
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(name) || zoomUserId == 0) {
            return;
        }
        if (itemMap.get(sn) == null || (num == 1 && !TextUtils.isEmpty(itemMap.get(sn).content))) {
            long timestamp = mscData.getTimestamp();
            startSpeakerEntry(timestamp, mscData.zoomUserId, sn, did, name, langId, findMatchAndRefresh);
        }
        // itemBean holds the final text of the open entry, and only main results extend it.
        // Leading symbols are trimmed when the text starts from empty.
        ItemBean itemBean = itemMap.get(sn);
        String oris = itemBean.getContent();
        String trans = itemBean.getTranslateText();
        if (isMain) {
            if (oris.length() > 0) {
                oris = oris + text;
            } else {
                oris = StringUtils3.trimLeadingSymbols(text);
            }
            if (trans.length() > 0) {
                trans = trans + translate;
            } else {
                trans = StringUtils3.trimLeadingSymbols(translate);
            }
            itemBean.translateText = trans;
            itemBean.content = oris;
        }
        // Non-main results are shown as the final text plus the current chunk without being
        // stored, so each one replaces the one before. Example: with final "Hello", non-main "wor"
        // shows "Hellowor", non-main "world" then shows "Helloworld", and a main "world" makes
        // "Helloworld" final. The shown translation changes only when the chunk carries one.
        VoiceTextBean bean = voiceTextMap.get(sn);
        if (bean != null) {
            bean.setNowSystemTime(System.currentTimeMillis());
            if (isMain) {
                bean.setOris(oris);
                bean.setTrans(trans);
            } else {
                String content = itemBean.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = StringUtils3.trimLeadingSymbols(text);
                    bean.setOris(content);
                } else {
                    content = content + text;
                    bean.setOris(content);
                }
                if (!TextUtils.isEmpty(translate)) {
                    String translateText = itemBean.getTranslateText();
                    if (TextUtils.isEmpty(translateText)) {
                        translate = StringUtils3.trimLeadingSymbols(translate);
                        bean.setTrans(translate);
                    } else {
                        translate = translateText + translate;
                        bean.setTrans(translate);
                    }
                }
            }
        }
        // Passing false lets a caller apply several results and refresh once. The refresh here
        // redraws only entries not yet ended.
        if (findMatchAndRefresh) {
            findMatches();
            refreshList(false);
            updateGotoBottomVisibility();
        }
    }

    /**
     * 为某人新增一条字幕数据源，并结束其上一条字幕
     */
    public void startSpeakerEntry(long bgTime, long zoomUserId, String sn, String did, String name, String langaueId, boolean findMatches) {
        // Keyed by sn: itemMap holds the final text of each speaker's open entry and voiceTextMap
        // its displayed entry. An open entry with no displayed original text is reused instead of
        // creating another, so repeated starts without speech add no empty rows. Otherwise the
        // open entry is set to its final text with closing punctuation, which drops any
        // unconfirmed chunk, and is marked ended.
        if (subtitleList.getVisibility() == GONE) {
            subtitleList.setVisibility(VISIBLE);
            noMsgLayout.setVisibility(GONE);
        }
        VoiceTextBean bean = voiceTextMap.get(sn);
        if (bean != null) {
            String oris = bean.getOris();
            if (TextUtils.isEmpty(oris)) {
                if (findMatches) {
                    findMatches();
                    refreshList(false);
                }
                return;
            }
            bean.setOris(appendPunctuation(itemMap.get(sn).content));
            bean.setTrans(appendPunctuation(itemMap.get(sn).translateText));
            bean.setEnd(true);
        }
        ItemBean itemBean = new ItemBean();
        itemBean.setContent("");
        itemBean.setTranslateText("");
        itemBean.setTextCount(0);

        // Set to datas.size() + 1, so with 4 entries already present the value is 5 while the new
        // entry lands at index 4.
        itemBean.position = datas.size() + 1;
        itemMap.put(sn, itemBean);
        VoiceTextBean itemData = new VoiceTextBean();
        itemData.setName(name);
        itemData.setId(sn);
        itemData.setOris("");
        itemData.setTrans("");
        itemData.setSn(sn);
        itemData.setZoomUserId(zoomUserId);
        itemData.aid = did;
        itemData.did = did;
        itemData.langauge = langaueId;
        itemData.setFirstSpeakTime(bgTime);
        // When the key already had entries, all earlier entries with that key take the latest user
        // id, so one speaker's rows carry one id.
        if (voiceTextMap.get(sn) != null) {
            for (int i = datas.size() - 1; i >= 0; i--) {
                if (sn.equals(datas.get(i).getSn())) {
                    datas.get(i).setZoomUserId(zoomUserId);
                }
            }
        }
        // The new entry becomes the key's open entry before being appended. A full refresh
        // follows, since a row was added.
        voiceTextMap.put(sn, itemData);
        datas.add(voiceTextMap.get(sn));
        if (findMatches) {
            findMatches();
            refreshList(true);
        }
    }

    /**
     * Closes a finished sentence. Text already ending in a Chinese or ASCII full stop, question
     * mark or exclamation mark is returned as is. A last character that StringUtils3.isChineseChar
     * accepts gets "。", and anything else gets "."; e.g. "hi" becomes "hi." and "ok?" is
     * unchanged. Empty input is returned unchanged.
     */
    private String appendPunctuation(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        //已有句号或问号，感叹号
        if (input.endsWith("。") || input.endsWith("？") || input.endsWith("！") || input.endsWith(".") || input.endsWith("?") || input.endsWith("!")) {
            return input;
        }
        if (StringUtils3.isChineseChar(input.charAt(input.length() - 1))) {
            //最后一个是中文字符，则添加一个中文句号
            return input + "。";
        }
        //其他情况添加一个英文句号
        return input + ".";
    }

    /**
     * Sets the flag without repositioning an open dialog, unlike updateOrientation.
     */
    public void setScreenHorizontal(boolean screenHorizontal) {
        this.screenHorizontal = screenHorizontal;
    }

    /**
     * Passing null stops forwarding, since onClick checks for a listener before each call.
     */
    public void setISVListener(SubtitleViewListener listener) {
        this.listener = listener;
    }

    /**
     * Adds no handling of its own; it exists only to post and remove the auto-scroll resume.
     */
    private static class DelayHandler extends Handler {

    }
}
