/*
 * Runs a meeting-booking form that collects title, password, host name, start and end times,
 * participants and a room, then sends a create or update request built by MeetingRequestBuilder.
 * onCreate sets up the watchers, the time picker and the default times, then binds ContactService.
 * onResume fetches the meeting-service quota, which asks the ViewModel for enterprise info; the
 * enterpriseInfo observer then loads rooms and lays out the tabs. The day, hour and minute picker
 * indices are shared by the picker callbacks, computeEndTime and parseTimeToPicker. Participant
 * lists pass to and from ContactService around the contact screen.
 */
package com.elsavia.meetingrecordmodule.activity;

import com.alibaba.android.arouter.launcher.ARouter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.customedittext.EditTextWatcher;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.holder.RefreshEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.DensityUtils2;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.ServiceErrorHandler;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.EnterpriseListStatusEvent;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.adapter.SelectRoomSizeAdapter;
import com.elsavia.meetingrecordmodule.adapter.SelectedContactAdapter;
import com.elsavia.meetingrecordmodule.api.BaseResultObserver;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.util.MeetingRequestBuilder;
import com.elsavia.meetingrecordmodule.util.DateUtils;
import com.elsavia.meetingrecordmodule.common.DisplayDateHelper;
import com.elsavia.meetingrecordmodule.common.KeyboardHelper;
import com.elsavia.meetingrecordmodule.common.PrefKeys;
import com.elsavia.meetingrecordmodule.customui.DomainPopup;
import com.elsavia.meetingrecordmodule.customui.SwitchButton;
import com.elsavia.meetingrecordmodule.databinding.ActivityBookMeetingBinding;
import com.elsavia.meetingrecordmodule.entity.MemberIsVisibleEntity;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.BooKMeetingConfigBean;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingEntity;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingTimeBean;
import com.elsavia.meetingrecordmodule.entity.response.DeptItemEntity;
import com.elsavia.meetingrecordmodule.entity.response.GetAccountInfoBean;
import com.elsavia.meetingrecordmodule.entity.response.InvitationRecordEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRoomEntity;
import com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean;
import com.elsavia.meetingrecordmodule.service.ContactService;
import com.elsavia.meetingrecordmodule.viewmodel.BookMeetingViewModel;
import com.elsavia.personalmodule.bean.EnterpriseInfoBean;
import com.elsavia.personalmodule.bean.EnterpriseListBean;
import com.elsavia.common.entity.ServiceMeetingBean;
import com.elsavia.personalmodule.view.EnterprisePopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for booking a new meeting or editing an existing one. Edit mode is chosen only by the
 * presence of the extraUpdateInfoKey extra. The screen reads and writes several SdkConfig statics:
 * enterpriseId and enterpriseName hold the active enterprise id and name, and meetingRoomType and roomCapacity
 * hold the chosen room type and capacity.
 */
