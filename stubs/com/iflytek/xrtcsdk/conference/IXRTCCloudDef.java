/*
 * Stands in for the iFlytek XRTC engine's definitions (native RTC SDK, not available here):
 * the values the meeting screens pass to and get from the engine. Members as the callers use them.
 */
package com.iflytek.xrtcsdk.conference;

public class IXRTCCloudDef {
    public static final int XRTC_AUDIO_TYPE_MIC = 0;

    /** How a video is drawn: fillMode 0 fill, 1 fit; mirrorType 0 auto; rotation in quarter turns. */
    public static class IXRTCRenderParams {
        public int fillMode;
        public int mirrorType;
        public int rotation;
    }

    /** Encoder settings of the camera or the screen stream. */
    public static class XRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public int minVideoBitrate;
        public boolean enableAdjustRes;
    }

    /** A user's network quality (0 unknown, 1 best ... 6 down). */
    public static class IXRTCQuality {
        public String userId;
        public int quality;

        public IXRTCQuality(String userId, int quality) {
            this.userId = userId;
            this.quality = quality;
        }
    }
}
