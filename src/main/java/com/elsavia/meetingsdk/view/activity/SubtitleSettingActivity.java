/*
 * Subtitle settings screen for a meeting. It loads transcription and translation language lists
 * from a subtitle service, shows each list in a bottom popup, saves the chosen keys in preferences
 * and passes them to MeetingApi. onCreate registers with EventBus, builds the views and fetches
 * with type 0, which only fills the lists and labels. Tapping a row whose list is still empty
 * fetches with type 1 or 2 instead, so the popup opens once data arrives. A host sees the
 * attendee-subtitle switch, while a non-host is sent out when attendee subtitles are off. Sticky
 * events keep the switches, the role view and the highlighted languages in line with MeetingConfig
 * and SubtitleConfig.
 */
package com.elsavia.meetingsdk.view.activity;

import api.MeetingApi;


import g5.RoleUtils;

import g5.MeetingConfig;

import config.SpKeys;

import util.PrefsStore;

import tools.ActivityTracker;

import r5.Logger;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.common.entity.CloseEvent;
import com.elsavia.common.entity.LangBean;
import com.elsavia.common.entity.SubtitleLanguageEntity;
import com.elsavia.meetingsdk.R;
import com.elsavia.meetingsdk.entity.event.SetLangEvent;
import com.elsavia.meetingsdk.entity.event.SwitchAttendeeSubtitleEvent;
import com.elsavia.meetingsdk.entity.event.SwitchTwoLanguageEvent;
import com.elsavia.meetingsdk.entity.event.UpdateRoleEvent;
import com.elsavia.basemodule.customui.SwitchButton;

import popup.LanguagePopupWindow;
import meeting.SubtitleConfig;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import api.SubtitleApi;
import callback.ApiCallback;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.EnvConfig;
import utils.SingleClickListener;
/**
 * 字幕设置
 */
public class SubtitleSettingActivity extends AppCompatActivity {
    public static final String TAG = "SubtitleSettingActivity";
    public ImageView ivBack;
    public TextView tvTransfer, tvTranslate;
    public RelativeLayout rlTransfer, rlTranslate;
    public SwitchButton switchTwoLanguage, switchMemberSubtitle;
    public LinearLayout llMemberSubtitle;

    // 转写语言
    public LanguagePopupWindow transferPopup;
    /**
     * Transcription choices from the service. The list stays empty until a fetch succeeds, and the
     * click handler uses that emptiness to decide between fetching and showing the popup.
     */
    public ArrayList<LangBean> transferLangList = new ArrayList<>();
    /**
     * Current transcription choice. It is changed in place by the fetch and by the popup callback
     * rather than replaced.
     */
    public LangBean selectedTransferLang;
    // 翻译语言
    public LanguagePopupWindow translatePopup;
    /**
     * Translation choices. Once filled, index 0 is always the local "no translation" item with an
     * empty key, followed by the service items.
     */
    public ArrayList<LangBean> translateLangList = new ArrayList<>();
    public LangBean selectedTranslateLang;

