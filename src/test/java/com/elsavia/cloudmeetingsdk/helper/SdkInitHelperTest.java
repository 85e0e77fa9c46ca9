/*
 * Signs in at the local backend with plain OkHttp calls to get a session id. It then sets the
 * static SDK settings and stored session the way the app does, calls SdkInitHelper.init, and waits
 * until ZoomSdkManager reports initialised. The settings are static fields, so they persist for
 * later tests in the same JVM.
 */
package com.elsavia.cloudmeetingsdk.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import us.zoom.sdk.ZoomSdkManager;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SdkInitHelperTest {
    /**
     * Sends a JSON POST synchronously and parses the reply body as a JSON object. No looper is
     * involved.
     */
    private static JsonObject post(String base, String path, String json) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    @Test
    public void signedInAppInitialisesTheMeetingSdkWithTheServiceToken() throws Exception {
        String base = Backend.start();
        post(base, "AccountService/v1/sms/login/send", "{\"phone\":\"13800000001\"}");
        JsonObject login = post(base, "AccountService/v3/accounts/login",
                "{\"method\":\"1\",\"smsCaptcha\":\"" + Backend.lastCode("13800000001") + "\"}");
        // The login reply carries the session id inside its biz object.
        String session = login.getAsJsonObject("biz").get("sessionId").getAsString();

        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        // The upper 16 bits hold the major version and the lower 16 the minor, so this reports
        // OpenGL ES 2.0 to the shadowed activity manager.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        MMKV.initialize(app);
        // MMKV is initialised first, and the session is stored under "sessionId" for the SDK's
        // requests to use.
        PreferenceUtils.putString(null, "sessionId", session);
        SdkConfig.deviceType = "17";
        ApiUrls.useAppApi = true;
        SdkConfig.bizId = "tjyhyapp";
        // The chained assignments set all three values to "1" and the last two to "test".
        RequestHeaders.versionName = RequestHeaders.channelId = RequestHeaders.XBizVer = "1";
        RequestHeaders.XClientAgent = RequestHeaders.XClientNetWork = "test";

        SdkInitHelper.init(app);
        // At most 300 rounds of 20 ms, about 6 seconds, running the main looper each time so that
        // posted init steps can advance.
        for (int i = 0; i < 300 && !ZoomSdkManager.getInstance().isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ZoomSdkManager.getInstance().isInitialized());
    }
}
