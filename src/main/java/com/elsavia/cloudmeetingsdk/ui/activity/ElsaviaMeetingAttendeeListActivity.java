/*
 * Shows the meeting's participant list and the host controls around it: mute all, lock, invite,
 * renaming oneself and per-participant actions from a popup menu. A background MemberRefreshThread
 * blocks on refreshQueue; each positive value queued (once at start and again on every Refresh
 * event) makes it rebuild the list from the SDK's account helper. The result is handed to
 * mHandler, which swaps it into participantList and redraws on the UI thread. Host state arrives
 * as a sticky HostEntity event and decides which buttons show. onDestroy stops the thread by
 * clearing isRunning and queuing a 0 to wake its blocking take.
 */
package com.elsavia.cloudmeetingsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.cloudmeetingsdk.ActivityStack;
import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.adapter.MeetingListAdapter;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;
import com.elsavia.cloudmeetingsdk.config.MeetingKeys;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.entity.ChangeName;
import com.elsavia.cloudmeetingsdk.entity.ChangeNameEvent;
import com.elsavia.cloudmeetingsdk.entity.CloseEvent;
import com.elsavia.cloudmeetingsdk.entity.HostEntity;
import com.elsavia.cloudmeetingsdk.entity.HostNameEntity;
import com.elsavia.cloudmeetingsdk.entity.MeetingLockedEvent;
import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;
import com.elsavia.cloudmeetingsdk.entity.Refresh;
import com.elsavia.common.entity.WebSocketResult;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.cloudmeetingsdk.utils.JsonUtils;
import com.elsavia.cloudmeetingsdk.helper.Logger;
import com.elsavia.cloudmeetingsdk.helper.MeetingController;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.elsavia.cloudmeetingsdk.helper.ResourceUtils;
import com.elsavia.cloudmeetingsdk.helper.ToastUtil;
import com.elsavia.cloudmeetingsdk.http.ApiResponse;
import com.elsavia.cloudmeetingsdk.http.HttpRequests;
import com.elsavia.cloudmeetingsdk.http.ResultCallback;
import com.elsavia.cloudmeetingsdk.stats.StatsReporter;
import com.elsavia.cloudmeetingsdk.ui.fragment.InviteFragment;
import com.elsavia.cloudmeetingsdk.view.dialog.CheckDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.EditPersonNameDialog;
import com.elsavia.cloudmeetingsdk.view.dialog.TitleDialog;
import com.elsavia.cloudmeetingsdk.view.popup.InvitePopupWindow;
import com.elsavia.cloudmeetingsdk.view.popup.MuteOptionsPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.MeetingInfoProvider;
import us.zoom.sdk.UserInfo;
import us.zoom.sdk.SdkError;
import us.zoom.sdk.ZoomSdkManager;

public class ElsaviaMeetingAttendeeListActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = ElsaviaMeetingAttendeeListActivity.class.getSimpleName();
    /**
     * Message codes mHandler switches on: refreshMessageWhat carries a new participant list in
     * obj, while raiseHandMessageWhat carries no payload.
     */
    private final int refreshMessageWhat = 1001;
    private final int raiseHandMessageWhat = 1002;

    private CheckDialog muteAllDialog;
    private TitleDialog lockDialog, makeHostDialog;

    private RelativeLayout rootLayout;
    private RecyclerView meetingRecyclerView;
    private LinearLayout muteLayout, cancelLayout;
    private TextView muteButton, unmuteButton, inviteButton, getHostButton, allowUnmuteButton;
    private TextView personCountText;

    private TextView raiseHandButton ;

    private TextView lockMeetingButton ;
    private MuteOptionsPopup participantMenu;


    private MeetingListAdapter meetingAdapter;

    /**
     * Shared with the adapter; its contents are replaced only in mHandler on the UI thread, and
     * toggleRaiseHand reads index 0 as the local user.
     */
    private List<ParticipantBean> participantList = new ArrayList<>();

    private EditPersonNameDialog renameDialog;

    private VideoWebSocketManager webSocketClient;
    private MeetingController meetingController;

    private MemberRefreshThread memberPollThread;

    /**
     * True when neither the host buttons nor the get-host button are visible; updateInviteMargin
     * then drops the invite button's left margin to 0.
     */
    private boolean noHostControls;

    /**
     * Loop flag for MemberRefreshThread, cleared only in onDestroy.
     */
    private boolean isRunning = true;

    /**
     * Work queue for MemberRefreshThread: positive values request a reload, and the 0 queued by
     * onDestroy only wakes the blocked take so the loop can see isRunning is false.
     */
    private BlockingDeque<Integer> refreshQueue = new LinkedBlockingDeque<>();

    /**
     * Participant whose rename has been sent and awaits a ChangeNameEvent; null when no rename is
     * pending.
     */
    private ParticipantBean renamedParticipant;

    private WeakReference<Activity> activityRef;

    private LocalBroadcastManager localBroadcastManager;

    private InvitePopupWindow invitePopup;
    private InviteFragment inviteFragment;

    /**
     * Set by updatePopupPositions when the content is shorter than the screen is wide; it picks
     * the full-screen menu and the popup form of the invite UI.
     */
    private boolean isNarrow;

    private MeetingInfoProvider zoomService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request has to come before super.onCreate and setContentView, because
        // requesting a window feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifly_activity_meeting_list);
        setImmersiveMode(isLandscape());
        WindowManager.LayoutParams win = getWindow().getAttributes();
        // In landscape the window becomes a right-aligned panel over a 0.6 dim, with its width
        // taken from DisplayUtils.getScreenHeight; in portrait it fills the screen and gets a
        // white status bar.
        if (isLandscape()) {
            win.dimAmount = 0.6f;
            win.gravity = Gravity.RIGHT;
            win.x = 0;
            win.y = 0;
            win.width = DisplayUtils.getScreenHeight(this);
            win.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            setTransparentStatusBar();
            win.dimAmount = 1.0f;
            win.x = 0;
            win.y = 0;
            win.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        getWindow().setAttributes(win);
        zoomService = ZoomSdkManager.getInstance().getAccountHelper();
        // Registering delivers the sticky HostEntity at once, so onHostChange can run before
        // initView; updateHostControls and updateInviteMargin both guard against views that are
        // still null.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化界面
        initView();
        //初始化数据
        initData();
        // The stack holds only a weak reference, which onDestroy removes again.
        activityRef = new WeakReference<Activity>(this);
        ActivityStack.push(activityRef);
    }

    /**
     * Passing true makes the window immersive full screen through DisplayUtils; passing false
     * clears the no-limits and fullscreen flags and restores the light status bar.
     */
    private void setImmersiveMode(boolean shouldShow){
        if(shouldShow) {
            DisplayUtils.setFullScreenImmersive(getWindow());
        }else{
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isLandscape(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setTransparentStatusBar() {
        Window window = getWindow();
        // On KitKat only a translucent status bar is possible; from Lollipop on, the window draws
        // the bar itself, colors it white and uses the light flag so its icons stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Reapplies the immersive state for the current orientation every time focus is gained or
     * lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.i(TAG,"onWindowFocusChanged: " + hasFocus + "--" + isLandscape());
        setImmersiveMode(isLandscape());
    }

    /**
     * Runs when the activity handles the rotation itself instead of being recreated. It repeats
     * onCreate's window layout for the new orientation, swaps the root background between the
     * rounded drawable in landscape and plain white in portrait, and then re-places any open
     * popups.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams win = getWindow().getAttributes();
        Logger.e(TAG,"onConfigurationChanged " + newConfig.orientation);
        if (isLandscape()) {
            Logger.e(TAG,"onConfigurationChanged " +DisplayUtils.getScreenWidth(this) +  " -- " + DisplayUtils.getScreenHeight(this));
            win.dimAmount = 0.6f;
            win.gravity = Gravity.RIGHT;
            win.x = 0;
            win.y = 0;
            win.width = DisplayUtils.getScreenHeight(this);
            win.height = WindowManager.LayoutParams.MATCH_PARENT;
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        }else{
            setTransparentStatusBar();
            // On P and later, portrait resets the cutout mode to the default.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                win.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
            win.dimAmount = 1.0f;
            win.x = 0;
            win.y = 0;
            win.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.height = WindowManager.LayoutParams.MATCH_PARENT;
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        getWindow().setAttributes(win);
        setImmersiveMode(isLandscape());
        updatePopupPositions();
    }

    /**
     * Example: a content height of 1000 px against a screen width of 2000 px gives isNarrow true.
     * An open participant menu is dismissed and shown again so its new full-screen setting takes
     * effect, while a closed one just keeps the setting for its next show. An open invite fragment
     * is swapped for the popup when narrow, and an open popup is swapped for the fragment
     * otherwise.
     */
    private void updatePopupPositions() {
        if (DisplayUtils.getContentHeight(this) < DisplayUtils.getScreenWidth(this)) {
            isNarrow = true;
        } else {
            isNarrow = false;
        }
        updateInviteMargin();

        if(participantMenu != null){
            if(participantMenu.isShowing()){
                participantMenu.dismiss();
                participantMenu.setFullScreen(isNarrow);
                ViewGroup parent = findViewById(android.R.id.content);
                participantMenu.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
            }else {
                participantMenu.setFullScreen(isNarrow);
            }
        }

        if (isNarrow) {
            if (inviteFragment != null && inviteFragment.isDialogShowing()) {
                inviteFragment.dismiss();
                showInvitePopup();
            }
        } else {
            if(invitePopup != null && invitePopup.isShowing()){
                invitePopup.dismiss();
                showInviteFragment();
            }
        }
    }

    private void updateInviteMargin() {
        // The sticky host event reaches onHostChange while registering, before initView.
        if (inviteButton == null) return;
        // Leaves a 16 dp gap when host or get-host buttons sit beside the invite button, and no
        // gap when they are hidden.
        int leftMargin = noHostControls ? 0 : DisplayUtils.dpToPx(this, 16.0F);
        LinearLayout.LayoutParams inviteLayoutParam = (LinearLayout.LayoutParams) inviteButton.getLayoutParams();
        inviteLayoutParam.leftMargin = leftMargin;
        inviteButton.setLayoutParams(inviteLayoutParam);
    }

    private void initView() {
        rootLayout = findViewById(R.id.ll_root);
        if (isLandscape()) {
            rootLayout.setBackgroundResource(R.drawable.ifly_shape_bg_dialog_left);
        } else {
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        meetingRecyclerView = findViewById(R.id.meeting_list_recycler_view);
        muteButton = findViewById(R.id.mute);
        unmuteButton = findViewById(R.id.unmute);
        allowUnmuteButton = findViewById(R.id.allow_unmute);
        muteLayout = findViewById(R.id.mute_layout);
        cancelLayout = findViewById(R.id.cancel);
        inviteButton = findViewById(R.id.invite);
        personCountText = findViewById(R.id.meeting_person_num);
        getHostButton = findViewById(R.id.get_host);
        raiseHandButton = findViewById(R.id.tv_raise_hand);
        lockMeetingButton = findViewById(R.id.tv_lock_meeting);
        muteButton.setOnClickListener(this);
        unmuteButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        allowUnmuteButton.setOnClickListener(this);
        getHostButton.setOnClickListener(this);
        raiseHandButton.setOnClickListener(this);
        lockMeetingButton.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);


        // The caller may pass the local user's bean; it is shown alone, marked as self, with its
        // initiator flag taken from SdkConfig.isHost, until the first reload replaces the list.
        ParticipantBean bean = (ParticipantBean) getIntent().getSerializableExtra("meeting_participant_info");
        if (bean != null) {
            bean.setIsmyself(true);
            bean.setInitiator(SdkConfig.isHost);
            participantList.add(bean);
        }
        meetingAdapter = new MeetingListAdapter(this);
        meetingAdapter.setParticipants(participantList);
        meetingAdapter.setItemClick(this);
        updateMemberCount(participantList.size());
        meetingRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        meetingRecyclerView.setAdapter(meetingAdapter);

        // The thread is started before the first request, so the queued 1 triggers the initial
        // load from the SDK.
        memberPollThread = new MemberRefreshThread();
        memberPollThread.start();
        refreshQueue.add(1);

        // These callbacks use meetingController, which initData creates right after initView
        // returns; they only fire on user taps, after onCreate has finished.
        participantMenu = new MuteOptionsPopup(this, new MuteOptionsPopup.MuteOptionsListener() {
            @Override
            public void onMakeHost(long userId,String userName) {
                showMakeHostDialog(userId,userName);
            }

            @Override
            public void onMuteToggle(boolean muted, long userId) {
                meetingController.muteUser(muted, userId);
                if(muted){
                    StatsReporter.reportEvent("");
                }else{
                    StatsReporter.reportEvent("");
                }
            }

            @Override
            public void onCameraToggle(boolean isCameraOn, long userId) {
                if (isCameraOn) {
                    meetingController.startUserVideo(userId);
                    StatsReporter.reportEvent("");
                } else {
                    meetingController.stopUserVideo(userId);
                    StatsReporter.reportEvent("");
                }
            }

            @Override
            public void onKickUser(long userId) {
                meetingController.removeUser(userId);
            }

            @Override
            public void onLowHand(long userId) {
                zoomService.removeUser(userId);
            }
        });
        // The host flag is the result of isRecordingPaused when an account helper exists, and
        // SdkConfig.isHost otherwise.
        boolean isMeetingHost = zoomService != null ? zoomService.isRecordingPaused() : SdkConfig.isHost;
        updateHostControls(isMeetingHost);

        // Computes isNarrow and the invite margin now that the views exist.
        updatePopupPositions();
    }

    /**
     * The dialog is built once and reused, and each show starts with the box checked. Confirm
     * mutes everyone and stores muteAll=true and allowUnmute=checked in preferences, which
     * updateHostControls reads back. It then shows the mute button if unmuting is allowed, or the
     * allow-unmute button otherwise. Cancel does nothing.
     */
    private void showMuteAllDialog() {
        // Showing a dialog on a destroyed activity would throw, so this returns early.
        if (isDestroyed()) return;
        if (muteAllDialog == null) {
            muteAllDialog = new CheckDialog(this, R.style.MyDialog);
            muteAllDialog.setTitle(ResourceUtils.getString(this, R.string.txt_mute_all));
            muteAllDialog.setTips(ResourceUtils.getString(this, R.string.tips_mute_all));
            muteAllDialog.setCheckText(ResourceUtils.getString(this, R.string.check_tips_mute_all));
            muteAllDialog.setButtons(ResourceUtils.getString(this, R.string.cancel),ResourceUtils.getString(this, R.string.txt_mute_all));
            muteAllDialog.setListener(new CheckDialog.CheckListener() {
                @Override
                public void onLeftClick(boolean isChecked) {
                }

                @Override
                public void onRightClick(boolean isChecked) {
                    HashMap<String,String> params = new HashMap<>();
                    if(isChecked){
                        params.put("allowUnmute","1");
                    }else{
                        params.put("allowUnmute","0");
                    }
                    StatsReporter.reportEventWithData("",params);
                    meetingController.muteAll(true, isChecked);
                    PreferenceUtils.putBoolean(ElsaviaMeetingAttendeeListActivity.this, MeetingKeys.muteAllKey, true);
                    PreferenceUtils.putBoolean(ElsaviaMeetingAttendeeListActivity.this, MeetingKeys.allowUnmuteKey, isChecked);
                    if (isChecked) {
                        muteButton.setVisibility(View.VISIBLE);
                        allowUnmuteButton.setVisibility(View.GONE);
                    } else {
                        muteButton.setVisibility(View.GONE);
                        allowUnmuteButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (!muteAllDialog.isShowing()) {
            muteAllDialog.setChecked(true);
            muteAllDialog.show();
        }
    }

    /**
     * A muted state gives a filled blue button with white text; an unmuted state gives a white
     * button with blue text.
     */
    private void updateMuteButtonStyle(Boolean isMuted) {
        muteButton.setTextColor(ResourceUtils.getColor(this, isMuted ? R.color.white : R.color.color_new_4285F6));
        muteButton.setBackground(ResourceUtils.getDrawable(this, isMuted ? R.drawable.ifly_bg_btn_blue4 : R.drawable.ifly_btn_bluewhtie));
    }

    /**
     * Hosts lose the raise-hand button and see the lock button plus either mute or allow-unmute,
     * depending on the stored allowUnmute flag (default true). Non-hosts lose mute, allow-unmute
     * and lock. The get-host button follows isMeetingHost. Afterwards any open mute-all dialog,
     * participant menu, make-host dialog or lock dialog is dismissed, so nothing opened under the
     * old role stays on screen.
     */
    private void updateHostControls(boolean isHost) {
        // A null muteLayout means the views are not bound yet, as when the sticky event arrives
        // during registration; the view work is skipped, but the dismiss checks below still run,
        // and at that point they find only nulls.
        if (muteLayout != null) {
            if (zoomService != null) {
                getHostButton.setVisibility(zoomService.isMeetingHost()?View.VISIBLE:View.GONE);
            }
            Logger.d(TAG, "initIsHost isHost = " + isHost + " muteAll = " + PreferenceUtils.getBoolean(this, MeetingKeys.muteAllKey, false) + " allowUnmute = " + PreferenceUtils.getBoolean(this, MeetingKeys.allowUnmuteKey, true));
            if (isHost) {
                raiseHandButton.setVisibility(View.GONE);
                if (PreferenceUtils.getBoolean(this, MeetingKeys.allowUnmuteKey, true)) {
                    muteButton.setVisibility(View.VISIBLE);
                    allowUnmuteButton.setVisibility(View.GONE);
                } else {
                    muteButton.setVisibility(View.GONE);
                    allowUnmuteButton.setVisibility(View.VISIBLE);
                }
            } else {
                muteButton.setVisibility(View.GONE);
                allowUnmuteButton.setVisibility(View.GONE);
            }
            if(isHost || getHostButton.getVisibility() == View.VISIBLE) {
                noHostControls = false;
            }else {
                noHostControls = true;
            }
            lockMeetingButton.setVisibility(isHost?View.VISIBLE:View.GONE);

            // The lock button's text follows the current state, showing the unlock text while the
            // meeting is locked.
            if(isHost && zoomService != null){
                if(zoomService.isMeetingLocked()){
                    lockMeetingButton.setText(ResourceUtils.getString(this,R.string.ifly_txt_unlock_meeting));
                }else{
                    lockMeetingButton.setText(ResourceUtils.getString(this,R.string.ifly_txt_lock_meeting));
                }
            }
        }
        if (muteAllDialog != null && muteAllDialog.isShowing()) {
            muteAllDialog.dismiss();
        }
        if(participantMenu != null && participantMenu.isShowing()){
            participantMenu.dismiss();
        }

        if(makeHostDialog != null && makeHostDialog.isShowing()){
            makeHostDialog.dismiss();
        }

        if(lockDialog != null && lockDialog.isShowing()){
            lockDialog.dismiss();
        }
    }

    private void updateRaiseHandText(boolean isRaisedHand){
        if(isRaisedHand) {
            raiseHandButton.setText("");
        }else{
            raiseHandButton.setText("");
        }
    }

    /**
     * meetingController must exist before any menu action runs. The refreshMemberViews call here
     * shows the self entry passed in the intent, or nothing when the list is still empty.
     */
    private void initData() {
        webSocketClient = VideoWebSocketManager.getInstance(this);
        meetingController = new MeetingController();
        refreshMemberViews();
    }

    /**
     * Runs on MemberRefreshThread. Users for whom isUserMuted is true go to hostParticipant;
     * otherwise the local user goes straight into participants, and everyone else is sorted by
     * raised hand. The result order is local user, hostParticipant, raised hands, then the rest.
     * Example: ids [self, B flagged, C raised, D] give [self, B, C, D]. If a second user is
     * flagged, it queues another Refresh and returns null, so loadMembers keeps the current list.
     */
    private List<ParticipantBean> getMemberList() {
        List<ParticipantBean> normalParticipants = new ArrayList<>();
        List<ParticipantBean> hostParticipant = new ArrayList<>();
        List<ParticipantBean> participants = new ArrayList<>();
        List<ParticipantBean> raisedHandParticipant = new ArrayList<>();
        List<Long> userList = ZoomSdkManager.getInstance().getAccountHelper().getUserIds();
        Logger.e(TAG,"userList -- " + userList.size());
        if(userList != null && userList.size() != 0){
            int hostCount = 0;
            for (int i = 0; i < userList.size(); i++) {
                ParticipantBean bean = new ParticipantBean();
                UserInfo selfUserInfo = zoomService.getUserInfoById(userList.get(i));
                // Users whose info comes back null are left out entirely.
                if(selfUserInfo != null){
                    if(zoomService.isUserMuted(userList.get(i))){
                        hostCount++;
                        hostParticipant.add(build(zoomService.getUserInfoById(userList.get(i))));
                        if(hostCount > 1){
                            onUserEvent(new Refresh());
                            return null;
                        }
                        Logger.e(TAG,"" + hostCount);
                    }else {
                        if(userList.get(i) == SdkConfig.selfUserId){
                            participants.add(build(zoomService.getUserInfoById(userList.get(i))));
                            // Asks the UI thread to refresh the raise-hand text each time a pass
                            // finds the local user.
                            mHandler.sendEmptyMessage(raiseHandMessageWhat);
                        }else {
                            // Sets the same fields as build(), filled inline so the bean can be
                            // routed by raised hand.
                            bean.setInitiator(zoomService.isUserMuted(userList.get(i)));
                            bean.setTmpUserId(selfUserInfo.getUserId());
                            bean.setCameraForbid(!selfUserInfo.getVideoState().isSending());
                            bean.setSoundForbid(selfUserInfo.getAudioState().isMuted());
                            bean.setIsmyself((selfUserInfo.getUserId() == SdkConfig.selfUserId));
                            bean.setDeviceId("" + selfUserInfo.getUserId());
                            bean.setName(selfUserInfo.getUserName());
                            bean.setRaisedHand(selfUserInfo.isRaisedHand());
                            if(selfUserInfo.isRaisedHand()){
                                raisedHandParticipant.add(bean);
                            }else {
                                normalParticipants.add(bean);
                            }
                        }
                    }
                }
            }
        }
        participants.addAll(hostParticipant);
        participants.addAll(raisedHandParticipant);
        participants.addAll(normalParticipants);
        for(int j = 0; j < hostParticipant.size();j++){
            Logger.e(TAG, j + "--" + "name:" + hostParticipant.get(j).getName() + "---host:" + hostParticipant.get(j).isInitiator());
        }
        return participants;
    }

    /**
     * Maps an SDK UserInfo to a ParticipantBean. The camera counts as off when video is not
     * sending, the sound as off when audio is muted, deviceId is the user id as text, and the
     * initiator flag comes from isUserMuted.
     */
    private ParticipantBean build(UserInfo selfUserInfo){
        ParticipantBean bean = new ParticipantBean();
        bean.setInitiator(zoomService.isUserMuted(selfUserInfo.getUserId()));
        bean.setTmpUserId(selfUserInfo.getUserId());
        bean.setCameraForbid(!selfUserInfo.getVideoState().isSending());
        bean.setSoundForbid(selfUserInfo.getAudioState().isMuted());
        bean.setIsmyself((selfUserInfo.getUserId() == SdkConfig.selfUserId));
        bean.setDeviceId("" + selfUserInfo.getUserId());
        bean.setName(selfUserInfo.getUserName());
        bean.setRaisedHand(selfUserInfo.isRaisedHand());
        return bean;
    }


    /**
     * Sends raw text over VideoWebSocketManager; replies to a rename come back as a
     * ChangeNameEvent.
     */
    private void sendCommand(String data) {
        Logger.d(TAG, "sendCommand----" + data);
        webSocketClient.sendText(data);
    }

    /**
     * Both the buttons and the list rows land here; adapter rows carry their bean as the view tag
     * and their position under R.id.itemPosTag.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.meeting_list_root) {
            ParticipantBean bean = (ParticipantBean) v.getTag();
            int position = (Integer) v.getTag(R.id.itemPosTag);
            // Tapping yourself opens the rename dialog. Tapping anyone else opens the action menu
            // only when isRecordingPaused reports host and the menu is not already open, and the
            // menu is preloaded with that participant's mute, camera, id, name and raised-hand
            // state.
            if (bean.isMyself()) {
                showRenameDialog(bean, position);
            } else {
                boolean isHost = ZoomSdkManager.getInstance().getAccountHelper().isRecordingPaused();
                if(isHost) {
                    ViewGroup parent = findViewById(android.R.id.content);
                    if (!participantMenu.isShowing()) {
                        participantMenu.setMuted(bean.isSoundForbid());
                        participantMenu.setCameraOff(bean.isCameraForbid());
                        participantMenu.setTmpUserId(bean.getTmpUserId());
                        participantMenu.setTmpUserName(bean.getName());
                        participantMenu.setLowHandVisible(bean.isRaisedHand());
                        participantMenu.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        }else if (v.getId() == R.id.mute) {
            showMuteAllDialog();
        } else if (v.getId() == R.id.unmute) {
            // Lifts mute-all, stores muteAll=false and restyles the mute button.
            meetingController.muteAll(false, false);
            PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, false);
            updateMuteButtonStyle(false);
            StatsReporter.reportEvent("");
        } else if (v.getId() == R.id.invite) {
            // The host name is requested in the background and stored in SdkConfig; the invite UI
            // opens right away without waiting for it. When isCustomMeetingList is set,
            // onCustomInvite is called instead.
            fetchHostName();
            StatsReporter.reportEvent("");
            if(!SdkConfig.isCustomMeetingList) {
                if (isLandscape()) {
                    showInvitePopup();
                } else {
                    showInviteFragment();
                }
            }else{
                onCustomInvite();
            }
        } else if (v.getId() == R.id.allow_unmute) {
            // Sends mute-all again with unmuting allowed, stores both flags as true, swaps back to
            // the mute button and shows a toast.
            meetingController.muteAll(true, true);
            PreferenceUtils.putBoolean(this, MeetingKeys.muteAllKey, true);
            PreferenceUtils.putBoolean(this, MeetingKeys.allowUnmuteKey, true);
            allowUnmuteButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.VISIBLE);
            StatsReporter.reportEvent("");
            ToastUtil.showCustomToast(this, "", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.tv_lock_meeting){
            if(zoomService != null) {
                // The dialog offers the opposite of the current lock state.
                showLockMeetingDialog(!zoomService.isMeetingLocked());
            }
        }else if(v.getId() == R.id.get_host){
            if(zoomService != null) {
                zoomService.startRecording();
            }
            StatsReporter.reportEvent("");
        }else if(v.getId() == R.id.tv_raise_hand){
            toggleRaiseHand();
        }
    }

    /**
     * Reads participantList[0] as the local user, whom getMemberList puts first unless isUserMuted
     * flags them. With the hand raised it calls removeUser with the self id; otherwise it calls
     * stopRecording. An empty list does nothing.
     */
    private void toggleRaiseHand() {
        if (participantList != null && participantList.size() != 0) {
            if(participantList.get(0).isRaisedHand()){
                zoomService.removeUser(SdkConfig.selfUserId);
                raiseHandButton.setText("");
            }else{
                zoomService.stopRecording();
                raiseHandButton.setText("");
            }
        }
    }

    /**
     * Makes an asynchronous GET to the meeting path prefix + meetingId + "/host/name". When the
     * response's retcode equals the compared literal (case ignored), the biz JSON is parsed into
     * HostNameEntity and its name stored in SdkConfig.hostName. A null response, any other code, a
     * null parse result or onError leaves the stored name unchanged.
     */
    private void fetchHostName() {
        HashMap params = new HashMap();
        HttpRequests.getRequest(ApiUrls.meetingPathPrefix +
                SdkConfig.meetingId+ "/host/name", params, new ResultCallback() {
            @Override
            public void onSuccess(Object s) {
                ApiResponse response = (ApiResponse) s;
                handleResponse(response);
            }

            public void handleResponse(ApiResponse response){
                if (response != null && "000000".equalsIgnoreCase(response.getRetcode())) {
                    HostNameEntity hostName = JsonUtils.fromJson(response.getBiz(), HostNameEntity.class);
                    if (hostName != null) {
                        SdkConfig.hostName = hostName.getHostName();
                    }
                }
            }

            @Override
            public void onError(String error, String code) {
            }
        });
    }

    /**
     * Builds a new dialog on each tap, and taps outside it do not close it. Confirming the same
     * name does nothing. Otherwise the participant is kept in renamedParticipant, and a CHANGENAME
     * command holding the new name, own id and target id goes out as JSON inside a
     * WebSocketResult. Nothing changes locally until onNameChanged runs.
     */
    private void showRenameDialog(ParticipantBean bean, int position) {
        renameDialog = new EditPersonNameDialog(this, bean.getName(), R.style.MyDialog);
        renameDialog.setParticipant(bean);
        renameDialog.setListener(new EditPersonNameDialog.EditNameListener() {
            @Override
            public void onConfirm(ParticipantBean participant, String name) {
                if(name.equals(bean.getName())){
                    return;
                }
                renamedParticipant = participant;
                ChangeName changeName = new ChangeName();
                changeName.setName(name);
                changeName.setOwnZoomUserId(SdkConfig.selfUserId);
                changeName.setZoomUserId(bean.getTmpUserId());
                WebSocketResult result = new WebSocketResult();
                result.setCommand("CHANGENAME");
                result.setData(JsonUtils.toJson(changeName));
                sendCommand(JsonUtils.toJson(result));
            }

            @Override
            public void onCancel() {

            }
        });
        renameDialog.setCanceledOnTouchOutside(false);
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
    }


    /**
     * Applies a confirmed rename to the pending participant: it stores the nickname, updates the
     * bean, pushes the name on through applySelfName and clears the pending entry. Events that
     * arrive with nothing pending are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNameChanged(ChangeNameEvent event) {
        if(renamedParticipant == null || event == null) return;
        String name = event.getNewName();
        PreferenceUtils.putString(this, MeetingKeys.nicknameKey, name);
        renamedParticipant.setName(name);
        applySelfName(renamedParticipant);
        renamedParticipant = null;
    }

    /**
     * Acts only when the bean is the local user; it then updates the preferences,
     * SdkConfig.selfUserName and the account helper's renameUser.
     */
    private void applySelfName(ParticipantBean participant){
        if(participant.getTmpUserId() == SdkConfig.selfUserId){
            Logger.e(TAG,"修改自己名称---："+participant.getName());
            PreferenceUtils.putString(this,MeetingKeys.nicknameKey,participant.getName());
            SdkConfig.selfUserName = participant.getName();
            ZoomSdkManager.getInstance().getAccountHelper().renameUser(participant.getName(), SdkConfig.selfUserId);
        }
    }

    private void updateMemberCount(int memberNum) {
        // For example, 5 members display as "(5)".
        String memberString = "(" + memberNum + ")";
        personCountText.setText("" + memberString);
    }

    private void refreshMemberViews() {
        // An empty list returns early, so the count and rows keep their last state. The adapter's
        // host flag also comes from isRecordingPaused.
        if (participantList.size() == 0) return;
        updateMemberCount(participantList.size());
        meetingAdapter.setParticipants(participantList);
        if(ZoomSdkManager.getInstance().getAccountHelper() != null){
            meetingAdapter.setIsHost(ZoomSdkManager.getInstance().getAccountHelper().isRecordingPaused());
        }
        meetingAdapter.setItemClick(this);
        meetingAdapter.notifyDataSetChanged();
    }


    /**
     * Runs off the UI thread and only enqueues, so bursts of events become queued reloads that the
     * worker handles one at a time.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserEvent(Refresh event) {
        refreshQueue.add(1);
    }

    /**
     * Because the subscription is sticky, the latest host state is also delivered on registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHostChange(HostEntity entity) {
        updateHostControls(entity.isHost());
        updateInviteMargin();
    }

    /**
     * Runs on the worker. Only non-empty lists are posted, and any older pending refresh message
     * is removed first, so only the newest list reaches the UI.
     */
    private void loadMembers(){
        List<ParticipantBean> list = getMemberList();
        if(list != null && list.size() > 0) {
            mHandler.removeMessages(refreshMessageWhat);
            mHandler.sendMessage(mHandler.obtainMessage(refreshMessageWhat, list));
        }
    }

    // Reloads the member list whenever a positive value is queued
    private class MemberRefreshThread extends Thread {

        /**
         * take blocks until a value arrives. The 0 from onDestroy wakes it without loading
         * anything, so the loop sees isRunning is false and ends. Exceptions, interruption
         * included, are printed and the loop carries on.
         */
        @Override
        public void run() {
            while (isRunning) {
                try {
                    Integer msg = refreshQueue.take();
                    if (msg > 0) {
                        loadMembers();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        if (renameDialog != null && renameDialog.isShowing()) {
            Logger.d(TAG, "onUserEvent ---CloseEvent");
            renameDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // isRunning is cleared before the 0 is queued, so the woken thread exits instead of
        // blocking again.
        isRunning = false;
        refreshQueue.add(0);
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        ActivityStack.remove(activityRef);
    }


    /**
     * The invite fragment is created once with its listeners and shown only when not already
     * showing. Its invite choice sends the invite broadcast, and its confirm callback resets the
     * lock button to the lock text.
     */
    private void showInviteFragment() {
        if (inviteFragment == null) {
            inviteFragment = new InviteFragment();
            inviteFragment.setInviteListener(new InviteFragment.InviteListener() {
                @Override
                public void onInviteSelected() {
                    sendInviteBroadcast();
                }
            });
            inviteFragment.setCancelListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    lockMeetingButton.setText(ResourceUtils.getString(ElsaviaMeetingAttendeeListActivity.this,
                            R.string.ifly_txt_lock_meeting));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (inviteFragment != null && !inviteFragment.isDialogShowing()) {
            inviteFragment.show(getSupportFragmentManager(), "invite");
        }
    }

    /**
     * The popup is created once, set to full screen in landscape, and shown at the bottom centre
     * on every call.
     */
    private void showInvitePopup() {
        if (invitePopup == null) {
            invitePopup = new InvitePopupWindow(this);
            invitePopup.setInviteListener(new InvitePopupWindow.InviteListener() {
                @Override
                public void onThirdPartyInvite() {
                    sendInviteBroadcast();
                }
            });
            invitePopup.setLockListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    lockMeetingButton.setText(ResourceUtils.getString(ElsaviaMeetingAttendeeListActivity.this,
                            R.string.ifly_txt_lock_meeting));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        invitePopup.setFullScreen(isLandscape());
        ViewGroup parent = findViewById(android.R.id.content);
        invitePopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * One dialog is reused, but its texts and listener are reset on every show because confirm
     * captures isLock. If setRecordingEnabled(isLock) returns SDKERR_SUCCESS, the button text
     * flips and a MeetingLockedEvent is posted. The stats event is reported whatever the result.
     */
    private void showLockMeetingDialog(boolean isLock) {
        if(lockDialog == null){
            lockDialog = new TitleDialog(this,R.style.MyDialog);
            lockDialog.setButtons(ResourceUtils.getString(this, R.string.cancel),ResourceUtils.getString(this, R.string.ok));
        }
        if(!lockDialog.isShowing()) {
            if (isLock) {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_lock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_lock_meeting));
            } else {
                lockDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_txt_unlock_meeting));
                lockDialog.setTips(ResourceUtils.getString(this, R.string.ifly_tip_unlock_meeting));
            }
            lockDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    if (zoomService != null) {
                        if (zoomService.setRecordingEnabled(isLock) == SdkError.SDKERR_SUCCESS) {
                            lockMeetingButton.setText(isLock ?ResourceUtils.getString(ElsaviaMeetingAttendeeListActivity.this,R.string.ifly_txt_unlock_meeting):
                                    ResourceUtils.getString(ElsaviaMeetingAttendeeListActivity.this,R.string.ifly_txt_lock_meeting));
                            EventBus.getDefault().post(new MeetingLockedEvent(isLock));
                        }
                        if(isLock){
                            StatsReporter.reportEvent("");
                        }else {
                            StatsReporter.reportEvent("");
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            lockDialog.show();
        }
    }

    /**
     * The title is set once; the tips and listener are rebound on each show so that confirm acts
     * on this userId, calling muteUser and logging the returned SdkError's name.
     */
    private void showMakeHostDialog(long userId,String name) {
        if(makeHostDialog == null){
            makeHostDialog = new TitleDialog(this,R.style.MyDialog);
            makeHostDialog.setButtons(ResourceUtils.getString(this, R.string.cancel),ResourceUtils.getString(this, R.string.ok));
            makeHostDialog.setTitle(ResourceUtils.getString(this, R.string.ifly_title_make_host));
        }
        if(!makeHostDialog.isShowing()){
            makeHostDialog.setTips(ResourceUtils.formatString(this,R.string.ifly_tip_make_host,name));
            makeHostDialog.setListener(new TitleDialog.TitleListener() {
                @Override
                public void onConfirm() {
                    SdkError result = zoomService.muteUser(userId);
                    StatsReporter.reportEvent("");
                    Logger.d(TAG, "transferHost -- " + result.name());
                }

                @Override
                public void onCancel() {
                }
            });
            makeHostDialog.show();
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread, where the participant list and views are touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case refreshMessageWhat:
                    // The worker's new list replaces the contents here, on the UI thread that reads them.
                    participantList.clear();
                    participantList.addAll((List<ParticipantBean>) msg.obj);
                    refreshMemberViews();
                    break;
                case raiseHandMessageWhat:
                    // Reads the self info fresh from the SDK instead of relying on the list.
                    updateRaiseHandText(zoomService.getSelfUserInfo().isRaisedHand());
                    break;
            }
        }
    };

    /**
     * Sends a local broadcast, which reaches only receivers registered in this app's process for
     * that action.
     */
    public void sendInviteBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("InviteByH.323");
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * Called instead of the built-in invite UI when SdkConfig.isCustomMeetingList is set; it is
     * empty here so that subclasses can override it.
     */
    protected void onCustomInvite() {

    }
}
