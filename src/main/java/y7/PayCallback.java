package y7;

/**
 * Outcome of a TjPayActivity payment.
 */
public interface PayCallback {
    void onSuccess();

    void onCancel();

    void onFailure();

    void onError();
}
