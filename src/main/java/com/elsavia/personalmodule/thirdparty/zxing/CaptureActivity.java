/*
 * Hosts a QR scan screen that drives a CaptureManager through the activity lifecycle and switches
 * between the scan UI and a network error panel. onCreate sets the layout, registers a
 * connectivity receiver whose listener toggles the two layouts, then looks up the views and builds
 * the manager. Only after that does it call captureManager.onCreate. hideScanLayout and
 * showScanLayout pause and resume the manager's camera along with the visibility changes. The
 * receiver registered in onCreate is unregistered in onDestroy. Subclasses can override the layout
 * and id getters and handleScanResult.
 */
package com.elsavia.personalmodule.thirdparty.zxing;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elsavia.basemodule.util.NetworkUtils;
import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.util.NetStatusReceiver;

import java.io.IOException;

public class CaptureActivity extends AppCompatActivity implements ScanCallback {

    private final String TAG = CaptureActivity.class.getSimpleName();
    private ViewfinderView viewfinderView;
    // 扫码界面
    private SurfaceView surfaceView;
    private View torchView;
    private TextView torchTipView;

    private CaptureManager captureManager;
    private View networkErrorView;
    private Button rescanButton;
    // 闪光灯界面
    private View torchLayout;

    private NetStatusReceiver netStatusReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // This returns true here; a subclass returning false must set its own content view,
        // because initViews looks views up right after.
        if (shouldSetContentView(layoutId)) {
            setContentView(layoutId);
        }
        // The receiver must exist before registerNetListener, which calls setListener on it.
        netStatusReceiver = new NetStatusReceiver();
        registerNetStatusReceiver(netStatusReceiver);
        registerNetListener();
        // initViews creates captureManager, so it has to run before captureManager.onCreate().
        initViews();
        captureManager.onCreate();
    }

    public void registerNetStatusReceiver(NetStatusReceiver netStatusReceiver) {
        IntentFilter networkIntentFilter = new IntentFilter();
        // Only CONNECTIVITY_ACTION broadcasts reach this receiver.
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatusReceiver, networkIntentFilter);

    }

    public void initViews() {
        surfaceView = findViewById(getSurfaceViewId());
        int viewfinderViewId = getViewfinderViewId();
        // An id of 0 skips the lookup and leaves viewfinderView null.
        if (viewfinderViewId != 0) {
            viewfinderView = findViewById(viewfinderViewId);
        }
        int torchViewId = getTorchViewId();
        int torchViewTip = getTorchTipViewId();
        if (torchViewTip != 0) {
            torchTipView = findViewById(torchViewTip);
        }
        // The torch starts INVISIBLE with the scan hint as its tip; this block expects a nonzero
        // tip id whenever the torch id is nonzero, since torchTipView is used directly.
        if (torchViewId != 0) {
            torchView = findViewById(torchViewId);
            torchView.setVisibility(View.INVISIBLE);
            torchTipView.setText(getString(R.string.qr_scan));
        }
        networkErrorView = findViewById(R.id.network_error);
        rescanButton = findViewById(R.id.btn_rescan);
        torchLayout = findViewById(R.id.layout_ivTorch);
        // The manager is built after the lookups because its constructor receives these views.
        initCaptureManager();

        // 重新扫码
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescan re-checks connectivity on each click: if connected it restores the scan
                // UI and resumes the camera, otherwise it keeps the error panel.
                if (NetworkUtils.isNetworkConnected(CaptureActivity.this)) {
                    showScanLayout();
                } else {
                    hideScanLayout();
                }
            }
        });
        // If the device is offline at creation, the screen opens on the error panel with the
        // camera paused when one is available.
        if (!NetworkUtils.isNetworkConnected(CaptureActivity.this)) {
            hideScanLayout();
        }
    }

    public void initCaptureManager() {
        captureManager = new CaptureManager(this, surfaceView, viewfinderView, torchView, torchTipView);
        captureManager.setScanCallback(this);
    }

    public int getLayoutId() {
        return R.layout.zxl_capture;
    }

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    public int getTorchViewId() {
        return R.id.ivTorch;
    }

    public int getTorchTipViewId() {
        return R.id.torch_tip;
    }

    public CaptureManager getCaptureManager() {
        return captureManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        // This pairs with the registration in onCreate.
        unregisterReceiver(netStatusReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events go to the manager first; the default handling then decides the return
        // value.
        captureManager.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean handleScanResult(String result) {
        // Always returns false here; subclasses override it to act on the decoded text.
        return false;
    }

    public boolean shouldSetContentView(@LayoutRes int layoutId) {
        return true;
    }

    public void registerNetListener() {
        netStatusReceiver.setListener(new NetStatusReceiver.NetStatusListener() {
            @Override
            public void onNetworkChanged(int type) {
                // TYPE_NONE shows the error panel and any other type restores the scan UI.
                if (type == NetStatusReceiver.TYPE_NONE) {
                    hideScanLayout();
                } else {
                    showScanLayout();
                }
            }
        });
    }

    public void hideScanLayout() {
        networkErrorView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.GONE);
        torchLayout.setVisibility(View.GONE);
        // setPaused can throw IOException; the error is only logged and the visibility changes
        // already made stay.
        try {
            if (captureManager != null && captureManager.getCamera() != null) {
                captureManager.getCamera().setPaused(true);
            }
        } catch (IOException e) {
            Log.d(TAG, "hideScanLayout--" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void showScanLayout() {
        networkErrorView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
        torchLayout.setVisibility(View.VISIBLE);
        try {
            if (captureManager != null && captureManager.getCamera() != null) {
                captureManager.getCamera().setPaused(false);
            }
        } catch (IOException e) {
            Log.d(TAG, "showScanLayout--" + e.getMessage());
        }

        // When the torch is visible, a selected torch gets the tap-to-close prompt and an
        // unselected one the tap-to-light prompt. A hidden torch gets the scan hint.
        if (torchView.getVisibility() == View.VISIBLE) {
            if (torchView.isSelected()) {
                torchTipView.setText("轻点关闭");
            } else {
                torchTipView.setText("轻点照亮");
            }
        } else {
            torchTipView.setText(getString(R.string.qr_scan));
        }

    }
}
