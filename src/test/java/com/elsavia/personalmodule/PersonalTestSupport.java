/*
 * Prepares a Robolectric app for the personal tests: start marks a connected Wi-Fi network active,
 * then logs in the given phone number through the app's own request proxy. login sends an SMS code
 * request, reads the code the backend recorded and posts the login, then stores the returned user
 * and session in UserSession. post turns each callback request into a blocking call by pumping the
 * main looper through await until a callback fills its one-slot array.
 */
package com.elsavia.personalmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.util.UserSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the personal tests share after the app's start: a Wi-Fi network and a logged-in user. */
final class PersonalTestSupport {
    private PersonalTestSupport() {
    }

    static Application start(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a Wi-Fi connection with its type name, as a device reports it (the requests send it)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        login(phone);
        return app;
    }

    /** Logs in by SMS code through the app's request stack, as the login screen does. */
    static void login(String phone) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        post("AccountService/v1/sms/login/send", p);
        // Reusing the map after clear means the login post carries only method and code, not the
        // phone.
        p.clear();
        p.put("method", "1");
        // post has already waited for the send request, so the backend has recorded a code for
        // this phone by now.
        p.put("smsCaptcha", Backend.lastCode(phone));
        JSONObject login = JSONObject.parseObject(post("AccountService/v3/accounts/login", p).getBiz());
        JSONObject user = login.getJSONObject("userInfo");
        UserSession.getInstance().saveLoginInfo(user.getString("userId"), login.getString("sessionId"), user.getString("userName"), user.getString("phone"));
    }

    private static BaseResponse2 post(String url, Map<String, Object> params) throws Exception {
        // A one-slot array lets the anonymous callback store a result; it holds either the
        // response or the ErrorBean.
        Object[] result = new Object[1];
        RequestProxy.getInstance().post(url, params, new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                result[0] = data;
            }

            @Override
            public void onError(ErrorBean error) {
                result[0] = error;
            }
        });
        await(() -> result[0] != null);
        // If no callback arrived in time the slot is still null and the message reads "null"; an
        // ErrorBean also fails here.
        if (!(result[0] instanceof BaseResponse2)) throw new AssertionError(String.valueOf(result[0]));
        return (BaseResponse2) result[0];
    }

    /** Runs the main looper until done holds (network answers arrive on OkHttp's threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of idling plus 10 ms sleep, about 3 s; the loop ends early once done
        // holds and never fails on timeout itself.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs main-thread work posted after the last check, whether done held or the rounds ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
