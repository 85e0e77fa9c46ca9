/*
 * Stands in for the iFlytek XRTC engine's room (native RTC SDK, not available here): one room on
 * this device with the local user in it. Entering, leaving, camera, microphone, remote views and
 * screen capture change the room's state and answer through the listener on the main thread, as
 * the engine does; no media flows. Remote users come and go only through addRemoteUser /
 * removeRemoteUser (the signalling or a test calls them).
 */
package com.iflytek.xrtcsdk.conference;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.xrtcsdk.conference.screenCapture.IXScreenCaptureManager;
import com.iflytek.xrtcsdk.conference.ui.IXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each first-frame report below is fixed at 640x360, whatever the encoder settings or camera. The
 * engine reports the size of the real frames. The frontCamera argument of startLocalPreview is
 * ignored.
 */
public class IXRTCCloud {

    /** The engine's callbacks. */
    public interface Listener {
        void onEnterRoom(long elapsed);

        void onExitRoom(int reason);

        void onUserEnterRoom(String userId);

        void onUserLeaveRoom(String userId);

        void onUserVideoAvailable(String userId, boolean available);

        void onUserAudioAvailable(String userId, boolean available);

        void onFirstVideoFrame(String userId, int streamType, int width, int height);

        void onScreenCaptureStarted();

        void onScreenCapturePaused();

        void onScreenCaptureResumed();

        void onScreenCaptureStopped(int reason);

        void onError(int errorCode, String message);
    }

    public static final int AUDIO_ROUTE_SPEAKER = 0;
    public static final int AUDIO_ROUTE_EARPIECE = 1;

    private static IXRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String roomId;
    private String userId;
    private boolean localAudio;
    private IXCloudVideoView localView;
    private int audioRoute = AUDIO_ROUTE_SPEAKER;
    private IXRTCCloudDef.XRTCVideoEncParam videoEncParam;
    private boolean smallStream;
    private IXRTCCloudDef.XRTCVideoEncParam smallStreamParam;
    /** remote user id -> whether the camera is on */
    private final Map<String, Boolean> remoteUsers = new LinkedHashMap<>();
    private final Map<String, IXCloudVideoView> remoteViews = new LinkedHashMap<>();
    private final Map<String, IXRTCCloudDef.IXRTCRenderParams> renderParams = new LinkedHashMap<>();

    public static synchronized IXRTCCloud getInstance() {
        if (instance == null) {
            instance = new IXRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void enterRoom(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
        long start = System.currentTimeMillis();
        // The elapsed time only measures the wait in the main thread's queue, with 1 ms as the
        // floor; there is no server join to time.
        post(() -> listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start)));
    }

    public void exitRoom() {
        exitRoom(0);
    }

    /** Leaves the room; the reason reported: 0 left, 2 the room was dismissed (its meeting ended). */
    public void exitRoom(int reason) {
        boolean wasIn = roomId != null;
        roomId = null;
        localAudio = false;
        localView = null;
        remoteUsers.clear();
        remoteViews.clear();
        IXScreenCaptureManager.getInstance().getState().setCast(false);
        if (wasIn) {
            post(() -> listener.onExitRoom(reason));
        }
    }

    public boolean isInRoom() {
        return roomId != null;
    }

    public String getRoomId() {
        return roomId;
    }

    public void startLocalPreview(boolean frontCamera, IXCloudVideoView view) {
        localView = view;
        if (view != null) {
            view.setUserId(userId);
            post(() -> listener.onFirstVideoFrame(userId, 0, 640, 360));
        }
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public boolean isLocalPreviewing() {
        return localView != null;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public boolean isLocalAudioOn() {
        return localAudio;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public int getAudioRoute() {
        return audioRoute;
    }

    public void setVideoEncoderParam(IXRTCCloudDef.XRTCVideoEncParam param) {
        videoEncParam = param;
    }

    public IXRTCCloudDef.XRTCVideoEncParam getVideoEncoderParam() {
        return videoEncParam;
    }

    /** A second, small stream of the camera (for gallery tiles) with its own encoder settings. */
    public void enableSmallVideoStream(boolean enable, IXRTCCloudDef.XRTCVideoEncParam param) {
        smallStream = enable;
        smallStreamParam = param;
    }

    /**
     * Render params are only stored here and never reach a view, unlike the engine, which applies
     * fill mode, mirroring and rotation.
     */
    public void setRemoteRenderParams(String userId, int streamType, IXRTCCloudDef.IXRTCRenderParams params) {
        renderParams.put(streamType + ":" + userId, params);
    }

    public IXRTCCloudDef.IXRTCRenderParams getRemoteRenderParams(String userId, int streamType) {
        return renderParams.get(streamType + ":" + userId);
    }

    public void startRemoteView(String userId, int streamType, IXCloudVideoView view) {
        remoteViews.put(streamType + ":" + userId, view);
        if (view != null) {
            view.setUserId(userId);
            if (Boolean.TRUE.equals(remoteUsers.get(userId))) {
                post(() -> listener.onFirstVideoFrame(userId, streamType, 640, 360));
            }
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(streamType + ":" + userId);
    }

    /**
     * The encoder param is ignored. Only the shared cast flag changes.
     */
    public void startScreenCapture(IXRTCCloudDef.XRTCVideoEncParam param) {
        IXScreenCaptureManager.getInstance().getState().setCast(true);
        post(() -> listener.onScreenCaptureStarted());
    }

    public void pauseScreenCapture() {
        post(() -> listener.onScreenCapturePaused());
    }

    public void resumeScreenCapture() {
        post(() -> listener.onScreenCaptureResumed());
    }

    public void stopScreenCapture() {
        if (IXScreenCaptureManager.getInstance().getState().isCast()) {
            IXScreenCaptureManager.getInstance().getState().setCast(false);
            post(() -> listener.onScreenCaptureStopped(0));
        }
    }

    /** A remote user entered the room (with the camera on or off). */
    public void addRemoteUser(String remoteId, boolean video) {
        remoteUsers.put(remoteId, video);
        post(() -> {
            listener.onUserEnterRoom(remoteId);
            listener.onUserAudioAvailable(remoteId, true);
            listener.onUserVideoAvailable(remoteId, video);
        });
    }

    /** A remote user left the room: his video, if on, goes away first. */
    public void removeRemoteUser(String remoteId) {
        Boolean video = remoteUsers.remove(remoteId);
        if (video != null) {
            post(() -> {
                if (video) {
                    listener.onUserVideoAvailable(remoteId, false);
                }
                listener.onUserLeaveRoom(remoteId);
            });
        }
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (listener != null) {
                r.run();
            }
        });
    }

    private boolean allRemoteAudioMuted;

    /** Mutes or unmutes the playback of every remote user's audio. */
    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    private final java.util.Set<String> mutedRemoteAudio = new java.util.HashSet<>();

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mutedRemoteAudio.add(userId);
        } else {
            mutedRemoteAudio.remove(userId);
        }
    }

    public boolean isRemoteAudioMuted(String userId) {
        return allRemoteAudioMuted || mutedRemoteAudio.contains(userId);
    }
}
