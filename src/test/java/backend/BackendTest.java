/*
 * Integration tests that drive a test backend over HTTP and a WebSocket. call() sends each request
 * to the base URL from Backend.start(), adds the current session id as the X-Session-Id header,
 * and parses the reply as a JSON object. Because sid is static and shared, every test and helper
 * first clears or sets it. Requests must run in the order written, since each depends on a session
 * or code produced by the one before. SMS codes and captcha answers come from Backend helpers
 * rather than from a device.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The rules the app's login and meeting jobs rest on: SMS-code login opens a session; a hosted meeting ends into a record. */
public class BackendTest {
    /**
     * Shared by every call; while it is null no session header is sent and the request goes
     * unauthenticated.
     */
    static String sid;

    static JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setRequestMethod(method);
        if (sid != null) c.setRequestProperty("X-Session-Id", sid);
        if (body != null) {
            // setDoOutput switches the connection to send a body, and it has to come before
            // getOutputStream.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // For an HTTP error status getInputStream throws an IOException, so a failed request fails
        // the test instead of returning a code.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A password login of 13900000004 (fields in plain), with a captcha read off its picture when asked; the answer's code. */
    static String passwordLogin(String password, boolean withCaptcha) throws Exception {
        // Stays empty without a captcha, so the JSON body ends right after the password field.
        String captcha = "";
        if (withCaptcha) {
            String token = call("POST", "AccountService/v1/captcha/login/token", "{}").getAsJsonObject("biz").get("token").getAsString();
            // These fields start with a comma so they splice into the JSON object built below; the
            // token ties the answer to the captcha that was issued.
            captcha = ",\"token\":\"" + token + "\",\"captchaString\":\"" + Backend.captcha(token) + "\"";
        }
        // method=2 selects password login, while method=1 elsewhere logs in by SMS code.
        return call("POST", "AccountService/v3/accounts/login?method=2", "{\"userAccount\":\"13900000004\",\"password\":\"" + password + "\"" + captcha + "}").get("code").getAsString();
    }

    /** Signs in by SMS code and takes the engine account {address, password, session} the backend hands the host of the account's live meeting, decrypted as the app does: for tests that need the engine signed in. */
    public static String[] engineAccount(String phone) {
        try {
            // Cleared so that the SMS send and the login go out without a session left over from
            // another test.
            sid = null;
            call("POST", "AccountService/v1/sms/login/send?phone=" + phone, "{}");
            // The code is read back from the backend, and the session id returned here then
            // authenticates the meeting calls.
            sid = call("POST", "AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"" + Backend.lastCode(phone) + "\"}").getAsJsonObject("biz").get("sessionId").getAsString();
            JsonObject live = call("POST", "L1_mtp/app/checkExistMeeting", "{}").getAsJsonObject("biz");
            // Reuses the account's live meeting when one exists and otherwise creates one, so the
            // helper works whether or not a meeting is already running.
            JsonObject m = live.get("isExist").getAsBoolean() ? live.getAsJsonObject("meetingInfo") : call("POST", "L1_mtp/app/createMeeting", "{}").getAsJsonObject("biz");
            JsonObject z = m.getAsJsonObject("masterZoomInfo");
            // Decryption takes the encrypted password together with the meeting's connect id and
            // the initiator value from the same reply.
            return new String[]{z.get("zoomEmail").getAsString(), com.elsavia.cloudmeetingsdk.utils.CryptoUtils.decryptData(
                    z.get("zoomPasswordEncrypt").getAsString(), m.get("connectMeetingId").getAsLong(), z.get("initiator").getAsLong()), sid};
        } catch (Exception e) {
            // Wrapped unchecked so callers need no throws clause; a failure at any step surfaces
            // here.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void wrongPasswordsAskForTheCaptchaThenLockTheAccount() throws Exception {
        sid = null;
        // Signs in by SMS first, then resets the password with a second SMS code, so the known
        // password Abc12345 is in place before failures are counted.
        call("POST", "AccountService/v1/sms/login/send?phone=13900000004", "{}");
        call("POST", "AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"" + Backend.lastCode("13900000004") + "\"}");
        call("POST", "AccountService/v1/sms/changePassword/send?phone=13900000004", "{}");
        call("PUT", "AccountService/v3/accounts/resetPwd", "{\"smsCaptcha\":\"" + Backend.lastCode("13900000004") + "\",\"password\":\"Abc12345\"}");
        // Every login counts toward the same account, so the asserted codes depend on the exact
        // order of these calls.
        assertEquals("304001", passwordLogin("wrong1", false));
        assertEquals("304001", passwordLogin("wrong2", false));
        assertEquals("304002", passwordLogin("wrong3", false)); // the third asks for the captcha
        // Once the captcha is required, even the right password without a captcha gets its own
        // code rather than a normal login.
        assertEquals("101001", passwordLogin("Abc12345", false));
        assertEquals("304002", passwordLogin("wrong4", true));
        assertEquals("304002", passwordLogin("wrong5", true));
        assertEquals("304003", passwordLogin("wrong6", true)); // the sixth locks the account
        // After the lock, the right password with a valid captcha gets the same code as the wrong
        // ones.
        assertEquals("304003", passwordLogin("Abc12345", true));
    }

    @Test
    public void smsLoginOpensSessionAndMeetingEndsIntoRecord() throws Exception {
        sid = null;
        // Without a session the account detail call is refused; this endpoint reports retCode,
        // while the account service reports code.
        assertEquals("100257", call("GET", "user/app/account/detail", null).get("retCode").getAsString());
        call("POST", "AccountService/v1/sms/login/send?phone=13900000002", "{}");
        // A wrong SMS code is rejected before the right one is tried.
        assertEquals("300002", call("POST", "AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"x\"}").get("code").getAsString());
        JsonObject login = call("POST", "AccountService/v3/accounts/login?method=1", "{\"smsCaptcha\":\"" + Backend.lastCode("13900000002") + "\"}");
        sid = login.getAsJsonObject("biz").get("sessionId").getAsString();
        // The session id from the login now identifies the account of the same phone.
        assertEquals("13900000002", call("GET", "user/app/account/detail", null).getAsJsonObject("biz").get("phone").getAsString());

        // The reply supplies the meeting node address and the join token used to build the socket
        // URL.
        JsonObject info = call("POST", "L1_mtp/app/createMeeting", "{\"title\":\"周会\"}").getAsJsonObject("biz");
        LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        WebSocketClient ws = new WebSocketClient(new URI("ws://" + info.get("meeting_node_url").getAsString() + "?token=" + info.get("token").getAsString() + "&name=me")) {
            @Override public void onOpen(ServerHandshake h) { }
            // Each incoming message is reduced to its command field and queued, so the test thread
            // can wait for commands in arrival order.
            @Override public void onMessage(String m) { got.add(JsonParser.parseString(m).getAsJsonObject().get("command").getAsString()); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(ws.connectBlocking(5, TimeUnit.SECONDS));
        assertEquals("MEETING_START_INFO", got.poll(5, TimeUnit.SECONDS));
        // Sending OVER asks the meeting to end; any messages before NOTIFY_LEAVE are skipped
        // below.
        ws.send("{\"command\":\"OVER\"}");
        // poll returns null after 5 s, which never equals NOTIFY_LEAVE, so the loop keeps waiting
        // until that command arrives.
        while (!"NOTIFY_LEAVE".equals(got.poll(5, TimeUnit.SECONDS))) { }
        JsonObject rows = call("POST", "summary/app/queryMeetingRecord", "{\"pageNum\":1}").getAsJsonObject("biz");
        // Row 0 of the first page is expected to be the meeting just ended, identified by its
        // title.
        assertEquals("周会", rows.getAsJsonArray("rows").get(0).getAsJsonObject().get("meetingName").getAsString());
    }
}
