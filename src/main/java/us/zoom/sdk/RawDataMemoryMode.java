package us.zoom.sdk;

/**
 * Memory mode choice; ZoomSdkManager.initialize acts only on the Heap constant.
 */
public enum RawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack,
    ZoomSDKRawDataMemoryModeHeap
}
