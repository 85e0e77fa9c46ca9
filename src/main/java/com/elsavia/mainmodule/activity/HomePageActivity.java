/*
 * Runs the home screen: a meeting-record fragment fills the main container and a personal fragment
 * sits in a full-width drawer, while update prompts, meeting joins and enterprise invites are
 * driven by view-model LiveData and EventBus events. initView registers the bus, builds the drawer
 * and both fragments, then requests an update check; initData starts the meeting SDK and attaches
 * the observers. Sticky EventPayload events set actionCode and mAction, which choose between
 * joining by code, accepting a booked meeting (which may then join) or opening the record list.
 * Join results reach handleJoinMeeting, which joins at once or first asks for confirmation.
 * Invites are shown one at a time from inviteList, and each dismissal brings up the next.
 */
package com.elsavia.mainmodule.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elsavia.basemodule.base.BaseActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.EntepriseInviteMessage;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.bean.JoinMeetingEntity;
import com.elsavia.basemodule.dialog.BaseDialog;
import com.elsavia.basemodule.dialog.GrantedDialog;
import com.elsavia.basemodule.c.EventPayload;
import com.elsavia.basemodule.holder.CloseEvent;
import com.elsavia.basemodule.holder.HeaderClickEvent;
import com.elsavia.basemodule.holder.JoinMeetingHolder;
import com.elsavia.basemodule.holder.PersonalRefreshEvent;
import com.elsavia.basemodule.holder.Placeholder;
import com.elsavia.basemodule.holder.RefreshScrollEvent;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.toast.ToastUtils;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.JoinMeetingErrorHandler;
import com.elsavia.basemodule.util.MmkvStore;
import com.elsavia.basemodule.util.RouteFragments;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.zoom.InitCallback;
import com.elsavia.cloudmeetingsdk.zoom.ZoomInitHelper;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.entity.RefreshListEvent;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.ListUtils;
import com.elsavia.mainmodule.R;
import com.elsavia.mainmodule.dialog.GiveTransTimeDialog;
import com.elsavia.mainmodule.bean.AcceptBookMeetingBean;
import com.elsavia.mainmodule.bean.EnterpriseInviteBean;
import com.elsavia.mainmodule.bean.OneResultBean;
import com.elsavia.mainmodule.bean.UpdateBean;
import com.elsavia.mainmodule.databinding.ActivityHomePageBinding;
import com.elsavia.mainmodule.viewmodel.HomePageViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.VideoConfManager;
import us.zoom.sdk.ZoomSdkManager;

/**
 * 主页面
 */
@Route(path = "/main_module/activity")
public class HomePageActivity extends BaseActivity<HomePageViewModel, ActivityHomePageBinding> implements GrantedDialog.GrantedDialogListener {


    /**
     * Dialog types handed to GrantedDialog and stored in updateType; onAgree finishes the activity
     * only for the forced type.
     */
    private final int typeOptional = 1;
    private final int typeForced = 2;
    private int updateType;
    /**
     * Package id from the last update response, used only to build the logged download path.
     */
    private String updateId = "";
    private GrantedDialog updateDialog;
    /**
     * Action from the last EventPayload: "1" joins by code, "2" accepts a booked meeting, "3"
     * opens the record list; an event without an action counts as "1".
     */
    private String mAction;
    /**
     * Meeting code from the last EventPayload that carried one; an event without a code reuses the
     * previous value.
     */
    private String actionCode;
    private GrantedDialog enterpriseInviteDialog;
    /**
     * Main-looper handler whose only job is the one-second meeting-status poll in
     * showMeetingConfirmDialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Pending status poll, kept in a field so the poll can remove its own callbacks from mHandler
     * once the meeting is idle.
     */
    private Runnable runnable;
    /**
     * Pending enterprise invites; the head is the one on screen, and it is removed when answered.
     */
    private ArrayList<EnterpriseInviteBean> inviteList = new ArrayList<>();
    private Fragment firstFragment;
    private Fragment secondFragment;
    private BaseDialog meetingConfirmDialog;
    /**
     * These four observers are registered with observeForever, which is not bound to a lifecycle,
     * so they are kept in fields and onDestroy can remove these exact instances.
     */
    private Observer joinObserver;
    private Observer joinErrorObserver;
    private Observer<AcceptBookMeetingBean> acceptBookObserver;
    private Observer<ErrorBean> acceptErrorObserver;

