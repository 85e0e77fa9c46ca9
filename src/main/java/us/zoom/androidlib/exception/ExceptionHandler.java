package us.zoom.androidlib.exception;

/**
 * Receives exceptions that a worker caught and wants reported.
 */
public interface ExceptionHandler {

    void handleException(Thread thread, Throwable t, String where);
}
