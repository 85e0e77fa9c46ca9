/*
 * Mutable settings handed to ZoomSdkManager.initialize; the constructor defaults the locale and
 * all three raw-data memory modes to Stack, so only choosing Heap changes native behavior. A
 * non-empty jwtToken replaces appKey and appSecret, which initialize then does not check for null.
 */
package us.zoom.sdk;

public class ZoomSdkInitParams {
    public String jwtToken;
    public String appKey;
    public String appSecret;
    public String domain = "zoom.us";
    public boolean sdkAuthFlag = false;
    public boolean enableLogFile = false;
    public int logLevel = 5;
    public boolean enableLogCompression = false;
    public LocaleSetting locale;
    public RawDataMemoryMode audioRawDataMemoryMode;
    public RawDataMemoryMode videoRawDataMemoryMode;
    public RawDataMemoryMode shareRawDataMemoryMode;

    public ZoomSdkInitParams() {
        this.locale = LocaleSetting.ZoomLocale_Def;
        this.audioRawDataMemoryMode = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
        this.videoRawDataMemoryMode = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
        this.shareRawDataMemoryMode = RawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
    }
}
