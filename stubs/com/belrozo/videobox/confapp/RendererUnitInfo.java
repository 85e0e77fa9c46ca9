// Stand-in for the native renderer's unit rectangle (RendererUnitInfo); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's unit rectangle (RendererUnitInfo), in GL view pixels.
 */
public class RendererUnitInfo {

    public int left;
    public int top;
    public int width;
    public int height;

    public RendererUnitInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
