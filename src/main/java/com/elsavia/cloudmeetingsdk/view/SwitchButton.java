/*
 * Draws an on/off switch as a pill-shaped track with a white knob, and animates it with two
 * progress values that onDraw lowers by 0.1 on each frame. A tap in onTouchEvent moves a settled
 * state to its toggling state and hands the decision to the listener. The default listener
 * finishes the toggle right away through toggleTo, while a replacement listener decides for itself
 * what happens next. setState is the one method that updates state, lastState and opened together.
 * onSizeChanged must run before any drawing, because it builds the track path, the knob rectangle
 * and every position field. The opened flag survives view recreation through SavedState.
 */
package com.elsavia.cloudmeetingsdk.view;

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

/**
 * 仿ios开关按钮
 */
public class SwitchButton extends View {

    //default listener just finishes the toggle
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(View view) {
            // Called synchronously from onTouchEvent. It sets both progress values, then settles
            // on the final on state, so the knob animates from where the tap left it.
            toggleTo(TOGGLE_TO_ON);
        }

        @Override
        public void toggleToOff(View view) {
            toggleTo(TOGGLE_TO_OFF);
        }
    };

    /**
     * 状态监听器
     */
    public interface OnStateChangedListener {
        /**
         * Called on ACTION_UP while state is already TOGGLING_TO_ON or TOGGLING_TO_OFF.
         */
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    /**
     * Shared by every draw call and reset at the end of onDraw, so each frame sets its own style
     * and colour.
     */
    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path knobPath = new Path();
    private final RectF knobRect = new RectF();
    //interpolator for the toggle and knob animations
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    //the switch state
    private int state = 1;
    //the previous switch state
    private int lastState = state;
    //states
    private static final int TOGGLE_TO_OFF = 1;
    /**
     * The values are ordered off=1, toggling-to-on=2, toggling-to-off=3, on=4, because
     * knobOffsetFor picks the knob motion from state - lastState. For example, going from
     * toggling-to-off to off gives 1 - 3 = -2.
     */
    private static final int TOGGLING_TO_OFF = 3;
    private static final int TOGGLING_TO_ON = 2;
    private static final int TOGGLE_TO_ON = 4;

    //view geometry
    private int mWidth;
    private int mHeight;

    //track
    private float trackLeft;
    private float trackTop;
    private float trackBottom;
    private float trackRight;
    private float trackBottomEdge;
    private float trackWidthRange;
    private float trackHeightRange;

    //knob
    private float knobTop;
    private float knobLeft;
    private float knobInset;
    private float knobStrokeWidth;
    private float knobRadius;
    private float knobDiameter;
    private float knobMidX;
    private float knobOnX;
    private float knobHalfX;
    private float knobOffX;
    private float knobBaseY;

    //anim geometry
    private float centerX;
    private float centerY;
    private float viewWidth;

    /**
     * The progress values run from 1 down to 0. A non-zero value means an animation is still
     * running: knobProgress drives knob travel and stretch, and toggleProgress drives the scale of
     * the inner track.
     */
    private float knobProgress;
    private float scaleFactor;
    private float toggleProgress;

    //shadow is for knob
    private RadialGradient shadowGradient;
    /**
     * Tracks only the settled states. It is changed in setState and onRestoreInstanceState, never
     * by the toggling states.
     */
    private boolean opened = false;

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
        // The height is always 60% of the given width, and the height spec is ignored. For
        // example, a width of 100 gives a height of 60.
        int height = (int) (width * 0.6f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
        trackLeft = trackTop = 0;
        viewWidth = mWidth;
        // The track fills the top 91% of the height. For 100x60 that is 54.6, leaving knobBaseY =
        // 5.4 below it.
        trackBottomEdge = mHeight * 0.91f;
        trackWidthRange = viewWidth - trackLeft;
        trackHeightRange = trackBottomEdge - trackTop;
        centerX = (viewWidth + trackLeft) / 2;
        centerY = (trackBottomEdge + trackTop) / 2;
        knobBaseY = mHeight - trackBottomEdge;
        knobTop = knobLeft = 0;
        trackBottom = trackRight = trackBottomEdge;
        // Because knobLeft is 0, the knob diameter equals the track height, which is 54.6 for
        // 100x60.
        knobDiameter = trackRight - knobLeft;
        float trackHalfHeight = (trackBottomEdge - trackTop) / 2f;
        // For 100x60: half height 27.3, knobRadius 25.935, knobInset 5.187 and knobStrokeWidth
        // 2.73.
        knobRadius = trackHalfHeight * 0.95f;
        knobInset = knobRadius * 0.2f;
        knobStrokeWidth = (trackHalfHeight - knobRadius) * 2;
        // The on position puts the knob flush with the right end: 100 - 54.6 = 45.4. knobMidX is
        // then 45.4 - 5.187 = 40.213.
        knobOnX = trackWidthRange - knobDiameter;
        knobMidX = knobOnX - knobInset;
        knobOffX = 0;
        knobHalfX = 0;
        // The inner track shrinks by one stroke width relative to the track height: 1 - 2.73 /
        // 54.6 = 0.95.
        scaleFactor = 1 - knobStrokeWidth / trackHeightRange;
        trackPath.reset();

        RectF trackRect = new RectF(trackLeft, trackTop, trackBottomEdge,
                trackBottomEdge);

        // The left semicircle sweeps from 90 to 270 degrees (bottom, through left, to top) inside
        // a square as tall as the track.
        trackPath.arcTo(trackRect, 90, 180);

        // Moving the same square to the right end lets the second arc (270 through 0 to 90) form
        // the right cap. close() then joins both caps into a pill.
        trackRect.left = viewWidth - trackBottomEdge;
        trackRect.right = viewWidth;

        trackPath.arcTo(trackRect, 270, 180);
        trackPath.close();

        knobRect.left = knobLeft;
        knobRect.right = trackRight;
        // The knob rectangle is inset vertically by half the stroke, so the outline drawn later
        // stays inside the track height.
        knobRect.top = knobTop + knobStrokeWidth / 2;
        knobRect.bottom = trackBottom - knobStrokeWidth / 2;

        // A radial gradient centred on the knob square, running from black at the centre to
        // transparent at radius knobDiameter / 2.
        shadowGradient = new RadialGradient(knobDiameter / 2, knobDiameter / 2,
                knobDiameter / 2, Color.BLACK, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
    }

    /**
     * The left half-arc stays put while the right half-arc is pushed right by progress *
     * knobInset, stretching the knob. At progress 1 for width 100, the knob grows 5.187 wider.
     */
    private void buildKnobPath(float progress) {
        knobPath.reset();
        knobRect.left = knobLeft + knobStrokeWidth / 2;
        knobRect.right = trackRight - knobStrokeWidth / 2;

        knobPath.arcTo(knobRect, 90, 180);

        knobRect.left = knobLeft + progress * knobInset + knobStrokeWidth / 2;
        knobRect.right = trackRight
                + progress * knobInset
                - knobStrokeWidth / 2;

        knobPath.arcTo(knobRect, 270, 180);
        knobPath.close();
    }

    private float knobOffsetFor(float knobProgress) {
        float knobNormalPos;
        // The difference state - lastState picks the motion. With the default listener, a tap to
        // on goes 1→2 (case 1) and then 2→4 (case 2); a tap to off goes 4→3 (case -1) and then 3→1
        // (case -2). Since progress falls from 1 to 0, each formula gives the start position at 1
        // and the end position at 0.
        switch (state - lastState) {
            case 1:
                if (state == TOGGLING_TO_ON) {
                    knobNormalPos = knobHalfX
                            - (knobHalfX - knobOffX)
                            * knobProgress;
                } else if (state == TOGGLE_TO_ON) {
                    knobNormalPos = knobOnX
                            - (knobOnX - knobMidX)
                            * knobProgress;
                } else {
                    knobNormalPos = 0;
                }
                break;
            case 2:
                if (state == TOGGLE_TO_ON) {
                    // For width 100, the knob moves from x 0 at progress 1 to 45.4 at progress 0.
                    knobNormalPos = knobOnX - (knobOnX - knobHalfX)
                            * knobProgress;
                } else if (state == TOGGLE_TO_ON) {
                    knobNormalPos = knobMidX
                            - (knobMidX - knobOffX)
                            * knobProgress;
                } else {
                    knobNormalPos = 0;
                }
                break;
            case -3:
                // This case is reached by setOpened(false) from on (4→1). It moves from knobOnX at
                // progress 1 to knobOffX at 0.
                knobNormalPos = knobOffX + (knobOnX - knobOffX) * knobProgress;
                break;
            case 3:
                knobNormalPos = knobOnX
                        - (knobOnX - knobOffX)
                        * knobProgress;
                break;
            case -1:
                if (state == TOGGLING_TO_OFF) {
                    knobNormalPos = knobMidX + (knobOnX - knobMidX)
                            * knobProgress;
                } else if (state == TOGGLE_TO_OFF) {
                    knobNormalPos = knobOffX + (knobHalfX - knobOffX)
                            * knobProgress;
                } else {
                    knobNormalPos = 0;
                }
                break;
            case -2:
                if (state == TOGGLE_TO_OFF) {
                    // On the tap-to-off path, the knob slides from knobMidX (40.213 for width 100)
                    // back to 0 as progress falls.
                    knobNormalPos = knobOffX + (knobMidX - knobOffX)
                            * knobProgress;
                } else if (state == TOGGLING_TO_ON) {
                    knobNormalPos = knobHalfX + (knobOnX - knobHalfX)
                            * knobProgress;
                } else {
                    knobNormalPos = 0;
                }
                break;
            default:
                knobNormalPos = 0;
                break;
        }
        // The result is relative to the off rest position, knobOffX.
        return knobNormalPos - knobOffX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);

        // True for on and for toggling-to-off, meaning the states in which the switch still shows
        // as on.
        boolean fromToStateOnOff = state == TOGGLE_TO_ON
                || state == TOGGLING_TO_OFF;

        paint.setStyle(Paint.Style.FILL);
        int trackBgColor;
        if (isEnabled()) {
            trackBgColor = fromToStateOnOff ? 0xff1e64ff : 0xffd2d6dc;
        } else {
            trackBgColor = 0xffe8eaed;
        }
        paint.setColor(trackBgColor);
        //the track(background)
        canvas.drawPath(trackPath, paint);

        // Each frame lowers both progress values by 0.1, clamped at 0, so an animation that starts
        // at 1 lasts about ten frames. The first frame already draws 0.9.
        toggleProgress = toggleProgress - 0.1f > 0.0f ? toggleProgress - 0.1f : 0.0f;
        knobProgress = knobProgress - 0.1f > 0.0f ? knobProgress - 0.1f : 0.0f;
        //apply interpolation when animating
        float toggleInI;

        float toggleIn;
        float knobProgressIn;

        // With factor 2 the curve is p squared. For example, 0.5 becomes 0.25.
        toggleIn = interpolator.getInterpolation(toggleProgress);
        knobProgressIn = interpolator.getInterpolation(knobProgress);
        toggleInI = fromToStateOnOff ? toggleIn : 1 - toggleIn;
        //the transformed scale and translate
        float scaleTF = scaleFactor * toggleInI;
        // The scale pivot slides horizontally from centerX toward the knob's on centre. For width
        // 100 the full shift is 45.4 + 25.935 - 50 = 21.335.
        float transXTF = (knobOnX + knobRadius - centerX)
                * (fromToStateOnOff ? 1 - toggleIn : toggleIn);

        canvas.save();
        //explanation for scale:
        //suppose we have a point M which the distance to dst pivot is (px,py)
        //when we scale the canvas, this point M's position will be:
        //(tx,ty) = (pivot + Scale*MCtrlVector)
        //so we have (tx,ty) - (px,py) = u
        //(Px + (Mx - Px) * Scale - Mx, Py + (My - Py) * Scale - My)
        //= (Px + (Mx- Px)* Scale - Px - (Mx -Px) , My + (My- Py)*Scale - My -(My-Py))
        //= (Px + (Mx-Px)* (Scale - 1), Py + (My-Py) * (Scale - 1)
        //= (px,py) * (1-scale)
        canvas.scale(scaleTF, scaleTF, centerX + transXTF, centerY);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        //the moving knob
        canvas.save();
        float knobOfsX = knobOffsetFor(knobProgressIn);
        float knobOfsY = knobBaseY;

        // This translate is undone vertically at the next translate, so the knob moves only along
        // x.
        canvas.translate(knobOfsX, knobOfsY);

        boolean pressedOnOff = state == TOGGLING_TO_ON
                || state == TOGGLING_TO_OFF;

        // While toggling, the stretch runs in reverse, growing as progress falls instead of
        // shrinking.
        buildKnobPath(pressedOnOff ? (1 - knobProgressIn) : knobProgressIn);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setShader(shadowGradient);
        paint.setShader(null);
        canvas.translate(0, -knobOfsY);
        // The knob is shrunk by 2% around its own centre.
        canvas.scale(0.98f, 0.98f, knobDiameter / 2, knobDiameter / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(knobPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The outline is half as wide as the gap between the knob and the track edge.
        paint.setStrokeWidth(knobStrokeWidth * 0.5f);
        if (isEnabled()) {
            paint.setColor(fromToStateOnOff ? 0xff1e64ff : 0xffd2d6dc);
        } else {
            paint.setColor(0xffe8eaed);
        }

        canvas.drawPath(knobPath, paint);

        canvas.restore();
        // Clears shader, style and stroke so the next frame starts from defaults. This is why
        // antialiasing is set again at the top of onDraw.
        paint.reset();

        // Keeps requesting frames until both progress values reach 0.
        if (toggleProgress > 0.0f || knobProgress > 0.0f) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on the down event makes sure ACTION_UP is delivered to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a settled state starts a tap, and only when at least one progress value is
                // already 0.
                if ((state == TOGGLE_TO_ON
                        || state == TOGGLE_TO_OFF)
                        && toggleProgress * knobProgress == 0) {
                    lastState = state;
                    if (state == TOGGLE_TO_OFF) {
                        setState(TOGGLING_TO_ON);
                    } else if (state == TOGGLE_TO_ON) {
                        setState(TOGGLING_TO_OFF);
                    }
                    // Starts the knob animation toward the toggling state, which onDraw then winds
                    // down.
                    knobProgress = 1;
                    invalidate();
                }
                // This also runs when an earlier tap left the state toggling, so the listener is
                // asked again on each later tap.
                if (state == TOGGLING_TO_ON) {
                    listener.toggleToOn(this);
                } else if (state == TOGGLING_TO_OFF) {
                    listener.toggleToOff(this);
                }
        }
        return super.onTouchEvent(event);
    }

    private void setState(int state) {
        // opened only flips on reaching a settled state, so a tap alone leaves it unchanged.
        if (!opened && state == TOGGLE_TO_ON) {
            this.opened = true;
        } else if (opened && state == TOGGLE_TO_OFF) {
            this.opened = false;
        }
        lastState = this.state;
        this.state = state;
        // postInvalidate queues a redraw even when called off the UI thread.
        postInvalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (isOpened() == opened) {
            return;
        }
        // No progress value is set here, so the knob jumps to its end position unless an animation
        // is still running.
        setState(opened ? TOGGLE_TO_ON : TOGGLE_TO_OFF);
    }

    private synchronized void toggleTo(int toggleTo) {
        if (toggleTo == TOGGLE_TO_OFF || toggleTo == TOGGLE_TO_ON) {
            // The track animation is restarted only when leaving the opposite side. knobProgress
            // is reset on every valid target.
            if ((toggleTo == TOGGLE_TO_ON && (lastState == TOGGLE_TO_OFF ||
                    lastState == TOGGLING_TO_ON)) ||
                    (toggleTo == TOGGLE_TO_OFF && (lastState == TOGGLE_TO_ON ||
                            lastState == TOGGLING_TO_OFF))) {
                toggleProgress = 1;
            }
            knobProgress = 1;
            setState(toggleTo);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Rejecting null means onTouchEvent can call the listener without a check.
        if (listener == null) throw new IllegalArgumentException("empty listener");
        this.listener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SavedState ss = new SavedState(p);
        ss.opened = opened;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Parcelable built by onSaveInstanceState.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        this.opened = ss.opened;
        // Only state is restored. lastState keeps its value, and no animation is started.
        this.state = opened ? TOGGLE_TO_ON : TOGGLE_TO_OFF;
    }

    static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read in the same order as writeToParcel: the superclass data first, then opened
            // as 1 or 0.
            opened = in.readInt() == 1;
        }

        /**
         * Parcelable requires this creator to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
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
