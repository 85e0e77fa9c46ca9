/*
 * Meeting settings screen: each toggle row flips its check box and saves the value to the setting
 * helper, preferences or policy store, and four rows instead call a show method with the host
 * activity. It also drives Kubi pairing: onResume registers Kubi and Bluetooth broadcast receivers
 * and calls checkKubiConnection, which secures Bluetooth and location permission before scanning.
 * Receivers and delayed runnables in this package reach its package-private fields and methods to
 * redraw the device list and connect. A hidden GL surface gathers GPU info so the virtual
 * background section appears only where supported, and onPause undoes what onResume registered.
 */
package com.belrozo.videobox.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.vb.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.kubi.KubiDevice;
import com.belrozo.videobox.kubi.KubiManager;
import com.belrozo.videobox.kubi.KubiService;
import com.belrozo.videobox.kubi.SettingMeetingKubiItem;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.ActivityLauncher;
import com.belrozo.videobox.util.ConfPrefs;
import com.belrozo.videobox.util.GpuInfoManager;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.VirtualBackgroundLifecycleUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import java.util.ArrayList;

import us.belrozo.mdm.MdmPolicyHelper;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.GlInfoUtils;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.videomeetings.R;

/**
 * Acts as the click listener for every option row, and as a KubiServiceCallback so that a service
 * connection starts a connection check.
 */
