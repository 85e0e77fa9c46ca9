/*
 * Keeps one shared record of which audio output is in use (speaker, earpiece, wired headset or
 * Bluetooth headset), moves audio to it and reports each change to a registered IHeadsetCallback
 * as a new/old pair. Wired plug, Bluetooth adapter, headset connection and SCO audio broadcasts,
 * plus phone call state, update mConnectType and then call handleHeadsetCallback. That method
 * picks the actual route from mConnectType and the caller's speaker/earpiece choice in
 * mAudioRoute. Bluetooth switching runs as two delayed runnables on a private HandlerThread: one
 * repeats the switch until SCO audio connects, the other retries after SCO audio drops and falls
 * back after three tries. Get the instance with getInstance, call registerHeadSetPlugListener
 * before any broadcast is seen, and call destroySharedInstance to unregister, stop the thread and
 * drop the instance.
 */
package com.iflytek.xrtcsdk.basic.util;

import com.elsavia.cloudmeetingsdk.analytics.EventReporter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.xrtcsdk.basic.log.IXLog;

import report.AuditEvent;
public class IXAudioManager {

    public static final String TAG = "IXAudioManager";

    /**
     * Marks an output outside the four known types; handleHeadsetCallback routes it like speaker
     * or earpiece by mAudioRoute, and the phone listener re-detects a headset when a call ends
     * while it is set.
     */
    public static final int OTHER_TYPES = -1;
    public Context mContext;
    public final static String WORK_THREAD = "audio_manage_worker";
    /**
     * Created lazily by getInstance and cleared by destroySharedInstance, both under the class
     * lock.
     */
    public static IXAudioManager mInstance;
    /**
     * Runs both Bluetooth runnables on mAudioRouteThread; destroy sets it to null, so each use
     * checks for null and later calls skip scheduling.
     */
    public Handler mAudioRouteHandler;
    public HandlerThread mAudioRouteThread;
    public HeadsetPlugReceiver mHeadsetPlugReceiver;
    public IXPhoneStateListener mPhoneStateListener;
    public TelephonyManager mTelephonyManager;
    public IHeadsetCallback mHeadsetCallback;

    // 连接类型：0 扬声器，1 听筒，2 有线耳机，3 蓝牙耳机，-1 其他
    public int mConnectType;
    /**
     * Passed as the old value in the next onConnectChange; each path sets it right after
     * notifying, so the callback always sees the previous type. Starts at 0.
     */
    public int mOldConnectType;
    /**
     * Speaker (0) or earpiece (1) choice, per the log messages, from the last
     * handleHeadsetCallback call; reused as the route when no headset is in use.
     */
    public int mAudioRoute = 0;


    /**
     * Delay in milliseconds between runs of mBluetoothHeadsetRetryRunnable.
     */
    public static final int TIME_BLUETOOTH_RETRY_CONNECT = 4000;
    /**
     * Switch attempts mRunnableChangeToBluetoothHeadset makes before it reports mAudioRoute
     * instead.
     */
    public static final int BLUETOOTH_SWITCHING_RETRIES = 10;
    /**
     * Delay in milliseconds between those switch attempts.
     */
    public static final int BLUETOOTH_CONNECTING_WAITING_TIME = 2000;
    /**
     * Reset to 0 each time handleHeadsetCallback restarts the switch.
     */
    public int mBluetoothSwitchingRetryNumber;
    /**
     * True only while a post-drop retry sequence is active; cancelBluetoothRetryMechanism clears
     * it so a run already executing does not reschedule itself.
     */
    public boolean isBluetoothRetry = false;
    /**
     * Rises only when a retry is rescheduled; reset on cancel and on fallback.
     */
    public int mRetryNumber;

