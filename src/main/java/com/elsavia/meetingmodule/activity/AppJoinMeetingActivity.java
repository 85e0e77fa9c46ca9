/*
 * Runs the screen where a user joins a meeting with a meeting number, password and nickname,
 * either by tapping the join button or automatically when a sticky JoinMeetingHolder event
 * arrives. The view model's personalMeetingId, statusText and userName values hold the number, the
 * password and the nickname, and the text watchers, clear icons and join button all read them.
 * startJoin and joinMeeting pass those values to MeetingJoinManager and react through ZoomListener
 * callbacks. Up to five recent numbers and passwords are kept as one JSON string under a single
 * MMKV key, reloaded into the picker on every onResume and rewritten when a join reaches the
 * connecting state. The camera and microphone switches change only after the matching permission
 * is granted, and they write the inverse of their state into the static MeetingState flags, which
 * onDestroy resets along with the EventBus registration and pending handler messages.
 */
package com.elsavia.meetingmodule.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseViewModel;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.bean.JoinMeetingEntity;
import com.elsavia.basemodule.holder.JoinMeetingHolder;
import com.elsavia.basemodule.customedittext.SimpleTextWatcher;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.basemodule.util.ErrorDialogHelper;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.KeyboardUtils;
import com.elsavia.basemodule.util.MmkvUtils;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.analytics.EventReporter;
import com.elsavia.cloudmeetingsdk.config.IntentKeys;
import com.elsavia.cloudmeetingsdk.config.MeetingState;
import com.elsavia.cloudmeetingsdk.entity.JoinMeetingInfoBean;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.manager.MeetingJoinManager;
import com.elsavia.meetingmodule.R;
import com.elsavia.meetingmodule.bean.MeetingHistoryAccountEntity;
import com.elsavia.meetingmodule.bean.SysConfigBean;
import com.elsavia.meetingmodule.config.MeetingConfigHolder;
import com.elsavia.meetingmodule.config.MeetingConfigKeys;
import com.elsavia.meetingmodule.databinding.ActivityJoinMeetingAppBinding;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingControlSettings;
import us.zoom.sdk.ZoomSdkManager;

/**
 * Registered with ARouter under this path, so other modules can open it by route lookup.
 */
