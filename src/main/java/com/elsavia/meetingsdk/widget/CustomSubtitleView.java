/*
 * Shows live speech captions as two scrolling lines, the speaker's original text and its
 * translation, with a short speaker name and an avatar initial, or instead a single message with
 * an optional buy button. Committed text builds up in originalText and translationText. Interim
 * text is put together in the matching *Buffer scratch builders, so the next update can replace it
 * without touching committed text. Every update colors a copy of the text, highlights its tail,
 * then restarts a three-second timer whose runnable calls resetAll, which clears and nulls the
 * builders and hides the view. Methods that write text call ensureBuffers first, because resetAll
 * may have left the builders null.
 */
package com.elsavia.meetingsdk.widget;

import r5.AppConfig;

import g5.AccountInfo;

import org.greenrobot.eventbus.EventBus;

import utils.TextFormatter;

import c7.ScreenUtils;

import g5.RoleUtils;

import g5.MeetingConfig;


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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.common.entity.GotoBuyEvent;
import com.elsavia.meetingsdk.R;


import r5.Logger;
public class CustomSubtitleView extends LinearLayout {

    public static final String TAG = "SubtitleView";
    public RelativeLayout nameLayout;
    public TextView avatarText;
    /**
     * Compared against the incoming name in updateName; a name equal to it is not written into the
     * name area again.
     */
    public String lastSpeakerName;
    public LinearLayout container;
    public RelativeLayout emptyLayout;
    public TextView messageView;
    public ScrollCaptionView originalCaption;
    public TextView speakerName;
    public ScrollCaptionView translationCaption;
    /**
     * Shared empty text used whenever a caption is blanked.
     */
    public SpannableStringBuilder emptyText;
    public TextView buyView;
    /**
     * Line height in pixels of 15sp text, computed once in initViews and used to size both
     * captions and the container.
     */
    public float fontHeight;
    public Context context;

    /**
     * Hex color strings parsed with Color.parseColor on every update; initBuffers assigns them,
     * and the constructor runs it before initViews reads originalTextColor.
     */
    public String originalTextColor;
    public String highlightTextColor;
    public String translationTextColor;

    /**
     * Committed original text; appendOriginalText appends to it and trims it, and null means
     * resetAll ran and ensureBuffers has not yet recreated it.
     */
    public SpannableStringBuilder originalText;
    /**
     * Scratch builder rebuilt on each setDynamicSrcText call as committed text plus the interim
     * piece, so the interim piece never enters originalText.
     */
    public SpannableStringBuilder originalBuffer;
    /**
     * Committed and scratch builders for the translation, used by setDstText and setDynamicDstText
     * the same way the original pair is used.
     */
    public SpannableStringBuilder translationText;
    public SpannableStringBuilder translationBuffer;
    /**
     * Number of times trimBuilder has cut a buffer since the view was created or last reset.
     */
    public int trimCount;

    public CustomSubtitleView(Context context) {
        this(context, null);
    }

