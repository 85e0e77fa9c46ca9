/*
 * Contract that a subtitle options popup offers its caller, covering visibility, styling, switch
 * state, and delivery of partial and final recognition results. dismiss, isShowing and
 * showAtLocation match PopupWindow's own methods.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.view.View;

import com.elsavia.cloudmeetingsdk.entity.HearMscResponseBean;

public interface SubtitleOptionsView {
    void setScrollLocked(boolean lock);

    void setRestricted(boolean hide);

    void setEnabledStyle(boolean active);

    void setCaptionsActive(boolean active);

    void setSubmitOn(boolean on);

    void setAudioMuted(boolean muted);

    void setCompactMode(boolean compact);

    void animateLanguageSwap(String srcText);

    void showPartialResult(HearMscResponseBean bean);

    void showFinalResult(HearMscResponseBean bean);

    void dismiss();

    boolean isShowing();

    void clearSubtitles();

    boolean isTranslationOn();

    boolean isSubmitOn();

    void resetSubtitles();

    boolean isDismissibleByBack();

    void setEmptyMessage(String s);

    void setTranslationVisible(boolean visible);

    /**
     * SubtitleOptionsPopup casts anchor to ViewGroup, so callers should pass one.
     */
    void showAtLocation(View anchor, int gravity, int x, int y);
}
