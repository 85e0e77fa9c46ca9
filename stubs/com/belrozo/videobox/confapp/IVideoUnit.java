// Stand-in for the native renderer's unit that shows one user (IVideoUnit); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native renderer's unit that shows one user (IVideoUnit).
 */
public interface IVideoUnit extends IRendererUnit {
    int getLeft();

    int getTop();

    int getWidth();

    int getHeight();

    long getUser();

    void removeUser();
}
