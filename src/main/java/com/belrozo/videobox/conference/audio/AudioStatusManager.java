/*
 * Keeps one process-wide record of call, headset, focus and conference audio state, and decides
 * where the conference audio session sends sound. startAudioMonitoring registers a phone-state
 * listener (one of two variants), this object as HeadsetUtil listener, and an AudioFocusListener;
 * releaseAudioFocus undoes the phone and focus parts. When a phone call takes the line, playout is
 * stopped and unmuted audio of type 0 is stopped with mNeedRestartAudio set; when the call goes
 * idle, playout resumes and a SpeakerRefreshTask reroutes 2000 ms later. updateAudioRoute and
 * onHeadsetTypeChanged choose between bluetooth, wired headset, loudspeaker and earpiece, then
 * call updateAudioSourceType, which derives the source and output type numbers and publishes them.
 * Most actions require mIsAudioConnected, which only onConfEvent sets; reset returns every flag to
 * its start value.
 */
package com.belrozo.videobox.conference.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.conference.listener.state.CmdResult;
import com.belrozo.videobox.conference.message.NativeMsg;
import com.belrozo.videobox.conference.message.NativeMsgType;
import com.belrozo.videobox.conference.message.UICmd;
import com.belrozo.videobox.conference.message.UICmdType;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.util.NotificationMgr;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AppUtil;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.PhoneCompatUtil;
import us.zoom.videomeetings.R;

/**
 * The telephony listener registration and the audio focus request and abandon calls without a
 * request object are deprecated Android APIs, hence the suppression. Fields are read and written
 * without locking by the listeners, the posted tasks and the public methods.
 */
@SuppressWarnings("deprecation")
public final class AudioStatusManager implements HeadsetUtil.IHeadsetConnectionListener {

    private static final String TAG = "ZmAudioStatusMgr";
    /**
     * Created eagerly; mHandler below is built during this static initialisation, so it binds to
     * the Looper of the thread that first loads the class, and that thread must have one.
     */
    private static AudioStatusManager sInstance = new AudioStatusManager();
    /**
     * Set to true only by onConfEvent and cleared only by reset. The call-state handlers,
     * tryTurnOnAudioSession and resetMicrophone do nothing while it is false.
     */
    private boolean mIsAudioConnected = false;
    /**
     * Seeded from the current call state when listening starts and cleared on CALL_STATE_IDLE.
     * While true, headset status changes are ignored and both routing methods only silence the
     * session instead of choosing a route.
     */
    private boolean mIsCallOffHook = false;
    /**
     * Makes the silencing steps run once per call and tells the idle handler that playout and
     * audio must be resumed. It is cleared on idle only when the audio status object can be read.
     */
    private boolean mIsAudioStoppedByCallOffHook = false;
    /**
     * Set when the microphone audio was stopped because of a call, so the idle handler or a later
     * switch of the audio type can start it again.
     */
    private boolean mNeedRestartAudio = false;
    /**
     * Set only after this class itself switched the ringer from normal to vibrate, so the revert
     * never changes a ringer mode the user chose.
     */
    private boolean mRingerModeChanged = false;
    /**
     * Only stored and returned here; nothing in this class reads it for routing.
     */
    private boolean mLoudSpeakerOverride = false;
    /**
     * Package-private so AudioFocusListener can write it: false after focus loss, true after focus
     * gain. updateAudioRoute starts the bluetooth headset only while it is true.
     */
    boolean mBluetoothHeadsetAllowed = true;
    // 3: bluetooth headset, 2: wired headset, -1: none reported yet
    private int mHeadsetType = -1;

    /**
     * Both values are recomputed by updateAudioSourceType on every routing pass and set back to 0
     * by reset.
     */
    private int mAudioSourceType = 0;
    private int mAudioOutputType = 0;

    /**
     * Package-private so AudioFocusListener can post its delayed reroute on the same handler as
     * the post-call SpeakerRefreshTask.
     */
    @NonNull
    Handler mHandler = new Handler();

    private boolean mIsPendingRouting = false;

    private boolean mIsRunning = false;

    /**
     * The same instance must reach abandonAudioFocus as was passed to requestAudioFocus, so it is
     * kept until releaseAudioFocus clears it.
     */
    @Nullable
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = null;
    /**
     * Kept so stopListeningPhoneState can unregister exactly this listener.
     */
    @Nullable
    private PhoneStateListener mPhoneStateListener;

