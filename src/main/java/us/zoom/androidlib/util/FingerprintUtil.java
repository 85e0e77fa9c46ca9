/*
 * Singleton that runs fingerprint authentication for whichever activity was last attached and
 * records the outcome the caller reports. attachActivity must come first: without an activity
 * every service lookup yields null, so canAuthenticate is false and authenticate reports no
 * hardware. authenticate checks hardware and enrolment, cancels any attempt still running, then
 * starts a new one. That attempt's system callbacks reach the listener only while its host is
 * added. The succeeded and password flags are set only through handleAuthenticateSucceeded and
 * onEnterPassword, and attachActivity resets them.
 */
package us.zoom.androidlib.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fingerprint check (FingerprintManager, Android 6+): whether it can run on this device, one
 * authentication attempt at a time, and its outcome (authenticated, or the user chose the
 * password instead).
 */
public final class FingerprintUtil {

    public interface IFingerprintResultListener {
        void onAuthenticateStart();

        void onAuthenticateSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthenticateError(int errorCode, @NonNull CharSequence message);

        void onAuthenticateHelp(int helpCode, CharSequence message);

        void onAuthenticateFailed();

        void onNoHardwareDetected();

        void onInSecurity();

        boolean isHostAdded();

        void onNoEnroll();

        void onSupport();
    }

    private static final FingerprintUtil instance = new FingerprintUtil();
    @Nullable
    private Activity activity;
    @Nullable
    private CancellationSignal cancellationSignal;
    private boolean authenticated;
    private boolean passwordChosen;

    private FingerprintUtil() {
    }

    public static FingerprintUtil getInstance() {
        return instance;
    }

    /**
     * Resets both outcome flags, so each attached screen starts unauthenticated and without a
     * password choice. Passing null drops the activity but, unlike onDestroy, leaves any running
     * attempt alone.
     */
    public void attachActivity(@Nullable Activity activity) {
        this.activity = activity;
        authenticated = false;
        passwordChosen = false;
    }

    @Nullable
    private FingerprintManager manager() {
        return activity == null ? null : (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Hardware present, a secure lock screen, and at least one enrolled finger.
     */
    @SuppressWarnings("MissingPermission")
    public boolean canAuthenticate() {
        FingerprintManager fm = manager();
        KeyguardManager km = activity == null ? null : (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Unlike authenticate, this also requires a secure keyguard. authenticate itself checks
        // only hardware and enrolled fingers.
        return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints() && km != null && km.isKeyguardSecure();
    }

    @SuppressWarnings("MissingPermission")
    public void authenticate(@NonNull final IFingerprintResultListener listener) {
        FingerprintManager fm = manager();
        // The order of checks decides the callback. No activity or no sensor gives
        // onNoHardwareDetected. A sensor with no enrolled finger gives onNoEnroll. Only after both
        // pass does onSupport run.
        if (fm == null || !fm.isHardwareDetected()) {
            listener.onNoHardwareDetected();
            return;
        }
        if (!fm.hasEnrolledFingerprints()) {
            listener.onNoEnroll();
            return;
        }
        listener.onSupport();
        // At most one attempt is tracked: the previous signal is cancelled before a new one
        // replaces it.
        cancelAuthenticate();
        cancellationSignal = new CancellationSignal();
        listener.onAuthenticateStart();
        // Passes no crypto object, flags 0 and a null handler. Each callback below drops its
        // result when isHostAdded is false, so a listener whose screen is gone is not called.
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (listener.isHostAdded()) {
                    // A null error string becomes empty to meet the listener's @NonNull message.
                    listener.onAuthenticateError(errorCode, errString == null ? "" : errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (listener.isHostAdded()) {
                    listener.onAuthenticateHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (listener.isHostAdded()) {
                    listener.onAuthenticateSucceeded(result);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (listener.isHostAdded()) {
                    listener.onAuthenticateFailed();
                }
            }
        }, null);
    }

    public void cancelAuthenticate() {
        // Clearing the field after cancelling makes a second call do nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void handleAuthenticateSucceeded(FingerprintManager.AuthenticationResult result) {
        authenticated = true;
    }

    public void onEnterPassword() {
        passwordChosen = true;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isPasswordChosen() {
        return passwordChosen;
    }

    public void onDestroy() {
        // Cancels any running attempt before dropping the activity, so canAuthenticate returns
        // false until the next attach.
        cancelAuthenticate();
        activity = null;
    }
}
