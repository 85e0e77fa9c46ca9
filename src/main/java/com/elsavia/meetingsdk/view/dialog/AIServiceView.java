/*
 * Panel of AI meeting switches for transcription, subtitles and translation, plus a full-text
 * entry, a cancel button and a source/target language toggle. Switch and click events arrive in
 * toggleToOn, toggleToOff and onClick, which keep the switches consistent and report each change
 * to one OnAiServiceListener. Turning transcription on also turns subtitles on, and turning
 * translation on also turns transcription and subtitles on. Callers push state in through the set
 * methods: setConnectState blocks changes while connecting, setTranscriptionEnabled gates
 * transcription, and setChangeLan animates the language labels.
 */
package com.elsavia.meetingsdk.view.dialog;

import utils.ResUtils;

import r5.ToastUtils;

import c7.ScreenUtils;

import g5.RoleUtils;

import g5.MeetingConfig;


import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.meetingsdk.R;

import config.SpKeys;
import r5.Logger;
import util.PrefsStore;
/**
 * @Description: AI服务功能view
 */
public class AIServiceView extends LinearLayout implements SwitchButton.OnStateChangedListener, View.OnClickListener {
    public Context context;
    public OnAiServiceListener clickListener;

    public View vasSubtitle, vasSubtitleLine, vasTranslateLine;
    public View vasTranscription, vasTranscriptionLine;
    public View vasFulltext;
    public TextView cancelText;
    public View dividerLine;
    public SwitchButton vasTranscriptionSb, vasSubtitleSb, vasTranslateSb;
    public boolean landscape;
    /**
     * Gate that toggleToOn reads after the transcription callback. When it is false, the switch is
     * not marked on and the cascade stops. It is changed only through setTranscriptionEnabled.
     */
    public boolean transcriptionEnabled;

    public ConfirmDialog mConfirmDialog;
    /**
     * While true, switch changes and the language toggle show a wait toast and do nothing else.
     */
    public boolean isConnecting;
    public TextView tvTitle;
    public RelativeLayout vasTranslate;
    public RelativeLayout rlChangeLanSwitch;
    public RelativeLayout rlChangeLanClick;
    public ImageView ivChangeLan;
    public TextView tvSrc, tvDst;
    /**
     * Distance in pixels, converted from 71dp in initViews, that each language label slides in
     * setChangeLan.
     */
    public int slideDistance;
    public static final int ANIMATION_DURATION = 150;
    public View dividerLine1;

    public AIServiceView(Context context) {
        this(context, null);
    }

