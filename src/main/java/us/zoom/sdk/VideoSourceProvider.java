/*
 * Declares creating a video source for a UserVideoListener and getting the default source, both
 * returning RawDataError.
 */
package us.zoom.sdk;

public interface VideoSourceProvider {
   RawDataError createVideoSource(UserVideoListener listener);

   RawDataError getDefaultVideoSource();
}
