/*
 * Shows live meeting subtitles for at most two speakers at a time, together with a placeholder
 * message, an animated settings bar and trial-end tips, all in one inflated layout.
 * showMemberSubtitle is the entry point: it caches each speaker in memberEntities, puts up to two
 * PersonalSubtitleView rows into subtitleContainer, and gives each speaker a 5 s expiry on a
 * java.util.Timer. Those timer tasks hand view changes back to the main-looper handler. A speaker
 * who arrives while two rows are shown waits for checkSubtitleUpdate, which runs 3 s later and
 * swaps out the oldest row. Five seconds after the last result, clearCache empties memberEntities,
 * showingUsers and timerTasks, and updateEmptyState then shows the placeholder or hides the view.
 */
package com.elsavia.meetingsdk.widget;

import g5.AccountInfo;

import org.greenrobot.eventbus.EventBus;

import c7.ScreenUtils;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.common.entity.GotoBuyEvent;
import com.elsavia.common.entity.HearMscResponseEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.MemberEntity;

import config.SpKeys;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;


import utils.SingleClickListener;
import r5.Logger;
import util.PrefsStore;
public class BottomSubtitleView extends LinearLayout {

    public static final String TAG = "BottomSubtitleView";

    public ConstraintLayout bottomSubtitle;

    public LinearLayout layoutBottomTips;

    public TextView tvTrialTipsContent;

    public TextView tvGotoBuy;

    /**
     * 字幕容器
     */
    public LinearLayout subtitleContainer;

    public View viewTopPadding;

    public TextView tvSubtitleMessage;

    public LinearLayout layoutSubtitleSetting;
    public RelativeLayout btnSubtitleSetting;
    public RelativeLayout btnSubtitleClose;

    public Context context;

    /**
     * Keyed by speaker key and holds queued speakers as well as shown ones; LinkedHashMap keeps
     * first-arrival order, so checkSubtitleUpdate meets the longest-cached speakers first.
     */
    public Map<String, MemberEntity> memberEntities;

    /**
     * Keys of the rows now in subtitleContainer, in the same top-to-bottom order; it never holds
     * more than two, and index 0 is the oldest row, which rotation removes first.
     */
    public ArrayList<String> showingUsers = new ArrayList<>();
    /**
     * True from scheduleCheckUpdate until the check runs, so a stream of results from a waiting
     * third speaker does not keep pushing the 3 s check back.
     */
    public boolean updatePending = false;

    /**
     * At most one pending 5 s expiry per key; entries are removed both on the main thread and, by
     * the task itself, on the Timer thread.
     */
    public Map<String, TimerTask> timerTasks;

    /**
     * Set to null by cancelHideTimer and clearCache; showMemberSubtitle creates a new one when
     * needed, since a cancelled Timer accepts no new tasks.
     */
    public Timer timer;

    public static final int MSG_REMOVE_SUBTITLE = 1001;
    public static final int MSG_CHECK_UPDATE = 1002;

    public SubtitleListener listener;

    public ValueAnimator animator;

    /**
     * While true, an empty container does not call updateEmptyState, so the trial tips are not
     * replaced by the placeholder or hidden with the whole view.
     */
    public boolean trialTipsShown = false; // 直接是否需要展示免费试用结束或额度不足的提示。

    /**
     * Posted by resetHideTimer, so it fires only after 5 s with no new subtitle result.
     */
    public Runnable clearCacheRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * Bound to the main looper, so expirations raised on the Timer thread change views on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_REMOVE_SUBTITLE:
                    String userKey = (String) msg.obj;
                    // The lookup can return null when clearCache emptied the map after the message
                    // was queued; the message is then ignored.
                    MemberEntity memberEntity = memberEntities.get(userKey);
                    if (memberEntity != null && memberEntity.getCustomSubtitleView() != null) {
                        Logger.d(TAG, "remove " + memberEntity.getUserName());
                        subtitleContainer.removeView(memberEntity.getCustomSubtitleView());
                        memberEntity.getCustomSubtitleView().setShowing(false);
                        memberEntity.setCustomSubtitleView(null);
                        showingUsers.remove(userKey);
                        memberEntities.remove(userKey);
                        // Relayout so the remaining row switches to single height, or the empty
                        // state takes over when no row is left.
                        updateSubtitleLayout();
                    }
                    break;

