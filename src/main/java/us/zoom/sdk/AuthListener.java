/*
 * Receives login, logout, ZAK refresh failure and auth token expiry events that ZoomSdkManager
 * dispatches to every listener it holds.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface AuthListener extends IListener {
    void onLogin(long loginResult);
    void onLogout(long logoutResult);
    void onZakRefreshFailed();
    void onAuthTokenExpired();
}
