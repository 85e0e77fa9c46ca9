/*
 * Runs the meeting screen. Static entry points join a meeting and open the screen. On create, the
 * activity wires up the conference listeners and the video renderer, and it forwards each
 * lifecycle step to ContextGroupSessionManager. Conference events arrive through ConfUIHandler,
 * registered for the confEvents set, which calls back into the activity to update scenes and
 * redraw the status views through refreshAll. Button clicks act on the engine through ConfMgr and
 * its session objects. Screen sharing runs through ScreenShareMgr: it starts from the
 * capture-consent result and stops from its toolbar, the share button, or the conference going
 * idle.
 */
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.common.listener.ConfProcessListenerMgr;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.conference.cache.UserEvent;
import com.belrozo.videobox.conference.context.ConfViewMode;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.controller.ConfControllerMgr;
import com.belrozo.videobox.conference.listener.WeakUICommandHandler;
import com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.listener2.ConfProcessStateListener;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.fragment.AudioSourceDialog;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.share.ScreenShareMgr;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.video.VideoRenderer;
import com.belrozo.videobox.view.video.VideoSceneMgr;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * The meeting screen. It hosts the conference sessions (dialogs, tips, views) of
 * ContextGroupSessionManager, shows the meeting and my audio/video state, and closes when the
 * conference ends.
 */
public class ConfActivity extends ZMActivity implements View.OnClickListener, ScreenShareMgr.ShareListener {
    private static final String TAG = "ConfActivity";
    /**
     * Request code for the system's screen-capture consent; onActivityResult handles it here and
     * passes any other code to the session manager.
     */
    public static final int REQUEST_SHARE_SCREEN = 1020;
    /**
     * The UI commands this screen subscribes to; registration in onCreate and removal in onDestroy
     * use this same set.
     */
    private static final HashSet<UICmdType> confEvents = new HashSet<>();

    static {
        confEvents.add(UICmdType.CONF_STATUS_CHANGED);
        confEvents.add(UICmdType.CONF_CMD_STATUS_CHANGED);
        confEvents.add(UICmdType.USER_STATUS_CHANGED);
        confEvents.add(UICmdType.ACTION_SHOW_HIDE_MYSELF);
        confEvents.add(UICmdType.ACTION_SHOW_HIDE_VIDEO_PARTICIPANTS);
        confEvents.add(UICmdType.ANNOTATE_STARTED_UP);
        confEvents.add(UICmdType.ANNOTATE_SHUTDOWN);
    }

    /**
     * Created in onCreate, so it is null before then; onDestroy only unregisters when it exists.
     */
    @Nullable
    private ConfUIHandler uiHandler;
    /**
     * Null when a subclass replaces onCreateConfView without creating one, and again after
     * onDestroy; every use checks for null.
     */
    @Nullable
    private VideoSceneMgr videoSceneMgr;
    /**
     * These views stay null if onCreateConfView is overridden; refreshAll checks txtTopic, and the
     * toolbar helpers check toolbar, before using them.
     */
    private View toolbar;
    private TextView txtTopic;
    private TextView txtStatus;
    private TextView txtParticipants;
    private Button btnAudio;
    private Button btnVideo;

    /**
     * Joins the meeting with the given number (or, without one, the password's meeting) and opens
     * the meeting screen.
     */
    public static void joinById(@NonNull Context context, long meetingNo, @Nullable String screenName,
                                @Nullable String password, @Nullable String notificationTopic,
                                boolean noAudio, boolean noVideo) {
        // A refused join returns before any audio or video preference is set and before the screen
        // opens.
        if (!ConfMgr.getInstance().joinConference(meetingNo, screenName, password, null, false)) {
            return;
        }
        AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
        // Mute on entry is set only when audio was declined and an audio object exists.
        if (noAudio && audio != null) {
            audio.setMuteOnEntry(true);
        }
        // Video is recorded as started unless noVideo was passed.
        ConfDataHelper.getInstance().setMyVideoStarted(!noVideo);
        showConf(context);
    }

