// Stand-in for the native RTC engine's audio raw-data callbacks (RTCConferenceEventUI); see the class comment.
package us.zoom.internal;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native RTC engine's audio raw-data callbacks (RTCConferenceEventUI): the
 * listeners hear the meeting's mixed audio and each user's audio while the audio raw-data helper
 * runs.
 */
public class RTCConferenceEventUI {

    public interface IRTCConferenceEventUIListener {
        void onMixedAudioRawDataReceived(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, long nativeHandle);

        void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, int userID, long nativeHandle);
    }

    public static class SimpleRTCConferenceEventUIListener implements IRTCConferenceEventUIListener {
        public void onMixedAudioRawDataReceived(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, long nativeHandle) {
        }

        public void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, int userID, long nativeHandle) {
        }
    }

    private static final RTCConferenceEventUI instance = new RTCConferenceEventUI();

    private final CopyOnWriteArrayList<IRTCConferenceEventUIListener> listeners = new CopyOnWriteArrayList<>();

    public static RTCConferenceEventUI getInstance() {
        return instance;
    }

    public void addListener(IRTCConferenceEventUIListener l) {
        listeners.addIfAbsent(l);
    }

    public void removeListener(IRTCConferenceEventUIListener l) {
        listeners.remove(l);
    }

    /**
     * Audio of the meeting: mixed when userId is 0, else the audio of that user. Delivered only
     * while the audio raw-data helper runs.
     */
    public void deliverAudio(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, int userId) {
        if (!RTCConference.getInstance().getAudioRawDataHelper().isStarted()) {
            return;
        }
        for (IRTCConferenceEventUIListener l : listeners) {
            if (userId == 0) {
                l.onMixedAudioRawDataReceived(data, sampleRate, channelCount, channelDepth, 0);
            } else {
                l.onOneWayAudioRawDataReceivedImpl(data, sampleRate, channelCount, channelDepth, userId, 0);
            }
        }
    }
}
