package callback;

/** Whether saving a file (an image) succeeded. */
public interface SaveResultCallback {
    void onResult(boolean result);
}
