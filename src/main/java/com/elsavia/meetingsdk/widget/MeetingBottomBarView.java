/*
 * Builds a meeting bottom toolbar (audio, video, AI, attendees, subtitle, more) from an inflated
 * layout and forwards clicks to one BottomBarListener. A one-second CountDownTimer, started in
 * bindViews, slides the bar down and out with animateSlide once no touch has been recorded for
 * hideDelay ms; dispatchTouchEvent and animateSlide refresh that touch time. Setters update the
 * mic level icon, badge counts and labels, while setCurrentOrientation switches each item between
 * stacked and side-by-side layouts. The redPointNum, accountCount and landscape fields let the
 * portrait and landscape badge pairs be re-synced when the orientation changes.
 */
package com.elsavia.meetingsdk.widget;

import c7.ScreenUtils;

import config.MeetingConfig;


import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.meetingsdk.R;

import java.util.Calendar;

import r5.Logger;
import utils.SingleClickListener;
public class MeetingBottomBarView extends LinearLayout {
    public static final String TAG = MeetingBottomBarView.class.getSimpleName();

    /**
     * Minimum gap, in ms, between two accepted video clicks.
     */
    public static final int CLICK_INTERVAL = 1000; //点击间隔为1s
    public Context context;

    public AppCompatImageButton audioButton;
    public LinearLayout audioLayout;

    public AppCompatImageButton attendeesButton;
    public LinearLayout attendeeLayout;
    public TextView attendeesText;

    public LinearLayout moreLayout;

    public TextView redPointText;
    public TextView redPointLandscapeText;
    public LinearLayout videoLayout;
    public AppCompatImageButton videoButton;

    public LinearLayout aiLayout;
    public TextView attendeeRedPointText;
    public TextView attendeeRedPointLandscapeText;

    public TextView audioText, cameraText, aiText, moreText;

    public LinearLayout subtitleLayout;
    public TextView subtitleText;

    public BottomBarListener listener;

    /**
     * Time of the last accepted video click; rejected clicks leave it unchanged.
     */
    public long lastClickTime = 0;
    /**
     * Starts at -1, so the first hide-timer tick already sees more than hideDelay elapsed unless a
     * touch or animateSlide has set it.
     */
    public long lastTouchTime = -1;
    /**
     * Idle time in ms before the hide timer slides the bar away.
     */
    public int hideDelay = 5000;
    public CountDownTimer hideTimer;
    /**
     * Set only by setCurrentOrientation; it picks which badge of each portrait/landscape pair the
     * count setters show.
     */
    public boolean landscape;

    /**
     * Last mic level bucket (volume / 10), kept so setMicLevel skips repeated icon updates.
     */
    public int micLevel = 0;

    /**
     * Kept so setCurrentOrientation can re-derive badge visibility without the caller resending
     * counts.
     */
    public int redPointNum = 0;
    public int accountCount = 0;
    // 底部栏收起时的多空上滑距离，仅在第一次用。
    public float slideDistance = -1;
    /**
     * Kept so a new slide request can tell whether one is still in progress.
     */
    public ValueAnimator slideAnimator;
    public boolean shown;

    // 记录最近一次触摸时间
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Recorded before super dispatch, so touches that child buttons consume still
                // reset the idle clock.
                lastTouchTime = System.currentTimeMillis();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 动画显示或隐藏底部栏
     */
    public void animateSlide(final boolean hide) {
        // Counts as activity, so an explicit show or hide restarts the auto-hide clock.
        lastTouchTime = System.currentTimeMillis();

        if (slideDistance== -1){
            // Computed once, on first use, because it needs a Context for the dp conversion.
            slideDistance = ScreenUtils.dp2px(getContext(), 90);
        }

        // A request made while a slide runs is dropped, not queued.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            Log.i(TAG, "animHide: 正在运行不执行这个动画");
            return;
        }
        if (hide) {
            // Hiding animates 0 to 1, so translation goes from 0 to the full 90 dp; showing runs
            // it back to 0.
            slideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        } else {
            // The view is made visible before the translation check below, so it becomes visible
            // even when no animation starts.
            setVisibility(View.VISIBLE);
            slideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        }

        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.i("ry-MeetingBottomBarView","isShow : "+shown);