@Route(path = "/meeting/join/activity")
public class AppJoinMeetingActivity extends BaseActivity<JoinMeetingViewModel, ActivityJoinMeetingAppBinding>
        implements View.OnClickListener, SwitchButton.OnStateChangedListener {

    /**
     * Bottom picker that lists historyItems. initHistoryPicker builds it once, so anything that
     * shows or refills it must run after initView.
     */
    private OptionsPickerView<MeetingHistoryAccountEntity> historyPicker;

    /**
     * Current state of the password eye. false means masked, and each tap in
     * togglePasswordVisibility flips it.
     */
    private boolean passwordVisible = false;

    /**
     * Backing list for historyPicker. It is cleared and refilled in place rather than replaced, so
     * the picker always receives this same list instance.
     */
    private ArrayList<MeetingHistoryAccountEntity> historyItems = new ArrayList<>();

    /**
     * Row last reported by the picker's select listener. The Finish button reads it to choose
     * which history entry to fill in.
     */
    private int selectedHistoryIndex = 0;
    /**
     * Index of the last history entry whose meeting ID matched. containsMeetingId writes it as a
     * side result and saveMeetingHistory uses it right after; it means something only after a call
     * that returned true.
     */
    private int matchedHistoryIndex;

    /**
     * Set when a MeetingConfigHolder event closes an open history picker.
     */
    private boolean pickerDismissed = false;

    /**
     * Focus flag of etInputThree, the password field. Its focus listener sets it and
     * updateClearIcons(true) reads it.
     */
    private boolean meetingIdFocused = false;
    /**
     * Focus flag of etInputTwo, the nickname field, read by updateClearIcons(false).
     */
    private boolean passwordFocused = false;

    @Override
    protected JoinMeetingViewModel createViewModel() {
        // Delegates to createJoinViewModel, so a subclass can supply another view model by
        // overriding that one hook.
        return createJoinViewModel();
    }

    protected JoinMeetingViewModel createJoinViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes instead of building a new one.
        return new ViewModelProvider(this).get(JoinMeetingViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_meeting_app;
    }

    @Override
    protected void initView() {
        binding.setViewModel(viewModel);

        //音视频开关默认为关  应动态申请权限
        initSwitchStates();

        binding.tipsTv.setMarquee(true);

        binding.cloudClose.setOnClickListener(this);
        binding.headerBinding.back.setOnClickListener(this);

        binding.passwordEye.setOnClickListener(this);
        binding.btnJoin.setOnClickListener(this);
        binding.meetingHistory.setOnClickListener(this);
        // The activity receives both switch toggles through toggleToOn and toggleToOff, which tell
        // the switches apart by view ID.
        binding.switchMicrophone.setOnStateChangedListener(this);
        binding.switchCamera.setOnStateChangedListener(this);

        binding.ivEtDelete.setOnClickListener(this);
        binding.ivEtDeleteName.setOnClickListener(this);

        binding.headerBinding.tvTitle.setText(getResources().getString(R.string.join_meeting));

        // The picker must exist before onResume calls refreshHistoryPicker and before the history
        // button can be tapped.
        initHistoryPicker();
        //输入会议id
        binding.etInputOne.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The watchers read the view model's LiveData, not the editable, to decide the
                // button and icon states.
                updateJoinButtonState();
            }
        });
        //输入会议密码
        binding.etInputThree.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateJoinButtonState();
                updateClearPasswordVisibility();
                // true selects the password-field branch of updateClearIcons.
                updateClearIcons(true);
            }
        });
        //输入昵称
        binding.etInputTwo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updateJoinButtonState();
                updateClearPasswordVisibility();
                // false selects the nickname branch of updateClearIcons.
                updateClearIcons(false);
            }
        });

        //昵称限制特殊字符
        binding.etInputTwo.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Each inserted chunk must consist wholly of letters, digits, CJK ideographs in
                // the common range or the listed punctuation. One bad character drops the whole
                // chunk, so pasting "ab#c" inserts nothing.
                Pattern p = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_(),，：、（）—-]+");
                Matcher m = p.matcher(source.toString());
                // Returning an empty string discards the input, while null keeps it. On deletion
                // the source is already empty, so the empty result still lets the delete happen.
                if (!m.matches()) return "";
                return null;
            }
        }, new InputFilter.LengthFilter(50)});
    }


    /**
     * 更新输入框焦点和键盘弹起状态
     *
     * @param focus true 弹起键盘
     *              false 收起键盘并清除所有焦点
     */
    private void setInputFocus(boolean focus) {
        // The true branch focuses only the meeting number field and forces the soft keyboard
        // visible for this window. The false branch clears focus on all three fields, and the
        // focus listeners then hide the clear icons.
        if (focus) {

            binding.etInputOne.setFocusable(true); // 是否可以获取焦点
            binding.etInputOne.setFocusableInTouchMode(true); //是否通过触屏获取焦点
            binding.etInputOne.requestFocus(); // 立即获得焦点

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            binding.etInputOne.clearFocus();
            binding.etInputThree.clearFocus();
            binding.etInputTwo.clearFocus();

            KeyboardUtils.hideKeyboard(binding.etInputOne);
        }
    }

    /**
     * 会议号、密码和昵称均不为空时，启用加入会议按钮
     */
    private void updateJoinButtonState() {
        // This check runs after every keystroke. onResume skips it and forces the button off while
        // MeetingState.isLoggedIn is set.
        boolean isEnabled = false;
        if (!TextUtils.isEmpty(viewModel.personalMeetingId.getValue())
                && !TextUtils.isEmpty(viewModel.personalMeetingId.getValue())
                && !TextUtils.isEmpty(viewModel.statusText.getValue())
                && !TextUtils.isEmpty(viewModel.userName.getValue())
        ) {
            isEnabled = true;
        }
        binding.btnJoin.setEnabled(isEnabled);
    }


    /**
     * Builds the history picker with a custom layout. Its Finish button fills in the meeting
     * number, its clear button wipes the stored history, and a tap outside closes it.
     */
    private void initHistoryPicker() {
        //条件选择器初始化
        historyPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                LogUtil.error("@alice options1:", options1 + "   option2:" + options2 + "   options3:" + options3);
                // Only the first level is used, because the picker holds one flat list.
                selectedHistoryIndex = options1;
            }
        }).setLayoutRes(R.layout.pickerview_meeting_history_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvClearHistory = v.findViewById(R.id.tv_clear_history);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against an empty history, where get(selectedHistoryIndex) would
                        // throw.
                        if (historyItems == null || historyItems.size() <= 0) return;
                        // returnData makes the picker report its current row through
                        // onOptionsSelect, so selectedHistoryIndex is up to date before the next
                        // lines read it.
                        historyPicker.returnData();
                        LogUtil.error("@alice tvFinish click:", selectedHistoryIndex + "         " + historyItems.get(selectedHistoryIndex).getPickerViewText());

                        // The entry's picker text becomes the meeting number typed into the first
                        // field.
                        autoFillMeetingId(historyItems.get(selectedHistoryIndex).getPickerViewText());
                    }
                });
                tvClearHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearMeetingHistory();
                    }
                });
            }
        })
                .setOutSideCancelable(true)
                .build();
    }

    /**
     * 检测记录是否重复，同号码重复记录只记录最后一条记录：
     * 会议号重复，取最近一次输入作为最后一条历史记录；
     * 会议号未重复，则超出5条记录时删除最旧的一次记录再在开头新增一条新的。
     * */
    private void saveMeetingHistory() {
        // loadMeetingHistory returns null when nothing is stored, which leads to the branch that
        // starts a fresh one-item list.
        List<MeetingHistoryAccountEntity> historyList = loadMeetingHistory();
        MeetingHistoryAccountEntity newItem = new MeetingHistoryAccountEntity();
        newItem.setMeetingId(viewModel.personalMeetingId.getValue());
        newItem.setMeetingPassword(viewModel.statusText.getValue());
        // 添加新记录

        if (historyList == null) {
            historyList = new ArrayList<>(5);
            historyList.add(newItem);
        } else {
            // For a stored list [A, B, C] and a new C, containsMeetingId sets matchedHistoryIndex
            // to 2. The old C is removed and the new one goes first, giving [C, A, B] with the
            // latest password.
            if (containsMeetingId(viewModel.personalMeetingId.getValue(), historyList)) {
                historyList.remove(matchedHistoryIndex);
                historyList.add(0, newItem);
            } else {
                // 限制记录数量最多为 5 条
                if (historyList.size() < 5) {
                    historyList.add(0, newItem);
                } else {
                    // With five entries [A, B, C, D, E] and a new F, the oldest entry E is removed
                    // from the end before F goes to the front, giving [F, A, B, C, D].
                    historyList.remove(historyList.size() - 1);
                    historyList.add(0, newItem);
                }
            }
        }
        // The whole list is rewritten as one JSON string under the same key that
        // loadMeetingHistory reads.
        String oldHistory = JsonUtils.toJson(historyList);
        MmkvUtils.putString("JOIN_MEETING_HISTORY", oldHistory);
    }

    /**
     * Scans every entry without stopping early, so with duplicate IDs matchedHistoryIndex ends on
     * the last match. IDs are compared with TextUtils.equals, so two nulls count as equal.
     */
    private boolean containsMeetingId(String targetId, List<MeetingHistoryAccountEntity> items) {
        boolean existId = false;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getMeetingId(), targetId)) {
                matchedHistoryIndex = i;
                existId = true;
            }
        }
        return existId;
    }

    private void clearMeetingHistory() {
        // Empties the in-memory list and stores an empty string. The following loadMeetingHistory
        // call therefore returns null, and updateHistoryButton hides the history button.
        clearHistoryItems();
        MmkvUtils.putString("JOIN_MEETING_HISTORY", "");
        updateHistoryButton(loadMeetingHistory());
        // Gives the now empty list back to the picker before closing it.
        refreshHistoryPicker();
        historyPicker.dismiss();
    }

    private void autoFillMeetingId(String history) {
        LogUtil.error("@alice meetingHistoryAutoFill:", history);
        // Closes the picker first. setText then fires the meeting number watcher, which rechecks
        // the join button.
        historyPicker.dismiss();

        binding.etInputOne.setText(history);
        binding.etInputOne.setSelection(binding.etInputOne.getText().length());
    }

    /**
     * Both switches start closed, and the inverted setters therefore set both MeetingState flags
     * to true.
     */
    private void initSwitchStates() {
        setCameraSwitch(false);
        setMicrophoneSwitch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //重置状态为摄像头开启，麦克风开启
        MeetingState.isMicEnabled = true;
        MeetingState.isCameraEnabled = true;
        // Unregistering here pairs with the register call in initData. Removing all handler
        // messages stops a pending delayed join or retry from running after the activity is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroy. Registering delivers any pending sticky
        // JoinMeetingHolder right away.
        EventBus.getDefault().register(this);
        // Both loads complete later. Until userName has a value, joinMeeting keeps retrying.
        viewModel.loadSysConfig();
        viewModel.loadUserInfo();

        viewModel.sysConfig.observe(this, new Observer<SysConfigBean>() {
            @Override
            public void onChanged(SysConfigBean sysConfigBean) {
                updateTips(sysConfigBean);
            }

            public void updateTips(SysConfigBean sysConfigBean) {
                boolean isAppTipShow = MmkvUtils.getBoolean("JOIN_MEETING_TIPS", true);
                // The tip bar is shown only here, when the config is present and showTip equals 1.
                // The close button hides it again through hideCloudTip.
                if (sysConfigBean != null && sysConfigBean.getShowTip() == 1) {
                    binding.tipsLayout.setVisibility(View.VISIBLE);
                    binding.tipsTv.setText(sysConfigBean.getTip());
                }
            }
        });

        checkCrashRecord();

        initFocusListeners();
    }

    /**
     * etInputThree, the password field, drives meetingIdFocused, and etInputTwo, the nickname
     * field, drives passwordFocused. updateClearIcons reads each flag in the matching branch, so
     * each pair must stay together.
     */
    private void initFocusListeners() {

        binding.etInputThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                meetingIdFocused = hasFocus;
                updateClearIcons(true);
            }
        });
        binding.etInputTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordFocused = hasFocus;
                updateClearIcons(false);
            }
        });
    }

    private void checkCrashRecord() {
        //查看闪退记录
        boolean isInMeeting = MmkvUtils.getBoolean("CRASH_IN_MEETING", false);
        // The flag is cleared right after reporting, so one crash is counted only once.
        if (isInMeeting) {
            EventReporter.trackSimpleEvent("Y200011");
            MmkvUtils.putBoolean("CRASH_IN_MEETING", false);
        }
    }

    /**
     * Holds the latest sticky join request. mHandler reads it each time it handles a message,
     * retries included.
     */
    private JoinMeetingHolder pendingJoinEvent;
    /**
     * Bound to the main looper, so joinMeeting and the UI calls it makes run on the main thread.
     * Every message, whatever its what value, triggers a join attempt.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            joinMeeting(pendingJoinEvent);
        }
    };

    /**
     * Sticky subscription, so a JoinMeetingHolder posted before this activity registers is still
     * delivered once initData registers it. The event is kept in pendingJoinEvent, and the actual
     * join starts about 300 ms later through mHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(JoinMeetingHolder messageEvent) {
        pendingJoinEvent = messageEvent;
        showLoadingDialog(getResources().getString(R.string.joining_the_meeting));
        // Removing the sticky copy keeps the same request from being delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(messageEvent);
        // The posted runnable first reports the tracking event and only then queues the message
        // that starts joinMeeting.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventReporter.trackSimpleEvent("Y100017");
                mHandler.sendEmptyMessage(123);
            }
        }, 300);
    }


    private void joinMeeting(JoinMeetingHolder messageEvent) {

        // The event's meeting number and password overwrite whatever the user typed, so the checks
        // below and the join use the event's values.
        JoinMeetingEntity meetingEntity = messageEvent.getJoinMeetingEntity();
        viewModel.personalMeetingId.setValue(meetingEntity.getOnShowMeetingId());
        viewModel.statusText.setValue(meetingEntity.getPassword());
        // Each failed check dismisses the loading dialog that onEvent showed before returning.
        if (TextUtils.isEmpty(viewModel.personalMeetingId.getValue())) {
            ToastUtil.showToast(this, getString(R.string.l1_join_meeting_no_id), Toast.LENGTH_SHORT);
            dismissLoadingDialog();
            return;
        }
        if (StringUtils2.isEmpty(viewModel.statusText.getValue())) {
            ToastUtil.showToast(this, getString(R.string.l1_join_meeting_no_password), Toast.LENGTH_SHORT);
            dismissLoadingDialog();
            return;
        }
        // 昵称尚未加载完成时稍后重试
        if (TextUtils.isEmpty(viewModel.userName.getValue())) {
            // There is no retry count. Message 123 is sent again every 300 ms until userName is
            // non-empty or onDestroy clears the queue.
            mHandler.sendEmptyMessageDelayed(123, 300);
            return;
        }
        // Converts the entity by serializing it to JSON and parsing the result back as a
        // JoinMeetingInfoBean.
        JoinMeetingInfoBean joinMeetingInfoBean = JsonUtils.parseObject(JsonUtils.toJson(meetingEntity), JoinMeetingInfoBean.class);
        MeetingJoinManager.getInstance().joinMeetingFromInfo(activityRef.get(), viewModel.userName.getValue(), viewModel.statusText.getValue(), viewModel.personalMeetingId.getValue(), joinMeetingInfoBean,
                new ZoomListener() {
                    @Override
                    public void onZoomEvent(MeetingStatus meetingStatus) {
                        // Every status callback closes the loading dialog and saves the nickname.
                        // Unlike startJoin, this path records no history.
                        dismissLoadingDialog();
                        LogUtil.error(TAG, "thirdJoinMeeting " + viewModel.userName.getValue());
                        MmkvUtils.putString(IntentKeys.meetingNicknameKey, viewModel.userName.getValue());
                    }

                    @Override
                    public void onUserChanged(String action, String msg) {
                        dismissLoadingDialog();
                        if (TextUtils.isEmpty(msg)) {
                            // An empty message falls back to a fixed generic failure text.
                            ToastUtil.showToast(AppJoinMeetingActivity.this, "加入会议失败，请稍后重试", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast(AppJoinMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                        }
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEvent(MeetingConfigHolder messageEvent) {
        // Closes an open history picker when a MeetingConfigHolder arrives. Priority 1 makes
        // EventBus deliver the event here before lower-priority subscribers on the same thread
        // mode.
        if (historyPicker != null && historyPicker.isShowing()) {
            historyPicker.dismiss();
            pickerDismissed = true;
        }
    }

    private void setCameraSwitch(boolean open) {
        binding.switchCamera.setOpened(open);
        // MeetingState stores the inverse of the switch: setCameraSwitch(true) leaves
        // isCameraEnabled false, and setCameraSwitch(false) leaves it true.
        MeetingState.isCameraEnabled = !open;
    }

    private void setMicrophoneSwitch(boolean open) {
        binding.switchMicrophone.setOpened(open);
        // Same inversion as the camera: an open microphone switch makes isMicEnabled false.
        MeetingState.isMicEnabled = !open;
    }

    private void requestCameraPermission(boolean isOpen) {
        PermissionTipsHelper permissionTips = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                // setCameraSwitch runs only once granted; declining leaves the switch and
                // MeetingState as they were.
                setCameraSwitch(isOpen);
            }

            @Override
            public void onRationaleAgreed() {
            }
        });
        // The request runs whether the switch is turning on or off, so turning a switch off also
        // goes through the permission flow.
        permissionTips.requestPermissions(this, 5, Manifest.permission.CAMERA);
    }

    private void requestMicrophonePermission(boolean isOpen) {
        PermissionTipsHelper permissionTips = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                // As with the camera, the switch and MeetingState change only when the permission
                // is granted.
                setMicrophoneSwitch(isOpen);
            }

            @Override
            public void onRationaleAgreed() {
            }
        });
        permissionTips.requestPermissions(this, 5, Manifest.permission.RECORD_AUDIO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MeetingConfigKeys messageEvent) {
        doNothing();
    }

    @Override
    public void toggleToOn(View switchView) {
        // Any view ID other than the two switches throws, since only those two register this
        // listener.
        int id = switchView.getId();
        if (id == R.id.switch_camera) {
            requestCameraPermission(true);
        } else if (id == R.id.switch_microphone) {
            requestMicrophonePermission(true);
        } else {
            throw new IllegalStateException("Unexpected value: " + switchView.getId());
        }
    }

    @Override
    public void toggleToOff(View switchView) {
        int id = switchView.getId();
        if (id == R.id.switch_camera) {
            requestCameraPermission(false);
        } else if (id == R.id.switch_microphone) {
            requestMicrophonePermission(false);
        } else {
            throw new IllegalStateException("Unexpected value: " + switchView.getId());
        }
    }

    @Override
    protected void onError2(ErrorBean errorBean) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view ID. iv_et_delete empties the password value and iv_et_delete_name
        // empties the nickname value.
        if (view.getId() == R.id.cloud_close) {
            hideCloudTip();
        } else if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.btn_join) {
            startJoin();
        } else if (view.getId() == R.id.password_eye) {
            togglePasswordVisibility();
        } else if (view.getId() == R.id.meeting_history) {
            showMeetingHistory();
        } else if (view.getId() == R.id.iv_et_delete) {
            clearPassword();
        } else if (view.getId() == R.id.iv_et_delete_name) {
            clearMeetingId();
        }
    }


    /**
     * 输入框获取焦点且内容非空时显示对应的清除图标
     */
    private void updateClearIcons(boolean isMeetingRoom) {
        // The password branch shows its clear icon and divider only when statusText is non-empty
        // and meetingIdFocused is set. The nickname branch shows its icon when userName is
        // non-empty and passwordFocused is set. INVISIBLE still reserves the icons' space in the
        // layout.
        if (isMeetingRoom) {
            if (!TextUtils.isEmpty(viewModel.statusText.getValue()) && meetingIdFocused) {
                binding.ivEtDelete.setVisibility(View.VISIBLE);
                binding.viewLine.setVisibility(View.VISIBLE);
            } else {
                binding.ivEtDelete.setVisibility(View.INVISIBLE);
                binding.viewLine.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(viewModel.userName.getValue()) && passwordFocused) {
                binding.ivEtDeleteName.setVisibility(View.VISIBLE);
            } else {
                binding.ivEtDeleteName.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void clearPassword() {
        // Empties statusText, the value read as the password.
        viewModel.statusText.setValue("");
    }

    private void clearMeetingId() {
        // Empties userName, the value read as the nickname; the iv_et_delete_name icon triggers
        // it.
        viewModel.userName.setValue("");
    }

    private void showMeetingHistory() {
        // Hides the keyboard before the bottom picker is shown.
        KeyboardUtils.hideKeyboard(binding.btnJoin);
        historyPicker.show();
    }

    private void refreshHistoryPicker() {
        // Passes the same historyItems list again, so callers must update historyItems before
        // calling it for the picker to show the change.
        historyPicker.setPicker(historyItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.error("bob:", "onResume");
        if (MeetingState.isKicked) MeetingState.isShowTrans = false;
        // While MeetingState.isLoggedIn is set the join button is forced off. Otherwise it follows
        // the field values.
        if (MeetingState.isLoggedIn) {
            binding.btnJoin.setEnabled(false);
        } else {
            updateJoinButtonState();
        }
        // Reloads the history from storage on every resume. Clearing before adding keeps entries
        // from being duplicated across resumes.
        List<MeetingHistoryAccountEntity> historyList = loadMeetingHistory();
        clearHistoryItems();
        addHistoryItems(historyList);
        updateHistoryButton(historyList);
        refreshHistoryPicker();

        // Reloads the user info each time the screen resumes.
        refreshJoinData();
    }

    private void refreshJoinData() {
        viewModel.loadUserInfo();
    }

    private void updateHistoryButton(List<MeetingHistoryAccountEntity> historyList) {
        // Also copies the current userName into the nickname field and moves the cursor to its
        // end, which fires the nickname watcher.
        binding.etInputTwo.setText(viewModel.userName.getValue());
        binding.etInputTwo.setSelection(binding.etInputTwo.getText().length());


        // A null from loadMeetingHistory, as after clearMeetingHistory, hides the history button.
        if (historyList != null) {
            binding.meetingHistory.setVisibility(View.VISIBLE);
        } else {
            binding.meetingHistory.setVisibility(View.INVISIBLE);
        }
    }

    private void addHistoryItems(List<MeetingHistoryAccountEntity> historyList) {
        if (historyList != null) {
            historyItems.addAll(historyList);
        }
    }

    private void clearHistoryItems() {
        historyItems.clear();
    }

    private List<MeetingHistoryAccountEntity> loadMeetingHistory() {
        // An empty string marks that there is no history, and clearMeetingHistory writes exactly
        // that. The method then returns null instead of an empty list.
        String history = MmkvUtils.getString("JOIN_MEETING_HISTORY", "");
        if (!TextUtils.isEmpty(history)) {
            return JsonUtils.parseList(history, MeetingHistoryAccountEntity.class);
        }
        return null;
    }

    private void togglePasswordVisibility() {
        // Switches between the visible-password and password input variations, and the eye icon
        // shows which one is active.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            binding.passwordEye.setImageResource(R.mipmap.icon_open_eye);
            binding.etInputThree.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.passwordEye.setImageResource(R.mipmap.icon_close_eye);
            binding.etInputThree.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // 光标移到末尾
        binding.etInputThree.setSelection(binding.etInputThree.getText().length());
    }

    private void startJoin() {
        // Returns early when isFastClick reports a repeated tap, so only one join starts.
        if (isFastClick()) {
            return;
        }

        // Clearing focus on all fields also hides their clear icons through the focus listeners.
        setInputFocus(false);

        showLoadingDialog(getResources().getString(R.string.joining_the_meeting));

        // 收起键盘
        KeyboardUtils.hideKeyboard(binding.btnJoin);

        // The meeting number must be non-null and a decimal number that fits in a long.
        // requireNonNull throws on null, and Long.parseLong throws NumberFormatException
        // otherwise, for example on "123 456" with a space.
        MeetingJoinManager.getInstance().joinMeeting(activityRef.get(), "", Long.parseLong(Objects.requireNonNull(viewModel.personalMeetingId.getValue())),
                viewModel.statusText.getValue(), viewModel.userName.getValue(), new ZoomListener() {
                    @Override
                    public void onZoomEvent(MeetingStatus meetingStatus) {
                        dismissLoadingDialog();
                        // Only the connecting status saves history and adjusts the meeting
                        // settings. Every status closes the loading dialog.
                        if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
                            saveMeetingHistory();

                            MeetingControlSettings meetingService = ZoomSdkManager.getInstance().getMeetingHelper();
                            if (meetingService != null) {
                                // Notification channels exist only from API 26, so the channel ID
                                // is created and passed on only there.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    String id = createNotificationChannelId();
                                    meetingService.setMeetingTopic(id);
                                }
                                meetingService.setAudioEnabled(true);
                                // Sharing is enabled only when the microphone switch is closed.
                                meetingService.setShareEnabled(!binding.switchMicrophone.isOpened());
                                meetingService.setEncryptionEnabled(true);
                                Log.d("720p", "" + meetingService.isSettingsLocked());
                            }

                            MmkvUtils.putString(IntentKeys.meetingNicknameKey, viewModel.userName.getValue());
                        }
                    }

                    @Override
                    public void onUserChanged(String action, String msg) {
                        dismissLoadingDialog();
                        // The room-ended action clears and refocuses the nickname field and shows
                        // a toast. Every other action goes to the shared join error dialog.
                        if (!TextUtils.isEmpty(action) && action.equals(MeetingState.errorCodeRoomEnded)) {
                            binding.etInputTwo.setText("");
                            binding.etInputTwo.requestFocus();
                            ToastUtil.showToast(AppJoinMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                        } else {
                            ErrorDialogHelper.getInstance().showJoinError(activityRef, action, msg);
                        }
                    }
                });
    }

    @TargetApi(26)
    private String createNotificationChannelId() {
        String NOTIFICATION_CHANNEL_ID = getString(R.string.notification_video_id);
        String channelName = getString(R.string.notification_video_name);
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MIN);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        } else {
            LogUtil.error("Zoom", " notificationManager is null");
            return "";
        }

        Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .build();
        return notification.getChannelId();
    }

    private void hideCloudTip() {
        // GONE frees the bar's space. The dismissal is stored under JOIN_MEETING_TIPS.
        binding.tipsLayout.setVisibility(View.GONE);
        MmkvUtils.putBoolean("JOIN_MEETING_TIPS", false);
    }

    private void updateClearPasswordVisibility() {
        // Shows the divider whenever statusText is non-empty, regardless of focus. In the password
        // watcher, updateClearIcons(true) runs next and hides it again while the field is
        // unfocused.
        if (!TextUtils.isEmpty(viewModel.statusText.getValue())) {
            binding.viewLine.setVisibility(View.VISIBLE);
        } else {
            binding.viewLine.setVisibility(View.INVISIBLE);
        }
    }

    private void doNothing() {

    }
}
