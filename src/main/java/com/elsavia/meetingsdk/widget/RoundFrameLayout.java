/*
 * Frame layout whose rounding and stroke are handled by a RoundHelperImpl. The constructor hands
 * the helper the attributes, size changes are forwarded to it, and every draw is wrapped between
 * its preDraw and afterDraw calls. The IRoundView setters only pass their values on to the helper.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import round.IRoundHelper;
import round.IRoundView;
import round.RoundHelperImpl;
/**
 * desc   : 圆角 FrameLayout
 */
public class RoundFrameLayout extends FrameLayout implements IRoundView {

    /**
     * Field initializers run before the constructor body, so roundHelper already exists when init
     * is called.
     */
    public final IRoundHelper roundHelper = new RoundHelperImpl();

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper.init(context, attrs, this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Forwarded after the superclass handles the change, so the helper holds the new width and
        // height before the next draw.
        roundHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // preDraw runs before super.draw, which paints the background and all children, and
        // afterDraw runs after it, so whatever the helper applies to the canvas covers the whole
        // content.
        roundHelper.preDraw(canvas);
        super.draw(canvas);
        roundHelper.afterDraw(canvas);
    }

    /**
     * None of the setters calls invalidate here; whether a change is redrawn at once depends on
     * the helper.
     */
    @Override
    public void setRadius(float radius) {
        roundHelper.setRadius(radius);
    }

    @Override
    public void setRadiusTopLeft(float radius) {
        roundHelper.setRadiusTopLeft(radius);
    }

    @Override
    public void setRadiusTopRight(float radius) {
        roundHelper.setRadiusTopRight(radius);
    }

    @Override
    public void setRadiusBottomLeft(float radius) {
        roundHelper.setRadiusBottomLeft(radius);
    }

    @Override
    public void setRadiusBottomRight(float radius) {
        roundHelper.setRadiusBottomRight(radius);
    }

    @Override
    public void setRadiusLeft(float radius) {
        roundHelper.setRadiusLeft(radius);
    }

    @Override
    public void setRadiusRight(float radius) {
        roundHelper.setRadiusRight(radius);
    }

    @Override
    public void setRadiusTop(float radius) {
        roundHelper.setRadiusTop(radius);
    }

    @Override
    public void setRadiusBottom(float radius) {
        roundHelper.setRadiusBottom(radius);
    }

    @Override
    public void setStrokeWidth(float width) {
        roundHelper.setStrokeWidth(width);
    }

    @Override
    public void setStrokeColor(@ColorInt int color) {
        roundHelper.setStrokeColor(color);
    }

    @Override
    public void setStroke(float width, int color) {
        roundHelper.setStroke(width, color);
    }

    /**
     * Arguments pass through in the order top-left, top-right, bottom-left, bottom-right.
     */
    @Override
    public void setRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        roundHelper.setRadii(topLeft, topRight, bottomLeft, bottomRight);
    }
}
