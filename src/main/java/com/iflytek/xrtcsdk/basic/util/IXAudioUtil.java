/*
 * Switches the Android audio route between earpiece, speaker, wired headset and Bluetooth SCO by
 * toggling AudioManager's SCO and speakerphone flags, sets the audio mode, and checks for
 * Bluetooth, wired and USB headsets. Each route method fetches AudioManager from the given
 * Context, logs the current mode, and does nothing when the service is unavailable. The Bluetooth
 * route depends on the audio mode: in MODE_NORMAL it tears SCO down and reports false. A caller
 * that wants SCO must therefore first move the mode off normal, for example through setAudioMode.
 */
package com.iflytek.xrtcsdk.basic.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.iflytek.xrtcsdk.basic.log.IXLog;

public class IXAudioUtil {
    public static final String TAG = "IXAudioUtil";

    /**
     * Stops SCO and turns the speakerphone off; changeToWiredHeadset performs exactly the same
     * steps, so the flags alone do not choose between earpiece and wired headset.
     */
    public static void changeToEarpiece(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        IXLog.i(TAG, "setAudioRoute: IV_AUDIO_ROUTE_EARPIECE ");
        if (audioManager != null) {
            IXLog.e(TAG, "setAudioRoute: IV_AUDIO_ROUTE_EARPIECE, audioMode: " + audioManager.getMode());
            //蓝牙连接相关
            if (audioManager.isBluetoothScoOn()) {
                // Both calls are needed: stopBluetoothSco ends the SCO link, and
                // setBluetoothScoOn(false) clears the routing flag that would otherwise keep audio
                // on Bluetooth.
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            //扬声器
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        IXLog.i(TAG, "setAudioRoute: IV_AUDIO_ROUTE_SPEAKER ");
        if (audioManager != null) {
            IXLog.e(TAG, "setAudioRoute: IV_AUDIO_ROUTE_SPEAKER, audioMode: " + audioManager.getMode());
            //蓝牙连接相关
            if (audioManager.isBluetoothScoOn()) {
                // SCO is cleared before the speaker is enabled, so Bluetooth and speaker are never
                // requested together.
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            //扬声器
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        }
    }

    /**
     * Produces the same flag state as changeToEarpiece: SCO off and speakerphone off.
     */
    public static void changeToWiredHeadset(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        IXLog.i(TAG, "setAudioRoute: WiredHeadsetOn");
        if (audioManager != null) {
            IXLog.e(TAG, "setAudioRoute: WiredHeadsetOn, audioMode: " + audioManager.getMode());
            //蓝牙连接相关
            if (audioManager.isBluetoothScoOn()) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            //扬声器
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }
        }
    }

    /**
     * 切换到蓝牙耳机, 初始化SCO 音频负载的服务端连接通道
     */
    public static boolean changeToBluetoothHeadset(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        IXLog.i(TAG, "setAudioRoute: BluetoothHeadset ");
        if (audioManager != null) {
            IXLog.e(TAG, "setAudioRoute: BluetoothHeadset, audioMode: " + audioManager.getMode());
            // step1: 切回听筒
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
            }

            // step2: 打开蓝牙开关
            if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                //非通话模式
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            } else {
                audioManager.setBluetoothScoOn(true);
                // Stopping before starting restarts any existing SCO link rather than leaving a
                // stale one running.
                audioManager.stopBluetoothSco();
                //启动蓝牙音频服务
                audioManager.startBluetoothSco();
                return true;
            }
        }
        return false;
    }

