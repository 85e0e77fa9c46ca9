/*
 * Wraps the XRTC engine in a process-wide singleton that registers itself as the engine's
 * listener. It drives the engine to enter and leave rooms, run local capture and play remote
 * streams, and it forwards engine callbacks to a single MeetingCallback. For enter, leave and
 * video-available callbacks, a user id starting with SUB_PREFIX goes to the sub variant with the
 * prefix removed, so the screen sees the member's plain id. enterRoom stores one SessionListener,
 * which onEnterRoom answers; reconnect reuses it. destroy exits the room, detaches the engine
 * listener and drops the instance, so the next getInstance builds a new one.
 */
package meeting;

import android.content.Context;

import com.elsavia.meetingsdk.widget.MeetingVideoView;
import com.iflytek.xrtcsdk.conference.IXRTCCloud;
import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;

import java.util.Collections;

import g5.MeetingConfig;
import presenter.LeaveResult;
import q6.MeetingCallback;

/**
 * The meeting room on the XRTC engine: enters and leaves it, runs the local camera, microphone and
 * screen capture, shows remote streams, and relays the engine's callbacks to the meeting screen.
 * Share streams of a member come as user id "*sub_" + id with stream type 2.
 */
public class MeetingPresenter implements IXRTCCloud.Listener {
    /**
     * A member's share stream "*sub_abc" is reported for "abc": substring(SUB_PREFIX.length()) is
     * substring(5).
     */
    public static final String SUB_PREFIX = "*sub_";
    private static MeetingPresenter instance;

    private final IXRTCCloud engine = IXRTCCloud.getInstance();
    private MeetingCallback listener;
    /**
     * Holds the listener from the latest enterRoom call and is answered by onEnterRoom.
     * unregisterSession clears it only for that same object.
     */
    private MeetingSession.SessionListener enterListener;
    private boolean cameraEnabled;
    private boolean frontCamera = true;
    private IXCloudVideoView localView;
    private IXRTCCloudDef.IXRTCRenderParams localRenderParams;
    private boolean interrupted;
    private int micAudioCount;

    private MeetingPresenter() {
        engine.setListener(this);
    }

