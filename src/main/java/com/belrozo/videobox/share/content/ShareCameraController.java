/*
 * Keeps a single camera preview view inside a container and forwards lifecycle calls to it.
 * initialize must provide the container and context before showCamera, which otherwise returns
 * false. Each showCamera builds a new full-size view, stops the previous one and makes the new
 * view the container's only child; stop ends the current view and drops it, after which the other
 * calls do nothing until the next showCamera. The pending flag is only stored here: showCamera
 * clears it, and callers set and read it.
 */
package com.belrozo.videobox.share.content;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.component.sink.share.IShareViewActionSink;
import com.belrozo.videobox.share.view.ShareCameraContentView;

public final class ShareCameraController implements IShareViewActionSink {

    /**
     * 摄像头view
     */
    @Nullable
    private ShareCameraContentView cameraView;

    /**
     * 容器view
     */
    @Nullable
    private FrameLayout container;

    /**
     * 用于创建摄像头view
     */
    @Nullable
    private Context context;

    private boolean cameraPending = false;

    /**
     * 初始化摄像头字段
     * @param container 容器view
     * @param context context
     */
    public final void initialize(FrameLayout container, @NonNull Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * 显示摄像头
     *
     * @param cameraId 摄像头id
     * @return 是否成功显示
     */
    public final boolean showCamera(@NonNull String cameraId) {
        if (context == null || container == null) {
            return false;
        }
        cameraPending = false;
        ShareCameraContentView view = new ShareCameraContentView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);

        // The old view is stopped before the new one replaces it in the field and in the
        // container.
        if (cameraView != null) {
            cameraView.stop();
        }
        cameraView = view;
        cameraView.setCameraId(cameraId);
        // removeAllViews also clears any other children, so the camera view becomes the
        // container's only child.
        container.removeAllViews();
        container.addView(cameraView);
        return true;
    }


    @Override
    public final void start() {
        if (cameraView == null) {
            return;
        }

        cameraView.start();
    }

    @Override
    public final void pause() {
        if (cameraView == null) {
            return;
        }

        cameraView.pause();
    }

    @Override
    public final void resume() {
        if (cameraView == null) {
            return;
        }

        cameraView.resume();
    }

    @Override
    public final void stop() {
        if (cameraView == null) {
            return;
        }

        cameraView.stop();
        // Dropping the reference makes later start, pause, resume, rotation and toolbar calls
        // no-ops.
        cameraView = null;
    }

    @Override
    public final void onRotationChanged(int rotation) {
        if (cameraView == null) {
            return;
        }

        cameraView.onRotationChanged(rotation);
    }

    @Override
    public final void onToolbarVisibilityChanged(boolean isVisible) {
        if (cameraView == null) {
            return;
        }

        cameraView.onToolbarVisibilityChanged(isVisible);
    }

    public final void setCameraPending(boolean cameraPending) {
        this.cameraPending = cameraPending;
    }

    public final boolean isCameraPending() {
        return cameraPending;
    }
}
