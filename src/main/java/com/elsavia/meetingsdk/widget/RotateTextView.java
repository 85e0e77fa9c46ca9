/*
 * Text view that draws its content turned 45 degrees counterclockwise about its center.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * desc   : 倾斜文字TextView
 */
public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 重写 onDraw() 方法，设置倾斜角度为 -45°
    @Override
    public void onDraw(Canvas canvas) {
        // The pivot uses integer halves of the measured size; for example, a 101 by 41 view turns
        // about (50, 20).
        canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
