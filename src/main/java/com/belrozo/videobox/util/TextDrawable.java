/*
 * Draws a fixed string with its own Paint. The size is measured from the text plus padding on each
 * side, and the text is drawn at the left and bottom of the bounds, inset by the padding.
 */
package com.belrozo.videobox.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A drawable that draws one line of text, sized to the text plus its padding.
 */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int paddingX;
    private int paddingY;

    public TextDrawable(@NonNull String text, @Nullable Typeface typeface, float textSize, int color) {
        this.text = text;
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        // The tight glyph bounds are measured once here and used only for the intrinsic height.
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    /**
     * The padding is applied on both sides and only affects later size queries and draws.
     */
    public void setPadding(int x, int y) {
        paddingX = x;
        paddingY = y;
    }

    @Override
    public int getIntrinsicWidth() {
        // The width uses measureText, the advance width. For example, 40 px of text with paddingX
        // 6 gives 40 + 12 = 52.
        return (int) paint.measureText(text) + 2 * paddingX;
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.height() + 2 * paddingY;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // drawText takes a baseline, so the baseline sits paddingY above the bottom edge of the
        // bounds.
        canvas.drawText(text, b.left + paddingX, b.bottom - paddingY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT is reported because only the glyph pixels are painted and the rest stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
