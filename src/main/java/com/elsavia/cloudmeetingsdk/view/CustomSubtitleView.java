/*
 * Shows live speech subtitles: a speaker badge, the recognised source text and its translation,
 * each with a highlighted tail. Final results from setSrcText and setDstText are appended to
 * persistent builders. setDynamicSrcText and setDynamicDstText show those builders plus a
 * provisional piece without keeping it. Every update restarts a 3000 ms timer whose runnable
 * clears the builders, text and badge and makes the background transparent, which is what isHidden
 * reads. setEmptyMessage swaps the subtitle panel for a message panel and cancels the timer, and
 * showContent swaps back.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.GotoBuyEvent;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils3;

import org.greenrobot.eventbus.EventBus;

public class CustomSubtitleView extends LinearLayout {
    private LinearLayout subtitleLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout nameLayout;
    private TextView nameView;
    private TextView headView;
    private TextView messageView;
    private TextView toBuyView;
    /**
     * Compared with incoming names in setSpeakerName to decide whether the badge is rewritten.
     */
    private String speakerName = "";//说话人
    private Context mContext;
    private SubtitleTextView originalView;
    private SubtitleTextView translationView;

    private String colorOriginal;
    private String colorHighlight;
    private String colorTranslation;
    /**
     * Committed source text across final results. clearCache sets it to null and ensureBuilders
     * recreates it, so each setter calls ensureBuilders before touching it.
     */
    private SpannableStringBuilder originalBuilder;
    /**
     * Scratch builder rebuilt on each provisional source update as committed text plus the pending
     * piece.
     */
    private SpannableStringBuilder dynamicOriginalBuilder;
    private SpannableStringBuilder dstBuilder;
    private SpannableStringBuilder dynamicDstBuilder;
    /**
     * Pixel height of one line of 15sp text, used to size the two text areas and the panel.
     */
    private float lineHeight; // 行高
    private SpannableStringBuilder emptyText = new SpannableStringBuilder("");
    /**
     * Counts buffer trims since the last clear; clearCache resets it.
     */
    private int deleteCount = 0;

    public CustomSubtitleView(Context context) {
        this(context, null);
    }

    public CustomSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initColors();
        initView();
    }

    /**
     * 设置文字的大小
     */
    public void setTextSize(int fontSize) {
        originalView.setTextSize(fontSize);
        translationView.setTextSize(fontSize);
    }

    /**
     * Each color is parsed with Color.parseColor; the translation color uses the eight-digit
     * #AARRGGBB form, so it carries an alpha component.
     */
    private void initColors() {
        colorOriginal = "#FFFFFF";
        colorHighlight = "#CEAB23";
        colorTranslation = "#B3ffffff";

        originalBuilder = new SpannableStringBuilder();
        dynamicOriginalBuilder = new SpannableStringBuilder();
        dstBuilder = new SpannableStringBuilder();
        dynamicDstBuilder = new SpannableStringBuilder();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.ifly_custom_subtitle_layout, this, true);
        subtitleLayout = findViewById(R.id.layout_custom_subtitle);
        // The background starts fully transparent. Alpha 0 is what isHidden treats as hidden, and
        // speech or a message raises it to 255.
        subtitleLayout.getBackground().setAlpha(0);
        emptyLayout = findViewById(R.id.layout_empty);
        messageView = findViewById(R.id.tv_message);
        nameView = findViewById(R.id.tv_name);
        originalView = findViewById(R.id.tv_original);
        translationView = findViewById(R.id.tv_translation);
        nameLayout = findViewById(R.id.rl_name);
        headView = findViewById(R.id.tv_image_head);
        originalView.setTextColor(colorOriginal);
        translationView.setTextColor(colorOriginal);

        toBuyView = findViewById(R.id.tv_to_buy);
        toBuyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GotoBuyEvent());
            }
        });

        float fFontWidth = DisplayUtils.spToPx(mContext, 15);
        Log.e("SubtitleView", "fFontWidth " + fFontWidth);
        Paint pTextPaint = new Paint();
        pTextPaint.setTextSize(fFontWidth);
        Paint.FontMetrics fmFontMetrics = pTextPaint.getFontMetrics();
        // ceil(descent - ascent) of a 15sp paint gives the pixel height of one text line, rounded
        // up.
        lineHeight = (float) Math.ceil(fmFontMetrics.descent - fmFontMetrics.ascent);
        RelativeLayout.LayoutParams originalParams = (RelativeLayout.LayoutParams) originalView.getLayoutParams();
        originalParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The source area is two lines plus 2dp, the translation area two lines plus 1dp, and the
        // whole subtitle panel five lines.
        originalParams.height = (int) (lineHeight * 2 + DisplayUtils.dpToPx(mContext, 2));
        originalView.setLayoutParams(originalParams);
        RelativeLayout.LayoutParams translationParams = (RelativeLayout.LayoutParams) translationView.getLayoutParams();
        translationParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        translationParams.height = ((int) (lineHeight * 2)) + DisplayUtils.dpToPx(mContext, 1);
        translationView.setLayoutParams(translationParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subtitleLayout.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = (int) (lineHeight * 5);
        subtitleLayout.setLayoutParams(params);

        // Raw pixel size, not scaled by density or the user's font setting.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches always reach child views such as the buy button.
        return false;
    }

    /**
     * Any call while the name row is not visible makes the background opaque, even when the name
     * is empty. A new non-empty name is cut to its first three chars, so a five-char name keeps
     * three. The head badge shows the first char of the trimmed name, or nothing when the name is
     * all spaces.
     */
    private void setSpeakerName(String name) {
        if (nameLayout.getVisibility() != View.VISIBLE) {
            subtitleLayout.getBackground().setAlpha(255);
        }
        //显示说话人
        if (!speakerName.equals(name) && !TextUtils.isEmpty(name)) {
            if (name.length() > 3) {
                name = name.substring(0, 3);
            }
            nameLayout.setVisibility(View.VISIBLE);
            nameView.setText(name);
            String trimmedName = name.trim();
            headView.setText(trimmedName.isEmpty() ? "" : trimmedName.substring(0, 1));
        }
    }

    public void setTranslationVisible(boolean on) {
        Logger.e("SubtitleView", "setTranslationVisible " + on);

        translationView.setVisibility(on ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) originalView.getLayoutParams();
        // With the translation shown, the source text sits at the top with a 7dp margin; without
        // it, the source is centred vertically in its parent.
        if (on) {
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, DisplayUtils.dpToPx(mContext, 7), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        originalView.setLayoutParams(params);
    }

    /**
     * 设置原文件
     */
    public void setSrcText(String speakerName, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureBuilders();
        setSpeakerName(speakerName);
        // Text goes through StringUtils3.trimLeadingSymbols only when nothing is committed yet,
        // that is, for the first piece after a clear.
        if (TextUtils.isEmpty(originalBuilder)) {
            text = StringUtils3.trimLeadingSymbols(text.toString());
        }
        // append changes originalBuilder itself and so commits the text; color spans are set only
        // on the copy.
        SpannableStringBuilder builderOriginal = new SpannableStringBuilder(originalBuilder.append(text));
        builderOriginal.setSpan(new ForegroundColorSpan(Color.parseColor(colorOriginal)), 0, builderOriginal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The whole text is colored first. Then a span from the last occurrence of the tail
        // returned by getTailChars(..., 10) to the end overrides it with the highlight color,
        // marking the newest words.
        String lastWordsStr = StringUtils3.getTailChars(builderOriginal.toString(), 10);
        int lastIndex = builderOriginal.toString().lastIndexOf(lastWordsStr);
        builderOriginal.setSpan(new ForegroundColorSpan(Color.parseColor(colorHighlight)), lastIndex, builderOriginal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Logger.e("@wuboSetSrcText", "   mOriStringBuilder:" + originalBuilder.toString() + "   text:" + text);
        originalView.setText(builderOriginal);
        // Trimmed after display, so the view shows the full text this time and the shortened
        // buffer from the next update on.
        trimBuilder(originalBuilder);
        scheduleClear();

    }

    /**
     * 设置原文件
     */
    public void setDynamicSrcText(String speakerName, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureBuilders();
        setSpeakerName(speakerName);
        Logger.e("@wuboSetDynamicSrcText", "   mOriStringBuilder:" + originalBuilder.toString());
        if (TextUtils.isEmpty(originalBuilder)) {
            text = StringUtils3.trimLeadingSymbols(text.toString());
        }
        // Cleared before each use, so a provisional piece replaces the previous one instead of
        // piling up. originalBuilder is read but not changed, and no trim is done.
        dynamicOriginalBuilder.clear();//拼接动态识别
        SpannableStringBuilder builderOriginal = new SpannableStringBuilder(dynamicOriginalBuilder.append(originalBuilder).append(text));
        builderOriginal.setSpan(new ForegroundColorSpan(Color.parseColor(colorOriginal)), 0, builderOriginal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastWordsStr = StringUtils3.getTailChars(builderOriginal.toString(), 10);
        int lastIndex = builderOriginal.toString().lastIndexOf(lastWordsStr);
        builderOriginal.setSpan(new ForegroundColorSpan(Color.parseColor(colorHighlight)), lastIndex, builderOriginal.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originalView.setText(builderOriginal);
        scheduleClear();
    }

    /**
     * 设置目标语言文件
     */
    public void setDstText(CharSequence dstText) {
        if (TextUtils.isEmpty(dstText)) {
            return;
        }
        ensureBuilders();
        if (TextUtils.isEmpty(dstBuilder)) {
            dstText = StringUtils3.trimLeadingSymbols(dstText.toString());
        }
        SpannableStringBuilder builderDst = new SpannableStringBuilder(dstBuilder.append(dstText));
        builderDst.setSpan(new ForegroundColorSpan(Color.parseColor(colorOriginal)), 0, builderDst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastWordsStr = StringUtils3.getTailChars(builderDst.toString(), 10);
        int lastIndex = builderDst.toString().lastIndexOf(lastWordsStr);
        // The translation tail uses colorTranslation rather than the source highlight color.
        builderDst.setSpan(new ForegroundColorSpan(Color.parseColor(colorTranslation)), lastIndex, builderDst.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        translationView.setText(builderDst);
        trimBuilder(dstBuilder);
        scheduleClear();
    }

    /**
     * 设置目标语言文件
     */
    public void setDynamicDstText(CharSequence dstText) {
        if (TextUtils.isEmpty(dstText)) {
            return;
        }
        ensureBuilders();
        if (TextUtils.isEmpty(dstBuilder)) {
            dstText = StringUtils3.trimLeadingSymbols(dstText.toString());
        }
        dynamicDstBuilder.clear();
        SpannableStringBuilder builderDstDynamic = new SpannableStringBuilder(dynamicDstBuilder.append(dstBuilder).append(dstText));
        builderDstDynamic.setSpan(new ForegroundColorSpan(Color.parseColor(colorOriginal)), 0, builderDstDynamic.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastWordsStr = StringUtils3.getTailChars(builderDstDynamic.toString(), 10);
        int lastIndex = builderDstDynamic.toString().lastIndexOf(lastWordsStr);
        builderDstDynamic.setSpan(new ForegroundColorSpan(Color.parseColor(colorTranslation)), lastIndex, builderDstDynamic.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        translationView.setText(builderDstDynamic);
        scheduleClear();
    }

    /**
     * Once a buffer passes 200 chars, it keeps only its last 100: a 250-char buffer loses its
     * first 150. Lengths up to 200 are left alone, and null is ignored.
     */
    private void trimBuilder(SpannableStringBuilder pStringBuilder) {
        if (pStringBuilder == null) {
            return;
        }
        int nSize = pStringBuilder.length();
        if (nSize > 200) {
            Logger.d("deleteText", "大于200--" + nSize);
            nSize = nSize - 100;
            Logger.d("deleteText", "删除100---" + pStringBuilder.delete(0, nSize).length());
            deleteCount++;
        }
    }

    /**
     * Recreates all four builders after clearCache has nulled them. Checking only originalBuilder
     * is enough because this class always sets or nulls the four together.
     */
    public void ensureBuilders() {
        if (originalBuilder == null) {
            originalBuilder = new SpannableStringBuilder();
            dynamicOriginalBuilder = new SpannableStringBuilder();
            dstBuilder = new SpannableStringBuilder();
            dynamicDstBuilder = new SpannableStringBuilder();
        }
    }

    /**
     * Empties the text and hides the badge. Unlike clearCache, it keeps the builders, leaves the
     * background alpha as is and does not cancel the timer.
     */
    public void clearText() {
        if (originalBuilder != null) {
            originalBuilder.clear();
            dynamicOriginalBuilder.clear();
            dstBuilder.clear();
            dynamicDstBuilder.clear();
        }
        originalView.setText(emptyText);
        translationView.setText(emptyText);
        nameLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Restarts the 3000 ms countdown, so the clear runs only after updates stop for three seconds.
     */
    public void scheduleClear() {
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, 3000);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            clearCache();
        }
    };

    /**
     * Runs through postDelayed on the view's message queue. Nulling the builders makes the next
     * setter recreate them via ensureBuilders, and alpha 0 makes isHidden report true.
     */
    private void clearCache() {
        synchronized (this) {
            if (originalBuilder != null) {
                originalBuilder.clear();
                dynamicOriginalBuilder.clear();
                dstBuilder.clear();
                dynamicDstBuilder.clear();
            }
            originalBuilder = null;
            dynamicOriginalBuilder = null;
            dstBuilder = null;
            dynamicDstBuilder = null;
            originalView.setText(emptyText);
            translationView.setText(emptyText);
            nameLayout.setVisibility(View.INVISIBLE);
            subtitleLayout.getBackground().setAlpha(0);
            deleteCount = 0;
        }
    }

    public boolean isHidden() {
        if (subtitleLayout.getBackground().getAlpha() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Cancels the pending clear so the message is not wiped after three seconds, and makes the
     * background opaque.
     */
    public void setEmptyMessage(String message) {
        clearText();
        removeCallbacks(mRunnable);
        emptyLayout.setVisibility(View.VISIBLE);
        subtitleLayout.setVisibility(View.GONE);
        messageView.setText(message);

        subtitleLayout.getBackground().setAlpha(255);
        Logger.e("SubtitleView", SdkConfig.deviceType + "--" + SdkConfig.isHost);
        // The buy button shows only when the message equals the free-user string resource,
        // ApiUrls.useAppApi is true and SdkConfig.isHost is true; its click posts a GotoBuyEvent
        // on the default EventBus.
        if (mContext.getString(R.string.toast_free_user).equals(message) && ApiUrls.useAppApi && SdkConfig.isHost) {
            toBuyView.setVisibility(View.VISIBLE);
        } else {
            toBuyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns to the subtitle panel with a transparent background, so isHidden reports true until
     * speech arrives.
     */
    public void showContent() {
        emptyLayout.setVisibility(View.GONE);
        subtitleLayout.setVisibility(View.VISIBLE);
        subtitleLayout.getBackground().setAlpha(0);
    }

}
