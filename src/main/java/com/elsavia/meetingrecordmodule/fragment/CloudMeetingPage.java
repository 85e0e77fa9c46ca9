package com.elsavia.meetingrecordmodule.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseNoModelFragment;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.holder.HeaderClickEvent;
import com.elsavia.basemodule.holder.Placeholder;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.DateUtils2;
import com.elsavia.basemodule.util.JoinMeetingErrorHandler;
import com.elsavia.basemodule.util.JsonUtils;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.ServiceErrorHandler;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.callback.ZoomListener;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.AbnormalExitBean;
import com.elsavia.cloudmeetingsdk.entity.CleanRedPoint;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.GotoBuyEvent;
import com.elsavia.cloudmeetingsdk.entity.RefreshListEvent;
import com.elsavia.cloudmeetingsdk.helper.AesCrypto;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.cloudmeetingsdk.helper.PermissionTipsHelper;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.StringUtils2;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.manager.MeetingJoinManager;
import com.elsavia.cloudmeetingsdk.manager.ZoomMeetingManager;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.view.dialog.BaseDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.activity.BannerWebActivity;
import com.elsavia.meetingrecordmodule.activity.BookMeetingActivity;
import com.elsavia.meetingrecordmodule.adapter.MeetingAppointmentAdapter;
import com.elsavia.meetingrecordmodule.api.BaseResultObserver;
import com.elsavia.meetingrecordmodule.api.MeetingApi;
import com.elsavia.meetingrecordmodule.api.PermissionApi;
import com.elsavia.meetingrecordmodule.common.ApiClient;
import com.elsavia.meetingrecordmodule.util.VibratorUtils;
import com.elsavia.meetingrecordmodule.common.PrefKeys;
import com.elsavia.meetingrecordmodule.util.SchedulerTransformer;
import com.elsavia.meetingrecordmodule.databinding.ActivityCloudPageNewBinding;
import com.elsavia.meetingrecordmodule.entity.AppointMeetingRoomTimeEntity;
import com.elsavia.cloudmeetingsdk.entity.BaseEntity;
import com.elsavia.meetingrecordmodule.entity.response.BaseResponse;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity;
import com.elsavia.meetingrecordmodule.entity.response.ExistMeetingInfo;
import com.elsavia.meetingrecordmodule.entity.response.GetAccountInfoBean;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingInfoEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingPermissionEntity;
import com.elsavia.meetingrecordmodule.entity.response.MeetingUnreadNumBean;
import com.elsavia.meetingrecordmodule.service.ContactService;
import com.elsavia.meetingrecordmodule.view.AppointItemDecoration;
import com.iflytek.idata.IFlyCollector;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MeetingControlSettings;
import us.zoom.sdk.ZoomSdkManager;

@Route(path = "/meeting_record/fragment/new")
public class CloudMeetingPage extends BaseNoModelFragment<ActivityCloudPageNewBinding> {
    private int mPageIndex = 1;
    private int appointmentPage = 1;
    private int selectedTab = -1;
    private long lastTime = 0;
    private boolean isLoadingAppointment = false;
    private boolean isLoadingHistory = false;
    private int appointmentTotal;
    private int historyTotal;


    private TitleDialog forceOccupyDialog;
    private GrantedDialog advanceNoticeDialog;
    private GrantedDialog advanceEnterDialog;
    private MeetingAppointmentRowEntity.RowsBean selectedRow;
    private MeetingPermissionEntity permissionEntity;
    private List<Long> appointmentIds;
    private MeetingAppointmentAdapter appointmentAdapter;
    private ArrayList<MeetingAppointmentRowEntity.RowsBean> appointmentRows;
    private MeetingAppointmentAdapter historyAdapter;
    private ArrayList<MeetingAppointmentRowEntity.RowsBean> historyRows;
    private boolean canCreateMeeting;
    private String joinNickname;
    private BaseDialog tipDialog;

    private Intent intent;

    private CloudPageHeaderHelper homeHelper;
    private int flingY = 0;
    private int historyPage = 1;
    List<MeetingAppointmentRowEntity.RowsBean> finishedRows = new ArrayList<>();

