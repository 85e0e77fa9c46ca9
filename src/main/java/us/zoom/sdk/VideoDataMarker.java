package us.zoom.sdk;

/**
 * Video data metadata 视频帧元数据接口
 */
public interface VideoDataMarker {
}
