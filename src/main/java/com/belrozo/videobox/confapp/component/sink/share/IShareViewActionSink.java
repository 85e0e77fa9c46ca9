package com.belrozo.videobox.confapp.component.sink.share;

/**
 * The meeting screen's life-cycle and layout events a shared-content view follows.
 */
public interface IShareViewActionSink {

    void start();

    void pause();

    void resume();

    void stop();

    void onRotationChanged(int rotation);

    void onToolbarVisibilityChanged(boolean isVisible);
}
