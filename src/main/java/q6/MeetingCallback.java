package q6;

import com.iflytek.xrtcsdk.conference.IXRTCCloudDef;

import java.util.List;

/**
 * What the meeting room reports to the meeting screen (meeting.MeetingPresenter relays the XRTC
 * engine's callbacks): members and their streams, network, screen capture, connection and exit.
 */
public interface MeetingCallback {
    void onUserEnterRoom(String userId);

    /** A member entered, with the metadata the signalling attached. */
    void onUserEnterRoom(String userId, String jsonMetaData);

    void onUserLeaveRoom(String userId);

    void onUserSubEnterRoom(String userId);

    void onUserSubLeaveRoom(String userId);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, int type, boolean audioAvailable);

    void onUserVolumeUpdate(String userId, int volume);

    void onNetworkQuality(IXRTCCloudDef.IXRTCQuality quality, List<IXRTCCloudDef.IXRTCQuality> list);

    void onUserNetworkQuality(String userId, int quality);

    void onFirstVideoFrame(String uid, int streamType, int width, int height);

    void onScreenCaptureStarted();

    void onScreenCapturePaused();

    void onScreenCaptureResumed();

    void onScreenCaptureStopped(int reason);

    void onRemoteScreenCapturePaused(String userId);

    void onRemoteScreenCaptureResumed(String userId);

    void onConnectionLost();

    void onConnectionRecovery();

    void onTryToReconnect();

    void onAudioRouteChanged(int newRoute, int oldRoute);

    void onExitRoom(int code);

    void onError(int errorCode, String message);

    /** The room's message channel: its state, and the custom messages and commands of other members. */
    void onStateChanged(String content);

    void onCustomMessage(String first, String second, meeting.MeetingChannel.ResultCallback callback);

    void onCommand(String content, meeting.MeetingChannel.ResultCallback callback);
}
