/*
 * Vibrates the device once for the given number of milliseconds through the system Vibrator
 * service, and does nothing on devices that report no vibrator hardware.
 */
package com.elsavia.meetingrecordmodule.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    /**
     * 震动(请在AndroidManifest中加入震动权限 <uses-permission
     * android:name="android.permission.VIBRATE" />)
     *
     * @param activity:上下文
     * @param timeMilliseconds：震动时间，单位毫秒
     */
    public static void vibrate(Context activity, long timeMilliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib.hasVibrator()) {
            vib.vibrate(timeMilliseconds);
        }
    }
}
