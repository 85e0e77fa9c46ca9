/*
 * Draws an animated on/off toggle: a pill-shaped track with a round thumb that slides across when
 * tapped. Each tap moves the state field into a switching state, then calls the state listener,
 * whose default settles it in the final state and starts the animations. onDraw counts two
 * progress values down each frame and keeps invalidating until both reach zero. computeThumbOffset
 * picks the thumb position from the difference between the current and previous state. Only the
 * opened flag survives instance state saving.
 */
package com.elsavia.basemodule.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchButton extends View {
    /**
     * animProgress drives the scaled track copy and toggleProgress drives the thumb slide and
     * stretch; both are set to 1 and run down to 0 in onDraw.
     */
    private float animProgress;
    private float toggleProgress;
    private float centerX, centerY;
    private int mWidth, mHeight;
    private float trackWidth, trackHeight;

    private float thumbStartX, thumbMaxX, thumbMidX, thumbTravelX;
    private float thumbRadius, strokeWidth, thumbShift, scaleRatio;
    private float trackTop, trackBottom, trackLeft, viewWidth, thumbSize, thumbOffsetY;
    private float thumbWidth, thumbLeft, thumbRight,thumbTop;

    private RadialGradient shadowGradient;
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();

    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

    /**
     * The numbers are ordered so that state minus prevState names the transition in
     * computeThumbOffset; for example, going from the switching-to-on state to on gives 2.
     */
    private static final int STATE_OFF = 1;
    private static final int STATE_SWITCHING_TO_ON = 2;
    private static final int STATE_SWITCHING_TO_OFF = 3;
    private static final int STATE_ON = 4;

    private int state = STATE_OFF;
    private int prevState = state;
    /**
     * Follows only settled states: setState changes it on STATE_ON or STATE_OFF and leaves it
     * alone during switching states.
     */
    private boolean opened = false;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int width, int height) {
        // Height follows width at a fixed 0.6 ratio and the height spec is ignored, so a width of
        // 100 px measures 100 by 60.
        int measuredWidth = MeasureSpec.getSize(width);
        int measuredHeight = (int) (measuredWidth * 0.6f);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // For a 100 by 60 view: thumbSize 54.6, thumbRadius 25.935, strokeWidth 2.73, thumbMaxX
        // 45.4, thumbShift about 5.19, scaleRatio 0.95 and thumbOffsetY 5.4.
        mWidth = w;
        mHeight = h;
        trackTop = 0;
        trackLeft = 0;
        viewWidth = mWidth;
        thumbSize = mHeight * 0.91f;
        trackWidth = viewWidth - trackLeft;
        trackHeight = thumbSize - trackTop;
        centerX = (viewWidth + trackLeft) / 2;
        centerY = (thumbSize + trackTop) / 2;
        thumbOffsetY = mHeight - thumbSize;
        thumbTop = 0;
        thumbLeft = 0;
        thumbRight = thumbSize;
        trackBottom = thumbSize;

        thumbWidth = thumbRight - thumbLeft;
        thumbRadius = (thumbSize - trackTop) / 2 * 0.95f;
        thumbShift = thumbRadius * 0.2f;
        strokeWidth = (trackHeight / 2 - thumbRadius) * 2;
        thumbMaxX = trackWidth - thumbWidth;
        thumbMidX = thumbMaxX - thumbShift;
        thumbStartX = 0;
        thumbTravelX = 0;

        scaleRatio = 1 - strokeWidth / trackHeight;
        trackPath.reset();
        // The track path is a left half circle of diameter thumbSize plus a right half circle at
        // the far end, joined by close into a pill.
        RectF rect = new RectF(trackLeft, trackTop, thumbSize, thumbSize);
        trackPath.arcTo(rect, 90, 180);
        rect.left = viewWidth - thumbSize;
        rect.right = viewWidth;
        trackPath.arcTo(rect, 270, 180);
        trackPath.close();
        thumbRect.left = thumbLeft;
        thumbRect.right = thumbRight;
        thumbRect.top = thumbTop + strokeWidth / 2;
        thumbRect.bottom = trackBottom - strokeWidth / 2;
        shadowGradient = new RadialGradient(thumbWidth / 2, thumbWidth / 2, thumbWidth / 2, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
    }

    private void buildThumbPath(float progress) {
        // The left half of the thumb stays fixed while the right half moves right by progress
        // times thumbShift. At progress 1 the circle is stretched into a short pill, and at 0 it
        // is round again.
        thumbPath.reset();
        thumbRect.left = thumbLeft + strokeWidth / 2;
        thumbRect.right = thumbRight - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);
        thumbRect.left = thumbLeft + progress * thumbShift + strokeWidth / 2;
        thumbRect.right = thumbRight + progress * thumbShift - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();
    }

    private float computeThumbOffset(float progress) {
        float xOffset = 0;
        // With the default listener, turning on goes OFF, switching-to-on, ON, so the last step
        // gives 2. As progress falls from 1 to 0, the thumb moves from thumbTravelX to thumbMaxX.
        // Turning off ends with -2 and moves the thumb from thumbMidX back to thumbStartX. A
        // difference that no case matches leaves the offset at 0.
        switch (state - prevState) {
            case 1:
                if (state == STATE_ON)
                    xOffset = thumbMaxX - (thumbMaxX - thumbMidX) * progress;
                else if (state == STATE_SWITCHING_TO_ON)
                    xOffset = thumbTravelX - (thumbTravelX - thumbStartX) * progress;
                break;
            case 3:
                xOffset = thumbMaxX - (thumbMaxX - thumbStartX) * progress;
                break;
            case -3:
                xOffset = thumbStartX + (thumbMaxX - thumbStartX) * progress;
                break;
            case 2:
                if (state == STATE_ON)
                    xOffset = thumbMaxX - (thumbMaxX - thumbTravelX) * progress;
                else if (state == STATE_ON)
                    xOffset = thumbMidX - (thumbMidX - thumbStartX) * progress;
                break;
            case -2:
                if (state == STATE_OFF)
                    xOffset = thumbStartX + (thumbMidX - thumbStartX) * progress;
                else if (state == STATE_SWITCHING_TO_ON)
                    xOffset = thumbTravelX + (thumbMaxX - thumbTravelX) * progress;
                break;
            case -1:
                if (state == STATE_OFF)
                    xOffset = thumbStartX + (thumbTravelX - thumbStartX) * progress;
                else if (state == STATE_SWITCHING_TO_OFF)
                    xOffset = thumbMidX + (thumbMaxX - thumbMidX) * progress;
                break;
        }
        return xOffset - thumbStartX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        boolean turnedOn = state == STATE_ON || state == STATE_SWITCHING_TO_OFF;
        paint.setStyle(Paint.Style.FILL);

        if (isEnabled()) {
            paint.setColor(turnedOn ? 0xFF1E64FF : 0xFFD2D6DC);
        }else {
            paint.setColor(0xFFE8EAED);
        }
        canvas.drawPath(trackPath, paint);

        // Each frame takes 0.1 off both progress values, stopping at zero, so an animation started
        // at 1 lasts about ten frames. The interpolator raises the value to the fourth power, so
        // 0.5 becomes 0.0625.
        animProgress = animProgress - 0.1f > 0 ? animProgress - 0.1f : 0;
        toggleProgress = toggleProgress - 0.1f > 0 ? toggleProgress - 0.1f : 0;

        float interpolatedAnim = interpolator.getInterpolation(animProgress);

        float interpolatedToggle = interpolator.getInterpolation(toggleProgress);

        // When on, the scaled track copy shrinks from scaleRatio to 0 and its pivot moves from
        // centerX toward thumbMaxX plus thumbRadius. When off, it grows back to scaleRatio and the
        // pivot returns to centerX.
        float scale = scaleRatio * (turnedOn ? interpolatedAnim : 1 - interpolatedAnim);
        float animShift = (thumbMaxX + thumbRadius - centerX)
                * (turnedOn ? 1 - interpolatedAnim : interpolatedAnim);
        canvas.save();
        canvas.scale(scale, scale, centerX + animShift, centerY);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        canvas.save();
        float thumbOffset = computeThumbOffset(interpolatedToggle);
        canvas.translate(thumbOffset, thumbOffsetY);
        boolean toggleShift = state == STATE_SWITCHING_TO_ON || state == STATE_SWITCHING_TO_OFF;
        // Once the switch has settled, the stretch follows interpolatedToggle, so the thumb starts
        // stretched and relaxes into a circle.
        float shiftRate = toggleShift ? 1 - interpolatedToggle : interpolatedToggle;

        buildThumbPath(shiftRate);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);

        paint.setShader(null);
        // Undoes the vertical part of the earlier translate and keeps only the horizontal thumb
        // offset; the 0.98 scale then shrinks the thumb about its own center.
        canvas.translate(0, -thumbOffsetY);
        canvas.scale(0.98f, 0.98f, thumbWidth / 2, thumbWidth / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The outline is half the gap between the track edge and the thumb, drawn in the track's
        // current color.
        paint.setStrokeWidth(strokeWidth * 0.5f);
        if (isEnabled()) {
            paint.setColor(turnedOn ? 0xFF1E64FF : 0xFFD2D6DC);
        }else {
            paint.setColor(0xFFE8EAED);
        }
        canvas.drawPath(thumbPath, paint);
        canvas.restore();
        // Paint is reset each frame, which is why anti-aliasing and style are set again at the
        // start of onDraw.
        paint.reset();
        // Keeps scheduling frames until both progress values reach zero.
        if (animProgress > 0 || toggleProgress > 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is accepted only in a settled state and when at least one progress value
                // has reached zero.
                if ((state == STATE_ON || state == STATE_OFF) && animProgress * toggleProgress == 0) {
                    prevState = state;
                    if (state == STATE_OFF)
                        setState(STATE_SWITCHING_TO_ON);
                    else if (state == STATE_ON)
                        setState(STATE_SWITCHING_TO_OFF);
                    toggleProgress = 1;
                    invalidate();
                }
                // The listener is called while the view is in a switching state. The default
                // listener calls toggle to finish the switch; a replacement leaves the view there
                // until something calls setState, for example through setOpened.
                if (state == STATE_SWITCHING_TO_ON) {
                    stateListener.toggleToOn(this);
                } else if (state == STATE_SWITCHING_TO_OFF) {
                    stateListener.toggleToOff(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * postInvalidate lets this be called from any thread.
     */
    private void setState(int state) {
        if (!opened && state == STATE_ON)
            opened = true;
        else if (opened && state == STATE_OFF)
            opened = false;
        prevState = this.state;
        this.state = state;
        postInvalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Jumps straight to the final state and sets neither progress value, so this call starts no
     * animation of its own.
     */
    public void setOpened(boolean open) {
        if (isOpened() == open)
            return;
        setState(open ? STATE_ON : STATE_OFF);
    }

    /**
     * Only final states are accepted. The track animation restarts only when prevState shows the
     * view coming from the opposite side or its switching state; the thumb animation restarts
     * every time.
     */
    private synchronized void toggle(int toState) {
        if (toState == STATE_ON || toState == STATE_OFF) {
            if ((toState == STATE_ON && (prevState == STATE_OFF || prevState == STATE_SWITCHING_TO_ON))
                    || (toState == STATE_OFF && (prevState == STATE_ON || prevState == STATE_SWITCHING_TO_OFF)))
                animProgress = 1;
            toggleProgress = 1;
            setState(toState);
        }
    }

    /**
     * The default listener finishes the tap's switch right away through toggle.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(View view) {
            toggle(STATE_ON);
        }

        @Override
        public void toggleToOff(View view) {
            toggle(STATE_OFF);
        }
    };

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // A null listener is rejected because onTouchEvent calls it without a null check.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.stateListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.opened = this.opened;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Sets the settled state directly with no animation; prevState keeps its old value.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.opened = ss.opened;
        this.state = this.opened ? STATE_ON : STATE_OFF;
    }

    static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: parent data first, then opened stored as 1
            // or 0.
            opened = in.readInt() == 1;
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }
    }
}
