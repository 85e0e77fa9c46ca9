/*
 * Lists the error results of BO controller operations: null pointer, wrong status, token not
 * ready, no privilege, list upload states, nobody assigned and an unknown fallback.
 */
package us.zoom.sdk;

public enum BOControllerError {
    BOControllerError_NULL_POINTER,
    BOControllerError_WRONG_CURRENT_STATUS,
    BOControllerError_TOKEN_NOT_READY,
    BOControllerError_NO_PRIVILEGE,
    BOControllerError_BO_LIST_IS_UPLOADING,
    BOControllerError_UPLOAD_FAIL,
    BOControllerError_NO_ONE_HAS_BEEN_ASSIGNED,
    BOControllerError_UNKNOWN
}
