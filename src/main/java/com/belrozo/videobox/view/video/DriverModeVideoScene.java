/*
 * Draws a driving-mode meeting scene out of GL image and button units, paints their bitmaps with
 * Android text and canvas APIs, and turns a tap anywhere on the scene into a mute or unmute
 * request. onCreateUnits and onLayout stack the units from the top down. Each one is placed from
 * the bottom edge of the one above: title, line, audio message, video message, mute button,
 * speaker banner. The audio-source and leave buttons sit in the top corners. Bitmaps are cached in
 * fields and redrawn only after their field is nulled, so a state change must clear the cache
 * before calling the matching update method. On entry, onPostLayout mutes microphone and video and
 * stores the prior states in the conference's app context parameters; onDeactivated restores them
 * from the recorded fields and removes those parameters. Two weak handlers route audio, host and
 * scene events back to the scene while it is started and visible.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.tracking.EventTracker;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.GLButton;
import com.belrozo.videobox.confapp.GLImage;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.conference.audio.AudioStatusManager;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.listener.WeakInnerMsgHandler;
import com.belrozo.videobox.conference.listener.WeakUICommandHandler;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.util.TextDrawable;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.view.SwitchScenePanel;
import com.belrozo.videobox.view.TipMessageHelper;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ParamsList;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.videomeetings.R;

public final class DriverModeVideoScene extends AbsNewVideoScene implements View.OnClickListener,
        GLButton.OnClickListener, GLImage.OnClickListener, HeadsetUtil.IHeadsetConnectionListener {
    /**
     * Static colour slots filled by the constructor from resources, except colorLine, which is set
     * from a fixed integer; they are shared by every instance.
     */
    private static int colorPrimary = 0;
    private static int colorHighlight = 0;
    private static int colorTitle = 0;
    private static int colorLine = 0;
    private static int colorSpeaking = 0;
    private static int colorWarn = 0;
    private static int colorSubtitle = 0;
    /**
     * Event types the two weak handlers are registered for in onStateChanged; the handlers' switch
     * logic acts on exactly these types and returns false for anything else.
     */
    private static final HashSet<UICmdType> uiCommandTypes = new HashSet<>();
    private static final HashSet<InnerMsgType> innerMsgTypes = new HashSet<>();
    static {
        uiCommandTypes.add(UICmdType.MY_AUDIO_TYPE_CHANGED);
        uiCommandTypes.add(UICmdType.MY_AUDIO_STATUS_CHANGED);
        innerMsgTypes.add(InnerMsgType.AUTO_MY_START_VIDEO);
        innerMsgTypes.add(InnerMsgType.SHARE_ACTIVE_USER_CHANGED);
        innerMsgTypes.add(InnerMsgType.HOST_CHANGED);
        innerMsgTypes.add(InnerMsgType.USER_COUNT_CHANGES_FOR_SHOW_HIDE_ACTION);
    }

    @Nullable
    private Drawable speakerDrawable;
    @Nullable
    private Drawable leaveDrawable;
    /**
     * Rebuilt by rebuildSceneButtons with ten entries; the array index is the scene index passed
     * to switchToScene, and index 0 is this scene.
     */
    private ImageButton[] sceneButtons;

    @Nullable
    private GLImage muteImage;
    @Nullable
    private GLImage titleImage;
    @Nullable
    private GLImage audioMessageImage;
    @Nullable
    private GLImage videoMessageImage;
    @Nullable
    private GLImage lineImage;
    @Nullable
    private GLImage activeSpeakerImage;

    @Nullable
    private GLButton audioSourceButton;
    @Nullable
    private GLButton leaveButton;

    /**
     * Bitmap caches: each create method returns its field while it is non-null, so nulling a field
     * is the only way to force a redraw with new text, colour or width.
     */
    @Nullable
    private Bitmap titleBitmap;
    @Nullable
    private Bitmap lineBitmap;//split line
    @Nullable
    private Bitmap mutedMessageBitmap;
    @Nullable
    private Bitmap videoStoppedBitmap;
    @Nullable
    private Bitmap muteButtonBitmap;
    @Nullable
    private Bitmap speakingBitmap;

    /**
     * Resource id of the icon currently held in speakerDrawable; lets createAudioSourceDrawable
     * skip reloading when a new source type maps to the same icon.
     */
    private int lastSpeakerIconRes = 0;

    /**
     * Local mirror of my mute state, changed only by updateMuteState and forced to true in onStop;
     * it picks the text, colours and accessibility strings of the mute button and message.
     */
    private boolean isMicMuted = true;
    /**
     * Name shown in the speaker banner; null means nobody is shown, which makes
     * createSpeakingBitmap return null and createSpeakingInfo place the banner off to the left.
     */
    @Nullable
    private String talkingUserName = null;
    @NonNull
    private Handler handler = new Handler();
    /**
     * Source type last seen by createAudioSourceDrawable, -1 before the first call so the first
     * call always picks an icon; getUnitName also reads it for the button's spoken name.
     */
    private int audioSourceType = -1;
    /**
     * True only when my audio type is 0; updateAudioSourceButton shows the audio-source button
     * only while this holds and the toolbar is hidden.
     */
    private boolean isVoipAudio = false;
    /**
     * Mute state recorded whenever the mute button is drawn with sync set; onTalkingUserChanged
     * uses it with lastTalkTimeMillis to skip my own name just after a resume.
     */
    private boolean wasMutedOnTalk = true;
    private long lastTalkTimeMillis = 0L;
    /**
     * Extra top offset for the title and the two corner buttons, set in onLayout to the status bar
     * height on tablets running L or later and to 0 otherwise.
     */
    private static int sceneOffsetY = 0;
    private static int statusBarHeight = 0;
    /**
     * Picks the end-meeting or leave-meeting text for the leave button drawable and its accessible
     * name; changes are detected in onBindUnits and onHostChanged.
     */
    private boolean isHost = false;
    /**
     * Set when a tap finds audio not togglable and join options are shown instead;
     * onMyAudioTypeChanged unmutes once if muted VoIP audio arrives while it is set, then clears
     * it.
     */
    private boolean pendingUnmute = false;
    /**
     * Controls visibility of the video-stopped message and whether the mute button is pushed below
     * that message or below the audio message.
     */
    private boolean isVideoOn = false;
    /**
     * Tap tracking for handleTouchEvent: the down position and whether the gesture has stayed
     * within the tap distance so far.
     */
    private boolean isTapCandidate = false;
    private float touchDownX = -1.0f;
    private float touchDownY = -1.0f;
    /**
     * States recorded by onPostLayout: 1 muted, 0 not muted, -1 not recorded (audio type 2 or
     * video not a source); onDeactivated restores only a 0.
     */
    private int micMutedState = -1;
    private int videoMutedState = -1;
    private boolean resetMicStateOnExit = false;
    /**
     * States loaded from the app context by loadPreDrivingModeState, -1 when absent; when set they
     * replace the live state in onPostLayout, and onDeactivated resets both to -1.
     */
    private int savedMicMuted = -1;
    private int savedVideoMuted = -1;
    /**
     * Binds the two weak handlers to this scene, reads colours and status bar height, and builds
     * four text paints sharing the default TextView typeface at 48, 16, 30 and 16 sp.
     */
    public DriverModeVideoScene(@NonNull VideoSceneHost host) {
        super(host);
        if (uiHandler == null) {
            uiHandler = new MyWeakUICommandHandler(this);
        } else {
            uiHandler.setTarget(this);
        }

        if (innerHandler == null) {
            innerHandler = new MyWeakInnerMsgHandler(this);
        } else {
            innerHandler.setTarget(this);
        }
        Context context = host.getContext();
        Resources resources = context.getResources();
        // Colours and status bar height are refreshed only when resources are available; otherwise
        // the static slots keep whatever an earlier instance stored.
        if (resources != null) {
            colorPrimary = resources.getColor(R.color.zm_v2_txt_primary_ondark);
            colorHighlight = resources.getColor(R.color.zm_drivermode_text_color_highlight);
            colorTitle = resources.getColor(R.color.zm_v2_txt_primary_ondark);
            colorLine = 939524095;
            colorSpeaking = resources.getColor(R.color.zm_drivermode_text_color_highlight);
            colorWarn = resources.getColor(R.color.zm_v2_txt_primary_ondark);
            colorSubtitle = resources.getColor(R.color.zm_v2_txt_primary_ondark);
            statusBarHeight = ZmStatusBarUtil.getStatusBarHeight(context);
        }
        titlePaint = new TextPaint();
        typeface = new TextView(context).getTypeface();
        titlePaint.setTypeface(typeface);
        titlePaint.setTextSize(DeviceUtils.sp2px(context, 48.0f));
        titlePaint.setColor(colorTitle);
        titlePaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
        // Title bitmap height is the font's top-to-bottom span plus dip2px(4); for example top -45
        // and bottom 12 at 3x density give 57 + 12 = 69 pixels.
        titleLineHeight = ((int) (fontMetrics.bottom - fontMetrics.top)) + DeviceUtils.dip2px(context, 4.0f);
        mutedPaint = new TextPaint();
        mutedPaint.setTypeface(typeface);
        mutedPaint.setTextSize(DeviceUtils.sp2px(context, 16.0f));
        mutedPaint.setAntiAlias(true);
        tapPaint = new TextPaint();
        tapPaint.setTypeface(typeface);
        tapPaint.setTextSize(DeviceUtils.sp2px(context, 30.0f));
        tapPaint.setAntiAlias(true);
        speakingPaint = new TextPaint();
        speakingPaint.setTypeface(typeface);
        speakingPaint.setTextSize(DeviceUtils.sp2px(context, 16.0f));
        speakingPaint.setColor(colorSubtitle);
        speakingPaint.setAntiAlias(true);
    }

    /**
     * Handlers are registered only while the scene is both started and visible; any other state
     * unregisters them for the same type sets they were registered with.
     */
    @Override
    protected void onStateChanged() {
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (isStarted() && isVisible()) {
            if (uiHandler != null) {
                MeetingHandlerRegistry.registerHandler(activity, ConfWindowType.Texture, uiHandler,
                        uiCommandTypes);
            }
            if (innerHandler != null) {
                MeetingHandlerRegistry.registerHandler(activity, ConfWindowType.Texture, innerHandler,
                        innerMsgTypes);
            }
        } else {
            if (uiHandler != null) {
                MeetingHandlerRegistry.unregisterHandler(activity, ConfWindowType.Texture, uiHandler,
                        uiCommandTypes);
            }
            if (innerHandler != null) {
                MeetingHandlerRegistry.unregisterHandler(activity, ConfWindowType.Texture, innerHandler,
                        innerMsgTypes);
            }
        }
    }

    /**
     * Derives isVideoOn from the loaded saved video state: any value but 1, including -1 when
     * nothing was loaded, counts as on, so it is meaningful only after loadPreDrivingModeState.
     */
    public void refreshVideoState() {
        isVideoOn = savedVideoMuted != 1;
    }

    /**
     * Creates units in dependency order because each info builder reads the bottom of a unit made
     * before it; if a unit above is missing, its dependants' info builders return null and those
     * units are skipped.
     */
    @Override
    protected void onCreateUnits() {
        VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
        if (null == mgr) {
            ZMLog.debug("DriverModeVideoScene", "onCreateUnits: cannot get video manager.");
            return;
        }
        final Bitmap bmpTitle = createTitleBitmap();
        if (bmpTitle != null) {
            RendererUnitInfo titleInfo = createTitleInfo(bmpTitle);
            titleImage = mgr.createGLImage(titleInfo);
            if (titleImage != null) {
                titleImage.setUnitName("Title");
                titleImage.setVideoScene(this);
                addUnit(titleImage);
                titleImage.onCreate();

                titleImage.setBackground(bmpTitle);
                titleImage.setVisible(true);
            }
        }

        lineBitmap = createLineBitmap();
        RendererUnitInfo lineInfo = createLineInfo();
        if (lineInfo != null) {
            lineImage = mgr.createGLImage(lineInfo);
            if (lineImage != null) {
                lineImage.setUnitName("Line");
                lineImage.setVideoScene(this);
                addUnit(lineImage);
                lineImage.onCreate();

                lineImage.setBackground(lineBitmap);
                lineImage.setVisible(true);
            }
        }

        final Bitmap bmpMutedMessage = createMutedMessageBitmap();
        RendererUnitInfo audioMessageInfo = createAudioMessageInfo(bmpMutedMessage);
        if (audioMessageInfo != null) {
            audioMessageImage = mgr.createGLImage(audioMessageInfo);
            if (audioMessageImage != null) {
                audioMessageImage.setUnitName("AudioMessage");
                audioMessageImage.setVideoScene(this);
                addUnit(audioMessageImage);
                audioMessageImage.onCreate();

                audioMessageImage.setBackground(bmpMutedMessage);
                audioMessageImage.setVisible(true);
            }
        }

        final Bitmap bmpVideoStopped = createVideoStoppedBitmap();
        RendererUnitInfo videoMessageInfo = createVideoMessageInfo(bmpVideoStopped);
        if (videoMessageInfo != null) {
            videoMessageImage = mgr.createGLImage(videoMessageInfo);
            if (videoMessageImage != null) {
                videoMessageImage.setUnitName("VideoMessage");
                videoMessageImage.setVideoScene(this);
                addUnit(videoMessageImage);
                videoMessageImage.onCreate();
                videoMessageImage.setBackground(bmpVideoStopped);
                // The video-stopped message starts visible only when isVideoOn is already true at
                // creation.
                videoMessageImage.setVisible(isVideoOn);
            }
        }

        // Drawn with sync true so wasMutedOnTalk matches the face first shown on the button.
        final Bitmap bmpMuteButtons = createMuteButtonBitmap(true);
        if (bmpMuteButtons != null) {
            RendererUnitInfo buttonInfo = createMuteButtonInfo();
            muteImage = mgr.createGLImage(buttonInfo);
            if (muteImage != null) {
                muteImage.setUnitName("MuteUnmuteButton");
                muteImage.setVideoScene(this);
                addUnit(muteImage);
                muteImage.onCreate();
                muteImage.setBackground(bmpMuteButtons);
                muteImage.setOnClickListener(this);
                muteImage.setVisible(true);
            }
        }

        final Bitmap bmpSpeaking = createSpeakingBitmap();
        RendererUnitInfo speakingInfo = createSpeakingInfo(bmpSpeaking);
        if (speakingInfo != null) {
            activeSpeakerImage = mgr.createGLImage(speakingInfo);
            if (activeSpeakerImage != null) {
                activeSpeakerImage.setUnitName("ActiveSpeaker");
                activeSpeakerImage.setVideoScene(this);
                addUnit(activeSpeakerImage);
                activeSpeakerImage.onCreate();

                activeSpeakerImage.setBackground(bmpSpeaking);
                // The banner is visible only if someone is already talking, and a visible banner
                // is scheduled to hide 2000 ms later.
                activeSpeakerImage.setVisible(bmpSpeaking != null);
                if (activeSpeakerImage.isVisible() && hideSpeakerRunnable != null) {
                    handler.removeCallbacks(hideSpeakerRunnable);
                    handler.postDelayed(hideSpeakerRunnable, 2000);
                }
            }
        }

        final Drawable buttonDrawable = createAudioSourceDrawable();
        RendererUnitInfo buttonInfo = createAudioSourceInfo(buttonDrawable);
        audioSourceButton = mgr.createGLButton(buttonInfo);
        if (audioSourceButton != null) {
            audioSourceButton.setUnitName("SwitchAudioSource");
            audioSourceButton.setVideoScene(this);
            addUnit(audioSourceButton);
            audioSourceButton.onCreate();

            audioSourceButton.setBackground(buttonDrawable);
            audioSourceButton.setOnClickListener(this);
            // Initial visibility needs a hidden toolbar and connected audio; later updates in
            // updateAudioSourceButton additionally require VoIP audio.
            audioSourceButton.setVisible(!getActivity().isToolbarShowing() && getActivity().isAudioConnected());
        }

        final Drawable drawableLeave = createLeaveDrawable();
        RendererUnitInfo leaveInfo = createLeaveInfo(drawableLeave);
        leaveButton = mgr.createGLButton(leaveInfo);
        if (leaveButton != null) {
            leaveButton.setUnitName("LeaveButton");
            leaveButton.setVideoScene(this);
            addUnit(leaveButton);
            leaveButton.onCreate();

            leaveButton.setBackground(drawableLeave);
            leaveButton.setOnClickListener(this);
        }

        // Switch-panel padding comes from the view height, so it is applied only while the scene
        // is visible.
        if (isVisible()) {
            updateSwitchPanelPadding();
        }
    }

    /**
     * Recomputes positions for the current view size in the same top-down order as onCreateUnits,
     * since each info builder reads bottoms of units updated just before it.
     */
    @Override
    protected void onLayout() {
        VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
        if (mgr == null) {
            ZMLog.debug("DriverModeVideoScene", "onUpdateUnits: cannot get video manager.");
            return;
        }

        // On tablets with L or later the title and corner buttons are pushed down by the status
        // bar height; elsewhere no extra offset is added.
        if (OsUtil.isAtLeastL() && DeviceUtils.isTablet(host.getContext())) {
            sceneOffsetY = statusBarHeight;
        } else {
            sceneOffsetY = 0;
        }
        if (titleImage != null) {
            Bitmap bitmap = createTitleBitmap();
            if (null != bitmap) {
                RendererUnitInfo info = createTitleInfo(bitmap);
                titleImage.updateUnitInfo(info);
                titleImage.setVisible(true);
            }
        }
        if (lineImage != null) {
            createLineBitmap();
            RendererUnitInfo info = createLineInfo();
            if (info != null) {
                lineImage.updateUnitInfo(info);
                lineImage.setVisible(true);
            }
        }
        updateAudioMessage();
        updateVideoMessage();
        updateMuteButton();
        updateSpeakingImage();
        updateAudioSourceButton();
        updateLeaveButton();
        // When visible, it also moves the switch panel and announces the scene again through
        // onInit.
        if (isVisible()) {
            updateSwitchPanelPadding();
            onInit();
        }
    }

    /**
     * Drops every unit reference and cached drawing so nothing from the released renderer is
     * reused; the next onCreateUnits rebuilds them all.
     */
    @Override
    protected void onRelease() {
        muteImage = null;
        titleImage = null;
        audioMessageImage = null;
        videoMessageImage = null;
        lineImage = null;
        activeSpeakerImage = null;
        audioSourceButton = null;
        leaveButton = null;
        titleBitmap = null;
        lineBitmap = null;
        speakingBitmap = null;
        mutedMessageBitmap = null;
        videoStoppedBitmap = null;
        muteButtonBitmap = null;
        speakerDrawable = null;
        leaveDrawable = null;
        isVideoOn = false;
    }

    @Override
    protected void onStart() {
        // Scene buttons are rebuilt first even when paused; rebuildSceneButtons itself returns
        // early while paused.
        rebuildSceneButtons();
        if (isPaused() ) {
            return;
        }
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
            if (audioStatus != null) {
                // Only audio type 0 counts as VoIP here and in every audio event handler of the
                // scene.
                isVoipAudio = (audioStatus.getAudiotype() == 0L);
            }
            updateMuteState();
        }
        updateAudioSourceButton();
    }

    @Override
    protected void onStop() {
        // Leaving the scene shows the tap-to-speak state. The cached bitmap is dropped so it is
        // redrawn for that state.
        isMicMuted = true;
        // Nulling the cache before the redraw below is what makes the button switch to the
        // tap-to-speak face.
        muteButtonBitmap = null;
        if (muteImage != null) {
            // sync is true here, so wasMutedOnTalk is recorded as true to match the forced
            // isMicMuted.
            Bitmap muteMessage = createMuteButtonBitmap(true);
            if (muteMessage != null) {
                muteImage.setBackground(muteMessage);
            }
        }
        // Runs the hide task directly so the speaker banner disappears now instead of waiting for
        // its timer.
        if (hideSpeakerRunnable != null) {
            hideSpeakerRunnable.run();
        }
    }

    /**
     * Enters driving mode: flags it in the app context and broadcasts the switch, mutes live
     * microphone and video, then records and stores their earlier states; a missing activity, user
     * or status returns before recording.
     */
    @Override
    protected void onPostLayout() {
        setDrivingMode(true);
        EventTracker.trackDrivingModeEntered();

        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser myself = confMgr.getMyself();
        if (myself == null) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (audioStatus == null) {
            return;
        }
        ConfAppProtos.CmmVideoStatus videoStatus = myself.getVideoStatusObj();
        if (videoStatus == null) {
            return;
        }
        // isMuted and isVideoMuted are read before muting, so they describe the state from before
        // driving mode, not the state just forced.
        boolean isMuted = audioStatus.getIsMuted();
        if (!isMuted) {
            activity.muteAudio(true);
        }
        // turn off my video
        VideoSessionMgr mgr = confMgr.getVideoObj();
        boolean isVideoMuted = false;
        if (mgr != null) {
            isVideoMuted = !mgr.isVideoStarted();
            if (!isVideoMuted) {
                ZMConfComponentMgr.getInstance().sinkInMuteVideo(true);
            }
        }
        // record pre status
        if (savedMicMuted < 0) {
            if (audioStatus.getAudiotype() == 2) {
                micMutedState = -1;
            } else {
                micMutedState = isMuted ? 1 : 0;
            }
        } else {
            micMutedState = savedMicMuted;
        }
        // Video is recorded only when my video status is a source; otherwise -1, which
        // onDeactivated leaves untouched.
        if (savedVideoMuted < 0) {
            if (videoStatus.getIsSource()) {
                videoMutedState = isVideoMuted ? 1 : 0;
            } else {
                videoMutedState = -1;
            }
        } else {
            videoMutedState = savedVideoMuted;
        }

        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        // Stored in the conference app context so loadPreDrivingModeState can read the same values
        // back later; onDeactivated removes both keys.
        ParamsList appContextParams = confContext.getAppContextParams();
        appContextParams.putInt("micMutedPreDrivingMode", micMutedState);
        appContextParams.putInt("videoMutedPreDrivingMode", videoMutedState);
        confContext.setAppContextParams(appContextParams);
    }

    /**
     * Leaves driving mode: clears the flag, restores audio and video from the recorded states with
     * a tip message, and removes the stored parameters.
     */
    @Override
    protected void onDeactivated() {
        setDrivingMode(false);
        // Saved states are single-use: cleared here so the next entry records the live state
        // unless loadPreDrivingModeState runs again first.
        savedMicMuted = -1;
        savedVideoMuted = -1;
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (resetMicStateOnExit) {
            micMutedState = -1;
            resetMicStateOnExit = false;
        }
        // restore the audio and video state recorded before entering driving mode
        if (confMgr.canUnmuteMyself() && micMutedState == 0) {
            activity.muteAudio(false);
            TipMessageHelper.show(activity.getSupportFragmentManager(), TipMessageType.TIP_AUDIO_UNMUTED.name(),
                    activity.getResources().getString(R.string.zm_msg_driving_mode_message_unmuted), 3000L);
        } else {
            CmmUser myself = confMgr.getMyself();
            if (myself != null) {
                ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                if (audioStatus != null && audioStatus.getAudiotype() != 2L && audioStatus.getIsMuted()) {
                    TipMessageHelper.show(activity.getSupportFragmentManager(), TipMessageType.TIP_AUDIO_MUTED.name(),
                            activity.getResources().getString(R.string.zm_msg_driving_mode_message_muted), 3000L);
                }
            }
        }
        // Video is turned back on only if it was recorded as 0, meaning it was a running source
        // before entry.
        if (videoMutedState == 0) {
            ZMConfComponentMgr.getInstance().sinkInMuteVideo(false);
        }
        CmmConfContext confContext = confMgr.getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsList appContextParams = confContext.getAppContextParams();
        appContextParams.remove("micMutedPreDrivingMode");
        appContextParams.remove("videoMutedPreDrivingMode");
        confContext.setAppContextParams(appContextParams);
    }

    /**
     * Reads the stored pre-driving states into savedMicMuted and savedVideoMuted, -1 when a key is
     * absent; it must run before onPostLayout to take effect there.
     */
    public void loadPreDrivingModeState() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsList appContextParams = confContext.getAppContextParams();
        savedMicMuted = appContextParams.getInt("micMutedPreDrivingMode", -1);
        savedVideoMuted = appContextParams.getInt("videoMutedPreDrivingMode", -1);
    }

    /**
     * Writes drivingMode as 1 or 0 into the app context and broadcasts the change as an inner
     * message carrying the flag; without a conference context neither step runs.
     */
    private void setDrivingMode(boolean enabled) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        ParamsList appContextParams = confContext.getAppContextParams();
        appContextParams.putInt("drivingMode", enabled ? 1 : 0);
        confContext.setAppContextParams(appContextParams);
        ContextGroupSessionManager.getInstance().sendInnerMsg(getActivity(),
                new InnerMsg<>(InnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE, Boolean.valueOf(enabled)));
    }

    /**
     * Every cached drawing depends on the old view size, because message bitmaps wrap at
     * getViewWidth(), so all caches are cleared before the superclass handles the new size.
     */
    @Override
    public void onRendererSizeChanged(VideoRenderer renderer, int width, int height) {
        titleBitmap = null;
        lineBitmap = null;
        speakingBitmap = null;
        mutedMessageBitmap = null;
        videoStoppedBitmap = null;
        muteButtonBitmap = null;
        speakerDrawable = null;
        leaveDrawable = null;
        super.onRendererSizeChanged(renderer, width, height);
    }

    @Override
    public void onSceneCountChanged(int sceneCount) {
        // Scene count changes only affect the switch-scene buttons, which are rebuilt unless the
        // scene is preloaded and paused.
        refreshSceneButtons();
    }

    @Override
    public void onTalkingUserChanged() {
        if (isPaused()) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        String userName = confMgr.getTalkingUserName();
        // An empty name forgets the current speaker but leaves the banner as is; its hide timer
        // removes it.
        if (StringUtil.isEmptyOrNull(userName)) {
            talkingUserName = null;
            return;
        }
        CmmUser myself = confMgr.getMyself();
        if (myself == null) {
            return;
        }
        // ignore myself shortly after the scene was resumed
        if (userName.contains(StringUtil.safeString(myself.getScreenName())) && wasMutedOnTalk
                && System.currentTimeMillis() - lastTalkTimeMillis < 3000L) {
            // Example: resumed at 0 ms with wasMutedOnTalk true, a name containing my screen name
            // at 1200 ms returns here, while at 3500 ms it is shown.
            return;
        }
        // Same speaker again: only the 2000 ms hide timer restarts, and the cached banner is kept.
        if (StringUtil.isSameString(userName, talkingUserName)) {
            if (hideSpeakerRunnable != null) {
                handler.removeCallbacks(hideSpeakerRunnable);
                handler.postDelayed(hideSpeakerRunnable, 2000);
            }
            return;
        }
        talkingUserName = userName;
        // A new speaker invalidates the cached banner so createSpeakingBitmap redraws it with the
        // new name.
        if (speakingBitmap != null) {
            speakingBitmap = null;
        }
        if (ConfMgr.getInstance().getVideoObj() != null) {
            if (activeSpeakerImage == null) {
                return;
            }
            activeSpeakerImage.setVisible(true);
            updateSpeakingImage();
        }
    }

    @Override
    protected void onResumed() {
        rebuildSceneButtons();
        lastTalkTimeMillis = System.currentTimeMillis();
        // lastTalkTimeMillis opens the 3000 ms window in which my own name is ignored; the status
        // refresh runs 300 ms later and is dropped if the scene has been paused, hidden or stopped
        // by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPaused())return;
                if (isVisible() && isStarted()) {
                    CmmUser myself = ConfMgr.getInstance().getMyself();
                    if (myself != null) {
                        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                        if (audioStatus != null) {
                            isVoipAudio = (audioStatus.getAudiotype() == 0L);
                        }
                        updateMuteState();
                    }
                    updateAudioSourceButton();
                }
            }
        }, 300);
    }

    @Override
    protected void onBindUnits() {
        super.onBindUnits();
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }
        // isVideoOn is refreshed from the conference on every bind, overriding any value set by
        // refreshVideoState.
        isVideoOn = confContext.isVideoOn();

        // host changed?
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself != null) {
            // Only a change of host status clears and rebuilds the leave drawable, since its text
            // depends on it.
            boolean wasHost = isHost;
            isHost = myself.isHost();
            if (wasHost != isHost) {
                leaveDrawable = null;
                updateLeaveButton();
            }
        }
    }

    /**
     * Default TextView typeface captured in the constructor and set on all four text paints.
     */
    private Typeface typeface;

    @Override
    protected void onFocusChanged(boolean focus) {
        // Focus changes rebuild the scene buttons, which also reapplies panel padding and
        // visibility.
        rebuildSceneButtons();
    }

    /**
     * Applies the mute button bitmap from the cache, so callers that change isMicMuted must null
     * muteButtonBitmap first; sync is false here, leaving wasMutedOnTalk unchanged.
     */
    private void updateMuteButton() {
        if (muteImage == null) {
            return;
        }
        final Bitmap bmpMuteButton = createMuteButtonBitmap(false);
        if (null == bmpMuteButton) {
            return;
        }
        final RendererUnitInfo muteInfo = createMuteButtonInfo();
        muteImage.setBackground(bmpMuteButton);
        muteImage.updateUnitInfo(muteInfo);
        muteImage.setVisible(true);
        // While visible it announces the action the button now offers: tap to speak when muted,
        // done speaking otherwise.
        if (isVisible()) {
            String string = host.getContext().getString(
                    isMicMuted ? R.string.zm_description_tap_speak
                            :
                            R.string.zm_description_done_speaking);
            getHost().announceForAccessibility(string);
        }
    }

    /**
     * The update is skipped when createAudioMessageInfo returns null, which happens when lineImage
     * or the activity is missing.
     */
    private void updateAudioMessage() {
        if (audioMessageImage == null) {
            return;
        }
        final Bitmap bmpMutedMessage = createMutedMessageBitmap();
        final RendererUnitInfo messageInfo = createAudioMessageInfo(bmpMutedMessage);
        if (messageInfo != null) {
            audioMessageImage.setBackground(bmpMutedMessage);
            audioMessageImage.updateUnitInfo(messageInfo);
            audioMessageImage.setVisible(true);
        }
    }

    private void updateVideoMessage() {
        if (videoMessageImage == null) {
            return;
        }
        final Bitmap bmpVideoStopped = createVideoStoppedBitmap();
        final RendererUnitInfo messageInfo = createVideoMessageInfo(bmpVideoStopped);
        if (messageInfo != null) {
            videoMessageImage.setBackground(bmpVideoStopped);
            videoMessageImage.updateUnitInfo(messageInfo);
            // Visibility is reapplied from isVideoOn on every update.
            videoMessageImage.setVisible(isVideoOn);
        }
    }

    /**
     * With no talking user the info is the off-screen placeholder; the 2000 ms hide timer restarts
     * only while the banner is visible.
     */
    private void updateSpeakingImage() {
        if (activeSpeakerImage == null) {
            return;
        }
        final Bitmap bmpSpeaking = createSpeakingBitmap();
        final RendererUnitInfo speakingInfo = createSpeakingInfo(bmpSpeaking);
        if (speakingInfo != null) {
            activeSpeakerImage.setBackground(bmpSpeaking);
            activeSpeakerImage.updateUnitInfo(speakingInfo);
        }
        if (activeSpeakerImage.isVisible() && hideSpeakerRunnable != null) {
            handler.removeCallbacks(hideSpeakerRunnable);
            handler.postDelayed(hideSpeakerRunnable, 2000);
        }
    }

    /**
     * Draws the round mute button face and label into a square bitmap, cached in muteButtonBitmap;
     * sync also records the drawn state in wasMutedOnTalk.
     */
    @Nullable
    private Bitmap createMuteButtonBitmap(boolean sync) {
        if (muteButtonBitmap != null) {
            return muteButtonBitmap;
        }

        // Background drawable and label both follow isMicMuted: the tap-to-speak face when muted
        // and the done-speaking face otherwise.
        Drawable drawable = getActivity().getResources().getDrawable(
                isMicMuted ? R.drawable.zm_btn_tap_speak_normal : R.drawable.zm_btn_done_speak_normal);
        int diameter = DeviceUtils.dip2px(getActivity(), 170);
        Bitmap bmpDrawable;
        try {
            // An OutOfMemoryError yields null and callers skip the update, leaving the old
            // background in place.
            bmpDrawable = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bmpDrawable == null) {
            return null;
        }

        Canvas canvas = new Canvas(bmpDrawable);
        // Bounds end one pixel short of the bitmap size, so the drawable fits fully inside the
        // square.
        drawable.setBounds(0, 0, diameter - 1, diameter - 1);
        drawable.draw(canvas);

        String text = getActivity().getString(
                isMicMuted ? R.string.zm_btn_tap_speak : R.string.zm_btn_done_speak);
        tapPaint.setColor(isMicMuted ? colorSpeaking : colorWarn);

        // The label width is capped to leave padding inside the button. Example at 3x: diameter
        // 510, padding 30, text 520 wide; 510 < 550, so width becomes 480 and the layout wraps
        // within it.
        int width = (int) (StaticLayout.getDesiredWidth(text, tapPaint) + 0.5f);
        int padding = DeviceUtils.dip2px(getActivity(), 10);
        if (diameter < width + padding) {
            width = diameter - padding;
        }

        StaticLayout layout = new StaticLayout(text, tapPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        // Centres the laid-out label both ways; with width 480 in a 510 square, offsetX is 15.
        int offsetY = (diameter - layout.getHeight()) / 2;
        int offsetX = (diameter - width) / 2;
        canvas.save();
        canvas.translate(offsetX, offsetY);
        layout.draw(canvas);
        canvas.restore();

        if (sync) {
            wasMutedOnTalk = isMicMuted;
        }

        muteButtonBitmap = bmpDrawable;
        return muteButtonBitmap;
    }

    /**
     * Centres the button in the view, then pushes it down to sit 10 dp below whichever message is
     * active. Example: 1080x1920 at offset 0, button 510 gives y 705; a message bottom at 800 at
     * 3x moves y to 830.
     */
    @NonNull
    private RendererUnitInfo createMuteButtonInfo() {
        int buttonWidth = DeviceUtils.dip2px(getActivity(), 170);
        int offsetX = getOffsetX() + (getViewWidth() - buttonWidth) / 2;
        int offsetY = getOffsetY() + (getViewHeight() - buttonWidth) / 2;

        GLImage imageHint = isVideoOn ? videoMessageImage : audioMessageImage;
        if (imageHint != null) {
            int top = imageHint.getBottom() + DeviceUtils.dip2px(getActivity(), 10);
            offsetY = (offsetY < top) ? top : offsetY;
        }
        return new RendererUnitInfo(offsetX, offsetY, buttonWidth, buttonWidth);
    }

    /**
     * Draws the title once into titleBitmap; without an activity it returns the cache, which may
     * be null.
     */
    @Nullable
    private Bitmap createTitleBitmap() {
        if (titleBitmap != null) {
            return titleBitmap;
        }

        ConfActivity activity = getActivity();
        if (activity != null) {
            String title = activity.getString(R.string.zm_msg_driving_mode_title_86526);
            titleBitmap = createTextBitmap(title, titlePaint, titleLineHeight);
        }
        return titleBitmap;
    }

    /**
     * Centres the title and shrinks it so at least 160 dp stays free beside it. Example: view
     * 1080, title 1000x150, 160 dp = 480; 80 < 480, so width 600 and height 150*600/1000 = 90.
     */
    @NonNull
    private RendererUnitInfo createTitleInfo(@NonNull Bitmap bmpTitle) {
        int viewWidth = getViewWidth();
        int titleWidth = bmpTitle.getWidth();
        int titleHeight = bmpTitle.getHeight();
        int drawTitleWidth = Math.min(viewWidth, titleWidth);
        int offset = DeviceUtils.dip2px(getActivity(), 160);
        if (viewWidth - titleWidth < offset) {
            drawTitleWidth = viewWidth - offset;
        }
        int drawTitleHeight = titleHeight * drawTitleWidth / titleWidth;
        ConfActivity activity = getActivity();
        boolean isTablet = DeviceUtils.isTablet(activity);
        int offsetX = getOffsetX() + (getViewWidth() - drawTitleWidth) / 2;
        // Top offset adds sceneOffsetY plus 15 dp on tablets or 2 dp on phones, the same top used
        // for the audio-source button.
        int offsetY = getOffsetY() + sceneOffsetY + DeviceUtils.dip2px(activity, isTablet ? 15 : 2);
        return new RendererUnitInfo(offsetX, offsetY, drawTitleWidth, drawTitleHeight);
    }

    /**
     * mutedPaint is shared with createVideoStoppedBitmap, so its colour is set just before each
     * drawing.
     */
    @NonNull
    private Bitmap createMutedMessageBitmap() {
        if (mutedMessageBitmap != null) {
            return mutedMessageBitmap;
        }
        String message = getActivity().getString(isMicMuted ? R.string.zm_msg_driving_mode_message_muted
                : R.string.zm_msg_driving_mode_message_unmuted);
        mutedPaint.setColor(isMicMuted ? colorPrimary : colorHighlight);
        mutedMessageBitmap = createLayoutBitmap(message, mutedPaint, getViewWidth(), Layout.Alignment.ALIGN_CENTER);
        return mutedMessageBitmap;
    }

    /**
     * Places the audio message below the line unit, 50 dp lower on tablets and 5 dp on phones; it
     * returns null without the line unit or the activity.
     */
    @Nullable
    private RendererUnitInfo createAudioMessageInfo(@NonNull Bitmap bitmap) {
        if (lineImage == null) {
            return null;
        }
        int offsetY = lineImage.getBottom();
        int viewWidth = getViewWidth();
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int drawWidth = Math.min(viewWidth, imageWidth);
        // Height scales with width to keep the aspect ratio; for example a 1200x60 bitmap in a
        // 1080 view draws at 1080x54.
        int drawHeight = imageHeight * drawWidth / imageWidth;
        ConfActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        boolean isTablet = DeviceUtils.isTablet(activity);
        int offsetX = getOffsetX() + (getViewWidth() - drawWidth) / 2;
        offsetY += DeviceUtils.dip2px(activity, isTablet ? 50 : 5);
        return new RendererUnitInfo(offsetX, offsetY, drawWidth, drawHeight);
    }

    @NonNull
    private Bitmap createVideoStoppedBitmap() {
        if (videoStoppedBitmap != null) {
            return videoStoppedBitmap;
        }
        String message = host.getContext().getString(R.string.zm_msg_driving_mode_message_video_stopped);
        mutedPaint.setColor(colorPrimary);
        videoStoppedBitmap = createLayoutBitmap(message, mutedPaint, getViewWidth(), Layout.Alignment.ALIGN_CENTER);
        return videoStoppedBitmap;
    }

    /**
     * Places the video-stopped message 3 dp below the audio message unit; it returns null when
     * that unit is missing.
     */
    @Nullable
    private RendererUnitInfo createVideoMessageInfo(@NonNull Bitmap bitmap) {
        if (audioMessageImage == null) {
            return null;
        }
        int offsetY = audioMessageImage.getBottom();
        int viewWidth = getViewWidth();
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        int drawWidth = Math.min(viewWidth, imageWidth);
        int drawHeight = imageHeight * drawWidth / imageWidth;
        int offsetX = getOffsetX() + (getViewWidth() - drawWidth) / 2;
        offsetY += DeviceUtils.dip2px(getActivity(), 3);
        return new RendererUnitInfo(offsetX, offsetY, drawWidth, drawHeight);
    }

    /**
     * A 16-pixel-wide strip one dip2px(1) tall filled with colorLine; createLineInfo gives its
     * unit the full view width.
     */
    @NonNull
    private Bitmap createLineBitmap() {
        if (lineBitmap != null) {
            return lineBitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(16, DeviceUtils.dip2px(getActivity(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorLine);
        return bitmap;
    }

    /**
     * The line sits 3 dp below the title and spans the whole view width; without the title unit it
     * returns null.
     */
    @Nullable
    private RendererUnitInfo createLineInfo() {
        if (titleImage == null) {
            return null;
        }
        int offsetY = titleImage.getBottom();
        int viewWidth = getViewWidth();
        int drawHeight = DeviceUtils.dip2px(getActivity(), 1);
        int offsetX = getOffsetX();
        offsetY += DeviceUtils.dip2px(getActivity(), 3);
        return new RendererUnitInfo(offsetX, offsetY, viewWidth, drawHeight);
    }

    /**
     * Returns null while nobody is talking; otherwise it draws the speaking text once per speaker,
     * as onTalkingUserChanged clears the cache when the speaker changes.
     */
    @Nullable
    private Bitmap createSpeakingBitmap() {
        if (StringUtil.isEmptyOrNull(talkingUserName)) {
            return null;
        }
        if (speakingBitmap != null) {
            return speakingBitmap;
        }
        ConfActivity activity = getActivity();
        if (activity != null) {
            String text = activity.getString(R.string.zm_msg_xxx_is_speaking, talkingUserName);
            speakingBitmap = createLayoutBitmap(text,
                    speakingPaint, getViewWidth(), Layout.Alignment.ALIGN_CENTER);
        }
        return speakingBitmap;
    }

    /**
     * A null bitmap gets a 16x16 placeholder at Integer.MIN_VALUE x, left of any view; a missing
     * mute unit gives null, and otherwise the banner is placed below the mute button.
     */
    @Nullable
    private RendererUnitInfo createSpeakingInfo(@Nullable Bitmap bmpSpeaking) {
        if (bmpSpeaking == null) {
            return new RendererUnitInfo(Integer.MIN_VALUE, 0, 16, 16);
        }
        if (muteImage == null) {
            return null;
        }
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        int offsetMinY = muteImage.getBottom() - getOffsetY();
        int bmpWidth = bmpSpeaking.getWidth();
        int bmpHeight = bmpSpeaking.getHeight();
        // The 45 dp panel height matches the switch-panel strip set by updateSwitchPanelPadding;
        // tablets keep another 22 dp free above it.
        int toolbarHeight = DeviceUtils.dip2px(getActivity(), 60);
        int panelHeight = DeviceUtils.dip2px(getActivity(), 45);
        int offsetMaxY = viewHeight - panelHeight
                - (DeviceUtils.isTablet(getActivity()) ? DeviceUtils.dip2px(getActivity(), 22) : 0);
        // Example at 3x, phone: view 1920, mute bottom 1200, panel 135, banner 60 give max 1785
        // and gap (1785-1200-60)/2 = 262; as 262 > 180 the banner goes at 1785-180 = 1605,
        // otherwise it centres in the gap.
        int offsetY = (offsetMaxY - offsetMinY - bmpHeight) / 2;
        offsetY = (offsetY > toolbarHeight) ? (offsetMaxY - toolbarHeight + getOffsetY()) :
                (getOffsetY() + offsetMinY + offsetY);
        int offsetX = (viewWidth - bmpWidth) / 2;
        offsetX += getOffsetX();
        return new RendererUnitInfo(offsetX, offsetY, bmpWidth, bmpHeight);
    }

    /**
     * Returns the icon for the current audio source, reusing the button's background when the type
     * is unchanged and the loaded drawable when the type maps to the same resource.
     */
    @Nullable
    private Drawable createAudioSourceDrawable() {
        int iasAudioType = AudioStatusManager.getInstance().getAudioSourceType();
        if (audioSourceType == iasAudioType && audioSourceButton != null) {
            Drawable curDrawable = audioSourceButton.getBackgroundDrawable();
            if (curDrawable != null) {
                return curDrawable;
            }
        }
        audioSourceType = iasAudioType;

        int resId;
        // Types 0 to 3 select their own icon; any other value falls back to the speaker-off icon,
        // like type 1.
        switch (audioSourceType) {
            case 0:
                resId = R.drawable.zm_ic_speaker_on;
                break;

            case 1:
                resId = R.drawable.zm_ic_speaker_off;
                break;

            case 2:
                resId = R.drawable.zm_ic_current_headset;
                break;

            case 3:
                resId = R.drawable.zm_ic_current_bluetooth;
                break;

            default:
                resId = R.drawable.zm_ic_speaker_off;
                break;
        }

        if (lastSpeakerIconRes == resId && speakerDrawable != null) {
            return speakerDrawable;
        }

        speakerDrawable = getActivity().getResources().getDrawable(resId);
        lastSpeakerIconRes = resId;
        return speakerDrawable;
    }

    /**
     * Refreshes the audio-source button's icon, position and visibility, then invalidates its unit
     * so the host redraws it.
     */
    private void updateAudioSourceButton() {
        if (audioSourceButton == null) {
            return;
        }
        boolean classicAudio = getActivity().isAudioConnected();
        if (!classicAudio) {
            audioSourceButton.setVisible(false);
            // Unit index 1 is the audio-source button in getUnitRect, hitTestUnit and getUnitName.
            getHost().invalidateUnit(1);
            return;
        }
        final Drawable buttonDrawable = createAudioSourceDrawable();
        final RendererUnitInfo buttonInfo = createAudioSourceInfo(buttonDrawable);
        audioSourceButton.setBackground(buttonDrawable);
        audioSourceButton.updateUnitInfo(buttonInfo);
        // Visible only while the toolbar is hidden and my audio type is VoIP.
        audioSourceButton.setVisible(!getActivity().isToolbarShowing() && isVoipAudio);
        getHost().invalidateUnit(1);
        getHost().refreshAccessibleUnits();
    }

    /**
     * Sizes the button from the drawable's intrinsic size, falling back to 45x45 dp, and places it
     * 12 dp from the left at the same top as the title.
     */
    @NonNull
    private RendererUnitInfo createAudioSourceInfo(@Nullable Drawable buttonDrawable) {
        if (buttonDrawable == null && audioSourceButton != null) {
            buttonDrawable = audioSourceButton.getBackgroundDrawable();
        }

        ConfActivity activity = getActivity();
        int buttonWidth;
        int buttonHeight;
        if (buttonDrawable != null) {
            buttonWidth = buttonDrawable.getIntrinsicWidth();
            buttonHeight = buttonDrawable.getIntrinsicHeight();
        } else {
            buttonWidth = DeviceUtils.dip2px(activity, 45);
            buttonHeight = DeviceUtils.dip2px(activity, 45);
        }
        int buttonSpaceX = DeviceUtils.dip2px(activity, 12);
        boolean isTablet = DeviceUtils.isTablet(activity);
        int offsetX = getOffsetX() + buttonSpaceX;
        int offsetY = getOffsetY() + sceneOffsetY + DeviceUtils.dip2px(activity, isTablet ? 15 : 2);
        return new RendererUnitInfo(offsetX, offsetY, buttonWidth, buttonHeight);
    }

    /**
     * Builds the leave button face as text in warning colours with a pressed variant, cached in
     * leaveDrawable until the host state changes.
     */
    @NonNull
    private Drawable createLeaveDrawable() {
        if (leaveDrawable != null) {
            return leaveDrawable;
        }

        Context context = host.getContext();
        final String text = context.getString(isHost ? R.string.zm_btn_end_meeting : R.string.zm_btn_leave_meeting);
        Typeface typeface = new TextView(context).getTypeface();
        int colorNormal = context.getResources().getColor(R.color.zm_warn);
        int colorPressed = context.getResources().getColor(R.color.zm_warn_pressed);
        int padding = DeviceUtils.dip2px(context, 5);
        final TextDrawable normalDrawable = new TextDrawable(text, typeface, DeviceUtils.sp2px(context, 18), colorNormal);
        final TextDrawable pressedDrawable = new TextDrawable(text, typeface, DeviceUtils.sp2px(context, 18), colorPressed);
        normalDrawable.setPadding(padding, padding);
        pressedDrawable.setPadding(padding, padding);
        // Intrinsic size comes from the normal text drawable so createLeaveInfo can size the
        // button before any state has been selected.
        StateListDrawable stateListDrawable = new StateListDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return normalDrawable.getIntrinsicWidth();
            }

            @Override
            public int getIntrinsicHeight() {
                return normalDrawable.getIntrinsicHeight();
            }
        };
        // Both states require enabled; a disabled button matches neither entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        leaveDrawable = stateListDrawable;
        return leaveDrawable;
    }

    /**
     * Anchors the leave button to the top-right corner with 12 dp margins. Example: right edge
     * 1080, width 300, margin 36 gives x = 744.
     */
    @NonNull
    private RendererUnitInfo createLeaveInfo(@Nullable Drawable buttonDrawable) {
        if (buttonDrawable == null && leaveButton != null) {
            buttonDrawable = leaveButton.getBackgroundDrawable();
        }

        int buttonWidth;
        int buttonHeight;
        if (buttonDrawable != null) {
            buttonWidth = buttonDrawable.getIntrinsicWidth();
            buttonHeight = buttonDrawable.getIntrinsicHeight();
        } else {
            buttonWidth = DeviceUtils.dip2px(getActivity(), 45);
            buttonHeight = DeviceUtils.dip2px(getActivity(), 45);
        }
        int buttonSpaceX = DeviceUtils.dip2px(getActivity(), 12);
        int buttonSpaceY = DeviceUtils.dip2px(getActivity(), 12);
        int offsetY = buttonSpaceY + sceneOffsetY;
        offsetY += getOffsetY();
        int offsetX = getRightEdge() - buttonWidth - buttonSpaceX;
        return new RendererUnitInfo(offsetX, offsetY, buttonWidth, buttonHeight);
    }

    private void updateLeaveButton() {
        if (leaveButton == null) {
            return;
        }
        final Drawable buttonDrawable = createLeaveDrawable();
        final RendererUnitInfo buttonInfo = createLeaveInfo(buttonDrawable);
        leaveButton.updateUnitInfo(buttonInfo);
        leaveButton.setBackground(buttonDrawable);
        // Unit index 0 is the leave button in getUnitRect, hitTestUnit and getUnitName.
        getHost().invalidateUnit(0);
    }

    /**
     * Title line height and the four text paints set up once in the constructor.
     */
    private int titleLineHeight;
    private TextPaint titlePaint;
    private TextPaint mutedPaint;
    private TextPaint tapPaint;
    private TextPaint speakingPaint;

    /**
     * Draws one line of text on a black rectangle sized to the text width plus 6 dp padding and
     * the given height; an OutOfMemoryError yields null.
     */
    @Nullable
    private Bitmap createTextBitmap(@NonNull String text, TextPaint textPaint, int lineHeight) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int padding = DeviceUtils.dip2px(host.getContext(), 6);
        int width = 0;
        width = width + padding;
        width += (int) textPaint.measureText(text);

        Bitmap bmpText;
        try {
            bmpText = Bitmap.createBitmap(width, lineHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }

        Canvas canvas = new Canvas(bmpText);
        RectF rectF = new RectF(0.0f, 0.0f, width, lineHeight);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(rectF, paint);
        int offset = 0;
        // Text starts half the padding in, and the baseline centres the glyph box. Example: height
        // 69, top -45, bottom 12 give box centre -16.5, so baseline 34 + 16.5 = 50.5.
        canvas.drawText(text, offset + padding / 2,
                canvas.getHeight() / 2 -
                        (fm.top + (fm.bottom - fm.top) / 2), textPaint);
        return bmpText;
    }

    /**
     * Lays text out centred in a bitmap no wider than maxWidth. Example: desired 400.3 in a 1080
     * view gives width 400; desired 1200 keeps 1080 and the text wraps to more lines.
     */
    private static Bitmap createLayoutBitmap(CharSequence chars,
                                             TextPaint textPaint,
                                             int maxWidth,
                                             Layout.Alignment alignment) {
        int width = maxWidth;
        float desiredWidth = StaticLayout.getDesiredWidth(chars, textPaint);
        if (maxWidth > desiredWidth) {
            width = (int) (desiredWidth + 0.5f);
        }
        StaticLayout layout = new StaticLayout(chars, textPaint, width,
                alignment, 1, 0, false);
        // Height is the laid-out text height, so wrapped text gives a taller bitmap.
        Bitmap bmp = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Recreates the ten switch-scene buttons in the activity's panel, showing one per existing
     * scene with the first marked as this driving scene.
     */
    private void rebuildSceneButtons() {
        if (isPaused()) {
            return;
        }
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        SwitchScenePanel panel = activity.findViewById(R.id.panelSwitchScene);
        LinearLayout layout = activity.findViewById(R.id.panelSwitchSceneButtons);
        sceneButtons = new ImageButton[10];
        int sceneCount = getHost().getSceneCount();
        // Old buttons are removed first, since each rebuild adds a fresh set of ten.
        layout.removeAllViews();
        for (int i = 0; i < sceneButtons.length; ++i) {
            sceneButtons[i] = new ImageButton(activity);
            sceneButtons[i].setBackgroundColor(Color.TRANSPARENT);
            sceneButtons[i].setImageResource((i == 0) ?
                    R.drawable.zm_btn_switch_scene_selected :
                    R.drawable.zm_btn_switch_scene_unselected
            );
            // Buttons past the current scene count are hidden with GONE, so they take no space in
            // the row.
            sceneButtons[i].setVisibility((i < sceneCount) ? View.VISIBLE : View.GONE);
            sceneButtons[i].setOnClickListener(this);
            sceneButtons[i].setContentDescription(
                    (i == 0) ? activity.getString(R.string.zm_description_scene_driving) :
                            ((VideoSceneMgr) getHost()).getSceneDescription(i));
            layout.addView(sceneButtons[i], DeviceUtils.dip2px(activity, 20), DeviceUtils.dip2px(activity, 40));
        }

        // Padding first sets the panel visible, and the line after then hides it when there is at
        // most one scene, so this order decides the final visibility.
        updateSwitchPanelPadding();
        panel.setVisibility(sceneCount <= 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Pushes the switch panel's content down to a 45 dp strip at the bottom of the view and asks
     * the parent to lay out again.
     */
    private void updateSwitchPanelPadding() {
        ConfActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int offsetY = getViewHeight() - DeviceUtils.dip2px(activity, 45);
        SwitchScenePanel panel = activity.findViewById(R.id.panelSwitchScene);
        panel.setPadding(0, offsetY, 0, 0);
        panel.getParent().requestLayout();
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Switch scene buttons
     *
     * @param v the click view
     */
    @Override
    public void onClick(View v) {
        // Clicks on button 0 are ignored because index 0 is this scene; other indexes switch to
        // the matching scene.
        for (int i = 0; i < sceneButtons.length; i++) {
            if (sceneButtons[i] == v && i != 0) {
                getHost().switchToScene(i);
            }
        }
    }

    /**
     * Mute state switch is clicked.
     *
     * @param image the clicked image
     */
    @Override
    public void onClick(GLImage image) {
        // Only the mute image toggles; clicks from any other image are ignored.
        if (image == muteImage) {
            onMuteToggled();
        }
    }

    /**
     * A tap anywhere on the scene mutes or unmutes my audio.
     */
    @Override
    public boolean handleTouchEvent(@Nullable MotionEvent event) {
        // The superclass gets the event first, and anything it consumes never reaches the tap
        // logic.
        if (super.handleTouchEvent(event)) {
            return true;
        }
        if (event == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isTapCandidate = true;
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            final float deltaX = x - touchDownX;
            final float deltaY = y - touchDownY;
            // Movement of 5 dp or more on either axis cancels the tap; at 3x that is 15 pixels, so
            // a 10-pixel drift still counts as a tap.
            final float pixels = DeviceUtils.dip2px(getActivity(), 5);
            if (Math.abs(deltaX) >= pixels || Math.abs(deltaY) >= pixels) {
                isTapCandidate = false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (isTapCandidate) {
                isTapCandidate = false;
                // The up event of a tap is consumed after toggling, so nothing else handles it.
                onMuteToggled();
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles my audio when that is possible; otherwise marks a pending unmute and opens the
     * join-audio options.
     */
    private void onMuteToggled() {
        ConfActivity activity = getActivity();
        if (canToggleAudio()) {
            EventTracker.trackDrivingModeAudioToggled(isMicMuted);
            if (activity != null) {
                // isMicMuted is not changed here; it follows later through the audio status
                // callbacks and updateMuteState.
                activity.muteAudio(!isMicMuted);
            }
        } else {
            pendingUnmute = true;
            if (activity != null) {
                activity.showJoinAudioOptions();
            }
        }
    }

    /**
     * False when my user, audio status or conference context is missing, or when my audio type is
     * 2.
     */
    private static boolean canToggleAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (null == myself) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (null == audioStatus) {
            return false;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (null == confContext) {
            return false;
        }
        return (2 != audioStatus.getAudiotype());
    }

    /**
     * Reports the bounds of unit 0 (leave) or 1 (audio source); other indexes or missing buttons
     * give an empty Rect.
     */
    @Override
    @NonNull
    public Rect getUnitRect(int index) {
        switch (index) {
            case 0: {
                if (leaveButton != null) {
                    return new Rect(leaveButton.getLeft(), leaveButton.getTop(),
                            leaveButton.getRight(), leaveButton.getBottom());
                }
                break;
            }

            case 1: {
                if (audioSourceButton != null) {
                    return new Rect(audioSourceButton.getLeft(), audioSourceButton.getTop(),
                            audioSourceButton.getRight(), audioSourceButton.getBottom());
                }
                break;
            }

            default:
                break;
        }
        return new Rect();
    }

    /**
     * Leave is tested before audio source, and hidden buttons never hit; -1 means no unit under
     * the point.
     */
    @Override
    public int hitTestUnit(float x, float y) {
        if (leaveButton != null && leaveButton.isVisible() && leaveButton.contains(x, y)) {
            return 0;
        }
        if (audioSourceButton != null && audioSourceButton.isVisible() && audioSourceButton.contains(x, y)) {
            return 1;
        }
        return -1;
    }

    /**
     * Spoken name of a visible unit: the leave or end text for 0, and a text chosen by
     * audioSourceType for 1; anything else gives an empty string.
     */
    @Override
    @NonNull
    public CharSequence getUnitName(int index) {
        switch (index) {
            case 0: {
                if (leaveButton != null && leaveButton.isVisible()) {
                    return host.getContext().getString(isHost ? R.string.zm_btn_end_meeting : R.string.zm_btn_leave_meeting);
                }
                break;
            }

            case 1: {
                if (audioSourceButton != null && audioSourceButton.isVisible()) {
                    // Unknown source types leave the description empty.
                    String description = "";
                    Context context = host.getContext();
                    switch (audioSourceType) {
                        case 0:
                            description = context.getString(R.string.zm_description_btn_audio_source_speaker_phone);
                            break;

                        case 1:
                            description = context.getString(R.string.zm_description_btn_audio_source_ear_phone);
                            break;

                        case 2:
                            description = context.getString(R.string.zm_description_btn_audio_source_wired);
                            break;

                        case 3:
                            description = context.getString(R.string.zm_description_btn_audio_source_bluetooth);
                            break;

                        default:
                            break;
                    }
                    return description;
                }
                break;
            }

            default:
                break;
        }
        return "";
    }

    /**
     * Appends the indexes of the currently visible buttons, leave before audio source, to the
     * caller's list.
     */
    @Override
    public void onIndexesChanged(@NonNull List<Integer> indexes) {
        if (leaveButton != null && leaveButton.isVisible()) {
            indexes.add(0);
        }
        if (audioSourceButton != null && audioSourceButton.isVisible()) {
            indexes.add(1);
        }
    }

    /**
     * Announces the scene name, followed by the video-stopped text while isVideoOn is true and
     * then the action the mute button offers.
     */
    @Override
    public void onInit() {
        if (getActivity() != null) {
            String description = getActivity().getString(R.string.zm_description_scene_driving);
            String description2 = isVideoOn ?
                    (description + getActivity().getString(R.string.zm_description_video_stopped)) : description;
            description = description2 +
                    getActivity().getString(isMicMuted ? R.string.zm_description_tap_speak : R.string.zm_description_done_speaking);
            getHost().announceForAccessibility(description);
        }
    }

    /**
     * Routes GL button clicks: the audio-source button switches the output device and the leave
     * button starts leaving; nothing happens without an activity.
     */
    @Override
    public void onClick(GLButton target) {
        ConfActivity activity = getActivity();
        if (activity != null) {
            if (target == audioSourceButton) {
                MeetingUtils.switchAudioSource(activity);
            } else if (target == leaveButton) {
                activity.onClickLeave();
            }
        }
    }

    /**
     * Headset and Bluetooth changes refresh the audio-source icon only while the scene is visible.
     */
    @Override
    public void onHeadsetStatusChanged(boolean wiredHeadsetConnected, boolean bluetoothConnected) {
        if (isVisible()) {
            updateAudioSourceButton();
        }
    }

    @Override
    public void onBluetoothScoAudioStatus(boolean isConnected) {
        if (isVisible()) {
            updateAudioSourceButton();
        }
    }

    /**
     * Skips the rebuild while the scene is preloaded and paused.
     */
    private void refreshSceneButtons() {
        if (isPreloadedAndPaused()) {
            return;
        }
        rebuildSceneButtons();
    }

    /**
     * Syncs isMicMuted with my audio status and, only when it changed, clears the two mute caches
     * and redraws every unit that shows the mute state before refreshing accessibility.
     */
    private void updateMuteState() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (null == myself) {
            return;
        }
        ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (null == audioStatus) {
            return;
        }
        boolean muted = audioStatus.getIsMuted();
        if (isMicMuted != muted) {
            isMicMuted = muted;
            mutedMessageBitmap = null;
            muteButtonBitmap = null;
            ConfMgr.getInstance().getVideoObj();
            updateAudioMessage();
            updateVideoMessage();
            updateMuteButton();
            updateSpeakingImage();
            getHost().refreshAccessibilityDescription();
        }
    }

    /**
     * Recomputes VoIP status, performs a pending unmute when muted VoIP audio has arrived, then
     * clears pendingUnmute whenever my user exists, even if no unmute happened.
     */
    private void onMyAudioTypeChanged() {
        if (hasUnits()) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                if (audioStatus != null) {
                    isVoipAudio = (audioStatus.getAudiotype() == 0L);
                    // unmute once audio is joined after a tap without audio
                    if (isVoipAudio && audioStatus.getIsMuted()) {
                        ConfActivity activity = getActivity();
                        if (activity != null && pendingUnmute) {
                            activity.muteAudio(false);
                        }
                    }
                }
                pendingUnmute = false;
            }
            // Units are refreshed only when not paused, though the audio flags above update either
            // way.
            if (!isPaused()) {
                updateMuteState();
                updateAudioSourceButton();
            }
        }
    }

    /**
     * Status changes refresh the VoIP flag, the mute state and the audio-source button, like audio
     * type changes but with no pending-unmute handling.
     */
    private void onMyAudioStatusChanged() {
        if (hasUnits()) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                ConfAppProtos.CmmAudioStatus audioStatus = myself.getAudioStatusObj();
                if (audioStatus != null) {
                    isVoipAudio = (audioStatus.getAudiotype() == 0L);
                }
            }
            if (!isPaused()) {
                updateMuteState();
                updateAudioSourceButton();
            }
        }
    }

    /**
     * Rebuilds the leave button only when host status actually changes, since its text and
     * accessible name depend on it.
     */
    private void onHostChanged(boolean isHost) {
        boolean wasHost = this.isHost;
        this.isHost = isHost;
        if (wasHost != this.isHost) {
            leaveDrawable = null;
            updateLeaveButton();
        }
    }

    /**
     * Hides the speaker banner and forgets the speaker; posted with 2000 ms delays and run
     * directly in onStop, it does nothing without a video manager.
     */
    @Nullable
    private Runnable hideSpeakerRunnable = new Runnable() {
        @Override
        public void run() {
            if (activeSpeakerImage == null) {
                return;
            }
            VideoSessionMgr mgr = ConfMgr.getInstance().getVideoObj();
            if (mgr != null) {
                activeSpeakerImage.setVisible(false);
                talkingUserName = null;
            }
        }
    };

    /**
     * Routes the two audio UI commands to the scene through a weak reference; returns false when
     * the scene is gone or the type is not handled.
     */
    private static final class MyWeakUICommandHandler extends WeakUICommandHandler<DriverModeVideoScene> {
        public MyWeakUICommandHandler(@NonNull DriverModeVideoScene reference) {
            super(reference);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull UICmd<T> cmd) {
            ZMLog.verbose(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());

            if (mRef == null) {
                return false;
            }
            DriverModeVideoScene scene = mRef.get();
            if (scene == null) {
                return false;
            }

            UICmdType type = cmd.getType();
            if (type == UICmdType.MY_AUDIO_TYPE_CHANGED) {
                scene.onMyAudioTypeChanged();
                return true;
            } else if (type == UICmdType.MY_AUDIO_STATUS_CHANGED) {
                scene.onMyAudioStatusChanged();
                return true;
            }
            return false;
        }
    };

    /**
     * Routes inner messages to the scene through a weak reference: video start and share changes
     * rebuild scene buttons, host changes update the leave button, user count changes refresh
     * buttons.
     */
    private static final class MyWeakInnerMsgHandler extends WeakInnerMsgHandler<DriverModeVideoScene> {
        public MyWeakInnerMsgHandler(@NonNull DriverModeVideoScene reference) {
            super(reference);
        }

        @Override
        public <T> boolean handleInnerMsg(@NonNull InnerMsg<T> msg) {
            ZMLog.verbose("MyWeakConfInnerHandler in DriverModeVideoScene", "handleInnerMsg msg=%s mRef=" + mRef, msg.toString());
            if (mRef == null) {
                return false;
            }
            DriverModeVideoScene scene = mRef.get();
            if (scene == null) {
                return false;
            }

            InnerMsgType type = msg.getMsgType();
            T data = msg.getData();
            if (type == InnerMsgType.AUTO_MY_START_VIDEO || type == InnerMsgType.SHARE_ACTIVE_USER_CHANGED) {
                scene.rebuildSceneButtons();
                return true;
            } else if (type == InnerMsgType.HOST_CHANGED) {
                // A host change without Boolean data is still reported as handled but changes
                // nothing.
                if (data instanceof Boolean) {
                    scene.onHostChanged((Boolean) data);
                }
                return true;
            } else if (type == InnerMsgType.USER_COUNT_CHANGES_FOR_SHOW_HIDE_ACTION) {
                scene.refreshSceneButtons();
                return true;
            }
            return false;
        }
    };

    /**
     * Created or retargeted in the constructor and registered or unregistered with the meeting
     * registry in onStateChanged.
     */
    @Nullable
    private MyWeakUICommandHandler uiHandler;
    @Nullable
    private MyWeakInnerMsgHandler innerHandler;
}