public class SettingMeetingFragment extends ZMDialogFragment implements View.OnClickListener,
        KubiManager.KubiServiceCallback {

    private ImageButton         backButton;
    /**
     * Each check box mirrors one stored setting. Clicks go to the matching option row, and the
     * row's id selects the branch in onClick.
     */
    private CheckedTextView     enableDrivingModeCheck;
    private CheckedTextView     autoMuteMicCheck;
    private CheckedTextView     notOpenCameraCheck;
    private CheckedTextView     mirrorEffectCheck;
    private CheckedTextView     enableKubiCheck;
    /**
     * Package-private so the Bluetooth receiver can show it. It is visible whenever no device
     * panel is shown and is hidden when a scan starts.
     */
    TextView    kubiInstructionsText;
    private CheckedTextView     closedCaptionCheck;
    private CheckedTextView     showTimerCheck;
    private CheckedTextView     driveModeCheck;
    private CheckedTextView     showNoVideoCheck;
    private CheckedTextView     showJoinLeaveTipCheck;
    private CheckedTextView originalAudioCheck;
    
    private View                drivingModeOption;
    private View                autoMuteMicOption;
    private View                notOpenCameraOption;
    private View                mirrorEffectOption;
    private View                kubiRobotOption;
    private View                closedCaptionOption;
    private View                showTimerOption;
    private View                driveModeOption;
    private View                showNoVideoOption;
    private View                showJoinLeaveTipOption;
    private View                reactionSkinToneOption;
    private View originalAudioOption;

    private CheckedTextView     turnOnVideoCheck;
    private CheckedTextView     autoCopyLinkCheck;

    /**
     * Last scan result from the scan-complete broadcast. It is null before any scan, after
     * Bluetooth turns off and after Kubi is switched off. refreshKubiList and
     * KubiScanCompleteRunnable read it, and both skip null entries.
     */
    @Nullable
    ArrayList<KubiDevice>   scannedKubiDevices;
    /**
     * Holds the device list. It is shown when a scan starts and hidden whenever the instructions
     * text is shown again.
     */
    View            availableKubisPanel;
    /**
     * Scan spinner. startKubiScan shows it, and it is hidden when the service is missing, when the
     * manager fails, or when a scan ends with results or a connected device.
     */
    View            scanProgressView;

    private View    turnOnVideoOption;
    private View    autoCopyLinkOption;

    private View    autoConnectAudioOption;
    private TextView autoConnectAudioText;

    private View    videoAspectRatioOption;
    private TextView videoAspectRatioText;

    private View    virtualBackgroundOption;
    private TextView virtualBackgroundText;
    private View    kubiPanel;
    private ImageButton btnBack;
    private ViewGroup      kubisContainer;

    /**
     * Set when it is registered in onResume and cleared in onPause. The null check in onResume
     * stops a second registration of the same receiver.
     */
    @Nullable
    private BroadcastReceiver kubiStatusReceiver;

    /**
     * Bound to the looper of the thread that creates the fragment. The Kubi receiver runs on it,
     * and the retry and auto-connect runnables are posted to it, so onDestroyView can cancel all
     * of them at once.
     */
    @NonNull
    Handler handler = new Handler();
    private View    virtualBackgroundCategory;

    /**
     * Hosts this fragment in a SimpleActivity launched from parent, with an empty argument bundle.
     */
    public static void show(@Nullable Fragment parent) {
        Bundle args = new Bundle();
        SimpleActivity.show(parent, SettingMeetingFragment.class.getName(),
                args, 0, 3, false, 0);

    }

    /**
     * Binds every view, loads each check box from its backing store and wires every option row to
     * onClick. It then applies the policy locks and attaches the GL info renderer, which must be
     * set before the surface is created.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.zm_setting_meeting, null);

        btnBack = view.findViewById(R.id.btnBack);
        enableDrivingModeCheck = (CheckedTextView) view
                .findViewById(R.id.chkEnableDrivingMode);
        autoMuteMicCheck = (CheckedTextView) view
                .findViewById(R.id.chkAutoMuteMic);
        notOpenCameraCheck = (CheckedTextView) view
                .findViewById(R.id.chkNotOpenCamera);
        mirrorEffectCheck = view.findViewById(R.id.chkMirrorEffect);
        kubiPanel = view.findViewById(R.id.panelEnableKubiRobot);
        enableKubiCheck = (CheckedTextView) view
                .findViewById(R.id.chkEnableKubiRobot);
        kubiInstructionsText = (TextView) view
                .findViewById(R.id.txtEnableKubiRobotInstructions);
        closedCaptionCheck = (CheckedTextView) view
                .findViewById(R.id.chkClosedCaption);
        showTimerCheck = (CheckedTextView) view
                .findViewById(R.id.chkShowTimer);
        driveModeCheck = (CheckedTextView) view
                .findViewById(R.id.chkDriveMode);
        showNoVideoCheck = (CheckedTextView) view
                .findViewById(R.id.chkShowNoVideo);
        showJoinLeaveTipCheck = (CheckedTextView) view
                .findViewById(R.id.chkShowJoinLeaveTip);
        originalAudioCheck = (CheckedTextView) view
                .findViewById(R.id.chkOriginalAudio);
        drivingModeOption = view.findViewById(R.id.optionEnableDrivingMode);
        autoMuteMicOption = view.findViewById(R.id.optionAutoMuteMic);
        notOpenCameraOption = view.findViewById(R.id.optionNotOpenCamera);
        mirrorEffectOption = view.findViewById(R.id.optionMirrorEffect);
        kubiRobotOption = view.findViewById(R.id.optionEnableKubiRobot);
        closedCaptionOption = view.findViewById(R.id.optionCloseCaption);
        showTimerOption = view.findViewById(R.id.optionShowTimer);
        driveModeOption = view.findViewById(R.id.optionDriveMode);
        autoConnectAudioOption = view.findViewById(R.id.optionAutoConnectAudio);
        videoAspectRatioOption = view.findViewById(R.id.optionVideoAspectRatio);
        virtualBackgroundOption = view.findViewById(R.id.optionVirtualBackgroundLifecycle);
        showNoVideoOption = view.findViewById(R.id.optionShowNoVideo);
        showJoinLeaveTipOption = view.findViewById(R.id.optionShowJoinLeaveTip);
        reactionSkinToneOption = view.findViewById(R.id.optionReactionSkinTone);
        originalAudioOption = view.findViewById(R.id.optionEnableOriginalAudio);
        autoConnectAudioText = (TextView) view
                .findViewById(R.id.txtAutoConnectAudioSelection);
        videoAspectRatioText = (TextView) view
                .findViewById(R.id.txtVideoAspectRatioSelection);
        virtualBackgroundText = (TextView) view
                .findViewById(R.id.txtVirtualBackgroundLifecycleSelection);
        availableKubisPanel = view.findViewById(R.id.panelAvailableKubis);

        turnOnVideoOption = view.findViewById(R.id.optionTurnOnVideoWithoutPreview);
        turnOnVideoCheck = view.findViewById(R.id.chkTurnOnVideoWithoutPreview);
        autoCopyLinkOption = view.findViewById(R.id.optionTurnOnAutoCopyMeetingLink);
        autoCopyLinkCheck = view.findViewById(R.id.chkTurnOnAutoCopyMeetingLink);

        scanProgressView = view.findViewById(R.id.progressScanKubi);

        kubisContainer = view.findViewById(R.id.panelKubisContainer);
        virtualBackgroundCategory = view.findViewById(R.id.category_virtual_background);
       
        dummySurface = view.findViewById(R.id.dummy_surface);

        // Initial states come from several stores: the setting helper, static PTSettingHelper
        // calls, PreferenceUtil keys with their defaults (closed captions on, timer off, drive
        // mode on) and the policy helper. onClick writes each value back to the same store it was
        // read from.
        enableDrivingModeCheck.setChecked(isDriveModeOn());
        autoMuteMicCheck.setChecked(PTSettingHelper.AlwaysMuteMicWhenJoinVoIP());
        enableKubiCheck.setChecked(isKubiEnabled());

        closedCaptionCheck.setChecked(
                PreferenceUtil.readBooleanValue("closed_caption_enabled", true));
        showTimerCheck.setChecked(
                PreferenceUtil.readBooleanValue("show_timer_enabled", false));
        driveModeCheck.setChecked(
                PreferenceUtil.readBooleanValue("drive_mode_enabled", true));
        // The box shows the inverse of the stored never-confirm flag, and onClick writes the
        // inverse back the same way.
        turnOnVideoCheck.setChecked(!PTSettingHelper.NeverConfirmVideoPrivacyWhenJoinMeeting());
        autoCopyLinkCheck.setChecked(MdmPolicyHelper.isAutoCopyMeetingLinkOn());
        btnBack.setOnClickListener(this);
        drivingModeOption.setOnClickListener(this);
        autoMuteMicOption.setOnClickListener(this);
        notOpenCameraOption.setOnClickListener(this);
        mirrorEffectOption.setOnClickListener(this);
        kubiRobotOption.setOnClickListener(this);
        closedCaptionOption.setOnClickListener(this);
        showTimerOption.setOnClickListener(this);
        driveModeOption.setOnClickListener(this);
        turnOnVideoOption.setOnClickListener(this);
        autoCopyLinkOption.setOnClickListener(this);
        autoConnectAudioOption.setOnClickListener(this);
        videoAspectRatioOption.setOnClickListener(this);
        virtualBackgroundOption.setOnClickListener(this);
        showNoVideoOption.setOnClickListener(this);
        showJoinLeaveTipOption.setOnClickListener(this);
        reactionSkinToneOption.setOnClickListener(this);
        originalAudioOption.setOnClickListener(this);

        // The panel is hidden unless both the user profile and the device allow Kubi. onResume
        // uses the same test before registering the receivers.
        if (!isKubiAvailable()) {
            kubiPanel.setVisibility(View.GONE);
            kubiInstructionsText.setVisibility(View.GONE);
        }

        MdmPolicyHelper.applyNotOpenCamera(notOpenCameraCheck, notOpenCameraOption);
        MdmPolicyHelper.applyShowNoVideoPolicy(showNoVideoCheck, showNoVideoOption);
        MdmPolicyHelper.applyJoinLeaveTipPolicy(showJoinLeaveTipCheck, showJoinLeaveTipOption);

        // A null or failed query leaves this row as the layout defines it. A mandatory result
        // disables both the row and the box but still shows the enforced value.
        ZMPolicyDataHelper.BooleanQueryResult originalSoundResult = PTSettingHelper.IsOriginalSoundChangable();
        if (originalSoundResult != null && originalSoundResult.isSuccess()) {
            ZMLog.debug("ZMPolicyUIHelper", "applyOriginalAudio boolResult isSuccess=%b result = %b",
                    Boolean.valueOf(originalSoundResult.isSuccess()), Boolean.valueOf(originalSoundResult.getResult()));
            boolean changeable = !originalSoundResult.isMandatory();
            if (originalAudioOption != null) {
                originalAudioOption.setEnabled(changeable);
            }
            originalAudioCheck.setEnabled(changeable);
            originalAudioCheck.setChecked(originalSoundResult.getResult());
        } else {
            ZMLog.debug("ZMPolicyUIHelper", "applyOriginalAudio failed");
        }

        // Follows the same pattern as original audio: a failed query is only logged, and a
        // mandatory result locks the row while showing its value.
        ZMPolicyDataHelper.BooleanQueryResult mirrorEffectResult = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(68);
        if (!mirrorEffectResult.isSuccess()) {
            ZMLog.debug("ZMPolicyUIHelper", "applyMirrorEffect queryBooleanPolicy failed");
        } else {
            boolean changeable = !mirrorEffectResult.isMandatory();
            if (mirrorEffectOption != null) {
                mirrorEffectOption.setEnabled(changeable);
            }
            mirrorEffectCheck.setEnabled(changeable);
            mirrorEffectCheck.setChecked(mirrorEffectResult.getResult());
        }

        // the hidden surface is only used to read the GL renderer and version strings
        if (dummySurface != null) {
            dummySurface.setRenderer(new GlInfoRenderer(this));
            // No continuous redraws are requested. onDrawFrame is empty anyway, and the renderer's
            // only work happens in onSurfaceCreated.
            dummySurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }

        return view;
    }

    /**
     * Package-private so GlInfoRenderer can post back through it. When it is null, no GL info is
     * read by this screen.
     */
    GLSurfaceView dummySurface;

    @NonNull
    private GpuInfoManager.GpuInfoListener gpuInfoListener = new GpuInfoManager.GpuInfoListener() {

        @Override
        public void onGPUInfoObtained() {
            refreshVbSettingVisibility();
        }
    };

    /**
     * Shows the virtual background category only when local support is reported. It runs in
     * onResume and again when GPU info arrives, and it returns early if the category view is
     * absent.
     */
    private void refreshVbSettingVisibility() {
        ZMLog.info("SettingMeetingFragment", "refreshVBSettingVisibility");
        if (virtualBackgroundCategory == null) {
            return;
        }
        boolean isSupport = ZmVirtualBackgroundMgr.getInstance().isLocalSupportVB(false);
        virtualBackgroundCategory.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    /**
     * Availability, which is separate from the user's switch read by isKubiEnabled. It needs both
     * the profile flag and a tablet that GlInfoUtils reports as supported. With no current profile
     * it returns false.
     */
    private boolean isKubiAvailable() {
        boolean serverSupported = false;
        PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
        if (userProfile != null) {
            serverSupported = userProfile.isKubiEnabled();
        }

        boolean deviceSupported = DeviceUtils.isTablet(getActivity()) && GlInfoUtils.isDeviceSupported(getActivity());
        return serverSupported && deviceSupported;
    }

    @Override
    public void onResume() {
        super.onResume();

        GpuInfoManager.getInstance().addListener(gpuInfoListener);
        PTUI.getInstance().checkStartKubiService();
        KubiManager kubiManager = KubiManager.getInstance(getActivity());
        if (kubiManager != null) {
            // With this listener in place, onKubiServiceConnected starts a connection check once
            // the service binds.
            kubiManager.addListener(this);
        }

        if (isKubiAvailable()) {
            Context context = getActivity();
            // The null check prevents double registration. The receiver is registered with a
            // package-scoped broadcast permission and the fragment's handler, so only senders
            // holding that permission reach it and onReceive runs on the handler's thread.
            if (context != null && kubiStatusReceiver == null) {
                kubiStatusReceiver = new KubiStatusReceiver(this);

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("us.zoom.videomeetings.KubiContract.ACTION_KUBI_CONNECTION_STATUS");
                intentFilter.addAction("us.zoom.videomeetings.KubiContract.ACTION_KUBI_DEVICE_FOUND");
                intentFilter.addAction("us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_FAILED");
                intentFilter.addAction("us.zoom.videomeetings.KubiContract.ACTION_KUBI_MANAGER_STATUS_CHANGED");
                intentFilter.addAction("us.zoom.videomeetings.KubiContract.ACTION_KUBI_SCAN_COMPLETE");

                context.registerReceiver(kubiStatusReceiver, intentFilter, context.getPackageName() + ".permission.KUBI_MESSAGE", handler);
            }

            context = getActivity();
            // Registered without a handler, so this receiver runs on the main thread.
            if (context != null && bluetoothStateReceiver == null) {
                bluetoothStateReceiver = new BluetoothStateReceiver(this);
                IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(bluetoothStateReceiver, intentFilter);
            }

            kubiInstructionsText.setVisibility(View.VISIBLE);
        }
        // The device panel always starts hidden. A scan started by checkKubiConnection shows it
        // again.
        availableKubisPanel.setVisibility(View.GONE);
        if (isKubiEnabled()) {
            refreshKubiList();
            // This call may first prompt for Bluetooth or location permission, and it scans only
            // when both are in place.
            checkKubiConnection(true);
        }

        // selectedId is reused for three unrelated selections, and each one is turned into label
        // text by the helper of its own picker.
        int selectedId = ConfPrefs.getAutoConnectAudioSelection();
        autoConnectAudioText.setText(KubiSelectionHelper.getSelectionText(getContext(), selectedId));

        selectedId = ConfPrefs.getSelectType();
        videoAspectRatioText.setText(VideoAspectRatioFragment.getAspectRatioText(getContext(), selectedId));

        selectedId = VirtualBackgroundLifecycleUtil.readLifecycleType();
        virtualBackgroundText.setText(VirtualBackgroundLifecycleFragment.getOptionText(getContext(), selectedId));
        refreshVbSettingVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending retry or auto-connect runnable so that none of them touches views that
        // are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Nullable
    SettingMeetingKubiItem findKubiItem(@Nullable KubiDevice kubiDevice) {
        if (kubiDevice == null) {
            return null;
        }

        int childCount = kubisContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            SettingMeetingKubiItem item = (SettingMeetingKubiItem) kubisContainer.getChildAt(i);
            if (item == null) {
                continue;
            }
            KubiDevice itemDevice = item.getKubiDevice();
            if (kubiDevice.equals(itemDevice)) {
                return item;
            }
        }

        return null;
    }

    @Nullable
    KubiDevice getConnectedKubiDevice() {
        KubiDevice result = null;

        KubiManager kubiManager = KubiManager.getInstance(getActivity());
        if (kubiManager == null) {
            return null;
        }
        KubiService kubiService = kubiManager.getKubiService();
        if (kubiService == null) {
            return null;
        }

        try {
            int kubiStatus = kubiService.getStatus();
            if (kubiStatus == 4) {
                result = kubiService.getConnectedDevice();
            }
        } catch (RemoteException e) {
            ZMLog.debug("SettingMeetingFragment", e, null);
        }
        return result;
    }

    /**
     * Rebuilds the list from scratch: the connected device first with status 2, then each other
     * non-null scanned device with status 0 and a click handler that connects it. For example,
     * scanned [A, B] with B connected gives rows B(2), A(0), so the connected device never appears
     * twice.
     */
    void refreshKubiList() {
        kubisContainer.removeAllViews();
        KubiDevice kubiDevice = getConnectedKubiDevice();
        if (kubiDevice != null) {
            SettingMeetingKubiItem kubiItem = createKubiItem(kubiDevice, 2);
            kubisContainer.addView(kubiItem);
        }

        if (scannedKubiDevices != null) {
            for (KubiDevice device : scannedKubiDevices) {
                if (device == null || device.equals(kubiDevice)) {
                    continue;
                }
                final SettingMeetingKubiItem kubiItem = createKubiItem(device, 0);
                kubisContainer.addView(kubiItem);

                kubiItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        connectKubi(kubiItem, device);
                    }
                });
            }
        }
    }

    /**
     * Asks the service to connect device and marks the given row, which may be null, with status
     * 1. Nothing happens if there is no manager or service. A RemoteException from the connect
     * call is logged and leaves every row unchanged.
     */
    protected final void connectKubi(@Nullable SettingMeetingKubiItem kubiItem, KubiDevice device) {
        KubiManager kubiManager = KubiManager.getInstance(getActivity());
        if (kubiManager == null) {
            return;
        }
        KubiService kubiService = kubiManager.getKubiService();
        if (kubiService == null) {
            return;
        }

        try {
            kubiService.connectDevice(device);
            if (kubiItem != null) {
                kubiItem.setKubiStatus(1);
            }

            // we have to remove mark
            KubiDevice kubiDevice = getConnectedKubiDevice();
            // The connection is read right after the connect request, and whichever device the
            // service reports as connected at that moment has its row set back to status 0.
            if (kubiDevice != null) {
                SettingMeetingKubiItem item = findKubiItem(kubiDevice);
                if (item != null) {
                    item.setKubiStatus(0);
                }
            }
        } catch (RemoteException e) {
            ZMLog.debug("SettingMeetingFragment", e, null);
        }
    }

    @NonNull
    private SettingMeetingKubiItem createKubiItem(KubiDevice device, int status) {
        SettingMeetingKubiItem item = new SettingMeetingKubiItem(getActivity());
        item.setKubiDevice(device);
        item.setKubiStatus(status);
        return item;
    }

    @Override
    public void onPause() {
        super.onPause();

        KubiManager kubiManager = KubiManager.getInstance(getActivity());
        if (kubiManager != null) {
            kubiManager.removeListener(this);
        }

        Context context = getActivity();
        if (context != null) {
            if (kubiStatusReceiver != null) {
                context.unregisterReceiver(kubiStatusReceiver);
            }
            kubiStatusReceiver = null;
        }

        context = getActivity();
        if (context != null) {
            if (bluetoothStateReceiver != null) {
                context.unregisterReceiver(bluetoothStateReceiver);
            }
            bluetoothStateReceiver = null;
        }
        GpuInfoManager.getInstance().removeListener(gpuInfoListener);
    }

    @Override
    public void onKubiServiceConnected(KubiService service) {
        checkKubiConnection(true);
    }

    @Override
    public void onKubiServiceDisconnected() {
    }

    /**
     * Gate for every scan. It does nothing while Kubi is off. Otherwise it asks for Bluetooth
     * (only when checkBTPermission is true), then for location permission, and scans only when
     * both pass. Each prompt's result re-enters here: an approved enable request and a STATE_ON
     * broadcast pass false, and a granted location permission passes true.
     */
    void checkKubiConnection(boolean checkBTPermission) {
        if (!isKubiEnabled()) {
            return;
        }

        if (checkBTPermission && !isBluetoothEnabled()) {
            // Guides the user to turn on the Bluetooth, the re-check again in
            // onActivityResult
            requestBluetoothEnable();
            return;
        }

        if (!hasLocationPermission()) {
            // Guides the user to give the location permission to turn on the kubi service
            // the re-check again in onRequestPermissionResult
            showLocationPermissionDialog();
            return;
        }

        startKubiScan();
    }

    /**
     * Without a manager or service, only the spinner is hidden. On success, the device panel and
     * spinner replace the instructions, and results arrive later as a scan-complete broadcast to
     * KubiStatusReceiver.
     */
    private void startKubiScan() {
        KubiManager kubiManager = KubiManager.getInstance(getActivity());
        if (kubiManager == null) {
            scanProgressView.setVisibility(View.GONE);
            return;
        }
        KubiService kubiService = kubiManager.getKubiService();
        if (kubiService == null) {
            scanProgressView.setVisibility(View.GONE);
            return;
        }
        try {
            kubiService.startScan();
            availableKubisPanel.setVisibility(View.VISIBLE);
            kubiInstructionsText.setVisibility(View.GONE);
            scanProgressView.setVisibility(View.VISIBLE);
        } catch (RemoteException e) {
            ZMLog.debug("SettingMeetingFragment", e, null);
        }
    }

    /**
     * Returns false when the setting helper is unavailable.
     */
    private static boolean isDriveModeOn() {
        PTApp ptapp = PTApp.getInstance();
        PTSettingHelper helper = ptapp.getSettingHelper();
        if (helper == null) {
            return false;
        }

        return helper.isDriveModeSettingOn();
    }

    /**
     * The user's saved Kubi switch, or false when there is no setting helper. It is static so the
     * receivers and runnables can call it without holding a view.
     */
    static boolean isKubiEnabled() {
        PTApp ptapp = PTApp.getInstance();
        PTSettingHelper helper = ptapp.getSettingHelper();
        if (helper == null) {
            return false;
        }
        return helper.getIsKubiDeviceEnabled();
    }

    @Override
    public void onClick(@NonNull View v) {
        int i = v.getId();
        if (i == R.id.btnBack) {
            // Dismisses the fragment when it is shown as a dialog, and otherwise finishes the host
            // activity.
            if (getShowsDialog()) {
                dismiss();
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (i == R.id.optionEnableDrivingMode) {
            enableDrivingModeCheck.setChecked(!enableDrivingModeCheck.isChecked());
            boolean driveMode = enableDrivingModeCheck.isChecked();
            PTApp ptapp = PTApp.getInstance();
            PTSettingHelper helper = ptapp.getSettingHelper();
            // If the helper reports the save failed, the box is reset from the stored setting.
            if (helper != null && !helper.setDriveMode(driveMode)) {
                enableDrivingModeCheck.setChecked(isDriveModeOn());
            }

        } else if (i == R.id.optionAutoMuteMic) {
            autoMuteMicCheck.setChecked(!autoMuteMicCheck.isChecked());
            boolean isAutoMute = autoMuteMicCheck.isChecked();
            PTSettingHelper.SetAlwaysMuteMicWhenJoinVoIP(isAutoMute);
            autoMuteMicCheck.setChecked(isAutoMute);

        } else if (i == R.id.optionNotOpenCamera) {
            notOpenCameraCheck.setChecked(!notOpenCameraCheck.isChecked());
            boolean isShow = notOpenCameraCheck.isChecked();
            PTApp ptapp = PTApp.getInstance();
            PTSettingHelper helper = ptapp.getSettingHelper();
            if (helper != null) {
                helper.setNeverStartVideoWhenJoinMeeting(isShow);
                notOpenCameraCheck.setChecked(isShow);
            }

        } else if (i == R.id.optionMirrorEffect) {
            mirrorEffectCheck.setChecked(!mirrorEffectCheck.isChecked());
            boolean isShow = mirrorEffectCheck.isChecked();
            // The second policy value is written only when the first write succeeds.
            if (ZMPolicyDataHelper.getInstance().setBooleanValue(68, isShow)) {
                ZMPolicyDataHelper.getInstance().setBooleanValue(285, true);
            }

        } else if (i == R.id.optionEnableKubiRobot) {
            // Saves the switch and reads it back. If Kubi is now on, the service starts without
            // auto-connect and the list is redrawn. If it is off, the service stops, the panel
            // collapses to the instructions and the scanned list is dropped.
            enableKubiCheck.setChecked(!enableKubiCheck.isChecked());
            boolean isShow = enableKubiCheck.isChecked();
            PTApp ptapp = PTApp.getInstance();
            PTSettingHelper helper = ptapp.getSettingHelper();
            if (helper != null) {
                helper.saveIsKubiDeviceEnabled(isShow);

                // the setting has been saved, read it back
                boolean isKubiEnable = isKubiEnabled();
                enableKubiCheck.setChecked(isKubiEnable);

                KubiManager kubiManager = KubiManager.getInstance(getActivity());
                if (isKubiEnable) {
                    kubiManager.startKubiService("us.zoom.videomeetings.KubiContract.ACTION_START_KUBI_SERVICE_NO_AUTO_CONNECT");
                    kubiManager.setAutoConnect(false);

                    refreshKubiList();
                } else {
                    kubiManager.stopKubiService();

                    availableKubisPanel.setVisibility(View.GONE);
                    kubiInstructionsText.setVisibility(View.VISIBLE);
                    scannedKubiDevices = null;
                }
            }

        } else if (i == R.id.optionCloseCaption) {
            // These three rows save to PreferenceUtil under the same keys that onCreateView reads.
            closedCaptionCheck.setChecked(!closedCaptionCheck.isChecked());
            boolean isOn = closedCaptionCheck.isChecked();
            PreferenceUtil.saveBooleanValue("closed_caption_enabled", isOn);

        } else if (i == R.id.optionShowTimer) {
            showTimerCheck.setChecked(!showTimerCheck.isChecked());
            boolean isOn = showTimerCheck.isChecked();
            PreferenceUtil.saveBooleanValue("show_timer_enabled", isOn);

        } else if (i == R.id.optionDriveMode) {
            driveModeCheck.setChecked(!driveModeCheck.isChecked());
            boolean isOn = driveModeCheck.isChecked();
            PreferenceUtil.saveBooleanValue("drive_mode_enabled", isOn);

        } else if (i == R.id.optionTurnOnVideoWithoutPreview) {
            turnOnVideoCheck.setChecked(!turnOnVideoCheck.isChecked());
            // Stored inverted, matching onCreateView: a checked box writes false to the
            // never-confirm setting.
            boolean noConfirm = !turnOnVideoCheck.isChecked();
            PTSettingHelper.SetNeverConfirmVideoPrivacyWhenJoinMeeting(noConfirm);

        } else if (i == R.id.optionAutoConnectAudio) {
            // The cast expects the host activity to be a ZMActivity. A detached fragment skips the
            // call.
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                KubiSelectionHelper.show(activity);
            }

        } else if (i == R.id.optionVideoAspectRatio) {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                VideoAspectRatioFragment.show(activity);
            }
        } else if (i == R.id.optionVirtualBackgroundLifecycle) {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                VirtualBackgroundLifecycleFragment.show(activity);
            }
        } else if (i == R.id.optionTurnOnAutoCopyMeetingLink) {
            autoCopyLinkCheck.setChecked(!autoCopyLinkCheck.isChecked());
            boolean isOn = autoCopyLinkCheck.isChecked();
            ZMPolicyDataHelper.getInstance().setBooleanValue(282, isOn);

        } else if (i == R.id.optionShowNoVideo) {
            showNoVideoCheck.setChecked(!showNoVideoCheck.isChecked());
            // A checked box means users without video are shown, so the hide flag is written as
            // its inverse.
            boolean noConfirm = !showNoVideoCheck.isChecked();
            PTSettingHelper.SetHideNoVideoUserInWallView(noConfirm);
        } else if (i == R.id.optionShowJoinLeaveTip) {
            showJoinLeaveTipCheck.setChecked(!showJoinLeaveTipCheck.isChecked());
            boolean isOn = showJoinLeaveTipCheck.isChecked();
            ZMPolicyDataHelper.getInstance().setBooleanValue(277, isOn);

        } else if (i == R.id.optionReactionSkinTone) {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity != null) {
                ReactionSkinToneHelper.show(activity);
            }
        } else if (i == R.id.optionEnableOriginalAudio) {
            originalAudioCheck.setChecked(!originalAudioCheck.isChecked());
            PTSettingHelper.SetOriginalSoundChangable(originalAudioCheck.isChecked());
        }
    }

    /**
     * Returns false on a device that has no Bluetooth adapter.
     */
    static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    private boolean hasLocationPermission() {
        // Runtime permissions do not exist at API 22 and below, so the permission is treated as
        // held. Newer versions check fine location.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }

        boolean ok = checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return ok;
    }

    /**
     * Explains the request first. OK asks for fine location with request code 1018, which
     * handleRequestPermissionsResult matches. Cancel just closes the dialog, so no scan starts.
     */
    private void showLocationPermissionDialog() {
        ZMAlertDialog agreeDialog = new ZMAlertDialog.ZMAlertDialogBuilder(getActivity())
                .setMessage(R.string.zm_kubi_request_location_permission)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        zm_requestPermissions(
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1018);
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        agreeDialog.show();
    }

    /**
     * Registered and cleared together with kubiStatusReceiver in onResume and onPause.
     */
    @Nullable
    private BroadcastReceiver bluetoothStateReceiver;

    /**
     * With BLUETOOTH_ADMIN granted, the app turns the adapter on itself after an in-app
     * confirmation. Otherwise it launches the system enable request with code 1017. In the first
     * path no scan is started here; the Bluetooth receiver's STATE_ON handling picks it up, and
     * Cancel brings back the instructions.
     */
    private void requestBluetoothEnable() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        if (packageManager != null && packageManager.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            ZMAlertDialog zmAlertDialog = new ZMAlertDialog.ZMAlertDialogBuilder(activity)
                    .setTitle(R.string.zm_kubi_bluetooth_turn_on_request)
                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            // enable() returns before the adapter is on, so the scan follows from
                            // the later STATE_ON broadcast.
                            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.enable();
                            }
                        }
                    })
                    .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            availableKubisPanel.setVisibility(View.GONE);
                            kubiInstructionsText.setVisibility(View.VISIBLE);
                        }
                    })
                    .create();
            zmAlertDialog.setCanceledOnTouchOutside(true);
            zmAlertDialog.show();
            return;
        }
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ActivityLauncher.startActivityForResult(this, enableBtIntent, 1017);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an approved enable request with code 1017 rechecks, passing false because Bluetooth
        // was just granted. A refusal leaves the screen as it is.
        if (requestCode == 1017
                && resultCode == Activity.RESULT_OK) {
            checkKubiConnection(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Queues the result on the fragment's event task manager instead of handling it here. The
        // task casts its receiver back to this fragment before handling.
        getNonNullEventTaskManagerOrThrowException().push(new EventTaskRunnable() {

            // process the real message
            @Override
            public void run(@NonNull EventTaskReceiver receiver) {
                ((SettingMeetingFragment) receiver).handleRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
        });
    }

    private void handleRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // A null array of either kind ends handling with nothing done.
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Index i is read from both arrays, so grantResults must be at least as long as
            // permissions. A denial or another request code is ignored.
            if (requestCode == 1018
                    && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Passes true, so Bluetooth is checked again before the scan.
                checkKubiConnection(true);
            }
        }
    }

}