    public CustomSubtitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lastSpeakerName = "";
        emptyText = new SpannableStringBuilder("");
        trimCount = 0;
        this.context = context;
        // Buffers and colors must exist before initViews, which reads originalTextColor.
        initBuffers();
        initViews();
    }

    /**
     * Clears the committed and scratch builders, then sets them to null so the next text call
     * recreates them through ensureBuffers. It also blanks both captions, hides the name area and
     * the whole view, and restarts trimCount, all while holding the view's own lock.
     */
    public final void resetAll() {
        synchronized (CustomSubtitleView.this) {
            // All four builders are created and nulled together, so checking one covers the other
            // three.
            if (originalText != null) {
                originalText.clear();
                originalBuffer.clear();
                translationText.clear();
                translationBuffer.clear();
            }
            originalText = null;
            originalBuffer = null;
            translationText = null;
            translationBuffer = null;
            originalCaption.setText(emptyText);
            translationCaption.setText(emptyText);
            nameLayout.setVisibility(INVISIBLE);
            setVisibility(View.GONE);
            trimCount = 0;
        }

    }

    /**
     * Posted by scheduleHide; when it runs, no text has arrived for three seconds and the view is
     * fully reset.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            clearView(CustomSubtitleView.this);
        }
    };

    /**
     * Undoes the layout swap made by setEmptyMessage so the caption container shows next time, but
     * hides the view itself until new text arrives.
     */
    public void hideMessage() {
        emptyLayout.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        setVisibility(View.GONE);
    }

    /**
     * Removing first keeps at most one pending hide, so each update moves the deadline to three
     * seconds after the latest text.
     */
    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    public static void clearView(CustomSubtitleView subtitleView) {
        subtitleView.resetAll();

    }

    /**
     * Keeps a growing buffer bounded: once it is longer than 200 characters, everything but the
     * last 100 is deleted. For 230 characters, delete(0, 130) leaves 100. Callers trim after the
     * caption was set, so a single display can still show more than 200 characters.
     */
    public final void trimBuilder(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null) {
            return;
        }
        int length = spannableStringBuilder.length();
        if (length > 200) {
            Logger.i("deleteText", "大于200--" + length);
            Logger.i("deleteText", "删除100---" + spannableStringBuilder.delete(0, length - 100).length());
            trimCount++;
            // The fifth trim only writes a log line; trimCount goes back to zero in resetAll.
            if (trimCount == 5) {
                Logger.i("deleteText", "clearCache()");
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Stops the pending auto-hide without clearing any text.
     */
    public void cancelHide() {
        removeCallbacks(hideRunnable);
    }

    /**
     * Inflates the layout into this view, binds the children, wires the buy button and sizes the
     * captions from the line height of 15sp text.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.ifly_custom_subtitle_layout_pri, this, true);
        container = findViewById(R.id.layout_custom_subtitle);
        this.setVisibility(View.GONE);
        emptyLayout = findViewById(R.id.layout_empty);
        messageView = findViewById(R.id.tv_message);
        speakerName = findViewById(R.id.tv_name);
        originalCaption = findViewById(R.id.icsl_scv_original);
        translationCaption = findViewById(R.id.icsl_scv_translation);
        nameLayout = findViewById(R.id.rl_name);
        avatarText = findViewById(R.id.tv_image_head);
        //应该传原文字体的颜色
        originalCaption.setTextColor(originalTextColor);
        // The translation caption starts with the same base color; the colors actually seen come
        // from the spans set by the text methods.
        translationCaption.setTextColor(originalTextColor);
        buyView = findViewById(R.id.tv_to_buy);
        buyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase flow is left to whatever subscribes to GotoBuyEvent on the default
                // EventBus.
                EventBus.getDefault().post(new GotoBuyEvent());
            }
        });
        float fFontWidth = ScreenUtils.sp2px(context, 15);
        Log.e(TAG, "fFontWidth " + fFontWidth);
        Paint paint = new Paint();
        paint.setTextSize(fFontWidth);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span, rounded up to whole pixels.
        fontHeight = (float) Math.ceil(metrics.descent - metrics.ascent);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) originalCaption.getLayoutParams();
        params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Room for two lines plus 2dp; for example, with fontHeight 53 and 2dp equal to 6px, the
        // height is 112.
        params1.height = (int) (ScreenUtils.dp2px(context, 2) + fontHeight * 2);
        originalCaption.setLayoutParams(params1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) translationCaption.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Also two lines, but with only 1dp of extra room.
        params.height = (int) (fontHeight * 2) + ScreenUtils.dp2px(context, 1);
        translationCaption.setLayoutParams(params);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) container.getLayoutParams();
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The container is fixed at five line heights, whatever text it holds.
        params2.height = (int) (fontHeight * 5);
        container.setLayoutParams(params2);
        setTextSize(15);
        // The name size is in raw pixels, so it does not follow screen density or the user's font
        // scale.
        speakerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
    }

    /**
     * Returns the text in the message view, as last set by setEmptyMessage.
     */
    public String getMessage() {
        return messageView.getText().toString();
    }

    public final void initBuffers() {
        originalTextColor = "#FFFFFF";
        highlightTextColor = "#E0A0DDFF";
        translationTextColor = "#B3ffffff";
        originalText = new SpannableStringBuilder();
        originalBuffer = new SpannableStringBuilder();
        translationText = new SpannableStringBuilder();
        translationBuffer = new SpannableStringBuilder();
    }

    /**
     * Reads the alpha of the container's background drawable, which setEmptyMessage sets to 255.
     */
    public boolean isBackgroundTransparent() {
        return container.getBackground().getAlpha() == 0;
    }

    /**
     * Like resetAll, but keeps the builders allocated and leaves the view's visibility and
     * trimCount as they are.
     */
    public void clearSubtitles() {
        if (originalText != null) {
            originalText.clear();
            originalBuffer.clear();
            translationText.clear();
            translationBuffer.clear();
        }
        originalCaption.setText(emptyText);
        translationCaption.setText(emptyText);
        nameLayout.setVisibility(INVISIBLE);
    }

    /**
     * Recreates all four builders after resetAll nulled them; does nothing while they exist.
     */
    public void ensureBuffers() {
        if (originalText == null) {
            originalText = new SpannableStringBuilder();
            originalBuffer = new SpannableStringBuilder();
            translationText = new SpannableStringBuilder();
            translationBuffer = new SpannableStringBuilder();
        }
    }

    /**
     * Drops committed and interim translation text and blanks only the translation caption.
     */
    public void clearTranslation() {
        ensureBuffers();
        translationText.clear();
        translationBuffer.clear();
        translationCaption.setText(emptyText);
    }

    /**
     * Shows interim original text. Committed text plus this piece is put together in
     * originalBuffer and displayed, but originalText is left as it was, so the next call replaces
     * the piece instead of adding to it. Empty input is ignored and does not restart the hide
     * timer.
     */
    public void setDynamicSrcText(String destName, int avatarBackground, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureBuffers();
        updateName(destName, avatarBackground);
        CharSequence beforeText2Show = text;
        Logger.d("@devSetDynamicSrcText", "   mOriStringBuilder:" + originalText.toString());
        // The first piece after an empty buffer is passed through TextFormatter.formatStart.
        if (TextUtils.isEmpty(originalText)) {
            beforeText2Show = TextFormatter.formatStart(text.toString());
        }
        originalBuffer.clear();
        // append returns originalBuffer itself; wrapping it in a new builder gives a copy, so the
        // spans below color only the displayed text.
        SpannableStringBuilder builder = new SpannableStringBuilder(originalBuffer.append(originalText).append(beforeText2Show));
        // The whole text gets the base color first, and the tail is recolored on top of it.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(originalTextColor)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastString = TextFormatter.getLastChars(builder.toString(), 10);
        // When the tail is a suffix of the text, lastIndexOf finds its final occurrence, so an
        // earlier repeat of the same characters is not highlighted.
        int start = builder.toString().lastIndexOf(lastString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightTextColor)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originalCaption.setText(builder);
        scheduleHide();
    }

    /**
     * Makes the view visible and fills the name area when it is hidden and the name is new and
     * non-empty. When MeetingConfig.showSubtitle is false it returns at once and leaves visibility
     * as it was, while the caller still sets the text.
     */
    public final void updateName(String destName, int avatarBackground) {
        if (!MeetingConfig.showSubtitle) {
            return;
        }

        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        if (nameLayout.getVisibility() != View.VISIBLE && !lastSpeakerName.equals(destName)
                && !TextUtils.isEmpty(destName)) {
            // Only three characters are kept: "Speaker" becomes "Spe", and the avatar shows "S".
            if (destName.length() > 3) {
                destName = destName.substring(0, 3);
            }
            nameLayout.setVisibility(View.VISIBLE);
            speakerName.setText(destName);
            // A name made only of spaces gives an empty avatar instead of failing on substring(0,
            // 1).
            avatarText.setText(destName.trim().isEmpty() ? "" : destName.trim().substring(0, 1));
            avatarText.setBackgroundResource(avatarBackground);
        }
    }

    /**
     * Commits original text: the piece is appended to originalText for good, the colored copy is
     * shown, and then originalText is trimmed to bound its growth.
     */
    public void appendOriginalText(String destName, int avatarBackground, CharSequence text) {
        // text.toString() runs before the empty check, so text must not be null.
        Logger.d("ry-CustomSubtitleView", text.toString());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureBuffers();
        updateName(destName, avatarBackground);
        CharSequence beforeText2Show = text;
        if (TextUtils.isEmpty(originalText)) {
            beforeText2Show = TextFormatter.formatStart(text.toString());
        }

        // Unlike setDynamicSrcText, this appends to originalText itself; the outer builder is only
        // the colored display copy.
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText.append(beforeText2Show));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(originalTextColor)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastString = TextFormatter.getLastChars(builder.toString(), 10);
        int start = builder.toString().lastIndexOf(lastString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightTextColor)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Logger.d("ry-CustomSubtitleView", "   mOriStringBuilder:" + originalText.toString() + "   text:" + beforeText2Show);
        originalCaption.setText(builder);
        trimBuilder(originalText);
        scheduleHide();
    }

    /**
     * Translation counterpart of appendOriginalText: appends to translationText, shows the copy
     * with its tail in translationTextColor, and trims. It never touches the speaker name or the
     * view's visibility.
     */
    public void setDstText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ensureBuffers();
        CharSequence beforeText2Show = text;
        if (TextUtils.isEmpty(translationText)) {
            beforeText2Show = TextFormatter.formatStart(text.toString());
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(translationText.append(beforeText2Show));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(originalTextColor)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastString = TextFormatter.getLastChars(builder.toString(), 10);
        int start = builder.toString().lastIndexOf(lastString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(translationTextColor)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        translationCaption.setText(builder);
        trimBuilder(translationText);
        scheduleHide();
    }

    /**
     * Translation counterpart of setDynamicSrcText, putting committed translation plus the interim
     * piece together in translationBuffer.
     */
    public void setDynamicDstText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ensureBuffers();
        CharSequence beforeText2Show = text;
        if (TextUtils.isEmpty(translationText)) {
            beforeText2Show = TextFormatter.formatStart(text.toString());
        }
        translationBuffer.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(translationBuffer.append(translationText).append(beforeText2Show));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(originalTextColor)), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String lastString = TextFormatter.getLastChars(builder.toString(), 10);
        int start = builder.toString().lastIndexOf(lastString);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(translationTextColor)), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        translationCaption.setText(builder);
        scheduleHide();
    }

    /**
     * Swaps the captions for a message. Caption text is cleared and the auto-hide is cancelled, so
     * the message stays until hideMessage or resetAll. The background is made fully opaque.
     */
    public void setEmptyMessage(String message) {
        clearSubtitles();
        removeCallbacks(hideRunnable);
        emptyLayout.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        messageView.setText(message);
        setVisibility(View.VISIBLE);
        container.getBackground().setAlpha(255);
        Logger.d(TAG, AccountInfo.accountType + "--" + RoleUtils.hasRoleFlag(MeetingConfig.role));
        // The buy button appears only for the free-user message, and only when purchases are
        // enabled and the meeting role passes RoleUtils.hasRoleFlag; any other message hides it.
        if (context.getString(R.string.toast_free_user).equals(message) && AppConfig.purchaseEnabled && RoleUtils.hasRoleFlag(MeetingConfig.role)) {
            buyView.setVisibility(View.VISIBLE);
        } else {
            buyView.setVisibility(View.GONE);
        }

    }

    /**
     * Side padding narrows the text column: 60dp on each side in landscape, 8dp in portrait.
     */
    public void setScreenHorizontal(boolean horizontal) {
        int padding = horizontal ? ScreenUtils.dp2px(context, 60) : ScreenUtils.dp2px(context, 8);
        container.setPadding(padding, 0, padding, 0);

    }

    /**
     * Only the original caption gets the negative 2.5dp line spacing; the translation keeps its
     * default spacing.
     */
    public void setTextSize(int size) {
        originalCaption.setTextSize(size);
        originalCaption.setLineSpacing2(-ScreenUtils.dp2px(context, 2.5f), 1);
        translationCaption.setTextSize(size);
    }

    /**
     * With the translation shown, the original caption sits 7dp below the top; with it hidden, the
     * original is centered vertically with no margin.
     */
    public void setTranslationVisible(boolean visible) {
        Logger.d(TAG, "setTranslationVisible " + visible);
        translationCaption.setVisibility(visible ? VISIBLE : GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) originalCaption.getLayoutParams();
        if (visible) {
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(0, ScreenUtils.dp2px(context, 7), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        originalCaption.setLayoutParams(layoutParams);

    }

    /**
     * Never intercepts, so touches reach children such as the buy button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
