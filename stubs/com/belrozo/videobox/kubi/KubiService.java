// Stand-in for the Kubi stand's Bluetooth service (KubiService, the robot driver behind the KubiContract broadcasts).
package com.belrozo.videobox.kubi;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the Kubi stand's Bluetooth service: no stand is in reach of this machine, so a scan
 * completes with no devices and a connection attempt fails; both are reported through the
 * KubiContract broadcasts, which only holders of the app's KUBI_MESSAGE permission receive.
 */
public class KubiService {

    private final Context context;
    private int status;

    public KubiService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 0 idle, 4 connected. */
    public int getStatus() throws RemoteException {
        return status;
    }

    public KubiDevice getConnectedDevice() throws RemoteException {
        return null;
    }

    public void startScan() throws RemoteException {
        send(new Intent("us.zoom.videomeetings.KubiContract.ACTION_KUBI_SCAN_COMPLETE")
                .putParcelableArrayListExtra("devices", new ArrayList<KubiDevice>()));
    }

    public void connectDevice(KubiDevice device) throws RemoteException {
        send(new Intent("us.zoom.videomeetings.KubiContract.ACTION_KUBI_CONNECTION_STATUS").putExtra("connected", false));
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()), context.getPackageName() + ".permission.KUBI_MESSAGE");
    }
}
