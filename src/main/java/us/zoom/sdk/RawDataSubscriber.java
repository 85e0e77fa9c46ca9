/*
 * Lets an app receive raw YUV frames of one user's video or shared screen. subscribe2 registers
 * the delegate's receive handle with the conference's video or share raw data helper, and
 * unsubscribe removes it. Between those calls, subscribedNodeId, rawDataType and subscribed record
 * the single active subscription. Frames and on/off states come back through rtcListener, which
 * forwards frames to the app's RawDataListener only when they match the subscribed type.
 * simpleConfUIListener, registered in the constructor, tears everything down when the meeting ends
 * and unsubscribes when silent mode is entered.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;

import java.nio.ByteBuffer;

import us.zoom.internal.ErrorCodeMapping;
import us.zoom.internal.RTCConference;
import us.zoom.internal.RTCVideoRawDataDelegate;

public class RawDataSubscriber {
    private static final String TAG = "bv";

    private RawDataType rawDataType;
    private VideoResolution resolution = VideoResolution.VideoResolution_90P;
    /**
     * -1 means no node is subscribed; subscribe2 treats any value of zero or more as an active
     * node subscription.
     */
    private int subscribedNodeId = -1;

    private RawDataListener callback;
    /**
     * Set only after a successful subscribe; while it is false, unsubscribe returns Success at
     * once.
     */
    private boolean subscribed = false;

    /**
     * Owns the receive handle passed to the helpers; once it is null, subscribe2 and unsubscribe
     * return Wrongusage.
     */
    private RTCVideoRawDataDelegate rawDataDelegate;


    /**
     * Constructor
     *
     * @param callBack Implement the callback interface class for receive raw data frame.
     */
    public RawDataSubscriber(RawDataListener callBack) {
        // Both listener fields are already set here, because Java runs field initializers before
        // the constructor body.
        this.callback = callBack;
        // register conf ui listener
        SdkConfUIBridge.getInstance().addListener(simpleConfUIListener);
        // create rtc video raw data delegate
        rawDataDelegate = new RTCVideoRawDataDelegate(rtcListener);

    }

    /**
     * Acts only when the delegate is still held, for instance when releaseResources never ran.
     */
    @Override
    protected void finalize() throws Throwable {
        if (rawDataDelegate != null) {
            rawDataDelegate.release();
            rawDataDelegate = null;
        }
        super.finalize();
    }

    private void releaseResources() {
        // Unsubscribe must run before release, because it needs the delegate's receive handle.
        this.unsubscribe();
        if (rawDataDelegate != null) {
            rawDataDelegate.release();
            rawDataDelegate = null;
        }

        // unregister conf ui listener
        SdkConfUIBridge.getInstance().removeListener(simpleConfUIListener);
    }


    /**
     * Subscribe to receive raw data, then the {@link RawDataListener#onRawDataFrame(RawVideoFrame2)} will receive the callback.
     *
     * @param nodeId     Node id (Zoom user ID).
     * @param type       The {@link RawDataType raw data type}.
     * @return The {@link RawDataError error code} indicate result.
     */
    public RawDataError subscribe2(long nodeId, RawDataType type) {
        if (ConfStateUtil.isInSilentMode()) {
            return RawDataError.MobileRTCRawData_Wrongusage;
        }
        // The long id is narrowed to int, so only its low 32 bits reach the helpers.
        int subscribeNodeId = (int) nodeId;

        RTCConference rtcConference = RTCConference.getInstance();
        if (null == rtcConference) {
            return RawDataError.MobileRTCRawData_Uninitialized;
        }

        // check rawDataDelegate
        if (rawDataDelegate == null) {
            return RawDataError.MobileRTCRawData_Wrongusage;
        }

        // if subscribe some node
        if (subscribedNodeId >= 0 && subscribedNodeId != subscribeNodeId) {
            this.unsubscribe();
        } else if (rawDataType != null && rawDataType != type) {
            // subscribe a different type data from last subscribe
            this.unsubscribe();
        }

        // Node 0 stands for the local user. It is swapped for the user's own node id only when in
        // a meeting with a video object and a known self; otherwise 0 is passed on as is.
        if (subscribeNodeId == 0 &&
                ZoomSdkManager.getInstance().getVideoConfHelper().getMeetingStatus()
                        == MeetingStatus.MEETING_STATUS_INMEETING &&
                ConfMgr.getInstance().getVideoObj() != null &&
                ConfMgr.getInstance().getMyself() != null) {

            subscribeNodeId = (int) ConfMgr.getInstance().getMyself().getNodeId();
        }

        // subscribe operation
        int error = RawDataError.MobileRTCRawData_Success.ordinal();
        // The helper gets the resolution's integer, which is 0 for the default 90P.
        int value = this.resolution.getValue();
        if (type == RawDataType.RAW_DATA_TYPE_VIDEO) {
            // subscribe
            error = rtcConference.getVideoRawDataHelper().subscribe(
                    subscribeNodeId, value, rawDataDelegate.getRecevHandle());
        } else if (type == RawDataType.RAW_DATA_TYPE_SHARE) {
            // subscribe
            error = rtcConference.getShareRawDataHelper().subscribe(
                    subscribeNodeId, value, rawDataDelegate.getRecevHandle());
        }

        // The helpers return int codes, compared here with RawDataError ordinals. State is
        // recorded only on success.
        if (error == RawDataError.MobileRTCRawData_Success.ordinal()) {
            subscribedNodeId = subscribeNodeId;
            rawDataType = type;
            subscribed = true;
        }

        // ErrorCodeMapping turns the int code into the RawDataError returned to the caller.
        return ErrorCodeMapping.mapping(error);
    }

    /**
     * Stop receive the raw data.
     *
     * @return The {@link RawDataError error code} indicate result.
     */
    public RawDataError unsubscribe() {
        // With no recorded type, for example before any subscribe, this returns Uninitialized
        // rather than Success.
        RTCConference rtcConference = RTCConference.getInstance();
        // check rtc conference and type
        if (rtcConference == null || rawDataType == null) {
            return RawDataError.MobileRTCRawData_Uninitialized;
        }
        // check subscribed flag
        if (!subscribed) {
            // already unsubscribed
            return RawDataError.MobileRTCRawData_Success;
        }
        // check rawDataDelegate
        if (rawDataDelegate == null) {
            return RawDataError.MobileRTCRawData_Wrongusage;
        }

        // do unsubscribe operation
        int error = SdkError.SDKERR_SUCCESS.ordinal();
        // A stored 0 is replaced by the local user's node id when ConfMgr and myself are
        // available. The replacement stays even if the unsubscribe call then fails.
        if (subscribedNodeId == 0) {
            ConfMgr confMgr = ConfMgr.getInstance();
            if (confMgr != null) {
                CmmUser myself = confMgr.getMyself();
                if (myself != null) {
                    // get node id
                    subscribedNodeId = (int) myself.getNodeId();
                }
            }
        }

        // unsubscribe
        if (rawDataType == RawDataType.RAW_DATA_TYPE_VIDEO) {
            error = rtcConference.getVideoRawDataHelper().unSubscribe(
                    subscribedNodeId, rawDataDelegate.getRecevHandle());
        } else if (rawDataType == RawDataType.RAW_DATA_TYPE_SHARE) {
            error = rtcConference.getShareRawDataHelper().unSubscribe(
                    subscribedNodeId, rawDataDelegate.getRecevHandle());
        }

        // Success is judged against the SdkError ordinal here. Only then is every field reset to
        // its initial value, with resolution back to 90P; on failure the state is kept, so
        // unsubscribe can be retried.
        if (error == SdkError.SDKERR_SUCCESS.ordinal()) {
            subscribed = false;
            subscribedNodeId = -1;
            rawDataType = null;
            resolution = VideoResolution.VideoResolution_90P;
        }

        return ErrorCodeMapping.mapping(error);
    }

    /**
     * Registered in the constructor and removed in releaseResources.
     */
    SdkConfUIBridge.ISDKConfUIListener simpleConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener(){

        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            // Any other event is ignored, and the method returns true for every event.
            switch(event) {
                // meeting ended
                case 1:
                    // Unsubscribes, releases the delegate and unregisters this listener, so later
                    // subscribe2 calls return Wrongusage.
                    releaseResources();
                    break;
                // silent mode changed
                case 39:
                    // Only entering silent mode acts here; leaving it does not subscribe again.
                    if (ConfStateUtil.isInSilentMode()) {
                        unsubscribe();
                    }
                    break;
            }

            return true;
        }
    };


    /**
     * Receives callbacks from the delegate created in the constructor.
     */
    private RTCVideoRawDataDelegate.RTCVideoRawDataListener rtcListener
            = new RTCVideoRawDataDelegate.SimpleRTCVideoRawDataListener() {

        @Override
        public void onSubscribedVideoUserDataOn() {
            // Video and share on/off events map to the same RawData_On and RawData_Off states, so
            // the state alone does not say which stream changed.
            if (callback != null) {
                callback.onRawDataStateChanged(RawDataListener.RawDataState.RawData_On);
            }
        }

        @Override
        public void onSubscribedVideoUserDataOff() {
            if (callback != null) {
                callback.onRawDataStateChanged(RawDataListener.RawDataState.RawData_Off);
            }
        }

        @Override
        public void onSubscribedShareUserDataOff() {
            if (callback != null) {
                callback.onRawDataStateChanged(RawDataListener.RawDataState.RawData_Off);
            }
        }

        @Override
        public void onSubscribedShareUserDataOn() {
            if (callback != null) {
                callback.onRawDataStateChanged(RawDataListener.RawDataState.RawData_On);
            }
        }

        @Override
        public void onVideoRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe,
                                           int width, int height, int rotation, long handle) {

            // Frames are passed on only while the subscription is for video. Once unsubscribe
            // clears rawDataType, frames that arrive late are dropped.
            if (callback != null && rawDataType == RawDataType.RAW_DATA_TYPE_VIDEO) {
                // send raw data to app layer
                RawVideoFrame2 rawVideoFrame2 = new RawVideoFrame2(y, u, v, keyframe,
                        width, height, rotation, 0, handle);

                // The frame is built with format 0 and carries the native handle through
                // unchanged.
                callback.onRawDataFrame(rawVideoFrame2);
            }
        }

        @Override
        public void onShareRawDataReceived(ByteBuffer y, ByteBuffer u, ByteBuffer v, boolean keyframe,
                                           int width, int height, int rotation, long handle) {

            // The same filter applies to share frames, so a frame is only delivered when its
            // stream matches the subscribed type.
            if (callback != null && rawDataType == RawDataType.RAW_DATA_TYPE_SHARE) {
                // send raw data to app layer
                RawVideoFrame2 rawVideoFrame2 = new RawVideoFrame2(y, u, v, keyframe,
                        width, height, rotation, 0, handle);

                callback.onRawDataFrame(rawVideoFrame2);
            }
        }
    };

}