    private AudioStatusManager() {
    }

    public static AudioStatusManager getInstance() {
        return sInstance;
    }

    /**
     * Registers the phone state, headset and audio focus listeners.
     */
    public final void startAudioMonitoring() {
        // The ringer-switching listener is used only on Android P and later when PhoneCompatUtil
        // asks for vibration on incoming calls. Otherwise the legacy listener is used, which also
        // treats a ringing call as taking the line.
        if (AppUtil.isAtLeastP() && PhoneCompatUtil.shouldVibrateOnIncomingCall()) {
            listenForPhoneCalls();
        } else {
            listenForPhoneCallsLegacy();
        }
        // From here on, headset plug changes, headset type changes and SCO state changes arrive at
        // the callbacks of this class.
        HeadsetUtil.getInstance().addListener(this);
        mAudioFocusListener = new AudioFocusListener(this);
        Context context = ZmAppContext.getNonNullContext();
        AudioManager localAudioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (localAudioManager != null) {
            // Requests lasting focus on the voice call stream; loss and regain are then reported
            // to the AudioFocusListener. A missing AudioManager leaves the listener created but
            // never registered.
            localAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public final void setLoudSpeakerOverride(boolean loudSpeakerOverride) {
        mLoudSpeakerOverride = loudSpeakerOverride;
    }

    public final boolean getLoudSpeakerOverride() {
        return mLoudSpeakerOverride;
    }

    public final int getAudioSourceType() {
        return mAudioSourceType;
    }

    public final int getAudioOutputType() {
        return mAudioOutputType;
    }

    public final boolean isCallOffHook() {
        return mIsCallOffHook;
    }

    public final boolean isBluetoothHeadsetAllowed() {
        return mBluetoothHeadsetAllowed;
    }

    /**
     * Stops listening for phone state changes and abandons the audio focus.
     */
    protected final void releaseAudioFocus() {
        // Phone-state updates are stopped first, so no call-state handler can run while focus is
        // being abandoned.
        stopListeningPhoneState();
        Context context = ZmAppContext.getNonNullContext();
        AudioManager localAudioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The null check makes a repeated call, or a call without an earlier startAudioMonitoring,
        // skip the abandon step.
        if (localAudioManager != null && mAudioFocusListener != null) {
            localAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
        mAudioFocusListener = null;
    }

    @Override
    public final void onHeadsetStatusChanged(boolean isWiredHeadSetOn, boolean bluetooth) {
        // During a phone call the route stays silenced, so plug events are dropped here;
        // onPhoneCallIdle later reroutes through SpeakerRefreshTask.
        if (mIsCallOffHook) {
            return;
        }
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isConfConnected()) {
            return;
        }
        AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
        if (audioSessionMgr == null) {
            return;
        }
        // Plugging in any headset clears the preferred loudspeaker status to -1. That value is
        // neither 1 nor 0, so updateAudioRoute takes its automatic branch and follows the headset
        // instead of a forced speaker or earpiece.
        if (isWiredHeadSetOn || bluetooth) {
            audioSessionMgr.setPreferedLoudSpeakerStatus(-1);
        }
        // The route is recomputed before the session is notified, so the notification sees the new
        // route.
        updateAudioRoute();

        audioSessionMgr.notifyHeadsetStatusChanged(bluetooth, isWiredHeadSetOn);
    }

    @Override
    public final void onBluetoothScoAudioStatus(boolean isScoOn) {
        // Only a dropped SCO link triggers a reroute to speaker or earpiece; a link coming up was
        // started by the routing itself, so only the source type is refreshed.
        if (!isScoOn) {
            updateAudioRoute();
        }
        updateAudioSourceType();
        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
        if (audioSessionMgr == null) {
            return;
        }
        // The call state is passed along so the session can tell a call-related SCO change from an
        // ordinary one.
        audioSessionMgr.notifyBluetoothScoAudioStatus(isScoOn, mIsCallOffHook);
    }

    /**
     * Chooses the output for the current state and always ends in updateAudioSourceType; without a
     * session only that last step runs. A preferred loudspeaker status of 1 forces the speaker;
     * otherwise bluetooth wins when its conditions hold; otherwise status 0 forces the earpiece,
     * and any other value turns the speaker on only with no headset and a connected conference.
     * Example: status -1, nothing plugged, conference connected gives speaker on; the same with a
     * wired headset gives speaker off.
     */
    public final void updateAudioRoute() {
        ConfMgr confMgr = ConfMgr.getInstance();
        AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
        if (audioSessionMgr != null) {
            if (mIsCallOffHook) {
                // Silences once per call and only when conference audio was connected; later
                // passes during the same call fall through to the source type update.
                if (mIsAudioConnected && !mIsAudioStoppedByCallOffHook) {
                    audioSessionMgr.setLoudSpeakerStatus(false);

                    CmmUser myself = confMgr.getMyself();
                    if (myself != null) {
                        ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                        // Only unmuted audio of type 0 is stopped and marked for restart; other
                        // types keep running because their audio does not go through this device.
                        if (audioStatusObj != null
                                && audioStatusObj.getAudiotype() == 0L && !audioStatusObj.getIsMuted()) {
                            audioSessionMgr.stopAudio();
                            mNeedRestartAudio = true;
                        }
                    }
                    // Playout is stopped for every audio type so nothing is heard over the call.
                    audioSessionMgr.stopPlayout();
                    mIsAudioStoppedByCallOffHook = true;
                }
            } else {
                // A preferred status of 1 beats any headset: bluetooth is stopped first and the
                // loudspeaker is forced on.
                if (audioSessionMgr.getPreferedLoudSpeakerStatus() == 1) {
                    audioSessionMgr.stopBluetoothHeadset();
                    audioSessionMgr.setLoudSpeakerStatus(true);
                } else {
                    // Bluetooth is chosen when it is on, not in A2DP mode, allowed by audio focus,
                    // and either the last reported type is 3 or -1 or no wired headset is plugged.
                    // Example: bluetooth and wired both plugged with last type 2 fails this test
                    // and the wired headset is used.
                    if (HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                            && !audioSessionMgr.ismIsUseA2dpMode()
                            && (mHeadsetType == 3 || mHeadsetType == -1 || !HeadsetUtil
                                .getInstance().isWiredHeadsetOn())
                            && mBluetoothHeadsetAllowed) {
                        audioSessionMgr.startBluetoothHeadset();
                        updateAudioSourceType();
                        // The source type was already refreshed above, so the method returns
                        // without running the final update.
                        return;
                    }
                    // Any running bluetooth route is stopped before the speaker decision, so the
                    // earpiece or loudspeaker branch below is not mixed with SCO.
                    audioSessionMgr.stopBluetoothHeadset();
                    if (audioSessionMgr.getPreferedLoudSpeakerStatus() == 0) {
                        audioSessionMgr.setLoudSpeakerStatus(false);
                    } else {
                        // Example: status -1, bluetooth off, wired off, conference connected gives
                        // true; a disconnected conference keeps the speaker off.
                        audioSessionMgr.setLoudSpeakerStatus(
                                !HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                                        && !HeadsetUtil.getInstance().isWiredHeadsetOn()
                                        && confMgr.isConfConnected());
                    }
                }
            }
        }
        updateAudioSourceType();
    }

    /**
     * Records the reported headset type for later updateAudioRoute passes and routes right away.
     * Unlike updateAudioRoute, it chooses bluetooth only when the new type is 3, without checking
     * the focus flag or A2DP mode, starts the wired headset for type 2, and does not check the
     * conference connection before turning the speaker on.
     */
    public final void onHeadsetTypeChanged(int headsetType) {
        ConfMgr confMgr = ConfMgr.getInstance();
        // Stored before any check, so even without a session a later updateAudioRoute uses the new
        // type.
        mHeadsetType = headsetType;

        AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
        if (audioSessionMgr != null) {
            // Same once-per-call silencing as in updateAudioRoute, sharing its flags.
            if (mIsCallOffHook) {
                if (mIsAudioConnected && !mIsAudioStoppedByCallOffHook) {
                    audioSessionMgr.setLoudSpeakerStatus(false);
                    CmmUser myself = confMgr.getMyself();
                    if (myself != null) {
                        ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                        if (audioStatusObj != null
                                && audioStatusObj.getAudiotype() == 0L && !audioStatusObj.getIsMuted()) {
                            audioSessionMgr.stopAudio();
                            mNeedRestartAudio = true;
                        }
                    }
                    audioSessionMgr.stopPlayout();
                    mIsAudioStoppedByCallOffHook = true;
                }
            } else {
                if (audioSessionMgr.getPreferedLoudSpeakerStatus() == 1) {
                    audioSessionMgr.stopBluetoothHeadset();
                    audioSessionMgr.setLoudSpeakerStatus(true);
                } else if (headsetType == 3 && HeadsetUtil.getInstance()
                        .isBluetoothHeadsetOn()) {
                    audioSessionMgr.startBluetoothHeadset();
                    updateAudioSourceType();
                    return;
                } else {
                    audioSessionMgr.stopBluetoothHeadset();
                    // For type 2 the wired headset is started; the speaker decision below still
                    // runs and then sees the wired headset as on.
                    if (headsetType == 2) {
                        audioSessionMgr.startWiredHeadset();
                    }
                    if (audioSessionMgr.getPreferedLoudSpeakerStatus() == 0) {
                        audioSessionMgr.setLoudSpeakerStatus(false);
                    } else {
                        // Example: type 2 with the wired headset on and status -1 gives speaker
                        // off.
                        audioSessionMgr
                                .setLoudSpeakerStatus(
                                        !HeadsetUtil.getInstance().isBluetoothHeadsetOn()
                                                && !HeadsetUtil.getInstance().isWiredHeadsetOn());
                    }
                }
            }
        }
        updateAudioSourceType();
    }

    public final void tryTurnOnAudioSession() {
        ConfMgr confMgr = ConfMgr.getInstance();
        // Turns the session on only when both the conference and its audio are connected;
        // otherwise the call does nothing.
        if (confMgr.isConfConnected() && mIsAudioConnected) {
            AudioSessionMgr audioMgr = confMgr.getAudioObj();
            if (audioMgr == null) {
                ZMLog.error(TAG, "tryTurnOnAudioSession: get audioMgr failed");
                return;
            }
            audioMgr.turnOnOffAudioSession(true);
        }
    }

    /**
     * Re-selects the default microphone. For VoIP audio that is not muted, the audio is
     * stopped before and started again after the switch.
     *
     * @return true if the microphone was selected successfully
     */
    public final boolean resetMicrophone() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isConfConnected() || !mIsAudioConnected) {
            return false;
        }
        AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
        if (audioSessionMgr == null) {
            return false;
        }
        CmmUser myself = confMgr.getMyself();
        if (myself == null) {
            return false;
        }
        ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
        if (audioStatusObj == null) {
            return false;
        }
        // Audio types other than 0 only reselect the microphone, and true is returned whatever the
        // selection reports.
        if (audioStatusObj.getAudiotype() != 0L) {
            audioSessionMgr.unSelectMicrophone();
            audioSessionMgr.selectDefaultMicrophone();
            return true;
        }
        // Unmuted audio is stopped before the microphone is released, so capture is not running
        // while the device changes.
        boolean isMute = audioStatusObj.getIsMuted();
        if (!isMute) {
            audioSessionMgr.stopAudio();
        }
        audioSessionMgr.unSelectMicrophone();
        if (!audioSessionMgr.selectDefaultMicrophone()) {
            return false;
        }
        if (!isMute) {
            // For audio that was unmuted, the result of restarting it becomes the result of the
            // whole reset.
            return audioSessionMgr.startAudio();
        }
        return true;
    }

