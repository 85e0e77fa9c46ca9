/*
 * Draws plain text that wraps character by character at the view's width and sizes its own height
 * to fit the wrapped lines. Construction reads padding, text, color, size and line spacing from
 * XML attributes and then builds the Paint from them, so initPaint must follow readAttributes.
 * onMeasure derives contentWidth from the measured width, and getViewHeight counts lines with it.
 * drawText repeats the same wrapping, so both must break lines the same way or the height will not
 * fit the drawing.
 */
package com.elsavia.personalmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.personalmodule.R;

import com.elsavia.basemodule.util.DensityUtils;

public class MyTextView extends View {


    public static final int ALIGN_START = 1;
    public static final int ALIGN_END = 2;
    public Paint textPaint;
    //默认Hexse色
    public String secondaryColor = "#737373";
    public String primaryColor = "#333333";
    public int measuredWidth = 0;
    /**
     * Distance from font top to font bottom in the Paint's integer metrics, set in initPaint; both
     * the height and the line stepping use it.
     */
    public int lineHeight;
    public int cachedLineCount;
    public int lineCount = 1;
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;

    public int cachedFlags;
    public float lineSpacing;
    public String textColorHex = "#444444";
    //默认字体大小
    public int textSize = 60;


    //输出的内容
    public String text = "测试的文字信息";

    //输出文字的起始X
    public float startX = 0;
    //输出文字的起始Y
    public float startY = 0;
    public Paint.FontMetricsInt fontMetrics;
    //当前打印到第几行
    public int currentLine = 0;
    //可显示内容宽
    public int contentWidth;
    public String ellipsis = "...";
    public boolean ellipsized;
    public boolean dirty;
    public int measuredHeight = 0;


    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * Adds up each character's width, and once the sum passes contentWidth starts a new line with
     * that character. Height is lineHeight per line, plus lineSpacing between lines, plus vertical
     * padding. For example, 3 lines with lineHeight 40 and lineSpacing 8 give 40*3 + 8*2 = 136
     * before padding.
     */
    private float getViewHeight() {
        float result = 0;
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        float textWidth = 0;
        int lineNumber = 0;
        for (int i = 0; i < chars.length; i++) {
            String cs = "" + chars[i];
            float charWidth = textPaint.measureText(cs);
            textWidth += charWidth;
            if (textWidth <= contentWidth) {
                sb.append(chars[i]);
            } else {
                lineNumber++;
                sb = new StringBuilder();
                sb.append(chars[i]);
                textWidth = 0;
                textWidth += charWidth;
            }
        }
        // Counts the last partial line; empty text gives 0 lines and a height of just the padding.
        if (sb.toString().length() != 0) {
            lineNumber++;
        }
        result = lineHeight * lineNumber + lineSpacing * Math.max(lineNumber - 1, 0);
        result += paddingBottom + paddingTop;
        return result;
    }

    public final void drawText(Canvas canvas) {
        char[] chars = text.toCharArray();
        float textWidth = 0;
        float desX = 0;
        //初始Y坐标
        float desY = paddingTop + lineHeight / 2;
        //修正Y坐标
        desY += (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        desX += paddingLeft;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            String cs = "" + chars[i];
            float charWidth = textPaint.measureText(cs);
            textWidth += charWidth;
            // Same break rule as getViewHeight. A line is drawn only when the next character
            // overflows, and each new line moves down by lineHeight plus lineSpacing.
            if (textWidth <= (contentWidth)) {
                sb.append(chars[i]);
            } else {
                canvas.drawText(sb.toString(), desX, desY, textPaint);
                desY += lineHeight + lineSpacing;
                sb = new StringBuilder();
                sb.append(chars[i]);
                textWidth = 0;
                textWidth += charWidth;
            }
        }
        // Draws the final line, which never overflowed and so was not drawn inside the loop.
        if (sb.toString().length() > 0) {
            canvas.drawText(sb.toString(), desX, desY, textPaint);
        }
    }


    /**
     * Built after readAttributes so that textSize and textColorHex from XML apply; fontMetrics and
     * lineHeight come from this Paint, so a later size change would need both recomputed.
     */
    public final void initPaint() {
        //抗锯齿
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2);
        // Color.parseColor throws on a string it cannot parse, so the textColor attribute must be
        // a color string such as "#RRGGBB".
        textPaint.setColor(Color.parseColor(textColorHex));
        //文字左对齐
        textPaint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = textPaint.getFontMetricsInt();
        lineHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        //获取自定义属性和默认值
        paddingLeft = a.getDimensionPixelSize(R.styleable.MyTextView_paddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(R.styleable.MyTextView_paddingRight, 0);
        paddingTop = a.getDimensionPixelSize(R.styleable.MyTextView_paddingTop, 0);
        paddingBottom = a.getDimensionPixelSize(R.styleable.MyTextView_paddingBottom, 0);
        text = a.getString(R.styleable.MyTextView_text);
        if (text == null) {
            text = "";
        }
        textColorHex = a.getString(R.styleable.MyTextView_textColor);
        if (textColorHex == null) {
            textColorHex = "#8F98A8";
        }
        // The default is 12dp converted to pixels, which replaces the field's initial value.
        textSize = a.getDimensionPixelSize(R.styleable.MyTextView_textSize, DensityUtils.dp2px(context, 12.0F));
        // Read as a plain integer, so the value is in pixels, with a default of 8.
        lineSpacing = a.getInteger(R.styleable.MyTextView_lineSpace, 8);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the width by the usual spec rules; the height it picks is discarded
        // below, so the view's height always follows the text whatever the height spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        contentWidth = measuredWidth - paddingLeft - paddingRight;
        measuredHeight = (int) getViewHeight();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * requestLayout makes onMeasure recompute the height for the new text, and invalidate redraws
     * it.
     */
    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }


}
