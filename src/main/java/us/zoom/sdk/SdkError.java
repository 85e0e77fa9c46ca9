/*
 * Result codes returned by controller calls, with SDKERR_SUCCESS first. The SDKRawDataError_ codes
 * follow the non-success RawDataError values in the same order, then add preprocess,
 * no-device-running, init-device and virtual-device cases.
 */
package us.zoom.sdk;

public enum SdkError {
    SDKERR_SUCCESS,
    SDKERR_WRONG_USEAGE,
    SDKERR_INVALID_PARAMETER,
    SDKERR_UNINITIALIZE,
    SDKERR_UNAUTHENTICATION,
    SDKERR_NO_PERMISSION,
    SDKERR_SERVICE_FAILED,
    SDKERR_TOO_FREQUENT_CALL,
    SDKERR_OTHER_ERROR,
    /**
     * Ordinals here differ from RawDataError's because the general codes come first, so convert
     * between the two enums by name or by an explicit map, never by ordinal.
     */
    SDKRawDataError_UNINITIALIZED,
    SDKRawDataError_MALLOC_FAILED,
    SDKRawDataError_WRONGUSAGE,
    SDKRawDataError_INVALID_PARAM,
    SDKRawDataError_NOT_IN_MEETING,
    SDKRawDataError_NO_LICENSE,
    SDKRawDataError_VIDEO_MODULE_NOT_READY,
    SDKRawDataError_VIDEO_MODULE_ERROR,
    SDKRawDataError_VIDEO_DEVICE_ERROR,
    SDKRawDataError_NO_VIDEO_DATA,
    SDKRawDataError_SHARE_MODULE_NOT_READY,
    SDKRawDataError_SHARE_MODULE_ERROR,
    SDKRawDataError_NO_SHARE_DATA,
    SDKRawDataError_AUDIO_MODULE_NOT_READY,
    SDKRawDataError_AUDIO_MODULE_ERROR,
    SDKRawDataError_NO_AUDIO_DATA,
    SDKRawDataError_PREPROCESS_RAWDATA_ERROR,
    SDKRawDataError_NO_DEVICE_RUNNING,
    SDKRawDataError_INIT_DEVICE,
    SDKRawDataError_VIRTUAL_DEVICE;
}
