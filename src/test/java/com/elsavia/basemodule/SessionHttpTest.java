/*
 * Logs in at the local backend and checks that the saved session reaches requests sent through
 * both RequestProxy classes. Without a session the account detail endpoint answers "100257".
 * Callbacks from either stack store their outcome in the shared result field. await polls that
 * field while running the main looper, and each caller clears it before sending.
 */
package com.elsavia.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.basemodule.base.BaseResponse2;
import com.elsavia.basemodule.bean.ErrorBean;
import com.elsavia.basemodule.http.HttpProcessor;
import com.elsavia.basemodule.net.ResponseCallback;
import com.elsavia.basemodule.request.HttpCallback;
import com.elsavia.basemodule.request.RequestProxy;
import com.elsavia.basemodule.util.UserSession;
import com.iflytek.idata.IFlyCollector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.Backend;

/**
 * Both HTTP stacks against the backend stand-in: the request stack (request.RequestProxy ->
 * HttpProcessor) logs in by SMS code, the session is saved, and both stacks then reach a
 * session-only endpoint because their interceptors send X-Session-Id.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionHttpTest {
    /**
     * Null means no answer yet. It must be reset before every request, or await returns the
     * previous answer at once.
     */
    private Object result;

    /** The backend stand-in runs before the app starts: MyApplication reads backend.url. */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        // Clears any session a previous test saved, so each test starts signed out.
        UserSession.getInstance().logout();
    }

    @Test
    public void loginThroughRequestStackThenBothStacksCarryTheSession() throws Exception {
        JSONObject user = signIn("13900000001");
        assertTrue(UserSession.getInstance().isLoggedIn());
        // Saving the login also hands the user id to the analytics collector.
        assertEquals(user.getString("userId"), IFlyCollector.getUserId());

        result = null;
        // Fully qualified because the imported RequestProxy is the request package's; this is the
        // net package's proxy.
        com.elsavia.basemodule.net.RequestProxy.getInstance().getWithParams("user/app/account/detail", new HashMap<>(), answer());
        BaseResponse2 detail = (BaseResponse2) await();
        // "000000" is the success code; biz is a JSON string holding the account detail.
        assertEquals("000000", detail.getRetCode());
        assertEquals("13900000001", JSONObject.parseObject(detail.getBiz()).getString("phone"));

        UserSession.getInstance().logout();
        assertFalse(UserSession.getInstance().isLoggedIn());
        result = null;
        RequestProxy.getInstance().get("user/app/account/detail", new HashMap<>(), callback());
        // The missing session comes back as a normal response with code "100257", not as an error,
        // because await turns an ErrorBean into a failure.
        assertEquals("100257", ((BaseResponse2) await()).getRetCode());
    }

    /** A request to the host a scanned QR code names, the first after a login, carries that login's session. */
    @Test
    public void requestToAnotherHostRightAfterLoginCarriesTheSession() throws Exception {
        result = null;
        com.elsavia.basemodule.net.RequestProxy.getInstance().getWithParams("user/app/account/detail", new HashMap<>(), answer());
        // Proves the net stack is refused before sign-in, so the success below is owed to the new
        // login.
        assertEquals("100257", ((BaseResponse2) await()).getRetCode());
        signIn("13900000002");

        result = null;
        // Swapping the loopback address for "localhost" gives a host name different from the base
        // URL's, which exercises postWithBaseUrl on another host.
        String otherHost = Backend.start().replace("127.0.0.1", "localhost");
        com.elsavia.basemodule.net.RequestProxy.getInstance().postWithBaseUrl(otherHost, "user/app/account/detail", new HashMap<>(), answer());
        assertEquals("000000", ((BaseResponse2) await()).getRetCode());
    }

    /** Logs in by SMS code at the backend stand-in and keeps the session, as the login screen does; gives the user. */
    private JSONObject signIn(String phone) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        assertEquals("000000", post("AccountService/v1/sms/login/send", p).getRetCode());
        p.clear();
        // Method "1" is the SMS code login, and the code is the one the backend last issued for
        // this phone.
        p.put("method", "1");
        p.put("smsCaptcha", Backend.lastCode(phone));
        JSONObject login = JSONObject.parseObject(post("AccountService/v3/accounts/login", p).getBiz());
        JSONObject user = login.getJSONObject("userInfo");
        // Stores the session exactly as the login screen would, which is what the interceptors of
        // both stacks read.
        UserSession.getInstance().saveLoginInfo(user.getString("userId"), login.getString("sessionId"), user.getString("userName"), user.getString("phone"));
        return user;
    }

    private ResponseCallback<BaseResponse2> answer() {
        return new ResponseCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                result = data;
            }

            @Override
            public void onError(ErrorBean error) {
                result = error;
            }
        };
    }

    private BaseResponse2 post(String url, Map<String, Object> params) throws Exception {
        result = null;
        RequestProxy.getInstance().post(url, params, callback());
        return (BaseResponse2) await();
    }

    private HttpCallback<BaseResponse2> callback() {
        return new HttpCallback<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 data) {
                result = data;
            }

            @Override
            public void onError(ErrorBean error) {
                result = error;
            }
        };
    }

    private Object await() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. If nothing arrives, it returns null and
        // the caller's assertion fails on that.
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An ErrorBean from either callback fails the test with its text.
        if (result instanceof ErrorBean) throw new AssertionError(result.toString());
        return result;
    }
}
