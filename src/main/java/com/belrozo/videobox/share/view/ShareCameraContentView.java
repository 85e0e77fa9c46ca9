/*
 * Runs a Camera1 preview into a TextureView and asks the listener to repaint on every new frame.
 * The started flag says the share wants the camera. The camera opens only when started is set, an
 * id is known and the surface exists, so start, resume and the surface becoming available each try
 * to open it. pause and a destroyed surface release the camera but keep started; stop clears it.
 */
package com.belrozo.videobox.share.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.share.ShareBaseContentView;

import java.io.IOException;

import us.zoom.androidlib.util.ZMLog;

/**
 * Shares the live picture of one camera (Camera1 preview on a texture view).
 */
public class ShareCameraContentView extends ShareBaseContentView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "ShareCameraContentView";
    private final TextureView textureView;
    @Nullable
    private String cameraId;
    @Nullable
    private Camera camera;
    private boolean started;
    private int rotation;

    public ShareCameraContentView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCameraId(@NonNull String cameraId) {
        this.cameraId = cameraId;
    }

    public void start() {
        started = true;
        openCamera();
    }

    public void pause() {
        releaseCamera();
    }

    public void resume() {
        if (started) {
            openCamera();
        }
    }

    public void stop() {
        started = false;
        releaseCamera();
    }

    public boolean isPreviewing() {
        return camera != null;
    }

    /**
     * rotation: the display's quarter turns (Surface.ROTATION_*).
     */
    public void onRotationChanged(int rotation) {
        this.rotation = rotation;
        if (camera != null) {
            // Turns Surface rotation steps into degrees counted the other way: ROTATION_90 (1)
            // gives (360 - 90) % 360 = 270, and ROTATION_0 gives 0.
            camera.setDisplayOrientation((360 - rotation * 90) % 360);
        }
    }

    private void openCamera() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Returns at once if a camera is already open, so repeated calls never open a second one.
        if (camera != null || cameraId == null || texture == null) {
            return;
        }
        try {
            // A non-numeric id throws NumberFormatException, a RuntimeException, which the catch
            // below logs like a failed open.
            camera = Camera.open(Integer.parseInt(cameraId));
            camera.setPreviewTexture(texture);
            // The stored rotation is applied again because each newly opened camera starts at the
            // default display orientation.
            onRotationChanged(rotation);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ZMLog.warn(TAG, "open camera %s failed: %s", cameraId, e.getMessage());
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (started) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        notifyRepaint();
    }
}
