// Stand-in for the capture engine's video size (VideoSize); see the class comment.
package com.belrozo.nydus;

/**
 * Stand-in for the capture engine's video size (VideoSize).
 */
public class VideoSize {
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Same aspect ratio (within 1%) counts as similar.
     */
    public boolean similarTo(VideoSize other) {
        if (other == null || width <= 0 || height <= 0 || other.width <= 0 || other.height <= 0) {
            return false;
        }
        float a = (float) width / height;
        float b = (float) other.width / other.height;
        return Math.abs(a - b) < 0.01f * a;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
