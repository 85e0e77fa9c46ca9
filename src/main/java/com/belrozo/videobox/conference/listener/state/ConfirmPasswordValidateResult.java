/*
 * Reports a password validation outcome as two flags, success and needWait. Both are set once in
 * the constructor and returned unchanged by the getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class ConfirmPasswordValidateResult {
    private final boolean success;
    private final boolean needWait;

    /**
     * The two flags are stored independently, and the class allows any combination, including both
     * true or both false.
     */
    public ConfirmPasswordValidateResult(boolean success, boolean needWait) {
        this.success = success;
        this.needWait = needWait;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isNeedWait() {
        return needWait;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmConfirmPasswordValidateResult{" +
                "success=" + success +
                ", needWait=" + needWait +
                '}';
    }
}
