/*
 * Three plain constants name alert kinds and carry no fields or methods.
 */
package com.belrozo.videobox.conference.message;

public enum ConfAlertType {
    BANDWIDTH_LIMIT_DISABLE_VIDEO,
    POLLING_RETRIEVE_DOC_FAILED,
    CMR_TIMEOUT_MESSAGE
}
