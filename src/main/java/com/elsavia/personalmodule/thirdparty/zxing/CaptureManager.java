/*
 * Drives a barcode scan with the android.hardware.Camera API and expects its host to call
 * onCreate, onResume, onPause and onDestroy. The inner CameraManager opens the camera once the
 * surface exists and routes each preview frame to onPreviewFrame. Frames are decoded by one shared
 * MultiFormatReader whose hints decodeFormats sets. A decoded text triggers the optional beep and
 * vibration and then goes to the ScanCallback. A true return sets handled, and later frames are
 * ignored until the next onResume.
 */
package com.elsavia.personalmodule.thirdparty.zxing;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs a scan: opens the camera on the surface, decodes preview frames with ZXing and hands the
 * text to the ScanCallback; beeps and vibrates on a result, and switches the torch when its view
 * is tapped.
 */
public class CaptureManager implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View torchView;
    private final TextView torchTipView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final CameraManager cameraManager = new CameraManager();
    private ScanCallback scanCallback;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * One-shot gate: it becomes true once the callback accepts a result and is cleared only by
     * onResume.
     */
    private boolean handled;
    private ToneGenerator toneGenerator;

    public CaptureManager(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView, TextView torchTipView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.torchView = torchView;
        this.torchTipView = torchTipView;
        decodeFormats(ScanConfig.QR_CODE_FORMATS);
    }

    public CaptureManager(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView, View torchView) {
        // The fragment variant passes no tip view, so the torch click leaves the tip text alone.
        this(fragment.requireActivity(), surfaceView, viewfinderView, torchView, null);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public CaptureManager decodeFormats(Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Fixes UTF-8 for decoded text rather than letting ZXing guess the encoding.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        return this;
    }

    public CaptureManager playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureManager vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CameraManager getCamera() {
        return cameraManager;
    }

    public void onCreate() {
        if (torchView != null) {
            torchView.setOnClickListener(v -> {
                // The view's selected state stands for the torch state. Each tap flips it and
                // applies it, and the tip text shows one label for on and another for off.
                v.setSelected(!v.isSelected());
                cameraManager.setTorch(v.isSelected());
                if (torchTipView != null) {
                    torchTipView.setText(v.isSelected() ? "轻点关闭" : "轻点照亮");
                }
            });
        }
    }

    public void onResume() {
        handled = false;
        surfaceView.getHolder().addCallback(this);
        // When the surface already exists, as after a pause, surfaceCreated may not fire again, so
        // the camera is opened here.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            cameraManager.open(surfaceView.getHolder());
        }
    }

    public void onPause() {
        surfaceView.getHolder().removeCallback(this);
        // close does nothing when the camera is already closed, so both this call and
        // surfaceDestroyed may run.
        cameraManager.close();
    }

    public void onDestroy() {
        cameraManager.close();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager.open(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.close();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        onFrame(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 frame; a found code goes to the callback once.
     */
    void onFrame(byte[] data, int width, int height) {
        if (handled) {
            return;
        }
        Result result;
        try {
            // Only the Y plane is read, since the first width*height bytes of an NV21 frame are
            // luminance. A 640x480 frame therefore gives a 307200-byte source, cropped to the full
            // frame and not mirrored.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            // No code was found in this frame; the next preview frame tries again.
            return;
        } finally {
            // Runs after both success and failure, so reader state never carries into the next
            // frame.
            reader.reset();
        }
        if (playBeep) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
        // Feedback comes before the callback, so a rejected result still beeps. With no callback
        // or a false return, handled stays false, and the next decoded frame repeats the beep,
        // vibration and callback.
        handled = scanCallback != null && scanCallback.handleScanResult(result.getText());
    }

    /**
     * The back camera and its preview.
     */
    public class CameraManager {
        private Camera camera;
        private SurfaceHolder holder;

        /**
         * Stores the holder first so that setPaused can attach it. Camera.open() returns the first
         * back-facing camera, or null if there is none, in which case setPaused does nothing. Any
         * failure to open or attach releases what was acquired.
         */
        void open(SurfaceHolder holder) {
            this.holder = holder;
            try {
                camera = Camera.open();
                setPaused(false);
            } catch (RuntimeException | IOException e) {
                close();
            }
        }

        public void setPaused(boolean paused) throws IOException {
            if (camera == null) {
                return;
            }
            if (paused) {
                // The callback is detached before stopping, so no frame reaches onPreviewFrame
                // after the pause.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } else {
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(CaptureManager.this);
                camera.startPreview();
            }
        }

        void setTorch(boolean on) {
            if (camera != null) {
                // Reads, changes and writes back the current parameters, so other settings are
                // kept. With no camera, a tap only flips the view.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }

        void close() {
            if (camera != null) {
                // Order matters: callback off, preview stopped, then release. Nulling the field
                // makes any further close call do nothing.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
