// Stand-in for the native conference engine (RecordMgr); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the engine's cloud recording (JNI peer RecordMgr). Status 0 stopped, 1 recording.
 */
public class RecordMgr {
    private int cmrStatus;

    void reset() {
        cmrStatus = 0;
    }

    public boolean startCMR() {
        cmrStatus = 1;
        return true;
    }

    public boolean stopCMR() {
        cmrStatus = 0;
        return true;
    }

    public int getCMRStatus() {
        return cmrStatus;
    }

    public boolean isCMRInProgress() {
        return cmrStatus == 1;
    }
}
