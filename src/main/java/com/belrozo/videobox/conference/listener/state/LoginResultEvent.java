/*
 * Carries a login outcome: a success flag, an optional URL action string and an optional screen
 * name. All three are set once by the constructor and exposed through getters.
 */
package com.belrozo.videobox.conference.listener.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LoginResultEvent {
    private final boolean loginSuccess;
    /**
     * Either string may be null whatever the flag says, because the class does not tie them to
     * loginSuccess.
     */
    @Nullable
    private final String urlAction;
    @Nullable
    private final String screenName;

    public LoginResultEvent(boolean loginSuccess, @Nullable String urlAction,
                            @Nullable String screenName) {
        this.loginSuccess = loginSuccess;
        this.urlAction = urlAction;
        this.screenName = screenName;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    @Nullable
    public String getUrlAction() {
        return urlAction;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    /**
     * Both strings are wrapped in single quotes, so a null prints as 'null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmLoginResultEvent{" +
                "isLoginSuccess=" + loginSuccess +
                ", urlAction='" + urlAction + '\'' +
                ", screenName='" + screenName + '\'' +
                '}';
    }
}