    /**
     * Sets the initial type by checking wired first, then Bluetooth, else mAudioRoute, which is 0
     * (speaker) because the field initializer has already run. The plug receiver is only created
     * here; registerHeadSetPlugListener registers it. A failure to subscribe to call state is
     * logged and construction continues.
     */
    public IXAudioManager(Context context) {
        mContext = context;
        mAudioRouteThread = new HandlerThread(WORK_THREAD);
        mAudioRouteThread.start();
        mAudioRouteHandler = new Handler(mAudioRouteThread.getLooper());
        if (IXAudioUtil.isHeadphonesPlugged(context)) {
            mConnectType = 2;
        } else if (IXAudioUtil.isBluetoothHeadsetConnected()) {
            mConnectType = 3;
        } else {
            mConnectType = mAudioRoute;
        }
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        //注册call phone状态
        try {
            mPhoneStateListener = new IXPhoneStateListener();
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            IXLog.e(TAG, "IXAudioManager: ", e);
        }
        IXLog.i(TAG, "register mPhoneStateListener : LISTEN_CALL_STATE");
    }

    /**
     * Gets (new type, old type) after each change, on whichever thread caused it; changes from the
     * two runnables arrive on the worker thread.
     */
    public interface IHeadsetCallback {
        void onConnectChange(int connectNew, int connectOld);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static IXAudioManager getInstance(Context context) {
        synchronized (IXAudioManager.class) {
            if (mInstance == null) {
                mInstance = new IXAudioManager(context);
            }
            return mInstance;
        }
    }

    /**
     * Tears down and forgets the instance, so the next getInstance builds a new one with a fresh
     * thread and listeners.
     */
    public static void destroySharedInstance() {
        synchronized (IXAudioManager.class) {
            if (mInstance != null) {
                IXLog.i(TAG, "destroySharedInstance: ");
                mInstance.destroy();
                mInstance = null;
            }
        }
    }

    /**
     * The receiver is unregistered first and outside any try, so registerHeadSetPlugListener must
     * have run; unregisterReceiver throws for a receiver that was never registered. The later
     * steps are caught and logged.
     */
    private void destroy() {
        mContext.unregisterReceiver(mHeadsetPlugReceiver);
        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            IXLog.e(TAG, "release: ", e);
        }

        try {
            if (mAudioRouteHandler != null) {
                // Drops queued switch and retry runnables before the looper quits.
                mAudioRouteHandler.removeCallbacksAndMessages(null);
                mAudioRouteHandler = null;
            }
            if (mAudioRouteThread != null) {
                mAudioRouteThread.getLooper().quit();
                mAudioRouteThread = null;
            }
            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Turns off Bluetooth SCO audio only when it is on; other routes are left as they are.
            if (mAudioManager != null && mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
            }
            isBluetoothRetry=false;
        } catch (Exception e) {
            IXLog.e(TAG, "release: ", e);
        }
    }


    /**
     * Repeats the Bluetooth switch until SCO audio connects, where the receiver removes it. Each
     * run whose switch call returns true reschedules after 2000 ms; a false result ends the loop
     * with no fallback. Traced from the 100 ms start: runs at 100, 2100 … 18100 ms raise the count
     * to 10, and the run at 20100 ms reports mAudioRoute instead.
     */
    public final Runnable mRunnableChangeToBluetoothHeadset = new Runnable() {
        @Override
        public void run() {
            //如果到了重试最后一次时间还没有连接成功上，直接走原来的连接机制
            if (mBluetoothSwitchingRetryNumber >= BLUETOOTH_SWITCHING_RETRIES) {
                // The fallback only records and reports the speaker or earpiece type without
                // calling changeToSpeaker or changeToEarpiece; any other mAudioRoute leaves state
                // and callback untouched.
                if (mAudioRoute == 0) {
                    IXLog.i(TAG, "handleAudioSpeakerOrEarpiece: IV_AUDIO_ROUTE_SPEAKER");
                    mConnectType = 0;
                    if (mHeadsetCallback != null) {
                        mHeadsetCallback.onConnectChange(mAudioRoute, mOldConnectType);
                    }
                    mOldConnectType = 0;
                } else if (mAudioRoute == 1) {
                    IXLog.i(TAG, "handleAudioSpeakerOrEarpiece: IV_AUDIO_ROUTE_EARPIECE");
                    mConnectType = 1;
                    if (mHeadsetCallback != null) {
                        mHeadsetCallback.onConnectChange(mAudioRoute, mOldConnectType);
                    }
                    mOldConnectType = 1;
                }
            } else {
                mBluetoothSwitchingRetryNumber++;
                IXLog.i(TAG, "mRunnableChangeToBluetoothHeadset: mBluetoothSwitchingRetryNumber： " + mBluetoothSwitchingRetryNumber);
                boolean result = IXAudioUtil.changeToBluetoothHeadset(mContext);
                if (result && mAudioRouteHandler != null) {
                    mAudioRouteHandler.removeCallbacks(mRunnableChangeToBluetoothHeadset);
                    mAudioRouteHandler.postDelayed(mRunnableChangeToBluetoothHeadset, BLUETOOTH_CONNECTING_WAITING_TIME);
                }
            }
        }
    };

