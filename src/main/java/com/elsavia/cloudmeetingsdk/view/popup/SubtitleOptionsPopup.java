/*
 * Shows live subtitles with their translation, a submit switch, a language-swap row and a
 * more-options row, and reports user actions to an OptionsListener. initViews inflates the layout
 * once and routes every click and switch callback back to this object. showAtLocation adds a
 * full-screen mask view to the parent and then shows the window. onDismiss removes that mask from
 * the same parent and notifies the listener, so the two methods share the container field. The
 * restricted flag must be set before showing or resizing, because both read it at call time.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.IntentKeys;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.SwitchButton;

public class SubtitleOptionsPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, SwitchButton.OnStateChangedListener, SubtitleOptionsView {
    
    /**
     * Set through setRestricted and read only when showAtLocation or setCompactMode runs, so
     * changing it later does not alter a popup already shown or sized.
     */
    private boolean restricted;

    private static final int LANGUAGE_SWAP_ANIMATION_DURATION = 150;

    private SwitchButton submitSwitch;
    private CustomSubtitleView subtitleView;
    private RelativeLayout changeLanLayout, moreLayout;
    private RelativeLayout showSubLayout;
    private ImageView changeLanIcon;
    private TextView srcText, dstText;
    private TextView changeLanText;
    private TextView changeLanSubtitle;
    private OptionsListener listener;
    private Context mContext;
    /**
     * Horizontal slide distance for the language-swap animation, 71 dp converted to pixels once in
     * initViews.
     */
    private int translationX;
    private FrameLayout.LayoutParams maskLayoutParams;
    /**
     * Parent passed to showAtLocation; onDismiss removes the mask from it, so dismissing relies on
     * an earlier show having set it.
     */
    private ViewGroup container;
    private NestedScrollView mScrollView;
    /**
     * Recorded by setEnabledStyle and returned by isTranslationOn; it stays false until a caller
     * sets the style.
     */
    private boolean translationOn = false;
    private boolean compactMode;
    private View maskView;

    public SubtitleOptionsPopup(Context context, SubtitleOptionsPopup.OptionsListener listener) {
        mContext = context;
        this.listener = listener;
        initViews(context);
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ifly_layout_submit_participant_options_new, null);
        setContentView(contentView);

        // A background drawable is set alongside outside-touch so that touches outside the window
        // can dismiss it on older platform versions.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View close = contentView.findViewById(R.id.close);

        submitSwitch = contentView.findViewById(R.id.submit_control);
        subtitleView = contentView.findViewById(R.id.subtitle_view);
        changeLanLayout = contentView.findViewById(R.id.rl_change_lan);
        moreLayout = contentView.findViewById(R.id.rl_more);
        srcText = contentView.findViewById(R.id.tv_src);
        dstText = contentView.findViewById(R.id.tv_dst);
        changeLanText = contentView.findViewById(R.id.tv_change_lan);
        changeLanSubtitle = contentView.findViewById(R.id.tv_change_lan_subtitle);
        changeLanIcon = contentView.findViewById(R.id.iv_change_lang);
        mScrollView = contentView.findViewById(R.id.scroll_view);

        showSubLayout = contentView.findViewById(R.id.rl_show_sub);

        // The mask fills its parent and is created once here, then added on each show and removed
        // on each dismiss.
        maskLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));

        translationX = DisplayUtils.dpToPx(mContext, 71);

        moreLayout.setOnClickListener(this);
        changeLanLayout.setOnClickListener(this);
        submitSwitch.setOnStateChangedListener(this);
        subtitleView.setOnClickListener(this);
        close.setOnClickListener(this);
        setOnDismissListener(this);

        // Stores the R.string.lang_cn text as the source language when none is saved, so the
        // comparison below always has a value to check.
        if (TextUtils.isEmpty(PreferenceUtils.getString(mContext, IntentKeys.srcLangKey))) {
            PreferenceUtils.putString(mContext, IntentKeys.srcLangKey, ResourceUtils.getString(mContext, R.string.lang_cn));
        }

        // Only when the stored source equals the R.string.lang_en text are the labels rewritten,
        // with that text on the source side and R.string.lang_cn on the destination side;
        // otherwise the labels keep what the layout defines.
        if (ResourceUtils.getString(mContext, R.string.lang_en).equals(PreferenceUtils.getString(mContext, IntentKeys.srcLangKey))) {

            srcText.setText(ResourceUtils.getString(mContext, R.string.lang_en));
            dstText.setText(ResourceUtils.getString(mContext, R.string.lang_cn));
        }

    }

    @Override
    public void setEnabledStyle(boolean enabled) {
        // Stored before restyling so isTranslationOn reflects the last call; true gives the
        // language row full colors and its normal icon, false gives uniform disabled colors and
        // the disabled icon.
        translationOn = enabled;
        if (enabled) {
            changeLanText.setTextColor(mContext.getResources().getColor(R.color.color_4E5B75));
            changeLanSubtitle.setTextColor(mContext.getResources().getColor(R.color.color_8F98A8));
            srcText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
            dstText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
            changeLanIcon.setImageResource(R.mipmap.ifly_icon_change_lan);
        } else {
            changeLanText.setTextColor(mContext.getResources().getColor(R.color.color_v3_D3D7DD));
            changeLanSubtitle.setTextColor(mContext.getResources().getColor(R.color.color_v3_D3D7DD));
            srcText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_v3_D3D7DD));
            dstText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_v3_D3D7DD));
            changeLanIcon.setImageResource(R.mipmap.ifly_icon_change_lan_disable);
        }
    }

    @Override
    public void setTranslationVisible(boolean visible) {
        subtitleView.setTranslationVisible(visible);

    }

    @Override
    public boolean isTranslationOn() {
        return translationOn;
    }

    @Override
    public boolean isSubmitOn() {
        return submitSwitch.isOpened();
    }

    @Override
    public void setSubmitOn(boolean enabled) {
        submitSwitch.setOpened(enabled);
    }

    @Override
    public void showPartialResult(HearMscResponseBean bean) {
        // Partial results set the source line statically and the translation dynamically;
        // showFinalResult reverses that pairing.
        subtitleView.setSrcText(bean.fromNam, bean.content);
        subtitleView.setDynamicDstText(bean.tranText);

    }

    @Override
    public void showFinalResult(HearMscResponseBean bean) {
        subtitleView.setDynamicSrcText(bean.fromNam, bean.content);
        subtitleView.setDstText(bean.tranText);

    }

    @Override
    public void toggleToOn(View v) {
        if (listener == null) {
            return;
        }
        // The id check limits forwarding to the submit switch; with a null listener the toggle is
        // not reported.
        if (v.getId() == R.id.submit_control) {
            listener.onSubmitToggled(true);
        }
    }

    @Override
    public void toggleToOff(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.submit_control) {
            listener.onSubmitToggled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Close and a tap on the subtitle area both dismiss; the language and more rows only
        // forward to the listener and leave the popup open.
        int id = v.getId();
        if (id != R.id.close && id != R.id.subtitle_view) {
            if (id == R.id.rl_change_lan) {
                if (listener != null) {
                    listener.onChangeLanguageClicked();
                }
            } else if (id == R.id.rl_more) {
                if (listener != null) {
                    listener.onMoreClicked();
                }
            }
        } else {
            dismissIfShowing();
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // The mask is removed before the listener hears onClose, so the listener sees the parent
        // without the overlay.
        container.removeView(maskView);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void setEmptyMessage(String text) {
        subtitleView.setEmptyMessage(text);
    }

    @Override
    public void clearSubtitles() {
        subtitleView.showContent();
    }

    @Override
    public void setScrollLocked(boolean lock) {

    }

    @Override
    public void setCompactMode(boolean compact) {
        compactMode = compact;
        if (compact) {
            // Compact width is the screen width minus 160 dp; if dpToPx gives 480 px for 160 dp on
            // a 1080 px screen, the width becomes 600 px. Focus is turned off when restricted and
            // on otherwise.
            setWidth(DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPx(mContext, 160));
            if (restricted) {
                setFocusable(false);
            }else {
                setFocusable(true);
            }

        } else {
            setFocusable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void resetSubtitles() {
        subtitleView.clearText();
    }

    @Override
    public void animateLanguageSwap(String srcText) {

        // If the source label already shows the given text, both labels return to their laid-out
        // positions. Otherwise the destination slides left and the source slides right by
        // translationX, so they appear to trade places. Each animation runs 150 ms.
        if (this.srcText.getText().toString().equals(srcText)) {
            ObjectAnimator.ofFloat(this.srcText, "translationX", 0).setDuration(LANGUAGE_SWAP_ANIMATION_DURATION).start();
            ObjectAnimator.ofFloat(this.dstText, "translationX", 0).setDuration(LANGUAGE_SWAP_ANIMATION_DURATION).start();
        } else {
            ObjectAnimator.ofFloat(this.dstText, "translationX", -(translationX)).setDuration(LANGUAGE_SWAP_ANIMATION_DURATION).start();
            ObjectAnimator.ofFloat(this.srcText, "translationX", translationX).setDuration(LANGUAGE_SWAP_ANIMATION_DURATION).start();
        }
    }

    @Override
    public void setAudioMuted(boolean muted) {

    }

    @Override
    public boolean isDismissibleByBack() {
        // Always true here, so a back press may close this popup.
        return true;
    }

    @Override
    public void setCaptionsActive(boolean active) {

    }

    @Override
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Restricted mode hides the show-subtitle and more rows on each show, and shows them again
        // otherwise.
        if (restricted){
            showSubLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }else {
            showSubLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        }
        // The parent must be a ViewGroup for this cast; the mask is added to it before the window
        // is shown.
        container = (ViewGroup) parent;
        container.addView(maskView, maskLayoutParams);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Callbacks for user actions; onClose comes from onDismiss, whichever way the popup was
     * closed.
     */
    public interface OptionsListener {
        void onSubmitToggled(boolean isOn);
        void onChangeLanguageClicked();
        void onMoreClicked();
        void onClose();
    }
}
