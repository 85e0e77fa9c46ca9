// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), which is not served on Maven
// Central and needs a SIM and the carrier network.
// The app calls it by these short names (a_2 = the login manager, dH() = getInstance, dI() = finish
// the authorization page).
//
// The "carrier" of this machine: the SIM's phone number is the system property carrier.phone. Without
// it there is no SIM and every step answers 1023, so the app falls back to SMS/password login. With it,
// init and prefetch answer 1022, the authorization page opens (1000) and the user's consent is given at
// once: the login listener gets 1000 and {"token": <Base64 of the number>}, which the account backend
// exchanges for the number (v2/accounts/oneLogin).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.e.d_2;
import com.chuanglan.shanyan_sdk.e.e_2;
import com.chuanglan.shanyan_sdk.e.h;
import com.chuanglan.shanyan_sdk.e.i;
import com.chuanglan.shanyan_sdk.f.c_2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private String appId;
    private c_2 uiConfig;
    private com.chuanglan.shanyan_sdk.e.a_2 actionListener;
    private boolean authPageOpen;
    private boolean loadingVisible;

    public static a_2 dH() {
        return INSTANCE;
    }

    private static String simPhone() {
        String phone = System.getProperty("carrier.phone");
        return phone == null || phone.isEmpty() ? null : phone;
    }

    /** init */
    public void a(Context context, String appId, e_2 listener) {
        this.appId = appId;
        if (appId == null || appId.isEmpty() || simPhone() == null) {
            listener.h(1023, "{\"message\":\"no SIM or no appId\"}");
        } else {
            listener.h(1022, "{\"message\":\"init ok\"}");
        }
    }

    /** getPhoneInfo (prefetch of the masked number) */
    public void a(d_2 listener) {
        String phone = simPhone();
        if (appId == null || phone == null) {
            listener.g(1023, "{\"message\":\"no SIM\"}");
        } else {
            String masked = phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
            listener.g(1022, "{\"number\":\"" + masked + "\"}");
        }
    }

    /** setAuthThemeConfig */
    public void a(c_2 config) {
        this.uiConfig = config;
    }

    /** setActionListener */
    public void a(com.chuanglan.shanyan_sdk.e.a_2 listener) {
        this.actionListener = listener;
    }

    /** openLoginAuth: opens the page, then the consent is given at once. */
    public void a(boolean finishOnClick, i openListener, h loginListener) {
        String phone = simPhone();
        if (appId == null || phone == null || uiConfig == null) {
            openListener.j(1023, "{\"message\":\"auth page not available\"}");
            return;
        }
        authPageOpen = true;
        openListener.j(1000, "{\"message\":\"auth page shown\"}");
        if (actionListener != null) {
            actionListener.c(2, 1, "agreement checked");
        }
        String token = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
        loginListener.i(1000, "{\"token\":\"" + token + "\"}");
        if (finishOnClick) {
            dI();
        }
    }

    /** finishAuthActivity */
    public void dI() {
        authPageOpen = false;
    }

    /** setLoadingVisibility of the authorization page */
    public void q(boolean visible) {
        loadingVisible = visible;
    }
}