    /**
     * isSetAudioRoute true means the caller already set the route, so wired and Bluetooth only
     * notify. Otherwise wired switches at once and Bluetooth restarts the switching runnable. Lost
     * Bluetooth, other, speaker or earpiece fall through to the switch chosen by audioRoute; any
     * audioRoute but 0 or 1 then changes nothing and sends no callback.
     */
    public void handleHeadsetCallback(boolean isSetAudioRoute, int audioRoute) {
        IXLog.i(TAG, "handleHeadsetCallback isSetAudioRoute：" + isSetAudioRoute + " mConnectType：" + mConnectType);
        // Stored before any branch so the runnables and broadcast handlers later reuse this
        // choice.
        mAudioRoute = audioRoute;
        if (mConnectType == 2) {
            // true：主动设置音频路由时，只回调通知，不切换路由
            if (isSetAudioRoute) {
                if (mHeadsetCallback != null) {
                    mHeadsetCallback.onConnectChange(mConnectType, mOldConnectType);
                }
                mOldConnectType = 2;
                return;
            } else {
                IXLog.i(TAG, "onConnectChange changeToWiredHeadset old: ");
                IXAudioUtil.changeToWiredHeadset(mContext);
                if (mHeadsetCallback != null) {
                    mHeadsetCallback.onConnectChange(mConnectType, mOldConnectType);
                }
                mOldConnectType = 2;
                return;
            }
        } else if (mConnectType == 3) {
            if (isSetAudioRoute) {
                if (mHeadsetCallback != null) {
                    mHeadsetCallback.onConnectChange(mConnectType, mOldConnectType);
                }
                mOldConnectType = 3;
                return;
            } else {
                // When Bluetooth has dropped or the handler is gone this branch does not return,
                // and mConnectType is overwritten with 0 or 1 below.
                if (IXAudioUtil.isBluetoothHeadsetConnected() && mAudioRouteHandler != null) {
                    // Removing first keeps a single switch chain, and the count restarts at 0 for
                    // a full set of attempts.
                    mAudioRouteHandler.removeCallbacks(mRunnableChangeToBluetoothHeadset);
                    mBluetoothSwitchingRetryNumber = 0;
                    mAudioRouteHandler.postDelayed(mRunnableChangeToBluetoothHeadset, 100);
                    if (mHeadsetCallback != null) {
                        mHeadsetCallback.onConnectChange(mConnectType, mOldConnectType);
                    }
                    mOldConnectType = 3;
                    return;
                }
            }
        }
        // Example: Bluetooth lost with no wired headset gives mConnectType -1; with audioRoute 1,
        // changeToEarpiece runs and the callback gets (1, previous type).
        if (audioRoute == 0) {
            IXLog.i(TAG, "handleAudioSpeakerOrEarpiece: IV_AUDIO_ROUTE_SPEAKER");
            mConnectType = 0;
            IXAudioUtil.changeToSpeaker(mContext);
            if (mHeadsetCallback != null) {
                mHeadsetCallback.onConnectChange(audioRoute, mOldConnectType);
            }
            mOldConnectType = 0;
        } else if (audioRoute == 1) {
            IXLog.i(TAG, "handleAudioSpeakerOrEarpiece: IV_AUDIO_ROUTE_EARPIECE");
            mConnectType = 1;
            IXAudioUtil.changeToEarpiece(mContext);
            if (mHeadsetCallback != null) {
                mHeadsetCallback.onConnectChange(audioRoute, mOldConnectType);
            }
            mOldConnectType = 1;
        }
    }

