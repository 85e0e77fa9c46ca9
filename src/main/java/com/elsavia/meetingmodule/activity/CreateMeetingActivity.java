/*
 * Screen where a user starts a meeting: it gathers a meeting name, a password and a meeting number
 * held in CreateMeetingViewModel, plus transcription, save-record, watermark and attendee options
 * and, for enterprise users, a meeting-room size. Loading runs as a chain: onResume fetches
 * service rights (isEffective, SdkConfig.pageCount), which triggers an enterprise-info load whose
 * observer lays out the enterprise/personal tabs and reloads the room list. Options are not passed
 * as arguments; they are written into static SdkConfig fields just before createMeeting hands
 * name, number and password to ZoomMeetingManager. updateSubmitEnabled recomputes the start button
 * after every input, tab or room change.
 */
package com.elsavia.meetingmodule.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.customedittext.EditTextWatcher;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.holder.RefreshEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.KeyboardUtils;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.manager.ZoomMeetingManager;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.meetingmodule.R;
import com.elsavia.meetingmodule.bean.AccountFeeType;
import com.elsavia.meetingmodule.databinding.ActivityCreateMeetingBinding;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;
import com.elsavia.meetingrecordmodule.adapter.SelectRoomSizeAdapter;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.customui.DomainPopup;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.BooKMeetingConfigBean;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRoomEntity;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.personalmodule.view.EnterprisePopup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import us.zoom.sdk.MeetingStatus;

/**
 * Reached through the router path "/meeting/create/activity". Plain clicks arrive through onClick,
 * while the enterprise-list and price-package views use the SafeClickListener field instead.
 */
