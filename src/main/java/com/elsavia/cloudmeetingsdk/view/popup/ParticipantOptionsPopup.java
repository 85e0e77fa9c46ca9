/*
 * Shows the subtitle options panel: a subtitle on/off switch, a live subtitle preview, a
 * source/target language row, a more row and an optional custom-jump row. It implements
 * ParticipantOptionsView, so a caller drives it through that interface, with dismiss and isShowing
 * coming from PopupWindow and showAtLocation from the override here. Recognition results arrive as
 * HearMscResponseBean and are shown in CustomSubtitleView as either interim or final text. Showing
 * adds a tinted overlay to the parent, and onDismiss removes it and reports onClose. Call
 * setFocusBlocked before setFullScreen and showAtLocation, since both read that flag.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.manager.MeetingStateListener;
import com.elsavia.cloudmeetingsdk.view.CustomSubtitleView;
import com.elsavia.cloudmeetingsdk.view.SwitchButton;

public class ParticipantOptionsPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, SwitchButton.OnStateChangedListener, ParticipantOptionsView {
    private boolean fullScreen;
    private Context mContext;
    private ParticipantOptionsListener listener;
    private View maskView;
    private FrameLayout.LayoutParams maskParams;
    private ViewGroup parentContainer;
    private SwitchButton subtitleSwitch;
    private CustomSubtitleView subtitleView;
    private RelativeLayout changeLangLayout;
    private RelativeLayout moreLayout;
    private TextView srcText;
    private TextView dstText;
    private TextView changeLangText;
    private TextView changeLangSubtitle;
    private ImageView changeLangIcon;
    /**
     * Horizontal distance, 71dp converted to pixels, that animateLanguageSwap slides each language
     * label.
     */
    private int translationX;
    private RelativeLayout customJumpLayout;
    /**
     * Records only the last setChangeLangEnabled value for isChangeLangEnabled; onClick forwards
     * taps on the language row whatever its value.
     */
    private boolean changeLangEnabled = false;
    private NestedScrollView mScrollView;
    /**
     * When set, full-screen mode makes the popup non-focusable and showAtLocation hides the
     * show-subtitle and more rows.
     */
    private boolean focusBlocked = false;
    private RelativeLayout showSubRow;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param listener 回调
     */
    public ParticipantOptionsPopup(Context context, ParticipantOptionsListener listener) {
        mContext = context;
        this.listener = listener;
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ifly_layout_submit_participant_options_new, null);
        setContentView(view);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.submit_pop_animation);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View closeImage = view.findViewById(R.id.close);
        customJumpLayout = view.findViewById(R.id.rl_custom_jump);
        subtitleSwitch = view.findViewById(R.id.submit_control);
        subtitleView = view.findViewById(R.id.subtitle_view);
        changeLangLayout = view.findViewById(R.id.rl_change_lan);
        moreLayout = view.findViewById(R.id.rl_more);
        srcText = view.findViewById(R.id.tv_src);
        dstText = view.findViewById(R.id.tv_dst);
        changeLangText = view.findViewById(R.id.tv_change_lan);
        changeLangSubtitle = view.findViewById(R.id.tv_change_lan_subtitle);
        changeLangIcon = view.findViewById(R.id.iv_change_lang);
        mScrollView = view.findViewById(R.id.scroll_view);
        showSubRow=view.findViewById(R.id.rl_show_sub);

        // The custom-jump row is shown and made clickable only when the configured class-name
        // string resource is non-empty; otherwise it keeps its layout visibility and has no click
        // listener.
        if (!TextUtils.isEmpty(ResourceUtils.getString(context, R.string.elsavia_config_meeting_custom_jump))) {
            customJumpLayout.setVisibility(View.VISIBLE);
            customJumpLayout.setOnClickListener(this);
        }

        maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(mContext);
        maskView.setBackgroundColor(Color.parseColor("#B3000000"));
        // Converted once here for use by the language swap animation.
        translationX = DisplayUtils.dpToPx(mContext, 71.0F);

        moreLayout.setOnClickListener(this);
        changeLangLayout.setOnClickListener(this);
        subtitleSwitch.setOnStateChangedListener(this);
        subtitleView.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // The popup is its own dismiss listener, so every dismissal runs onDismiss below.
        setOnDismissListener(this);

        // Stores the lang_cn string as the source language on first use, so the check below always
        // compares against a stored value.
        if (TextUtils.isEmpty(PreferenceUtils.getString(mContext, MeetingKeys.srcLangKey))) {
            PreferenceUtils.putString(mContext, MeetingKeys.srcLangKey, ResourceUtils.getString(mContext, R.string.lang_cn));
        }
        // Only a stored English source swaps the two labels; any other value leaves the labels as
        // the layout defines them.
        if (ResourceUtils.getString(mContext, R.string.lang_en).equals(PreferenceUtils.getString(mContext, MeetingKeys.srcLangKey))) {
            srcText.setText(ResourceUtils.getString(mContext, R.string.lang_en));
            dstText.setText(ResourceUtils.getString(mContext, R.string.lang_cn));
        }
    }

    @Override
    public void setChangeLangEnabled(boolean changeLang) {
        changeLangEnabled = changeLang;
        if (changeLang) {
            changeLangText.setTextColor(mContext.getResources().getColor(R.color.color_4E5B75));
            changeLangSubtitle.setTextColor(mContext.getResources().getColor(R.color.color_8F98A8));
            srcText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
            dstText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_4E5B75));
            changeLangIcon.setImageResource(R.mipmap.ifly_icon_change_lan);
        } else {
            changeLangText.setTextColor(mContext.getResources().getColor(R.color.color_v3_D3D7DD));
            changeLangSubtitle.setTextColor(mContext.getResources().getColor(R.color.color_v3_D3D7DD));
            srcText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_v3_D3D7DD));
            dstText.setTextColor(ResourceUtils.getColor(mContext, R.color.color_v3_D3D7DD));
            changeLangIcon.setImageResource(R.mipmap.ifly_icon_change_lan_disable);
        }
    }

    /**
     * 是否显示翻译tip
     *
     * @param visible 设置翻译tip
     */
    @Override
    public void setTranslationVisible(boolean visible) {
        subtitleView.setTranslationVisible(visible);
    }

    @Override
    public void setAutoTranslate(boolean showMore) {

    }

    @Override
    public boolean isChangeLangEnabled() {
        return changeLangEnabled;
    }

    @Override
    public void setShowOriginal(boolean showMore) {

    }

    @Override
    public boolean isSubtitleOn() {
        // Subtitle state is read straight from the switch, so there is no separate field to keep
        // in sync.
        return subtitleSwitch.isOpened();
    }

    @Override
    public void setSubtitleOn(boolean subtitleOn) {
        subtitleSwitch.setOpened(subtitleOn);
    }

    @Override
    public void setShowTimestamp(boolean showMore) {

    }

    @Override
    public void showDynamicResult(HearMscResponseBean bean) {
        // Interim text: fromNam and content go to the source line and tranText to the translated
        // line, through the dynamic setters.
        subtitleView.setDynamicSrcText(bean.fromNam, bean.content);
        subtitleView.setDynamicDstText(bean.tranText);
    }

    @Override
    public void showFinalResult(HearMscResponseBean bean) {
        // Final text uses the non-dynamic setters with the same three fields.
        subtitleView.setSrcText(bean.fromNam, bean.content);
        subtitleView.setDstText(bean.tranText);
    }

    @Override
    public boolean isTouchable() {
        // Always true; this also overrides PopupWindow's own isTouchable getter.
        return true;
    }

    @Override
    public void toggleToOn(View view) {
        // Only the subtitle switch is checked by id. With no listener, a toggle changes only the
        // switch itself.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.submit_control) {
            listener.onSubtitleToggled(true);
        }
    }

    @Override
    public void toggleToOff(View view) {
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.submit_control) {
            listener.onSubtitleToggled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the close icon or the subtitle preview dismisses the popup, and onDismiss then
        // reports onClose.
        if (id == R.id.close || id == R.id.subtitle_view) {
            dismissPopup();
        } else if (id == R.id.rl_change_lan) {
            if (listener != null) {
                listener.onChangeLangClick();
            }
        } else if (id == R.id.rl_more) {
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if (id == R.id.rl_custom_jump) {
            try {
                // Creates the class named by the resource string through its no-argument
                // constructor on each tap, casts it to MeetingStateListener and passes it the
                // context. A missing class, a failed cast or no accessible constructor is printed,
                // and the popup stays open, because dismissPopup runs only after onPrepare
                // returns.
                MeetingStateListener listener = (MeetingStateListener) Class.forName(ResourceUtils.getString(mContext, R.string.elsavia_config_meeting_custom_jump)).newInstance();
                listener.onPrepare(mContext);
                dismissPopup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissPopup() {
        // Guarded so that a call while the popup is hidden does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Needs the parentContainer set by showAtLocation; onClose is reported on every dismissal,
        // whatever closed the popup.
        parentContainer.removeView(maskView);
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void setEmptyMessage(String tip) {
        subtitleView.setEmptyMessage(tip);
    }

    @Override
    public void resetSubtitle() {
        // Asks the subtitle view to show its content again, for example after setEmptyMessage
        // replaced it with a tip.
        subtitleView.showContent();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // The scroll view's height follows the mode: MATCH_PARENT in the right-side panel and
        // WRAP_CONTENT in the bottom sheet. The changed params take effect through setLayoutParams
        // after the branch.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        if (fullScreen) {
            setWidth(DisplayUtils.getScreenHeight(mContext));
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            mScrollView.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // In full-screen, focusability follows focusBlocked, so set that flag before this
            // call; the bottom sheet is always focusable.
            if (focusBlocked) {
                setFocusable(false);
            } else {
                setFocusable(true);
            }
        } else {
            setFocusable(true);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            mScrollView.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_top);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mScrollView.setLayoutParams(params);
        // In full-screen, DisplayUtils keeps the immersive mode; otherwise the listener is removed
        // and the system UI flags are reset to 0 through View.VISIBLE.
        if (fullScreen) {
            DisplayUtils.keepImmersiveOnPopup(this);
        } else {
            getContentView().setOnSystemUiVisibilityChangeListener(null);
            getContentView().setSystemUiVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearSubtitle() {
        subtitleView.clearText();
    }

    /**
     * 弹窗操作回调
     */
    public interface ParticipantOptionsListener {
        /**
         * 字幕开关
         *
         * @param on 开关
         */
        void onSubtitleToggled(boolean on);

        /**
         * 弹窗关闭
         */
        void onClose();

        /**
         * 更换语言的监听
         */
        void onChangeLangClick();

        /**
         * 更多选项点击
         */
        void onMoreClick();
    }

    @Override
    public void animateLanguageSwap(String text) {
        // The labels never change text, they only slide. If the given text already matches the
        // source label, both slide back to 0. Otherwise the target label moves left and the source
        // label moves right by translationX, each over 150 ms. For example, with a translationX of
        // 142 the source label ends at +142 and the target label at -142.
        if (srcText.getText().toString().equals(text)) {
            ObjectAnimator.ofFloat(srcText, "translationX", 0).setDuration(150).start();
            ObjectAnimator.ofFloat(dstText, "translationX", 0).setDuration(150).start();
        } else {
            ObjectAnimator.ofFloat(dstText, "translationX", -translationX).setDuration(150).start();
            ObjectAnimator.ofFloat(srcText, "translationX", translationX).setDuration(150).start();
        }
    }

    @Override
    public void setFocusBlocked(boolean blockFocus) {
        this.focusBlocked = blockFocus;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Hides the show-subtitle and more rows when focus is blocked and restores them otherwise;
        // this is done again on each show.
        if (focusBlocked) {
            showSubRow.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        } else {
            showSubRow.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        }
        // The parent must be a ViewGroup, and the popup must be dismissed before it is shown
        // again, since addView rejects the overlay while it still has a parent.
        parentContainer = (ViewGroup) parent;
        parentContainer.addView(maskView, maskParams);
        // Full-screen ignores the caller's gravity and offsets and pins the panel to the right
        // edge.
        if (fullScreen) {
            super.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}
