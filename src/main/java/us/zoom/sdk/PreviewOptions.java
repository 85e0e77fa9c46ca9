/*
 * MeetingOptions with one more flag, previewVideo, off by default.
 */
package us.zoom.sdk;

public class PreviewOptions extends MeetingOptions {
    public boolean previewVideo = false;
}
