/*
 * Holds an image's width and height, read only through the two getters.
 */
package us.zoom.sdk;

/**
 * Image size info.
 */
public class ImageSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