    /**
     * Opens the meeting screen: the host app's meeting activity when the string
     * zm_config_conf_activity names one, else this one.
     */
    public static void showConf(@NonNull Context context) {
        // The default applies when the string is empty or the named class can't be loaded; a
        // failed load is only logged.
        Class<?> screen = ConfActivity.class;
        String name = context.getString(R.string.zm_config_conf_activity);
        if (!StringUtil.isEmptyOrNull(name)) {
            try {
                screen = Class.forName(name);
            } catch (ClassNotFoundException e) {
                ZMLog.warn(TAG, "no meeting activity %s", name);
            }
        }
        Intent intent = new Intent(context, screen);
        // A context that isn't a ZMActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
        // when an activity is started from a non-activity context.
        if (!(context instanceof ZMActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Controllers, process listeners and audio monitoring start before the
        // views are built. The session manager learns of the activity once the views exist. The
        // handler is registered next, and the views are then filled from the current state.
        ConfControllerMgr.init();
        ConfProcessListenerMgr.getInstance().init(getApplication());
        ConfProcessListenerMgr.getInstance().addListener(new ConfProcessStateListener());
        AudioStatusManager.getInstance().startAudioMonitoring();
        onCreateConfView();
        ContextGroupSessionManager.getInstance().onActivityCreate(this, ConfViewMode.CONF_MAIN);
        uiHandler = new ConfUIHandler(this);
        // Subscribes the handler to confEvents in the Context window; from here on, conference
        // commands reach ConfUIHandler.
        MeetingHandlerRegistry.registerHandler(this, ConfWindowType.Context, uiHandler, confEvents);
        refreshAll();
    }

    /**
     * The screen's own views; a host app's meeting screen (us.zoom.sdk.MeetingActivity) shows its
     * layout instead.
     */
    protected void onCreateConfView() {
        // Builds the default layout and routes every control's clicks to onClick.
        setContentView(R.layout.zm_conf_main);
        toolbar = findViewById(R.id.panelTopBar);
        txtTopic = findViewById(R.id.txtMeetingTopic);
        txtStatus = findViewById(R.id.txtConfStatus);
        txtParticipants = findViewById(R.id.txtParticipants);
        btnAudio = findViewById(R.id.btnAudio);
        btnVideo = findViewById(R.id.btnVideo);
        btnAudio.setOnClickListener(this);
        btnVideo.setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnAudioSource).setOnClickListener(this);
        findViewById(R.id.btnMore).setOnClickListener(this);
        findViewById(R.id.btnSecurity).setOnClickListener(this);
        findViewById(R.id.btnLeave).setOnClickListener(this);
        // The renderer goes in at child index 0 of videoView, so it sits under any views the
        // layout already places there.
        VideoRenderer renderer = new VideoRenderer(this);
        ((FrameLayout) findViewById(R.id.videoView)).addView(renderer, 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The scene manager drives the renderer and is published to ZMConfComponentMgr; onDestroy
        // detaches it and takes it back.
        videoSceneMgr = new VideoSceneMgr(ZmAppContext.getInstance());
        videoSceneMgr.attach(this, renderer);
        ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(videoSceneMgr);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ContextGroupSessionManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume both informs the session manager and redraws, since the meeting state may have
        // changed while the screen was paused.
        ContextGroupSessionManager.getInstance().onActivityResume(this);
        refreshAll();
    }

    @Override
    protected void onPause() {
        // The session manager hears of the pause before the superclass handles it; onStop keeps
        // the same order.
        ContextGroupSessionManager.getInstance().onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Session state is added to the bundle after the superclass has written its own.
        ContextGroupSessionManager.getInstance().onSaveInstance(this, outState);
    }

    @Override
    protected void onStop() {
        ContextGroupSessionManager.getInstance().onActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE_SCREEN) {
            // the user's consent to capture the screen starts my share
            if (resultCode == RESULT_OK && data != null) {
                // The listener is set before prepare and startShare, so the share's toolbar
                // callbacks reach this activity.
                ScreenShareMgr.getInstance().setListener(this);
                ScreenShareMgr.getInstance().prepare(data);
                ScreenShareMgr.getInstance().startShare();
            }
            // The screen is redrawn whether or not consent was given, so the share button shows
            // the current state; this result isn't passed to the session manager.
            refreshAll();
            return;
        }
        ContextGroupSessionManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same window type, handler and command set that onCreate used.
        if (uiHandler != null) {
            MeetingHandlerRegistry.unregisterHandler(this, ConfWindowType.Context, uiHandler, confEvents);
        }
        ContextGroupSessionManager.getInstance().onActivityDestroy(this);
        if (videoSceneMgr != null) {
            videoSceneMgr.detach();
            // The component manager's scene manager is cleared only if it is still this one, so a
            // scene manager set there by another screen stays in place.
            if (ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr() == videoSceneMgr) {
                ZMConfComponentMgr.getInstance().setAbsVideoSceneMgr(null);
            }
            videoSceneMgr = null;
        }
        // Audio monitoring started in onCreate is torn down, and the share manager drops its
        // listener so it stops calling into this finished activity.
        AudioStatusManager.getInstance().stopListeningPhoneState();
        AudioStatusManager.getInstance().reset();
        ScreenShareMgr.getInstance().clearListener();
        super.onDestroy();
    }

    /** My screen share's floating toolbar: Stop share ends it in the engine and here. */
    @Override
    public void onClickStopScreenShare() {
        // The engine's share ends before the local capture stops, and refreshAll then turns the
        // share button back.
        MeetingShareHelper.handleStopShare();
        ScreenShareMgr.getInstance().stopShare();
        refreshAll();
    }

    /** The toolbar's Annotate: my annotation on the share starts in the engine, or the running one stops. */
    @Override
    public void onAnnoStatusChanged() {
        ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
        if (share != null && !share.stopAnnotation()) {
            share.startAnnotation(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAudio) {
            CmmUser me = ConfMgr.getInstance().getMyself();
            if (me == null) {
                return;
            }
            ConfAppProtos.CmmAudioStatus audio = me.getAudioStatusObj();
            // Audio type 2 is treated as no audio connected, so the button offers joining audio
            // instead of toggling mute.
            if (audio.getAudiotype() == 2L) {
                showJoinAudioOptions();
            } else {
                // Otherwise the button toggles: a muted user is unmuted and an unmuted one is
                // muted.
                muteAudio(!audio.getIsMuted());
            }
        } else if (id == R.id.btnVideo) {
            VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
            if (video != null) {
                // The recorded state follows the engine's result. A stop that fails leaves video
                // marked started (stopMyVideo false gives true), and a failed start records false.
                boolean started = video.isVideoStarted() ? !video.stopMyVideo(0L) : video.startMyVideo(0L);
                ConfDataHelper.getInstance().setMyVideoStarted(started);
            }
        } else if (id == R.id.btnAudioSource) {
            // with a headset the user picks the route; without one it flips speaker / earpiece
            if (HeadsetUtil.getInstance().isWiredHeadsetOn() || HeadsetUtil.getInstance().isBluetoothHeadsetOn()) {
                AudioSourceDialog.show(getSupportFragmentManager());
            } else {
                MeetingUtils.switchAudioSource(this);
            }
        } else if (id == R.id.btnShare) {
            // A prepared share means the button stops it; otherwise consent is requested, and the
            // share starts in onActivityResult.
            if (ScreenShareMgr.getInstance().isPrepared()) {
                ScreenShareMgr.getInstance().onClickStopShare();
            } else if (ScreenShareMgr.canShareDesktop(this)) {
                MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (mpm != null) {
                    startActivityForResult(mpm.createScreenCaptureIntent(), REQUEST_SHARE_SCREEN);
                }
            }
        } else if (id == R.id.btnMore) {
            // More and Security open the same settings activity on different pages.
            InMeetingSettingsActivity.show(this, InMeetingSettingsActivity.PAGE_SETTINGS);
        } else if (id == R.id.btnSecurity) {
            InMeetingSettingsActivity.show(this, InMeetingSettingsActivity.PAGE_SECURITY);
        } else if (id == R.id.btnLeave) {
            onClickLeave();
        }
    }

    public boolean isConfConnected() {
        return ConfMgr.getInstance().isConfConnected();
    }

    /**
     * False when there is no self user or while the audio type is 2.
     */
    public boolean isAudioConnected() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.getAudioStatusObj().getAudiotype() != 2L;
    }

    public void muteAudio(boolean mute) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null) {
            // Mute sends command 53 and unmute sends 54 for my node, and the audio object's
            // self-mute flag is then set to match.
            ConfMgr.getInstance().handleUserCmd(mute ? 53 : 54, me.getNodeId());
            AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
            if (audio != null) {
                audio.setMutebySelfFlag(mute);
            }
        }
    }

    /**
     * Asks how to connect audio; computer audio is the way this client offers.
     */
    public void showJoinAudioOptions() {
        // The list's only entry starts device audio; when that succeeds, the audio route is
        // updated. Cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.zm_title_join_audio)
                .setItems(new String[]{getString(R.string.zm_btn_call_via_device_audio)}, (dialog, which) -> {
                    AudioSessionMgr audio = ConfMgr.getInstance().getAudioObj();
                    if (audio != null && audio.startAudio()) {
                        AudioStatusManager.getInstance().updateAudioRoute();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .show();
    }

    public void onClickLeave() {
        MeetingUtils.leaveMeeting(this);
    }

    public void onWebinarRegisterResult(@Nullable String screenName, @Nullable String email, boolean cancelled) {
        // Cancelling registration leaves the meeting; otherwise the join is confirmed with the
        // given screen name.
        if (cancelled) {
            onClickLeave();
        } else {
            ConfMgr.getInstance().onUserConfirmToJoin(true, screenName);
        }
    }

    public void refreshChatState() {
        // This screen has no separate chat view, so a full redraw is all it does.
        refreshAll();
    }

    public boolean isToolbarShowing() {
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    public int getToolbarVisibleHeight() {
        // Returns 0 when the toolbar is hidden or absent.
        return isToolbarShowing() ? toolbar.getHeight() : 0;
    }

    public void hideToolbarDefaultDelayed() {
        if (toolbar != null) {
            // Hides the toolbar after 5000 ms. Each call posts another hide, and none cancels an
            // earlier one.
            toolbar.postDelayed(() -> toolbar.setVisibility(View.GONE), 5000L);
        }
    }

    private void refreshAll() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // Returns when the default views weren't built, as happens when a subclass supplies its
        // own layout.
        if (txtTopic == null) {
            return;
        }
        txtTopic.setText(confContext == null ? "" : confContext.getMeetingTopic());
        txtStatus.setText(isConfConnected() ? R.string.zm_lbl_conf_connected : R.string.zm_lbl_conf_connecting);
        txtParticipants.setText(getString(R.string.zm_lbl_participants_count, ConfMgr.getInstance().getUserList().getUserCount()));
        CmmUser me = ConfMgr.getInstance().getMyself();
        ConfAppProtos.CmmAudioStatus audio = me == null ? null : me.getAudioStatusObj();
        // The button has three states: join audio when there is no user, no audio status, or audio
        // type 2; otherwise unmute when muted, and mute when not.
        btnAudio.setText(audio == null || audio.getAudiotype() == 2L ? R.string.zm_btn_join_audio
                : audio.getIsMuted() ? R.string.zm_btn_unmute : R.string.zm_btn_mute);
        // The audio-source button appears only while audio is connected.
        findViewById(R.id.btnAudioSource).setVisibility(isAudioConnected() ? View.VISIBLE : View.GONE);
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        btnVideo.setText(video != null && video.isVideoStarted() ? R.string.zm_btn_stop_video : R.string.zm_btn_start_video);
        ((Button) findViewById(R.id.btnShare)).setText(ScreenShareMgr.getInstance().isPrepared()
                ? R.string.zm_btn_stop_share : R.string.zm_btn_share_screen);
        CmmUser host = ConfMgr.getInstance().getMyself();
        findViewById(R.id.btnSecurity).setVisibility(host != null && host.isHostCoHost() ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public VideoSceneMgr getVideoSceneMgr() {
        return videoSceneMgr;
    }

    /**
     * A participant joined, left or changed: the video scenes follow (a share shows the share
     * scene, its end the default scene).
     */
    private void onUserStatusChanged(int cmd, long userId) {
        // Join and leave go to onUserChanged with a join flag, and any other command refreshes
        // just that user. A share command additionally switches the scenes to the default one.
        if (videoSceneMgr != null) {
            if (cmd == ConfMgr.USER_CMD_JOIN || cmd == ConfMgr.USER_CMD_LEFT) {
                videoSceneMgr.onUserChanged(userId, cmd == ConfMgr.USER_CMD_JOIN);
            } else {
                videoSceneMgr.onUserListUpdated(Collections.singletonList(userId));
            }
            if (cmd == ConfMgr.USER_CMD_SHARE) {
                videoSceneMgr.switchToDefaultScene();
            }
        }
        // The status views are redrawn even when there is no scene manager.
        refreshAll();
    }

    /**
     * Conference status: idle after a leave ends my screen share and closes the screen.
     */
    private void onConfStatusChanged(int status) {
        // Idle stops a prepared screen share before finishing the screen; any other status just
        // redraws.
        if (status == ConfMgr.CONF_STATUS_IDLE) {
            if (ScreenShareMgr.getInstance().isPrepared()) {
                ScreenShareMgr.getInstance().stopShare();
            }
            finish();
        } else {
            refreshAll();
        }
    }

    /**
     * Looks the activity up through mRef on every callback and does nothing when it is absent.
     */
    private static final class ConfUIHandler extends WeakUICommandHandler<ConfActivity> {

        ConfUIHandler(@NonNull ConfActivity activity) {
            super(activity);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
            ConfActivity activity = mRef == null ? null : mRef.get();
            if (activity == null) {
                return false;
            }
            T data = cmd.getData();
            // Returning true marks a command as handled. Each type check also demands the data
            // class that command must carry, so mismatched data falls through to false.
            if (cmd.getType() == UICmdType.CONF_STATUS_CHANGED && data instanceof Integer) {
                activity.onConfStatusChanged((Integer) data);
                return true;
            }
            // the in-meeting settings' gallery options: show my video (1 shows), hide non-video participants (1 hides)
            if (data instanceof Integer && (cmd.getType() == UICmdType.ACTION_SHOW_HIDE_MYSELF
                    || cmd.getType() == UICmdType.ACTION_SHOW_HIDE_VIDEO_PARTICIPANTS)) {
                // A value of 1 shows my video, or hides users without video; any other number does
                // the opposite. An onUserListUpdated call with no ids follows.
                if (cmd.getType() == UICmdType.ACTION_SHOW_HIDE_MYSELF) {
                    ConfDataHelper.getInstance().setmIsShowMyVideoInGalleryView((Integer) data == 1);
                } else {
                    PTSettingHelper.SetHideNoVideoUserInWallView((Integer) data == 1);
                }
                if (activity.videoSceneMgr != null) {
                    activity.videoSceneMgr.onUserListUpdated(Collections.<Long>emptyList());
                }
                return true;
            }
            // the engine's annotation on the share: my screen share's floating toolbar follows it
            if (cmd.getType() == UICmdType.ANNOTATE_STARTED_UP && data instanceof AnnotateStartedUpEvent) {
                ScreenShareMgr.getInstance().onAnnotateStarted((AnnotateStartedUpEvent) data);
                return true;
            }
            if (cmd.getType() == UICmdType.ANNOTATE_SHUTDOWN) {
                ScreenShareMgr.getInstance().onAnnotateStopped();
                return true;
            }
            // A command result redraws the screen but returns false, unlike the handled cases
            // above.
            if (cmd.getType() == UICmdType.CONF_CMD_STATUS_CHANGED && data instanceof CmdResult) {
                activity.refreshAll();
                return false;
            }
            return false;
        }

        @Override
        public boolean onUserStatusChanged(int cmd, long userId, int action) {
            ConfActivity activity = mRef == null ? null : mRef.get();
            if (activity != null) {
                activity.onUserStatusChanged(cmd, userId);
            }
            // Returns false whether or not the activity was still there.
            return false;
        }

        @Override
        public boolean onUsersStatusChanged(boolean isLargeGroup, int cmd, @NonNull List<Long> userIds) {
            // Each id is handled in turn, so the status views redraw once per id.
            for (Long userId : userIds) {
                onUserStatusChanged(cmd, userId, 0);
            }
            return false;
        }

        @Override
        public boolean onUserEvents(boolean isLargeGroup, int eventType, @NonNull List<UserEvent> events) {
            // The event type is passed as the command, with user 0. An event type equal to the
            // join or leave command reaches onUserChanged for user 0, and any other value reaches
            // onUserListUpdated with id 0.
            return onUserStatusChanged(eventType, 0L, 0);
        }
    }
}
