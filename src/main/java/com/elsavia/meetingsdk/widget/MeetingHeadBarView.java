/*
 * Top bar of a meeting screen that turns taps on its buttons into HeadBarCallback calls and slides
 * itself up out of view after a stretch without touches. bindViews wires the buttons and builds a
 * one-second CountDownTimer. Each tick compares the time since lastTouchTime with autoHideDelay
 * and then calls animateHide(true); dispatchTouchEvent and animateHide refresh lastTouchTime.
 * animateHide moves translationY between 0 and minus the bar height, and leaves the bar GONE after
 * a hide. A headset tap only reports the requested mode; playMode and its icon change only through
 * setAudioExportImg.
 */
package com.elsavia.meetingsdk.widget;

import g5.AccountInfo;

import c7.ScreenUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class MeetingHeadBarView extends RelativeLayout {
    public static final int PLAY_MODE_SPEAKER = 0;
    public static final int PLAY_MODE_EARPIECE = 1;
    public static final int PLAY_MODE_WIRED_HEADSET = 2;
    public static final int PLAY_MODE_BLUETOOTH_HEADSET = 3;
    public Context context;
    public RelativeLayout headBarLayout;
    public ImageView networkQualityImage;
    public ImageView headsetImage;
    public ImageView cameraSwitchImage;
    public LinearLayout meetingIdLayout;
    public TextView meetingIdText;
    public TextView exitText;
    public int playMode = PLAY_MODE_SPEAKER;
    public HeadBarCallback headBarCallback;
    public static String TAG = MeetingHeadBarView.class.getCanonicalName();
    public ImageView pipImage;
    /**
     * Counts down from Long.MAX_VALUE ms, so in practice it never finishes. cancelAutoHide stops
     * it and sets the field to null, and only bindViews creates one.
     */
    public CountDownTimer hideTimer;
    public ValueAnimator hideAnimator;
    /**
     * Set true when a hide starts and false when it ends; set false when a show starts and true
     * when it ends. The timer reads it together with the visibility.
     */
    public boolean animating;
    /**
     * Wall-clock ms of the last touch or animateHide call. It is -1 until then, so the first tick
     * already counts as idle: now minus -1 is far above 5000.
     */
    public long lastTouchTime = -1;
    /**
     * Idle ms before the timer requests a hide. The comparison is strictly greater-than, so a gap
     * of exactly 5000 ms does not hide yet.
     */
    public int autoHideDelay=5000;
    /**
     * Slide distance in px; -1 means not yet computed, and the first animateHide call sets it to
     * 56dp.
     */
    public float barHeight=-1;

    public TextView conferenceTimeText;

    /**
     * Records the time of every down, move and up on the bar or any child, which restarts the idle
     * countdown, and leaves handling to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                lastTouchTime = System.currentTimeMillis();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public MeetingHeadBarView(Context context) {
        this(context, null);
    }

    public MeetingHeadBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before bindViews runs, because bindViews reads the package manager through
        // this field.
        this.context = context;
        inflate(context, R.layout.ifly_view_meeting_head_bar, this);
        bindViews(this);
    }

    /**
     * Animates a factor from 0 to 1 (hide) or 1 to 0 (show) over 400 ms and sets translationY to
     * -barHeight times it. For example, with barHeight 168 px a factor of 0.5 gives -84.
     */
    public void animateHide(final boolean hide) {
        lastTouchTime = System.currentTimeMillis();
        if (barHeight == -1) {
            barHeight = ScreenUtils.dp2px(getContext(), 56);
        }
        // A call made while an animation runs is dropped before anything changes, so a show
        // requested during a hide does not reverse it.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            Log.i(TAG, "animHide: 正在运行不执行这个动画");
            return;
        }
        if (hide) {
            hideAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        } else {
            setVisibility(View.VISIBLE);
            hideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(400);
        }
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (hide) {
                    animating = true;
                } else {
                    animating = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    setVisibility(GONE);
                    animating = false;
                } else {
                    animating = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) (animation.getAnimatedValue());
                setTranslationY(-barHeight * value);
                bringToFront();
            }
        });
        // Starts only if it would move the bar: a hide needs translationY 0 and a show needs a
        // non-zero offset, so repeated calls in one direction do nothing. The show has already set
        // VISIBLE either way.
        if ((hide && getTranslationY() == 0) || (!hide && getTranslationY() != 0)) {
            hideAnimator.start();
        }
    }

    public final void bindViews(@NonNull View itemView) {
        headsetImage = itemView.findViewById(R.id.img_headset);
        cameraSwitchImage = itemView.findViewById(R.id.img_camera_switch);
        meetingIdLayout = itemView.findViewById(R.id.vmhb_ll_meeting_id);
        meetingIdText = itemView.findViewById(R.id.vmhb_tv_meeting_id);
        conferenceTimeText = findViewById(R.id.tv_conference_time_count);
        exitText = itemView.findViewById(R.id.vmhb_tv_exit);
        networkQualityImage = itemView.findViewById(R.id.iv_network_quality);
        pipImage = itemView.findViewById(R.id.img_pip);
        headBarLayout = itemView.findViewById(R.id.rl_head_bar);
        boolean flagPIP = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
       // The PiP button is shown and given a listener only when AccountInfo allows it, the device
       // has the picture-in-picture feature and the API level is O or higher. Otherwise it keeps
       // its layout visibility and gets no listener.
       if (AccountInfo.pipEnabled&&flagPIP&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            pipImage.setVisibility(View.VISIBLE);
            pipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headBarCallback != null) {
                        headBarCallback.onPipClick();
                    }
                }
            });
        }

        meetingIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headBarCallback != null) {
                    headBarCallback.onMeetingIdClick();
                }
            }
        });
        headsetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headBarCallback != null) {
                    // Toggles between speaker and earpiece only, so from earpiece, wired or
                    // Bluetooth mode a tap asks for speaker. playMode is not changed here, so a
                    // second tap before setAudioExportImg asks for the same mode again.
                    if (playMode == PLAY_MODE_SPEAKER) {
                        headBarCallback.onPlayModeChange(PLAY_MODE_EARPIECE);
                    } else {
                        headBarCallback.onPlayModeChange(PLAY_MODE_SPEAKER);
                    }
                }
            }
        });
        cameraSwitchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headBarCallback != null) {
                    headBarCallback.onCameraSwitch();
                }
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headBarCallback != null) {
                    headBarCallback.onExit();
                }
            }
        });
        hideTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {


                // Skips the check while the bar is not VISIBLE and not animating, as after a
                // finished hide. Otherwise it requests a hide once more than autoHideDelay ms have
                // passed since lastTouchTime, and animateHide drops that request while an
                // animation runs.
                if (!animating && getVisibility() != VISIBLE) {
                } else {
                    if (System.currentTimeMillis() - lastTouchTime > autoHideDelay) {
                        animateHide(true);
                    }

                }

            }

            @Override
            public void onFinish() {

            }
        };
    }


    public void cancelAutoHide(){
        if (hideTimer!=null){
            hideTimer.cancel();
            hideTimer=null;
        }
    }

    public void setCameraSwitchVisible(boolean visible) {
        cameraSwitchImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Values 0, 1 and 2 each pick their own icon; any other value, including negatives, shows the
     * signal_3 icon.
     */
    public void setNetworkQuality(int quality) {
        Logger.d(TAG, "updateNetworkQuality " + quality);
        switch (quality) {
            case 0:
                networkQualityImage.setImageResource(R.mipmap.ifly_icon_head_signal_0);
                break;
            case 1:
                networkQualityImage.setImageResource(R.mipmap.ifly_icon_head_signal_1);
                break;
            case 2:
                networkQualityImage.setImageResource(R.mipmap.ifly_icon_head_signal_2);
                break;
            default:
                networkQualityImage.setImageResource(R.mipmap.ifly_icon_head_signal_3);
                break;
        }
    }


    /**
     * Stores the mode in use so the next headset tap toggles from it. Wired and Bluetooth share
     * the earphone icon, and a value outside 0-3 is stored but leaves the icon as it was.
     */
    public void setAudioExportImg(int playModeIn) {
        this.playMode = playModeIn;
        Logger.i("ry-MeetingHeadBarView", "currentPlayMode : " + playModeIn);
        switch (playMode) {
            case PLAY_MODE_SPEAKER:
                headsetImage.setImageResource(R.mipmap.ifly_icon_voice_on);
                break;
            case PLAY_MODE_EARPIECE:
                headsetImage.setImageResource(R.mipmap.ifly_icon_voice);
                break;
            case PLAY_MODE_WIRED_HEADSET:
                headsetImage.setImageResource(R.mipmap.ifly_icon_earphone);
                break;
            case PLAY_MODE_BLUETOOTH_HEADSET:
                headsetImage.setImageResource(R.mipmap.ifly_icon_earphone);
                break;
        }

    }

    public void setConferenceTime(String time) {
        if (conferenceTimeText!=null){
            conferenceTimeText.setText(time);
        }
    }

    public void setExitText(String text) {
        if (!TextUtils.isEmpty(text)) {
            exitText.setText(text);
        }
    }

    /**
     * In full screen the three icons get 16dp side padding, the exit margins are 20dp left and
     * 48dp right, and the bar padding is 44. Otherwise the icons get 8dp, the exit margins are 8dp
     * and 4dp, and the bar padding is 8. The bar's left padding is passed as raw pixels, not
     * through dp2px.
     */
    public void setFullScreen(boolean isFullScreen) {
        int padding;
        if (isFullScreen) {
            padding = ScreenUtils.dp2px(context, 16);
            headBarLayout.setPadding(44, 0, 0, 0);
        } else {
            padding = ScreenUtils.dp2px(context, 8);
            headBarLayout.setPadding(8, 0, 0, 0);
        }
        pipImage.setPadding(padding, 0, padding, 0);
        headsetImage.setPadding(padding, 0, padding, 0);
        cameraSwitchImage.setPadding(padding, 0, padding, 0);
        // The cast needs exitText's parent to be a RelativeLayout; setting the params back
        // requests a layout with the new margins.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) exitText.getLayoutParams();
        if (isFullScreen) {
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 20);
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 48);
        } else {
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 8);
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 4);
        }
        exitText.setLayoutParams(layoutParams);
    }

    public void setHeadBarCallback(HeadBarCallback headBarCallback) {
        this.headBarCallback = headBarCallback;
    }

    public void setHeadsetImgVisible(boolean hadHeadset) {
        if (headsetImage != null) {
            headsetImage.setVisibility(VISIBLE);
        }
    }

    //update title
    public void setTitle(String title) {
        if (meetingIdText != null) {
            meetingIdText.setText(title);
        }

    }

    public interface HeadBarCallback {
        void onPlayModeChange(int currentPlayMode);

        void onCameraSwitch();

        void onExit();

        void onMeetingIdClick();

        void onPipClick();
    }

}
