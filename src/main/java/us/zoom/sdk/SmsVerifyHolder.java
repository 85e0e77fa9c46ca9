/*
 * Wraps an SMS verification code handler given at construction and marks it as an ObserverMarker.
 */
package us.zoom.sdk;

import us.zoom.internal.RTCVerifySMSVerificationCodeHandler;

public class SmsVerifyHolder implements ObserverMarker {
    private RTCVerifySMSVerificationCodeHandler verifyHandler;

    public SmsVerifyHolder(RTCVerifySMSVerificationCodeHandler verifyHandler) {
        this.verifyHandler = verifyHandler;
    }
}
