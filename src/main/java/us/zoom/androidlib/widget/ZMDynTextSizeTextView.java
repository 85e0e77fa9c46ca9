/*
 * A single-line text view that, on each measure, lowers its text size one pixel at a time from its
 * inflated size until the text fits the width inside the padding, never going below half that
 * size. It measures twice: once to learn the width, and again after the chosen size is applied.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single-line text view that shrinks its text (down to half the size) until it fits its width.
 */
public class ZMDynTextSizeTextView extends AppCompatTextView {
    private float maxTextSize;

    public ZMDynTextSizeTextView(Context context) {
        this(context, null);
    }

    public ZMDynTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated size is the ceiling, so a shorter text grows back only up to this size.
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // For example, starting at 40px the loop tries 39, 38 and so on, stopping at the first
        // size that fits or at 20px; a text still too wide stays at 20px.
        while (size > maxTextSize / 2 && getPaint().measureText(getText().toString()) > available) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Measured again so the reported size reflects the text size just applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
