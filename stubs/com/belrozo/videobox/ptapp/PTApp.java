package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the native PT (account) engine (PTApp): SDK authentication, email sign-in and
 * the domain. sdk_Auth accepts an app key with its secret, or a JWT that is well formed (header
 * with "alg", payload) and not expired; missing credentials answer 3024 and a malformed or
 * expired JWT 3023. Results arrive later through PTUI, as from the engine.
 */
public class PTApp {

    private static PTApp instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PTSettingHelper settingHelper = new PTSettingHelper();
    private int sdkAuthResult = -1;
    private boolean webSignedOn;
    private String signedInEmail;
    private String domain;
    private PTAppAPI4SDKSinkUI sdkSink;

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    public void setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI sink) {
        this.sdkSink = sink;
    }

    public void configZoomDomain(String domain) {
        this.domain = domain;
    }

    public String getZoomDomain() {
        return domain;
    }

    public boolean sdk_Auth(String appKey, String appSecret, String jwtToken) {
        final int result;
        if (!TextUtils.isEmpty(jwtToken)) {
            result = isValidJwt(jwtToken) ? 0 : 3023;
        } else if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            result = 0;
        } else {
            result = 3024;
        }
        handler.post(() -> {
            sdkAuthResult = result;
            PTUI.getInstance().dispatchSDKAuth(result);
        });
        return true;
    }

    private static boolean isValidJwt(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || parts[2].isEmpty()) {
            return false;
        }
        try {
            JSONObject header = new JSONObject(decode(parts[0]));
            JSONObject payload = new JSONObject(decode(parts[1]));
            if (!header.has("alg")) {
                return false;
            }
            long exp = payload.optLong("exp", 0);
            return exp == 0 || exp * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    private static String decode(String part) {
        return new String(Base64.decode(part, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                StandardCharsets.UTF_8);
    }

    /** -1 before any answer, then the last sdk_Auth result (0 success). */
    public int getSdkAuthResult() {
        return sdkAuthResult;
    }

    public boolean isEmailLoginEnable() {
        return true;
    }

    /**
     * Starts an email sign-in; the result comes as PT event 0 (0 success, 1002 refused for an
     * address without "@" or an empty password).
     */
    public int loginZoom(String email, byte[] password, boolean rememberMe) {
        final boolean ok = email != null && email.indexOf('@') > 0 && password != null && password.length > 0;
        handler.post(() -> {
            if (ok) {
                webSignedOn = true;
                signedInEmail = email;
            }
            PTUI.getInstance().dispatchPTAppEvent(0, ok ? 0 : 1002);
        });
        return 0;
    }

    public boolean logout(int reason) {
        handler.post(() -> {
            webSignedOn = false;
            signedInEmail = null;
            PTUI.getInstance().dispatchPTAppEvent(1, 0);
        });
        return true;
    }

    public boolean isWebSignedOn() {
        return webSignedOn;
    }

    public String getSignedInEmail() {
        return signedInEmail;
    }

    public boolean isSdkNeedWaterMark() {
        return false;
    }

    /** The SDK's own meeting screens are used. */
    public boolean isSdkEnableCustomizedUI() {
        return false;
    }

    public PTSettingHelper getSettingHelper() {
        return settingHelper;
    }
}
