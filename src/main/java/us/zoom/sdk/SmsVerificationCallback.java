/*
 * ListenerMarker that wraps an RTCRetrieveSMSVerificationCodeHandler given at construction and
 * declares no methods of its own.
 */
package us.zoom.sdk;

import us.zoom.internal.RTCRetrieveSMSVerificationCodeHandler;

public class SmsVerificationCallback implements ListenerMarker {
    private RTCRetrieveSMSVerificationCodeHandler handler;

    public SmsVerificationCallback(RTCRetrieveSMSVerificationCodeHandler handler) {
        this.handler = handler;
    }

}
