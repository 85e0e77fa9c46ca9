/*
 * Carries the outcome of a privilege check: an integer return code and a flag telling whether
 * starting is possible now. Both are set by the constructor and read through getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class CheckCmrPrivilegeResult {
    /**
     * The code is passed through unchanged; this class gives no meaning to its values.
     */
    private final int ret;
    private final boolean canStartNow;

    public CheckCmrPrivilegeResult(int ret, boolean canStartNow) {
        this.ret = ret;
        this.canStartNow = canStartNow;
    }

    public int getRet() {
        return ret;
    }

    public boolean isCanStartNow() {
        return canStartNow;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmCheckCMRPrivilegeResult{" +
                "ret=" + ret +
                ", canStartNow=" + canStartNow +
                '}';
    }
}
