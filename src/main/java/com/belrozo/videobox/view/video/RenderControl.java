/*
 * Lets callers set a renderer's render mode and request a redraw.
 */
package com.belrozo.videobox.view.video;

public interface RenderControl {

    void setRenderMode(int renderMode);

    void requestRender();
}
