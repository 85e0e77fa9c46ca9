/*
 * Checks which headers the factory's OkHttpClient adds in app-API mode and in third-party mode.
 * send appends a capturing interceptor that records the request as the factory's interceptors left
 * it, and answers 200 with "{}" without touching the network.
 */
package com.elsavia.cloudmeetingsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.elsavia.cloudmeetingsdk.config.RequestHeaders;
import com.elsavia.cloudmeetingsdk.config.SdkConfig;
import com.elsavia.cloudmeetingsdk.helper.ApiUrls;
import com.elsavia.cloudmeetingsdk.helper.PreferenceUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.elsavia.tjcloudmeeting.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HttpClientFactoryTest {
    private Request sent;

    private Request send() throws Exception {
        // Application interceptors run in the order they were added. This one, added last through
        // newBuilder, therefore sees every header the factory's interceptors set.
        OkHttpClient client = HttpClientFactory.createHttpClient().newBuilder().addInterceptor(chain -> {
            sent = chain.request();
            // Returns without calling proceed, so the localhost URL is never contacted.
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        client.newCall(new Request.Builder().url("http://localhost/L1_mtp/app/getToken").build()).execute();
        return sent;
    }

    @Test
    public void appApiSendsClientHeadersAndStoredSession() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        PreferenceUtils.putString(null, "sessionId", "s-1");
        ApiUrls.useAppApi = true;
        // The X-Session-Id still comes out as "s-1" with xSessionId empty, so the header takes the
        // stored "sessionId" preference.
        RequestHeaders.xSessionId = "";
        RequestHeaders.channelId = "10010019";
        RequestHeaders.versionName = "1.0.1565";
        RequestHeaders.XBizVer = "1.8.0003";
        RequestHeaders.XClientAgent = "agent";
        RequestHeaders.XClientNetWork = "WIFI";
        SdkConfig.bizId = "tjyhyapp";
        SdkConfig.regionCode = "zh";
        Request request = send();
        assertEquals("s-1", request.header("X-Session-Id"));
        assertEquals("10010019", request.header("X-Channel"));
        assertEquals("tjyhyapp", request.header("X-Biz-Id"));
        assertEquals("zh", request.header("X-Client-Lang"));
        // App mode sends no Authorization header.
        assertNull(request.header("Authorization"));
    }

    @Test
    public void thirdPartyApiSendsOnlyBearerToken() throws Exception {
        // The static fields from the other test may still be set. Even so, with the app API off
        // the factory sends only the bearer token built from hostName, "jwt" giving "Bearer jwt".
        ApiUrls.useAppApi = false;
        SdkConfig.hostName = "jwt";
        Request request = send();
        assertEquals("Bearer jwt", request.header("Authorization"));
        assertNull(request.header("X-Session-Id"));
    }
}
