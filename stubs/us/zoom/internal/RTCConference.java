// Stand-in for the native RTC engine's raw-data entry (RTCConference); see the class comment.
package us.zoom.internal;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.HashMap;

/**
 * Stand-in for the native RTC engine's raw-data entry (RTCConference): where raw audio, video
 * and share data are kept (heap or stack buffers) and who receives them. Subscribing needs a
 * running meeting and a user in it; the receiver (an RTCVideoRawDataDelegate handle) then hears
 * whether that user's video (or share) is on. Results are RawDataError ordinals (0 success,
 * 3 wrong usage, 4 invalid parameter, 5 not in meeting).
 */
public class RTCConference {

    private static final RTCConference instance = new RTCConference();

    private boolean audioHeap;
    private boolean videoHeap;
    private boolean shareHeap;
    private final AudioRawDataHelper audioHelper = new AudioRawDataHelper();
    private final VideoRawDataHelper videoHelper = new VideoRawDataHelper(false);
    private final VideoRawDataHelper shareHelper = new VideoRawDataHelper(true);

    public static RTCConference getInstance() {
        return instance;
    }

    public void setAudioRawDataMemoryModeHeap(boolean heap) {
        audioHeap = heap;
    }

    public void setVideoRawDataMemoryModeHeap(boolean heap) {
        videoHeap = heap;
    }

    public void setShareRawDataMemoryModeHeap(boolean heap) {
        shareHeap = heap;
    }

    public AudioRawDataHelper getAudioRawDataHelper() {
        return audioHelper;
    }

    public VideoRawDataHelper getVideoRawDataHelper() {
        return videoHelper;
    }

    public VideoRawDataHelper getShareRawDataHelper() {
        return shareHelper;
    }

    public static class AudioRawDataHelper {
        private boolean started;

        public int start() {
            if (!ConfMgr.getInstance().isConfConnected()) {
                return 5;
            }
            started = true;
            return 0;
        }

        public int stop() {
            if (!started) {
                return 3;
            }
            started = false;
            return 0;
        }

        public boolean isStarted() {
            return started;
        }
    }

    public static class VideoRawDataHelper {
        private final boolean share;
        private final HashMap<Long, Integer> subscriptions = new HashMap<>();

        VideoRawDataHelper(boolean share) {
            this.share = share;
        }

        public int subscribe(int nodeId, int resolution, long receiverHandle) {
            if (!ConfMgr.getInstance().isConfConnected()) {
                return 5;
            }
            CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
            RTCVideoRawDataDelegate receiver = RTCVideoRawDataDelegate.byHandle(receiverHandle);
            if (user == null || receiver == null) {
                return 4;
            }
            subscriptions.put(receiverHandle, nodeId);
            boolean on = share ? user.getShareStatusObj().getIsSending() : user.getVideoStatusObj().getIsSending();
            receiver.notifyState(share, on);
            return 0;
        }

        public int unSubscribe(int nodeId, long receiverHandle) {
            Integer subscribed = subscriptions.get(receiverHandle);
            if (subscribed == null || subscribed != nodeId) {
                return 3;
            }
            subscriptions.remove(receiverHandle);
            return 0;
        }
    }
}