                case MSG_CHECK_UPDATE:
                    checkSubtitleUpdate();
                    break;
            }
        }
    };

    /**
     * -1 means not yet measured; animateHide fills it with 36 dp on its first call.
     */
    public float maxHeight = -1;

    public interface SubtitleListener {

        void onSettingClick();

        void onCloseClick();

        void onContainerClick(boolean hideSetting);

        void onHideAnimationStart(boolean isHide);

        void onHideAnimationEnd(boolean isHide);
    }

    public BottomSubtitleView(Context context) {
        this(context, null);
    }

    public BottomSubtitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        memberEntities = new LinkedHashMap<>();
        timerTasks = new HashMap<>();
        timer = new Timer();
        initView();
    }


    /**
     * Returning false leaves touches with the child buttons; taps they do not consume reach this
     * view's own click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Each call moves the 5 s idle deadline back, so clearCache runs only 5 s after the most
     * recent result.
     */
    public void resetHideTimer() {
        removeCallbacks(clearCacheRunnable);
        postDelayed(clearCacheRunnable, 5_000);
    }

    /**
     * Stops both the idle clear and every per-speaker expiry; the next showMemberSubtitle builds a
     * fresh Timer.
     */
    public void cancelHideTimer() {
        removeCallbacks(clearCacheRunnable);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.ifly_custom_subtitle_layout_new, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // hideSetting is true whenever the bar is GONE or INVISIBLE, which includes
                    // the time animateHide is running.
                    boolean hideSetting = layoutSubtitleSetting.getVisibility() != VISIBLE;
                    listener.onContainerClick(hideSetting);
                }
            }
        });
        subtitleContainer = findViewById(R.id.layout_custom_subtitle);
        // The whole view stays hidden until a subtitle, message or trial tip makes it visible.
        setVisibility(GONE);
        layoutSubtitleSetting = findViewById(R.id.layout_subtitle_setting);
        viewTopPadding = findViewById(R.id.view_top_padding);
        btnSubtitleSetting = findViewById(R.id.btn_subtitle_setting);
        btnSubtitleSetting.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onSettingClick();
                }
            }
        });
        btnSubtitleClose = findViewById(R.id.btn_subtitle_close);
        btnSubtitleClose.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });

        tvSubtitleMessage = findViewById(R.id.tv_subtitle_message);
        bottomSubtitle = findViewById(R.id.bottom_subtitle);
        layoutBottomTips = findViewById(R.id.bottom_subtitle_tips);
        tvGotoBuy = findViewById(R.id.tv_goto_bug);
        tvTrialTipsContent = findViewById(R.id.tv_trial_tips_content);
        tvGotoBuy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventBus.getDefault().post(new GotoBuyEvent());
            }
        });
    }

    /**
     * Swaps the subtitle rows for a text line and cancels the idle clear, so the message is not
     * taken down 5 s later.
     */
    public void setEmptyMessage(String message) {
        removeCallbacks(clearCacheRunnable);
        subtitleContainer.setVisibility(View.GONE);

        tvSubtitleMessage.setVisibility(View.VISIBLE);
        tvSubtitleMessage.setText(message);
        setVisibility(View.VISIBLE);
        Logger.i(TAG, AccountInfo.accountType + "--" + RoleUtils.hasRoleFlag(MeetingConfig.role));
    }

    public void setGotoBuyVisible(boolean visible) {
        tvGotoBuy.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateMessageHeight() {
        // Same heights as a single row in updateSubtitleLayout: 66 dp for subtitleMode 2, 52 dp
        // for any other mode.
        int subtitleMsgHeight = MeetingConfig.subtitleMode == 2
                ? ScreenUtils.dp2px(context, 66)
                : ScreenUtils.dp2px(context, 52);
        ViewGroup.LayoutParams layoutParams = tvSubtitleMessage.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = subtitleMsgHeight;
        tvSubtitleMessage.setLayoutParams(layoutParams);
    }

    public void setListener(SubtitleListener listener) {
        this.listener = listener;
    }

    public void setScreenHorizontal(boolean isHorizontal) {
        // Landscape gets 60 dp of side padding and portrait 8 dp, on both sides of the rows.
        int padding = 0;
        if (isHorizontal) {
            padding = ScreenUtils.dp2px(context, 60);
        } else {
            padding = ScreenUtils.dp2px(context, 8);
        }
        subtitleContainer.setPadding(padding, 0, padding, 0);
    }

    public void setSubtitleSettingViewVisible(boolean visible) {
        btnSubtitleSetting.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Showing the bar also brings back the setting button when subtitles are on; hiding it leaves
     * the button as it is.
     */
    public void setSubtitleSettingVisible(boolean visible) {
        animateHide(!visible);
        if (visible && MeetingConfig.subtitleOn) {
            setSubtitleSettingViewVisible(true);
        }
    }

    public boolean isSettingVisible() {
        return layoutSubtitleSetting.getVisibility() == VISIBLE;
    }

    /**
     * Top row gets no margin and the second 8 dp; each row is told whether it stands alone. The
     * container and the message text get the same height, so switching between them does not
     * resize the view. For example, in subtitleMode 2 one row gives 66 dp and two rows 96 dp,
     * while other modes use 52 dp either way.
     */
    public final void updateSubtitleLayout() {
        if (subtitleContainer.getChildCount() > 0) {
            boolean isSingle = false;
            if (subtitleContainer.getChildAt(0) != null) {
                // The casts rely on every child being a PersonalSubtitleView added by this class,
                // inside a LinearLayout container.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleContainer.getChildAt(0).getLayoutParams();
                params.topMargin = 0;
                subtitleContainer.getChildAt(0).setLayoutParams(params);
            }
            if (subtitleContainer.getChildCount() > 1 && subtitleContainer.getChildAt(1) != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleContainer.getChildAt(1).getLayoutParams();
                params.topMargin = ScreenUtils.dp2px(context, 8);
                subtitleContainer.getChildAt(1).setLayoutParams(params);
                ((PersonalSubtitleView) subtitleContainer.getChildAt(1)).setSingle(false);
                if (subtitleContainer.getChildAt(0) != null) {
                    ((PersonalSubtitleView) subtitleContainer.getChildAt(0)).setSingle(false);
                }
            } else {
                if (subtitleContainer.getChildAt(0) != null) {
                    ((PersonalSubtitleView) subtitleContainer.getChildAt(0)).setSingle(true);
                }
                isSingle = true;
            }

            int subtitleMsgHeight = 0;
            if (isSingle) {
                if (MeetingConfig.subtitleMode == 2) {
                    subtitleMsgHeight = ScreenUtils.dp2px(context, 66);
                } else {
                    subtitleMsgHeight = ScreenUtils.dp2px(context, 52);
                }
            } else {
                if (MeetingConfig.subtitleMode == 2) {
                    subtitleMsgHeight = ScreenUtils.dp2px(context, 96);
                } else {
                    subtitleMsgHeight = ScreenUtils.dp2px(context, 52);
                }
            }
            ViewGroup.LayoutParams layoutParams = subtitleContainer.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = subtitleMsgHeight;
            subtitleContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams msgLayoutParams = tvSubtitleMessage.getLayoutParams();
            msgLayoutParams.width = LayoutParams.MATCH_PARENT;
            msgLayoutParams.height = subtitleMsgHeight;
            tvSubtitleMessage.setLayoutParams(msgLayoutParams);
        } else {
            // With no rows left, the empty state decides between the placeholder and hiding the
            // view, unless trial tips are shown.
            if (!trialTipsShown) {
                updateEmptyState();
            }
            Logger.i(TAG, "updateSubtitleLayout GONE");
        }
    }

    public void showMemberSubtitle(String key, HearMscResponseEntity entity, boolean isMeResult, MemberEntity userInfoEntity) {
        // With subtitles off, results are dropped without touching the cache or timers.
        if (!MeetingConfig.subtitleOn) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        resetHideTimer();
        // Only a speaker's first result stores userInfoEntity; later calls keep the stored entity
        // and its row view, but still read the resource id from the passed entity.
        if (memberEntities.get(key) == null) {
            memberEntities.put(key, userInfoEntity);
            if (memberEntities.get(key).getCustomSubtitleView() == null) {
                memberEntities.get(key).setCustomSubtitleView(new PersonalSubtitleView(context));
            }
        }

        // A third speaker is not shown at once: a rotation check is queued for 3 s later, and
        // updatePending stops later results from restarting that delay.
        if (showingUsers.size() == 2 && !showingUsers.contains(key) && memberEntities.size() > 2) {
            if (!updatePending) {
                scheduleCheckUpdate();
            }
        }

        PersonalSubtitleView personalSubtitleView = memberEntities.get(key).getCustomSubtitleView();
        // New rows are appended at the bottom, which keeps showingUsers in step with the container
        // order.
        if (showingUsers.size() < 2 && !showingUsers.contains(key)) {
            // 最多显示两个成员的字幕数据
            subtitleContainer.addView(personalSubtitleView);
            personalSubtitleView.setShowing(true);
            showingUsers.add(key);
            updateSubtitleLayout();
        }

        // The two branches update the row through different calls; the text of a queued speaker is
        // updated too, so the row already holds the latest text when it is rotated in.
        if (isMeResult) {
            personalSubtitleView.setOriginInfo(entity.fromNam, userInfoEntity.getResId(), entity.lang, entity.content);
            personalSubtitleView.replaceTranslateText(entity.tranText, entity.tranLang, entity.nextSegment);
            Logger.d(TAG, "完成句:nextSegment" + entity.nextSegment + ":" + entity.tranText);
        } else {
            personalSubtitleView.setLabelAndBg(entity.fromNam, userInfoEntity.getResId(), entity.lang, entity.content);
            personalSubtitleView.setDstTempInfo(entity.tranText, entity.tranLang, entity.nextSegment);
            Logger.d(TAG, "中间句:nextSegment" + entity.nextSegment + ":" + entity.tranText);
        }

        // Cancel and replace the pending expiry, so a speaker expires 5 s after their latest
        // result, not their first.
        if (timerTasks.get(key) != null) {
            // 重置TimerTask开始时间
            Logger.d(TAG, "cancel TimerTask " + key);
            timerTasks.get(key).cancel();
            timerTasks.remove(key);
        }
        if (timerTasks.get(key) == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. A visible row is handed to the handler for
                    // removal, while a queued speaker is dropped from memberEntities on the
                    // main thread.
                    timerTasks.remove(key);
                    Logger.d(TAG, "run TimerTask " + key);
                    Logger.d(TAG, "remove " + key);
                    // A shown row goes through MSG_REMOVE_SUBTITLE; a queued speaker is dropped
                    // from memberEntities on the main thread so rotation will not bring it in.
                    if (showingUsers.contains(key)) {
                        // 正在显示
                        Message message = new Message();
                        message.what = MSG_REMOVE_SUBTITLE;
                        message.obj = key;
                        handler.sendMessage(message);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MemberEntity memberEntity = memberEntities.remove(key);
                                if (memberEntity != null) {
                                    memberEntity.setCustomSubtitleView(null);
                                }
                            }
                        });
                    }
                }
            };
            // The timer is null after clearCache or cancelHideTimer.
            if (timer == null) {
                timer = new Timer();
            }
            Logger.d(TAG, "schedule TimerTask " + key);
            timer.schedule(timerTask, 5000);
            timerTasks.put(key, timerTask);
        }
    }

    /**
     * Runs on the main thread from clearCacheRunnable. It sets the empty state first, then cancels
     * the timer so no pending expiry fires on the emptied maps, and finally drops every row and
     * cached speaker.
     */
    public final void clearCache() {
        synchronized (this) {
            if (!trialTipsShown) {
                updateEmptyState();
            }
            Logger.i(TAG, "clearCache GONE");
            timer.cancel();
            timer = null;
            showingUsers.clear();
            timerTasks.clear();
            memberEntities.clear();
            subtitleContainer.removeAllViews();
        }
    }

    /**
     * Brings the subtitle rows back in place of the placeholder, keeping the text while trial tips
     * are shown; closeBottomTips also hides the whole view.
     */
    public void closeEmptyTips(boolean closeBottomTips) {
        if (!trialTipsShown) {
            tvSubtitleMessage.setVisibility(View.GONE);
        }
        subtitleContainer.setVisibility(View.VISIBLE);
        if (closeBottomTips) {
            setVisibility(View.GONE);
            Logger.i(TAG, "closeEmptyTips GONE");
        }
    }

    public void switchTwoLanguage() {
        // Mode is 0 when no translation language is stored, otherwise 2 when the two-language
        // preference is true (its default) and 1 when it is false. For example, with a translation
        // language set and the preference unset, the mode is 2 and a single row is 66 dp.
        boolean isShowMultiLanguage = PrefsStore.getBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, true);
        Logger.i(TAG, "SwitchTwoLanguageEvent " + isShowMultiLanguage);
        if (TextUtils.isEmpty(PrefsStore.getString(SpKeys.KEY_TRANSLATE_LANGUAGE, ""))) {
            MeetingConfig.subtitleMode = 0;
        } else {
            if (isShowMultiLanguage) {
                MeetingConfig.subtitleMode = 2;
            } else {
                MeetingConfig.subtitleMode = 1;
            }
        }
        // Every cached speaker's row is resized, queued ones included, before the relayout applies
        // the new heights.
        for (String key : memberEntities.keySet()) {
            MemberEntity memberEntity = memberEntities.get(key);
            if (memberEntity != null && memberEntity.getCustomSubtitleView() != null) {
                memberEntity.getCustomSubtitleView().singleSize();
            }
        }
        updateSubtitleLayout();
    }

    public final void scheduleCheckUpdate() {
        updatePending = true;
        // Clearing earlier MSG_CHECK_UPDATE messages leaves at most one check pending.
        handler.removeMessages(MSG_CHECK_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 3000);
    }

    /**
     * Rotates the display when more than two speakers are cached, removing at most one row per
     * pass (canRemove). Trace: cache A,B,C with A and B shown. A is showingUsers.get(0), so its
     * row is removed and A leaves the cache. B is already shown. C is added, giving B and C, the
     * loop stops, and another check is queued so rotation goes on every 3 s.
     */
    public final void checkSubtitleUpdate() {
        updatePending = false;
        Logger.d(TAG, "checkSubtitleUpdate " + memberEntities.size());
        if (!memberEntities.isEmpty() && memberEntities.size() > 2) {
            boolean isContinue = true;
            boolean canRemove = true;
            for (Iterator<String> iterator = memberEntities.keySet().iterator(); iterator.hasNext() && isContinue; ) {
                final String key = iterator.next();
                Logger.d(TAG, "checkSubtitleUpdate " + key + "--" + showingUsers.size() + "--" + (showingUsers.size() > 0 && showingUsers.contains(key)));
                // Nothing is shown, so there is nothing to rotate.
                if (showingUsers.size() == 0) {
                    isContinue = false;
                    continue;
                }
                if (canRemove && showingUsers.size() >= 2 && key.equals(showingUsers.get(0))) {
                    // 列表中第一个
                    MemberEntity entity = memberEntities.get(key);
                    if (entity != null && entity.getCustomSubtitleView() != null) {
                        Logger.d(TAG, "checkSubtitleUpdate remove " + entity.getUserName());
                        subtitleContainer.removeView(entity.getCustomSubtitleView());
                        entity.getCustomSubtitleView().setShowing(false);
                        showingUsers.remove(key);
                        // Removing through the iterator keeps the ongoing walk over the
                        // LinkedHashMap valid.
                        iterator.remove();
                        canRemove = false;
                    }
                } else if (showingUsers.size() > 0 && !showingUsers.contains(key) && showingUsers.size() < 2) {
                    MemberEntity entity = memberEntities.get(key);
                    if (entity != null && entity.getCustomSubtitleView() != null) {
                        Logger.d(TAG, "checkSubtitleUpdate add " + entity.getUserName());
                        subtitleContainer.addView(entity.getCustomSubtitleView());
                        entity.getCustomSubtitleView().setShowing(true);
                        showingUsers.add(key);
                        if (showingUsers.size() == 2) {
                            isContinue = false;
                        }
                        // Each successful add queues another check, so rotation repeats while the
                        // cache holds more than two speakers.
                        scheduleCheckUpdate();
                    }
                }
            }
            updateSubtitleLayout();
        }

    }

    public String getMessage() {
        return tvSubtitleMessage.getText().toString();
    }

    public boolean isTrialTipsVisible() {
        return layoutBottomTips.getVisibility() == VISIBLE;
    }

    public boolean isBackgroundTransparent() {
        // Needs a background on the container; a fully transparent one reads as alpha 0.
        return subtitleContainer.getBackground().getAlpha() == 0;
    }

    public void setTranslationVisible(boolean visible) {
        Logger.i(TAG, "setTranslationVisible " + visible);
    }

    /**
     * Animates the bar height between 0 and maxHeight over 400 ms, running 1 to 0 to hide and 0 to
     * 1 to show. A call made while the previous animation runs is dropped rather than queued.
     */
    public void animateHide(final boolean isHide) {
        if (maxHeight == -1) {
            maxHeight = ScreenUtils.dp2px(getContext(), 36);
        }
        if (animator != null && animator.isRunning()) {
            Logger.w(TAG, "animHide: 正在运行不执行这个动画");
            return;
        }
        // Invisible during the animation, so isSettingVisible reads false until onAnimationEnd
        // sets GONE or VISIBLE.
        layoutSubtitleSetting.setVisibility(INVISIBLE);
        if (isHide) {
            animator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        } else {
            animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d(TAG, "onAnimationStart isHide : " + isHide);
                if (listener != null) {
                    listener.onHideAnimationStart(isHide);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d(TAG, "onAnimationEnd isHide : " + isHide);

                if (isHide) {
                    layoutSubtitleSetting.setVisibility(View.GONE);
                } else {
                    layoutSubtitleSetting.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onHideAnimationEnd(isHide);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The bar's parent must be a RelativeLayout for this cast to hold.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutSubtitleSetting.getLayoutParams();
                // Example: at value 0.5 and a maxHeight of 72 px (36 dp at density 2), the bar is
                // 36 px tall.
                params.height = (int) (value * maxHeight);
                layoutSubtitleSetting.setLayoutParams(params);
                Logger.d(TAG, "onAnimationUpdate " + value + "--" + value * maxHeight);
            }
        });
        animator.start();
    }

    public void setTvSubtitleTrialTipsContent(SpannableStringBuilder subtitleTrialTipsContent) {
        tvTrialTipsContent.setText(subtitleTrialTipsContent);
        layoutBottomTips.setVisibility(VISIBLE);
    }

    public TextView getTvSubtitleTrialTips() {
        return tvTrialTipsContent;
    }

    public TextView getTvTipsGotoBuy() {
        return tvGotoBuy;
    }

    /**
     * Showing the tips makes the view visible and hides the subtitle section; hiding them does not
     * bring that section back.
     */
    public void setSubtitleTrialTipsVisible(boolean visible) {
        trialTipsShown = visible;
        layoutBottomTips.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            setVisibility(View.VISIBLE);
            bottomSubtitle.setVisibility(View.GONE);
        }
    }

    public boolean isMessageVisible() {
        return tvSubtitleMessage.getVisibility() == VISIBLE;
    }

    /**
     * 免费版试用结束，或则额度不足，弹出样式。
     *
     * @param showGotoBuy 是否显示购买入口
     */
    public void showTrialEndTips(boolean showGotoBuy) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("[ 试用已结束 ]");
        // endIndex is taken before the suffix is appended, so only the bracketed prefix is bold.
        int endIndex = ssb.length();
        if (showGotoBuy) {
            ssb.append(" 购买付费服务，您新创建的会议将不限时使用");
        } else {
            ssb.append(" 已购买付费服务，您新创建的会议将不限时使用");
        }
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        ssb.setSpan(styleSpan, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTrialTipsContent.setText(ssb);
        // The purchase link is shown only with showGotoBuy; this method changes neither
        // trialTipsShown nor the view's own visibility.
        tvGotoBuy.setVisibility(showGotoBuy ? VISIBLE : GONE);
        layoutBottomTips.setVisibility(VISIBLE);
    }

    public final void updateEmptyState() {
        // The placeholder appears only when subtitles are on, the account is not paid and the
        // settings bar is visible; in every other case the whole view is hidden.
        if (MeetingConfig.subtitleOn
                && !AccountInfo.isPaidAccount
                && isSettingVisible()
        ) {
            setEmptyMessage("当前无人说话");
        } else {
            setVisibility(View.GONE);
        }
    }
}
