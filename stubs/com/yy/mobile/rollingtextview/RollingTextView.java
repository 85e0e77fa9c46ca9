/*
 * Stand-in for com.yy.mobile.rollingtextview.RollingTextView (RollingText library, not served by
 * the registry): a text view whose text rolls from the old value to the new one. Only the members
 * the app calls.
 */
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RollingTextView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private CharSequence oldText = "";
    private long animationDuration = 750;
    private float progress = 1f;
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setColor(Color.BLACK);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollingTextView);
            paint.setTextSize(a.getDimension(R.styleable.RollingTextView_android_textSize, paint.getTextSize()));
            paint.setColor(a.getColor(R.styleable.RollingTextView_android_textColor, paint.getColor()));
            animationDuration = a.getInt(R.styleable.RollingTextView_duration, (int) animationDuration);
            CharSequence t = a.getText(R.styleable.RollingTextView_android_text);
            if (t != null) {
                text = t;
            }
            a.recycle();
        }
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    /** Rolls the old text up and out while the new one comes in from below. */
    public void setText(CharSequence newText) {
        CharSequence value = newText == null ? "" : newText;
        if (value.toString().contentEquals(text)) {
            return;
        }
        oldText = text;
        text = value;
        if (animator != null) {
            animator.cancel();
        }
        // Scrolls the whole text as one block, where the library rolls each character separately
        // through its character orders (set with addCharOrder), so changing 19 to 20 here moves
        // both digits together in one step.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        animator.start();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(Math.max(paint.measureText(text.toString()), paint.measureText(oldText.toString())));
        int h = (int) Math.ceil(fm.descent - fm.ascent);
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        float base = getPaddingTop() - fm.ascent;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        if (progress < 1f) {
            canvas.drawText(oldText.toString(), getPaddingLeft(), base - progress * h, paint);
        }
        canvas.drawText(text.toString(), getPaddingLeft(), base + (1f - progress) * h, paint);
        canvas.restore();
    }
}
