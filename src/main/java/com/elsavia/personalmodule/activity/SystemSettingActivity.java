/*
 * Shows switches for microphone, camera and storage permissions that mirror the current grant
 * state, and opens the system permission settings when any switch is flipped. onCreate adds this
 * activity to a shared stack through a weak reference, builds the views and listens to all three
 * switches. onResume reloads each switch from PermissionX, so changes made in system settings
 * appear on return. When the activity is recreated from saved state, it stores selection index 1,
 * finishes and starts a fresh instance of itself.
 */
package com.elsavia.personalmodule.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elsavia.basemodule.selection.SelectionHolder;
import com.elsavia.basemodule.customui.SwitchButton;
import com.elsavia.basemodule.log.Logger;
import com.elsavia.basemodule.util.ActivityStack;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.cloudmeetingsdk.helper.PermissionSettingUtil;
import com.elsavia.personalmodule.R;
import com.permissionx.guolindev.PermissionX;

import java.lang.ref.WeakReference;

@Route(path = "/personal/sysytem_setting/activity")
public class SystemSettingActivity extends FragmentActivity implements SwitchButton.OnStateChangedListener {

    /**
     * Weak reference so the shared ActivityStack does not keep this activity alive.
     */
    protected WeakReference<Activity> activityRef;

    private SwitchButton micSwitch, cameraSwitch, storageSwitch; //麦克风、摄像头、读写外部存储权限获取

    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag draws status bar icons in a dark colour for a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        activityRef = new WeakReference<>(this);
        ActivityStack.push(activityRef);
        Logger.info("ry-SystemSettingActivity", "onCreate");
        if (savedInstanceState != null) {
            Logger.info("ry-SystemSettingActivity", "savedInstanceState not null");
            // On recreation, index 1 goes to the shared SelectionHolder, then this instance
            // finishes and launches a new one; the rest of onCreate still runs on this instance.
            SelectionHolder.getInstance().setSelectedIndex(1);
            finish();
            startActivity(new Intent(this, SystemSettingActivity.class));
        }
        setContentView(R.layout.activity_system_setting);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.system_setting);
        findViewById(R.id.back).setOnClickListener(clickListener);
        micSwitch = findViewById(R.id.ass_sb_mic);
        micSwitch.setOnStateChangedListener(this);
        cameraSwitch = findViewById(R.id.ass_sb_camera);
        cameraSwitch.setOnStateChangedListener(this);
        storageSwitch = findViewById(R.id.ass_sb_storage);
        storageSwitch.setOnStateChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume because the user may change grants in system settings and
        // then come back.
        micSwitch.setOpened(PermissionX.isGranted(this, Manifest.permission.RECORD_AUDIO));
        cameraSwitch.setOpened(PermissionX.isGranted(this, Manifest.permission.CAMERA));
        // Storage counts as on only when both write and read access are granted.
        storageSwitch.setOpened(PermissionX.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionX.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Override
    public void toggleToOn(View v) {
        // Both directions open the same settings page; the switch state itself is reset from the
        // real grants in onResume.
        PermissionSettingUtil.openPermissionSetting(this);
    }

    @Override
    public void toggleToOff(View v) {
        PermissionSettingUtil.openPermissionSetting(this);
    }
}