    /**
     * synchronized so that two first calls cannot create two presenters that both register with
     * the engine.
     */
    public static synchronized MeetingPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new MeetingPresenter();
        }
        return instance;
    }

    public static synchronized void destroy() {
        // A second destroy finds instance null and does nothing.
        if (instance != null) {
            instance.engine.exitRoom();
            instance.engine.setListener(null);
            instance = null;
        }
    }

    public void setListener(MeetingCallback listener) {
        this.listener = listener;
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    /** Gets the engine ready; the room is entered by enterRoom, createRoom or joinRoom. */
    public void start() {
        // Repeats the constructor's registration, so this presenter receives engine callbacks
        // again if the engine's listener was replaced.
        engine.setListener(this);
    }

    public void enterRoom(String meetingId, String userId, int scene, MeetingSession.SessionListener l) {
        // Replaces any earlier listener, so only the latest caller hears onEnterRoom; only the
        // meeting id and user id reach the engine.
        enterListener = l;
        engine.enterRoom(meetingId, userId);
    }

    /** The host opens the room of the meeting in MeetingConfig. */
    public void createRoom() {
        // The null listener overwrites enterListener, so an earlier session listener no longer
        // hears the next onEnterRoom.
        enterRoom(MeetingConfig.meetingId, MeetingConfig.userId, 0, null);
    }

    /** A member joins the room of the meeting in MeetingConfig. */
    public void joinRoom() {
        enterRoom(MeetingConfig.meetingId, MeetingConfig.userId, 0, null);
    }

    public void reconnect(String meetingId) {
        // Re-enters only when the engine reports it is out of the room, keeping the stored session
        // listener and MeetingConfig.userId.
        if (!engine.isInRoom()) {
            enterRoom(meetingId, MeetingConfig.userId, 0, enterListener);
        }
    }

    public void unregisterSession(String meetingId, MeetingSession.SessionListener l) {
        // Compares references: unregistering a different listener object leaves the current one,
        // and meetingId is not checked.
        if (enterListener == l) {
            enterListener = null;
        }
    }

    public void leave(LeaveResult.Listener l) {
        // Screen capture, camera and microphone are stopped before exitRoom. The callback then
        // gets 0 as soon as exitRoom returns, without waiting for onExitRoom.
        engine.stopScreenCapture();
        engine.stopLocalPreview();
        engine.stopLocalAudio();
        engine.exitRoom();
        if (l != null) {
            l.onLeave(0);
        }
    }

    // local camera and microphone
    public void startLocalPreview(boolean front, IXCloudVideoView view) {
        // The facing and view are stored even while the camera is disabled, so startLocalCamera or
        // setLocalVideoView can start the preview later with the same values.
        frontCamera = front;
        localView = view;
        if (cameraEnabled) {
            engine.startLocalPreview(front, view);
        }
    }

    public void startLocalCamera() {
        // Starts regardless of cameraEnabled, with the facing and view last stored by
        // startLocalPreview or setLocalVideoView.
        engine.startLocalPreview(frontCamera, localView);
    }

    public void stopLocalPreview() {
        engine.stopLocalPreview();
    }

    public void setLocalVideoView(IXCloudVideoView view) {
        localView = view;
        // Moves a running preview onto the new view; if no preview is running, the view is only
        // stored for later.
        if (engine.isLocalPreviewing()) {
            engine.startLocalPreview(frontCamera, view);
        }
    }

    public void setLocalRenderParams(IXRTCCloudDef.IXRTCRenderParams params) {
        localRenderParams = params;
    }

    public void startLocalAudio() {
        engine.startLocalAudio();
        // Counts start calls, including repeated starts without a stop. stopLocalAudio does not
        // decrement it, and only a new instance resets it.
        micAudioCount++;
    }

    public void stopLocalAudio() {
        engine.stopLocalAudio();
    }

    /** How often the microphone was started in this meeting. */
    public int getMicAudioCount() {
        return micAudioCount;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
        // Only true acts on the engine; passing false does not restart the microphone, so the
        // caller must call startLocalAudio again.
        if (interrupted) {
            engine.stopLocalAudio();
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        engine.muteAllRemoteAudio(mute);
    }

    public void switchAudioRoute(boolean speaker) {
        // Reads the route before and after the change and notifies (new, old) only if it changed.
        // Switching from earpiece to speaker reports (speaker, earpiece); asking for the current
        // route reports nothing.
        int old = engine.getAudioRoute();
        engine.setAudioRoute(speaker ? IXRTCCloud.AUDIO_ROUTE_SPEAKER : IXRTCCloud.AUDIO_ROUTE_EARPIECE);
        if (listener != null && old != engine.getAudioRoute()) {
            listener.onAudioRouteChanged(engine.getAudioRoute(), old);
        }
    }

    // remote streams
    public void playRemoteStream(String userId, int streamType, IXCloudVideoView view, IXRTCCloudDef.IXRTCRenderParams params) {
        // Render params are set before the view starts, so the first frames use them; null keeps
        // whatever the engine already has.
        if (params != null) {
            engine.setRemoteRenderParams(userId, streamType, params);
        }
        engine.startRemoteView(userId, streamType, view);
    }

    public void stopRemoteView(String userId, int streamType, Runnable done) {
        engine.stopRemoteView(userId, streamType);
        // done runs right after the stop call returns, on the caller's thread.
        if (done != null) {
            done.run();
        }
    }

    public void resumeRemoteVideo(boolean autoRotate, MeetingVideoView view) {
        // Uses the user id, stream type and view stored in the MeetingVideoView and marks it
        // playing; render params are not applied again here.
        engine.startRemoteView(view.getMeetingUserId(), view.getStreamType(), view.getPlayVideoView());
        view.setPlaying(true);
    }

    /** Plays or mutes one remote user's audio. */
    public void updateRemoteAudio(String userId, int type, boolean mute) {
        // Mutes by user id alone, so the change covers that user's audio whatever type is passed.
        engine.muteRemoteAudio(userId, mute);
    }

    // screen capture
    public void startScreenCapture(IXRTCCloudDef.XRTCVideoEncParam param, Object shareParams) {
        // Only the encoder parameters reach the engine.
        engine.startScreenCapture(param);
    }

    public void pauseScreenCapture() {
        engine.pauseScreenCapture();
    }

    public void resumeScreenCapture() {
        engine.resumeScreenCapture();
    }

    public void stopScreenCapture() {
        engine.stopScreenCapture();
    }

    // the engine's callbacks, to the meeting screen
    @Override
    public void onEnterRoom(long elapsed) {
        // Copied into a local so that an unregisterSession between the null check and the call
        // cannot leave a null reference.
        MeetingSession.SessionListener l = enterListener;
        if (l != null) {
            // A positive elapsed time means success and becomes code 0. Zero or a negative value
            // passes through as the code, so -3 reports -3.
            l.onCallback(elapsed > 0 ? 0 : (int) elapsed, "enterRoom");
        }
        if (listener != null) {
            // After entering, the screen gets a quality entry of 1 for the local user and an empty
            // list of remote qualities.
            listener.onNetworkQuality(new IXRTCCloudDef.IXRTCQuality(MeetingConfig.userId, 1), Collections.emptyList());
        }
    }

    @Override
    public void onExitRoom(int reason) {
        if (listener != null) {
            listener.onExitRoom(reason);
        }
    }

    @Override
    public void onUserEnterRoom(String userId) {
        if (listener == null) {
            return;
        }
        if (userId.startsWith(SUB_PREFIX)) {
            listener.onUserSubEnterRoom(userId.substring(SUB_PREFIX.length()));
        } else {
            listener.onUserEnterRoom(userId);
        }
    }

    @Override
    public void onUserLeaveRoom(String userId) {
        if (listener == null) {
            return;
        }
        if (userId.startsWith(SUB_PREFIX)) {
            listener.onUserSubLeaveRoom(userId.substring(SUB_PREFIX.length()));
        } else {
            listener.onUserLeaveRoom(userId);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        if (listener == null) {
            return;
        }
        if (userId.startsWith(SUB_PREFIX)) {
            listener.onUserSubVideoAvailable(userId.substring(SUB_PREFIX.length()), available);
        } else {
            listener.onUserVideoAvailable(userId, available);
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        if (listener != null) {
            // User ids pass through unchanged, prefixed ones included, and every report is tagged
            // as microphone audio.
            listener.onUserAudioAvailable(userId, IXRTCCloudDef.XRTC_AUDIO_TYPE_MIC, available);
        }
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        if (listener != null) {
            // Passes the id through unchanged, so a share stream arrives here with its prefix and
            // its stream type.
            listener.onFirstVideoFrame(userId, streamType, width, height);
        }
    }

    @Override
    public void onScreenCaptureStarted() {
        if (listener != null) {
            listener.onScreenCaptureStarted();
        }
    }

    @Override
    public void onScreenCapturePaused() {
        if (listener != null) {
            listener.onScreenCapturePaused();
        }
    }

    @Override
    public void onScreenCaptureResumed() {
        if (listener != null) {
            listener.onScreenCaptureResumed();
        }
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        if (listener != null) {
            listener.onScreenCaptureStopped(reason);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(errorCode, message);
        }
    }
}
