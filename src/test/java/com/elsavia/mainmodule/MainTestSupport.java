/*
 * Gives the app's Robolectric tests blocking versions of its asynchronous steps. login and post go
 * through the app's own RequestProxy and then poll the main looper with waitFor, so tests can use
 * them as plain calls that return or throw. meetingDevice prepares the device state the meeting
 * engine checks, and assertMeetingScreenOpens follows the two activity starts that lead into a
 * meeting. post keeps its answer in one static field, so two posts must not run at the same time.
 */
package com.elsavia.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.belrozo.videobox.JoinByURLActivity;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.util.UserSession;
import com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import us.zoom.sdk.ZoomSdkManager;

/** Starts the backend stand-in and signs a phone in by SMS code through the app's request stack. */
public final class MainTestSupport {
    /**
     * Holds the current post answer, a BaseResponse2 on success or an ErrorBean on failure; null
     * means no answer yet.
     */
    private static Object result;

    public static void login(String phone) throws Exception {
        Backend.start();
        // Clears the previous account so the session saved at the end is the only one.
        UserSession.getInstance().logout();
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        post("AccountService/v1/sms/login/send", p);
        p.clear();
        p.put("method", "1");
        // The code created by the send request is read back from Backend, so no SMS has to arrive.
        p.put("smsCaptcha", Backend.lastCode(phone));
        JSONObject login = JSONObject.parseObject(post("AccountService/v3/accounts/login", p).getBiz());
        JSONObject user = login.getJSONObject("userInfo");
        UserSession.getInstance().saveLoginInfo(user.getString("userId"), login.getString("sessionId"), user.getString("userName"), phone);
    }

    public static BaseResponse2 post(String url, Map<String, Object> params) {
        // Reset before sending so the wait below only ends on this call's answer.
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
        // Errors also end the wait, so a failing request fails the test at once with the error
        // text instead of timing out.
        if (result instanceof ErrorBean) throw new AssertionError(result.toString());
        return (BaseResponse2) result;
    }

    /** The device the meeting engine asks for: OpenGL ES 2, microphone and camera granted. */
    public static Application meetingDevice() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reads as OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Emptying the queue lets later peeks see only activities started after this call.
        shadowOf(app).clearNextStartedActivities();
        return app;
    }

    /** The engine opens a started or joined meeting through JoinByURLActivity, which opens the in-meeting screen. */
    public static void assertMeetingScreenOpens(Application app) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent url = shadowOf(app).getNextStartedActivity();
        assertEquals(JoinByURLActivity.class.getName(), url.getComponent().getClassName());
        // Setting up JoinByURLActivity with the engine's intent is the step that leads to the
        // in-meeting screen checked next.
        Robolectric.buildActivity(JoinByURLActivity.class, url).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ElsaviaMeetingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The meeting is left so the engine does not stay in it for the next test.
        ZoomSdkManager.getInstance().getAccountHelper().leaveMeeting(true);
    }

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each moving the looper clock 10 ms and sleeping 10 ms, so about 5 s
        // before giving up; the sleep gives other threads time to answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that never held fails here;
        // one that already held at the start runs no looper time at all.
        assertTrue(condition.getAsBoolean());
    }
}
