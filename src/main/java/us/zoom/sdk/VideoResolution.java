package us.zoom.sdk;

/**
 * Video resolution type.
 */
public enum VideoResolution {
    /**
     * These values are sent to the native subscribe call. They must stay in step with fromValue.
     */
    VideoResolution_90P(0),
    VideoResolution_180P(1),
    VideoResolution_360P(2),
    VideoResolution_720P(3);
    private int value;

    /**
     * Constructor.
     */
    VideoResolution(int value) {
        this.value=value;
    }

    /**
     * Get the enumeration value integer.
     * @return The enumeration value integer.
     */
    public final int getValue() {
        return this.value;
    }

    /**
     * Get the enumeration from the value.
     * @param resolutionValue The enumeration value integer.
     * @return The enumeration value.
     */
    public static VideoResolution fromValue(int resolutionValue) {
        switch(resolutionValue) {
            case 0:
                return VideoResolution_90P;
            case 1:
                return VideoResolution_180P;
            case 2:
                return VideoResolution_360P;
            case 3:
                return VideoResolution_720P;
            // Unknown values fall back instead of throwing. For example, fromValue(7) returns
            // VideoResolution_90P.
            default:
                return VideoResolution_90P;
        }
    }
}
