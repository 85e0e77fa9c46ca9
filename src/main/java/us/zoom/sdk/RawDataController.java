/*
 * Starts and stops the conference's audio raw-data helper and forwards the audio it delivers to
 * one weakly held UserVideoListener. createVideoSource registers a conference event listener and a
 * conf UI listener, stores the listener and then starts the helper; getDefaultVideoSource removes
 * the event listener, drops the reference and stops the helper. Mixed audio reaches the listener
 * through onUserVideoRemoved, and per-user audio through onUserVideoChanged with the user id, each
 * wrapped in a new RawAudioData. A conf status of 1 runs the stop path and also removes the UI
 * listener.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import us.zoom.internal.ErrorCodeMapping;
import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCConferenceEventUI;

public class RawDataController implements VideoSourceProvider {
    /**
     * Held weakly, so once the caller's listener is garbage collected the event callbacks silently
     * drop the data.
     */
    private WeakReference<UserVideoListener> rawDataListenerRef;

    private void onConfDestroyed() {
        getDefaultVideoSource();
        SdkConfUIBridge.getInstance().removeListener(simpleConfUIListener);
    }

    @Override
    public RawDataError createVideoSource(UserVideoListener listener) {
        // Silent mode is checked first, so it yields Wrongusage even when no conference exists.
        if (ConfStateUtil.isInSilentMode()) {
            return RawDataError.MobileRTCRawData_Wrongusage;
        } else if (RTCConference.getInstance() == null) {
            return RawDataError.MobileRTCRawData_Uninitialized;
        } else {
            RTCConferenceEventUI.getInstance().addListener(this.eventUIListener);
            SdkConfUIBridge.getInstance().addListener(simpleConfUIListener);
            this.rawDataListenerRef = new WeakReference<>(listener);

            // Listeners are attached and the reference stored before start() runs, so they stay
            // registered even if the mapped result is an error.
            return ErrorCodeMapping.mapping(RTCConference.getInstance().getAudioRawDataHelper().start());
        }
    }

    @Override
    public RawDataError getDefaultVideoSource() {
        if (RTCConference.getInstance() == null) {
            return RawDataError.MobileRTCRawData_Uninitialized;
        } else {
            RTCConferenceEventUI.getInstance().removeListener(this.eventUIListener);
            this.rawDataListenerRef = null;

            return ErrorCodeMapping.mapping(RTCConference.getInstance().getAudioRawDataHelper().stop());
        }
    }

    SdkConfUIBridge.ISDKConfUIListener simpleConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public final boolean onConfStatusChanged2(int status, long params) {
            // Status 39 in silent mode only stops the helper; the conf UI listener stays
            // registered, unlike the status 1 path.
            if (status == 1) {
                RawDataController.this.onConfDestroyed();
            } else if (status == 39 && ConfStateUtil.isInSilentMode()) {
                RawDataController.this.getDefaultVideoSource();
            }

            return true;
        }
    };

    RTCConferenceEventUI.SimpleRTCConferenceEventUIListener eventUIListener = new RTCConferenceEventUI.SimpleRTCConferenceEventUIListener() {
        @Override
        public final void onMixedAudioRawDataReceived(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, long nativeHandle) {
            if (RawDataController.this.rawDataListenerRef != null) {
                UserVideoListener listener = RawDataController.this.rawDataListenerRef.get();
                if (listener != null) {
                    listener.onUserVideoRemoved(new RawAudioData(data, sampleRate, channelCount, channelDepth, nativeHandle));
                }
            }
        }

        @Override
        public final void onOneWayAudioRawDataReceivedImpl(ByteBuffer data, int sampleRate, int channelCount, int channelDepth, int userID, long nativeHandle) {
            if (RawDataController.this.rawDataListenerRef != null) {
                UserVideoListener listener = RawDataController.this.rawDataListenerRef.get();
                if (listener != null) {
                    listener.onUserVideoChanged(new RawAudioData(data, sampleRate, channelCount, channelDepth, nativeHandle), userID);
                }
            }
        }
    };
}
