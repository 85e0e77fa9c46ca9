/*
 * Mirror of ZmConfBroadCastReceiver for the other action. sendBroadcast turns a BroadcastMessage
 * into an Intent with a type and an optional payload, and onReceive only logs the type. The EXTRA_
 * keys declared here are the Intent layout that both receivers use.
 */
package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.broadcast.model.BroadcastMessage;

import java.io.Serializable;

import us.zoom.androidlib.util.ZMLog;

/**
 * Carries BroadcastMessages from the meeting side to the app side as package-local broadcasts.
 */
public class ZmPtBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "ZmPtBroadCastReceiver";
    public static final String ACTION = "com.belrozo.videobox.broadcast.PT";
    /**
     * ZmConfBroadCastReceiver also reads and writes these keys, so renaming one changes both
     * directions.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PAYLOAD = "payload";

    public static void sendBroadcast(Context context, BroadcastMessage<?> message) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, message.getType());
        // A null payload fails instanceof just as a non-Serializable one does, so only the type
        // goes out.
        if (message.getPayload() instanceof Serializable) {
            intent.putExtra(EXTRA_PAYLOAD, (Serializable) message.getPayload());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs -1 for an intent without a type extra.
        ZMLog.verbose(TAG, "onReceive type=%d", intent.getIntExtra(EXTRA_TYPE, -1));
    }
}
