/*
 * Wraps a TextView inside a CustomScrollView for one block of subtitle text. Inflating from XML
 * reads three optional dimension attributes, which onFinishInflate applies once the child views
 * exist. The one-argument constructor calls onFinishInflate itself. All touches are refused, and
 * each setText scrolls to the bottom after layout so the newest text stays visible.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

public class SubtitleTextView extends LinearLayout {
    private TextView textView;
    private CustomScrollView scrollView;

    /**
     * Pixel sizes read from XML. Each is 0 when the attribute is absent or the view is built in
     * code, and 0 leaves the layout's own value in place.
     */
    private float textWidth;
    private float textHeight;
    private float textSize;
    /**
     * Last value given to setScrollViewMaxHeight, kept only for the getter.
     */
    private int maxHeight;

    public SubtitleTextView(Context context) {
        this(context, null);
        // Made in code, no inflater calls onFinishInflate, so the views are found here.
        onFinishInflate();
    }

    public SubtitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ifly_layout_subtitle_text_view, this, true);
        // getDimension converts each attribute to pixels whatever unit the XML used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.subtitleTextView);
        textWidth = typedArray.getDimension(R.styleable.subtitleTextView_textWidth, 0);
        textHeight = typedArray.getDimension(R.styleable.subtitleTextView_textHeight, 0);
        textSize = typedArray.getDimension(R.styleable.subtitleTextView_textSize1, 0f);
    }

    public void setTextLine(int line){
        textView.setLines(line);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, so the user can neither scroll nor tap the scroll
        // view or the text.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findViewById(R.id.scrollView);
        // Consumes any touch that does reach the scroll view, so it never scrolls by hand.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        textView = findViewById(R.id.tv);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (textWidth > 0) {
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, and the cast
            // truncates it, so 120.7 becomes 120.
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textWidth, getResources().getDisplayMetrics());
        }
        if (textHeight > 0) {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textHeight, getResources().getDisplayMetrics());
        }
        scrollView.setLayoutParams(layoutParams);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setText(SpannableStringBuilder spannableStringBuilder) {
        textView.setText(spannableStringBuilder);
        // Keeps the newest lines in view after each update, once the new text is laid out.
        scrollView.post(() -> scrollView.fullScroll(FOCUS_DOWN));
    }

    public void setTextSize(float fontSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    public void setLineSpace(float space) {
        // Adds the given pixels between lines with multiplier 1, so line height is otherwise
        // unchanged.
        textView.setLineSpacing(space, 1);
    }

    public void setTextColor(String color) {
        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * When the value is positive, the scroll view is measured at exactly this many pixels on its
     * next measure pass.
     */
    public void setScrollViewMaxHeight(int scrollviewHeight) {
        this.maxHeight = scrollviewHeight;
        scrollView.setMaxHeight(scrollviewHeight);
    }

    public void setScrollBg(int bg) {
        scrollView.setBackgroundColor(bg);
    }

    public int getScrollViewMaxHeight() {
        return maxHeight;
    }

}
