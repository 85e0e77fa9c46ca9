/*
 * Shows a recording indicator: a red dot that blinks by alpha, and a tappable bar that toggles
 * between collapsed, with a dropdown arrow, and expanded, with a stop-record control. The
 * collapsed flag tracks which state is shown, and expand, collapse and setClickable keep it in
 * step with the visibility of dropdownIcon and stopRecordLayout. Tapping the stop control
 * collapses the bar and then notifies the RecordingCallback if one is set. The blink runs from
 * startBlink until stopBlink cancels it.
 */
package com.elsavia.meetingsdk.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.elsavia.meetingsdk.R;

import r5.Logger;
public class RecordingView extends RelativeLayout {
    public static String TAG = RecordingView.class.getCanonicalName();

    public Context context;
    public ImageView redPointIcon;
    public ImageView dropdownIcon;
    public LinearLayout recordingLayout;
    public RelativeLayout stopRecordLayout;
    /**
     * true while stopRecordLayout is hidden. It starts true, so the first tap on recordingLayout
     * expands the bar.
     */
    public boolean collapsed = true;
    public ObjectAnimator blinkAnimator;
    public RecordingCallback recordingCallback;

    public RecordingView(Context context) {
        this(context, null);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        RelativeLayout.inflate(context, R.layout.ifly_layout_record, this);
        bindViews(this);
    }

    public RecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void bindViews(@NonNull View view) {
        redPointIcon = this.findViewById(R.id.iv_red_point);
        dropdownIcon = this.findViewById(R.id.iv_dropdown);
        recordingLayout = this.findViewById(R.id.ll_recording);
        stopRecordLayout = this.findViewById(R.id.rl_stop_record);

        // Alpha goes from 0.8 to 0.1 and back within each 2000 ms cycle. With INFINITE repeats the
        // animation never ends by itself.
        blinkAnimator = ObjectAnimator.ofFloat(redPointIcon, "alpha", 0.8f, 0.1f, 0.8f).setDuration(2000);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The listener only logs; none of its hooks changes the view.
        blinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        recordingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, and the flag is updated inside expand and collapse.
                if(collapsed){
                    expand();
                }else{
                    collapse();
                }
            }
        });
        stopRecordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses before notifying, so the bar is already closed when the callback runs;
                // with no callback set, the tap only closes the bar.
                collapse();
                if (recordingCallback != null) {
                    recordingCallback.onStopRecord();
                }
            }
        });
    }

    public void startBlink() {
        blinkAnimator.start();
    }

    public void stopBlink() {
        blinkAnimator.cancel();
    }

    /**
     * Clears only a view Animation on the red dot. The property animator started by startBlink
     * keeps running until stopBlink cancels it.
     */
    public void clearAnimation() {
        redPointIcon.clearAnimation();
    }

    public void collapse(){
        Logger.d(TAG, "collapse "+collapsed);
        // When already collapsed this returns without touching visibility, so it never brings back
        // an arrow that setClickable(false) hid.
        if(collapsed){
            return;
        }
        dropdownIcon.setVisibility(VISIBLE);
        stopRecordLayout.setVisibility(GONE);
        collapsed = true;
    }
    public void expand(){
        dropdownIcon.setVisibility(GONE);
        stopRecordLayout.setVisibility(VISIBLE);
        collapsed = false;
    }

    /**
     * false disables toggling, hides the arrow and forces the collapsed state directly rather than
     * through collapse(). true re-enables toggling and shows the arrow, and leaves the stop
     * control as it is.
     */
    public void setClickable(boolean flag) {
        recordingLayout.setClickable(flag);
        dropdownIcon.setVisibility(flag?View.VISIBLE:View.GONE);
        if (!flag) {
            stopRecordLayout.setVisibility(GONE);
            collapsed = true;
        }
    }

    public void setRecordingCallback(RecordingCallback callback) {
        this.recordingCallback = callback;
    }
    public interface RecordingCallback {
        void onStopRecord();
    }

}