@Route(path = "/meeting/create/activity")
public class CreateMeetingActivity extends BaseActivity<CreateMeetingViewModel, ActivityCreateMeetingBinding>
        implements View.OnClickListener {


    /**
     * Created on first use in showWatermarkDialog and reused afterwards, so its listener is bound
     * once.
     */
    private BaseDialog watermarkDialog;
    /**
     * Shared by every showConfirmDialog call; each call replaces its title and message, and both
     * of its buttons do nothing.
     */
    private BaseDialog errorDialog;
    /**
     * Built once on the first showDomainSelector call and reused; its confirm listener keeps the
     * list passed on that first call.
     */
    private DomainPopup domainSelector;
    /**
     * Replaced by a new popup on every showEnterpriseSelector call; the selection callback reaches
     * the current instance through this field.
     */
    private EnterprisePopup enterprisePopup;

    // 布局管理器
    private GridLayoutManager roomLayoutManager;
    /**
     * Holds the meetingRooms list instance itself, so loadMeetingRooms edits that list in place
     * and calls notifyDataSetChanged rather than assigning a new list.
     */
    private SelectRoomSizeAdapter roomAdapter;

    private int roomTypeEnterprise = 1;
    private int roomTypePersonal = 2;

    // UI状态
    private boolean passwordVisible = false;
    /**
     * Starts true, so the password clear icon can show as soon as the password has text, before
     * any focus event arrives.
     */
    private boolean isPasswordFocused = true;
    /**
     * Starts false, so the name clear icon stays hidden until titleEdit reports focus.
     */
    private boolean isNameFocused = false;
    // 房间数据
    private List<MeetingRoomEntity> meetingRooms = new ArrayList<>();

    // 配置参数
    private int pendingRoomType = 0;
    private int pendingRoomCount = 0;
    /**
     * Passed as-is to ZoomMeetingManager.createMeeting.
     */
    private int attendeeCtrl = 0;  // 参与者控制设置

    // 业务逻辑
    private boolean isEffective = false; // 服务权益处理
    /**
     * Set when the domain config matches the shown domain text or when the popup is confirmed;
     * createMeeting copies it to SdkConfig.domainKey only while transcription is on.
     */
    private String selectedDomainKey = "";
    /**
     * Keeps the enterprise room's capacity, because switchTab sets SdkConfig.roomCapacity to 0 on
     * the personal tab and restores it from here when the enterprise tab comes back.
     */
    private int selectedRoomCapacity;
    /**
     * 0 is the enterprise tab and 1 the personal tab; onEnterpriseInfo re-applies it through
     * switchTab after each refresh.
     */
    private int selectedTabIndex = 0;
    /**
     * Taken from the enterprise info or from a popup selection, and handed to EnterprisePopup so
     * it can mark the current enterprise.
     */
    private String enterpriseId = "";
    private boolean enterpriseChanged = false;

    // 其他
    private boolean showFeeTip = false;
    /**
     * Records that the no-capacity panel was visible when the personal tab hid it, so switching
     * back to the enterprise tab shows that panel again instead of the room content.
     */
    private boolean roomTabHidden = false;


    @Override
    protected CreateMeetingViewModel createViewModel() {
        // The ViewModel comes from obtainViewModel, which scopes it to this activity through
        // ViewModelProvider.
        return obtainViewModel();
    }

    protected CreateMeetingViewModel obtainViewModel() {
        return new ViewModelProvider(this).get(CreateMeetingViewModel.class);
    }

    @Override
    protected void onError2(ErrorBean errorBean) {
        dismissLoadingDialog();
        if (TextUtils.isEmpty(errorBean.getMsg()))
            ToastUtils.show(this, getString(R.string.net_error), Toast.LENGTH_SHORT);
        else
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_meeting;
    }

    @Override
    protected void initView() {
        // 1. 检查登录状态
        if (!UserSession.getInstance().isLoggedIn()) {
            navigateToLogin();
        }

        // 2. 设置基础UI绑定
        binding.setViewModel(viewModel);
        // The price-package button uses the SafeClickListener field, which opens the price webview
        // route.
        binding.acmTvSure.setOnClickListener(clickListener);

        // 3. 初始化按钮监听器
        binding.acmTvCancel.setOnClickListener(this);
        binding.header.back.setOnClickListener(this);
        // Drops focus and hides the keyboard before creating, then calls createMeeting with the
        // existence check and the loading dialog both on.
        binding.btnStart.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                setInputFocus(false);
                createMeeting(true, true);
            }
        });
        binding.ivEtDelete.setOnClickListener(this);
        binding.passwordEye.setOnClickListener(this);
        binding.ivEtDeleteName.setOnClickListener(this);

        // 4. 初始化输入框处理
        // 会议密码输入框监听
        binding.hostEdit.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All three helpers read the ViewModel's LiveData values, not s.
                // updateClearNameIcon runs before updateClearButtons(true), so the divider state
                // set by the latter is what remains.
                updateSubmitEnabled();
                updateClearNameIcon();
                updateClearButtons(true);
            }
        });

        // 会议名称监听
        binding.titleEdit.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
                updateClearButtons(false);
            }
        });

        // The field starts masked, matching passwordVisible being false; togglePasswordVisibility
        // switches between this type and the visible-password type.
        binding.hostEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Installs the allowed-character filter and the 50-character limit on titleEdit.
        setPasswordFilters();
        bindFocusListeners();

        // 5. 初始化会议号显示
        if (!TextUtils.isEmpty(SdkConfig.meetingCode)) {
            // postValue reaches the main thread later, but the meetingNumber observer added in
            // initData still gets it, because LiveData hands the latest value to a newly active
            // observer.
            viewModel.meetingNumber.postValue(SdkConfig.meetingCode);
        }

        // 6. 设置转写相关选项
        binding.aiTransfer.rlDomainModel.setOnClickListener(this);
        // This default text is what loadDomainConfig compares against each config value to
        // preselect an entry.
        binding.aiTransfer.domainText.setText(getResources().getString(R.string.common_use));
        // 总开关
        binding.aiTransfer.switchTrans.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.aiTransfer.switchTrans.setOpened(true);
                setSubOptionsVisible(true);
                // The scroll is posted so it runs after the newly shown sub-options have been laid
                // out; scrolling at once would stop short of them.
                binding.svContent.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.svContent.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void toggleToOff(View view) {
                binding.aiTransfer.switchTrans.setOpened(false);
                setSubOptionsVisible(false);
            }
        });
        // 参会人控制：开启为1，关闭为0
        binding.aiTransfer.switchAttendeeCtrl.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.aiTransfer.switchAttendeeCtrl.setOpened(true);
                attendeeCtrl = 1;
            }

            @Override
            public void toggleToOff(View view) {
                binding.aiTransfer.switchAttendeeCtrl.setOpened(false);
                attendeeCtrl = 0;
            }
        });
        // On by default; createMeeting reads this switch only while the save-record row is visible
        // and otherwise sends 0.
        binding.aiTransfer.switchSaveRecord.setOpened(true);  // 默认开启
        // 关闭时显示附加选项
        binding.aiTransfer.switchSaveRecord.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.aiTransfer.switchSaveRecord.setOpened(true);
                binding.aiTransfer.tvTipSaveRecord.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(View view) {
                binding.aiTransfer.switchSaveRecord.setOpened(false);
                binding.aiTransfer.tvTipSaveRecord.setVisibility(View.VISIBLE);

            }
        });
        // 如果用户点击开启水印
        binding.aiTransfer.switchWatermark.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // This handler does not open the switch. It opens only later, in
                // handleWatermarkConfig or in the watermark dialog's onNegative.
                checkWatermarkConfig();
            }

            @Override
            public void toggleToOff(View view) {
                binding.aiTransfer.switchWatermark.setOpened(false);
            }
        });

        // 7. 设置房间选择界面
        SdkConfig.roomCapacity = 0;
        // One column until rooms arrive; loadMeetingRooms then sets the span count to the room
        // count, capped at 4.
        roomLayoutManager = new GridLayoutManager(this, 1);
        binding.layoutRoom.recyclerView.setLayoutManager(roomLayoutManager);
        roomAdapter = new SelectRoomSizeAdapter(this, meetingRooms, new SelectRoomSizeAdapter.OnRoomSelectListener() {
            @Override
            public void onRoomSelected(MeetingRoomEntity room) {
                updateRoomTimeTip(room);
            }
        });
        binding.layoutRoom.recyclerView.setAdapter(roomAdapter);
        // Both views use clickListener, which loads the enterprise list; the popup appears only if
        // onEnterpriseList gets two or more entries.
        binding.layoutRoom.relativeLayout.setOnClickListener(clickListener);
        binding.tabEnterprise.setOnClickListener(this);
        binding.tabPersonal.setOnClickListener(this);
        binding.tvChangeEnterprise.setOnClickListener(clickListener);
    }

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Chooses by view id: the price button opens the price-package webview, and the two
            // enterprise views load the enterprise list.
            if (v.getId() == R.id.acm_tv_sure) {
                ARouter.getInstance().build("/personal/webview/activity").withString("intentType", "intent_type_check_price_package").navigation();
            } else if (v.getId() == R.id.rl_more_enterprise || v.getId() == R.id.tv_change_enterprise) {
                viewModel.loadEnterpriseList();
            }
        }
    };

    /**
     * Stores the chosen room's type and capacity in SdkConfig and keeps the capacity for
     * switchTab, then shows a short-time tip when the room's time in seconds is between 1 and
     * 7200.
     */
    private void updateRoomTimeTip(MeetingRoomEntity room) {
        // 保存房间选择状态
        SdkConfig.meetingRoomType = room.getType();
        SdkConfig.roomCapacity = room.getCapacity();
        this.selectedRoomCapacity = room.getCapacity();

        // 可用时长（秒），不超过两小时时提示
        int timeInSeconds = room.getMeetingRoomTime();
        if (timeInSeconds > 0 && timeInSeconds <= 2 * 60 * 60.0) {
            String timeDisplay;

            // Worked cases: 45 gives "45秒", 1800 gives "30分钟", 7200 gives 120 % 60 = 0 and so
            // "2小时", and 5400 gives 90 % 60 = 30 with 5400 / 3600 = 1, so "1小时30分钟".
            if (timeInSeconds < 60) {
                // 秒级显示
                timeDisplay = "当前可用时长仅为" + timeInSeconds + "秒";
            } else if (timeInSeconds < 60 * 60) {
                // 分钟级显示
                timeDisplay = "当前可用时长仅为" + timeInSeconds / 60 + "分钟";
            } else {
                int remainingMinutes = (timeInSeconds / 60) % 60;
                if (remainingMinutes == 0) {
                    // 整小时显示
                    timeDisplay = "当前可用时长仅为" + timeInSeconds / 3600 + "小时";
                } else {
                    // 小时+分钟显示
                    timeDisplay = "当前可用时长仅为" + timeInSeconds / 3600 + "小时" + remainingMinutes + "分钟";
                }
            }

            String finalMessage = timeDisplay + "，可选择其他会议方数";

            binding.layoutRoom.thirdText.setText(finalMessage);
            binding.layoutRoom.thirdText.setVisibility(View.VISIBLE);

            // Hiding secondText also changes what updateSubmitEnabled sees, but this method does
            // not call it; its callers do that afterwards.
            binding.layoutRoom.secondText.setVisibility(View.GONE);
        } else {
            binding.layoutRoom.thirdText.setVisibility(View.GONE);
        }
    }


    // 更新子选项显示状态
    private void setSubOptionsVisible(boolean visible) {
        // When turned on, the domain row shows and its divider appears only if the attendee or
        // save-record row is visible. When turned off, the whole advanced container collapses only
        // if neither of those rows is visible, since they live in it too.
        if (visible) {
            binding.aiTransfer.advancedSetupContent.setVisibility(View.VISIBLE);
            binding.aiTransfer.rlDomainModel.setVisibility(View.VISIBLE);

            if (binding.aiTransfer.llAttendeeCtrl.getVisibility() == View.VISIBLE || binding.aiTransfer.llSaveRecord.getVisibility() == View.VISIBLE) {
                binding.aiTransfer.lineDomainModel.setVisibility(View.VISIBLE);
            } else {
                binding.aiTransfer.lineDomainModel.setVisibility(View.GONE);
            }

        } else {
            if (binding.aiTransfer.llAttendeeCtrl.getVisibility() != View.VISIBLE && binding.aiTransfer.llSaveRecord.getVisibility() != View.VISIBLE) {
                binding.aiTransfer.advancedSetupContent.setVisibility(View.GONE);
            }
            binding.aiTransfer.rlDomainModel.setVisibility(View.GONE);
        }
    }

    // 输入框焦点变化时更新删除按钮显示
    private void bindFocusListeners() {
        // Each listener records focus and then re-evaluates only its own field's clear icon.
        binding.hostEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override

            public void onFocusChange(View v, boolean hasFocus) {
                isPasswordFocused = hasFocus;
                updateClearButtons(true);
            }
        });
        binding.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isNameFocused = hasFocus;
                updateClearButtons(false);
            }
        });
    }

    // 根据内容和焦点控制删除按钮的显示
    private void updateClearButtons(boolean isPassword) {
        // The password clear icon and its divider show only when the password is non-empty and
        // focused; INVISIBLE keeps their space, so the row does not shift.
        if (isPassword) {
            Logger.error("isPswFocus", "" + isPasswordFocused);
            if (!TextUtils.isEmpty(viewModel.meetingPassword.getValue()) && isPasswordFocused) {
                binding.ivEtDelete.setVisibility(View.VISIBLE);
                binding.viewLine.setVisibility(View.VISIBLE);
            } else {
                binding.ivEtDelete.setVisibility(View.INVISIBLE);
                binding.viewLine.setVisibility(View.INVISIBLE);

            }
        } else {
            if (!TextUtils.isEmpty(viewModel.meetingName.getValue()) && isNameFocused) {
                binding.ivEtDeleteName.setVisibility(View.VISIBLE);
            } else {
                binding.ivEtDeleteName.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void navigateToLogin() {
        ARouter.getInstance().build("/login/activity").navigation();
    }

    /**
     * Sets the divider from the password text alone, ignoring focus.
     */
    private void updateClearNameIcon() {
        if (!TextUtils.isEmpty(viewModel.meetingPassword.getValue())) {
            binding.viewLine.setVisibility(View.VISIBLE);
        } else {
            binding.viewLine.setVisibility(View.INVISIBLE);
        }
    }

    private void setPasswordFilters() {

        binding.titleEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk must match, or it is dropped by returning an empty
                // string; returning null keeps it. Pasting "会议#1" is rejected whole because of
                // '#'. On a deletion the source is empty and fails the pattern, but the empty
                // result still leaves the deletion as it was.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5" + "_(),，：、（）—-]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        }, new InputFilter.LengthFilter(50)});
    }

    // 根据输入内容和会议室状态更新开始按钮
    private void updateSubmitEnabled() {

        // Start needs number, password and name all non-empty. It is also blocked when the tab bar
        // is visible, the enterprise tab is selected and secondText (no free room) is shown: a
        // user with all three fields filled but no free room on the enterprise tab gets a disabled
        // button.
        boolean isConditionMet = !TextUtils.isEmpty(viewModel.meetingNumber.getValue()) && !TextUtils.isEmpty(viewModel.meetingPassword.getValue()) && !TextUtils.isEmpty(viewModel.meetingName.getValue());
        boolean isTabExistAndSelected = binding.layoutTab.getVisibility() == View.VISIBLE && selectedTabIndex == 0 && binding.layoutRoom.secondText.getVisibility() == View.VISIBLE;

        boolean isSubmitEnabled = isConditionMet;

        // Tab 存在且选中第一个，并且没有可用会议室时不可提交
        if (isTabExistAndSelected) {
            isSubmitEnabled = false;
        }

        // 应用最终状态
        binding.btnStart.setEnabled(isSubmitEnabled);

    }

    private void setInputFocus(boolean focusCode) {
        // true focuses the password field and forces the keyboard open; false clears focus and
        // hides the keyboard.
        if (focusCode) {
            binding.hostEdit.setFocusable(true);
            binding.hostEdit.setFocusableInTouchMode(true);
            binding.hostEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            binding.hostEdit.clearFocus();
            KeyboardUtils.hideKeyboard(binding.hostEdit);
        }
    }

    // 用于动态切换企业用户的不同type{个人/企业}
    private void switchTab(int index) {
        // Index 1 lays out the personal tab; any other value lays out the enterprise tab.
        if (index == 1) { // 个人
            binding.tabEnterprise.setBackground(null);
            binding.tabEnterprise.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tabPersonal.setBackground(getDrawable(R.drawable.shape_bg_tab_btn));
            binding.tabPersonal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The no-capacity panel belongs to the enterprise tab only, so it is hidden here and
            // roomTabHidden remembers to restore it.
            if (binding.rlNoCapacity.getVisibility() == View.VISIBLE) {
                roomTabHidden = true;
                binding.rlNoCapacity.setVisibility(View.GONE);
            }
            binding.layoutContent.setVisibility(View.VISIBLE);
            binding.layoutRoom.linearLayout.setVisibility(View.GONE);
            binding.tvBottomTips.setVisibility(View.VISIBLE);
            // The fee tip shows on the personal tab only if onEnterpriseInfo decided it should and
            // the user has not dismissed it.
            binding.acmClTips.setVisibility(showFeeTip ? View.VISIBLE : View.GONE);
            binding.lineHead.setVisibility(View.VISIBLE);
            binding.lineTabBottom.setVisibility(View.GONE);
            // Without service rights only the domain divider is hidden when the domain row is
            // showing; otherwise the whole advanced container is hidden.
            if (!isEffective) { // 无服务权益
                if (binding.aiTransfer.rlDomainModel.getVisibility() == View.VISIBLE) {
                    binding.aiTransfer.lineDomainModel.setVisibility(View.GONE);
                } else {
                    binding.aiTransfer.advancedSetupContent.setVisibility(View.GONE);
                }
            }
            binding.aiTransfer.llAttendeeCtrl.setVisibility(View.GONE);
            binding.aiTransfer.lineAttendeeCtrl.setVisibility(View.GONE);
            binding.aiTransfer.llSaveRecord.setVisibility(isEffective ? View.VISIBLE : View.GONE);
            // roomCapacity is 0 for personal meetings and the chosen room capacity for enterprise
            // ones. createMeeting relies on this value matching the current tab.
            SdkConfig.roomCapacity = 0;
        } else { // 企业
            // Restores the capacity of the last room applied by updateRoomTimeTip.
            SdkConfig.roomCapacity = selectedRoomCapacity;
            binding.tabPersonal.setBackground(null);
            binding.tabPersonal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tabEnterprise.setBackground(getDrawable(R.drawable.shape_bg_tab_btn));
            binding.tabEnterprise.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (roomTabHidden) {
                binding.layoutContent.setVisibility(View.GONE);
                binding.rlNoCapacity.setVisibility(View.VISIBLE);
                roomTabHidden = false;
            }
            binding.layoutRoom.linearLayout.setVisibility(View.VISIBLE);
            binding.tvBottomTips.setVisibility(View.GONE);
            binding.acmClTips.setVisibility(View.GONE);
            binding.lineHead.setVisibility(View.GONE);
            binding.lineTabBottom.setVisibility(View.VISIBLE);
            binding.aiTransfer.advancedSetupContent.setVisibility(View.VISIBLE);
            binding.aiTransfer.lineDomainModel.setVisibility(View.VISIBLE);
            binding.aiTransfer.llAttendeeCtrl.setVisibility(View.VISIBLE);
            binding.aiTransfer.lineAttendeeCtrl.setVisibility(View.VISIBLE);
            binding.aiTransfer.llSaveRecord.setVisibility(View.VISIBLE);
        }
        // Called last because both the tab index and secondText's visibility feed the start-button
        // check.
        updateSubmitEnabled();
    }

    @Override
    protected void initData() {
        // The dialog stays up until onEnterpriseInfo or an error path dismisses it.
        showLoadingDialog("");
        viewModel.loadAccountFeeType();
        viewModel.loadUserInfo();

        // 设置状态监听
        viewModel.meetingNumber.observe(this, v -> onEnterpriseIdChanged(v));

        // Called with no existence check and no loading dialog. With isExistCheck false,
        // onUserChanged only handles the msgTypeMeetingJoined case, so other codes from this call
        // show nothing. It returns early while meetingNumber is still empty.
        createMeeting(false, false);
        // Rooms are loaded only for users whose SdkConfig.enterpriseId is set.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId))
            loadMeetingRooms();

        // 设置ViewModel观察者
        viewModel.accountFeeType.observe(this, accountFeeType -> onFeeTypeChanged(accountFeeType));

        // Each enterprise-info result rebuilds the tips and the tab layout.
        viewModel.enterpriseInfo.observe(this, enterpriseInfoBean -> onEnterpriseInfo(enterpriseInfoBean));

        viewModel.enterpriseList.observe(this, enterpriseListBeans -> onEnterpriseList(enterpriseListBeans));

        // 监听刷新事件
        viewModel.refreshResult.observe(this, response -> onRefreshEvent(response));
    }

    private void checkCrashRecord() {
        // A crash flag found on start is reported once and then cleared, so the same crash is not
        // reported again. Clearing isAllowUnmute here, in onStart, comes before onResume reads it.
        if (MmkvStore.getBoolean("CRASH_IN_MEETING", false)) {
            StatsReporter.reportEventSimple("Y200011");
            //置空避免重复上报
            MmkvStore.putBoolean("CRASH_IN_MEETING", false);
            SdkConfig.isAllowUnmute = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //启动时检查崩溃打点
        checkCrashRecord();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any loading dialog, including one opened by createMeeting, is dismissed whenever the
        // activity stops.
        dismissLoadingDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // While SdkConfig.isVideoOn is set, SdkConfig.isNotifyEnabled is cleared on every resume.
        if (SdkConfig.isVideoOn) {
            SdkConfig.isNotifyEnabled = false;
        }

        // With isAllowUnmute set the start button is disabled outright; otherwise the normal
        // checks decide.
        if (SdkConfig.isAllowUnmute) {
            binding.btnStart.setEnabled(false);
        } else {
            updateSubmitEnabled();
        }

        // Reloaded on every resume, and this restarts the enterprise-info and room-list chain.
        loadServiceMeetingInfo();
    }

    private void loadServiceMeetingInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // GET with no parameters.
        RequestProxy.getInstance().get("/user/app/user/service/meeting", params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleServiceResponse((BaseResponse2) data);
            }

            private void handleServiceResponse(BaseResponse2 response) {
                // Only a retCode of "000000" with a biz body updates the page count and
                // isEffective and moves on to enterprise info; that observer then dismisses the
                // loading dialog. The other paths dismiss it here.
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        ServiceMeetingBean serviceMeetingBean = JsonUtils.parseObject(response.getBiz(), ServiceMeetingBean.class);
                        SdkConfig.pageCount = serviceMeetingBean.getMeetingMax();
                        // Any non-null effective-rooms value, even an empty one, counts as having
                        // service rights.
                        isEffective = serviceMeetingBean.getEffectiveMeetingRooms() == null ? false : true;
                        viewModel.loadEnterpriseInfo();
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(response.getDesc()))
                        ToastUtil.showCustomToast(CreateMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (!TextUtils.isEmpty(errorBean.getMsg()))
                    ToastUtil.showCustomToast(CreateMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取企业会议室列表
     */
    private void loadMeetingRooms() {
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // onNext can touch views directly. onError is empty, so a failed request leaves the list
        // and texts as they were.
        ApiClient.getInstance().createService(MeetingApi.class)
                .getMeetingRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<List<MeetingRoomEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<MeetingRoomEntity>> response) {
                        Logger.error(TAG, "" + response.getBiz());
                        if (response.isSuccess()) {
                            // 1. 设置数据
                            List<MeetingRoomEntity> newData = response.getBiz();
                            // Hidden before the loop so it comes back only if the room picked
                            // below calls for a short-time tip.
                            binding.layoutRoom.thirdText.setVisibility(View.GONE);
                            boolean isState = false;

                            // 2. 处理数据状态
                            int roomCount = 0;
                            // Rebuilds the shared list from the response, leaving out
                            // personal-type rooms. The first room not in use is checked and
                            // applied; all others are unchecked. Example: [personal, in use, free,
                            // free] gives three rooms with the middle one checked and roomCount 2.
                            // If every room is in use, updateRoomTimeTip is not called and
                            // SdkConfig.roomCapacity keeps its previous value.
                            meetingRooms.clear();
                            for (MeetingRoomEntity room : newData) {
                                if (room.getType() != MeetingRoomEntity.MEETING_ROOM_TYPE_PERSONAL) {
                                    // 默认选中第一个可用房间
                                    if (!isState && room.getUsedState() != MeetingRoomEntity.MEETING_ROOM_USED_STATED_USING) {
                                        room.setChecked(true);
                                        updateRoomTimeTip(room);
                                        isState = true;
                                    } else {
                                        room.setChecked(false);
                                    }

                                    // 计算可用的房间数（usedState != 1）
                                    if (room.getUsedState() != MeetingRoomEntity.MEETING_ROOM_USED_STATED_USING) {
                                        roomCount++;
                                    }

                                    meetingRooms.add(room);
                                }
                            }


                            // 3. 更新列表数据
                            if (meetingRooms.size() > 0) {
                                // One column per room, at most four: two rooms give two columns,
                                // six rooms give four.
                                roomLayoutManager.setSpanCount(meetingRooms.size() < 4 ? meetingRooms.size() : 4);
                                roomAdapter.notifyDataSetChanged();

                                // 4. 处理可用房间数量
                                Logger.error(TAG, "roomCount = " + roomCount);
                                // Zero free rooms shows secondText, which updateSubmitEnabled
                                // treats as a block on the enterprise tab. An empty list leaves
                                // secondText as it was.
                                if (roomCount == 0) {
                                    binding.layoutRoom.secondText.setVisibility(View.VISIBLE);
                                } else {
                                    binding.layoutRoom.secondText.setVisibility(View.GONE);
                                }
                            } else {
                                roomAdapter.notifyDataSetChanged();
                            }

                            // Rechecked because the room list may have changed secondText.
                            updateSubmitEnabled();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.acm_tv_cancel) {
            // 取消收费提示
            MmkvStore.putBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY", true);
            binding.acmClTips.setVisibility(View.GONE);
            showFeeTip = false;
        } else if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.password_eye) {
            togglePasswordVisibility();
        } else if (view.getId() == R.id.iv_et_delete) {
            clearPasswordInput();
        } else if (view.getId() == R.id.iv_et_delete_name) {
            clearNameInput();
        } else if (view.getId() == R.id.rl_domain_model) {
            loadDomainConfig();
        } else if (view.getId() == R.id.tab_enterprise) {
            // The index is stored before switchTab so that switchTab's updateSubmitEnabled call
            // sees the new tab.
            selectedTabIndex = 0;
            switchTab(selectedTabIndex);
        } else if (view.getId() == R.id.tab_personal) {
            selectedTabIndex = 1;
            switchTab(selectedTabIndex);
        }
    }

    /**
     * Observes meetingNumber but ignores the value; it only recomputes the start button.
     */
    private void onEnterpriseIdChanged(String ignored) {
        updateSubmitEnabled();
    }

    /**
     * The fee type itself is not used; any new value just reloads enterprise info.
     */
    private void onFeeTypeChanged(AccountFeeType accountFeeType) {
        // 刷新企业信息
        viewModel.loadEnterpriseInfo();
    }

    private void onEnterpriseInfo(EnterpriseInfoBean enterpriseInfoBean) {
        // 企业信息
        dismissLoadingDialog();

        // Each enterprise-info result also reloads rooms for enterprise users.
        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
            Logger.error(TAG, "onResume getAppointFrees");
            loadMeetingRooms();
        }

        showFeeTip = false;
        // Only when there are no service rights and the user has not dismissed the tip: showFeeTip
        // becomes true unless the user is both union VIP and old union VIP. Without room
        // permission the tip is shown at once; with permission only showFeeTip is set, and
        // switchTab shows it on the personal tab. The permission counts only when its
        // String.valueOf form is exactly "1".
        if (!isEffective) {
            if (!"1".equals(String.valueOf(enterpriseInfoBean.getEnterpriseMeetingRoomPermission()))) {
                if (!MmkvStore.getBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY", false)) {
                    showFeeTip = !enterpriseInfoBean.isUnionVIP() || !enterpriseInfoBean.isOldUnionVIP();
                    binding.acmClTips.setVisibility(!enterpriseInfoBean.isUnionVIP() || !enterpriseInfoBean.isOldUnionVIP() ? View.VISIBLE : View.GONE);
                }
            } else if (!MmkvStore.getBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY", false)) {
                showFeeTip = !enterpriseInfoBean.isUnionVIP() || !enterpriseInfoBean.isOldUnionVIP();
            }
        }

        String stateText = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (isEffective) {
            // 有服务权益
            stateText = "当前使用【商务版】" + SdkConfig.pageCount + "方权益创建会议，享不限时长";
            builder.append(stateText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
            StyleSpan biu = new StyleSpan(Typeface.BOLD);
            // Spans use flag 34 (Spanned.SPAN_EXCLUSIVE_INCLUSIVE). The prefix "当前使用【商务版】" is 9
            // chars and the fixed tail after the count is 13 chars, so 9..length-12 covers the
            // count plus "方". For example, with pageCount 50 the text is 24 chars long and 9..12
            // bolds "50方". The indices are tied to these literals, so any wording change must move
            // them.
            builder.setSpan(foregroundColorSpan, 9, stateText.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(biu, 9, stateText.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#A8000000"));
            StyleSpan biu1 = new StyleSpan(Typeface.BOLD);
            // The last four characters, "不限时长", get the same color and bold.
            builder.setSpan(foregroundColorSpan1, stateText.length() - 4, stateText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(biu1, stateText.length() - 4, stateText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        } else {
            // In every branch below, indices 4..7 cover "25方" right after the four-character
            // "当前使用". In the old union VIP text, 15..19 covers "不限时长" after the comma and "享".
            if (enterpriseInfoBean.isUnionVIP()) {
                if (enterpriseInfoBean.isOldUnionVIP()) {
                    stateText = "当前使用25方权益创建会议,享不限时长";
                    builder.append(stateText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                    StyleSpan biu = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(foregroundColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(biu, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                    StyleSpan biu1 = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(foregroundColorSpan1, 15, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(biu1, 15, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    stateText = "当前使用25方权益创建会议";
                    builder.append(stateText);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                    StyleSpan biu = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(foregroundColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(biu, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                stateText = "当前使用25方权益创建会议";
                builder.append(stateText);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                StyleSpan biu = new StyleSpan(Typeface.BOLD);
                builder.setSpan(foregroundColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(biu, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(stateText)) {
            binding.tvBottomTips.setText(builder);
        }
        // A non-empty enterprise id shows the tab bar and re-applies the current tab through
        // switchTab. Without one, the tab bar is hidden and the personal-style layout is set here
        // directly, without calling switchTab.
        if (!TextUtils.isEmpty(enterpriseInfoBean.getEnterpriseId())) {
            enterpriseId = enterpriseInfoBean.getEnterpriseId();
            // With room permission the room content shows under the enterprise name; without it
            // the no-capacity panel shows instead, with a change-enterprise link when there is
            // more than one enterprise.
            if ("1".equals(String.valueOf(enterpriseInfoBean.getEnterpriseMeetingRoomPermission()))) { // 有使用权限
                binding.rlNoCapacity.setVisibility(View.GONE);
                binding.layoutContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(enterpriseInfoBean.getEnterpriseName())) {
                    binding.layoutRoom.firstText.setText(enterpriseInfoBean.getEnterpriseName());
                }
                // The arrow that leads to the enterprise list shows only when the user belongs to
                // more than one enterprise.
                binding.layoutRoom.imageView.setVisibility(enterpriseInfoBean.getEnterpriseCount() > 1 ? View.VISIBLE : View.GONE);
            } else { // 无使用权限
                binding.tvEnterpriseName.setText(abbreviateName(enterpriseInfoBean.getEnterpriseName()));
                binding.tvChangeEnterprise.setVisibility(enterpriseInfoBean.getEnterpriseCount() > 1 ? View.VISIBLE : View.GONE);
                binding.layoutContent.setVisibility(View.GONE);
                binding.rlNoCapacity.setVisibility(View.VISIBLE);
            }
            binding.layoutTab.setVisibility(View.VISIBLE);
            binding.lineHead.setVisibility(View.GONE);
            binding.tvBottomTips.setVisibility(View.GONE);
            // Re-applying the saved index keeps the user's tab after each refresh.
            switchTab(selectedTabIndex);
        } else {
            binding.rlNoCapacity.setVisibility(View.GONE);
            binding.layoutContent.setVisibility(View.VISIBLE);
            binding.layoutTab.setVisibility(View.GONE);
            binding.lineHead.setVisibility(View.VISIBLE);
            binding.tvBottomTips.setVisibility(View.VISIBLE);
            // Same rule as the personal tab in switchTab: without rights the domain divider or the
            // advanced container is hidden; with rights they are shown.
            if (!isEffective) { // 无服务权益
                if (binding.aiTransfer.rlDomainModel.getVisibility() == View.VISIBLE) {
                    binding.aiTransfer.lineDomainModel.setVisibility(View.GONE);
                } else {
                    binding.aiTransfer.advancedSetupContent.setVisibility(View.GONE);
                }
            } else { // 有服务权益
                if (binding.aiTransfer.rlDomainModel.getVisibility() == View.VISIBLE) {
                    binding.aiTransfer.lineDomainModel.setVisibility(View.VISIBLE);
                } else {
                    binding.aiTransfer.advancedSetupContent.setVisibility(View.VISIBLE);
                }
            }
            binding.aiTransfer.llAttendeeCtrl.setVisibility(View.GONE);
            binding.aiTransfer.lineAttendeeCtrl.setVisibility(View.GONE);
            binding.aiTransfer.llSaveRecord.setVisibility(isEffective ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Zero or one enterprise does nothing; a choice is offered only from two upward.
     */
    private void onEnterpriseList(ArrayList<EnterpriseListBean> enterpriseListBeans) {
        // 企业列表
        if (!ListUtils.isEmpty(enterpriseListBeans)) {
            if (enterpriseListBeans.size() >= 2) { // 更多企业
                showEnterpriseSelector(enterpriseListBeans);
            }
        }
    }

    private void onRefreshEvent(BaseResponse2 o) {
        // Other screens are told to refresh through EventBus, then the service-rights chain
        // reloads this screen.
        EventBus.getDefault().post(new RefreshEvent());
        loadServiceMeetingInfo();
    }

    // 辅助方法
    private void showEnterpriseSelector(ArrayList<EnterpriseListBean> enterpriseListBeans) {
        // Built fresh with the current enterpriseId so the popup marks it. A selection updates the
        // shown name, enterpriseId and the changed flag, then asks the ViewModel to switch
        // enterprise.
        enterprisePopup = new EnterprisePopup(enterpriseId, CreateMeetingActivity.this, enterpriseListBeans, new EnterprisePopup.EnterprisePopupCallback() {
            @Override
            public void onEnterpriseSelected(String name, String id, int currentPosition) {
                enterprisePopup.setSelectedPosition(currentPosition);

                binding.layoutRoom.firstText.setText(abbreviateName(name));
                enterpriseId = id;
                enterpriseChanged = true;
                viewModel.switchEnterprise(name, id);
            }
        });
        if (!enterprisePopup.isShowing()) {
            // Shown at the bottom center of the activity's content root, reached through
            // activityRef.
            ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            enterprisePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Names of 15 characters or fewer are returned as-is; longer ones keep the first 15 characters
     * plus "...", so a 20-character name becomes 18 characters. Null or empty gives "".
     */
    private String abbreviateName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.length() < 16) {
            return name;
        } else {
            return name.substring(0, 15) + "...";
        }
    }


    /**
     * Asks the server for the SCREEN_WATERMARK_SWITCH config. A biz of "1" shows the confirmation
     * dialog; any other non-null biz opens the switch directly. On every other outcome the switch
     * is not opened here.
     */
    private void checkWatermarkConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKey", "SCREEN_WATERMARK_SWITCH");
        RequestProxy.getInstance().get("/user/sys/getSysConfig", params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleWatermarkConfig((BaseResponse2) data);
            }

            private void handleWatermarkConfig(BaseResponse2 response) {
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        if ("1".equals(response.getBiz())) {
                            showWatermarkDialog();
                        } else { // 开关关闭
                            binding.aiTransfer.switchWatermark.setOpened(true);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getDesc()))
                        ToastUtil.showCustomToast(CreateMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (!TextUtils.isEmpty(errorBean.getMsg()))
                    ToastUtil.showCustomToast(CreateMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the TRANS_PD domain list, marks the entry whose value equals the shown domain text
     * and takes its key, then opens the selector. If nothing matches, selectedDomainKey keeps its
     * previous value.
     */
    private void loadDomainConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKey", "TRANS_PD");
        RequestProxy.getInstance().get("/user/sys/getSysConfig", params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDomainConfig((BaseResponse2) data);
            }

            private void handleDomainConfig(BaseResponse2 response) {
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        List<BooKMeetingConfigBean> configs = JsonUtils.parseArray(response.getBiz(), BooKMeetingConfigBean.class);
                        if (!TextUtils.isEmpty(binding.aiTransfer.domainText.getText().toString())) {
                            for (BooKMeetingConfigBean config : configs) {
                                if (binding.aiTransfer.domainText.getText().toString().equals(config.getValue())) {
                                    selectedDomainKey = config.getKey();
                                    config.setSelected(true);
                                } else {
                                    config.setSelected(false);
                                }
                            }
                        }
                        // The cast succeeds only if JsonUtils.parseArray returns an ArrayList
                        // instance.
                        showDomainSelector((ArrayList<BooKMeetingConfigBean>) configs);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getDesc()))
                        ToastUtil.showCustomToast(CreateMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (!TextUtils.isEmpty(errorBean.getMsg()))
                    ToastUtil.showCustomToast(CreateMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showDomainSelector(ArrayList<BooKMeetingConfigBean> booKMeetingConfigBeans) {
        // The popup is made once; later calls only show it again.
        if (domainSelector == null) {
            domainSelector = new DomainPopup(this, booKMeetingConfigBeans, new DomainPopup.DomainConfirmListener() {
                @Override
                public void onConfirm(String key, String domain) {
                    binding.aiTransfer.domainText.setText(domain);
                    selectedDomainKey = key;
                    StatsReporter.reportEvent("Y020007");
                    // Moves the selected flag to the confirmed key in the list this listener
                    // captured.
                    for (BooKMeetingConfigBean config : booKMeetingConfigBeans) {
                        if (key.equals(config.getKey())) {
                            config.setSelected(true);
                        } else {
                            config.setSelected(false);
                        }
                    }
                }
            });
        }
        if (!domainSelector.isShowing()) {
            ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            domainSelector.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void clearNameInput() {
        // Clears the name through its LiveData rather than through the EditText.
        viewModel.meetingName.setValue("");
    }

    private void clearPasswordInput() {
        viewModel.meetingPassword.setValue("");
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;

        if (passwordVisible) {
            binding.passwordEye.setImageResource(R.mipmap.icon_open_eye);
            // Changing the input type moves the cursor to the start, so it is put back at the end
            // below when there is text.
            binding.hostEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.passwordEye.setImageResource(R.mipmap.icon_close_eye);
            binding.hostEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        Editable text = binding.hostEdit.getText();
        if (text != null && text.length() != 0) {
            binding.hostEdit.setSelection(text.length());
        }
    }


    /**
     * Order matters: network check, optional loading dialog, then a return while the number is
     * empty, and only after that are the SdkConfig switches written and the manager called.
     * isExistCheck decides whether error codes are acted on in onUserChanged.
     */
    private void createMeeting(boolean isExistCheck, boolean showLoadingCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
            return;
        }
        if (showLoadingCode) {
            showLoadingDialog(getResources().getString(R.string.create_meeting_ing));
        }

        if (TextUtils.isEmpty(viewModel.meetingNumber.getValue())) {
            return;
        }

        // SdkConfig.transcribeSwitch carries the transcribe switch as 1/0. domainKey gets the domain
        // key only when transcribe is on; otherwise it keeps its previous value.
        if (binding.aiTransfer.switchTrans.isOpened()) {
            SdkConfig.transcribeSwitch = 1;
            SdkConfig.domainKey = selectedDomainKey;
        } else {
            SdkConfig.transcribeSwitch = 0;
        }
        // Save-record is sent as 1 only when its row is visible and its switch is on; a hidden row
        // sends 0 even though the switch defaults to on.
        if (binding.aiTransfer.llSaveRecord.getVisibility() == View.VISIBLE) {
            if (binding.aiTransfer.switchSaveRecord.isOpened())
                SdkConfig.saveSummarySwitch = 1;
            else
                SdkConfig.saveSummarySwitch = 0;
        } else {
            SdkConfig.saveSummarySwitch = 0;
        }

        // The watermark switch state goes out through SdkConfig.watermarkSwitch as 1/0.
        SdkConfig.watermarkSwitch = binding.aiTransfer.switchWatermark.isOpened() ? 1 : 0;
        Logger.debug(TAG, "getExistMeetingInfo");

        // The number was checked non-empty above, so requireNonNull passes, but Long.parseLong
        // throws NumberFormatException for non-digit text. The 0L argument and attendeeCtrl are
        // passed as they stand.
        ZoomMeetingManager.getInstance().createMeeting(this, "", viewModel.meetingName.getValue(),
                Long.parseLong(Objects.requireNonNull(viewModel.meetingNumber.getValue())), viewModel.meetingPassword.getValue(), 0L, attendeeCtrl, isExistCheck, new ZoomListener() {
                    @Override
                    public void onZoomEvent(MeetingStatus meetingState) {
                        Logger.debug(TAG, "meetingState outside == " + meetingState);
                        // Every meeting status event stores the current meeting name under
                        // nicknameKey.
                        MmkvStore.putString(MeetingKeys.nicknameKey, viewModel.meetingName.getValue());
                    }

                    @Override
                    public void onUserChanged(String code, String msg) {
                        // Every callback dismisses the loading dialog first, whatever the code.
                        dismissLoadingDialog();

                        // This case is handled before the isExistCheck test, so it applies to the
                        // silent call from initData too: the name is cleared and focused and the
                        // message toasted.
                        if (!TextUtils.isEmpty(code) && code.equals(SdkConfig.msgTypeMeetingJoined)) {
                            binding.titleEdit.setText("");
                            binding.titleEdit.requestFocus();
                            ToastUtils.show(CreateMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                            return;
                        }

                        if (!isExistCheck) {
                            return;
                        }

                        // Each known code gets its own response: a confirm dialog plus an event
                        // for "100264", the meeting-full dialog for "140020", and a room-list
                        // reload for enterprise users on "200088" (fixed tip) and "200089" (server
                        // message).
                        if ("100264".equals(code)) {
                            showConfirmDialog("", getString(R.string.create_meeting_error1), getString(R.string.ensure));
                            StatsReporter.reportEventSimple("Y000006");
                        } else if (code.equals("140020")) {//该会议人数已满
                            showConfirmDialog(ResourceUtils.getString(context, R.string.meeting_full_title), ResourceUtils.getString(context, R.string.meeting_full_content), ResourceUtils.getString(context, R.string.i_know_it));
                        } else if (code.equals("200088")) { // 会议室不够
                            ToastUtils.show(CreateMeetingActivity.this, CreateMeetingActivity.this.getString(R.string.tip_create_no_room), Toast.LENGTH_SHORT);
                            if (!TextUtils.isEmpty(SdkConfig.enterpriseId))
                                loadMeetingRooms();
                        } else if (code.equals("200089")) {
                            ToastUtils.show(CreateMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                            if (!TextUtils.isEmpty(SdkConfig.enterpriseId))
                                loadMeetingRooms();
                        } else {
                            // Any other code shows the server message, or create_meeting_error
                            // when it is empty, and reports the code as retCode, except "2007",
                            // which shows and reports nothing.
                            HashMap<String, String> prams = new HashMap<>(1);
                            prams.put("retCode", code);
                            if (!"2007".equals(code)) {
                                ToastUtil.showCustomToast(CreateMeetingActivity.this, TextUtils.isEmpty(msg) ? CreateMeetingActivity.this.getString(R.string.create_meeting_error) : msg, Toast.LENGTH_SHORT).show();
                                StatsReporter.reportEventWithData("Y000003", prams);
                            }
                        }
                    }
                });
    }


    /**
     * Reuses one dialog and sets its title and texts on every call. onNegative opens the watermark
     * switch; onPositive does nothing.
     */
    private void showWatermarkDialog() {
        if (watermarkDialog == null) {
            watermarkDialog = new BaseDialog(activityRef, new BaseDialog.DialogActionListener() {
                @Override
                public void onNegative() {
                    binding.aiTransfer.switchWatermark.setOpened(true);
                }

                @Override
                public void onPositive() {

                }
            });
        }

        watermarkDialog.setTitle("开启屏幕水印");

        String content = "为保障会议信息安全,开启后, 非最新版本的参会人将无法进入会议";
        watermarkDialog.showTexts(content, "取消", "确定开启");
    }

    /**
     * Shares errorDialog among all error codes, so each call overwrites the title and content of
     * the previous one.
     */
    private void showConfirmDialog(String title, String content, String negativeText) {
        if (errorDialog == null) {
            errorDialog = new BaseDialog(activityRef, new BaseDialog.DialogActionListener() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                }
            });
        }
        errorDialog.setTitle(title);
        errorDialog.showMessage(content, negativeText);
    }

}
