/*
 * Draws the scan overlay and keeps it moving. Each onDraw recomputes the frame from the current
 * view size and shades the four bands around it. It then paints a 4-pixel line at lineTop, moves
 * it 8 pixels down and asks for a redraw of only the frame area 20 ms later.
 */
package com.elsavia.personalmodule.thirdparty.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the preview outside a centred square frame and sweeps a scan line through it.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int lineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rect getFrame() {
        // The side is two thirds of the shorter edge: a 900x1200 view gives 600, so the frame runs
        // from (150,300) to (750,900).
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = getFrame();
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#4285F6"));
        // Sends the line back to the top of the frame once it would pass the bottom edge.
        if (lineTop < r.top || lineTop > r.bottom - 4) {
            lineTop = r.top;
        }
        canvas.drawRect(r.left, lineTop, r.right, lineTop + 4, paint);
        lineTop += 8;
        postInvalidateDelayed(20, r.left, r.top, r.right, r.bottom);
    }
}
