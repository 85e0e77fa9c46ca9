// Stand-in for the native capture library's camera capability (VideoCapCapability); see the class comment.
package com.belrozo.nydus;

/**
 * Stand-in for the native capture library's camera capability (VideoCapCapability): one size
 * and frame-rate range a camera can deliver, in a video type.
 */
public class VideoCapCapability {

    public int width;
    public int height;
    public float minFps;
    public float maxFps;
    public int videoType;
}
