/*
 * Holds the result of a guest role check: whether verification succeeded and whether the user is a
 * guest. Both are fixed at construction.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;

public final class MyGuestRoleResult {
    private final boolean verifySucc;
    private final boolean isGuest;

    public MyGuestRoleResult(boolean verifySucc, boolean isGuest) {
        this.verifySucc = verifySucc;
        this.isGuest = isGuest;
    }

    public boolean isVerifySucc() {
        return verifySucc;
    }

    /**
     * The guest flag is returned as stored even when verifySucc is false, because the class never
     * resets it.
     */
    public boolean isGuest() {
        return isGuest;
    }

    @NonNull
    @Override
    public String toString() {
        return "ZmMyGuestRoleResult{" +
                "verifySucc=" + verifySucc +
                ", isGuest=" + isGuest +
                '}';
    }
}
