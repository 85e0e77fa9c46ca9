/*
 * Packs a BroadcastMessage into an Intent for the conference action and sends it inside the app's
 * own package. The receiving side only logs the message type. It reuses the extra keys declared in
 * ZmPtBroadCastReceiver, so both directions share one Intent layout.
 */
package com.belrozo.videobox.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.broadcast.model.BroadcastMessage;

import java.io.Serializable;

import us.zoom.androidlib.util.ZMLog;

/**
 * Carries BroadcastMessages from the app side to the meeting side as package-local broadcasts.
 */
public class ZmConfBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "ZmConfBroadCastReceiver";
    public static final String ACTION = "com.belrozo.videobox.broadcast.CONF";

    public static void sendMessage(Context context, BroadcastMessage<?> message) {
        Intent intent = new Intent(ACTION);
        // Setting the package limits delivery to receivers of this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(ZmPtBroadCastReceiver.EXTRA_TYPE, message.getType());
        // A null or non-Serializable payload is left out, but the type is still sent.
        if (message.getPayload() instanceof Serializable) {
            intent.putExtra(ZmPtBroadCastReceiver.EXTRA_PAYLOAD, (Serializable) message.getPayload());
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs -1 when the intent carries no type extra.
        ZMLog.verbose(TAG, "onReceive type=%d", intent.getIntExtra(ZmPtBroadCastReceiver.EXTRA_TYPE, -1));
    }
}
