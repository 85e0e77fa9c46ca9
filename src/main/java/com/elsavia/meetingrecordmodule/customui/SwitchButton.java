/*
 * Draws a toggle switch on a canvas: a pill-shaped track and a round thumb that slides and
 * stretches between the off and on ends. A tap moves the state from OFF or ON to a middle state
 * and calls stateListener. The default listener completes the move at once through toggleState,
 * while a replacement listener has to finish it itself, for example with setOpened. Animation runs
 * in onDraw, which lowers pressProgress and toggleProgress by 0.1 each frame and redraws until
 * both reach 0. Only the opened flag is saved and restored with the view state.
 */
package com.elsavia.meetingrecordmodule.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
     * The order matters: computeThumbOffset switches on state minus lastState, so, for example,
     * OFF_MID to ON gives 2.
     */
    private static final int STATE_OFF = 1; // default
    private static final int STATE_OFF_MID = 2;
    private static final int STATE_ON_MID = 3;
    private static final int STATE_ON = 4;
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();
    /**
     * With factor 2 the output is input to the fourth power, so 0.5 maps to 0.0625 and the motion
     * speeds up as progress falls toward 0.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2);

    private int mWidth;
    private int mHeight;
    private float trackTop;
    private float trackLeft;
    private float trackRight;
    private float trackBottom;
    private float trackWidth;
    private float trackHeight;
    private float centerX;
    private float centerY;
    private float scaleRatio;
    private float thumbRadius;
    private float thumbInset;
    private float strokeInset;
    /**
     * left, top, right, bottom
     */
    private float thumbLeft;
    private float thumbTop;
    private float thumbRight;
    private float thumbBottom;
    private float thumbSize;
    private float pressedOffsetX;
    private float offOffsetX;
    private float midOffsetX;
    private float onOffsetX;
    private float thumbY;
    /**
     * Each of pressProgress and toggleProgress is set to 1 when a change starts and falls by 0.1
     * per frame to 0.
     */
    private float pressProgress;
    private float toggleProgress;
    private int state = STATE_OFF;
    /**
     * State before the last updateState call; with state it selects the animation path.
     */
    private int lastState = state;
    private RadialGradient shadowGradient;
    /**
     * Changes only when the state reaches ON or OFF, never in a middle state.
     */
    private boolean opened = false;
    private OnStateChangedListener stateListener = new OnStateChangedListener() {
        @Override
        // 打开
        public void toggleToOn(View v) {
            toggleState(STATE_ON);
        }

        @Override
        // 关闭
        public void toggleToOff(View v) {
            toggleState(STATE_OFF);
        }
    };

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always 60% of the offered width and the height spec is ignored; a width of 100
        // gives 60.
        int height = (int) (width * 0.6f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        trackTop = 0;
        trackLeft = 0;
        trackRight = mWidth;
        // The track uses the top 91% of the height; with h = 60, trackBottom is 54.6 and thumbY is
        // the remaining 5.4.
        trackBottom = mHeight * 0.91f;
        trackWidth = trackRight - trackLeft;
        trackHeight = trackBottom - trackTop;
        centerX = (trackRight + trackLeft) / 2;
        centerY = (trackBottom + trackTop) / 2;

        thumbY = mHeight - trackBottom;
        thumbTop = 0;
        thumbLeft = 0;
        // The thumb box is a square as tall as the track, starting at the left edge.
        thumbRight = thumbBottom = trackBottom;
        thumbSize = thumbRight - thumbLeft;
        // Worked for a track 54.6 high: radius 25.935, thumbInset 5.187, strokeInset 2.73,
        // onOffsetX 45.4 for width 100, pressedOffsetX 40.213 and scaleRatio 0.95.
        thumbRadius = ((trackBottom - trackTop) / 2) * 0.95f;
        thumbInset = thumbRadius * 0.2f;
        strokeInset = (((trackBottom - trackTop) / 2) - thumbRadius) * 2;
        onOffsetX = trackWidth - thumbSize;
        pressedOffsetX = onOffsetX - thumbInset;
        offOffsetX = 0;
        midOffsetX = 0;
        scaleRatio = 1 - strokeInset / trackHeight;

        // init path of track
        trackPath.reset();
        // Because trackLeft and trackTop are 0, this square spans the track height. The left half
        // circle runs from 90° through 180° to 270°, the right one continues at the other end, and
        // close() joins them into a pill.
        RectF arcRect = new RectF(trackLeft, trackTop, trackBottom, trackBottom);
        trackPath.arcTo(arcRect, 90, 180);
        arcRect.left = trackRight - trackBottom;
        arcRect.right = trackRight;
        trackPath.arcTo(arcRect, 270, 180);
        trackPath.close();

        // init rectF of thumb as it's dimension is static
        thumbRect.left = thumbLeft;
        thumbRect.right = thumbRight;
        // Pulls the top and bottom in by half of strokeInset so the stroked outline stays inside
        // the track.
        thumbRect.top = thumbTop + strokeInset / 2;
        thumbRect.bottom = thumbBottom - strokeInset / 2;
        // shadow gradient of thumb as it's dimension is static
        shadowGradient = new RadialGradient(
                thumbSize / 2,
                thumbSize / 2,
                thumbSize / 2,
                Color.BLACK,
                0,
                Shader.TileMode.CLAMP
        );
    }

    /**
     * Rebuilds the thumb from two half circles in thumbRect, reusing its top and bottom from
     * onSizeChanged. The right half shifts right by thumbInset * progress, so progress 1 stretches
     * the thumb into a pill about 5.2 px wider and 0 gives a circle.
     */
    private void buildThumbPath(float progress) {
        thumbPath.reset();

        thumbRect.left = thumbLeft + strokeInset / 2;
        thumbRect.right = thumbRight - strokeInset / 2;
        thumbPath.arcTo(thumbRect, 90, 180);

        thumbRect.left = thumbLeft + thumbInset * progress + strokeInset / 2;
        thumbRect.right = thumbRight + thumbInset * progress - strokeInset / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();
    }

    /**
     * Progress falls from 1 to 0, so each branch starts at its first term and moves toward the end
     * position of the move. A tap from OFF goes OFF_MID to ON, a difference of 2, and gives 45.4 -
     * 45.4 * progress, sliding from 0 to 45.4. A tap from ON ends ON_MID to OFF, a difference of
     * -2, and gives 40.213 * progress, down to 0.
     */
    private float computeThumbOffset(float progress) {
        float offset = 0;
        int diff = state - lastState;
        switch (diff) {
            case 1:
                if (state == STATE_OFF_MID) {
                    offset = midOffsetX - (midOffsetX - offOffsetX) * progress;
                } else if (state == STATE_ON) {
                    offset = onOffsetX - (onOffsetX - pressedOffsetX) * progress;
                }
                break;
            case 2:
                if (state == STATE_ON) {
                    offset = onOffsetX - (onOffsetX - midOffsetX) * progress;
                } else if (state == STATE_ON) {
                    offset = pressedOffsetX - (pressedOffsetX - offOffsetX) * progress;
                }
                break;
            case 3:
                offset = onOffsetX - (onOffsetX - offOffsetX) * progress;
                break;
            case -1:
                if (state == STATE_ON_MID) {
                    offset = pressedOffsetX + (onOffsetX - pressedOffsetX) * progress;
                } else if (state == STATE_OFF) {
                    offset = offOffsetX + (midOffsetX - offOffsetX) * progress;
                }
                break;
            case -2:
                if (state == STATE_OFF) {
                    offset = offOffsetX + (pressedOffsetX - offOffsetX) * progress;
                } else if (state == STATE_OFF_MID) {
                    offset = midOffsetX + (onOffsetX - midOffsetX) * progress;
                }
                break;
            case -3:
                offset = offOffsetX + (onOffsetX - offOffsetX) * progress;
                break;
        }
        return offset - offOffsetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint paint = this.paint;
        paint.setAntiAlias(true);

        // The middle states count by their starting side, so the colours do not change until the
        // state reaches ON or OFF.
        boolean toggleOn = state == STATE_ON || state == STATE_ON_MID;

        paint.setStyle(Paint.Style.FILL);
        if (isEnabled()) {
            paint.setColor(toggleOn ? 0xFF4285F6 : 0xFFD2D6DC);
        } else {
            paint.setColor(0xFFE8EAED);
        }
        canvas.drawPath(trackPath, paint);

        // Clamped at 0; a value set to 1 reaches 0 after about ten frames.
        pressProgress = pressProgress - 0.1f > 0 ? pressProgress - 0.1f : 0;
        toggleProgress = toggleProgress - 0.1f > 0 ? toggleProgress - 0.1f : 0;

        float pp = interpolator.getInterpolation(pressProgress);
        float tp = interpolator.getInterpolation(toggleProgress);

        // Scales a second copy of the track. Toggling to on, pp falls from 1 to 0, so the scale
        // shrinks from scaleRatio to 0 while the pivot moves from centerX toward onOffsetX +
        // thumbRadius, which is 21.335 px to the right for the sizes above.
        float scale = scaleRatio * (toggleOn ? pp : 1 - pp);
        float translate = (onOffsetX + thumbRadius - centerX) * (toggleOn ? 1 - pp : pp);
        canvas.save();
        canvas.scale(scale, scale, centerX + translate, centerY);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        // draw thumb
        canvas.save();
        canvas.translate(computeThumbOffset(tp), thumbY);

        // The middle states invert the progress, so a thumb that is stretched at the start of a
        // move relaxes to a circle as it arrives.
        float rp = state == STATE_ON_MID || state == STATE_OFF_MID ? 1 - tp : tp;
        buildThumbPath(rp);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);

        paint.setShader(null);
        // Cancels the vertical part of the earlier translate, so the thumb lines up with the top
        // of the track and only moves sideways.
        canvas.translate(0, -thumbY); // restore translation to proper canvas
        // Scales to 98% about the centre of the thumb square.
        canvas.scale(0.98f, 0.98f, thumbSize / 2, thumbSize / 2); // shrink a bit to show shadow
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Half of strokeInset, 1.365 px for the sizes above.
        paint.setStrokeWidth(strokeInset * 0.5f);
        if (isEnabled()) {
            paint.setColor(toggleOn ? 0xFF4285F6 : 0xFFD2D6DC);
        } else {
            paint.setColor(0xFFE8EAED);
        }
        canvas.drawPath(thumbPath, paint);

        canvas.restore();
        // The reset also clears anti-aliasing, so it is turned on again at the start of every
        // draw.
        paint.reset();

        // Keeps drawing frames until both progress values reach 0.
        if (pressProgress > 0 || toggleProgress > 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event makes the view receive the rest of the
                // gesture, including ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // A new toggle starts only from a settled state, and only when at least one of the
                // two progress values has reached 0.
                if ((state == STATE_ON || state == STATE_OFF) && pressProgress * toggleProgress == 0) {
                    lastState = state;
                    if (state == STATE_OFF) {
                        updateState(STATE_OFF_MID);
                    } else if (state == STATE_ON) {
                        updateState(STATE_ON_MID);
                    }
                    toggleProgress = 1;
                    invalidate();
                }
                // Fires for any middle state, including one left over from an earlier tap that a
                // custom listener did not complete.
                if (state == STATE_OFF_MID) {
                    stateListener.toggleToOn(this);
                } else if (state == STATE_ON_MID) {
                    stateListener.toggleToOff(this);
                }
                break;
            default:
                break;
        }
        // Also passes the event to View, so click handling still runs.
        return super.onTouchEvent(event);
    }

    private void updateState(int transitState) {
        if (!opened && transitState == STATE_ON) {
            opened = true;
        } else if (opened && transitState == STATE_OFF) {
            opened = false;
        }
        // Records the previous state before replacing it; postInvalidate schedules a redraw even
        // when called off the UI thread.
        lastState = state;
        state = transitState;
        postInvalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (isOpened() == opened) {
            return;
        }
        // Neither progress value is set here, so with progress 0 the thumb is drawn at its end
        // position at once; from OFF, for example, the offset is 45.4 - 45.4 * 0.
        updateState(opened ? STATE_ON : STATE_OFF);
    }

    /**
     * Accepts only ON or OFF. The squeeze of the track copy (pressProgress) starts only when the
     * move crosses sides, while the slide (toggleProgress) always restarts.
     */
    private synchronized void toggleState(int toggleState) {
        if ((toggleState == STATE_ON || toggleState == STATE_OFF)) {
            if ((toggleState == STATE_ON && (lastState == STATE_OFF || lastState == STATE_OFF_MID))
                    || (toggleState == STATE_OFF && (lastState == STATE_ON || lastState == STATE_ON_MID))) {
                pressProgress = 1;
            }
            toggleProgress = 1;
            updateState(toggleState);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            // A null listener is rejected, so stateListener is never null in onTouchEvent.
            throw new IllegalArgumentException("empty listener");
        }
        stateListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable ss = super.onSaveInstanceState();
        SavedState savedState = new SavedState(ss);
        savedState.opened = opened;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState made by onSaveInstanceState. The restored state is ON or
        // OFF, taken from opened, and lastState is left unchanged.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.opened = savedState.opened;
        this.state = opened ? STATE_ON : STATE_OFF;
    }

    public interface OnStateChangedListener {
        /**
         * open
         */
        void toggleToOn(View v);

        /**
         * close
         */
        void toggleToOff(View v);
    }

    /**
     * Writes opened as 1 or 0 after the superclass data, and the Parcel constructor reads the
     * values back in the same order.
     */
    static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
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
