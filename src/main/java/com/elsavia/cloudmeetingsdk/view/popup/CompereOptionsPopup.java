/*
 * Shows a popup panel of speaker controls: a main switch, a translation switch and a subtitle
 * switch, source and target language labels, and a live subtitle view. Switch changes and taps are
 * passed to a CompereOptionsListener, which may be null and is checked before each callback.
 * showAtLocation adds a dimming mask to the parent view and sizes the window for the current
 * orientation. onDismiss removes that mask and calls onClose. setFocusBlocked and setFullScreen
 * must be called before showAtLocation to take effect, since it reads hiddenMode and isLandscape.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.manager.MeetingStateListener;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.SwitchButton;

/**
 * 主讲人功能的Dialog
 */
public class CompereOptionsPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, SwitchButton.OnStateChangedListener
        , ParticipantOptionsView {

    private Context mContext;
    private View maskView;
    private RelativeLayout moreLayout;
    private RelativeLayout changeLangLayout;
    private RelativeLayout showSubLayout;
    private SwitchButton mainControl, translationControl, submitControl;
    private TextView srcText, dstText;
    private ImageView changeLangIcon;
    private ViewGroup parentView;
    /**
     * Layout params for the mask view, which showAtLocation adds to the parent.
     */
    private FrameLayout.LayoutParams fullLayoutParams;
    private boolean isLandscape;
    private RelativeLayout customJumpLayout;
    private CustomSubtitleView subtitleView;
    private NestedScrollView mScrollView;
    private View divider1, divider2;

    /**
     * How far, in pixels, the language labels slide in animateLanguageSwap; set to 71dp in
     * initView.
     */
    private int translationX;


    private CompereOptionsListener listener;
    private boolean hiddenMode = false; // 只显示字幕

    /**
     * Callbacks for the three switches, the close event, and the change-language and more rows.
     */
    public interface CompereOptionsListener {
        void onMainControlChanged(boolean isOpened);

        void onTranslationControlChanged(boolean isOpened);

        void onSubmitControlChanged(boolean isOpened);

        void onClose();

        void onChangeLanguageClicked();

        void onMoreClicked();
    }

    public CompereOptionsPopup(Context context, CompereOptionsListener listener) {
        this.listener = listener;
        mContext = context;
        initView(mContext);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ifly_layout_submit_compere_options_new, null);
        setContentView(contentView);
        setOutsideTouchable(true);
        // A fully transparent background drawable.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // Any touch outside the window dismisses the popup and consumes the event. Other touches
        // pass through to normal handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    CompereOptionsPopup.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View closeView = contentView.findViewById(R.id.close);
        customJumpLayout = contentView.findViewById(R.id.rl_custom_jump);
        mainControl = contentView.findViewById(R.id.main_control);
        translationControl = contentView.findViewById(R.id.translation_control);
        submitControl = contentView.findViewById(R.id.submit_control);
        changeLangLayout = contentView.findViewById(R.id.rl_change_lan);
        moreLayout = contentView.findViewById(R.id.rl_more);
        srcText = contentView.findViewById(R.id.tv_src);
        dstText = contentView.findViewById(R.id.tv_dst);
        changeLangIcon = contentView.findViewById(R.id.iv_change_lang);
        mScrollView = contentView.findViewById(R.id.scroll_view);


        subtitleView = contentView.findViewById(R.id.subtitle_view);
        showSubLayout = contentView.findViewById(R.id.rl_show_sub);
        divider1 = contentView.findViewById(R.id.view_line_1);
        divider2 = contentView.findViewById(R.id.view_line_2);

        fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        // The custom jump row is shown and made clickable only when its config string is
        // non-empty. Otherwise it keeps its layout visibility and has no click handler.
        if (!TextUtils.isEmpty(ResourceUtils.getString(context, R.string.elsavia_config_meeting_custom_jump))) {
            customJumpLayout.setVisibility(View.VISIBLE);
            customJumpLayout.setOnClickListener(this);
        }


        translationX = DisplayUtils.dpToPx(mContext, 71);

        moreLayout.setOnClickListener(this);
        changeLangLayout.setOnClickListener(this);
        mainControl.setOnStateChangedListener(this);
        translationControl.setOnStateChangedListener(this);
        submitControl.setOnStateChangedListener(this);

        // Tapping the subtitle area closes the popup, the same as the close button.
        subtitleView.setOnClickListener(this);


        closeView.setOnClickListener(this);
        setOnDismissListener(this);

        Logger.e("CompereOptionsPopwindow", "0 " + PreferenceUtils.getString(mContext, MeetingKeys.srcLangKey));
        // When no source language is stored, the lang_cn string is saved as the default.
        if (TextUtils.isEmpty(PreferenceUtils.getString(mContext, MeetingKeys.srcLangKey))) {
            PreferenceUtils.putString(mContext, MeetingKeys.srcLangKey, ResourceUtils.getString(context, R.string.lang_cn));
        }

        // Only a stored lang_en swaps the labels to English and Chinese. Any other value leaves
        // the labels from the layout.
        if (ResourceUtils.getString(context, R.string.lang_en).equals(PreferenceUtils.getString(mContext, MeetingKeys.srcLangKey))) {
            srcText.setText(ResourceUtils.getString(context, R.string.lang_en));
            dstText.setText(ResourceUtils.getString(context, R.string.lang_cn));
        }
        // The popup starts with the main and translation switches closed, translation disabled,
        // and the grey language icon.
        setChangeLangEnabled(false);
    }

    @Override
    public void toggleToOn(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.main_control) {
            listener.onMainControlChanged(true);
        } else if (id == R.id.translation_control) {
            listener.onTranslationControlChanged(true);
        } else if (id == R.id.submit_control) {
            listener.onSubmitControlChanged(true);
        }
    }

    @Override
    public void toggleToOff(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.main_control) {
            listener.onMainControlChanged(false);
        } else if (id == R.id.translation_control) {
            listener.onTranslationControlChanged(false);
        } else if (id == R.id.submit_control) {
            listener.onSubmitControlChanged(false);
        }
    }

    @Override
    public void setChangeLangEnabled(boolean enabled) {
        if (enabled) {
            mainControl.setEnabled(true);
        }
        mainControl.setOpened(enabled);
        if (!enabled) {
            translationControl.setOpened(false);
        }
        translationControl.setEnabled(enabled);
        if (enabled) {
            changeLangIcon.setImageResource(R.mipmap.ifly_icon_change_lan);
        } else {
            changeLangIcon.setImageResource(R.mipmap.ifly_icon_change_lan_disable);
        }
    }

    @Override
    public void setAutoTranslate(boolean enabled) {
        if (translationControl.isEnabled()) {
            translationControl.setOpened(enabled);
        }
    }

    @Override
    public boolean isChangeLangEnabled() {
        return mainControl.isOpened();
    }

    @Override
    public boolean isSubtitleOn() {
        return submitControl.isOpened();
    }

    @Override
    public void setSubtitleOn(boolean isOpen) {
        submitControl.setOpened(isOpen);
    }

    @Override
    public void showDynamicResult(HearMscResponseBean hearMscResponseBean) {
        // 动态显示原文
        subtitleView.setDynamicSrcText(hearMscResponseBean.fromNam, hearMscResponseBean.content);
        subtitleView.setDynamicDstText(hearMscResponseBean.tranText);
    }

    @Override
    public void showFinalResult(HearMscResponseBean hearMscResponseBean) {
        // 显示原文/译文
        subtitleView.setSrcText(hearMscResponseBean.fromNam, hearMscResponseBean.content);
        subtitleView.setDstText(hearMscResponseBean.tranText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close || id == R.id.subtitle_view) {
            dismissIfShowing();
        } else if (id == R.id.rl_change_lan) {
            if (listener != null) {
                listener.onChangeLanguageClicked();
            }
        } else if (id == R.id.rl_more) {
            if (listener != null) {
                listener.onMoreClicked();
            }
        } else if (id == R.id.rl_custom_jump) {
            try {
                // The config string is loaded as a class name and instantiated through its
                // no-argument constructor. The class must implement MeetingStateListener, and the
                // popup closes only after onPrepare returns.
                MeetingStateListener l = (MeetingStateListener) Class.forName(ResourceUtils.getString(mContext, R.string.elsavia_config_meeting_custom_jump)).newInstance();
                l.onPrepare(mContext);
                dismissIfShowing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses only while showing, for the close, subtitle and custom-jump paths.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // 被动关闭
        parentView.removeView(maskView);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void setEmptyMessage(String message) {
        subtitleView.setEmptyMessage(message);
    }

    @Override
    public void resetSubtitle() {
        subtitleView.showContent();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        isLandscape = isFullScreen;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        if (isFullScreen) {
            // In hidden mode the fullscreen popup is made non-focusable.
            setFocusable(!hiddenMode);
            // The window width uses the screen height, matching a side panel in landscape.
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 设置背景
            mScrollView.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setFocusable(true);
            // 设置背景
            mScrollView.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
        }
        mScrollView.setLayoutParams(params);
        mScrollView.setScrollbarFadingEnabled(!isFullScreen);

        if (isFullScreen) {
            // popupWindow保持沉浸式
            DisplayUtils.keepImmersiveOnPopup(this);
        } else {
            // In portrait the immersive listener is removed and the system bars are made visible
            // again.
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void clearSubtitle() {
        subtitleView.clearText();
    }

    @Override
    public void animateLanguageSwap(String src) {
        if (srcText.getText().toString().equals(src)) {
            ObjectAnimator.ofFloat(srcText, "translationX", 0f).setDuration(150).start();
            ObjectAnimator.ofFloat(dstText, "translationX", 0f).setDuration(150).start();
        } else {
            ObjectAnimator.ofFloat(dstText, "translationX", -translationX).setDuration(150).start();
            ObjectAnimator.ofFloat(srcText, "translationX", translationX).setDuration(150).start();
        }
    }

    @Override
    public void setShowOriginal(boolean isShowOriginal) {
    }

    @Override
    public void setTranslationVisible(boolean isVisible) {
    }

    @Override
    public void setShowTimestamp(boolean isEnabled) {
        mainControl.setEnabled(isEnabled);
        if (!isEnabled) {
            setChangeLangEnabled(false);
        }
    }

    @Override
    public void setFocusBlocked(boolean blocked) {
        hiddenMode = blocked;
    }

    @Override
    public boolean isTouchable() {
        return mainControl.isEnabled();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (hiddenMode) {
            showSubLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            showSubLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
        // Reapplies the orientation last given to setFullScreen, so a change to hiddenMode also
        // reaches focusability.
        setFullScreen(isLandscape);
        parentView = (ViewGroup) parent;
        // The parent must be a ViewGroup. The mask fills it and stays until onDismiss removes it.
        parentView.addView(maskView, fullLayoutParams);
        if (isLandscape) {
            // In landscape the gravity and offsets passed in are ignored, and the popup is pinned
            // to the right edge.
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

}
