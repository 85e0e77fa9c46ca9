// Stand-in for the native PT (account) engine (PTApp); see the class comment.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the native PT (account) engine (PTApp): SDK authentication, email sign-in, the
 * domain, and the signed-in account's profile, meetings and messenger. sdk_Auth accepts only a
 * JWT that the backend stand-in issued: signed HS256 with its key, as the backend signs, and not
 * expired; a JWT signed otherwise, changed or expired answers 3023, and so does an app key with its
 * secret (the SDK's licence, which no stand-in grants); missing credentials answer 3024. The email
 * sign-in takes only the engine accounts the backend stand-in hands out, with their password. Results
 * arrive later through PTUI, as from the engine; when the JWT expires the SDK sink hears
 * Notify_AuthTokenExpiredNotification.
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
    private final ZoomProductHelper productHelper = new ZoomProductHelper();
    private final MeetingHelper meetingHelper = new MeetingHelper();
    private final NotificationSettingMgr notificationSettingMgr = new NotificationSettingMgr();
    private final MMFileContentMgr fileContentMgr = new MMFileContentMgr();
    private ZoomMessenger messenger;
    private boolean needSwitchVendor;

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
            long exp = jwtExpiry(jwtToken);
            if (result == 0 && exp > 0) {
                // The SDK hears when the token it signed in with runs out.
                handler.postDelayed(() -> {
                    if (sdkSink != null) {
                        sdkSink.fireAuthTokenExpired();
                    }
                }, exp - System.currentTimeMillis());
            }
        } else if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret)) {
            result = 3023;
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
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(backend.Backend.JWT_KEY, "HmacSHA256"));
            byte[] signature = mac.doFinal((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            if (!"HS256".equals(header.optString("alg")) || !MessageDigest.isEqual(signature,
                    Base64.decode(parts[2], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))) {
                return false;
            }
            long exp = payload.optLong("exp", 0);
            return exp == 0 || exp * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** The token's expiry in ms, 0 when it has none. */
    private static long jwtExpiry(String token) {
        try {
            return new JSONObject(decode(token.split("\\.")[1])).optLong("exp", 0) * 1000;
        } catch (Exception e) {
            return 0;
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
     * Starts an email sign-in; the result comes as PT event 0: 0 success, 1001 for an address that
     * is no engine account the backend stand-in hands out, 1002 for a password other than the one
     * it holds for that account.
     */
    public int loginZoom(String email, byte[] password, boolean rememberMe) {
        String held = backend.Backend.zoomPassword(email);
        final int result = held == null ? 1001 : password != null && held.equals(new String(password, StandardCharsets.UTF_8)) ? 0 : 1002;
        handler.post(() -> {
            if (result == 0) {
                webSignedOn = true;
                signedInEmail = email;
                messenger = new ZoomMessenger(email);
            }
            PTUI.getInstance().dispatchPTAppEvent(0, result);
        });
        return 0;
    }

    public boolean logout(int reason) {
        handler.post(() -> {
            webSignedOn = false;
            signedInEmail = null;
            messenger = null;
            PTUI.getInstance().dispatchPTAppEvent(1, 0);
        });
        return true;
    }

    /** Switching vendor signs out; the old vendor's account is kept signed out when switching. */
    public boolean logout(int reason, boolean keepSignedOutForVendor) {
        return logout(reason);
    }

    /** Signs in again with the last account; false when nobody signed in before. */
    public boolean autoSignin() {
        return signedInEmail != null;
    }

    public PTUserProfile getCurrentUserProfile() {
        return webSignedOn ? new PTUserProfile(signedInEmail) : null;
    }

    /** Web pages of the service all live on the configured domain. */
    public String getURLByType(int type) {
        return domain;
    }

    /** The signed-in account's messenger; none while signed out. */
    public ZoomMessenger getZoomMessenger() {
        return messenger;
    }

    public boolean hasZoomMessenger() {
        return messenger != null;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return messenger == null ? null : notificationSettingMgr;
    }

    public MMFileContentMgr getZoomFileContentMgr() {
        return messenger == null ? null : fileContentMgr;
    }

    /** The signed-in account's meetings; none while signed out. */
    public MeetingHelper getMeetingHelper() {
        return webSignedOn ? meetingHelper : null;
    }

    public ZoomProductHelper getZoomProductHelper() {
        return productHelper;
    }

    public void setmNeedSwitchVendor(boolean need) {
        needSwitchVendor = need;
    }

    /** No phone (SIP) calls in the stand-in engine. */
    public boolean hasActiveCall() {
        return false;
    }

    /** The account's rooms arrive as ZmZRMgr's device-list update. */
    public void listPersonalZoomRooms() {
        ZmZRMgr.getInstance().refreshMyDeviceList();
    }

    /**
     * Shares this screen to a room (type 5 by its sharing code, 6 by its meeting number); the
     * answer comes as PTUI event 82 (result 0, or 1 when no room has that code).
     */
    public boolean presentToRoom(int type, String sharingKey, long meetingNo, boolean withAudio) {
        boolean found = ZmZRMgr.getInstance().presentToRoom(type, sharingKey, meetingNo);
        handler.post(() -> PTUI.getInstance().dispatchPTAppEvent(82, found ? 0 : 1));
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

    /**
     * Lets the engine run the work it queued for idle time (nothing is queued in the stand-in).
     */
    public void dispatchIdleMessage() {
    }
}
