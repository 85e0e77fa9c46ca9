/*
 * Helpers that the tests in this package share. login signs a phone in over the app's own
 * requests, and contactService makes a ContactService that binding screens receive. post sends one
 * request and blocks until it is answered, and waitFor drives the main looper until a condition
 * holds. login uses post and post uses waitFor, all on the test thread; post calls must not
 * overlap because one static field holds the answer.
 */
package com.elsavia.meetingrecordmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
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
import com.elsavia.meetingrecordmodule.service.ContactService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in and signs a phone in through the app's own request stack (the module
 * Application, MyApplication, has set up storage, the request delegate and the router). */
final class RecordTestSupport {
    /**
     * Holds the answer to the request post is waiting on: a BaseResponse2 on success, an ErrorBean
     * on failure, null while pending.
     */
    private static Object result;

    /**
     * Ends any previous session, then runs the SMS sign-in: request a code, read it back from the
     * backend, log in with it, and save the returned user and session in UserSession.
     */
    static void login(String phone) throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserSession.getInstance().logout();
        // The app names the network in a header; Robolectric's default network has no type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        post("AccountService/v1/sms/login/send", p);
        p.clear();
        p.put("method", "1");
        p.put("smsCaptcha", Backend.lastCode(phone));
        JSONObject login = JSONObject.parseObject(post("AccountService/v3/accounts/login", p).getBiz());
        JSONObject user = login.getJSONObject("userInfo");
        // userId and userName come from userInfo, while sessionId sits at the top level of the
        // login biz JSON.
        UserSession.getInstance().saveLoginInfo(user.getString("userId"), login.getString("sessionId"), user.getString("userName"), phone);
    }

    /** The contact service the screens bind to (Robolectric hands bound clients this instance). */
    static ContactService contactService() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs onCreate; the binder from onBind is then registered for this
        // component, so any bindService call for ContactService connects to this instance.
        ContactService service = Robolectric.setupService(ContactService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ContactService.class), service.onBind(new Intent()));
        return service;
    }

    static BaseResponse2 post(String url, Map<String, Object> params) {
        // Cleared first, so the answer to an earlier call cannot end this wait.
        result = null;
        RequestProxy.getInstance().post(url, params, new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                result = data;
            }

            @Override
            public void onError(ErrorBean error) {
                result = error;
            }
        });
        waitFor(() -> result != null);
        // A failed request fails the test at once with the error's text.
        if (result instanceof ErrorBean) throw new AssertionError(result.toString());
        return (BaseResponse2) result;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of idling plus 10 ms sleep, so at least about 5 s; the condition is
        // then checked once more and asserted, so a timeout fails the test instead of hanging.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