    @Override
    public void initView() {
        initBanner();
        // The flag is written and committed synchronously and then read back for the log, so the
        // value read here is the one just written.
        getContext().getSharedPreferences("config", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).edit().putBoolean("permission_promt_for_meeting", true).commit();
        boolean permission_promt_for_meeting = getContext().getSharedPreferences("config", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS).getBoolean("permission_promt_for_meeting", false);
        Log.e("CloudMeetingPage", "initView: " + permission_promt_for_meeting);
        initPresenter();
        setupHistoryList();
        setupAppointmentList();

        // selectedTab starts at -1, so this first call always applies. It must come after both
        // lists are set up, because it changes their visibility.
        selectPage(0);
        if (UserSession.getInstance().isLoggedIn()) {
            String userName = UserSession.getInstance().getUserName();
            binding.tvWelcome.setText(context.getString(R.string.home_tip) + userName);
            // The avatar shows the first UTF-16 character of the user name. An empty name leaves
            // the avatar text unchanged.
            if (!TextUtils.isEmpty(userName) && userName.length() > 0) {
                binding.tvAvatar.setText(userName.substring(0, 1));
            }
            // The contact service starts only for a logged-in user. The same intent field tells
            // onDestroyView whether there is a service to stop.
            intent = new Intent(getContext(), ContactService.class);
            getActivity().startService(intent);
        } else {
            // A logged-out user is routed to login and the host activity is finished.
            navigateToLogin();
        }
        binding.createMeetingLayout.setOnClickListener(safeClickListener);
        binding.joinMeetingLayout.setOnClickListener(safeClickListener);
        binding.bookMeetingLayout.setOnClickListener(safeClickListener);
        binding.iconTopTitle.setOnClickListener(tabClickListener);
        binding.layoutBacktop.setOnClickListener(safeClickListener);
        binding.iconAppointment.setOnClickListener(tabClickListener);
        binding.iconAppointmentTop.setOnClickListener(tabClickListener);
        binding.iconFile.setOnClickListener(tabClickListener);
        binding.iconFileTop.setOnClickListener(tabClickListener);
        binding.layoutHeader.setOnClickListener(safeClickListener);
        binding.meetingRecordLayout.setOnClickListener(safeClickListener);
        binding.scanQr.setOnClickListener(safeClickListener);
        binding.imageCloseTips.setOnClickListener(safeClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_page_new;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (intent != null) {
            getActivity().stopService(intent);
        }
    }

    @Override
    public void initData() {
        bindCollectorUser();
        // Registration happens here and the matching unregister is in onDestroy, guarded by
        // isRegistered.
        EventBus.getDefault().register(this);
        Logger.error("CloudMeetingPage", "initData");
        // SdkConfig.PHONE is set before the account and permission requests below.
        SdkConfig.PHONE = UserSession.getInstance().getUserPhone();
        loadUserInfo();

        fetchPermission(false);
        loadJoinNickname();
        checkAbnormalExit();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
        fetchSafetyTips();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 101:
                    binding.historyRecyclerView.refreshComplete();
                    binding.historyRecyclerView.loadMoreComplete();
                    break;
                case 102:
                    binding.appointmentRecyclerView.refreshComplete();
                    binding.appointmentRecyclerView.loadMoreComplete();
                    break;
                case 105:
                    // This retries every 100 ms until the dialog's activity has focus, then shows
                    // it once. If the dialog was dismissed, its listener has set the field to null
                    // and the retries stop. onStop also removes pending 105 messages, so a dialog
                    // waiting here after onStop is never shown.
                    if (forceOccupyDialog != null && !forceOccupyDialog.isShowing()) {
                        Logger.error("CloudMeetingPage", "MSG_SHOW_OCCUPY_DIALOG " + forceOccupyDialog.isActivityFocused());
                        if (forceOccupyDialog.isActivityFocused()) {
                            forceOccupyDialog.show();
                        } else {
                            mHandler.sendEmptyMessageDelayed(105, 100L);
                        }
                    }
                    break;
                case 107:
                    checkUnreadRecord();
                    break;
                default:
                    // Only 101, 102, 105 and 107 may be posted to this handler. Any other code
                    // throws on the main thread.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    private void loadUserInfo() {
        ApiClient.getInstance().createService(MeetingApi.class)
                .getAccountInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<GetAccountInfoBean>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(GetAccountInfoBean result) {
                        // A non-empty real name from the server replaces the session user name. An
                        // empty one keeps the stored name, which is then shown.
                        if (!TextUtils.isEmpty(result.getRealName())) {
                            UserSession.getInstance().setUserName(result.getRealName());
                        }
                        String userName = UserSession.getInstance().getUserName();
                        binding.tvWelcome.setText(context.getString(R.string.home_tip) + userName);
                        if (!TextUtils.isEmpty(userName) && userName.length() > 0) {
                            binding.tvAvatar.setText(userName.substring(0, 1));
                        }
                        // meetingCode (the account's own meeting number) and ACCOUNT_ID are
                        // overwritten only by non-empty values, so a blank field does not clear an earlier one.
                        if (!TextUtils.isEmpty(result.getLocalPmi())) {
                            SdkConfig.meetingCode = result.getLocalPmi();
                        }
                        if (!TextUtils.isEmpty(result.getAid())) {
                            SdkConfig.ACCOUNT_ID = result.getAid();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Error 100257 goes to the shared account-error handler. Other failures
                        // are silent here.
                        if ("100257".equals(errorCode)) {
                            handleKickedOut();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.error("CloudMeetingPage", "onStart");
        refreshList();
        // Removing 107 before posting keeps at most one unread check queued. Without it, each
        // onStart could stack another delayed check.
        mHandler.removeMessages(107);
        mHandler.sendEmptyMessageDelayed(107, 30000L);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.error("CloudMeetingPage", "onStop");
        // This removes every pending message: the 107 unread poll, 105 dialog retries and the
        // 101/102 list resets. onStart re-posts 107 but nothing else.
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
    }

    private void bindCollectorUser() {
        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            IFlyCollector.bindUser(UserSession.getInstance().getUserId(), null);
        }
    }

    private void checkAbnormalExit() {
        // The abnormal-exit flag is reported once and then cleared, so the event is sent at most
        // once per stored flag.
        boolean isAbnormalExit = MmkvStore.getBoolean("ABNORMAL_EXIT", false);
        if (isAbnormalExit) {
            StatsReporter.reportEvent("Y200008");
            MmkvStore.putBoolean("ABNORMAL_EXIT", false);
        }
        AbnormalExitBean abnormalExitBean = (AbnormalExitBean) MmkvStore.getParcelable("ABNORMAL_EXIT_BEAN", AbnormalExitBean.class);
        if (abnormalExitBean != null) {
            checkExistingMeeting(abnormalExitBean.getMeetingId(), abnormalExitBean.getPassword(), abnormalExitBean.isHost());
            // The saved bean is removed as soon as the check request is sent, whatever its
            // outcome. The rejoin prompt is offered at most once per saved bean.
            MmkvStore.remove("ABNORMAL_EXIT_BEAN");
        }
    }


    private void showAbnormalExitDialog(String meetingId, String password, boolean isHost) {
        TitleDialog dialog = new TitleDialog(context, R.style.MyDialog);
        dialog.setTitle(context.getString(R.string.abnormal_exit));
        dialog.setTips(isHost ? context.getString(R.string.abnormal_exit_tips_host) : context.getString(R.string.abnormal_exit_tips));
        dialog.setButtons(context.getString(R.string.no_join), context.getString(R.string.rejoin));
        dialog.setOnDismissListener(CloudMeetingPage::onDialogDismissed);
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {
                dismissLoadingDialog();
            }

            @Override
            public void onConfirm() {
                joinMeeting(meetingId, password);
            }
        });
        // The rejoin prompt is skipped if the activity is already finishing.
        if (!activityRef.get().isFinishing()) {
            dialog.show();
        }
    }

    private static void onDialogDismissed(DialogInterface dialog) {

    }


    /**
     * Tab 0 loads appointments. Any other value, including the initial -1, loads history. Both
     * restart from page 1 with 20 rows per page.
     */
    public void refreshList() {
        if (selectedTab == 0) {
            appointmentPage = 1;
            loadAppointments(appointmentPage, 20);
        } else {
            historyPage = 1;
            loadHistory(historyPage, 20);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.error("CloudMeetingPage", "onHiddenChanged " + hidden);
    }

    private void setupHistoryList() {
        binding.historyRecyclerView.setHasFixedSize(true);
        binding.historyRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        binding.historyRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        binding.historyRecyclerView.setArrowImageView(R.mipmap.icon_downarrow_black);
        // Only the history list gets the fling listeners, so the header-expand behavior below
        // applies to that list alone.
        bindScrollListeners(binding.historyRecyclerView);
        // The refresh header's private mStatusTextView field is read by reflection to recolor it.
        // If the field is missing, the failure is only printed and the list works with the default
        // color.
        Class refreshHeaderClass = binding.historyRecyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextViewField = refreshHeaderClass.getDeclaredField("mStatusTextView");
            mStatusTextViewField.setAccessible(true);
            TextView mStatusTextViewObject = (TextView) mStatusTextViewField.get(binding.historyRecyclerView.getDefaultRefreshHeaderView());
            mStatusTextViewObject.setTextColor(ResourceUtils.getColor(context, R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.historyRecyclerView.setLoadingMoreEnabled(true);
        binding.historyRecyclerView.setPullRefreshEnabled(true);
        binding.historyRecyclerView.setDragRate(2.0f);
        binding.historyRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        historyRows = new ArrayList<>();
        historyAdapter = new MeetingAppointmentAdapter(context, historyRows, historyClickListener, 1);
        binding.historyRecyclerView.setAdapter(historyAdapter);
        binding.historyRecyclerView.addItemDecoration(new AppointItemDecoration(context, historyRows));
        binding.historyRecyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int i, int j) {
                if (i == ArrowRefreshHeader.STATE_NORMAL && j == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    VibratorUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float percent) {
                Logger.error("movepercent", "----:" + percent);
            }
        });
        binding.historyRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Offline refresh and load-more end their spinners at once, so the list never
                // waits for a request that was never sent.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.historyRecyclerView.refreshComplete();
                    return;
                }
                historyPage = 1;
                loadHistory(historyPage, 20);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.historyRecyclerView.loadMoreComplete();
                    return;
                }
                Logger.error("CloudMeetingPage", "hasMoreHistory " + hasMoreHistory());
                if (hasMoreHistory()) {
                    loadHistory(historyPage, 20);
                } else {
                    // With no more pages, load-more is disabled and the adapter shows its no-more
                    // footer until a page-1 load enables it again.
                    binding.historyRecyclerView.setLoadingMoreEnabled(false);
                    historyAdapter.setShowFooter(true);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupAppointmentList() {
        binding.appointmentRecyclerView.setHasFixedSize(true);
        binding.appointmentRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        binding.appointmentRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        binding.appointmentRecyclerView.setArrowImageView(R.mipmap.icon_downarrow_black);
        Class refreshHeaderClass = binding.appointmentRecyclerView.getDefaultRefreshHeaderView().getClass();
        try {
            Field mStatusTextViewField = refreshHeaderClass.getDeclaredField("mStatusTextView");
            mStatusTextViewField.setAccessible(true);
            TextView mStatusTextViewObject = (TextView) mStatusTextViewField.get(binding.appointmentRecyclerView.getDefaultRefreshHeaderView());
            mStatusTextViewObject.setTextColor(ResourceUtils.getColor(context, R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.appointmentRecyclerView.setLoadingMoreEnabled(true);
        binding.appointmentRecyclerView.setPullRefreshEnabled(true);
        binding.appointmentRecyclerView.setDragRate(2.0f);
        binding.appointmentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        appointmentRows = new ArrayList<>();
        appointmentIds = new ArrayList<Long>();
        appointmentAdapter = new MeetingAppointmentAdapter(context, appointmentRows, appointmentClickListener, 0);
        binding.appointmentRecyclerView.setAdapter(appointmentAdapter);
        binding.appointmentRecyclerView.addItemDecoration(new AppointItemDecoration(context, appointmentRows));
        binding.appointmentRecyclerView.setScollChangeListener(new ArrowRefreshHeader.onStateChange() {
            @Override
            public void status(int i, int j) {
                if (i == ArrowRefreshHeader.STATE_NORMAL && j == ArrowRefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    VibratorUtils.vibrate(activity, 50L);
                }
            }

            @Override
            public void movepercent(float percent) {
                Logger.error("movepercent", "----:" + percent);
            }
        });
        binding.appointmentRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.appointmentRecyclerView.refreshComplete();
                    return;
                }
                appointmentPage = 1;
                loadAppointments(appointmentPage, 20);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    binding.appointmentRecyclerView.loadMoreComplete();
                    return;
                }
                Logger.error("CloudMeetingPage", "hasMoreAppointment " + hasMoreAppointments());
                if (hasMoreAppointments()) {
                    loadAppointments(appointmentPage, 20);
                } else {
                    binding.appointmentRecyclerView.setLoadingMoreEnabled(false);
                    appointmentAdapter.setShowFooter(true);
                    appointmentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void fetchPermission(boolean checkCreateMeeting) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.network_unavailable), Toast.LENGTH_SHORT).show();
            return;
        }
        ApiClient.getInstance().createService(PermissionApi.class)
                .getMeetingPermission("1")
                .compose(SchedulerTransformer.create())
                .subscribe(new io.reactivex.Observer() {
                               @Override
                               public void onSubscribe(io.reactivex.disposables.Disposable d) {
                               }

                               @Override
                               public void onNext(Object o) {
                                   handlePermission((MeetingPermissionEntity) o);
                               }

                               public void handlePermission(MeetingPermissionEntity result) {
                                   permissionEntity = result;
                                   updatePermissionFlags();
                                   // Flags are updated before the create check, so a meeting can
                                   // be created only after this response has been applied.
                                   if (checkCreateMeeting) {
                                       onCreateMeeting();
                                   }
                                   if (result.getBiz() != null) {
                                       // The numeric local PMI is stored as its decimal string.
                                       MmkvStore.putString("LOCAL_PMI", "" + result.getBiz().getLocalPmi());
                                   }
                                   if (permissionEntity != null && permissionEntity.getRetCode() != null) {
                                       if ("100257".equals(permissionEntity.getRetCode())) {
                                           handleKickedOut();
                                       }

                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );

    }


    private void updatePermissionFlags() {
        if (permissionEntity == null) {
            return;
        }
        // Creation is allowed by default. On "000000" it is blocked only by a CREATE_MEETING entry
        // in the forbidden list; a missing body or list blocks nothing. Any other return code blocks it.
        canCreateMeeting = true;
        if (TextUtils.equals("000000", permissionEntity.getRetCode())) {
            List<String> forbiddenList = permissionEntity.getBiz() == null || permissionEntity.getBiz().getForbiddenPermission() == null ? new ArrayList<>() : permissionEntity.getBiz().getForbiddenPermission();
            for (String permission : forbiddenList) {
                if (TextUtils.equals("CREATE_MEETING", permission)) {
                    canCreateMeeting = false;
                }
            }
        } else {
            if ("999999".equals(permissionEntity.getRetCode())) {
                StatsReporter.reportEvent("Y000008");
            }
            canCreateMeeting = false;
        }
    }


    private boolean hasMoreAppointments() {
        Logger.error("CloudMeetingPage", "hasMoreAppointment " + appointmentTotal);
        // Paging goes on while the row count is strictly below the server total. An empty list
        // with a total of 0 has no more pages.
        return appointmentRows.size() < appointmentTotal;
    }

    private boolean hasMoreHistory() {
        Logger.error("CloudMeetingPage", "hasMoreHistory " + historyTotal);
        return historyRows.size() < historyTotal;
    }

    private void handleKickedOut() {
        ServiceErrorHandler.getInstance().showAccountError(activityRef);
    }


    private void loadAppointments(int page, int page_size) {
        // Only one appointment request may be in flight. A second call just ends the refresh and
        // load-more spinners. Every exit path below has to clear the flag, or the list stops
        // loading for good.
        if (isLoadingAppointment) {
            Logger.error("CloudMeetingPage", "repeat request");
            binding.appointmentRecyclerView.refreshComplete();
            binding.appointmentRecyclerView.loadMoreComplete();
            return;
        }
        // The flag is set before the network check, so the offline branch must clear it again
        // before returning.
        isLoadingAppointment = true;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            if (!UserSession.getInstance().isLoggedIn()) {
                appointmentAdapter.replaceRows(new ArrayList<>());
            }
            isLoadingAppointment = false;
            binding.appointmentRecyclerView.refreshComplete();
            binding.appointmentRecyclerView.loadMoreComplete();
            return;
        }
        ApiClient.getInstance().createService(MeetingApi.class)
                .getTodoMeetings(page, page_size, 2)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<MeetingAppointmentRowEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MeetingAppointmentRowEntity result) {
                        // The flag is cleared first, so the duplicate-page return below does not
                        // block later requests.
                        isLoadingAppointment = false;
                        if (result != null) {
                            List<MeetingAppointmentRowEntity.RowsBean> rows = result.getRows();
                            if (!ListUtils.isEmpty(rows)) {
                                appointmentTotal = result.getTotal();
                                // This reads the appointmentPage field, not the page argument, so
                                // the response is matched to the page counter as it stands when
                                // the reply arrives.
                                if (appointmentPage == 1) {
                                    appointmentIds.clear();
                                }
                                for (MeetingAppointmentRowEntity.RowsBean row : rows) {
                                    if ("1".equals(row.getStatus()) || "2".equals(row.getStatus())) {
                                        // Only rows with status "1" or "2" are collected into
                                        // appointmentIds.
                                        if (!appointmentIds.contains(row.getId()) && row.getId() != null) {
                                            appointmentIds.add(Long.parseLong(row.getId()));
                                        }
                                    }
                                }
                                if (appointmentPage == 1) {
                                    appointmentRows.clear();
                                    binding.appointmentRecyclerView.setLoadingMoreEnabled(true);
                                    appointmentAdapter.setShowFooter(false);
                                } else {
                                    // A later page whose first row is already in the list counts
                                    // as a repeat and is dropped. contains uses RowsBean.equals,
                                    // and the page counter is not advanced.
                                    if (appointmentRows.size() > 0) {
                                        if (appointmentRows.contains(rows.get(0))) {
                                            binding.appointmentRecyclerView.refreshComplete();
                                            binding.appointmentRecyclerView.loadMoreComplete();
                                            return;
                                        }
                                    }
                                }
                                appointmentRows.addAll(rows);
                                // The counter moves on only after a non-empty page is appended.
                                // After pages 1 and 2 of 20 rows each, the next load-more asks for
                                // page 3.
                                appointmentPage++;
                                appointmentAdapter.setNewMeetingCount(appointmentRows.size());
                                Logger.error("CloudMeetingPage", "loadDataAppointment hasMoreAppointment " + hasMoreAppointments());
                                // For example, with a total of 45, pages of 20, 20 and 5 bring the
                                // list to 45 rows, hasMoreAppointments becomes false and load-more
                                // is switched off.
                                if (!hasMoreAppointments()) {
                                    binding.appointmentRecyclerView.setLoadingMoreEnabled(false);
                                    appointmentAdapter.setShowFooter(true);
                                }
                                appointmentAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page still updates the total. Only on page 1 is the
                                // list cleared. On later pages the list and the page counter stay
                                // as they were.
                                appointmentTotal = result.getTotal();
                                if (appointmentPage == 1) {
                                    appointmentRows.clear();
                                    appointmentIds.clear();
                                    binding.appointmentRecyclerView.setLoadingMoreEnabled(true);
                                    appointmentAdapter.setShowFooter(false);
                                    appointmentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        binding.appointmentRecyclerView.refreshComplete();
                        binding.appointmentRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        isLoadingAppointment = false;
                        if (TextUtils.equals("100257", errorCode)) {
                            appointmentAdapter.replaceRows(new ArrayList<>());
                            handleKickedOut();
                        } else {
                            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.data_error_get), Toast.LENGTH_SHORT).show();
                        }
                        // Posting 102 after 500 ms stops the spinners, because onFailure does not
                        // call refreshComplete itself.
                        mHandler.sendEmptyMessageDelayed(102, 500L);
                    }
                });
    }


    private void loadHistory(int page, int page_size) {
        // The history list uses the same one-request-at-a-time rule as the appointment list, with
        // its own flag.
        if (isLoadingHistory) {
            Logger.error("CloudMeetingPage", "repeat request");
            binding.historyRecyclerView.refreshComplete();
            binding.historyRecyclerView.loadMoreComplete();
            return;
        }
        isLoadingHistory = true;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            if (!UserSession.getInstance().isLoggedIn()) {
                historyAdapter.replaceRows(new ArrayList<>());
            }
            isLoadingHistory = false;
            binding.historyRecyclerView.refreshComplete();
            binding.historyRecyclerView.loadMoreComplete();
            return;
        }
        ApiClient.getInstance().createService(MeetingApi.class)
                .getHistoryMeetings(page, page_size, 2)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<MeetingAppointmentRowEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(MeetingAppointmentRowEntity result) {
                        isLoadingHistory = false;
                        if (result != null) {
                            List<MeetingAppointmentRowEntity.RowsBean> rows = result.getRows();
                            if (!ListUtils.isEmpty(rows)) {
                                // Ongoing, booked and recorded meetings are left out of the history list
                                for (MeetingAppointmentRowEntity.RowsBean bean : rows) {
                                    if (bean.getStatus().equals("1") || bean.getStatus().equals("2") || "1".equals(bean.getRecordStatus())) {
                                        finishedRows.add(bean);
                                    }
                                }
                                // finishedRows is only scratch space: it collects the rows to
                                // remove and is emptied right away, so nothing carries over to the
                                // next response.
                                rows.removeAll(finishedRows);
                                finishedRows.clear();

                                // historyTotal is the server's count before the rows above were
                                // removed, while historyRows.size() counts only the rows kept. For
                                // example, a total of 25 where page 1 returns 20 rows, 3 of them
                                // filtered out, leaves 17 < 25 and load-more stays enabled.
                                historyTotal = result.getTotal();
                                if (historyPage == 1) {
                                    historyRows.clear();
                                    binding.historyRecyclerView.setLoadingMoreEnabled(true);
                                    historyAdapter.setShowFooter(false);
                                } else {
                                    // Filtering can leave the page empty even though the server
                                    // returned rows, so rows.get(0) needs the isEmpty guard here.
                                    // The appointment list has no such guard.
                                    if (historyRows.size() > 0 && !rows.isEmpty()) {
                                        if (historyRows.contains(rows.get(0))) {
                                            Logger.error("CloudMeetingPage", "repeat response");
                                            binding.historyRecyclerView.refreshComplete();
                                            binding.historyRecyclerView.loadMoreComplete();
                                            return;
                                        }
                                    }
                                }
                                historyRows.addAll(rows);
                                // The page counter advances even when filtering removed every row
                                // of the page, so the next request still asks for the next server
                                // page.
                                historyPage++;
                                historyAdapter.setHistoryMeetingCount(historyRows.size());
                                if (!hasMoreHistory()) {
                                    binding.historyRecyclerView.setLoadingMoreEnabled(false);
                                    historyAdapter.setShowFooter(true);
                                }
                                historyAdapter.notifyDataSetChanged();
                            } else {
                                historyTotal = result.getTotal();
                                if (historyPage == 1) {
                                    historyRows.clear();
                                    binding.historyRecyclerView.setLoadingMoreEnabled(true);
                                    historyAdapter.setShowFooter(false);
                                    historyAdapter.notifyDataSetChanged();
                                }
                                // An empty later page, or a kept count that has reached the total,
                                // also ends paging here.
                                if (historyPage > 1 || !hasMoreHistory()) {
                                    binding.historyRecyclerView.setLoadingMoreEnabled(false);
                                    historyAdapter.setShowFooter(true);
                                    historyAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        binding.historyRecyclerView.refreshComplete();
                        binding.historyRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        isLoadingHistory = false;
                        if (TextUtils.equals("100257", errorCode)) {
                            historyAdapter.replaceRows(new ArrayList<>());
                            handleKickedOut();
                        } else {
                            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.data_error_get), Toast.LENGTH_SHORT).show();
                        }
                        // Message 101 stops the history spinners 500 ms after a failure.
                        mHandler.sendEmptyMessageDelayed(101, 500L);
                    }
                });
    }

    /**
     * Type 0 builds "<deviceUrl>?id=<mid>&key=<key>"; any other type builds "<h5url>?key=<key>". A
     * null entity gives null.
     */
    private String buildMeetingUrl(MeetingInfoEntity entity, int type) {
        if (entity != null) {
            StringBuffer urlBuffer = new StringBuffer();
            if (type == 0) {
                urlBuffer.append(entity.getDeviceUrl());
                urlBuffer.append("?id=");
                urlBuffer.append(entity.getMid());
                urlBuffer.append("&key=");
                urlBuffer.append(entity.getKey());
            } else {
                urlBuffer.append(entity.getH5url());
                urlBuffer.append("?key=");
                urlBuffer.append(entity.getKey());
            }
            return urlBuffer.toString();
        }
        return null;
    }


    private void openBannerWebWithCode(String url, String retCode) {
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        // The first argument goes into the "title" extra; the only caller passes the meeting
        // title.
        intent.putExtra("title", url);
        if ("150003".equals(retCode)) {
            intent.putExtra("vipMeetingStatus", 1);
        } else if ("160001".equals(retCode)) {
            intent.putExtra("save_summary", 0);
        }
        startActivity(intent);
        dismissLoadingDialog();

    }

    private void openMeetingWeb(boolean host, String webUrl, String shareUrl, String title, String meetingId, String password, String key) {
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra("intent_type_webview_type", "intent_type_webview_c");
        intent.putExtra("title", title);
        intent.putExtra("content", webUrl);
        intent.putExtra("weburl", webUrl);
        intent.putExtra("shareurl", shareUrl);
        intent.putExtra("is_host", host);
        if (!TextUtils.isEmpty(meetingId)) {
            intent.putExtra("meeting_id", meetingId);
        }
        if (!TextUtils.isEmpty(password)) {
            intent.putExtra("meeting_record_password", password);
        }
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra("meeting_record_key", key);
        }
        startActivity(intent);
        dismissLoadingDialog();
    }

    private void initPresenter() {
        homeHelper = new CloudPageHeaderHelper(activityRef, binding);
        homeHelper.unbind(binding, activityRef);
        homeHelper.initDisplay(binding, activityRef);
        homeHelper.bindScrollListener();
    }



    private void navigateToLogin() {
        ARouter.getInstance().build("/login/activity").navigation();
        activity.finish();
    }

    private void onCreateMeeting() {
        // Create, join, booking and record list all send logged-out users to login, which also
        // finishes the host activity.
        if (UserSession.getInstance().isLoggedIn()) {
            navigateWithRequest("/meeting/create/activity");
        } else {
            navigateToLogin();
        }
    }

    private void navigateWithRequest(String routePath) {
        ARouter.getInstance().build(routePath).navigation(activity, 107);
    }

    private void onJoinMeeting() {
        if (UserSession.getInstance().isLoggedIn()) {
            navigateWithRequest("/meeting/join/activity");
        } else {
            navigateToLogin();
        }
    }

    private void onBookMeeting() {
        // Booking requires login. The action is reported before the route opens.
        if (UserSession.getInstance().isLoggedIn()) {
            StatsReporter.reportEvent("Y3000001");
            ARouter.getInstance().build("/book/meeting/activity").withInt("reqResultCode", 106).navigation(activity, 106);
        } else {
            navigateToLogin();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("CloudMeetingPage", "onActivityResult " + requestCode + " " + resultCode);
        // Only matching request/result code pairs act. Routes opened with navigateWithRequest use
        // request code 107, which this method ignores.
        if (requestCode == 102 && resultCode == 102) {
            //刷新权限接口
            if (permissionEntity == null || permissionEntity.getBiz() == null || permissionEntity.getBiz().getLocalPmi() == 0) {
                fetchPermission(true);
            }
        } else if (requestCode == 104 && resultCode == 104) {
            startActivity(new Intent(activity, BookMeetingActivity.class));
        } else if (requestCode == 105 && resultCode == 105) {
        } else if (requestCode == 106 && resultCode == 106) {
            // Booking uses 106 both as the request code and as the reqResultCode extra, so a
            // completed booking switches to the appointment tab.
            if (selectedTab != 0) {
                selectPage(0);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public void scrollToTop() {
        binding.appBarLayout.setExpanded(true, true);
        // The app bar is expanded, and the list of the selected tab goes back to the first item.
        if (1 == selectedTab) {
            binding.historyRecyclerView.scrollToPosition(0);
        } else {
            binding.appointmentRecyclerView.scrollToPosition(0);
        }

    }

    private void openMeetingRecordList() {
        if (UserSession.getInstance().isLoggedIn()) {
            navigateWithRequest("/meeting_record/list/activity");
        } else {
            navigateToLogin();
        }
    }

    public void selectPage(int page) {
        // Selecting the current tab returns here. Callers that also need fresh data call
        // refreshList themselves.
        if (selectedTab == page) return;
        Logger.error("CloudMeetingPage", "selectPage " + page);
        selectedTab = page;
        if (page == 0) {
            binding.tvAppointment.setTextColor(ResourceUtils.getColor(context, R.color.color_203152));
            binding.tvAppointment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.indicatorAppointment.setVisibility(View.VISIBLE);
            binding.tvFile.setTextColor(ResourceUtils.getColor(context, R.color.color_8F98A8));
            binding.tvFile.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.indicatorFile.setVisibility(View.GONE);
            binding.tvAppointmentTop.setTextColor(ResourceUtils.getColor(context, R.color.color_203152));
            binding.tvAppointmentTop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.indicatorAppointmentTop.setVisibility(View.VISIBLE);
            binding.tvFileTop.setTextColor(ResourceUtils.getColor(context, R.color.color_8F98A8));
            binding.tvFileTop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.indicatorFileTop.setVisibility(View.GONE);
            binding.historyRecyclerView.setVisibility(View.GONE);
            binding.appointmentRecyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.tvAppointment.setTextColor(ResourceUtils.getColor(context, R.color.color_8F98A8));
            binding.tvAppointment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.indicatorAppointment.setVisibility(View.GONE);
            binding.tvFile.setTextColor(ResourceUtils.getColor(context, R.color.color_203152));
            binding.tvFile.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.indicatorFile.setVisibility(View.VISIBLE);
            binding.tvAppointmentTop.setTextColor(ResourceUtils.getColor(context, R.color.color_8F98A8));
            binding.tvAppointmentTop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.indicatorAppointmentTop.setVisibility(View.GONE);
            binding.tvFileTop.setTextColor(ResourceUtils.getColor(context, R.color.color_203152));
            binding.tvFileTop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.indicatorFileTop.setVisibility(View.VISIBLE);
            binding.historyRecyclerView.setVisibility(View.VISIBLE);
            binding.appointmentRecyclerView.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.icon_appointment || v.getId() == R.id.icon_appointment_top) {
                // selectPage returns early on the current tab, so refreshList is called separately
                // and a tab tap always reloads page 1.
                selectPage(0);
                refreshList();
            } else if (v.getId() == R.id.icon_file || v.getId() == R.id.icon_file_top) {
                selectPage(1);
                refreshList();
            } else if (v.getId() == R.id.iconTopTitle) {
                if (isFastClick(500L)) {
                    Logger.error("双击", "---");
                    scrollToTop();
                }
            }
        }
    };

    private SafeClickListener safeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.create_meeting_layout) {
                onCreateMeeting();
            } else if (v.getId() == R.id.join_meeting_layout) {
                onJoinMeeting();
            } else if (v.getId() == R.id.book_meeting_layout) {
                onBookMeeting();
            } else if (v.getId() == R.id.layout_backtop) {
                scrollToTop();
            } else if (v.getId() == R.id.layout_header) {
                EventBus.getDefault().postSticky(new HeaderClickEvent());
            } else if (v.getId() == R.id.meeting_record_layout) {
                openMeetingRecordList();
            } else if (v.getId() == R.id.scan_qr) {
                requestCameraPermission();
            } else if (v.getId() == R.id.image_close_tips) {
                binding.layoutTips.setVisibility(View.GONE);
                // Setting this flag keeps fetchSafetyTips from showing the tips again.
                SdkConfig.isLoggedIn = true;
            } else {
                // Every view given safeClickListener must have a branch here, or a click throws.
                throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

    MeetingAppointmentAdapter.AppointmentActionListener appointmentClickListener = new MeetingAppointmentAdapter.AppointmentActionListener() {

        @Override
        public void onItemClick(View v, int id) {
            Logger.error("CloudMeetingPage", "onItemClick " + id + " " + appointmentRows.size());
            // The position is checked against the list size, so a click on a row that is gone
            // after a reload is ignored.
            if (id < appointmentRows.size()) {
                MeetingAppointmentRowEntity.RowsBean rowsBeanEntity = appointmentRows.get(id);
                if (rowsBeanEntity != null) {
                    Logger.error("CloudMeetingPage", "onItemClick " + rowsBeanEntity.getId());
                    ARouter.getInstance().build("/book/meeting/detail/activity")
                            .withString("meeting_id", rowsBeanEntity.getId())
                            .withString("meetingId", rowsBeanEntity.getMeetingId())
                            .withInt("meetingType", rowsBeanEntity.getMeetingType())
                            .withInt("type", 1)
                            .navigation(activity, 105);
                }
            }
        }

        @Override
        public void onLoginOutClick(View v) {
            navigateToLogin();
        }

        @Override
        public void onItemLongClick(int id) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = appointmentRows.get(id);
            if (rowsBean != null) {
                // A host's row with status "2" is cancelled rather than deleted. Every other row
                // goes through the delete confirmation.
                if (rowsBean.getMeetingHost() == 1 && "2".equals(rowsBean.getStatus())) {
                    confirmCancelMeeting(rowsBean.getId());
                } else {
                    // The trailing 1 marks an appointment-list delete and 2 a history-list delete,
                    // the same numbers given as "type" to the detail route.
                    confirmDeleteAppointment(rowsBean.getId(), rowsBean.getMeetingId(), rowsBean.getMeetingType(), 1);
                }
            }
        }

        @Override
        public void onReviewClick(int id) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = appointmentRows.get(id);
            if (rowsBean != null) {
                String status = rowsBean.getStatus();
                // selectedRow is set only from the appointment list, never from history rows.
                selectedRow = rowsBean;
                // Status "1", or "2" when the user is host, goes through the detail lookup and
                // then joins. Status "0" opens the meeting page by meetingId. Other statuses do
                // nothing.
                if ("1".equals(status) || ("2".equals(status) && rowsBean.getMeetingHost() == 1)) {
                    StatsReporter.reportEvent("Y3000005");
                    joinWithRow(rowsBean, 1);
                } else if ("0".equals(status)) {
                    if (!TextUtils.isEmpty(rowsBean.getMeetingId())) {
                        joinMeetingById(rowsBean.getMeetingId(), rowsBean.getTitle());
                    }
                }
            }
        }

    };

    MeetingAppointmentAdapter.AppointmentActionListener historyClickListener = new MeetingAppointmentAdapter.AppointmentActionListener() {

        @Override
        public void onItemClick(View v, int id) {
            Logger.error("CloudMeetingPage", "onItemClick " + id + " " + historyRows.size());
            if (id < historyRows.size()) {
                MeetingAppointmentRowEntity.RowsBean rowsBeanEntity = historyRows.get(id);
                if (rowsBeanEntity != null) {
                    Logger.error("CloudMeetingPage", "onItemClick " + rowsBeanEntity.getId());
                    ARouter.getInstance().build("/book/meeting/detail/activity")
                            .withString("meeting_id", rowsBeanEntity.getId())
                            .withString("meetingId", rowsBeanEntity.getMeetingId())
                            .withInt("meetingType", rowsBeanEntity.getMeetingType())
                            .withInt("type", 2)
                            .navigation(activity, 105);
                }
            }
        }

        @Override
        public void onLoginOutClick(View v) {
            navigateToLogin();
        }

        @Override
        public void onItemLongClick(int id) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = historyRows.get(id);
            if (rowsBean != null) {
                if (rowsBean.getMeetingHost() == 1 && "2".equals(rowsBean.getStatus())) {
                    confirmCancelMeeting(rowsBean.getId());
                } else {
                    confirmDeleteHistory(rowsBean.getId(), rowsBean.getMeetingId(), rowsBean.getMeetingType(), 2);
                }
            }
        }

        @Override
        public void onReviewClick(int id) {
            MeetingAppointmentRowEntity.RowsBean rowsBean = historyRows.get(id);
            if (rowsBean != null) {
                String status = rowsBean.getStatus();
                if ("1".equals(status) || ("2".equals(status) && rowsBean.getMeetingHost() == 1)) {
                    joinWithRow(rowsBean, 2);
                } else if (rowsBean.getMeetingSummaryViewPermission() == 1) {
                    if (!TextUtils.isEmpty(rowsBean.getMeetingId())) {
                        joinMeetingById(rowsBean.getMeetingId(), rowsBean.getTitle());
                    }
                }
            }
        }

    };

    public void confirmCancelMeeting(String id) {
        TitleDialog dialog = new TitleDialog(context, R.style.MyDialog);
        dialog.setTitle("取消会议");
        dialog.setTips("取消会议后，其他参会人将无法加入会议");
        dialog.setButtons("暂不取消", "取消会议");
        dialog.setRightTextColor("#FA5151");
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {
                // Cancelling does no network work; it only rebinds the appointment list.
                appointmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
                cancelMeeting(id);
            }
        });
        dialog.show();
    }

    public void confirmDeleteAppointment(String id, String meetingId, int meetingType, int type) {
        TitleDialog dialog = new TitleDialog(context, R.style.MyDialog);
        dialog.setTitle("确定删除");
        dialog.setTips("确定删除此条会议信息");
        dialog.setButtons("取消", "删除");
        dialog.setRightTextColor("#FA5151");
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {
                appointmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
                deleteMeeting(id, meetingId, meetingType, type);
            }
        });
        dialog.show();
    }

    public void confirmDeleteHistory(String id, String meetingId, int meetingType, int type) {
        TitleDialog dialog = new TitleDialog(context, R.style.MyDialog);
        dialog.setTitle("确定删除");
        dialog.setTips("确定删除此条会议信息");
        dialog.setButtons("取消", "删除");
        dialog.setRightTextColor("#FA5151");
        dialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
                deleteMeeting(id, meetingId, meetingType, type);
            }
        });
        dialog.show();
    }

    private void deleteMeeting(String id, String meetingId, int meetingType, int type) {
        RequestBody requestBody = null;
        try {
            JSONObject jsonRequest = new JSONObject()
                    .put("id", id)
                    .put("meetingId", meetingId)
                    .put("meetingType", meetingType)
                    .put("type", type);
            requestBody = RequestBody.create(MediaType.parse("application/json"), jsonRequest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().createService(MeetingApi.class)
                .deleteTodoOrHistoryMeeting(requestBody)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseEntity result) {
                        // Success reloads page 1 of whichever tab is selected, not the list the
                        // row came from.
                        refreshList();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void cancelMeeting(String id) {
        RequestBody requestBody = null;
        try {
            JSONObject jsonRequest = new JSONObject()
                    .put("id", id);
            requestBody = RequestBody.create(MediaType.parse("application/json"), jsonRequest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().createService(MeetingApi.class)
                .cancelMeeting(requestBody)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<BaseEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseEntity result) {
                        refreshList();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void joinMeetingById(String id, String title) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The id is parsed before the network check, so a non-numeric id throws before anything is
        // shown.
        long meetingId = Long.parseLong(id);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is dismissed in both onError and onComplete, so it closes whichever
        // way the request ends.
        showLoadingDialog("");
        ApiClient.getInstance().createService(MeetingApi.class)
                .queryMeetingInfo(meetingId, 1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse<MeetingInfoEntity>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    public void handleResponse(BaseResponse<MeetingInfoEntity> response) {
                        if (response != null) {
                            if ("000000".equals(response.getRetcode())) {
                                MeetingInfoEntity entity = response.getBiz();
                                if (entity != null) {
                                    // Hosts open the device URL and everyone else the h5 URL. The
                                    // share URL is always the h5 form.
                                    String url = buildMeetingUrl(entity, entity.isHost() ? 0 : 1);
                                    String shareUrl = buildMeetingUrl(entity, 1);
                                    String meetingName = entity.getMeetingName();
                                    String password = entity.getPassword();
                                    String key = entity.getKey();
                                    // The page opens only when both the URL and the meeting name
                                    // are non-empty. Otherwise the call ends with no message.
                                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(meetingName)) {
                                        openMeetingWeb(entity.isHost(), url, shareUrl, meetingName, id, password, key);
                                    }
                                }
                            } else if ("150003".equals(response.getRetcode()) || "160001".equals(response.getRetcode())) {
                                // For these two codes the meeting title is passed on, and the code
                                // decides which extra BannerWebActivity receives.
                                openBannerWebWithCode(title, response.getRetcode());
                            } else if ("100271".equals(response.getRetcode())) {
                                ToastUtils.show(getActivity(), response.getDesc(), Toast.LENGTH_SHORT);
                            } else {
                                if (!TextUtils.isEmpty(response.getDesc())) {
                                    ToastUtils.show(getActivity(), response.getDesc(), Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }

                });
    }

    private void joinWithRow(MeetingAppointmentRowEntity.RowsBean rowsBean, int type) {
        // A row without an id skips the detail lookup and joins with the row as it is.
        if (rowsBean == null || TextUtils.isEmpty(rowsBean.getId())) {
            prepareJoin(rowsBean);
            return;
        }
        ApiClient.getInstance().createService(MeetingApi.class)
                .queryTodoOrHistoryMeetingDetail(rowsBean.getId(), rowsBean.getMeetingId(), rowsBean.getMeetingType(), type)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse<BookMeetingDetailEntity>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed detail lookup still joins, using the row's own data.
                        prepareJoin(rowsBean);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResponse(BaseResponse<BookMeetingDetailEntity> response) {
                        if (response.isSuccess()) {
                            BookMeetingDetailEntity entity = response.getBiz();
                            if (entity != null) {
                                // The row's password is replaced only when both the row and the
                                // server have a non-empty password and the two differ. An empty
                                // server password never clears the row's password.
                                if (!StringUtils2.isEmpty(rowsBean.getPassword()) && !StringUtils2.isEmpty(entity.getPassword()))
                                    Logger.debug("CloudMeetingPage", "password");
                                if (!StringUtils2.isEmpty(rowsBean.getPassword()) && !StringUtils2.isEmpty(entity.getPassword()) && !rowsBean.getPassword().equals(entity.getPassword())) {
                                    rowsBean.setPassword(entity.getPassword());
                                }
                            }
                        }
                        prepareJoin(rowsBean);
                    }

                });
    }

    private void prepareJoin(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        // Status must be a numeric string or parseInt throws. Only these three host/status pairs
        // act; any other combination does nothing.
        int status = Integer.parseInt(rowsBean.getStatus());
        int meetingHost = rowsBean.getMeetingHost();
        if (meetingHost == 0 && status == 1) {
            joinMeeting(rowsBean.getLocalPmi(), rowsBean.getPassword());
        } else if (meetingHost == 1 && status == 1) {
            joinMeeting(rowsBean.getLocalPmi(), rowsBean.getPassword());
        } else if (meetingHost == 1 && status == 2) {
            // Room type 1 with a start time still in the future asks the server about early entry
            // first. Every other booked meeting is created and joined at once.
            if (rowsBean.getMeetingRoomType() == 1) {
                long startTime = DateUtils2.parseDateTime(rowsBean.getStartTime());
                if (System.currentTimeMillis() < startTime) {
                    checkMeetingRoomTime(rowsBean);
                } else {
                    createAndJoinMeeting(rowsBean);
                }
            } else {
                createAndJoinMeeting(rowsBean);
            }
        }
    }

    private void checkMeetingRoomTime(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        ApiClient.getInstance().createService(MeetingApi.class)
                .getAppointMeetingRoomTime(Long.parseLong(rowsBean.getId()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<AppointMeetingRoomTimeEntity>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AppointMeetingRoomTimeEntity result) {
                        if (result != null) {
                            long beforeTime = DateUtils2.parseDateTime(result.getEndTime());
                            long startTime = DateUtils2.parseDateTime(result.getStartTime());
                            long meetingStartTime = DateUtils2.parseDateTime(rowsBean.getStartTime());
                            // For example, an allowed window from 10:00 to 10:15 gives (15 × 60000
                            // ms) / 60000 = 15 minutes, which is shown in the dialog.
                            long minutes = (beforeTime - startTime) / 60000L;
                            // beforeTime holds the returned end time. If it falls before the
                            // meeting's start, the user is asked first; otherwise the meeting is
                            // created without asking.
                            if (beforeTime < meetingStartTime) {
                                showAdvanceEnterDialog(rowsBean, String.valueOf(minutes));
                            } else {
                                createAndJoinMeeting(rowsBean);
                            }
                        } else {
                            // A null result skips the prompt and creates the meeting directly.
                            createAndJoinMeeting(rowsBean);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // 200097 shows the server's message in the notice dialog. Other errors are
                        // shown as a toast.
                        if ("200097".equals(errorCode)) {
                            showAdvanceNotice(errorMsg);
                        } else {
                            ToastUtils.show(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void showAdvanceNotice(String errorMsg) {
        // Both advance dialogs are created once and reused. Every setter is applied again on each
        // call, so the content always matches the latest request.
        if (advanceNoticeDialog != null && advanceNoticeDialog.isShowing()) {
            advanceNoticeDialog.dismiss();
        }
        if (advanceNoticeDialog == null) {
            advanceNoticeDialog = new GrantedDialog(activityRef.get());
        }
        advanceNoticeDialog.setCancelVisible(false);
        advanceNoticeDialog.setConfirmText(getString(com.elsavia.basemodule.R.string.know));
        advanceNoticeDialog.setTitle(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting));
        advanceNoticeDialog.setHeaderLayout(55, 28);
        advanceNoticeDialog.setBodyTopMargin(67);
        advanceNoticeDialog.setContentMargins(20, 0, 20, 0);
        advanceNoticeDialog.setContent(errorMsg);
        advanceNoticeDialog.setContentStyle(5);
        advanceNoticeDialog.setListener(new GrantedDialog.GrantedDialogListener() {
            @Override
            public void onAgree() {
                if (advanceNoticeDialog != null) {
                    advanceNoticeDialog.dismiss();
                }
            }

            @Override
            public void onDisagree() {
            }
        });
        advanceNoticeDialog.show();
    }

    private void showAdvanceEnterDialog(MeetingAppointmentRowEntity.RowsBean rowsBean, String time) {
        if (advanceEnterDialog != null && advanceEnterDialog.isShowing()) {
            advanceEnterDialog.dismiss();
        }
        if (advanceEnterDialog == null) {
            advanceEnterDialog = new GrantedDialog(activityRef.get());
        }
        advanceEnterDialog.setTitle(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting));
        advanceEnterDialog.setConfirmText(getString(com.elsavia.personalmodule.R.string.advance_enter_meeting_button));
        advanceEnterDialog.setConfirmTextColor(ContextCompat.getColor(context, com.elsavia.personalmodule.R.color.color_1e64ff));
        advanceEnterDialog.setHeaderLayout(55, 28);
        advanceEnterDialog.setBodyTopMargin(67);
        advanceEnterDialog.setContentMargins(20, 0, 20, 0);
        advanceEnterDialog.setCancelText(getString(com.elsavia.personalmodule.R.string.cancel));
        advanceEnterDialog.setCancelTextColor(ContextCompat.getColor(context, com.elsavia.personalmodule.R.color.color_595959));
        String content = getString(com.elsavia.basemodule.R.string.advance_enter_meeting_time, time);
        advanceEnterDialog.setContent(content);
        advanceEnterDialog.setContentStyle(4);
        advanceEnterDialog.setListener(new GrantedDialog.GrantedDialogListener() {
            @Override
            public void onDisagree() {
                if (advanceEnterDialog != null) {
                    advanceEnterDialog.dismiss();
                }
            }

            @Override
            public void onAgree() {
                if (advanceEnterDialog != null) {
                    advanceEnterDialog.dismiss();
                }
                createAndJoinMeeting(rowsBean);
            }
        });

        advanceEnterDialog.show();
    }

    private void createAndJoinMeeting(MeetingAppointmentRowEntity.RowsBean rowsBean) {
        // transcriptionOnValue must parse as an int. The flag is set before the network check, so
        // it changes even when the join is abandoned offline.
        if (Integer.parseInt(BookMeetingActivity.transcriptionOnValue) == rowsBean.getSwitchTranscription()) {
            SdkConfig.isSubmitOpen = true;
        } else {
            SdkConfig.isSubmitOpen = false;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, ResourceUtils.getString(context, R.string.network_unavailable_meeting), Toast.LENGTH_SHORT).show();
            return;
        }
        // A non-empty role name replaces the nickname for this join. It is then saved in
        // onZoomEvent, so later joins load it from the store first.
        if (!TextUtils.isEmpty(rowsBean.getRoleName())) {
            joinNickname = rowsBean.getRoleName();
        }
        showLoadingDialog(activityRef.get().getString(R.string.creating_meeting));
        // The row id and localPmi must be numeric strings, or parseLong throws before the loading
        // dialog can be dismissed.
        ZoomMeetingManager.getInstance().joinMeeting(context, joinNickname, Long.parseLong(rowsBean.getId()), (Long.parseLong(rowsBean.getLocalPmi())), rowsBean.getPassword(), new ZoomListener() {
            @Override
            public void onZoomEvent(MeetingStatus meetingStatus) {
                dismissLoadingDialog();
                Logger.debug("CloudMeetingPage", "meetingState outside == " + meetingStatus);
                MmkvStore.putString(PrefKeys.meetingNicknameKey, joinNickname);
            }

            @Override
            public void onUserChanged(String code, String changedMsg) {
                dismissLoadingDialog();
                if (code.equals("100264")) {
                    showErrorDialog("", ResourceUtils.getString(context, R.string.create_meeting_error1), ResourceUtils.getString(context, R.string.ensure));
                } else if (code.equals("140020")) {
                    showErrorDialog(ResourceUtils.getString(context, R.string.meeting_full_title), ResourceUtils.getString(context, R.string.meeting_full_content), ResourceUtils.getString(context, R.string.i_know_it));
                } else if (("200101").equals(code) || ("200102").equals(code) || ("200103").equals(code) || ("200089").equals(code) || SdkConfig.msgTypeMeetingJoined.equals(code) || SdkConfig.msgTypeMeetingCreated.equals(code)) {
                    ToastUtils.show(context, changedMsg, Toast.LENGTH_SHORT);
                } else if (code.equals("2007")) {
                } else {
                    ToastUtil.showCustomToast(context, TextUtils.isEmpty(changedMsg) ? ResourceUtils.getString(context, R.string.create_meeting_error) : changedMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void checkExistingMeeting(String meetingNo, String password, boolean isHost) {
        HashMap<String, Object> params = new HashMap<>();
        // The password is encrypted with AesCrypto before it is sent and must not be null.
        // SdkConfig.deviceType must be a numeric string, or parseInt throws.
        params.put("password", AesCrypto.encrypt(password.getBytes()));
        params.put("meetingId", meetingNo);
        params.put("deviceType", Integer.parseInt(SdkConfig.deviceType));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params));
        ApiClient.getInstance().createService(MeetingApi.class)
                .reJoinCheckExistMeeting(requestBody)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseResultObserver<ExistMeetingInfo>(activityRef.get(), mHandler) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ExistMeetingInfo result) {
                        if (result != null && result.isIsExist() && result.getMeetingInfo() != null) {
                            // The dialog uses the meeting id and password returned by the server.
                            // Only isHost comes from the saved bean.
                            showAbnormalExitDialog(String.valueOf(result.getMeetingInfo().getOnShowMeetingId()), result.getMeetingInfo().getPassword(), isHost);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Only 140020 shows a dialog. Other failures of the rejoin check are
                        // silent.
                        if (errorCode.equals("140020")) {
                            showErrorDialog(ResourceUtils.getString(context, R.string.meeting_full_title), ResourceUtils.getString(context, R.string.meeting_full_content), ResourceUtils.getString(context, R.string.i_know_it));
                        }
                    }
                });
    }


    private void joinMeeting(String meetingId, String password) {
        showLoadingDialog(activityRef.get().getString(R.string.join_meeting_ing));
        // Reloading the nickname picks up a value stored by an earlier join before this join
        // starts.
        loadJoinNickname();
        MeetingJoinManager.getInstance().joinMeeting(activityRef.get(), "", Long.parseLong(meetingId), password, joinNickname, new ZoomListener() {
            @Override
            public void onZoomEvent(MeetingStatus meetingStatus) {
                // The loading dialog is dismissed and the settings are applied only on CONNECTING.
                // Other statuses leave the dialog up until onUserChanged.
                if (meetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
                    dismissLoadingDialog();
                    MeetingControlSettings meetingSettings = ZoomSdkManager.getInstance().getMeetingHelper();
                    if (meetingSettings != null) {
                        // Notification channels exist only from API 26, so on older versions the
                        // channel step is skipped.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            String channelId = createNotificationChannel();
                            meetingSettings.setMeetingTopic(channelId);
                        }
                        meetingSettings.setAudioEnabled(true);
                        meetingSettings.setShareEnabled(true);
                        meetingSettings.setEncryptionEnabled(true);
                        Log.d("720p", "" + meetingSettings.isSettingsLocked());
                    }
                    MmkvStore.putString(PrefKeys.meetingNicknameKey, joinNickname);
                }
            }

            @Override
            public void onUserChanged(String code, String changedMsg) {
                dismissLoadingDialog();
                if (SdkConfig.msgTypeMeetingJoined.equals(code) || SdkConfig.msgTypeMeetingCreated.equals(code)) {
                    ToastUtils.show(context, changedMsg, Toast.LENGTH_SHORT);
                } else {
                    JoinMeetingErrorHandler.getInstance().showJoinError(activityRef, code, changedMsg);
                }
            }
        });
    }

    /**
     * Only the title and content change between calls. The button listeners stay the ones set when
     * the dialog was first built.
     */
    private void showErrorDialog(String title, String msg, String tips) {
        // The error dialog is built once and reused. Its buttons have empty listeners, so they
        // only close it.
        if (tipDialog == null) {
            tipDialog = new BaseDialog(activityRef, new BaseDialog.ButtonListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                }
            });
        }
        tipDialog.setTitle(title);
        tipDialog.showContent(msg, tips);
    }

    /**
     * Nickname priority: the stored meeting nickname, then the session user name when logged in,
     * then the default string resource.
     */
    private void loadJoinNickname() {
        String nickname = MmkvStore.getString(PrefKeys.meetingNicknameKey, "");
        if (!TextUtils.isEmpty(nickname)) {
            joinNickname = nickname;
        } else {
            if (UserSession.getInstance().isLoggedIn()) {
                joinNickname = UserSession.getInstance().getUserName();
            } else {
                joinNickname = ResourceUtils.getString(context, R.string.join_meeting_default_nickname);
            }

        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        // The channel id comes from a string resource, so every call registers the same channel.
        // Registering an existing id again does not create a second channel.
        String NOTIFICATION_CHANNEL_NAME = ResourceUtils.getString(context, R.string.notification_video_id);
        // Initialize the notification channel.
        NotificationChannel notificationChannel =
                new NotificationChannel(NOTIFICATION_CHANNEL_NAME, ResourceUtils.getString(context, R.string.notification_video_name),
                        NotificationManager.IMPORTANCE_MIN);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Register the channel with the notification manager.
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_NAME).build();
            // The returned id is the one the channel was registered with. An empty string is
            // returned only when the NotificationManager is unavailable.
            return notification.getChannelId();
        } else {
            Logger.error("Zoom", " notificationManager is null");
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshListEvent event) {
        Logger.error("CloudMeetingPage", "RefreshListEvent");
        // This forces the appointment tab. refreshList reloads page 1 even when that tab was
        // already selected.
        selectPage(0);
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoBuyEvent event) {
        Logger.error("CloudMeetingPage", "GotoBuyEvent");
        ARouter.getInstance().build("/personal/webview/activity").withString("intentType", "intent_type_check_price_package").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseEvent event) {
        Logger.error("CloudMeetingPage", "onEvent " + event.getType());
        // Types 2 and 4 share the host message and type 3 uses the other one. Any other type is
        // ignored.
        if (event.getType() == 2 || event.getType() == 4) {
            showForceOccupyDialog(ResourceUtils.getString(context, R.string.str_l1_tip_force_occupy_host));
        } else if (event.getType() == 3) {
            showForceOccupyDialog(ResourceUtils.getString(context, R.string.str_l1_tip_force_occupy));
        }
    }

    private void showForceOccupyDialog(String body) {
        if (forceOccupyDialog != null && forceOccupyDialog.isShowing()) {
            forceOccupyDialog.dismiss();
        }
        // The dialog uses the activity on top of ActivityStack, not this fragment's activity. It
        // can therefore show over whatever screen is in front when the CloseEvent arrives.
        WeakReference currentActivityRef = ActivityStack.getTopActivity();
        Logger.error("CloudMeetingPage", "showForceOccupyDialog " + currentActivityRef.get());
        forceOccupyDialog = new TitleDialog((Context) currentActivityRef.get(), R.style.MyDialog);
        forceOccupyDialog.setTitle(ResourceUtils.getString((Context) currentActivityRef.get(), com.elsavia.cloudmeetingsdk.R.string.str_l1_title_force_occupy));
        forceOccupyDialog.setTips(body);
        forceOccupyDialog.setButtons("", ResourceUtils.getString((Context) currentActivityRef.get(), com.elsavia.cloudmeetingsdk.R.string.ok));
        forceOccupyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss makes a pending 105 message do nothing, and the
                // next CloseEvent builds a new dialog.
                forceOccupyDialog = null;
            }
        });
        forceOccupyDialog.setListener(new TitleDialog.TitleListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        // The dialog is not shown here. Message 105 shows it once the activity holding it has
        // window focus, so nothing appears while another window is in front.
        mHandler.sendEmptyMessageDelayed(105, 100L);
    }


    private void requestCameraPermission() {
        PermissionTipsHelper helper = new PermissionTipsHelper(new PermissionTipsHelper.Callback() {
            @Override
            public void onPermissionsGranted() {
                openQrScan();
            }

            @Override
            public void onRationaleAgreed() {
            }
        });
        helper.requestPermissions(getActivity(), 4, "android.permission.CAMERA");
    }

    private void openQrScan() {
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(getActivity(), com.elsavia.personalmodule.R.anim.in, com.elsavia.personalmodule.R.anim.out);
        ARouter.getInstance()
                .build("/personal/qrcode_scan/activity")
                .with(compat.toBundle())
                .navigation();
    }

    /**
     * Being sticky, a scan event posted before registration in initData is still delivered when
     * this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPersonalStartScanEvent(Placeholder info) {
        EventBus.getDefault().removeStickyEvent(info);
        openQrScan();
    }

    private void checkUnreadRecord() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showCustomToast(context, context.getString(R.string.net_error), Toast.LENGTH_LONG).show();
            return;
        }
        // Any queued 107 is dropped once the request starts. Only onError posts 107 again, so
        // after a success the next check waits for the next onStart.
        mHandler.removeMessages(107);
        RequestProxy.getInstance().get("/summary/app/meetingRecord/check", new HashMap(), new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((BaseResponse2) response);
            }

            public void handleResponse(BaseResponse2 response) {
                Logger.error("CloudMeetingPage", "getMeetingRecordred onSuccess " + response.getRetCode());
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode()) && response.getBiz() != null) {
                    MeetingUnreadNumBean bean = JsonUtils.parseObject(response.getBiz(), MeetingUnreadNumBean.class);
                    if (bean != null) {
                        // Any count above zero shows the red point. A CleanRedPoint event hides
                        // it.
                        if (bean.getNum() > 0) {
                            binding.meetingRecordRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            binding.meetingRecordRedPoint.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // A failed check retries after the same 30 s delay that onStart uses.
                mHandler.sendEmptyMessageDelayed(107, 30000L);
            }
        });
    }

    private void bindScrollListeners(XRecyclerView recyclerView) {
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Returning false lets RecyclerView handle the fling as usual. The velocity is
                // only recorded, in pixels per second, negative when flinging toward the top.
                flingY = velocityY;
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // A new touch clears the recorded velocity, so a slow drag to the top does not
                    // reuse an earlier fling.
                    flingY = 0;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Expand the header after a fast fling back to the top of the list
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // lastPosition holds the first completely visible position. For example, a
                    // flingY of -2500 expands the header and -1500 does not.
                    if (lastPosition == 0 && flingY < -2000) {
                        binding.appBarLayout.setExpanded(true, true);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CleanRedPoint redPointEvent) {
        binding.meetingRecordRedPoint.setVisibility(View.GONE);
    }
    private void fetchSafetyTips() {
        HashMap params = new HashMap();
        params.put("configKey", "USER_HOME_PAGE_SAFETY_TIPS");
        HttpRequests.getRequest("/user/sys/getSysConfig", params, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((ApiResponse) response);
            }

            public void handleResponse(ApiResponse response) {
                if (response != null && "000000".equalsIgnoreCase(response.getRetcode())) {
                    // Once the close icon has set the flag, later successful fetches return here
                    // and the tips stay hidden.
                    if (SdkConfig.isLoggedIn) {
                        return;
                    }
                    Log.e("CloudMeetingPage", "onSuccess: HAS_SHOW_HOME_TIPS" + SdkConfig.isLoggedIn);
                    // An empty config value leaves the tips layout hidden.
                    if (!TextUtils.isEmpty(response.getBiz())) {
                        binding.tipsFocusView.requestFocus();
                        binding.layoutTips.setVisibility(View.VISIBLE);
                        binding.tvSafetyTips.setText(response.getBiz());
                    }
                }
            }

            @Override
            public void onError(String retcode, String desc) {
            }
        });
    }

    private void initBanner() {
    }

}