    /**
     * Registered with ActivityTracker in onCreate and removed in onDestroy; it also supplies the
     * context for both popups.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Shared by the back button and both rows. Type 1 means transcription and type 2 means
     * translation in every method below.
     */
    public SingleClickListener viewClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.rl_transfer) {
                // With no list yet, the fetch runs first and bindLanguageEntity then opens the
                // popup for the same type, so one tap still ends in a popup when the request
                // succeeds.
                if (transferLangList.isEmpty()) {
                    fetchSubtitleLanguages(1);
                } else {
                    showLanguagePopup(1);
                }
            } else if (v.getId() == R.id.rl_translate) {
                if (translateLangList.isEmpty()) {
                    fetchSubtitleLanguages(2);
                } else {
                    showLanguagePopup(2);
                }
            }
        }
    };

    /**
     * Chooses the overseas or domestic endpoint from EnvConfig.isOverseas, and both results go
     * through bindLanguageEntity with the caller's type. On error nothing changes, so the lists
     * stay empty and the next tap fetches again.
     */
    public final void fetchSubtitleLanguages(final int type) {
        if (EnvConfig.isOverseas) {
            ApiClient.getInstance().createService(SubtitleApi.class).getOverseasSubtitleLanguages().subscribe(new ApiCallback<SubtitleLanguageEntity>() {
                @Override
                public void onNext(SubtitleLanguageEntity languageEntity) {
                    bindLanguageEntity(languageEntity, type);
                }

                @Override
                public void onError(String errorCode, String errMsg) {
                }
            });
        } else {
            ApiClient.getInstance().createService(SubtitleApi.class).getSubtitleLanguages().subscribe(new ApiCallback<SubtitleLanguageEntity>() {
                @Override
                public void onNext(SubtitleLanguageEntity languageEntity) {
                    bindLanguageEntity(languageEntity, type);
                }

                @Override
                public void onError(String errorCode, String errMsg) {
                }
            });
        }
    }

    /**
     * Locale.getLanguage gives the language code of the default locale, for example "en" for
     * en_US.
     */
    public final String getDeviceLanguage(){
        Locale locale = Locale.getDefault();
        String languageCode = locale.getLanguage();
        return languageCode;
    }
    public final void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTransfer = (TextView) findViewById(R.id.tv_transfer);
        tvTranslate = (TextView) findViewById(R.id.tv_translate);
        rlTransfer = (RelativeLayout) findViewById(R.id.rl_transfer);
        rlTranslate = (RelativeLayout) findViewById(R.id.rl_translate);
        switchTwoLanguage = (SwitchButton) findViewById(R.id.switch_two_language);
        switchMemberSubtitle = (SwitchButton) findViewById(R.id.switch_member_subtitle);
        llMemberSubtitle = findViewById(R.id.ll_member_subtitle);

        // The two-language switch starts on when the preference has never been written.
        boolean isOpend = PrefsStore.getBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, true);
        switchTwoLanguage.setOpened(isOpend);
        // updateRoleView needs the member-subtitle views found above and may finish the screen at
        // once for a non-host.
        updateRoleView();

        // Placeholder selections, so the labels and popup callbacks have an object before the
        // first fetch completes.
        selectedTransferLang = new LangBean();
        selectedTransferLang.setKey("cn");
        selectedTransferLang.setValue("中文");

        selectedTranslateLang = new LangBean();
        selectedTranslateLang.setKey("cn");
        selectedTranslateLang.setValue("中文");

        ivBack.setOnClickListener(viewClickListener);
        rlTransfer.setOnClickListener(viewClickListener);
        rlTranslate.setOnClickListener(viewClickListener);
        switchTwoLanguage.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                switchTwoLanguage.setOpened(true);
                // The preference is written before the event is posted, so a subscriber reading
                // KEY_SHOW_TWO_LANGUAGE sees the new value.
                PrefsStore.putBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, true);
                EventBus.getDefault().post(new SwitchTwoLanguageEvent());
            }

            @Override
            public void toggleToOff(View view) {
                switchTwoLanguage.setOpened(false);
                PrefsStore.putBoolean(SpKeys.KEY_SHOW_TWO_LANGUAGE, false);
                EventBus.getDefault().post(new SwitchTwoLanguageEvent());
            }
        });
        switchMemberSubtitle.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // Only MeetingApi is told here; the switch is set again from MeetingConfig when a
                // SwitchAttendeeSubtitleEvent arrives.
                MeetingApi.setAttendeeSubtitleOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                MeetingApi.setAttendeeSubtitleOpened(false);
            }
        });
    }

    /**
     * Runs from initViews and on every UpdateRoleEvent.
     */
    public void updateRoleView() {
        Logger.i(TAG, "roleChange " + RoleUtils.isHost(MeetingConfig.role));
        if (RoleUtils.isHost(MeetingConfig.role)) {
            llMemberSubtitle.setVisibility(View.VISIBLE);
            switchMemberSubtitle.setOpened(MeetingConfig.attendeeSubtitleEnabled);
        } else {
            llMemberSubtitle.setVisibility(View.GONE);
            // A non-host has nothing to configure here once attendee subtitles are off, so the
            // screen closes.
            if (!MeetingConfig.attendeeSubtitleEnabled) {
                finish();
            }

        }
    }

    /**
     * Type 1 shows the transcription popup and any other value shows the translation popup. The
     * other popup is dismissed first so only one is visible, and each popup is built only once, on
     * first use.
     */
    public final void showLanguagePopup(int type) {
        if (type == 1) {
            if (translatePopup != null && translatePopup.isShowing())
                translatePopup.dismiss();
            if (transferPopup == null) {
                transferPopup = new LanguagePopupWindow(activityRef.get(), transferLangList, type, new LanguagePopupWindow.OnLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(String key, String value) {
                        selectedTransferLang.setKey(key);
                        selectedTransferLang.setValue(value);

                        MeetingApi.setTransferLanguage(key);

                        // When the picked transcription key differs from the stored translation
                        // key, translation is set to the same key as well. For example, with
                        // TRANS_LANG "en", picking "ja" calls setTransLanguage("ja", true), while
                        // picking "en" makes no second call.
                        if (!TextUtils.equals(key, PrefsStore.getString(SpKeys.TRANS_LANG, ""))) {
                            MeetingApi.setTransLanguage(key, true);
                        }
                    }
                });
            }
            if (transferPopup != null && !transferPopup.isShowing()) {
                transferPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        } else {
            if (transferPopup != null && transferPopup.isShowing())
                transferPopup.dismiss();
            if (translatePopup == null) {
                translatePopup = new LanguagePopupWindow(activityRef.get(), translateLangList, type, new LanguagePopupWindow.OnLanguageSelectedListener() {
                    @Override
                    public void onLanguageSelected(String key, String value) {
                        selectedTranslateLang.setValue(value);
                        selectedTranslateLang.setKey(key);
                        // The flag is false only for the "no translation" entry, whose key is
                        // empty.
                        MeetingApi.setTransLanguage(key, !TextUtils.isEmpty(key));
                    }
                });
            }
            if (translatePopup != null && !translatePopup.isShowing()) {
                translatePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Returns the stored transcription key, or the device language when none is saved (for example
     * "en" on an English device). The caller matches this value against the service keys.
     */
    public final String getSavedTransferLanguage() {
        String selectLangCode = PrefsStore.getString(SpKeys.TRANSFER_LANG, "");
        if (TextUtils.isEmpty(selectLangCode)) { /*第一次打开APP*/
            selectLangCode = getDeviceLanguage();
            Logger.d(TAG,"getSystemLanguage "+selectLangCode);
        }
        return selectLangCode;
    }

    /**
     * Does nothing when the entity, its config or its lang list is null. Otherwise it refills both
     * lists, resolves the selections, updates the labels and saves the keys; only types 1 and 2
     * then open a popup.
     */
    public final void bindLanguageEntity(SubtitleLanguageEntity languageEntity, int type) {
        if (languageEntity != null && languageEntity.getSubtitlesSysConfig() != null && languageEntity.getSubtitlesSysConfig().getLang() != null) {
            if (languageEntity.getSubtitlesSysConfig().getLang().size() > 0) {
                transferLangList.clear();
                String selectLang = getSavedTransferLanguage();
                if (!TextUtils.isEmpty(selectLang)) {
                    for (LangBean langBean : languageEntity.getSubtitlesSysConfig().getLang()) {
                        // Every incoming bean is cleared so that only the match is marked. If no
                        // key matches, the earlier selection (the "cn" placeholder at first) stays
                        // and no bean is marked.
                        langBean.setSelected(false);
                        if (selectLang.equals(langBean.getKey())) {
                            selectedTransferLang.setKey(langBean.getKey());
                            selectedTransferLang.setValue(langBean.getValue());
                            langBean.setSelected(true);
                        }
                    }
                }
                transferLangList.addAll(languageEntity.getSubtitlesSysConfig().getLang());
            }
            if (languageEntity.getSubtitlesSysConfig().getTranslateLang() != null
                    && languageEntity.getSubtitlesSysConfig().getTranslateLang().size() > 0) {
                translateLangList.clear();
                // Added before the service items so that it always sits at index 0.
                translateLangList.add(new LangBean("", "不翻译"));
                String subLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
                Logger.d(TAG, "getSubtitleLanguage TRANS_LANG " + subLang);
                boolean isSelected = false;
                if (!TextUtils.isEmpty(subLang)) {
                    for (LangBean langBean : languageEntity.getSubtitlesSysConfig().getTranslateLang()) {
                        langBean.setSelected(false);
                        if (subLang.equals(langBean.getKey())) {
                            selectedTranslateLang.setKey(langBean.getKey());
                            selectedTranslateLang.setValue(langBean.getValue());
                            langBean.setSelected(true);
                            isSelected = true;
                        }
                    }
                }
                // An empty or unmatched stored key falls back to index 0. For example, if
                // TRANS_LANG is "fr" and "fr" is missing from the service list, the selection
                // becomes the empty key with "不翻译".
                if (!isSelected) {
                    translateLangList.get(0).setSelected(true);
                    selectedTranslateLang.setKey(translateLangList.get(0).getKey());
                    selectedTranslateLang.setValue(translateLangList.get(0).getValue());
                }
                translateLangList.addAll(languageEntity.getSubtitlesSysConfig().getTranslateLang());
            }
            tvTransfer.setText(selectedTransferLang.getValue());
            tvTranslate.setText(selectedTranslateLang.getValue());

            //保存当前语言
            PrefsStore.putString(SpKeys.TRANSFER_LANG, selectedTransferLang.getKey());
            // Together with the line above, this writes back the resolved keys, so a
            // device-language or no-translation fallback becomes the saved choice for later visits
            // and for the comparison in the transfer popup.
            PrefsStore.putString(SpKeys.TRANS_LANG, selectedTranslateLang.getKey());
            Logger.d(TAG, "getSubtitleLanguage put TRANS_LANG " + selectedTranslateLang.getKey());
            // The type 0 call from onCreate leaves both popups closed.
            if (type == 1 || type == 2)
                showLanguagePopup(type);
        }
    }

    /**
     * Any CloseEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subtitle_setting);
        // Set before initViews and the fetch, since popups built later take their context from it.
        activityRef = new WeakReference<>(this);
        ActivityTracker.add(activityRef);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

        // Type 0 only fills the lists and labels without opening a popup.
        fetchSubtitleLanguages(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The same reference added in onCreate is removed here.
        ActivityTracker.remove(activityRef);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchAttendeeSubtitleEvent roleEvent) {
        // The new state is read from MeetingConfig rather than from the event.
        Logger.d(TAG, "SwitchAttendeeSubtitleEvent " + MeetingConfig.attendeeSubtitleEnabled);
        switchMemberSubtitle.setOpened(MeetingConfig.attendeeSubtitleEnabled);
        // Same closing rule as updateRoleView: a non-host leaves once attendee subtitles are
        // turned off.
        if (!RoleUtils.isHost(MeetingConfig.role) && !MeetingConfig.attendeeSubtitleEnabled) {
            finish();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRoleEvent roleEvent) {
        updateRoleView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SetLangEvent langEvent) {
        // Type 0 re-highlights the transcription item from SubtitleConfig.transferLanguage, and
        // any other type re-highlights the translation item from the stored TRANS_LANG. A label
        // changes only when an item matches; with no match, nothing is highlighted and the label
        // keeps its text.
        if (langEvent.getType() == 0) {
            for (LangBean langBean : transferLangList) {
                langBean.setSelected(false);
                if (SubtitleConfig.transferLanguage.equals(langBean.getKey())) {
                    langBean.setSelected(true);
                    tvTransfer.setText(langBean.getValue());
                }
            }
        } else {
            String subLang = PrefsStore.getString(SpKeys.TRANS_LANG, "");
            for (LangBean langBean : translateLangList) {
                langBean.setSelected(false);
                if (subLang.equals(langBean.getKey())) {
                    langBean.setSelected(true);
                    tvTranslate.setText(langBean.getValue());
                }
            }
        }
    }
}