@Route(path = "/book/meeting/activity")
public class BookMeetingActivity extends BaseActivity<BookMeetingViewModel, ActivityBookMeetingBinding>
        implements View.OnClickListener, TextView.OnEditorActionListener {

    // ==================================================================================
    // Constants and Static Fields
    // ==================================================================================

    public static String transcriptionOnValue = "1";
    /**
     * This also marks the last hour of the day: initTimeData moves the default start to the next
     * day entry when the current hour equals hourCount - 1, which is 23.
     */
    public static int hourCount = 24; // number of hour options in picker
    /**
     * Only multiples of 15 below this bound become options, so minuteList holds the texts 0, 15,
     * 30 and 45.
     */
    public static int minuteCount = 60; // number of minute options in picker
    /**
     * Both createMeeting and updateMeeting answer this error code with showLimitDialog instead of
     * a toast.
     */
    public static String conflictErrorCode = "110003";
    /**
     * initMeetingInfo casts the extra under this key to UpdateBookMeetingInfoBean, so a caller
     * must put a Serializable of exactly that type.
     */
    public static String extraUpdateInfoKey = "updateBookMeetingInfoBean";

    /**
     * Minimum gap between throttled toasts, measured against lastToastTime. At 10 ms, only toasts
     * fired almost together are merged into one.
     */
    private static int toastIntervalMs = 10;

    // ==================================================================================
    // Fields
    // ==================================================================================

    private int pageType = 1;
    /**
     * The enterpriseInfo observer sets this and the dismiss action in onClick clears it. switchTab
     * reads it to decide whether headerLayout shows on the personal tab.
     */
    private boolean showVipNotice = false;
    /**
     * Records that bottomLayout was showing for an enterprise with no free rooms. switchTab uses
     * it to hide that layout on the personal tab and bring it back when the enterprise tab is
     * chosen again.
     */
    private boolean noRoomAvailable = false;
    /**
     * These picker positions hold day, hour and minute. They also hold the end-time position while
     * isPickingStartTime is false, because the start and end pickers share them.
     */
    private int startDayIndex;
    private int startHourIndex;
    private int startMinuteIndex;
    private boolean isPickingStartTime = true; // true: start time, false: end time
    /**
     * This is the backing list given to SelectRoomSizeAdapter. loadMeetingRooms clears and refills
     * it in place, keeping only rooms of type 0 or 1, then notifies roomSizeAdapter.
     */
    private List<MeetingRoomEntity> meetingRooms = new ArrayList<>();
    private boolean isFirstRoomLoad = true; // first load after edit, to apply room type from meetingInfo
    private int tabType = 0; // 0: 企业预约, 1: 个人预约
    private boolean enterpriseChanged = false; // 企业是否发生切换
    private MeetingRoomEntity roomDraft = new MeetingRoomEntity(); // 辅助变量，用于统一处理页签切换前后房间的选中状态
    private int lastRoomCapacity = 0; // 企业页签下上次选择的会议室容量
    /**
     * Besides choosing the update request, this flag disables the enterprise switch in initView
     * and hides the switch icons in loadMeetingRooms.
     */
    private boolean isEditMode = false;
    /**
     * Both requests send this value. showEnterpriseInfo forces it to 0 when the user belongs to no
     * enterprise, and the record switch listener sets it to 1 or 0.
     */
    private int attendeeCtrl = 0; // 是否允许参会人记录会议
    /**
     * This single object holds the form's times, title, role name and room. It is bound to the
     * layout through setBookMeetingInfo, and both request paths read it.
     */
    private UpdateBookMeetingInfoBean meetingInfo;
    /**
     * mPassword, meetingTitle and mHostName hold the trimmed texts of phoneEdit, nameEdit and
     * emailEdit. The text watchers keep them current and updateSubmitState checks them.
     */
    private String mPassword;
    private String meetingTitle;
    private String mHostName;
    /**
     * Holds the key of the chosen DomainPopup option. It starts empty and is prefilled from
     * meetingInfo.getPd() when editing a meeting that has one.
     */
    private String pdCode = "";
    /**
     * Mixed list of members and departments. updateMeeting splits it by isMember() into member and
     * department ids, and it is pushed into ContactService before the contact screen opens.
     */
    private ArrayList<DeptItemEntity> selectedDepts = new ArrayList<>();
    /**
     * selectedDepartments and selectedMembers are snapshots that only createMeeting sends. In edit
     * mode, selectedMembers holds just the invited members of the active enterprise.
     */
    private List<DeptItemEntity> selectedDepartments = new ArrayList<>();
    private List<DeptItemEntity> selectedMembers = new ArrayList<>();
    private List<DeptItemEntity> pendingDepts = new ArrayList<>();
    private List<DeptItemEntity> pendingMembers = new ArrayList<>();
    /**
     * selectedContactAdapter displays this list. Each handler that changes it also calls
     * notifyDataSetChanged and rewrites the count in passwordLabel.
     */
    private ArrayList<DeptItemEntity> selectedContacts = new ArrayList<>();
    /**
     * Holds the room currently picked. loadMeetingRooms checks it against each new room list and
     * falls back to the first idle room when it is null.
     */
    private MeetingRoomEntity selectedRoom;
    private String selectedEnterpriseId = ""; // 选中的企业ID
    private String currentEnterpriseId = ""; // 通讯录服务连接时的企业ID
    private GridLayoutManager roomGridLayoutManager;
    private SelectRoomSizeAdapter roomSizeAdapter;
    private EnterprisePopup enterprisePopup;
    /**
     * This is non-null only between onServiceConnected and either onServiceDisconnected or
     * onDestroy. Every use in this class checks it for null first.
     */
    private ContactService contactService;
    private String originalEnterpriseId = ""; // 原始企业ID，用于在退出页面时恢复
    private String originalEnterpriseName = ""; // 原始企业名称，用于在退出页面时恢复
    /**
     * showEnterpriseInfo sets this count. A value above 1 shows the enterprise switch icons in
     * loadMeetingRooms, but only for new bookings.
     */
    private int enterpriseCount = 0; // 用户所属企业数量
    /**
     * These are the picker columns: dayList comes from DisplayDateHelper, hourList holds 0 to 23
     * and minuteList holds 0, 15, 30 and 45. The hour and minute entries are texts without leading
     * zeros.
     */
    private List<BookMeetingTimeBean> dayList = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * Copied from the reqResultCode extra with a default of 0. The invite dialog's cancel listener
     * hands it back through setResult.
     */
    private int resultCode;
    private BaseDialog watermarkDialog;
    /**
     * True when the meeting-service response carries effective meeting rooms. It selects the
     * banner text and several divider and remindLayout visibilities in switchTab and
     * showEnterpriseInfo.
     */
    private boolean isEffective = false;
    private DomainPopup pdSelectDialog;
    private OptionsPickerView timePicker;
    /**
     * Every throttled toast in the class shares this timestamp, so a recent toast on one error
     * path suppresses the next one on another path.
     */
    private long lastToastTime;
    private SelectedContactAdapter selectedContactAdapter;
    private InviteFragment inviteFragment;

    // ==================================================================================
    // Lifecycle
    // ==================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls below use binding and meetingInfo, so both must be ready once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        // The guard keeps EventBus from throwing when the same subscriber is registered a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order matters. initPickerView builds timePicker and initTimeData fills the lists
        // before initDefaultStartTime runs. That method reads dayList, hourList and minuteList and
        // calls computeEndTime, which moves timePicker.
        initInputWatchers();
        initPickerView();
        initTimeData(); // 刷新时间数据
        initDefaultStartTime(); // 设置最初默认时间。

        // Binding is asynchronous. contactService stays null until onServiceConnected, so events
        // and clicks that arrive earlier skip all service work.
        Intent bindIntent = new Intent(this, ContactService.class);
        bindService(bindIntent, contactServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // The service's selected department and member lists are emptied before unbinding, so its
        // shared selection does not carry this screen's picks.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (contactService != null) {
            contactService.getSelectedDepartments().clear();
            contactService.getSelectedMembers().clear();
            unbindService(contactServiceConnection);
            contactService = null;
        }
        // 在退出页面时恢复原企业ID和企业名称
        if (!TextUtils.isEmpty(originalEnterpriseId)) {
            // 恢复原企业ID
            SdkConfig.enterpriseId = originalEnterpriseId;
            // This pairs with the id restore above. loadEnterpriseInfo saves both values only when
            // an edited meeting belongs to an enterprise other than the user's own. Only in that
            // case is the global enterprise put back on exit.
            SdkConfig.enterpriseName = originalEnterpriseName;
        }
    }

    /**
     * Runs on the main thread when an enterprise list status event arrives. Outside edit mode it
     * drops selections from another enterprise. If nothing then remains, the user's own member
     * from ContactService becomes the only participant in selectedDepts, selectedContacts and
     * selectedMembers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EnterpriseListStatusEvent event) {
        if (contactService != null) {
            if (!selectedDepts.isEmpty() && !isEditMode) {
                // Only the first entry's enterprise id is compared with SdkConfig.enterpriseId,
                // and a mismatch clears the whole list.
                if (selectedDepts.get(0) != null && !SdkConfig.enterpriseId.equals(selectedDepts.get(0).getEnterpriseId())) {
                    selectedDepts.clear();
                }
            }
            if (selectedDepts.isEmpty()) {
                selectedDepts.add(contactService.getSelfMember());
                selectedContacts.clear();
                selectedContacts.addAll(selectedDepts);
                selectedMembers.clear();
                selectedMembers.addAll(selectedDepts);
                // The subscriber already runs on the main thread, so runOnUiThread executes this
                // block immediately.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectedContactAdapter.notifyDataSetChanged();
                        // passwordLabel shows the participant count, for example 共1人 after the
                        // self member is added.
                        binding.passwordLabel.setText("共" + selectedContacts.size() + "人");
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        // The quota is fetched again on every resume. Returning from the contact or purchase
        // screens therefore reloads enterprise info and rooms through the chain that
        // loadMeetingService starts.
        super.onResume();
        loadMeetingService();
    }

    // ==================================================================================
    // Abstract Method Implementations
    // ==================================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_meeting;
    }

    /**
     * 根据转写开关状态同步相关布局与分割线的显示状态
     *
     * @param show 转写开关是否打开
     */
    private void updateSectionVisibility(boolean show) {
        // When showing, dividerLower appears only if switchLayout or remindLayout is visible below
        // the privacy row. When hiding, dividerExtra stays if either of those layouts still needs
        // it.
        if (show) {
            binding.dividerExtra.setVisibility(View.VISIBLE);
            binding.privacyLayout.setVisibility(View.VISIBLE);
            if (binding.switchLayout.getVisibility() == View.VISIBLE || binding.remindLayout.getVisibility() == View.VISIBLE) {
                binding.dividerLower.setVisibility(View.VISIBLE);
            } else {
                binding.dividerLower.setVisibility(View.GONE);
            }
        } else {
            if (binding.remindLayout.getVisibility() != View.VISIBLE && binding.switchLayout.getVisibility() != View.VISIBLE) {
                binding.dividerExtra.setVisibility(View.GONE);
            }
            binding.privacyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On success code 000000 with a body, this stores meetingMax in SdkConfig.pageCount, derives
     * isEffective and asks the ViewModel for enterprise info. The loading dialog then stays open
     * until showEnterpriseInfo closes it. Every other path closes it here and may show the server
     * message.
     */
    private void loadMeetingService() {
        RequestProxy.getInstance().get("/user/app/user/service/meeting", new HashMap<>(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                handleResponse((BaseResponse2) data);
            }

            public void handleResponse(BaseResponse2 response) {
                if (response != null && response.getRetCode() != null
                        && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        ServiceMeetingBean serviceMeetingBean = JsonUtils.parseObject(response.getBiz(),
                                ServiceMeetingBean.class);
                        // pageCount later serves as the personal room capacity in switchTab and as
                        // the number in the effective-user banner.
                        SdkConfig.pageCount = serviceMeetingBean.getMeetingMax();
                        // Only whether effective rooms are present matters here, not what they
                        // contain.
                        isEffective = serviceMeetingBean.getEffectiveMeetingRooms() != null;
                        viewModel.loadEnterpriseInfo();
                    } else {
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(response.getDesc())) {
                        ToastUtil.showCustomToast(BookMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtil.showCustomToast(BookMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the caller passed no reqResultCode extra.
        resultCode = getIntent().getIntExtra("reqResultCode", 0);
        Logger.error(TAG, "initView resultCode " + resultCode);
        // initMeetingInfo must run first, because everything below reads meetingInfo and
        // isEditMode.
        initMeetingInfo();
        // An empty role name is treated as a new booking. A meeting being edited carries its role
        // name, which selects the edit title, the confirm label and the saved domain text.
        if (TextUtils.isEmpty(meetingInfo.getRoleName())) {
            binding.headerBinding.tvTitle.setText(getString(R.string.book_meeting));
            binding.submitButton.setText(getString(R.string.book_meeting));
            binding.timeText.setText(getResources().getString(R.string.common_use));
        } else {
            binding.headerBinding.tvTitle.setText(getString(R.string.change_meeting_info));
            binding.submitButton.setText(getString(R.string.confirm_modify));
            if (!TextUtils.isEmpty(meetingInfo.getPdDescription())) {
                binding.timeText.setText(meetingInfo.getPdDescription());
            } else {
                binding.timeText.setText(getResources().getString(R.string.common_use));
            }
            if (!TextUtils.isEmpty(meetingInfo.getPd())) {
                pdCode = meetingInfo.getPd();
            }
        }
        binding.headerBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.backIcon.setOnClickListener(this);
        // Set up click listeners
        binding.titleText.setOnClickListener(viewClickListener);
        binding.clearIcon.setOnClickListener(this);
        binding.meetingTypeLayout.setOnClickListener(this);
        binding.recurrenceLayout.setOnClickListener(this);
        binding.emailEdit.setOnEditorActionListener(this);
        binding.phoneEdit.setOnEditorActionListener(this);
        binding.nameEdit.setOnEditorActionListener(this);
        binding.submitButton.setOnClickListener(this);
        binding.participantArrowIcon.setOnClickListener(this);
        binding.roomArrowIcon.setOnClickListener(this);
        binding.arrowIcon.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);

        // This differs from viewModel.loadEnterpriseInfo. It writes SdkConfig.enterpriseId and
        // enterpriseName, switching to the meeting's enterprise when editing, and then calls
        // handleEnterpriseChange.
        loadEnterpriseInfo();
        binding.roomLayout.setOnClickListener(this);
        // The participant strip cannot scroll and its width is capped at 128 dp, so it shows only
        // the avatars that fit.
        binding.participantList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // 禁止水平方向上的滑动
                return false;
            }

            @Override
            public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
                int width = View.MeasureSpec.makeMeasureSpec(DensityUtils2.dpToPx(BookMeetingActivity.this, 128F), View.MeasureSpec.AT_MOST);
                super.setMeasuredDimension(childrenBounds, width, heightSpec);
            }
        });
        selectedContactAdapter = new SelectedContactAdapter(BookMeetingActivity.this, selectedContacts);
        binding.participantList.setAdapter(selectedContactAdapter);
        // Lifting a finger on the list forwards a click to roomLayout. Returning false still lets
        // the list receive the touch.
        binding.participantList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    binding.roomLayout.performClick();
                }
                return false;
            }
        });
        // In edit mode every switch is restored from meetingInfo. A new booking starts with
        // transcription off, summary saving on and submitLabel hidden.
        if (isEditMode) {
            // 设置转写开关
            if (meetingInfo.getSwitchTranscription().equals(transcriptionOnValue)) {
                binding.lockSwitch.setOpened(true);
                updateSectionVisibility(true);
            } else {
                binding.lockSwitch.setOpened(false);
                updateSectionVisibility(false);
            }
            // 设置是否允许参会人记录会议开关
            attendeeCtrl = meetingInfo.getAttendeeCtrl();
            if (1 == attendeeCtrl) {
                binding.recordSwitch.setOpened(true);
            } else {
                binding.recordSwitch.setOpened(false);
            }
            // 设置屏幕水印开关
            binding.repeatSwitch.setOpened(meetingInfo.getScreenWatermark() == 1);
            // submitLabel is visible only while summary saving is off, matching the notifySwitch
            // listener below.
            binding.submitLabel.setVisibility(meetingInfo.getSaveSummary() == 1 ? View.GONE : View.VISIBLE);
            binding.notifySwitch.setOpened(meetingInfo.getSaveSummary() == 1);
            //设置初始的房间类型页签（编辑模式：根据会议的房间类型判断。企业 or 个人）
            if (meetingInfo.getMeetingRoomType() == MeetingRoomEntity.MEETING_ROOM_TYPE_PERSONAL) {
                tabType = 1;
            }
        } else {
            binding.lockSwitch.setOpened(false);
            binding.submitLabel.setVisibility(View.GONE);
            binding.notifySwitch.setOpened(true);
            updateSectionVisibility(false);
        }
        // Turning transcription on posts a scroll to the bottom. The post waits for the next
        // layout pass, so the newly shown privacy section is in view.
        binding.lockSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.lockSwitch.setOpened(true);
                updateSectionVisibility(true);
                binding.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            }

            @Override
            public void toggleToOff(View view) {
                binding.lockSwitch.setOpened(false);
                updateSectionVisibility(false);
            }
        });
        binding.recordSwitch.setOnStateChangedListener(new com.elsavia.basemodule.customui.SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.recordSwitch.setOpened(true);
                // 打开控制
                attendeeCtrl = 1;
            }

            @Override
            public void toggleToOff(View view) {
                binding.recordSwitch.setOpened(false);
                // 关闭控制
                attendeeCtrl = 0;
            }
        });
        binding.notifySwitch.setOnStateChangedListener(new com.elsavia.basemodule.customui.SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                binding.notifySwitch.setOpened(true);
                binding.submitLabel.setVisibility(View.GONE);
            }

            @Override
            public void toggleToOff(View view) {
                binding.notifySwitch.setOpened(false);
                binding.submitLabel.setVisibility(View.VISIBLE);
            }
        });
        // Turning the watermark on is not applied here. checkWatermarkConfig opens the switch at
        // once or after the confirm dialog, depending on the server setting.
        binding.repeatSwitch.setOnStateChangedListener(new com.elsavia.basemodule.customui.SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                checkWatermarkConfig();
            }

            @Override
            public void toggleToOff(View view) {

                binding.repeatSwitch.setOpened(false);
            }
        });
        // The grid starts with one column. loadMeetingRooms sets the span count from the room
        // count, capped at 4.
        roomGridLayoutManager = new GridLayoutManager(this, 1);
        binding.roomSizeBinding.recyclerView.setLayoutManager(roomGridLayoutManager);
        roomSizeAdapter = new SelectRoomSizeAdapter(BookMeetingActivity.this, meetingRooms, new SelectRoomSizeAdapter.OnRoomSelectListener() {
            @Override
            public void onRoomSelected(MeetingRoomEntity room) {
                selectRoom(room);
            }
        });
        binding.roomSizeBinding.recyclerView.setAdapter(roomSizeAdapter);
        // 切换企业按钮
        if (!isEditMode) {
            // Enterprise switching is offered only for new bookings, so an edited meeting keeps
            // its enterprise.
            binding.roomSizeBinding.relativeLayout.setOnClickListener(viewClickListener);
        }
        binding.nameLabel.setOnClickListener(this);
        binding.phoneLabel.setOnClickListener(this);
        // roomLabel uses the viewClickListener dispatcher, like titleText, instead of onClick.
        // Both are handled in viewClickListener.
        binding.roomLabel.setOnClickListener(viewClickListener);

    }

    /**
     * The dialog is created once and reused. Only its positive action opens the watermark switch,
     * so cancelling leaves the switch off.
     */
    private void showWatermarkDialog() {
        if (watermarkDialog == null) {
            watermarkDialog = new BaseDialog(activityRef, new BaseDialog.DialogActionListener() {
                @Override
                public void onPositive() {
                    binding.repeatSwitch.setOpened(true);
                }

                @Override
                public void onNegative() {

                }
            });
        }
        watermarkDialog.setTitle("开启屏幕水印");
        watermarkDialog.showTexts("为保障会议信息安全,开启后, 非最新版本的参会人将无法进入会议", "取消", "确定开启");

    }

    /**
     * Writes the choice to roomDraft, SdkConfig.meetingRoomType and roomCapacity, and lastRoomCapacity, so
     * switchTab can restore it when returning to the enterprise tab.
     */
    private void selectRoom(MeetingRoomEntity room) {
        roomDraft.setCapacity(room.getCapacity());
        roomDraft.setType(room.getType());
        // meetingInfo is updated only for a positive capacity, so choosing a room with capacity 0
        // never overwrites the room saved with an edited meeting.
        if (meetingInfo != null && roomDraft.getCapacity() > 0) {
            meetingInfo.setMeetingRoomCapacity(roomDraft.getCapacity());
            meetingInfo.setMeetingRoomType(roomDraft.getType());
        }
        SdkConfig.meetingRoomType = room.getType();
        SdkConfig.roomCapacity = room.getCapacity();
        lastRoomCapacity = room.getCapacity();
        selectedRoom = room;
    }

    /**
     * 初始化时间选择器的日期、小时、分钟数据及默认选中位置
     */
    private void initTimeData() {
        // Worked example: at 14:20, startHourIndex becomes 15 and the minute index stays 0, so the
        // default start is 15:00 on the middle entry of dayList. At 23:xx the day index moves one
        // forward and the hour index stays 0. hourList and minuteList are appended to, so this
        // method must run once per instance.
        dayList = DisplayDateHelper.buildDateList();
        for (int i = 0; i <= hourCount - 1; i++) {
            hourList.add("" + i);
        }
        for (int i = 0; i < minuteCount; i++) {
            // 分钟以15分钟为间隔
            if (i % 15 == 0) {
                minuteList.add("" + i);
            }
        }
        startDayIndex = dayList.size() / 2;
        int currentHour = Integer.parseInt(new SimpleDateFormat("HH", Locale.getDefault())
                .format(System.currentTimeMillis()));
        if (currentHour == hourCount - 1) {
            startDayIndex++;
        } else {
            // hourList.get(currentHour) is the hour itself as text, so this evaluates to
            // currentHour + 1.
            startHourIndex = Integer.parseInt(hourList.get(currentHour)) + 1;
        }
    }

    /**
     * 初始化选择器
     */
    private void initPickerView() {
        // The select listener only logs. The real work happens in the custom finish button, which
        // reads the indices that the change listener below keeps current.
        timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Logger.error("@jdoe options1:", options1 + "   option2:" + option2 + "   options3:" + options3);
            }
        }).setLayoutRes(R.layout.pickerview_book_meeting, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start-time flow: build the chosen time, reject times not in the future,
                        // store it in meetingInfo, then let computeEndTime place the end one hour
                        // later.
                        if (isPickingStartTime) {// 选择开始时间后
                            String date = dayList.get(startDayIndex).getDisplayTimeNew();
                            String hour = hourList.get(startHourIndex);
                            String minute = minuteList.get(startMinuteIndex);
                            String time = DateUtils.formatHourMinute(hour, minute);
                            String tempStartTime = dayList.get(startDayIndex).getDisplayTimeYear() + " " + time;
                            // 开始时间不得小于当前时间
                            if (!DateUtils.isFutureTime(tempStartTime)) {
                                // A rejected start keeps the picker open so the user can correct
                                // it, and the warning toast is throttled through lastToastTime.
                                if (System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                                    ToastUtil.showCustomToast(BookMeetingActivity.this, "开始时间不得小于当前时间", Toast.LENGTH_LONG).show();
                                    lastToastTime = System.currentTimeMillis();
                                }
                                return;
                            }
                            meetingInfo.setStartTime(tempStartTime);
                            meetingInfo.setStartTimeDate(date);
                            meetingInfo.setStartTimeHour(date + " " + time);
                        }
                        // 会议结束时间
                        if (!computeEndTime()) {
                            // An invalid end also keeps the picker open and leaves meetingInfo's
                            // end fields unchanged.
                            return;
                        }

                        // Free rooms depend on the time window, so they are reloaded after each
                        // accepted change while an enterprise is active.
                        if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                            Logger.error(TAG, "onClick getAppointFrees");
                            loadMeetingRooms();
                        }
                        timePicker.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        }).setOutSideCancelable(true).setContentTextSize(15).setTextColorCenter(Color.parseColor("#203152")).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            // Without this listener the indices would keep the values from parseTimeToPicker, and
            // the finish button would ignore how the user moved the wheels.
            @Override
            public void onOptionsSelectChanged(int option1, int option2, int options3) {
                // 滑动切换时实时同步当前选中值，供确定按钮读取
                startDayIndex = option1;
                startHourIndex = option2;
                startMinuteIndex = options3;
            }
        }).build();
    }

    /**
     * Each watcher stores the trimmed text, recomputes the submit button and shows the matching
     * side icon only while its field has focus and is not empty. The focus listener below applies
     * the same rule when focus moves.
     */
    private void initInputWatchers() {
        binding.nameEdit.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                meetingTitle = s.toString().trim();
                updateSubmitState();
                if (!TextUtils.isEmpty(meetingTitle) && meetingTitle.length() > 0 && binding.nameEdit.hasFocus()) {
                    binding.participantArrowIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.participantArrowIcon.setVisibility(View.GONE);
                }
            }
        });

        binding.phoneEdit.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPassword = s.toString().trim();
                updateSubmitState();
                if (!TextUtils.isEmpty(mPassword) && mPassword.length() > 0 && binding.phoneEdit.hasFocus()) {
                    binding.startTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.startTimeLayout.setVisibility(View.GONE);
                }
            }
        });

        binding.emailEdit.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mHostName = s.toString().trim();
                updateSubmitState();
                if (!TextUtils.isEmpty(mHostName) && mHostName.length() > 0 && binding.emailEdit.hasFocus()) {
                    binding.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.arrowIcon.setVisibility(View.GONE);
                }
            }
        });

        // The filter rejects an inserted chunk as a whole if any character falls outside letters,
        // digits, CJK ideographs and the listed punctuation, so a pasted text containing one space
        // is dropped. A deletion passes an empty source, which fails the pattern but returns the
        // same empty text, so deleting still works. Returning null accepts input unchanged, and
        // the length filter caps both fields at 50 characters.
        InputFilter[] filters = new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {
                Pattern pattern = Pattern
                        .compile("[a-zA-Z0-9\u4E00-\u9FA5_(),，：、（）—-]+");
                if (!pattern.matcher(source.toString()).matches()) {
                    return "";
                } else {
                    return null;
                }
            }
        }, new InputFilter.LengthFilter(50)};
        // Only the title and host name get these filters, so phoneEdit accepts any characters.
        binding.nameEdit.setFilters(filters);
        binding.emailEdit.setFilters(filters);

        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.book_meeting_name) {
                    if (hasFocus && !binding.nameEdit.getText().toString().trim().isEmpty()) {
                        binding.participantArrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        binding.participantArrowIcon.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.book_meeting_password) {
                    if (hasFocus && !binding.phoneEdit.getText().toString().trim().isEmpty()) {
                        binding.startTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.startTimeLayout.setVisibility(View.GONE);
                    }
                } else if (v.getId() == R.id.book_nickname) {
                    if (hasFocus && !binding.emailEdit.getText().toString().trim().isEmpty()) {
                        binding.arrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        binding.arrowIcon.setVisibility(View.GONE);
                    }
                }
            }
        };

        binding.nameEdit.setOnFocusChangeListener(focusListener);
        binding.phoneEdit.setOnFocusChangeListener(focusListener);
        binding.emailEdit.setOnFocusChangeListener(focusListener);

    }

    /**
     * option 1 selects the personal tab and any other value the enterprise tab. Besides styling
     * and visibilities, it swaps the room sent with a new booking. Personal uses
     * SdkConfig.pageCount and the personal type, while enterprise restores lastRoomCapacity and
     * SdkConfig.meetingRoomType. It ends with updateSubmitState because the no-room check applies
     * only on the enterprise tab.
     */
    private void switchTab(int option) {
        if (option == 1) {
            // 个人预约
            binding.nameLabel.setBackground(null);
            binding.nameLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            binding.phoneLabel.setBackground(getDrawable(R.drawable.shape_bg_tab_btn));
            binding.phoneLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The no-room layout is hidden on the personal tab, and noRoomAvailable remembers to
            // restore it later.
            if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
                noRoomAvailable = true;
                binding.bottomLayout.setVisibility(View.GONE);
            }
            binding.endTimeLayout.setVisibility(View.VISIBLE);
            binding.roomSizeBinding.linearLayout.setVisibility(View.GONE);
            binding.emailLabel.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(showVipNotice ? View.VISIBLE : View.GONE);
            binding.dividerBottom.setVisibility(View.VISIBLE);
            binding.dividerFooter.setVisibility(View.GONE);
            // For non-effective users only one divider is hidden, chosen by whether the privacy
            // row is showing.
            if (!isEffective) {
                //如果是非生效用户，分割线逻辑保持之前逻辑
                if (binding.privacyLayout.getVisibility() == View.VISIBLE) {
                    binding.dividerLower.setVisibility(View.GONE);
                } else {
                    binding.dividerExtra.setVisibility(View.GONE);
                }
            }
            binding.dividerTop.setVisibility(View.GONE);
            binding.roomLayout.setVisibility(View.GONE);
            binding.switchLayout.setVisibility(View.GONE);
            binding.dividerMiddle.setVisibility(View.GONE);
            binding.remindLayout.setVisibility(isEffective ? View.VISIBLE : View.GONE);
            SdkConfig.roomCapacity = 0;
            // The personal room uses the account's maximum (pageCount) as capacity and type 2.
            // roomCapacity is cleared so it no longer holds the enterprise capacity.
            roomDraft.setCapacity(SdkConfig.pageCount);
            roomDraft.setType(MeetingRoomEntity.MEETING_ROOM_TYPE_PERSONAL);
            // Example: with pageCount 50, meetingInfo is set to capacity 50 of the personal type.
            // With pageCount 0, meetingInfo keeps its previous room.
            if (meetingInfo != null && roomDraft.getCapacity() > 0) {
                meetingInfo.setMeetingRoomCapacity(roomDraft.getCapacity());
                meetingInfo.setMeetingRoomType(roomDraft.getType());
            }
        } else {
            //企业预约
            SdkConfig.roomCapacity = lastRoomCapacity;
            // lastRoomCapacity is 0 until a room has been selected. In that case roomDraft carries
            // capacity 0 and meetingInfo is left unchanged.
            roomDraft.setCapacity(SdkConfig.roomCapacity);
            roomDraft.setType(SdkConfig.meetingRoomType);
            if (meetingInfo != null && roomDraft.getCapacity() > 0) {
                meetingInfo.setMeetingRoomCapacity(roomDraft.getCapacity());
                meetingInfo.setMeetingRoomType(roomDraft.getType());
            }
            binding.phoneLabel.setBackground(null);
            binding.phoneLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            binding.nameLabel.setBackground(getDrawable(R.drawable.shape_bg_tab_btn));
            binding.nameLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Restores the no-room layout that was hidden when the personal tab was shown.
            if (noRoomAvailable) {
                binding.endTimeLayout.setVisibility(View.GONE);

                binding.bottomLayout.setVisibility(View.VISIBLE);
                noRoomAvailable = false;
            }
            binding.roomSizeBinding.linearLayout.setVisibility(View.VISIBLE);
            binding.emailLabel.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.GONE);
            binding.dividerBottom.setVisibility(View.GONE);
            binding.dividerFooter.setVisibility(View.VISIBLE);
            binding.dividerExtra.setVisibility(View.VISIBLE);
            binding.dividerLower.setVisibility(View.VISIBLE);
            binding.dividerTop.setVisibility(View.VISIBLE);
            binding.roomLayout.setVisibility(View.VISIBLE);
            binding.switchLayout.setVisibility(View.VISIBLE);
            binding.dividerMiddle.setVisibility(View.VISIBLE);
            binding.remindLayout.setVisibility(View.VISIBLE);
        }
        updateSubmitState();
    }

    @Override
    protected void initData() {
        // The loading dialog opened here is closed by showEnterpriseInfo, by a failed
        // loadMeetingService or by onError2.
        showLoadingDialog("");
        // Any status change triggers a fresh enterprise-info load; the emitted value itself is not
        // used.
        viewModel.statusLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                refreshEnterpriseInfo(integer);
            }

            public void refreshEnterpriseInfo(Integer event) {
                viewModel.loadEnterpriseInfo();
            }
        });

        viewModel.enterpriseInfo.observe(this, new Observer<EnterpriseInfoBean>() {
            @Override
            public void onChanged(EnterpriseInfoBean bean) {
                showEnterpriseInfo(bean);
            }

            public void showEnterpriseInfo(EnterpriseInfoBean bean) {
                // This is the central step after enterprise info arrives. It loads rooms, decides
                // the VIP notice and builds the quota banner. Then it either applies the current
                // tab for enterprise users or lays out the personal-only form.
                dismissLoadingDialog();
                enterpriseCount = bean.getEnterpriseCount();
                // 用户信息加载完成后，加载可用会议室列表
                if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                    Logger.error(TAG, "onResume getAppointFrees");
                    loadMeetingRooms();
                }

                showVipNotice = false;
                // The notice is considered only for non-effective users who have not dismissed it
                // through the MMKV flag. showVipNotice becomes true unless the user is both
                // isUnionVIP and isOldUnionVIP.
                if (!isEffective) {
                    if (!String.valueOf(1).equals(String.valueOf(bean.getEnterpriseMeetingRoomPermission()))) {
                        if (!MmkvStore.getBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING", false)) {
                            showVipNotice = !bean.isUnionVIP() || !bean.isOldUnionVIP();
                            // Without enterprise meeting room permission the header is shown at
                            // once. Otherwise it waits until switchTab shows it on the personal
                            // tab.
                            binding.headerLayout.setVisibility(bean.isUnionVIP() && bean.isOldUnionVIP() ? View.GONE : View.VISIBLE);
                            binding.dividerBottom.setVisibility(View.GONE);
                        }
                    } else {
                        if (!MmkvStore.getBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING", false)) {
                            showVipNotice = !bean.isUnionVIP() || !bean.isOldUnionVIP();
                        }
                    }
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String content = "";
                if (isEffective) {
                    //生效用户
                    content = "当前使用【商务版】" + SdkConfig.pageCount + "方权益预约会议，享不限时长";
                    spannableStringBuilder.append(content);
                    // 设置“生效用户的样式改变”
                    ForegroundColorSpan redPrimeColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                    StyleSpan styleSpanPrime = new StyleSpan(Typeface.BOLD);
                    // The prefix before the number is 9 characters and the text after it is 13.
                    // The span from 9 to length - 12 therefore covers the number plus the next
                    // character, and the last 4 characters are styled too. Example: pageCount 50
                    // gives length 24, so indices 9 to 11 and 20 to 23 are styled.
                    spannableStringBuilder.setSpan(redPrimeColorSpan, 9, content.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(styleSpanPrime, 9, content.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableStringBuilder.setSpan(redColorSpan, content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(styleSpan, content.length() - 4, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    //非生效用户
                    if (bean.isUnionVIP()) {
                        if (bean.isOldUnionVIP()) {
                            content = "当前使用25方权益预约会议,享不限时长";
                            spannableStringBuilder.append(content);
                            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            // Offsets 4 to 7 cover the three characters after the four-character
                            // prefix. In this longer text, 15 to 19 covers its last four
                            // characters, which is the end of the 19-character string.
                            spannableStringBuilder.setSpan(redColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.setSpan(styleSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            ForegroundColorSpan redPrimeColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                            StyleSpan styleSpanPrime = new StyleSpan(Typeface.BOLD);
                            spannableStringBuilder.setSpan(redPrimeColorSpan, 15, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.setSpan(styleSpanPrime, 15, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            content = "当前使用25方权益预约会议";
                            spannableStringBuilder.append(content);
                            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            spannableStringBuilder.setSpan(redColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.setSpan(styleSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        content = "当前使用25方权益预约会议";
                        spannableStringBuilder.append(content);
                        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#A8000000"));
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spannableStringBuilder.setSpan(redColorSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStringBuilder.setSpan(styleSpan, 4, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    binding.emailLabel.setText(spannableStringBuilder);
                }
                // Enterprise users get the tab bar and switchTab(tabType). Users without an
                // enterprise get the personal layout, with the divider choice depending on
                // isEffective and the privacy row.
                if (bean.getEnterpriseCount() > 0) {
                    binding.passwordLayout.setVisibility(View.VISIBLE);
                    binding.dividerBottom.setVisibility(View.GONE);
                    binding.emailLabel.setVisibility(View.GONE);
                    //如果是企业，切换页签
                    switchTab(tabType);
                } else {
                    //当前用户是个人用户，（底部个人会议室布局）
                    binding.bottomLayout.setVisibility(View.GONE);
                    binding.endTimeLayout.setVisibility(View.VISIBLE);
                    binding.passwordLayout.setVisibility(View.GONE);
                    binding.dividerBottom.setVisibility(View.VISIBLE);
                    binding.emailLabel.setVisibility(View.VISIBLE);
                    if (!isEffective) {
                        //如果是非生效用户，最后一条分割线的逻辑保持之前逻辑
                        if (binding.privacyLayout.getVisibility() == View.VISIBLE) {
                            binding.dividerLower.setVisibility(View.GONE);
                        } else {
                            binding.dividerExtra.setVisibility(View.GONE);
                        }
                    } else {
                        if (binding.privacyLayout.getVisibility() == View.VISIBLE) {
                            binding.dividerLower.setVisibility(View.VISIBLE);
                        } else {
                            binding.dividerExtra.setVisibility(View.VISIBLE);
                        }
                    }
                    binding.switchLayout.setVisibility(View.GONE);
                    binding.dividerMiddle.setVisibility(View.GONE);
                    // The switch and attendeeCtrl are reset together, so a booking by a user
                    // without an enterprise sends 0.
                    binding.recordSwitch.setOpened(false);
                    attendeeCtrl = 0;
                    binding.remindLayout.setVisibility(isEffective ? View.VISIBLE : View.GONE);
                }
            }
        });

        // Only lists with two or more enterprises open the popup, because a single enterprise
        // leaves nothing to switch to.
        viewModel.enterpriseList.observe(this, new Observer<ArrayList<EnterpriseListBean>>() {
            @Override
            public void onChanged(ArrayList<EnterpriseListBean> bean) {
                showEnterpriseList(bean);
            }

            public void showEnterpriseList(ArrayList<EnterpriseListBean> bean) {
                if (ListUtils.isEmpty(bean)) {
                    return;
                }
                if (bean.size() >= 2) {
                    showEnterprisePopup(bean);
                }
            }
        });

        // After bookResult emits, a RefreshEvent is posted globally and the quota chain is
        // reloaded.
        viewModel.bookResult.observe(this, new Observer<BaseResponse2>() {
            @Override
            public void onChanged(BaseResponse2 response) {
                onBookSuccess(response);
            }

            public void onBookSuccess(BaseResponse2 response) {
                // 发出全局刷新事件
                EventBus.getDefault().post(new RefreshEvent());
                loadMeetingService();
            }
        });
    }

    /**
     * In edit mode meetingInfo is the deserialized extra. Changes to it stay local until
     * updateMeeting sends them. Binding it to the layout lets the layout's expressions show its
     * fields.
     */
    private void initMeetingInfo() {
        if (getIntent().getSerializableExtra(extraUpdateInfoKey) == null) {
            // 本地数据为空，则为新建会议
            isEditMode = false;
            meetingInfo = new UpdateBookMeetingInfoBean();
        } else {
            // 本地数据不为空，则为修改会议
            isEditMode = true;
            meetingInfo = (UpdateBookMeetingInfoBean) getIntent().getSerializableExtra(extraUpdateInfoKey);
        }
        binding.setBookMeetingInfo(meetingInfo);
    }

    /**
     * A new popup is built on every call and preselected by selectedEnterpriseId. Picking an
     * enterprise shows its shortened name and clears selectedRoom, so the next room list chooses
     * afresh. It then hands the id and name to the ViewModel.
     */
    private void showEnterprisePopup(ArrayList<EnterpriseListBean> enterpriseList) {
        enterprisePopup = new EnterprisePopup(selectedEnterpriseId, BookMeetingActivity.this, enterpriseList,
                new EnterprisePopup.EnterprisePopupCallback() {
                    @Override
                    public void onEnterpriseSelected(String selectedName, String selectedId, int index) {
                        // 更新弹窗位置信息
                        enterprisePopup.setSelectedPosition(index);
                        binding.roomSizeBinding.firstText.setText(truncateName(selectedName));
                        selectedEnterpriseId = selectedId;
                        selectedRoom = null;
                        // 企业发生切换
                        enterpriseChanged = true;
                        // 调用ViewModel的选择企业方法
                        viewModel.selectEnterprise(selectedName, selectedId);
                    }
                });
        if (!enterprisePopup.isShowing()) {
            final ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            enterprisePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 添加字符串缩略函数
    private String truncateName(String name) {
        // Names under 16 characters are returned as they are. Longer ones become their first 15
        // characters plus an ellipsis, so a 20-character name shows 15 characters and three dots.
        if (TextUtils.isEmpty(name)) {
            return "";
        } else if (name.length() < 16) {
            return name;
        } else {
            return name.substring(0, 15) + "...";
        }
    }

    /**
     * This single dispatcher handles the views registered with this listener. Ids are compared in
     * order, and ids not listed are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.password_eye) {
            togglePasswordVisibility();
        } else if (view.getId() == R.id.acm_tv_cancel) {
            // Dismissing the notice saves the MMKV flag, so showEnterpriseInfo skips the notice on
            // later visits.
            MmkvStore.putBoolean("ACCOUNT_FEE_TYPE_NOT_NOTIFY_BOOKMEETING", true);
            binding.headerLayout.setVisibility(View.GONE);
            showVipNotice = false;
        } else if (view.getId() == R.id.layout_start_time) {
            // Opening the start picker loads meetingInfo's start into the indices, refreshes the
            // three columns and moves the wheels there before showing.
            isPickingStartTime = true;
            KeyboardHelper.hideKeyboard(binding.helpIcon);
            parseTimeToPicker(meetingInfo.getStartTime());
            timePicker.setNPicker(dayList, hourList, minuteList);
            syncPickerPosition();
            TextView timeView = (TextView) timePicker.findViewById(R.id.tv_title_text);
            timeView.setText("开始时间");
            timePicker.show();
        } else if (view.getId() == R.id.layout_end_time) {
            // The end picker works the same way but seeds the shared indices from meetingInfo's
            // end time, so computeEndTime takes its validation branch.
            isPickingStartTime = false;
            parseTimeToPicker(meetingInfo.getEndTime());
            KeyboardHelper.hideKeyboard(binding.helpIcon);
            timePicker.setNPicker(dayList, hourList, minuteList);
            syncPickerPosition();
            TextView timeView = (TextView) timePicker.findViewById(R.id.tv_title_text);
            timeView.setText("结束时间");
            timePicker.show();
        } else if (view.getId() == R.id.btn_book) {
            // Focus is cleared and the keyboard hidden. Then the update or create request is sent
            // depending on isEditMode.
            dismissInputFocus();
            if (isEditMode) {
                updateMeeting();
            } else {
                createMeeting();
            }

        } else if (view.getId() == R.id.iv_clear_meeting_name) {
            binding.nameEdit.setText("");
            binding.nameEdit.setSelection(0);
        } else if (view.getId() == R.id.iv_clear_input) {
            binding.phoneEdit.setText("");
            binding.phoneEdit.setSelection(0);
        } else if (view.getId() == R.id.iv_clear_host_name) {
            binding.emailEdit.setText("");
            binding.emailEdit.setSelection(0);
        } else if (view.getId() == R.id.rl_domain_model) {
            loadPdOptions();
        } else if (view.getId() == R.id.add_contact) {
            // 打开添加参会人页面
            if (contactService != null) {
                // Current picks are pushed into ContactService so the contact screen starts with
                // them. Empty lists are not pushed, so the service keeps whatever it already
                // holds.
                if (!selectedDepts.isEmpty()) {
                    contactService.setSelectedDepartments(selectedDepts);
                }
                if (!selectedContacts.isEmpty()) {
                    contactService.setSelectedMembers(selectedContacts);
                }
            }
            openAddContact();
        } else if (view.getId() == R.id.tab_enterprise) {
            tabType = 0;
            switchTab(tabType);
        } else if (view.getId() == R.id.tab_personal) {
            tabType = 1;
            switchTab(tabType);
        }
    }

    /**
     * Only request and result code 123 from the contact screen is handled. A non-empty department
     * list from ContactService replaces all four local lists with the service's selection and
     * snapshots. An empty list clears all of them, leaving no participants.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 123) {
            if (contactService != null) {
                ArrayList<DeptItemEntity> selected = contactService.getSelectedDepartments();
                if (selected != null && selected.size() > 0) {
                    selectedDepts.clear();
                    selectedDepts.addAll(selected);

                    selectedContacts.clear();
                    selectedContacts.addAll(contactService.getSelectedMembers());

                    selectedDepartments.clear();
                    selectedDepartments.addAll(contactService.getDepartmentSnapshot());
                    selectedMembers.clear();
                    selectedMembers.addAll(contactService.getMemberSnapshot());
                    selectedContactAdapter.notifyDataSetChanged();
                    binding.passwordLabel.setText("共" + selectedContacts.size() + "人");
                } else {
                    selectedDepts.clear();
                    selectedDepartments.clear();
                    selectedMembers.clear();
                    selectedContacts.clear();
                    selectedContactAdapter.notifyDataSetChanged();
                    binding.passwordLabel.setText("共" + selectedContacts.size() + "人");
                }
            }
        }
    }

    /**
     * Asks whether members may see other participants, then opens the contact screen with request
     * code 123 so that onActivityResult receives the result. A non-success code or an error only
     * closes the loading dialog, and the screen is not opened.
     */
    private void openAddContact() {
        // 调用getMemberIsVisible判断是否展示查看其他参会人
        showLoadingDialog("");
        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        // SdkConfig.enterpriseId must be a numeric enterprise id. Otherwise Long.parseLong
        // throws before any request is made.
        api.getMemberIsVisible(Long.parseLong(SdkConfig.enterpriseId)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.Observer<BaseResponse<MemberIsVisibleEntity>>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<MemberIsVisibleEntity> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<MemberIsVisibleEntity> response) {
                        dismissLoadingDialog();
                        if ("000000".equals(response.getRetcode())) {
                            // A visibility value of 1 enables participant selection; any other
                            // value disables it.
                            boolean canSelectParticipant = response.getBiz().isVisible == 1;

                            ARouter.getInstance().build("/add_contact/activity")
                                    .withBoolean("canSelectParticipant", canSelectParticipant)
                                    .navigation(BookMeetingActivity.this, 123);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 加载企业信息
    private void loadEnterpriseInfo() {
        // Sets the global enterprise for this screen. When editing a meeting whose enterprise
        // differs from the user's, the user's own id and name go to originalEnterpriseId and
        // originalEnterpriseName. The meeting's enterprise then stays active until onDestroy
        // restores the original. Errors and non-success codes are ignored.
        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.getEnterpriseInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<EnterpriseInfoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<EnterpriseInfoBean> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<EnterpriseInfoBean> response) {
                        if (response == null) {
                            return;
                        }
                        if ("000000".equals(response.getRetcode())) {
                            // 保存企业信息到本地SDK配置
                            EnterpriseInfoBean enterpriseInfo = response.getBiz();
                            if (enterpriseInfo != null) {
                                // 如果是编辑模式且会议信息中包含企业信息，优先使用会议信息中的企业信息
                                if (isEditMode && meetingInfo != null
                                        && !TextUtils.isEmpty(meetingInfo.getMeetingRoomEnterpriseId())
                                        && !meetingInfo.getMeetingRoomEnterpriseId()
                                        .equals(enterpriseInfo.getEnterpriseId())) {
                                    // 保存原始企业ID和企业名称
                                    originalEnterpriseId = enterpriseInfo.getEnterpriseId();
                                    originalEnterpriseName = enterpriseInfo.getEnterpriseName();
                                    // 使用会议信息中的企业ID和企业名称
                                    SdkConfig.enterpriseId = meetingInfo.getMeetingRoomEnterpriseId();
                                    SdkConfig.enterpriseName = meetingInfo.getMeetingRoomEnterpriseName();
                                } else {
                                    // 使用用户信息中的企业ID和企业名称
                                    SdkConfig.enterpriseId = enterpriseInfo.getEnterpriseId();
                                    // 赋值为企业名称
                                    SdkConfig.enterpriseName = enterpriseInfo.getEnterpriseName();
                                }
                                // 存储accountId
                                SdkConfig.ACCOUNT_ID = enterpriseInfo.getAccountId();
                                // handleEnterpriseChange runs only once an enterprise id is known.
                                if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                                    handleEnterpriseChange();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 处理企业ID变更后的逻辑
     */
    private void handleEnterpriseChange() {

        // currentEnterpriseId is captured when the service connects, so checkVersion runs again
        // only if the active enterprise changed after that. In edit mode, the meeting's
        // invitations are loaded afterwards.
        if (contactService != null) {
            Logger.error(TAG, currentEnterpriseId + "--" + SdkConfig.enterpriseId);
            if (!SdkConfig.enterpriseId.equals(currentEnterpriseId)) {
                contactService.checkVersion();
            }
        }
        if (isEditMode) {
            loadInvitationRecord();
        }
    }

    /**
     * Rebuilds the participant lists from the meeting's invitation record. Each member goes to
     * selectedDepts, and only members of SdkConfig.enterpriseId also go to selectedMembers.
     * selectedContacts copies selectedDepts before departments are appended. meetingInfo.getId()
     * must be numeric for Long.parseLong.
     */
    private void loadInvitationRecord() {
        Logger.error(TAG, "getInvitationRecord --id--" + meetingInfo.getId());
        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.getInvitationRecordsByType(Long.parseLong(meetingInfo.getId()), 1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.Observer<BaseResponse<InvitationRecordEntity>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<InvitationRecordEntity> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<InvitationRecordEntity> response) {
                        if (response.isSuccess()) {
                            InvitationRecordEntity biz = response.getBiz();
                            if (biz != null) {
                                List<InvitationRecordEntity.DepartmentListBean> departmentList = biz.getDepartmentList();
                                List<InvitationRecordEntity.MemberListBean> memberList = biz.getMemberList();
                                // All four lists are cleared before rebuilding, even when the
                                // record holds no members.
                                selectedDepts.clear();
                                selectedDepartments.clear();
                                selectedMembers.clear();
                                selectedContacts.clear();
                                if (memberList != null && memberList.size() > 0) {
                                    for (int i = 0; i < memberList.size(); i++) {
                                        InvitationRecordEntity.MemberListBean memberListBean = memberList.get(i);
                                        DeptItemEntity contactsEntity = new DeptItemEntity();
                                        contactsEntity.setMemberId(String.valueOf(memberListBean.getMemberId()));
                                        contactsEntity.setName(memberListBean.getMemberName());
                                        contactsEntity.setEnterpriseId(String.valueOf(memberListBean.getEnterpriseId()));
                                        contactsEntity.setDepartmentName(memberListBean.getDepartmentName());
                                        contactsEntity.setDepartmentId(String.valueOf(memberListBean.getDepartmentId()));
                                        // isSelf is set only when ACCOUNT_ID is known; otherwise
                                        // the entity keeps its default.
                                        if (!TextUtils.isEmpty(SdkConfig.ACCOUNT_ID)) {
                                            contactsEntity.setSelf(SdkConfig.ACCOUNT_ID.equals(memberListBean.getAccountId()));
                                        }
                                        selectedDepts.add(contactsEntity);
                                        if (String.valueOf(memberListBean.getEnterpriseId())
                                                .equals(SdkConfig.enterpriseId)) {
                                            selectedMembers.add(contactsEntity);
                                        }
                                    }
                                }
                                if (selectedDepts.size() > 0) {
                                    selectedContacts.addAll(selectedDepts);
                                    binding.passwordLabel.setText("共" + selectedContacts.size() + "人");
                                    selectedContactAdapter.notifyDataSetChanged();
                                }
                                // Invited departments are kept for the update and the contact page; the
                                // participant list shows members only, as after a pick.
                                if (departmentList != null) {
                                    for (InvitationRecordEntity.DepartmentListBean departmentBean : departmentList) {
                                        DeptItemEntity deptEntity = new DeptItemEntity();
                                        deptEntity.setDepartmentId(String.valueOf(departmentBean.getDepartmentId()));
                                        deptEntity.setDepartmentName(departmentBean.getDepartmentName());
                                        deptEntity.setEnterpriseId(SdkConfig.enterpriseId);
                                        selectedDepts.add(deptEntity);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reads the SCREEN_WATERMARK_SWITCH config. A body of 1 asks for confirmation through
     * showWatermarkDialog, and any other non-null body opens the switch at once. A failure shows
     * the message and leaves the switch closed.
     */
    private void checkWatermarkConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKey", "SCREEN_WATERMARK_SWITCH");
        RequestProxy.getInstance().get("/user/sys/getSysConfig", params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                handleResponse((BaseResponse2) data);
            }

            public void handleResponse(BaseResponse2 response) {
                if (response != null && response.getRetCode() != null
                        && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        if ("1".equals(response.getBiz())) {
                            showWatermarkDialog();
                        } else {
                            binding.repeatSwitch.setOpened(true);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getDesc())) {
                        ToastUtil.showCustomToast(BookMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (!TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtil.showCustomToast(BookMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * Fetches the TRANS_PD options, marks as selected the option whose value equals timeText, and
     * shows them in DomainPopup.
     */
    private void loadPdOptions() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("configKey", "TRANS_PD");
        RequestProxy.getInstance().get("/user/sys/getSysConfig", params, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {

                handleResponse((BaseResponse2) data);
            }

            public void handleResponse(BaseResponse2 response) {
                if (response != null && response.getRetCode() != null
                        && "000000".equals(response.getRetCode())) {
                    if (response.getBiz() != null) {
                        List<BooKMeetingConfigBean> configBeans = JsonUtils.parseArray(response.getBiz(),
                                BooKMeetingConfigBean.class);
                        // 如果已选择领域，则同步选中状态
                        if (!TextUtils.isEmpty(binding.timeText.getText().toString())) {
                            for (BooKMeetingConfigBean booKMeetingConfigBean : configBeans) {
                                if (binding.timeText.getText().toString().equals(booKMeetingConfigBean.getValue())) {
                                    booKMeetingConfigBean.setSelected(true);
                                } else {
                                    booKMeetingConfigBean.setSelected(false);
                                }
                            }
                        }
                        showPdDialog((ArrayList<BooKMeetingConfigBean>) configBeans);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getDesc())) {
                        ToastUtil.showCustomToast(BookMeetingActivity.this, response.getDesc(), Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                if (!TextUtils.isEmpty(errorBean.getMsg())) {
                    ToastUtil.showCustomToast(BookMeetingActivity.this, errorBean.getMsg(), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    /**
     * The popup is built once, with the options list of its first call. Later calls reuse it, and
     * its confirm handler keeps updating the selection flags of that first list.
     */
    private void showPdDialog(ArrayList<BooKMeetingConfigBean> configBeans) {
        if (pdSelectDialog == null) {
            pdSelectDialog = new DomainPopup(this, configBeans, new DomainPopup.DomainConfirmListener() {
                @Override
                public void onConfirm(String keySelected, String value) {
                    // pdCode receives the key sent with the request, while timeText shows the
                    // value.
                    binding.timeText.setText(value);
                    pdCode = keySelected;
                    StatsReporter.reportEventWithAppInfo("Y020007");
                    for (BooKMeetingConfigBean configBean : configBeans) {
                        if (keySelected.equals(configBean.getKey())) {
                            configBean.setSelected(true);
                        } else {
                            configBean.setSelected(false);
                        }
                    }
                }
            });
        }
        if (!pdSelectDialog.isShowing()) {
            final ViewGroup rootView = activityRef.get().findViewById(android.R.id.content);
            pdSelectDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 更新会议预约
     */
    private void updateMeeting() {
        // 修改会议状态
        if (binding.lockSwitch.isOpened()) {
            // Transcription is sent as the text 1 or 0, taken from the lock switch.
            meetingInfo.setSwitchTranscription(String.valueOf(1));
        } else {
            meetingInfo.setSwitchTranscription(String.valueOf(0));
        }
        // Update ids come from selectedDepts, split by isMember(), and every id must be numeric or
        // Long.parseLong throws. The room sent is meetingInfo's capacity and type, which
        // selectRoom and switchTab keep in step.
        List<Long> departIds = new ArrayList<>();
        List<Long> memberIds = new ArrayList<>();
        memberIds.clear();
        departIds.clear();
        for (DeptItemEntity contacts : selectedDepts) {
            if (contacts.isMember()) {
                memberIds.add(Long.parseLong(contacts.getMemberId()));
            } else {
                departIds.add(Long.parseLong(contacts.getDepartmentId()));
            }
        }
        boolean saveSummary = false;
        // Summary saving counts only while remindLayout is visible, so a hidden section always
        // sends 0.
        if (binding.remindLayout.getVisibility() == View.VISIBLE) {
            saveSummary = binding.notifySwitch.isOpened();
        }
        boolean openRepeat = binding.repeatSwitch.isOpened();
        RequestBody requestBody = MeetingRequestBuilder.getInstance().buildUpdateMeetingBody(meetingInfo, pdCode, meetingInfo.getMeetingRoomCapacity(), meetingInfo.getMeetingRoomType(), attendeeCtrl, saveSummary ? 1 : 0, openRepeat ? 1 : 0, departIds, memberIds);
        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.updateMeetingRecordStatus(requestBody).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Two specific codes show their message and reload the free rooms while an
                // enterprise is active. All other codes get a throttled toast.
                if (conflictErrorCode.equals(errorCode)) {
                    showLimitDialog();
                } else if (errorCode.equals("200088")) {
                    ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                    if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                        loadMeetingRooms();
                    }
                } else if (errorCode.equals("200089")) {
                    ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                    if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                        loadMeetingRooms();
                    }
                } else {
                    if (System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                        ToastUtil.showCustomToast(BookMeetingActivity.this, msg, Toast.LENGTH_LONG).show();
                        lastToastTime = System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onSuccess(BaseEntity response) {
                // isEditMode is true on this path, because onClick calls updateMeeting only in
                // edit mode. The caller receives result 105 before the screen closes.
                if (isEditMode) {
                    StatsReporter.reportEventWithAppInfo("Y3000009");
                    setResult(105);
                    ToastUtil.showCustomToast(BookMeetingActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                } else {
                    ToastUtil.showCustomToast(BookMeetingActivity.this, "预约成功", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
    }

    /**
     * 显示会议时长受限的购买提示弹框
     */
    private void showLimitDialog() {
        // The dialog is skipped when SdkConfig.isCameraOn is true. Otherwise it offers a route to
        // the price-package page.
        if (SdkConfig.isCameraOn) {
            Logger.debug(TAG, "老svip不展示弹框");
            return;
        }
        TitleDialog titleDialog = new TitleDialog(this);
        titleDialog.setTitle(getString(R.string.meeting_limit_one_hour));
        titleDialog.setTips(getString(R.string.free_account_error));
        titleDialog.setTexts(getString(R.string.cancel_to_buy), getString(R.string.to_buy));
        titleDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                ARouter.getInstance().build("/personal/webview/activity")
                        .withString("intentType", "intent_type_check_price_package").navigation();
            }
        });
        titleDialog.show();
    }

    /**
     * 根据选择器当前位置计算并设置会议结束时间
     *
     * @return 结束时间是否有效
     */
    private boolean computeEndTime() {

        // For a start pick, the end is one hour after the start with the same minute, rolling to
        // hour 0 of the next dayList entry after the last hour. For example, 14:15 gives 15:15,
        // and day 3 at 23:30 gives day 4 at 00:30; the wheels move there too. For an end pick, the
        // chosen time must follow meetingInfo's start, or false is returned. The end fields are
        // written only on success.
        String date, time, tempEndTime;
        if (isPickingStartTime) {
            // 如果开始时间是最后一个，则结束时间应该是下一天的开始时间
            if (hourList.size() - 1 == startHourIndex) {
                timePicker.setSelectOptions(startDayIndex + 1, 0, startMinuteIndex);
            } else {
                timePicker.setSelectOptions(startDayIndex, startHourIndex + 1, startMinuteIndex);
            }
            if (hourList.size() - 1 == startHourIndex) {
                date = dayList.get(startDayIndex + 1).getDisplayTimeNew();
                time = DateUtils.formatHourMinute(hourList.get(0), minuteList.get(startMinuteIndex));
                tempEndTime = dayList.get(startDayIndex + 1).getDisplayTimeYear() + " "
                        + DateUtils.formatHourMinute(hourList.get(0), minuteList.get(startMinuteIndex));
            } else {
                date = dayList.get(startDayIndex).getDisplayTimeNew();
                time = DateUtils.formatHourMinute(hourList.get(startHourIndex + 1), minuteList.get(startMinuteIndex));
                tempEndTime = dayList.get(startDayIndex).getDisplayTimeYear() + " "
                        + DateUtils.formatHourMinute(hourList.get(startHourIndex + 1), minuteList.get(startMinuteIndex));
            }
        } else {
            date = dayList.get(startDayIndex).getDisplayTimeNew();
            time = DateUtils.formatHourMinute(hourList.get(startHourIndex), minuteList.get(startMinuteIndex));
            tempEndTime = dayList.get(startDayIndex).getDisplayTimeYear() + " "
                    + DateUtils.formatHourMinute(hourList.get(startHourIndex), minuteList.get(startMinuteIndex));
            // 结束时间不得小于开始时间
            if (!DateUtils.isEndAfterStart(meetingInfo.getStartTime(), tempEndTime)) {
                if (System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                    ToastUtil
                            .showCustomToast(BookMeetingActivity.this, getString(R.string.length_of_meeting_error),
                                    Toast.LENGTH_LONG)
                            .show();
                    lastToastTime = System.currentTimeMillis();
                }
                return false;
            }

        }
        meetingInfo.setEndTime(tempEndTime);
        meetingInfo.setEndTimeDate(date);
        meetingInfo.setEndTimeHour(date + " " + time);
        return true;
    }

    /**
     * 将时间选择器同步到当前选中的时间位置
     */
    private void syncPickerPosition() {
        timePicker.setSelectOptions(startDayIndex, startHourIndex, startMinuteIndex);
    }

    /**
     * 切换会议密码的隐藏/显示
     */
    private void togglePasswordVisibility() {
        // The text is read before the input type changes, so its length can put the cursor back at
        // the end afterwards.
        String passwordText = binding.phoneEdit.getText().toString();

        if (binding.phoneEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            binding.clearIcon.setBackgroundResource(R.mipmap.ic_open_eye);
            // 设置输入框为文本可见
            binding.phoneEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            binding.clearIcon.setBackgroundResource(R.mipmap.ic_close_eye);
            // 设置输入框为密码类型，隐藏文本
            binding.phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // 确保光标在文本末尾
        if (!TextUtils.isEmpty(passwordText)) {
            binding.phoneEdit.setSelection(passwordText.length());
        }
    }

    /**
     * Defaults are filled first, so the form has a title and host name even if the request fails.
     * They are replaced by the account's real name when present. The method also stores the local
     * meeting code and account id in SdkConfig, and the error code checked below leads to the
     * account error shown by ServiceErrorHandler.
     */
    private void loadAccountInfo() {
        // 设置默认值
        initDefaultHostName();

        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.getAccountInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<GetAccountInfoBean>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(GetAccountInfoBean response) {
                        if (!TextUtils.isEmpty(response.getRealName())) {
                            mHostName = response.getRealName();
                            // The title is the host name followed by 的预约会议.
                            meetingTitle = mHostName + "的预约会议";
                            meetingInfo.setTitle(meetingTitle);
                            meetingInfo.setRoleName(mHostName);
                            // Setting this text fires the emailEdit watcher, which updates
                            // mHostName again and recomputes the submit button.
                            binding.emailEdit.setText(meetingInfo.getRoleName());
                            // 设置光标到文本末尾
                            binding.emailEdit.setSelection(meetingInfo.getRoleName().length());
                        }
                        if (!TextUtils.isEmpty(response.getLocalPmi())) {
                            SdkConfig.meetingCode = response.getLocalPmi();
                        }
                        if (!TextUtils.isEmpty(response.getAid())) {
                            SdkConfig.ACCOUNT_ID = response.getAid();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        if (!TextUtils.isEmpty(msg)
                                && System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                            ToastUtil.showCustomToast(BookMeetingActivity.this, msg, Toast.LENGTH_LONG).show();
                            lastToastTime = System.currentTimeMillis();
                        }
                        if ("100257".equals(errorCode)) {
                            navigateToLogin();
                        }
                    }
                });
    }

    private void navigateToLogin() {
        ServiceErrorHandler.getInstance().showAccountError(activityRef);
    }

    /**
     * The host name comes from the stored meeting nickname if present, otherwise the logged-in
     * user name, otherwise the default nickname resource.
     */
    private void initDefaultHostName() {
        String storedNickname = MmkvStore.getString(PrefKeys.meetingNicknameKey, "");
        if (!TextUtils.isEmpty(storedNickname)) {
            mHostName = storedNickname;
        } else if (UserSession.getInstance().isLoggedIn()) {
            mHostName = UserSession.getInstance().getUserName();
        } else {
            mHostName = ResourceUtils.getString(this, R.string.join_meeting_default_nickname);
        }
        meetingTitle = mHostName + "的预约会议";
        meetingInfo.setTitle(meetingTitle);
        meetingInfo.setRoleName(mHostName);
    }

    /**
     * 更新提交按钮的状态，根据当前所有输入框内容判断是否可用
     */
    private void updateSubmitState() {
        // Submitting needs a non-empty title, password and host name. On the enterprise tab with
        // the tab bar visible, it also needs secondText hidden; loadMeetingRooms shows secondText
        // when no room is idle.
        boolean allFieldsValid = false;
        if (!TextUtils.isEmpty(meetingTitle) && meetingTitle.length() > 0 && !TextUtils.isEmpty(mPassword)
                && !TextUtils.isEmpty(mHostName)) {
            allFieldsValid = true;
        }

        // 企业页签下没有可用会议室时不可提交
        boolean extraCheck = true;
        if (binding.passwordLayout.getVisibility() == View.VISIBLE && tabType == 0) {
            if (binding.roomSizeBinding.secondText.getVisibility() == View.VISIBLE) {
                extraCheck = false;
            } else {
                extraCheck = true;
            }
        }

        boolean canSubmit = allFieldsValid && extraCheck;

        binding.submitButton.setEnabled(canSubmit);
    }

    /**
     * 处理输入框的编辑动作事件，点击完成键时收起键盘
     *
     * @param view  事件发生的TextView
     * @param actId 动作ID
     * @param event 键盘事件
     * @return 是否消费事件
     */
    @Override
    public boolean onEditorAction(TextView view, int actId, KeyEvent event) {
        // Returning false leaves the event unconsumed, so the editor still runs its default done
        // handling.
        if (actId == EditorInfo.IME_ACTION_DONE) {
            // 隐藏键盘
            dismissInputFocus();
        }
        return false;
    }

    /**
     * 清除各输入框的输入焦点，收起键盘
     */
    public void dismissInputFocus() {
        KeyboardHelper.hideKeyboard(binding.helpIcon);
        binding.emailEdit.clearFocus();
        binding.phoneEdit.clearFocus();
        binding.nameEdit.clearFocus();
    }

    /**
     * 获取可用会议室列表
     */
    private void loadMeetingRooms() {
        // Requests free rooms for meetingInfo's time window, passing the edited meeting's id as
        // editId. It restores or chooses a selection, updates the enterprise and no-room layouts,
        // and recomputes the submit button. A non-success code changes nothing.
        String startTime = DateUtils.toFullDateTime(meetingInfo.getStartTime());
        String endTime = DateUtils.toFullDateTime(meetingInfo.getEndTime());
        long editId = 0;
        // editId stays 0 for a new booking or when the meeting id is empty.
        if (isEditMode && !TextUtils.isEmpty(meetingInfo.getId())) {
            editId = Long.parseLong(meetingInfo.getId());
        }
        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.getFreeMeetingRooms(startTime, endTime, editId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer<BaseResponse<List<MeetingRoomEntity>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<MeetingRoomEntity>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<List<MeetingRoomEntity>> response) {
                        Logger.error(TAG, "" + response.getBiz());
                        if (response.isSuccess()) {
                            List<MeetingRoomEntity> meetingRoomList = response.getBiz();
                            meetingRooms.clear();
                            // On success the body must be a non-null list for this loop. Rooms of
                            // any type other than 0 and 1 are dropped.
                            for (MeetingRoomEntity item : meetingRoomList) {
                                if (0 == item.getType() || 1 == item.getType()) {
                                    meetingRooms.add(item);
                                }
                            }

                            // Example: 2 rooms give 2 columns and 6 rooms give 4. An empty list
                            // keeps the previous span count.
                            if (meetingRooms.size() > 0) {
                                // 动态设置列数，最多4列
                                roomGridLayoutManager.setSpanCount(meetingRooms.size() < 4 ? meetingRooms.size() : 4);
                            }

                            if (meetingInfo != null) {
                                // 编辑模式首次加载时，根据已保存的房间类型设置默认选中状态
                                if (isFirstRoomLoad && isEditMode) {
                                    // This runs only on the first response in edit mode. An
                                    // enterprise room is preselected only if the list holds an
                                    // idle room with the saved capacity.
                                    isFirstRoomLoad = false;
                                    if (meetingInfo.getMeetingRoomType() == MeetingRoomEntity.MEETING_ROOM_TYPE_PERSONAL) {
                                        MeetingRoomEntity room = new MeetingRoomEntity();
                                        room.setCapacity(meetingInfo.getMeetingRoomCapacity());
                                        room.setType(meetingInfo.getMeetingRoomType());
                                    } else if (meetingRooms != null && !meetingRooms.isEmpty() && meetingInfo != null && meetingInfo.getMeetingRoomCapacity() > 0) {
                                        // 企业房间：在列表中匹配并预选对应容量的房间
                                        for (MeetingRoomEntity room : meetingRooms) {
                                            if (room.getCapacity() == meetingInfo.getMeetingRoomCapacity() && room.getUsedState() == MeetingRoomEntity.MEETING_ROOM_USED_STATED_IDLE) {
                                                // 找到可选房间，预选它
                                                MeetingRoomEntity targetRoom = new MeetingRoomEntity();
                                                targetRoom.setCapacity(meetingInfo.getMeetingRoomCapacity());
                                                targetRoom.setType(meetingInfo.getMeetingRoomType());
                                                if (targetRoom.getType() != MeetingRoomEntity.MEETING_ROOM_TYPE_PERSONAL) {
                                                    selectedRoom = targetRoom;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                Logger.error(TAG, meetingInfo.getMeetingRoomEnterpriseId() + "--" + originalEnterpriseId);
                                Logger.error(TAG, meetingInfo.getMeetingRoomEnterpriseName() + "--" + originalEnterpriseName);
                                // The enterprise whose rooms were just loaded becomes the
                                // preselected entry of the enterprise popup.
                                selectedEnterpriseId = SdkConfig.enterpriseId;
                                if (meetingRooms.size() > 0) {
                                    if (tabType == 0) {
                                        binding.bottomLayout.setVisibility(View.GONE);
                                        binding.endTimeLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (isEditMode && meetingInfo != null && !TextUtils.isEmpty(meetingInfo.getMeetingRoomEnterpriseName())) {
                                        binding.roomSizeBinding.firstText.setText(meetingInfo.getMeetingRoomEnterpriseName());
                                    } else if (!TextUtils.isEmpty(SdkConfig.enterpriseName)) {
                                        binding.roomSizeBinding.firstText.setText(SdkConfig.enterpriseName);
                                    }
                                    // The switch icon appears only for users in more than one
                                    // enterprise, and only for new bookings.
                                    binding.roomSizeBinding.imageView.setVisibility(enterpriseCount > 1 && !isEditMode ? View.VISIBLE : View.GONE);
                                } else {
                                    // With no rooms, the enterprise name moves to typeText in
                                    // bottomLayout, which replaces the end-time layout on the
                                    // enterprise tab.
                                    noRoomAvailable = true;

                                    // 企业没有可用会议室时显示企业名称
                                    if (isEditMode && meetingInfo != null && !TextUtils.isEmpty(meetingInfo.getMeetingRoomEnterpriseName())) {
                                        binding.typeText.setText(truncateName(meetingInfo.getMeetingRoomEnterpriseName()));
                                    } else {
                                        // 否则设置为当前选择的企业名称
                                        binding.typeText.setText(truncateName(SdkConfig.enterpriseName));
                                    }
                                    binding.roomLabel.setVisibility(enterpriseCount > 1 && !isEditMode ? View.VISIBLE : View.GONE);

                                    // 企业页签下没有会议室时显示底部布局
                                    if (tabType == 0) {
                                        binding.endTimeLayout.setVisibility(View.GONE);
                                        binding.bottomLayout.setVisibility(View.VISIBLE);
                                    }
                                    selectedRoom = null;
                                }
                            }
                            // selectedRoom is replaced by the list's room with the same capacity
                            // and type. It is cleared when that room is in use or absent from the
                            // list.
                            if (meetingRooms != null && !meetingRooms.isEmpty()) {
                                if (selectedRoom != null) {
                                    boolean matchFound = false;
                                    for (MeetingRoomEntity room : meetingRooms) {
                                        if (selectedRoom.getCapacity() == room.getCapacity() && selectedRoom.getType() == room.getType()) {
                                            matchFound = true;
                                            // 更新选中的房间实体，已被占用则清除选择
                                            if (room.getUsedState() == MeetingRoomEntity.MEETING_ROOM_USED_STATED_USING) {
                                                selectedRoom = null;
                                            } else {
                                                selectedRoom = room;
                                            }

                                            break;
                                        }
                                    }
                                    if (!matchFound) {
                                        // 未找到匹配房间，清除选择
                                        selectedRoom = null;
                                    }
                                }
                                // 统计可选房间
                                int availableRoomCount = 0;
                                // Counts idle rooms. If nothing is selected, the first idle room
                                // in list order becomes selectedRoom. For example, idle capacities
                                // 100 then 50 select 100, because selectedRoom is already set when
                                // the smaller room is reached.
                                int capacity = 0;
                                for (MeetingRoomEntity room : meetingRooms) {
                                    if (room.getUsedState() != MeetingRoomEntity.MEETING_ROOM_USED_STATED_IDLE) {
                                        continue;
                                    }
                                    availableRoomCount++;
                                    if (capacity == 0) {
                                        capacity = room.getCapacity();
                                        if (selectedRoom == null) {
                                            selectedRoom = room;
                                        }
                                    } else if (room.getCapacity() < capacity) {
                                        capacity = room.getCapacity();
                                        if (selectedRoom == null) {
                                            selectedRoom = room;
                                        }
                                    }
                                }
                                // Every idle room with the selected capacity is checked. On the
                                // enterprise tab each match goes through selectRoom. On the
                                // personal tab only the type and lastRoomCapacity are kept, so the
                                // personal values set by switchTab remain.
                                for (MeetingRoomEntity room : meetingRooms) {
                                    if (selectedRoom != null && room.getUsedState() == MeetingRoomEntity.MEETING_ROOM_USED_STATED_IDLE && room.getCapacity() == selectedRoom.getCapacity()) {
                                        // 应用选中状态。
                                        room.setChecked(true);
                                        if (tabType == 1) {
                                            SdkConfig.meetingRoomType = room.getType();
                                            lastRoomCapacity = room.getCapacity();
                                        } else {
                                            selectRoom(room);
                                        }
                                    } else {
                                        room.setChecked(false);
                                        Logger.error(TAG, "set " + room.getCapacity() + " " + room.isChecked());
                                    }
                                }
                                roomSizeAdapter.notifyDataSetChanged();

                                Logger.error(TAG, "roomCount = " + availableRoomCount);
                                // secondText is the no-idle-room notice, which updateSubmitState
                                // uses to block submitting on the enterprise tab.
                                if (availableRoomCount == 0) {
                                    binding.roomSizeBinding.secondText.setVisibility(View.VISIBLE);
                                } else {
                                    binding.roomSizeBinding.secondText.setVisibility(View.GONE);
                                }
                            }

                            // The content appears after a successful response or after an error. A
                            // non-success code leaves its visibility unchanged.
                            binding.contentLayout.setVisibility(View.VISIBLE);
                            updateSubmitState();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the create request from meetingInfo's fields, roomDraft's capacity and type, and ids
     * taken from selectedMembers and selectedDepartments instead of selectedDepts. The times are
     * converted by DateUtils.toFullDateTime, and the same strings are later shown in the
     * invitation text.
     */
    private void createMeeting() {
        boolean openTrans = binding.lockSwitch.isOpened();
        String switchTrans = openTrans ? String.valueOf(1) : String.valueOf(0);
        String startTime = DateUtils.toFullDateTime(meetingInfo.getStartTime());
        String endTime = DateUtils.toFullDateTime(meetingInfo.getEndTime());

        List<Long> depts = new ArrayList<>();
        List<Long> members = new ArrayList<>();
        for (DeptItemEntity singleMember : selectedMembers) {
            if (singleMember != null) {
                members.add(Long.parseLong(singleMember.getMemberId()));
            }
        }
        for (DeptItemEntity dept : selectedDepartments) {
            if (dept != null) {
                depts.add(Long.parseLong(dept.getDepartmentId()));
            }
        }
        RequestBody requestBody;
        boolean saveSummary = false;
        if (binding.remindLayout.getVisibility() == View.VISIBLE) {
            saveSummary = binding.notifySwitch.isOpened();
        }
        boolean openRepeat = binding.repeatSwitch.isOpened();
        requestBody = MeetingRequestBuilder.getInstance().buildCreateMeetingBody(endTime, meetingInfo.getPassword(), meetingInfo.getRoleName(), startTime, switchTrans, meetingInfo.getTitle(), SdkConfig.deviceType, pdCode,
                roomDraft.getCapacity(), roomDraft.getType(), attendeeCtrl, saveSummary ? 1 : 0, openRepeat ? 1 : 0, depts, members);

        MeetingApi api = ApiClient.getInstance().createService(MeetingApi.class);
        api.createMeeting(requestBody).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<BookMeetingEntity>(activityRef.get(), mHandler) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {
                        // Besides the limit code and the two room-reload codes shared with
                        // updateMeeting, the two SdkConfig message codes clear and focus the title
                        // or host-name field.
                        if (conflictErrorCode.equals(errorCode)) {
                            showLimitDialog();
                        } else if (SdkConfig.msgTypeMeetingCreated.equals(errorCode)) {
                            // 清除会议名称输入并请求焦点
                            binding.nameEdit.setText("");
                            binding.nameEdit.requestFocus();
                            ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                        } else if (SdkConfig.msgTypeMeetingJoined.equals(errorCode)) {

                            // 清除主持人名称输入并请求焦点
                            binding.emailEdit.setText("");
                            binding.emailEdit.requestFocus();
                            ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);
                        } else if (errorCode.equals("200088")) {
                            ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);

                            if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                                loadMeetingRooms();
                            }
                        } else if (errorCode.equals("200089")) {
                            ToastUtils.show(BookMeetingActivity.this, msg, Toast.LENGTH_SHORT);

                            if (!TextUtils.isEmpty(SdkConfig.enterpriseId)) {
                                loadMeetingRooms();
                            }
                        } else {
                            if (System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                                ToastUtil.showCustomToast(BookMeetingActivity.this, msg, Toast.LENGTH_LONG).show();
                                lastToastTime = System.currentTimeMillis();
                            }
                        }
                    }

                    /**
                     * 处理预约会议成功后逻辑
                     * @param response 服务器响应体
                     */
                    @Override
                    public void onSuccess(BookMeetingEntity response) {
                        // 预约成功统计
                        StatsReporter.reportEventWithAppInfo("Y3000002");
                        // The booking ends in the invite dialog. This screen stays open until that
                        // dialog's cancel listener finishes it with resultCode.
                        showInviteDialog(startTime, endTime, response.getJoinUrl());
                        ToastUtil.showCustomToast(BookMeetingActivity.this, "预约会议成功", Toast.LENGTH_LONG).show();
                        // isEditMode is false on this path, so the second event depends only on
                        // transcription being on.
                        if (binding.lockSwitch.isOpened() && !isEditMode) {
                            StatsReporter.reportEventWithAppInfo("Y020006");
                        }
                    }

                });
    }

    /**
     * 展示会议邀请弹窗
     *
     * @param startTimeLocal 转换后的开始时间字符串
     * @param endTimeLocal   转换后的结束时间字符串
     * @param joinUrl        会议邀请链接
     */
    private void showInviteDialog(String startTimeLocal, String endTimeLocal, String joinUrl) {
        // Publishes the role name, the stored local meeting number and the join link through
        // SdkConfig. It then builds the invitation text and shows the reused InviteFragment unless
        // it is already showing.
        String extraInfoStr = meetingInfo.getRoleName();

        String refreshTokenStr = MmkvStore.getString("LOCAL_PMI", "");
        SdkConfig.extraInfo = extraInfoStr;
        SdkConfig.meetingNumber = refreshTokenStr;
        SdkConfig.joinUrl = joinUrl;
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setInviteMode(1);
            inviteFragment.setCancelListener(new TitleDialog.TitleListener() {
                @Override
                public void onCancel() {
                    Logger.error(TAG, "onCancel setResult" + resultCode);
                    setResult(resultCode);
                    finish();
                }

                @Override
                public void onConfirm() {

                }
            });

        }

        // Each time is expected as a date, a space, then hours and minutes separated by a colon,
        // and dashes in the start date become slashes. For example, d1-d2-d3 09:30:00 gives
        // d1/d2/d3 and 09:30. The end contributes only its hours and minutes.
        String startTimeLocalStr = startTimeLocal.replace("-", "/");
        String timeDate = startTimeLocalStr.split(" ")[0];

        String timeStart = startTimeLocalStr.split(" ")[1];
        String timeStartTemp = timeStart.split(":")[0] + ":" + timeStart.split(":")[1];

        String timeEnd = endTimeLocal.split(" ")[1];
        String timeEndTemp = timeEnd.split(":")[0] + ":" + timeEnd.split(":")[1];
        StringBuilder visibleText = new StringBuilder();
        visibleText.append(meetingInfo.getRoleName()).append(" 邀请您参加会议").append("\n");
        visibleText.append("会议主题：").append(meetingInfo.getTitle()).append(" ").append("\n");
        visibleText.append("会议时间：").append(timeDate).append(" ").append(timeStartTemp).append("-").append(timeEndTemp).append("\n");
        visibleText.append("点击链接接受会议邀约：").append(joinUrl).append("\n");

        // The meeting number shown is the LOCAL_PMI value from MMKV, the same value written to
        // SdkConfig.meetingNumber.
        visibleText.append("会议号：").append("  ").append(refreshTokenStr).append(" ").append("\n");
        visibleText.append("会议密码：").append(meetingInfo.getPassword()).append("\n");
        visibleText.append("最新版本下载地址：https://meeting.example/download.html");

        // The second argument repeats only the time line of the invitation.
        inviteFragment.setInviteText(visibleText.toString(), "会议时间：" + timeDate + " " + timeStartTemp + "-" + timeEndTemp);
        if (inviteFragment != null && !inviteFragment.isDialogShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    /**
     * 新建会议时设置默认的开始时间与结束时间，并加载账户信息
     */
    private void initDefaultStartTime() {
        // This runs only for a new booking, marked by an empty role name. It writes the start from
        // the picker indices, sets transcription to 0, derives the end and loads account info.
        // isPickingStartTime is still true here, so computeEndTime takes the one-hour path.
        if (TextUtils.isEmpty(meetingInfo.getRoleName())) {
            String date = dayList.get(startDayIndex).getDisplayTimeNew();
            String time = DateUtils.formatHourMinute(hourList.get(startHourIndex), minuteList.get(startMinuteIndex));
            String startTime = dayList.get(startDayIndex).getDisplayTimeYear() + " " + time;
            meetingInfo.setStartTime(startTime);
            meetingInfo.setStartTimeDate(date);
            meetingInfo.setStartTimeHour(date + " " + time);
            meetingInfo.setSwitchTranscription("0");
            computeEndTime();
            loadAccountInfo();
        }
    }

    /**
     * 将时间字符串解析为选择器的日期、小时、分钟位置
     */
    private void parseTimeToPicker(String time) {
        // Splits at the first space into a date, which must equal some dayList entry's
        // getDisplayTimeYear, and a time, whose hour and minute must equal list entries as text.
        // Any part without a match leaves its previous index. For example, minute 10 matches
        // nothing because minuteList holds only 0, 15, 30 and 45.
        BookMeetingTimeBean timeBean = new BookMeetingTimeBean();
        String[] parts = time.split(" ");
        timeBean.setDisplayTimeYear(parts[0]);
        String hourMinute = time.split(" ")[1];
        for (int i = 0; i < dayList.size(); i++) {
            if (dayList.get(i).getDisplayTimeYear().equals(timeBean.getDisplayTimeYear())) {
                startDayIndex = i;
            }
        }
        for (int i = 0; i < hourList.size(); i++) {
            if (hourList.get(i).equals(hourMinute.split(":")[0])) {
                startHourIndex = i;
            }
        }
        for (int i = 0; i < minuteList.size(); i++) {
            if (minuteList.get(i).equals(hourMinute.split(":")[1])) {
                startMinuteIndex = i;
            }
        }
    }

    @Override
    protected BookMeetingViewModel createViewModel() {
        return new ViewModelProvider(this).get(BookMeetingViewModel.class);
    }

    @Override
    protected void onError2(ErrorBean error) {
        // Closes the loading dialog opened in initData, so an error does not leave it showing.
        dismissLoadingDialog();
    }

    // ==================================================================================
    // Nested Listeners
    // ==================================================================================

    // View Click Dispatcher
    private SafeClickListener viewClickListener = new SafeClickListener() {
        // The buy action routes to the price-package page. The enterprise switch controls load the
        // enterprise list, whose observer opens the popup only for two or more enterprises.
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.acm_tv_sure) {
                // 去购买
                ARouter.getInstance().build("/personal/webview/activity")
                        .withString("intentType", "intent_type_check_price_package")
                        .navigation();
            } else if (v.getId() == R.id.rl_more_enterprise || v.getId() == R.id.tv_change_enterprise) {
                viewModel.loadEnterpriseList();
            }
        }
    };

    /**
     * ContactService connection for contact management
     */
    private ServiceConnection contactServiceConnection = new ServiceConnection() {
        // Records the enterprise that is active at connect time in currentEnterpriseId, which
        // handleEnterpriseChange compares against, and triggers the first checkVersion.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ContactService.ServiceBinder serviceBinder = (ContactService.ServiceBinder) service;
            contactService = serviceBinder.getService();
            Logger.error(TAG, "ContactService onServiceConnected");
            currentEnterpriseId = SdkConfig.enterpriseId;
            contactService.checkVersion();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            contactService = null;
        }
    };


    /**
     * Every BaseResultObserver request in this class receives this handler. It is bound to the
     * looper of the thread that constructs the activity.
     */
    Handler mHandler = new Handler();
}
