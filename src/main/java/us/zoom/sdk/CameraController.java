/*
 * Starts or stops video for a user id, mutes video and cycles to the next camera, reporting
 * results as SdkError or boolean.
 */
package us.zoom.sdk;

public interface CameraController {
    SdkError startVideo(long userId);

    SdkError stopVideo(long userId);

    SdkError setVideoMuted(boolean isMuted);

    boolean switchToNextCamera();
}