                if (listener!= null){
                    // The listener receives the target state: true when the bar is about to be
                    // shown.
                    listener.onShowChangeStart(!hide);
                }

                if (hide){
                    shown = true;
                }else {
                    shown = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    // GONE takes the bar out of layout only after it has slid off, so the slide
                    // stays visible.
                    setVisibility(View.GONE);
                    shown = false;
                }else {
                    shown = true;
                }

                Logger.i("ry-MeetingBottomBarView","isShow : "+shown);

                if (listener != null){
                    // Receives true after a show and false after a hide.
                    listener.onShowChangeEnd(shown);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                setTranslationY(slideDistance * value);
                // Raised on every frame so the bar draws above its siblings while it moves.
                MeetingBottomBarView.this.bringToFront();
            }
        });

        // hide == true && 底部栏已经收起  || hide == false && 底部栏已经展开，就不用再执行该动画了。
        if ((hide && getTranslationY() == 0) || (!hide && getTranslationY() != 0)) {
            // A hide starts only from translation 0, and a show only from a nonzero translation;
            // any other call only makes the view visible.
            slideAnimator.start();
        }
    }

    public final void setupClickListeners() {
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAudioClick(v);
                }
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // With the last accepted click at t=0, a click at 800 ms is ignored and one at
                // 1001 ms goes through.
                if (currentTime - lastClickTime > CLICK_INTERVAL) {
                    lastClickTime = currentTime;
                    if (listener != null) {
                        listener.onVideoClick(v);
                    }
                }
            }
        });
        attendeeLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onAttendeeClick(v);
                }
            }
        });
        aiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAiClick(v);
                }
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(v);
                }
            }
        });

        subtitleLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSubtitleClick(v);
                }
            }
        });
    }

    public MeetingBottomBarView(Context context) {
        this(context, null);
    }

    public MeetingBottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates the toolbar layout into this view, then binds children; bindViews depends on
        // that inflated tree.
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ifly_view_meeting_bottom_bar, this);
        bindViews(this);

    }

    /**
     * Looks up every child by id, creates and starts the auto-hide timer, then wires clicks. The
     * click wiring comes last because it dereferences the layouts found here.
     */
    public final void bindViews(View root) {
        audioButton = root.findViewById(R.id.vmbb_acib_audio);
        audioLayout = root.findViewById(R.id.ll_audio);
        videoButton = root.findViewById(R.id.vmbb_acib_video);
        videoLayout = root.findViewById(R.id.ll_video);
        aiLayout = root.findViewById(R.id.ll_ai);
        attendeesButton = root.findViewById(R.id.vmbb_acib_attendees);
        attendeeLayout = root.findViewById(R.id.ll_attendee);
        moreLayout = root.findViewById(R.id.ll_more);
        redPointText = root.findViewById(R.id.vmbb_tv_redpoint);
        redPointLandscapeText = root.findViewById(R.id.vmbb_tv_redpoint_landscape);
        attendeeRedPointText = root.findViewById(R.id.vmbb_tv_redpoint_attendee);
        attendeeRedPointLandscapeText = root.findViewById(R.id.vmbb_tv_redpoint_attendee_landscape);

        subtitleLayout = root.findViewById(R.id.ll_subtitle);
        subtitleText = root.findViewById(R.id.vmbb_tv_subtitle);

        // Ticks every second and is meant to run until cancelHideTimer.
        hideTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // Either flag is enough to count the bar as on screen; if it is on screen and idle
                // longer than hideDelay, a hide slide is requested, which animateSlide ignores if
                // one is running.
                if ((shown)||(getVisibility()==VISIBLE)) {
                    if (System.currentTimeMillis() - lastTouchTime > hideDelay) {
                        animateSlide(true);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        attendeesText = root.findViewById(R.id.vmbb_tv_attendees);
        audioText = (TextView) root.findViewById(R.id.tv_audio);
        cameraText = (TextView) root.findViewById(R.id.tv_camera);
        aiText = root.findViewById(R.id.tv_AI_service);
        moreText = (TextView) root.findViewById(R.id.tv_more);

        // CountDownTimer fires its first tick right after start, so the idle check runs at once.
        hideTimer.start();
        setupClickListeners();
    }

    /**
     * 取消并移除 Timer
     */
    public void cancelHideTimer() {
        // Nothing in this class recreates the timer, so after this call auto-hide stays off for
        // this view.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public void updateSubtitleText() {
        // Reads the shared MeetingConfig.subtitleOn flag, so callers must update that flag before
        // calling this.
        subtitleText.setText(MeetingConfig.subtitleOn ? "关闭字幕" : "字幕");
    }

    /**
     * 设置麦克风的音量
     *
     * @param volume 麦克风的音量
     */
    public void setMicLevel(int volume) {
        // Integer division buckets volume into tenths: volume 57 gives level 5 and icon mic_on_05,
        // and 95 or 105 gives the 09 icon. Level 0, negatives and levels above 10 fall back to the
        // default mic icon.
        int level = volume / 10;

        if (level == micLevel) {
            return;
        }

        micLevel = level;
        int resId = R.mipmap.ifly_icon_share_mic_on;
        switch (micLevel) {
            case 1:
                resId = R.mipmap.ifly_icon_mic_on_01;
                break;
            case 2:
                resId = R.mipmap.ifly_icon_mic_on_02;
                break;
            case 3:
                resId = R.mipmap.ifly_icon_mic_on_03;
                break;
            case 4:
                resId = R.mipmap.ifly_icon_mic_on_04;
                break;
            case 5:
                resId = R.mipmap.ifly_icon_mic_on_05;
                break;
            case 6:
                resId = R.mipmap.ifly_icon_mic_on_06;
                break;
            case 7:
                resId = R.mipmap.ifly_icon_mic_on_07;
                break;
            case 8:
                resId = R.mipmap.ifly_icon_mic_on_08;
                break;
            case 9:
            case 10:
                resId = R.mipmap.ifly_icon_mic_on_09;
                break;
        }
        // Replaces the selector drawable that setAudioSelected installs.
        audioButton.setImageResource(resId);
    }

    public void setAccountCount(int count) {
        this.accountCount = count;
        if (count > 0) {
            attendeeRedPointText.setVisibility(landscape ? GONE : VISIBLE);
            attendeeRedPointLandscapeText.setVisibility(landscape ? VISIBLE : GONE);
            // A count of 150 is shown as "99+".
            String text = count > 99 ? "99+" : String.valueOf(count);
            attendeeRedPointText.setText(text);
            attendeeRedPointLandscapeText.setText(text);
        } else {
            attendeeRedPointText.setVisibility(GONE);
            attendeeRedPointLandscapeText.setVisibility(GONE);
        }
    }

    public void setAttendeesCount(int count) {
        if (count <= 0) {
            attendeesText.setText("成员");
        } else {
            if (count > 999) {
                // Caps the label, so 1000 attendees shows as "成员·999+".
                attendeesText.setText("成员" + "·" + "999+");
            } else {
                attendeesText.setText("成员" + "·" + count);
            }
        }
    }

    public void setAudioSelected(boolean selected) {
        // Resetting micLevel makes the next non-zero volume update redraw the level icon over the
        // selector.
        micLevel = 0;
        audioButton.setImageResource(R.drawable.ifly_selector_audio);
        audioButton.setSelected(selected);
    }

    public void setVideoSelected(boolean selected) {
        videoButton.setSelected(selected);
    }

    public void setBottomViaScreenOrientation(boolean isLandscape) {
        int margin = 0;
        if (isLandscape) {
            // Landscape adds 60 dp side padding and no bottom padding; portrait has no side
            // padding and 2 dp at the bottom.
            margin = ScreenUtils.dp2px(context, 60);
        }
        setPadding(margin, 0, margin, isLandscape ? 0 : ScreenUtils.dp2px(context, 2));
    }

    public void setCurrentOrientation(int orientation) {
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Recomputes both badge pairs from the stored counts, so only the pair for the current
        // orientation is visible.
        redPointText.setVisibility(redPointNum > 0 && !landscape ? VISIBLE : GONE);
        attendeeRedPointText.setVisibility(accountCount > 0 && !landscape ? VISIBLE : GONE);

        redPointLandscapeText.setVisibility(redPointNum > 0 && landscape ? VISIBLE : GONE);
        attendeeRedPointLandscapeText.setVisibility(accountCount > 0 && landscape ? VISIBLE : GONE);

        // The cast requires the parent to be a ConstraintLayout, and layout params must already be
        // set, as they are once the view is attached.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The bar is 48 dp tall in landscape and 56 dp in portrait.
        params.height = ScreenUtils.dp2px(context, landscape ? 48 : 56);
        setLayoutParams(params);

        audioLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
        // Each label sits beside its icon in landscape with an 8 dp left margin, and below it in
        // portrait with a 2 dp top margin; the same pattern repeats for every item below.
        LayoutParams audioParams = (LayoutParams) audioText.getLayoutParams();
        if (landscape) {
            audioParams.leftMargin = ScreenUtils.dp2px(context, 8);
            audioParams.topMargin = 0;
        } else {
            audioParams.leftMargin = 0;
            audioParams.topMargin = ScreenUtils.dp2px(context, 2);
        }
        audioText.setLayoutParams(audioParams);

        videoLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
        LayoutParams cameraParams = (LayoutParams) cameraText.getLayoutParams();
        if (landscape) {
            cameraParams.leftMargin = ScreenUtils.dp2px(context, 8);
            cameraParams.topMargin = 0;
        } else {
            cameraParams.leftMargin = 0;
            cameraParams.topMargin = ScreenUtils.dp2px(context, 2);
        }
        cameraText.setLayoutParams(cameraParams);

        subtitleLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
        LayoutParams lp = (LayoutParams) subtitleText.getLayoutParams();
        if (landscape) {
            lp.leftMargin = ScreenUtils.dp2px(context, 8);
            lp.topMargin = 0;
        } else {
            lp.leftMargin = 0;
            lp.topMargin = ScreenUtils.dp2px(context, 2);
        }
        subtitleText.setLayoutParams(lp);

        attendeeLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
        LayoutParams attendeesParams = (LayoutParams) attendeesText.getLayoutParams();
        if (landscape) {
            attendeesParams.leftMargin = ScreenUtils.dp2px(context, 8);
            attendeesParams.topMargin = 0;
        } else {
            attendeesParams.leftMargin = 0;
            attendeesParams.topMargin = ScreenUtils.dp2px(context, 2);
        }
        attendeesText.setLayoutParams(attendeesParams);

        moreLayout.setOrientation(landscape ? HORIZONTAL : VERTICAL);
        LayoutParams moreParams = (LayoutParams) moreText.getLayoutParams();
        if (landscape) {
            moreParams.leftMargin = ScreenUtils.dp2px(context, 8);
            moreParams.topMargin = 0;
        } else {
            moreParams.leftMargin = 0;
            moreParams.topMargin = ScreenUtils.dp2px(context, 2);
        }
        moreText.setLayoutParams(moreParams);
        // Runs last so padding matches the newly stored orientation.
        setBottomViaScreenOrientation(landscape);
    }

    public void setMbbClickListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public void setMeetingLocked(boolean locked) {
        // The same button icon signals the lock state, replacing the member icon while locked.
        attendeesButton.setImageResource(locked ? R.mipmap.ifly_icon_meeting_lock : R.mipmap.ifly_icon_l1member);
    }

    public void setRedPointNum(int num) {
        this.redPointNum = num;
        // Only zero hides the badges; other values show the stored number, capped so 120 displays
        // as "99+".
        if (num == 0) {
            redPointText.setVisibility(GONE);
            redPointLandscapeText.setVisibility(GONE);
        } else {
            redPointText.setVisibility(landscape ? GONE : VISIBLE);
            redPointLandscapeText.setVisibility(landscape ? VISIBLE : GONE);
            String text = num > 99 ? "99+" : String.valueOf(num);
            redPointText.setText(text);
            redPointLandscapeText.setText(text);
        }
    }

    /**
     * Callbacks for every toolbar item plus the start and end of each slide; every call site
     * checks for a null listener first.
     */
    public interface BottomBarListener {

        void onMoreClick(View v); // more 更多

        void onShowChangeStart(boolean shown);

        void onAudioClick(View v); // 音频

        void onAiClick(View v); // ai 服务

        void onSubtitleClick(View v); // 字幕

        void onVideoClick(View v); // 视频

        void onAttendeeClick(View v); // 成员

        void onShowChangeEnd(boolean shown);
    }



}
