package sdk;

/**
 * Callback types of the unified login that its host registers.
 */
public class AccountSdk {

    /** Told the result (the reply as JSON) when the password reset page has finished its job. */
    public interface CancelListener {
        void onResult(String result);
    }
}
