package com.belrozo.videobox;

import android.os.RemoteException;

/**
 * What the PT side may ask of the conference side (one process here): report a failed call.
 */
public interface ConfService {

    /**
     * type 1: the call of the meeting with this monitor id failed.
     */
    void reportError(int type, long confMonitorId) throws RemoteException;
}
