/*
 * Declares microphone control: queries for feedback, audio connection and own mute state, and
 * setters for availability, feedback suppression and muting self or a user by id, each returning
 * SdkError, plus three microphone error values.
 */
package us.zoom.sdk;

public interface AudioController {
   boolean isFeedbackActive();

   boolean isAudioConnected();

   boolean isMicMuted();

   SdkError setMicAvailable(boolean available);

   SdkError setMicFeedbackSuppression(boolean enabled);

   SdkError setMicMuted(boolean muted);

   SdkError setUserMicMuted(boolean muted, long userId);

   public static enum MicrophoneError {
      MobileRTCMicrophoneError_MicMuted,
      MobileRTCMicrophoneError_FeedbackDetected,
      MobileRTCMicrophoneError_MicUnavailable;
   }
}
