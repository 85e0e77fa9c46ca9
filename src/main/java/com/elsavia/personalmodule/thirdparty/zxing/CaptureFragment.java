/*
 * Fragment form of the scan screen. It inflates the capture layout, finds the surface, viewfinder
 * and torch views and hands them to a CaptureManager. That manager then follows the fragment
 * lifecycle from onActivityCreated to onDestroy. Unlike the activity, it has no network handling
 * and no torch tip view.
 */
package com.elsavia.personalmodule.thirdparty.zxing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elsavia.personalmodule.R;

public class CaptureFragment extends Fragment implements ScanCallback {

    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private View torchView;

    private CaptureManager captureManager;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned only here, and initViews reads every view from it.
        if (shouldSetContentView(getLayoutId())) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initViews();
        return rootView;
    }

    public void initViews() {
        surfaceView = rootView.findViewById(getSurfaceViewId());
        int viewfinderViewId = getViewfinderViewId();
        if (viewfinderViewId != 0) {
            viewfinderView = rootView.findViewById(viewfinderViewId);
        }
        int torchViewId = getTorchViewId();
        // An id of 0 leaves torchView null, and that null is passed on to CaptureManager.
        if (torchViewId != 0) {
            torchView = rootView.findViewById(torchViewId);
            torchView.setVisibility(View.INVISIBLE);
        }
        initCaptureManager();
    }

    public void initCaptureManager() {
        // This uses the constructor without a tip view, since the fragment keeps none.
        captureManager = new CaptureManager(this, surfaceView, viewfinderView, torchView);
        captureManager.setScanCallback(this);
    }

    @Override
    public boolean handleScanResult(String result) {
        return false;
    }

    public boolean shouldSetContentView(@LayoutRes int layoutId) {
        return true;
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager was created in onCreateView, which runs before this callback.
        captureManager.onCreate();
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
        // The manager is released in onDestroy rather than when the view is destroyed.
        captureManager.onDestroy();
    }
}