    private void listenForPhoneCallsLegacy() {
        TelephonyManager tm = (TelephonyManager) ZmAppContext
                .getGlobalContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Seeds the call flag from the current state, since the listener only reports later
            // changes.
            mIsCallOffHook = tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public final void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        // Ringing and off-hook share one path. Off-hook is skipped when
                        // NotificationMgr reports it handled, and ringing is never skipped.
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            if (state == TelephonyManager.CALL_STATE_OFFHOOK
                                    && NotificationMgr.isCallOffHookHandled()) {
                                break;
                            }
                            ZMLog.debug(TAG, "onPhoneCallOffHook");
                            // The flag is set before the conference checks, so the routing methods
                            // see the call even when no conference audio is connected yet.
                            mIsCallOffHook = true;
                            ConfMgr confMgr = ConfMgr.getInstance();
                            if (!confMgr.isConfConnected() || !mIsAudioConnected) {
                                return;
                            }
                            AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
                            if (audioSessionMgr != null) {
                                if (mIsAudioConnected) {
                                    CmmUser myself = confMgr.getMyself();
                                    if (myself == null) {
                                        return;
                                    }
                                    ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                                    if (audioStatusObj == null) {
                                        return;
                                    }
                                    // Only unmuted audio of type 0 is stopped through MeetingUtils
                                    // and marked for restart; the toast tells the user why their
                                    // audio stopped.
                                    if (audioStatusObj.getAudiotype() == 0L
                                            && !audioStatusObj.getIsMuted()) {
                                        com.belrozo.videobox.utils.meeting.MeetingUtils
                                                .stopMyAudio(audioSessionMgr);
                                        mNeedRestartAudio = true;
                                        Toast.makeText(ZmAppContext.getGlobalContext(),
                                                R.string.zm_msg_audio_stopped_by_call_offhook,
                                                Toast.LENGTH_LONG).show();
                                    }
                                    // For every audio type the speaker is turned off and playout
                                    // stopped, and the flag records that this class did it.
                                    audioSessionMgr.setLoudSpeakerStatus(false);
                                    audioSessionMgr.stopPlayout();
                                    mIsAudioStoppedByCallOffHook = true;
                                }
                                // The source type is refreshed even when the user or audio status
                                // was missing above and the method returned early.
                                updateAudioSourceType();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            ZMLog.debug(TAG, "onPhoneCallIdle");
                            mIsCallOffHook = false;
                            // Only a silencing done by this class is undone; if none happened,
                            // idle only clears the call flag.
                            if (mIsAudioStoppedByCallOffHook) {
                                ConfMgr confMgr2 = ConfMgr.getInstance();
                                if (!confMgr2.isConfConnected() || !mIsAudioConnected) {
                                    return;
                                }
                                AudioSessionMgr audioSessionMgr2 = confMgr2.getAudioObj();
                                if (audioSessionMgr2 != null) {
                                    CmmUser myself = confMgr2.getMyself();
                                    if (myself != null) {
                                        // Playout resumes as soon as the user is known, before the
                                        // audio status is read.
                                        audioSessionMgr2.startPlayout();
                                        ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                                        if (audioStatusObj != null) {
                                            if (audioStatusObj.getAudiotype() == 0L) {
                                                if(mNeedRestartAudio && audioStatusObj.getIsMuted()){
                                                    audioSessionMgr2.startAudio();
                                                }
                                            }
                                            // The flags and the SCO disconnect count are reset
                                            // only when the audio status object is available.
                                            mIsAudioStoppedByCallOffHook = false;
                                            mNeedRestartAudio = false;
                                            audioSessionMgr2.resetScoUnexpectedDisconnectTimes();
                                            // Bluetooth SCO is allowed again in the voice engine
                                            // before the reroute is scheduled.
                                            VoiceEngineCompat.blacklistBluetoothSco(false);
                                            // SpeakerRefreshTask runs updateAudioRoute 2000 ms
                                            // later on mHandler; mIsCallOffHook is already false
                                            // then, so the normal routing branches apply.
                                            mHandler.postDelayed(new SpeakerRefreshTask(
                                                    AudioStatusManager.this), 2000);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                // Data connection state is requested in the listen mask but deliberately left
                // unhandled.
                @Override
                public final void onDataConnectionStateChanged(int state, int networkType) {
                }
            };
            // Registration failures are only logged; mPhoneStateListener stays set, so
            // stopListeningPhoneState will still try to unregister it.
            try {
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE
                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            } catch (Exception ignored) {
                ZMLog.error(TAG, ignored, null);
            }
        }
    }

    /**
     * @param cmdResult command result; the audio connection result marks the audio as
     *                  connected and updates the audio route.
     */
    protected final boolean onConfEvent(@NonNull CmdResult cmdResult) {
        // After this command the audio route is chosen right away; any other command returns false
        // so the caller can pass it on.
        if (cmdResult.getCmd() == 5) {
            mIsAudioConnected = true;
            updateAudioRoute();
            return true;
        }
        return false;
    }

    /**
     * @return whether this event was handled by this class
     */
    protected final boolean handleKeyEvent(int keyCode, boolean down, int audioType) {
        // Only key codes 23, 10 and 82 are consumed; the rest return false.
        switch (keyCode) {
            // my audio type changed
            case 23:
                // Handled only on key down, and true is returned even when the user or the audio
                // status is missing, so the event is always consumed.
                if (down) {
                    CmmUser user = ConfMgr.getInstance().getMyself();
                    if (user == null) {
                        return true;
                    }
                    ConfAppProtos.CmmAudioStatus audioStatus = user.getAudioStatusObj();
                    if (audioStatus == null) {
                        return true;
                    }

                    AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
                    if (audioSessionMgr != null) {
                        // The UI command is sent before the new audio type is inspected.
                        ContextGroupSessionManager.getInstance()
                                .processUICommand(new UICmd(UICmdType.MY_AUDIO_TYPE_CHANGED, null));
                        long audioType1 = audioStatus.getAudiotype();
                        // Audio type 1 may restart audio stopped by an earlier call, clears the
                        // restart flag in that case, and sends broadcast message 17.
                        if (audioType1 == 1L) {
                            ZMLog.info(TAG,"onUserAudioTypeChanged, my audio is switched to telephony. mIsAudioStoppedByCallOffHook=%b, isMuted=%b",
                                    mIsAudioStoppedByCallOffHook,audioStatus.getIsMuted());
                            if (mNeedRestartAudio && audioStatus.getIsMuted()) {
                                audioSessionMgr.startAudio();
                                mNeedRestartAudio = false;
                            }
                            ZmPtBroadCastReceiver.sendBroadcast(ZmAppContext.getNonNullContext(), new BroadcastMessage<>(
                                    17, null));
                        }
                        // Type 0 reroutes through updateAudioRoute; any other type goes to
                        // DeviceUtils.handleNonVoipAudio.
                        if (audioType1 == 0L) {
                            updateAudioRoute();
                        } else {
                            DeviceUtils.handleNonVoipAudio();
                        }
                    }
                }
                return true;
            // Key codes 10 and 82 both forward the given audio type in a MY_AUDIO_STATUS_CHANGED
            // command on key down.
            case 10:
            case 82:
                if (down) {
                    ContextGroupSessionManager manager =
                            ContextGroupSessionManager.getInstance();
                    manager.processUICommand(new UICmd(UICmdType.MY_AUDIO_STATUS_CHANGED,
                            audioType));
                }
                return true;
        }
        return false;
    }


    /**
     * Listens for phone calls and switches the ringer to vibrate while a call is ringing.
     */
    private void listenForPhoneCalls() {
        // Same off-hook and idle handling as the legacy listener, plus ringer switching. Here a
        // ringing call does not set mIsCallOffHook, so routing continues normally while the phone
        // rings.
        TelephonyManager telephonyManager = (TelephonyManager) ZmAppContext
                .getGlobalContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            mIsCallOffHook =
                    telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public final void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_RINGING:
                            // With a wired headset plugged in, the ringer is left alone. Otherwise
                            // only a normal ringer is switched to vibrate, and the flag records
                            // that this class changed it.
                            if (!HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                                try {
                                    AudioManager audioManager = getAudioManager();
                                    if (audioManager != null && audioManager.getRingerMode()
                                            == AudioManager.RINGER_MODE_NORMAL) {
                                        mRingerModeChanged = true;
                                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                                        ZMLog.info(TAG, "Set ringer mode to: "+ AudioManager.RINGER_MODE_VIBRATE);
                                    }
                                } catch (Exception e) {
                                    ZMLog.error(TAG, e.toString());
                                }
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            // The ringer is reverted only if it is still on vibrate. If the user
                            // changed it meanwhile, the flag stays set and idle checks again.
                            if (mRingerModeChanged) {
                                try {
                                    AudioManager audioManager = getAudioManager();
                                    if (audioManager != null && audioManager.getRingerMode()
                                            == AudioManager.RINGER_MODE_VIBRATE) {
                                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        ZMLog.info(TAG, "Revert ringer mode to: "+ AudioManager.RINGER_MODE_NORMAL);
                                        mRingerModeChanged = false;
                                    }
                                } catch (Exception e) {
                                    ZMLog.error(TAG, e.toString());
                                }
                            }
                            // From here on the path is the same as the legacy off-hook handling.
                            ZMLog.debug(TAG, "onPhoneCallOffHook");
                            mIsCallOffHook = true;
                            ConfMgr confMgr = ConfMgr.getInstance();
                            if (!confMgr.isConfConnected() || !mIsAudioConnected) {
                                return;
                            }
                            final AudioSessionMgr audioSessionMgr = confMgr.getAudioObj();
                            if (audioSessionMgr != null) {
                                if (mIsAudioConnected) {
                                    CmmUser myself = confMgr.getMyself();
                                    if (myself == null) {
                                        return;
                                    }
                                    ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                                    if (audioStatusObj == null) {
                                        return;
                                    }
                                    if (audioStatusObj.getAudiotype() == 0L &&
                                            !audioStatusObj.getIsMuted()) {
                                        com.belrozo.videobox.utils.meeting.MeetingUtils
                                                .stopMyAudio(audioSessionMgr);

                                        mNeedRestartAudio = true;
                                        Toast.makeText(ZmAppContext.getGlobalContext(),
                                                R.string.zm_msg_audio_stopped_by_call_offhook,
                                                Toast.LENGTH_LONG).show();
                                    }
                                    audioSessionMgr.setLoudSpeakerStatus(false);
                                    audioSessionMgr.stopPlayout();
                                    mIsAudioStoppedByCallOffHook = true;
                                }
                                updateAudioSourceType();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            // A call rejected or missed while ringing never goes off hook, so the
                            // ringer revert is repeated on idle.
                            if (mRingerModeChanged) {
                                try {
                                    AudioManager audioManager = getAudioManager();
                                    if (audioManager != null && audioManager.getRingerMode()
                                            == AudioManager.RINGER_MODE_VIBRATE) {
                                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                        ZMLog.info(TAG, "Revert ringer mode to: "+ AudioManager.RINGER_MODE_NORMAL);
                                        mRingerModeChanged = false;
                                    }
                                } catch (Exception e) {
                                    ZMLog.error(TAG, e.toString());
                                }
                            }

                            ZMLog.debug(TAG, "onPhoneCallIdle");
                            mIsCallOffHook = false;
                            // Same resume path as the legacy idle handling.
                            if (mIsAudioStoppedByCallOffHook) {
                                ConfMgr confMgr2 = ConfMgr.getInstance();
                                if (!confMgr2.isConfConnected() || !mIsAudioConnected) {
                                    return;
                                }
                                AudioSessionMgr audioSessionMgr2 = confMgr2.getAudioObj();
                                if (audioSessionMgr2 != null) {
                                    CmmUser myself = confMgr2.getMyself();
                                    if (myself != null) {
                                        audioSessionMgr2.startPlayout();
                                        ConfAppProtos.CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                                        if (audioStatusObj != null) {
                                            if (audioStatusObj.getAudiotype() == 0L) {
                                                if (mNeedRestartAudio && audioStatusObj.getIsMuted()){
                                                    audioSessionMgr2.startAudio();
                                                }
                                            }
                                            mIsAudioStoppedByCallOffHook = false;
                                            mNeedRestartAudio = false;
                                            audioSessionMgr2.resetScoUnexpectedDisconnectTimes();
                                            VoiceEngineCompat.blacklistBluetoothSco(false);
                                            mHandler.postDelayed(new SpeakerRefreshTask(
                                                    AudioStatusManager.this), 2000);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                @Override
                public final void onDataConnectionStateChanged(int state, int networkType) {
                }
            };
            try {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE
                        | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            } catch (Exception ignored) {
                ZMLog.error(TAG, ignored, null);

            }
        }
    }

    /**
     * Listening with event mask 0 unregisters the listener. The field itself is not cleared here;
     * reset drops it.
     */
    public final void stopListeningPhoneState() {
        if (mPhoneStateListener == null) {
            return;
        }
        TelephonyManager localTelephonyManager = (TelephonyManager) ZmAppContext
                .getGlobalContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (localTelephonyManager != null) {
            try {
                localTelephonyManager.listen(mPhoneStateListener, 0);
            } catch (Exception ignored) {
                ZMLog.error(TAG, ignored, null);

            }
        }
    }

    /**
     * Derives the source and output numbers. In-communication mode, or no telephony and nothing
     * plugged, gives source 0, output -1. Loudspeaker on without usable SCO gives source 0 and
     * output 0 with bluetooth, 2 with wired, else 1. Otherwise output is 0 and source is 3 for
     * usable SCO or bluetooth in A2DP or SCO start, 2 for wired, else 1. Example: normal mode,
     * telephony supported, speaker off, only wired plugged gives source 2, output 0.
     */
    private void updateAudioSourceType() {
        AudioSessionMgr audioSessionMgr = ConfMgr.getInstance().getAudioObj();
        if (audioSessionMgr == null) {
            return;
        }
        int voiceEngineMode = VoiceEngineCompat.getAudioMode();
        boolean isCallActive = voiceEngineMode == AudioManager.MODE_IN_COMMUNICATION;
        boolean isTelephonySupported =
                VoiceEngineCompat.isFeatureTelephonySupported(ZmAppContext.getGlobalContext());
        HeadsetUtil headsetUtil = HeadsetUtil.getInstance();
        boolean isPlugged = headsetUtil.isBluetoothHeadsetOn() || headsetUtil.isWiredHeadsetOn();
        // The previous source type is kept so the session manager is notified only on a real
        // change.
        int lastMode = mAudioSourceType;
        if (isCallActive || (!isTelephonySupported && !isPlugged)) {
            mAudioSourceType = 0;
            mAudioOutputType = -1;
        } else if (audioSessionMgr.getLoudSpeakerStatus()
                && (!headsetUtil.isBluetoothScoAudioOn()
                || !VoiceEngineCompat.isBluetoothScoSupported())) {
            mAudioSourceType = 0;
            mAudioOutputType = headsetUtil.isBluetoothHeadsetOn() ? 0 :
                    (HeadsetUtil.getInstance().isWiredHeadsetOn() ? 2 : 1);
        } else {
            if (headsetUtil.isBluetoothScoAudioOn() && VoiceEngineCompat.isBluetoothScoSupported()) {
                mAudioSourceType = 3;
            } else if (headsetUtil.isBluetoothHeadsetOn() &&
                        (audioSessionMgr.ismIsUseA2dpMode() || audioSessionMgr.isStarttingSco())) {
                mAudioSourceType = 3;
            } else if (HeadsetUtil.getInstance().isWiredHeadsetOn()) {
                mAudioSourceType = 2;
            } else {
                mAudioSourceType = 1;
            }
            mAudioOutputType = 0;
        }

        // Only changes reach ContextGroupSessionManager, while SdkConfUIBridge below gets the
        // value on every pass, changed or not.
        if (lastMode != mAudioSourceType) {
            ContextGroupSessionManager.getInstance().onConfNativeMsg(
                    new NativeMsg(NativeMsgType.MY_AUDIO_SOURCE_TYPE_CHANGED, mAudioSourceType)
            );
        }

        SdkConfUIBridge.getInstance().onAudioSourceTypeChanged(mAudioSourceType);
    }

    /**
     * Returns null when no application context is available; the ringer code then skips its
     * change.
     */
    @Nullable
    private static AudioManager getAudioManager() {
        Context context = ZmAppContext.getContextOrNull();
        if (context != null) {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return null;
    }

    /**
     * Returns every flag to its start value and drops the phone listener reference without
     * unregistering it, so stopListeningPhoneState must run first if the listener must stop. The
     * focus listener, the headset listener and tasks already posted on mHandler are left
     * untouched.
     */
    public final void reset() {
        mIsAudioConnected = false;
        mIsCallOffHook = false;
        mIsAudioStoppedByCallOffHook = false;
        mNeedRestartAudio = false;
        mRingerModeChanged = false;
        mLoudSpeakerOverride = false;
        mBluetoothHeadsetAllowed = true;
        mHeadsetType = -1;
        mAudioSourceType = 0;
        mAudioOutputType = 0;
        mPhoneStateListener = null;
        mIsRunning = false;
        mIsPendingRouting = false;
    }
}
