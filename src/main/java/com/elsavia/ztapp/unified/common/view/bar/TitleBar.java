/*
 * Custom title bar that inflates its layout into itself and reads the title, back icon and divider
 * visibility from XML attributes. Without those attributes it uses the default back icon and shows
 * the divider. The back button calls the registered listener or, when there is none, tries the
 * host Activity's onBackPressed; the right text only reaches the listener. The setters change the
 * inflated child views directly after construction.
 */
package com.elsavia.ztapp.unified.common.view.bar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elsavia.ztapp.unified.R;

import titlebar.TitleBarClickListener;

public class TitleBar extends ConstraintLayout {

    /**
     * Assigned once in the constructor from the inflated layout, which is why it can be final,
     * unlike the other view fields.
     */
    public final View lineView;
    public ImageView backButton;
    public TextView titleText;
    public Context context;
    public TextView rightText;
    /**
     * With no listener set, back clicks fall back to the Activity and right-text clicks are
     * ignored.
     */
    public TitleBarClickListener clickListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        // When the view is built from code, attrs is null, so every attribute takes its default:
        // no title, the default back icon, and the divider shown.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.unified_titlebar, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.unified_titlebar_bar_title);
        int backIconRes = typedArray.getResourceId(R.styleable.unified_titlebar_bar_back, R.mipmap.unified_icon_base_back);
        boolean lineVisible = typedArray.getBoolean(R.styleable.unified_titlebar_bar_line, true);
        typedArray.recycle();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as parent and attached, so the children become direct children
        // and the findViewById calls below find them on this.
        inflater.inflate(R.layout.layout_tj_title_bar, this, true);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.titleText);
        lineView = findViewById(R.id.iv_line);
        lineView.setVisibility(lineVisible ? VISIBLE : GONE);
        // A missing or empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        this.setBackIcon(backIconRes);
        rightText = findViewById(R.id.tv_right);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden back button ignores clicks, so setBackButtonVisible(false) also turns
                // off back navigation from this bar.
                if (getBackButton(TitleBar.this).getVisibility() != VISIBLE) return;
                if (clickListener != null) clickListener.onBackClick();
                else {
                    try {
                        ((Activity) context).onBackPressed();
                    } catch (Exception e) {
                        // the context is not necessarily an Activity
                    }
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) clickListener.onRightClick();
            }
        });
    }

    public void setRightTextViewVisible(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static ImageView getBackButton(TitleBar titleBar) {
        return titleBar.backButton;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Resolved through getText so any styling in the string resource is kept.
     */
    public void setTitle(@StringRes int title) {
        CharSequence titleString = context.getText(title);
        titleText.setText(titleString);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setBackIcon(@DrawableRes int icon) {
        backButton.setImageResource(icon);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBold(boolean bold) {
        // Picks the default font family in the chosen style, which replaces any custom typeface
        // set on the title.
        Typeface typeface = Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL);
        titleText.setTypeface(typeface);
    }

    /**
     * Takes a drawable or color resource id, not a color value.
     */
    public void setBg(int bg) {
        this.setBackgroundResource(bg);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarClickListener(TitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
