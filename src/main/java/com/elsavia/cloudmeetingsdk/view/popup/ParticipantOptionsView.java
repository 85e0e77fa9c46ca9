package com.elsavia.cloudmeetingsdk.view.popup;

import android.view.View;

import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;

/**
 * View contract for the subtitle popup. dismiss, isShowing and showAtLocation match PopupWindow's
 * own signatures, so a PopupWindow subclass satisfies them as is.
 */
public interface ParticipantOptionsView {
    /**
     * 设置是否全屏
     *
     * @param fullScreen 全屏
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 开启字幕开关
     *
     * @param subtitleOn 是否开启字幕开关
     */
    void setSubtitleOn(boolean subtitleOn);

    /**
     * 用于清空
     */
    void clearSubtitle();

    /**
     * 设置是否显示翻译tip
     *
     * @param visible 是否显示翻译tip
     */
    void setTranslationVisible(boolean visible);

    /**
     * 自动翻译
     *
     * @param showMore 是否显示翻译
     */
    void setAutoTranslate(boolean showMore);

    void resetSubtitle();

    /**
     * 语言切换开关
     *
     * @param showMore 语言切换
     */
    void setChangeLangEnabled(boolean showMore);

    /**
     * 展示原文
     *
     * @param showMore 是否展示原文
     */
    void setShowOriginal(boolean showMore);

    boolean isChangeLangEnabled();

    /**
     * 是否开启字幕
     *
     * @return 字幕是否开启
     */
    boolean isSubtitleOn();

    /**
     * 是否可以点击
     *
     * @return 是否可以点击
     */
    boolean isTouchable();

    /**
     * 字幕提示语
     *
     * @param tip 字幕提示语
     */
    void setEmptyMessage(String tip);

    /**
     * 展示时间戳
     *
     * @param showMore 是否展示时间戳
     */
    void setShowTimestamp(boolean showMore);

    /**
     * 展示显示实时结果
     *
     * @param bean 实体
     */
    void showDynamicResult(HearMscResponseBean bean);

    /**
     * 展示最终结果
     *
     * @param bean 实体
     */
    void showFinalResult(HearMscResponseBean bean);

    /**
     * 消失
     */
    void dismiss();

    /**
     * 是否显示
     *
     * @return true or false
     */
    boolean isShowing();

    /**
     * ParticipantOptionsPopup reads this only in setFullScreen and showAtLocation, so call it
     * before those.
     */
    void setFocusBlocked(boolean blockFocus);

    /**
     * text is compared with the current source label to choose between sliding back and swapping.
     */
    void animateLanguageSwap(String text);

    void showAtLocation(View parent, int gravity, int x, int y);
}