    public AIServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ifly_view_ai_service, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initViews(this);
    }

    public final void initViews(AIServiceView rootView) {
        vasSubtitle = rootView.findViewById(R.id.vas_rl_subtitle);
        vasSubtitleLine = rootView.findViewById(R.id.vas_v_subtitle);
        vasFulltext = rootView.findViewById(R.id.vas_rl_fulltext);
        vasFulltext.setOnClickListener(this);
        vasTranscription = rootView.findViewById(R.id.vas_rl_transcription);
        vasTranscriptionLine = rootView.findViewById(R.id.vas_v_transcription);
        vasTranscriptionSb = (SwitchButton) rootView.findViewById(R.id.vas_sb_transcription);
        vasTranscriptionSb.setOnStateChangedListener(this);

        vasSubtitleSb = (SwitchButton) rootView.findViewById(R.id.vas_sb_subtitle);
        vasSubtitleSb.setOnStateChangedListener(this);

        cancelText = rootView.findViewById(R.id.vas_tv_cancel);
        cancelText.setOnClickListener(this);
        dividerLine = rootView.findViewById(R.id.view_line);
        tvTitle = rootView.findViewById(R.id.tv_title);
        vasTranslate = rootView.findViewById(R.id.vas_rl_translate);
        vasTranslateLine = rootView.findViewById(R.id.vas_v_translate);
        vasTranslateSb = (SwitchButton) rootView.findViewById(R.id.vas_sb_translate);
        vasTranslateSb.setOnStateChangedListener(this);
        rlChangeLanSwitch = rootView.findViewById(R.id.vas_rl_change_lan);
        rlChangeLanClick = rootView.findViewById(R.id.rl_change_lan);
        rlChangeLanClick.setOnClickListener(this);
        dividerLine1 = rootView.findViewById(R.id.view_line_1);
        tvSrc = (TextView) rootView.findViewById(R.id.tv_src);
        tvDst = (TextView) rootView.findViewById(R.id.tv_dst);
        slideDistance = ScreenUtils.dp2px(context, 71.0F);
        ivChangeLan = rootView.findViewById(R.id.iv_change_lang);
        // If no source language is stored yet, the lang_cn string is saved as the default, so the
        // check below always compares against a value.
        if (TextUtils.isEmpty(PrefsStore.getString(SpKeys.SOURCE_LANGUAGE, ""))) {
            PrefsStore.putString(SpKeys.SOURCE_LANGUAGE, ResUtils.getString(context, R.string.lang_cn));
        }
        // When the stored source equals the lang_en string, the labels are set to lang_en then
        // lang_cn; otherwise they keep the text from the layout.
        if (ResUtils.getString(context, R.string.lang_en).equals(PrefsStore.getString(SpKeys.SOURCE_LANGUAGE, ""))) {
            tvSrc.setText(ResUtils.getString(context, R.string.lang_en));
            tvDst.setText(ResUtils.getString(context, R.string.lang_cn));
        }
    }

    /**
     * 设置AI各区块可见性：转写（含翻译）/字幕/全文
     */
    public void setSectionsVisible(boolean showTranscription, boolean showSubtitle, boolean showFullText) {
        // Returns without changes if these three rows were not found.
        if (vasTranscription == null || vasSubtitle == null || vasFulltext == null) {
            return;
        }
        vasTranscription.setVisibility(showTranscription ? VISIBLE : GONE);
        // The translate row and both its separators follow the transcription flag, so translation
        // is shown or hidden together with transcription.
        vasTranslate.setVisibility(showTranscription ? VISIBLE : GONE);
        vasSubtitle.setVisibility(showSubtitle ? VISIBLE : GONE);
        vasTranscriptionLine.setVisibility(showTranscription ? VISIBLE : GONE);
        vasTranslateLine.setVisibility(showTranscription ? VISIBLE : GONE);
        // The line between the subtitle and transcription areas shows only when both are visible.
        // For example, showSubtitle true with showTranscription false hides it.
        dividerLine1.setVisibility(showSubtitle && showTranscription ? VISIBLE : GONE);
        vasFulltext.setVisibility(showFullText ? VISIBLE : GONE);
        // The subtitle separator follows the full-text flag, not the subtitle flag.
        vasSubtitleLine.setVisibility(showFullText ? VISIBLE : GONE);
    }

    /**
     * 设置转写
     *
     * @param isCheck
     */
    public void setTranscriptionStatus(boolean isCheck) {
        // Besides the switch, this restyles the language toggle. On gives the active icon and
        // full-color labels; off gives the disabled icon and the same color with a partial alpha.
        vasTranscriptionSb.setOpened(isCheck);
        if (isCheck) {
            ivChangeLan.setImageResource(R.mipmap.ifly_icon_change_lan);
            tvSrc.setTextColor(Color.parseColor("#4E5B75"));
            tvDst.setTextColor(Color.parseColor("#4E5B75"));
        } else {
            ivChangeLan.setImageResource(R.mipmap.ifly_icon_change_lan_disable);
            tvSrc.setTextColor(Color.parseColor("#664E5B75"));
            tvDst.setTextColor(Color.parseColor("#664E5B75"));
        }
    }

    /**
     * 设置字幕
     * @param isChecked
     */
    public void setSubtitleStatus(boolean isChecked) {
        vasSubtitleSb.setOpened(isChecked);

    }

    /**
     * 获取转写状态
     * @return
     */
    public boolean getTranscriptionStatus() {
        return vasTranscriptionSb.isOpened();
    }

    /**
     * 获取字幕状态
     * @return
     */
    public boolean getSubtitleStatus() {
        return vasSubtitleSb.isOpened();
    }

    /**
     * 设置翻译
     * @param isChecked
     */
    public void setTranslateStatus(boolean isChecked) {
        vasTranslateSb.setOpened(isChecked);
    }

    /**
     * 获取翻译状态
     * @return
     */
    public boolean getTranslateStatus() {
        return vasTranslateSb.isOpened();
    }

    /**
     * 统一control的事件回调监听
     *
     * @param l
     */
    public void setAiServiceClickListener(OnAiServiceListener l) {
        this.clickListener = l;
    }

    @Override
    public void toggleToOn(View v) {
        // While connecting, the change is refused with a toast and no listener call; this code
        // does not reset the switch.
        if (isConnecting) {
            ToastUtils.show(context, getContext().getString(R.string.ifly_msg_connecting_wait));
            return;
        }
        int id = v.getId();
        //打开转写，会打开字幕
        //再打开翻译，会打开字幕和转写
        if (id == R.id.vas_sb_transcription) {
            // The listener is told first. The switch is marked on only if transcriptionEnabled is
            // still true afterwards; if it is false, the method returns before subtitles are
            // touched.
            if (clickListener != null) {
                clickListener.onTranscriptionSwitch(v, true, true);
                if (!transcriptionEnabled) {
                    return;
                }
                setTranscriptionStatus(true);
            }
            // Subtitles are opened if needed and reported to the listener even when they were
            // already on.
            if (!vasSubtitleSb.isOpened()) {
                vasSubtitleSb.setOpened(true);
            }
            if (clickListener != null) {
                clickListener.onSubtitleSwitch(vasSubtitleSb, true);
            }
        } else if (id == R.id.vas_sb_translate) {
            // Translation depends on transcription. If transcription is off, it is requested first
            // with false as the third argument, and a false transcriptionEnabled returns before
            // translation is turned on.
            if (!vasTranscriptionSb.isOpened()) {
                if (clickListener != null) {
                    clickListener.onTranscriptionSwitch(vasTranscriptionSb, true, false);
                }
                if (!transcriptionEnabled) {
                    return;
                }
                setTranscriptionStatus(true);
                // On this path, subtitles are reported only when this step actually opens them.
                if (!vasSubtitleSb.isOpened()) {
                    vasSubtitleSb.setOpened(true);
                    if (clickListener != null) {
                        clickListener.onSubtitleSwitch(vasSubtitleSb, true);
                    }
                }
            }
            // The translate switch is marked on only after the listener has been told; with no
            // listener, this code does not mark it.
            if (clickListener != null) {
                clickListener.onTranslateSwitch(v, true, "2");
                ((SwitchButton) v).setOpened(true);
            }
        }else if (id == R.id.vas_sb_subtitle) {
            // For a host, turning subtitles on also turns transcription on when it is off and
            // allowed; other roles get only the subtitle change.
            if (RoleUtils.isHost(MeetingConfig.role)
                    && !vasTranscriptionSb.isOpened()
                    && transcriptionEnabled) {
                if (clickListener != null) {
                    clickListener.onTranscriptionSwitch(vasTranscriptionSb, true, false);
                    setTranscriptionStatus(true);
                }
            }
            if (clickListener != null) {
                clickListener.onSubtitleSwitch(v, true);
                ((SwitchButton) v).setOpened(true);
            }
        }
    }

    public void setTranscriptionEnabled(boolean enabled) {
        transcriptionEnabled = enabled;
        // Disabling also turns an open transcription switch off and restyles the language toggle,
        // without calling the listener.
        if (!transcriptionEnabled && vasTranscriptionSb.isOpened()) {
            setTranscriptionStatus(false);
        }
    }

    @Override
    public void toggleToOff(View v) {
        if (isConnecting) {
            ToastUtils.show(context, getContext().getString(R.string.ifly_msg_connecting_wait));
            return;
        }
        int id = v.getId();
        // Turning transcription off needs confirmation. The dialog and its listener are built once
        // and reused on later toggles.
        if (id == R.id.vas_sb_transcription) {
            if (mConfirmDialog == null) {
                mConfirmDialog = new ConfirmDialog(context);
                mConfirmDialog.setConfirmColor("#FA5151");
                mConfirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(View view) {
                        // Cancelling only closes the dialog; this code changes no switch.
                        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                            mConfirmDialog.dismiss();
                        }
                    }

                    @Override
                    public void onConfirm(View view) {
                        // On confirm, transcription off cascades. Translation is switched off and
                        // reported only if it was on, while subtitles are closed if open and
                        // reported as off in every case.
                        if (clickListener != null) {
                            clickListener.onTranscriptionSwitch(view, false, true);
                            setTranscriptionStatus(false);
                        }
                        if (vasTranslateSb.isOpened()) {
                            vasTranslateSb.setOpened(false);
                            if (clickListener != null) {
                                clickListener.onTranslateSwitch(vasTranslateSb, false, "1");
                            }
                        }
                        if (vasSubtitleSb.isOpened()) {
                            vasSubtitleSb.setOpened(false);
                        }
                        if (clickListener != null) {
                            clickListener.onSubtitleSwitch(vasSubtitleSb, false);
                        }
                        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                            mConfirmDialog.dismiss();
                        }
                    }
                });
            }
            mConfirmDialog.showDialog(context);
        }else if (id == R.id.vas_sb_translate) {
            // Translate and subtitle switches turn off directly with no cascade, and the switch is
            // marked off only when a listener is present.
            if (clickListener != null) {
                clickListener.onTranslateSwitch(v, false, "2");
                ((SwitchButton) v).setOpened(false);
            }
        }else if (id == R.id.vas_sb_subtitle) {
            if (clickListener != null) {
                clickListener.onSubtitleSwitch(v, false);
                ((SwitchButton) v).setOpened(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vas_rl_fulltext) {
            if (clickListener != null) {
                clickListener.onFullTextClick(v);
            }
        } else if (id == R.id.vas_tv_cancel) {
            if (clickListener != null) {
                clickListener.onCancel(v);
            }
        } else if (id == R.id.rl_change_lan) {
            // Only the language toggle is blocked while connecting; full-text and cancel clicks
            // always go through.
            if (isConnecting) {
                ToastUtils.show(context, getContext().getString(R.string.ifly_msg_connecting_wait));
                return;
            }
            if (clickListener != null) {
                clickListener.onChangeLanguage();
            }
        }
    }

    public void setConnectState(boolean isConnecting) {
        this.isConnecting = isConnecting;
    }

    public void setLandscape(boolean isLand) {
        this.landscape = isLand;
        // Landscape hides the title, cancel button and divider; passing false does not show them
        // again.
        if (isLand) {
            dividerLine.setVisibility(GONE);
            cancelText.setVisibility(GONE);
            tvTitle.setVisibility(GONE);
        }
    }

    public void setChangeLan(String key) {
        // An empty or null key is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Logger.d("setChangeLan", tvSrc.getText() + "--" + key);
        // If tvSrc already shows the key, both labels animate back to translation 0. Otherwise
        // tvDst slides left and tvSrc slides right by slideDistance. The targets are absolute, so
        // repeating a call with the same key ends in the same place.
        if (tvSrc.getText().toString().equals(key)) {
            ObjectAnimator.ofFloat(tvSrc, "translationX", 0)
                    .setDuration(ANIMATION_DURATION)
                    .start();
            ObjectAnimator.ofFloat(tvDst, "translationX", 0)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        } else {
            ObjectAnimator.ofFloat(tvDst, "translationX", -slideDistance)
                    .setDuration(ANIMATION_DURATION)
                    .start();
            ObjectAnimator.ofFloat(tvSrc, "translationX", slideDistance)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
    }

    /**
     * Switch callbacks receive either the view that changed or the switch acting for it.
     * onTranslateSwitch gets "2" from the translate switch itself and "1" when confirming
     * transcription off closes translation.
     */
    public interface OnAiServiceListener {
        void onSubtitleSwitch(View view, boolean isChecked);
        void onTranscriptionSwitch(View view, boolean isChecked, boolean isSeesionName);
        void onTranslateSwitch(View view, boolean isChecked, String flag);
        void onCancel(View view);
        void onFullTextClick(View view);
        void onChangeLanguage();
    }
}