    /**
     * Retries the Bluetooth switch after SCO audio drops, 500 ms after the drop and then every
     * 4000 ms while the switch call returns true and isBluetoothRetry stays set; a false result
     * stops with no fallback. Traced: runs at 500, 4500 and 8500 ms raise the count to 3, and the
     * run at 12500 ms picks wired or other, reroutes through handleHeadsetCallback and reports a
     * lost-Bluetooth event.
     */
    public final Runnable mBluetoothHeadsetRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRetryNumber >= 3) {
                IXLog.i(TAG, "BluetoothHeadsetRetryRunnable  mRetryNumber >= 3");
                mRetryNumber = 0;
                if (IXAudioUtil.isHeadphonesPlugged(mContext)) {
                    mConnectType = 2;
                    IXLog.i(TAG, "onConnectChange changeToWiredHeadset: ");
                } else {
                    mConnectType = OTHER_TYPES;
                }
                handleHeadsetCallback(false, mAudioRoute);
                EventReporter.trackEvent(AuditEvent.BLUETOOTH_LOST);
                return;
            }
            IXLog.i(TAG, "BluetoothHeadsetRetryRunnable  start retrying " + mRetryNumber);
            if (mAudioRouteHandler != null) {
                boolean result = IXAudioUtil.changeToBluetoothHeadset(mContext);
                if (result && isBluetoothRetry) {
                    mAudioRouteHandler.removeCallbacks(mBluetoothHeadsetRetryRunnable);
                    mAudioRouteHandler.postDelayed(mBluetoothHeadsetRetryRunnable, TIME_BLUETOOTH_RETRY_CONNECT);
                    mRetryNumber++;
                }
            }
        }
    };

    /**
     * Until this runs no plug, Bluetooth or USB broadcast reaches the receiver. It is registered
     * without a handler, so onReceive runs on the main thread.
     */
    public void registerHeadSetPlugListener() {
        IXLog.i(TAG, "registerHeadSetPlugListener: ");
        IntentFilter headSetFilter = new IntentFilter();
        headSetFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        headSetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        headSetFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        // AudioManager.ACTION_HEADSET_PLUG is the same action string as
        // Intent.ACTION_HEADSET_PLUG, which onReceive compares against.
        headSetFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        headSetFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        headSetFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mContext.registerReceiver(mHeadsetPlugReceiver, headSetFilter);
    }

    /**
     * Replaces any earlier callback; null silences notifications, since each call site checks for
     * null.
     */
    public void setHeadsetCallback(IHeadsetCallback headsetCallback) {
        mHeadsetCallback = headsetCallback;
    }

    /**
     * PhoneStateListener通话状态监听器
     */
    public class IXPhoneStateListener extends PhoneStateListener {
        /**
         * 记录来电前的连接类型
         */
        public int mIncomingCallStatusRecord = -1;

        /**
         * RINGING always records the type; OFFHOOK records only when nothing is recorded, so an
         * answered incoming call keeps its pre-ring value. On IDLE a recorded Bluetooth type wins
         * if Bluetooth is still connected; otherwise an other type is re-detected, wired first.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //无任何状态时（初始）
                case TelephonyManager.CALL_STATE_IDLE:
                    IXLog.i(TAG, "onCallStateChanged: CALL_STATE_IDLE");
                    if (mIncomingCallStatusRecord == 3 && IXAudioUtil.isBluetoothHeadsetConnected()) {
                        //说明通话前用户是在蓝牙耳机模式
                        mConnectType = 3;
                    } else if (mConnectType == OTHER_TYPES) {
                        //说明此时用户的原本路由就不在规定的范围里面
                        if (IXAudioUtil.isHeadphonesPlugged(mContext)) {
                            mConnectType = 2;
                        } else if (IXAudioUtil.isBluetoothHeadsetConnected()) {
                            mConnectType = 3;
                        }
                    }
                    // Example: record 3 and Bluetooth still connected after hang-up sets type 3,
                    // so this call restarts the Bluetooth switch; the record then returns to -1.
                    handleHeadsetCallback(false, mAudioRoute);
                    mIncomingCallStatusRecord = -1;
                    break;
                //铃声响起（来电）
                case TelephonyManager.CALL_STATE_RINGING:
                    IXLog.i(TAG, "onCallStateChanged: CALL_STATE_RINGING");
                    mIncomingCallStatusRecord = mConnectType;
                    //此时应该什么都不需要做，等待通话完毕后自动切换正确的路由即可
                    break;
                //通话进行中（接通），拨打电话也算作通话中
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    IXLog.i(TAG, "onCallStateChanged: CALL_STATE_OFFHOOK");
                    //如果之前没有来电记录（如主动拨出），则记录当前连接类型,否则不作任何操作
                    if (mIncomingCallStatusRecord == -1) {
                        mIncomingCallStatusRecord = mConnectType;
                    }
                    break;
            }
        }
    }

    /**
     * Receiver接收广播
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        public static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            IXLog.i(TAG, "onReceive action:" + action);
            // An intent with no action is logged and ignored.
            if (TextUtils.isEmpty(action)) {
                IXLog.e(TAG, "onReceive: action is empty");
                return;
            }

            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A missing state extra reads as 0 and is handled as an unplug.
                int state = intent.getIntExtra("state", 0);
                IXLog.i(TAG, "onReceive: ACTION_HEADSET_PLUG :" + state);
                if (state == 0) {
                    EventReporter.trackEvent(AuditEvent.HEADSET_UNPLUGGED);
                    if (IXAudioUtil.isBluetoothHeadsetConnected()) {
                        IXLog.i(TAG, "onConnectChange changeToBluetoothHeadset: ");
                        mConnectType = 3;
                    } else {
                        mConnectType = OTHER_TYPES;
                    }
                    handleHeadsetCallback(false, mAudioRoute);

                } else if (state == 1) {
                    EventReporter.trackEvent(AuditEvent.HEADSET_PLUGGED);
                    // Plugging in a wired headset stops both Bluetooth timers so neither moves
                    // audio away from it afterwards.
                    cancelBluetoothRetryMechanism();
                    if (mAudioRouteHandler != null) {
                        mAudioRouteHandler.removeCallbacks(mRunnableChangeToBluetoothHeadset);
                    }
                    mConnectType = 2;
                    handleHeadsetCallback(false, mAudioRoute);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as ERROR and matches no case. Only the adapter turning off
                // is handled as a disconnect.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        IXLog.e(TAG, "onReceive: BluetoothHeadset ACTION_STATE_CHANGED disconnected:");
                        bluetoothHeadsetDisconnected();
                        break;
                    default:
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0, which equals BluetoothProfile.STATE_DISCONNECTED, so
                // it is handled as a disconnect.
                final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        IXLog.i(TAG, "onReceive: BluetoothHeadset ACTION_CONNECTION_STATE_CHANGED connected:");
                        // 收到连接广播后即认为蓝牙耳机已连接，再由handleHeadsetCallback切换路由
                        mConnectType = 3;
                        handleHeadsetCallback(false, mAudioRoute);
                        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        IXAudioUtil.printBluetoothDevice(bluetoothDevice);
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        IXLog.e(TAG, "onReceive: BluetoothHeadset ACTION_CONNECTION_STATE_CHANGED disconnected:");
                        bluetoothHeadsetDisconnected();
                        break;
                    default:
                        break;
                }
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                // Here a missing extra reads as 0, which matches none of the audio cases and is
                // ignored.
                final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);

                switch (state) {
                    case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                        IXLog.e(TAG, "onReceive: ACTION_AUDIO_STATE_CHANGED STATE_AUDIO_DISCONNECTED");
                        // Cancelling first resets the count and drops any pending retry, so each
                        // drop while on Bluetooth starts one fresh sequence of three.
                        cancelBluetoothRetryMechanism();
                        if (mConnectType == 3 && mAudioRouteHandler != null) {
                            //开启重试机制
                            isBluetoothRetry = true;
                            mAudioRouteHandler.postDelayed(mBluetoothHeadsetRetryRunnable, 500);
                        }
                        break;
                    case BluetoothHeadset.STATE_AUDIO_CONNECTING:
                        IXLog.i(TAG, "onReceive: ACTION_AUDIO_STATE_CHANGED STATE_AUDIO_CONNECTING");
                        break;
                    case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                        IXLog.i(TAG, "onReceive: ACTION_AUDIO_STATE_CHANGED STATE_AUDIO_CONNECTED mConnectType：" + mConnectType + " mOldConnectType: " + mOldConnectType);
                        cancelBluetoothRetryMechanism();
                        if (mAudioRouteHandler != null) {
                            mAudioRouteHandler.removeCallbacks(mRunnableChangeToBluetoothHeadset);
                        }
                        // Skips a repeat notice: handleHeadsetCallback already reported (3, old)
                        // and set the old type to 3, so both equal 3 here. Example: after the
                        // switch fallback left both at 0, audio connecting sends (0, 0) and the
                        // old type becomes 3.
                        if (mConnectType != mOldConnectType || mOldConnectType != 3) {
                            IXLog.i(TAG, "onReceive: ACTION_AUDIO_STATE_CHANGED STATE_AUDIO_CONNECTED onConnectChange");
                            if (mHeadsetCallback != null) {
                                mHeadsetCallback.onConnectChange(mConnectType, mOldConnectType);
                            }
                        }
                        mOldConnectType = 3;
                        break;
                    default:
                        break;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)
                    || UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // USB attach and detach are only logged; they do not change the route.
                final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    IXLog.i(TAG, "Usb device attached " + device.getProductName() + " manufacture " + device.getManufacturerName());
                }
            }
        }
    }

    /**
     * Shared by adapter-off and headset-disconnect broadcasts: stops both Bluetooth timers,
     * reports the loss, takes wired if plugged or else other, and reroutes.
     */
    private void bluetoothHeadsetDisconnected() {
        cancelBluetoothRetryMechanism();
        if (mAudioRouteHandler != null) {
            mAudioRouteHandler.removeCallbacks(mRunnableChangeToBluetoothHeadset);
        }
        EventReporter.trackEvent(AuditEvent.BLUETOOTH_LOST);
        if (IXAudioUtil.isHeadphonesPlugged(mContext)) {
            mConnectType = 2;
            IXLog.i(TAG, "onConnectChange changeToWiredHeadset: ");
        } else {
            mConnectType = OTHER_TYPES;
        }
        handleHeadsetCallback(false, mAudioRoute);
    }

    /**
     * Acts only while the handler exists, that is, before destroy.
     */
    private void cancelBluetoothRetryMechanism() {
        if (mAudioRouteHandler != null) {
            mAudioRouteHandler.removeCallbacks(mBluetoothHeadsetRetryRunnable);
            mRetryNumber = 0;
            isBluetoothRetry = false;
        }
    }
}
