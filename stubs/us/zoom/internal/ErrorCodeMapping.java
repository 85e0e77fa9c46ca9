// Stand-in for the native RTC engine's error mapping (ErrorCodeMapping); see the class comment.
package us.zoom.internal;

import us.zoom.sdk.RawDataError;

/**
 * Stand-in for the native RTC engine's error mapping (ErrorCodeMapping): engine raw-data results
 * are RawDataError ordinals; unknown codes are wrong usage.
 */
public class ErrorCodeMapping {

    public static RawDataError mapping(int error) {
        RawDataError[] values = RawDataError.values();
        return error >= 0 && error < values.length ? values[error] : RawDataError.MobileRTCRawData_Wrongusage;
    }
}