    /**
     * The value goes straight to AudioManager.setMode, for example
     * AudioManager.MODE_IN_COMMUNICATION. Nothing is set if the service is missing.
     */
    public static void setAudioMode(Context context, int audioMode) {
        IXLog.i(TAG, "setAudioMode audioMode: " + audioMode);
        //获取AudioManager
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            //设置通话模式
            audioManager.setMode(audioMode);
        }
    }

    /**
     * Returns false on a device with no Bluetooth adapter. Otherwise it returns true if either the
     * A2DP or the HEADSET profile is connected or still connecting. Example: A2DP disconnected and
     * HEADSET connecting gives true.
     */
    public static boolean isBluetoothHeadsetConnected() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (ba == null) {
            return false;
        }

        int a2dp = ba.getProfileConnectionState(BluetoothProfile.A2DP); // 可操控蓝牙设备，如带播放暂停功能的蓝牙耳机
        int headset = ba.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙头戴式耳机，支持语音输入输出
        IXLog.i(TAG, "isBluetoothHeadsetConnected a2dpState: " + a2dp + " headsetState: " + headset);
        if (a2dp == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTED
                || a2dp == BluetoothProfile.STATE_CONNECTING
                || headset == BluetoothProfile.STATE_CONNECTING) {
            IXLog.i(TAG, "isBluetoothHeadsetConnected: true");
            return true;
        }
        return false;
    }

    /**
     * Returns 2 for connected, 1 for connecting and 0 otherwise. Connected takes precedence: A2DP
     * connecting with HEADSET connected gives 2.
     */
    public static int getBluetoothHeadsetConnectionState() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        int a2dp = ba.getProfileConnectionState(BluetoothProfile.A2DP); // 可操控蓝牙设备，如带播放暂停功能的蓝牙耳机
        int headset = ba.getProfileConnectionState(BluetoothProfile.HEADSET); // 蓝牙头戴式耳机，支持语音输入输出
        IXLog.i(TAG, "isBluetoothHeadsetConnected a2dpState: " + a2dp + " headsetState: " + headset);
        if (a2dp == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTED) {
            return 2;
        } else if (BluetoothProfile.STATE_CONNECTING == a2dp || BluetoothProfile.STATE_CONNECTING == headset) {
            return 1;
        }
        return 0;
    }

    /**
     * Logs the device's name, type and class codes. The class codes stay 0 when the device reports
     * no BluetoothClass. Any exception from the device queries is logged, not thrown.
     */
    public static void printBluetoothDevice(BluetoothDevice btDevice) {
        if (btDevice == null) {
            return;
        }
        try {
            int type = 0;
            int deviceClass = 0;
            int major = 0;
            type = btDevice.getType();

            BluetoothClass btClass = btDevice.getBluetoothClass();
            if (btClass != null) {
                deviceClass = btClass.getDeviceClass();
                major = btClass.getMajorDeviceClass();
            }
            IXLog.i(TAG, "蓝牙设备已连接, name: " + btDevice.getName() + ",  type: " + type + ", deviceClass: " + deviceClass + ", majorDeviceClass: " + major);
        } catch (Exception e) {
            IXLog.e(TAG, "printBluetoothDevice Exception: " + e.toString());
        }
    }

    /**
     * 检查usb 通话设备的指纹，目前以 一个 bInterfaceClass=1 类型的 Interface 就可以认为是 通话设备
     */
    public static boolean isUsbHeadsetDevice(UsbDevice device) {
        if (device == null) {
            return false;
        }
        // Scans interfaces in order and returns on the first audio-class one. Null devices and
        // devices with zero interfaces give false.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            try {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                    return true;
                }
            } catch (Exception e) {
                // A failing interface is logged and skipped, so the remaining interfaces are still
                // checked.
                IXLog.e(TAG, "isUsbHeadsetDevice Get interface exception " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * 判断是否插入了有线耳机或 USB 耳机
     */
    public static boolean isHeadphonesPlugged(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        // API level 23 (6.0) 以下只能通过 isWiredHeadsetOn 判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn();
        } else {
            //iterate through all the audio devices, if any is a headset then return true
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                int deviceType = deviceInfo.getType();
                IXLog.i(TAG, "isHeadphonesPlugged deviceType: " + deviceType);
                if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceType == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    IXLog.i(TAG, "isHeadphonesPlugged: true: " + " deviceType: " + deviceType);
                    return true;
                }
            }
            return false;
        }
    }
}
