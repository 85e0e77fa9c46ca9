// Stand-in for the native capture library's frame format (VideoFormat); see the class comment.
package com.belrozo.nydus;

/**
 * Stand-in for the native capture library's frame format (VideoFormat): size, frame rate and
 * the library's video type (see NydusUtil).
 */
public class VideoFormat {

    public int width;
    public int height;
    public float fps;
    public int videoType;
}
