// Stand-in for the native renderer's unit (IRendererUnit); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's unit (IRendererUnit): a rectangle of the meeting's GL view
 * that draws something.
 */
public interface IRendererUnit {
    void onGLViewSizeChanged(int width, int height);

    void updateUnitInfo(RendererUnitInfo info);

    void onIdle();

    void pause();

    void resume();

    void onDestroy();
}
