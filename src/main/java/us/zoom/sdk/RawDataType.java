package us.zoom.sdk;

/**
 * Two constants with no fields, so declaration order fixes each ordinal.
 */
public enum RawDataType {
    RAW_DATA_TYPE_VIDEO,
    RAW_DATA_TYPE_SHARE
}