    @Override
    protected int getLayoutId() {
        // From Lollipop the status bar turns transparent and the layout extends beneath it; on
        // KitKat only the translucent-status flag is available, so that flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//这里需要注意适配
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_home_page;
    }


    @Override
    protected void initView() {
        // Registering first means any sticky events already posted are delivered during this call,
        // before the drawer and fragments exist.
        EventBus.getDefault().register(this);
        initDrawer();
        initFirstFragment();
        initSecondFragment();
        // The answer arrives in showUpdateDialog, which also decides when the promotion check
        // runs.
        viewModel.checkUpdate();
    }

    private void initDrawer() {
        // The drawer panel is set to the full screen width in pixels, so an open drawer covers the
        // whole screen rather than the default partial width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) binding.f2Fragment.getLayoutParams();
        params.width = dm.widthPixels;
        binding.f2Fragment.setLayoutParams(params);
        // Opening posts a sticky PersonalRefreshEvent and closing a sticky RefreshScrollEvent, so
        // the fragments refresh; being sticky, the events still reach subscribers that register
        // later.
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                postDrawerOpened();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                postDrawerClosed();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Locked closed so swiping cannot open it. It opens only through HeaderClickEvent and closes
        // through CloseEvent, since programmatic open and close still work while locked.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void postDrawerClosed() {
        EventBus.getDefault().postSticky(new RefreshScrollEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Observers added with observeForever stay attached until removed, so without these calls
        // the LiveData would keep the destroyed activity reachable and keep calling it.
        viewModel.joinMeetingLiveData.removeObserver(joinObserver);
        viewModel.joinErrorLiveData.removeObserver(joinErrorObserver);
        viewModel.acceptBookLiveData.removeObserver(acceptBookObserver);
        viewModel.acceptErrorLiveData.removeObserver(acceptErrorObserver);
    }

    @Override
    protected void initData() {
        initSdk();
        observeJoinResults();
        // The update result opens the update dialog, and the promotion result may show the gift
        // dialog.
        viewModel.updateLiveData.observe(this, this::showUpdateDialog);
        viewModel.promotionLiveData.observe(this,  this::handleOneResult);
        viewModel.messageLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSaveResult((BaseResponse2) o);
            }

            public void handleSaveResult(BaseResponse2 response) {
                dismissLoadingDialog();
                // Only the return code "000000" counts as saved; a null response, a null code or
                // any other code shows the failure toast.
                if (response != null && response.getRetCode() != null && "000000".equals(response.getRetCode())) {
                    // The toast uses the top activity, because the save may finish while another
                    // screen is in front.
                    ToastUtils.show(ActivityStack.getTopActivity().get(), getString(R.string.save_meeting_record_success), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(ActivityStack.getTopActivity().get(), getString(R.string.save_meeting_record_fail), Toast.LENGTH_SHORT);
                }
            }
        });
        viewModel.memberErrorLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleSaveError((ErrorBean) o);
            }

            // A save error hides the loading dialog and shows the same failure toast as a
            // non-success response.
            public void handleSaveError(ErrorBean bean) {
                dismissLoadingDialog();
                ToastUtils.show(ActivityStack.getTopActivity().get(), getString(R.string.save_meeting_record_fail), Toast.LENGTH_SHORT);
            }
        });
    }

    private void showUpdateDialog(UpdateBean bean) {
        // Any update prompt still on screen is closed first, so at most one is visible.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (bean != null) {
            // Update flag 1 builds an optional prompt and 2 a forced one; any other value builds
            // no dialog. For latest version "2.3.1" the optional prompt puts "V2.3.1" in its
            // notice text, and the forced one puts it in its subtitle.
            if (bean.getUpdate() == 1) {
                updateId = bean.getId();
                updateType = typeOptional;
                updateDialog = new GrantedDialog(activityRef.get(), R.style.granted_dialog, typeOptional);
                if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                    updateDialog.setNoticeText("V" + bean.getLatestVersion());
                }
                if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                    updateDialog.setContent(bean.getLatestVersionInfo());
                }
                updateDialog.setListener(this);
                updateDialog.show();
            } else if (bean.getUpdate() == 2) {
                updateId = bean.getId();
                updateType = typeForced;
                updateDialog = new GrantedDialog(activityRef.get(), R.style.granted_dialog, typeForced);
                if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                    updateDialog.setSubTitle("V" + bean.getLatestVersion());
                }
                if (!StringUtils2.isEmpty(bean.getLatestVersion())) {
                    updateDialog.setContent(bean.getLatestVersionInfo());
                }
                updateDialog.setListener(this);
                updateDialog.show();
            }
            // Logs the package path built from the backend.url system property (or a built-in
            // base) followed by the package id.
            if (!StringUtils2.isEmpty(updateId)) {
                Logger.debug(TAG, "updateUrl:" +
                        System.getProperty("backend.url", "https://lmeeting.acme.example/") + String.format("/UpdateService/v1/packages/%s", updateId));
            }
            // The promotion loads after the update dialog is dismissed, or at once when no
            // dialog was ever created.
            if (null != updateDialog) {
                updateDialog.setOnDismissListener(dialog -> onUpdateDismissed(dialog));
            } else {
                viewModel.loadOneResult();
            }
        }
    }


    /**
     * Runs however the update dialog closes, whether by agree, disagree or plain dismissal.
     */
    private void onUpdateDismissed(DialogInterface dialog) {
        viewModel.loadOneResult();
    }

    /**
     * Only the result "OK" shows the gift dialog and stores receive_the_event as true; any other
     * result does nothing.
     */
    private void handleOneResult(OneResultBean bean) {
        if ("OK".equals(bean.getResult())) {
            GiveTransTimeDialog dialog = new GiveTransTimeDialog(this);
            dialog.show();
            MmkvStore.putBoolean("receive_the_event", true);
        }
    }

    private void initSdk() {
        ZoomInitHelper mZoomInitHelper = ZoomInitHelper.getInstance();
        // The helper is a shared singleton, so the SDK is initialised once and later home screens
        // skip this; code 0 means success, and a failure is only logged, with no retry.
        if (!mZoomInitHelper.isInitialized()) {
            mZoomInitHelper.initWithParam(getApplication(), null, new InitCallback() {
                @Override
                public void onInitResult(int code, int internalErrorCode) {
                    if (code != 0) {
                        Logger.debug("init", " init acme sdk fail errorCode -- " + code + ", internalErrorCode -- " + internalErrorCode);
                        return;
                    }
                    Logger.debug("init", "init acme sdk successfully");
                }
            });

        }
    }

    private void initFirstFragment() {
        // replace swaps out whatever the container holds, including fragments the manager restores
        // after recreation, and the field is reassigned so onActivityResult forwards to the
        // fragment that is now shown.
        firstFragment = RouteFragments.meetingRecordFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_fragment, firstFragment);
        fragmentTransaction.commit();
    }

    private void initSecondFragment() {
        // The personal fragment goes into f2_fragment, the drawer panel widened in initDrawer.
        secondFragment = RouteFragments.personalFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.f2_fragment, secondFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onError2(ErrorBean errorBean) {
        // Errors with an empty message are dropped silently.
        if (!TextUtils.isEmpty(errorBean.getMsg())) {
            ToastUtils.show(this, errorBean.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is forwarded to the record and personal fragments, which initView always
        // creates before any result can arrive.
        firstFragment.onActivityResult(requestCode, resultCode, data);
        secondFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDisagree() {
        // The isFinishing check avoids dismissing a dialog whose activity is already going away;
        // the dismissal then triggers the promotion check.
        if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onAgree() {
        // The download page opens before the dialog closes; for a forced update the home activity
        // also finishes, but only if the dialog was still showing.
        openDownloadPage();
        if (updateType == typeOptional) {
            if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
        } else if (updateType == typeForced) {
            if (updateDialog != null && !isFinishing() && updateDialog.isShowing()) {
                updateDialog.dismiss();
                finish();
            }
        }
    }

    private void openDownloadPage() {
        try {
            // If no activity can handle the view intent, startActivity throws and the exception is
            // only printed.
            Uri uri = Uri.parse("https://meeting.acme.example/download.html");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventPayload event) {
        // The sticky payload is removed first so it is not handled again when a later instance
        // registers with the bus.
        EventBus.getDefault().removeStickyEvent(event);
        if (!TextUtils.isEmpty(event.code)) {
            actionCode = event.code;
        }
        if (!TextUtils.isEmpty(event.action)) {
            mAction = event.action;
        } else {
            mAction = "1";
        }
        Logger.error("jdoe--", actionCode + mAction);
        // Loading starts before dispatch; branches that send no request hide it here, and those
        // that do send a request hide it in their result observer. For example, code "123456" with
        // no action gives "1", then joinMeeting("123456"), then handleJoinMeeting.
        showLoadingDialog("");
        if (TextUtils.equals(mAction, "1")) {//加入会议
            joinByCode();
        } else if (TextUtils.equals(mAction, "2")) {//预定会议

            loadCodeInfo();
        } else if (TextUtils.equals(mAction, "3")) {//打开会议记录列表

            if (!TextUtils.isEmpty(event.key)) {
                // A record-list event with no id passes an empty string.
                navigateToRecordList(event.key, (TextUtils.isEmpty(event.id)) ? "" : event.id);
            } else {
                dismissLoadingDialog();
            }
        } else if (mAction == null) {
            joinByCode();
        } else {
            dismissLoadingDialog();
        }
    }

    private void navigateToRecordList(String key, String id) {
        dismissLoadingDialog();
        // Any open record or banner screens are finished first, so the list opens without earlier
        // copies of them underneath.
        ActivityStack.finishByClassName("com.elsavia.meetingrecordmodule.activity.MeetingRecordActivity");
        ActivityStack.finishByClassName("com.elsavia.meetingrecordmodule.activity.BannerWebActivity");
        ARouter.getInstance().build("/meeting_record/list/activity")
                .withString("saveRecordKey", key)
                .withString("saveRecordId", id)
                .navigation();
    }

    private void loadCodeInfo() {
        // The answer comes back through acceptBookLiveData to handleAcceptBookMeeting, or through
        // acceptErrorLiveData to showErrorMessage.
        viewModel.acceptBookMeeting(actionCode);
    }

    private void observeJoinResults() {
        // observeForever delivers results even while this activity is stopped behind another
        // screen; that is why onDestroy removes these observers.
        viewModel.joinMeetingLiveData.observeForever(joinObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                handleJoinEntity((JoinMeetingEntity) o);
            }

            public void handleJoinEntity(JoinMeetingEntity entity) {
                // true marks the meeting as already checked, so when no meeting is running the
                // join goes ahead without the idle confirmation.
                handleJoinMeeting(entity, true);
            }
        });
        viewModel.joinErrorLiveData.observeForever(joinErrorObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                handleJoinError((ErrorBean) o);
            }

            public void handleJoinError(ErrorBean bean) {
                dismissLoadingDialog();
                // The error handler gets a weak reference to the top activity plus the return code
                // and message.
                JoinMeetingErrorHandler.getInstance().showJoinError(ActivityStack.getTopActivity(), bean.getRetCode(), bean.getMsg());
            }
        });
        viewModel.acceptBookLiveData.observeForever(acceptBookObserver = bean -> handleAcceptBookMeeting(bean));
        viewModel.acceptErrorLiveData.observeForever(acceptErrorObserver = bean -> showErrorMessage(bean));
    }

    private void handleAcceptBookMeeting(AcceptBookMeetingBean bean) {
        dismissLoadingDialog();
        // The meeting list is told to refresh before either outcome.
        EventBus.getDefault().post(new RefreshListEvent());
        // Status "1" joins with the same actionCode; any other status finishes every activity that
        // ActivityStack tracks.
        if (!TextUtils.isEmpty(bean.getStatus()) && "1".equals(bean.getStatus())) {
            joinByCode();
        } else {
            ActivityStack.finishAll();
        }
    }

    private void showErrorMessage(ErrorBean bean) {
        dismissLoadingDialog();
        ToastUtils.show(ActivityStack.getTopActivity().get(), bean.getMsg(), Toast.LENGTH_SHORT);
    }

    private void joinByCode() {
        // Asynchronous; the entity returns through joinMeetingLiveData, or an error through
        // joinErrorLiveData.
        viewModel.joinMeeting(actionCode);
    }

    /**
     * waitForIdle true means a meeting is already running, so confirming waits for it to end
     * before joining; false joins at once. Cancelling does nothing further.
     */
    private void showMeetingConfirmDialog(WeakReference<Activity> activityRef, boolean waitForIdle, JoinMeetingEntity entity, String title, String content, String dontJoinText, String joinText) {
        // A previous confirmation still showing is dismissed, so only the latest entity can be
        // confirmed.
        if (meetingConfirmDialog != null && meetingConfirmDialog.isShowing()) {
            meetingConfirmDialog.dismiss();
        }
        meetingConfirmDialog = new BaseDialog(activityRef, new BaseDialog.DialogActionListener() {
            @Override
            public void onPositive() {
                if (waitForIdle) {
                    StatsReporter.reportEventSimple("Y200010");
                    VideoConfManager mMeetingService = ZoomSdkManager.getInstance().getVideoConfHelper();
                    // The service is captured by the poll below, which reads its meeting status on
                    // every check.
                    mMeetingService.setVideoEnabled(true);
                    // wait until the running meeting has ended, then join the new one
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Once the status reads idle, the join screen opens if it is not
                            // already open and the entity is posted sticky, so that screen
                            // receives it when it registers.
                            if (mMeetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_IDLE) {
                                JoinMeetingHolder entityHolder = new JoinMeetingHolder();
                                entityHolder.setJoinMeetingEntity(entity);
                                if (!ActivityStack.isJoinMeetingOpen()) {
                                    ARouter.getInstance().build("/meeting/join/activity").navigation();
                                }
                                EventBus.getDefault().postSticky(entityHolder);
                                // Clears any other queued copy of the poll so no second join is
                                // posted.
                                mHandler.removeCallbacks(runnable);
                            } else {
                                // Reschedules itself, checking every 1000 ms until the status
                                // reads idle.
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                    };
                    mHandler.postDelayed(runnable, 1 * 1000);
                } else {
                    joinMeeting(activityRef, entity);
                }
            }

            @Override
            public void onNegative() {
            }
        });
        meetingConfirmDialog.setTitle(title);
        meetingConfirmDialog.showTexts(content, dontJoinText, joinText);
    }

    private void joinMeeting(WeakReference<Activity> activityRef, JoinMeetingEntity entity) {
        JoinMeetingHolder entityHolder = new JoinMeetingHolder();
        // A null entity does nothing: no event is posted and no screen opens.
        if (entity != null) {
            entityHolder.setJoinMeetingEntity(entity);
            // Posting sticky before navigating lets a newly created join screen pick up the entity
            // on registration; an open join screen is not started again.
            EventBus.getDefault().postSticky(entityHolder);
            if (!ActivityStack.isJoinMeetingOpen()) {
                ARouter.getInstance().build("/meeting/join/activity").navigation();
            }
        }
    }

    /**
     * 加入会议
     *
     * @param entity
     * @param ischecked 是否校验会议
     */
    public void handleJoinMeeting(JoinMeetingEntity entity, boolean ischecked) {
        dismissLoadingDialog();
        final WeakReference<Activity> activityRef;

        // The meeting SDK's own activity stack is used when it holds activities, so dialogs attach
        // to a meeting screen in front; otherwise the app's top activity is used.
        if (com.elsavia.cloudmeetingsdk.ActivityStack.getActivities().size() == 0) {
            activityRef = ActivityStack.getTopActivity();
        } else {
            activityRef = com.elsavia.cloudmeetingsdk.ActivityStack.peek();
        }
        // A non-zero ZMActivity count means meeting UI is alive. Only an entity whose pmi differs
        // from SdkConfig.meetingId opens the running-meeting confirmation: current meeting "A" and
        // entity "B" gives a dialog with waitForIdle true, while a matching id does nothing
        // further.
        if (ZMActivity.getActivityCount() != 0) {
            if (!TextUtils.equals(SdkConfig.meetingId, entity.getPmi())) {
                Logger.error("jdoe", "一样");
                //you have running meeting
                showMeetingConfirmDialog(activityRef, true, entity, getResources().getString(R.string.inprogress_meeting_title), getResources().getString(R.string.inprogress_meeting_content), getResources().getString(R.string.inprogress_meeting_left_button), getResources().getString(R.string.inprogress_meeting_right_button));
            }
            Logger.error("jdoe", "不一样");
        } else {//空闲状态可以直接加入会议
            Logger.error("jdoe", "空闲状态");
            // With no meeting running, a checked entity joins directly and an unchecked one first
            // shows the idle confirmation.
            if (ischecked) {
                joinMeeting(activityRef, entity);
            } else {
                showMeetingConfirmDialog(activityRef, false, entity, getString(R.string.idle_meeting_title), getString(R.string.idle_meeting_content), getString(R.string.idle_meeting_left_button), getString(R.string.idle_meeting_right_button));
            }

        }

    }

    void closeDrawer() {
        // These calls work despite the drawer's locked-closed mode, and they are the only way it
        // moves.
        binding.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    void openDrawer() {
        binding.drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainEvent(CloseEvent event) {
        // Removing the sticky close event stops a later registration from closing the drawer
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        closeDrawer();

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPersonalEvent(HeaderClickEvent event) {
        // Removing the sticky header click stops a recreated activity from reopening the drawer by
        // itself.
        EventBus.getDefault().removeStickyEvent(event);
        openDrawer();
    }


    private void postDrawerOpened() {
        EventBus.getDefault().postSticky(new PersonalRefreshEvent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and only the first result is checked; a grant posts a
        // sticky Placeholder for whichever screen is waiting on it.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().postSticky(new Placeholder());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInviteEvent(EntepriseInviteMessage entepriseInviteMessage) {
        Logger.error(TAG, "接收到用户加入企业邀请");
        // The invite list comes back through inviteLiveData. The observer added here is tied to
        // this activity's lifecycle, so it stops receiving once the activity is destroyed.
        viewModel.loadCompanyInvites();
        viewModel.inviteLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleInviteList((ArrayList<EnterpriseInviteBean>) o);
            }

            public void handleInviteList(ArrayList<EnterpriseInviteBean> list) {
                Logger.error(TAG, "接收到用户加入企业邀请接口数据" + JsonUtils.toJson(list));
                HomePageActivity.this.inviteList = list;
               // A null or empty list shows nothing; with three invites, the first is shown and
               // the rest wait in inviteList.
               if (!(HomePageActivity.this.inviteList ==null|| HomePageActivity.this.inviteList.size() <=0)) {
                    showEnterpriseInviteDialog(HomePageActivity.this.inviteList.get(0));

                }
            }
        });
    }

    private void showEnterpriseInviteDialog(EnterpriseInviteBean invite) {
        if (enterpriseInviteDialog != null && enterpriseInviteDialog.isShowing()) {
            enterpriseInviteDialog.dismiss();
        }
        // A new dialog is built for each invite, so the listener below captures that invite.
        enterpriseInviteDialog = new GrantedDialog(context);
        enterpriseInviteDialog.setTitle(getString(R.string.join_enterprises_invite));
        enterpriseInviteDialog.setConfirmText(getString(R.string.confirm_to_join));
        enterpriseInviteDialog.setConfirmTextColor(ContextCompat.getColor(this, R.color.color_4285F6));
        enterpriseInviteDialog.setHeaderLayout(55, 28);
        enterpriseInviteDialog.setBodyTopMargin(67);
        enterpriseInviteDialog.setContentMargins(20, 0, 20, 0);
        enterpriseInviteDialog.setCancelText(getString(R.string.confirm_to_ignore));
        enterpriseInviteDialog.setCancelTextColor(ContextCompat.getColor(this, R.color.color_4E5B75));
        // The message is formatted with the inviter's user name and the enterprise name, in that
        // order.
        String content = getString(R.string.enterprises_invite_content, invite.getUserName(), invite.getEnterpriseName());
        enterpriseInviteDialog.setContent(content);
        enterpriseInviteDialog.setContentStyle(3);
        // Ignoring sends operate 0 and confirming sends 1.
        enterpriseInviteDialog.setListener(new GrantedDialog.GrantedDialogListener() {
            @Override
            public void onDisagree() {
                handleEnterpriseInvite(invite, 0);
            }

            @Override
            public void onAgree() {
                handleEnterpriseInvite(invite, 1);
            }
        });
        enterpriseInviteDialog.show();
    }

    private void handleEnterpriseInvite(EnterpriseInviteBean bean, int operate) {//operate 0不加入 1加入
        // The dismiss listener is set before dismiss() is called, so closing this invite shows the
        // next head of the list, if there is one.
        enterpriseInviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!ListUtils.isEmpty(inviteList)) {
                    showEnterpriseInviteDialog(inviteList.get(0));
                }
            }
        });
        if (!ListUtils.isEmpty(inviteList)) {
            // Removal goes through equals, so the answered invite leaves the list: three invites
            // become two, and the dismissal then shows the new head.
            inviteList.remove(bean);
        }

        if (enterpriseInviteDialog != null) {
            enterpriseInviteDialog.dismiss();
        }
        if (!TextUtils.isEmpty(bean.getEnterpriseId())) {
            // The answer is sent only when there is an enterprise id, and that id must be a
            // decimal number, because Long.parseLong throws NumberFormatException for anything
            // else.
            viewModel.ackMemberState(Long.parseLong(bean.getEnterpriseId()), operate);
            viewModel.ackLiveData.observe(this, new Observer() {
                @Override
                public void onChanged(Object o) {
                    handleInviteResponse((BaseResponse2) o);
                }

                public void handleInviteResponse(BaseResponse2 response) {
                    // Any acknowledgement triggers an enterprise-info reload, whatever its
                    // contents.
                    viewModel.loadEnterpriseInfo();
                }
            });
        }
    }

    @Override
    protected HomePageViewModel createViewModel() {
        // The provider scopes the view model to this activity, so the same instance survives
        // configuration changes.
        return new ViewModelProvider(this).get(HomePageViewModel.class);
    }
}
