/*
 * Replaces the span's text with a filled rounded rectangle sized to the text plus padding, then
 * draws the text over it in a fixed color. The padding scales with display density.
 */
package com.belrozo.videobox.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.mm.BuddyItem;

/** A picked contact drawn as a rounded chip with its name in a text field. */
public class ContactSpan extends ReplacementSpan {

    private static final int CHIP_COLOR = 0xFFE1EEFF;
    private static final int TEXT_COLOR = 0xFF0E71EB;

    private final BuddyItem buddyItem;
    private final float padding;

    public ContactSpan(float density, BuddyItem buddyItem) {
        this.buddyItem = buddyItem;
        this.padding = 6 * density;
    }

    public BuddyItem getBuddyItem() {
        return buddyItem;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves one padding more than the chip's width so that chips sit apart. With density 2
        // (padding 12) and text 100px wide, the span takes 136px while the chip is 124px.
        return Math.round(paint.measureText(text, start, end) + 3 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        // The paint is shared with the surrounding text, so its color is restored at the end.
        int color = paint.getColor();
        paint.setColor(CHIP_COLOR);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end) + 2 * padding, bottom), padding, padding, paint);
        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
