/*
 * Stands in for the app's backend, which cannot be reached here: its HTTP API (account, protocol,
 * meeting, appointment, record, contact, feedback, config, mall and update services, statistics
 * and crash-log collection, on the hosts
 * the code names) and its meeting WebSocket. One small server on 127.0.0.1 that keeps everything in
 * memory. SMS and captcha codes are logged (and kept in an outbox a test may read) instead of sent.
 * Nothing is bought here: service rights, VIP, fee type and transcription quota answer for an
 * account that has paid for nothing, unless a test's own call to pay() changes that.
 * Start: main(), or start() from a test/start runner; both set the "backend.url" system property
 * that the app's base URLs read, and "backend.rsaKey", this stand-in's RSA public key, which the
 * app's login module encrypts account and password with (the real server's key is embedded).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class Backend {
    public static final String PROPERTY = "backend.url";
    static final Gson G = new GsonBuilder().create();
    static final Random RND = new Random();
    static final String OK = "000000";
    /** Minutes an unpaid meeting may last; paid accounts get a day. */
    static final int FREE_MINUTES = 40;
    /** Minutes of subtitles an unpaid account may try (used up while they are on). */
    static final int SUBTITLE_TRIAL_MINUTES = 10;
    /** Wrong passwords in a row after which a password login needs the captcha, and after which the account is locked (the app's dialog names 6). */
    static final int CAPTCHA_AFTER = 3, LOCK_AFTER = 6, LOCK_MINUTES = 10;
    /** The stand-in's own RSA key pair: start() hands the app its public half (system property backend.rsaKey), as the real server's is embedded in the app. */
    static final KeyPair RSA = rsaKeys();
    /** The key the unified login's config names (LoginManager setEncryptKey) for its AES fields. */
    static final String AES_KEY = "YOUR_ENCRYPT_KEY";

    // ---- state ----
    static final class Account {
        long id; String phone, name, pwd, acct, wx, pmi; boolean paid; Long ent; long subtitleTrialMs = SUBTITLE_TRIAL_MINUTES * 60_000L;
        final Set<Long> agreed = new HashSet<>(); final List<String> hotWords = new ArrayList<>();
        final List<Map<String, Object>> invites = new ArrayList<>(); boolean promotion;
        int fails; long lockedUntil; // wrong passwords in a row; end of the lock-out
    }
    static final class Meeting {
        long id, host, start, end, appointId; String pmi, title, pwd, role, pd = "0"; int status, capacity = 10, roomType = 2;
        JsonObject body = new JsonObject(); final List<Long> invited = new ArrayList<>(); final List<String> names = new ArrayList<>();
        final Map<Long, List<Map<String, Object>>> chats = new HashMap<>(); // account -> the chat messages it was sent, its rowid = place + 1
    }
    static final class Record { long mid, time, dur; String name, pwd, key, host; long owner; int saveSummary; final List<Map<String, Object>> attendees = new ArrayList<>(); }
    static final class Ent { long id; String name, secret; int version = 1; final List<Long> members = new ArrayList<>(); }
    static final class Fail extends RuntimeException { final String code; Object biz; Fail(String c, String d) { super(d); code = c; } }
    static final class Raw { final byte[] b; final String type; Raw(byte[] b, String t) { this.b = b; type = t; } }

    static final Map<Long, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Long> sessions = new HashMap<>();
    static final Map<String, String> sms = new HashMap<>();          // type:phone -> code
    static final Map<String, String> outbox = new HashMap<>();       // phone -> last code sent
    static final Map<String, String> captchas = new HashMap<>();     // token -> code
    static final Map<Long, Meeting> meetings = new LinkedHashMap<>();
    static final Map<String, long[]> tokens = new HashMap<>();       // meeting token -> {meetingId, userId}
    static final Map<Long, Record> records = new LinkedHashMap<>();
    static final Map<Long, Ent> ents = new LinkedHashMap<>();
    static final Map<Long, byte[]> attachments = new HashMap<>();
    static final Map<Long, Long> recorded = new HashMap<>();     // meeting id -> bytes of its audio received: its record's size
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    static final List<String[]> logs = new ArrayList<>();        // {type, body} of statistics batches, crash and log uploads
    static final Map<String, Object> config = new HashMap<>();
    static final List<Map<String, Object>> banners = new ArrayList<>();
    static long seq = 1000;
    static String base;
    static HttpServer http;
    static Ws ws;

    static {
        config.put("SCREEN_WATERMARK_SWITCH", "1");
        config.put("SHARE_SCREEN_ENABLE", "1");
        config.put("FREE_TIME", m("showTip", 1, "tip", "免费会议时长" + FREE_MINUTES + "分钟"));
        config.put("USER_HOME_PAGE_SAFETY_TIPS", "请勿向陌生人透露会议号和密码");
        config.put("TRANS_PD", list(m("key", "0", "value", "通用"), m("key", "1", "value", "医疗"), m("key", "2", "value", "法律")));
    }

    // ---- start ----
    public static void main(String[] args) throws Exception {
        System.out.println("backend: " + start() + "\nbackend.rsaKey: " + System.getProperty("backend.rsaKey"));
    }

    /** Starts the server once (port from system property backend.port, else a free one), sets backend.url and returns it. */
    public static synchronized String start() throws Exception {
        if (base != null) return base;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 0)), 0);
        http.createContext("/", Backend::serve);
        http.start();
        ws = new Ws();
        ws.start();
        ws.started.await(10, TimeUnit.SECONDS);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, base);
        System.setProperty("backend.rsaKey", Base64.getEncoder().encodeToString(RSA.getPublic().getEncoded()));
        return base;
    }

    /** Stops the server (the start runner calls it so the JVM can end). */
    public static synchronized void stop() throws Exception { if (base != null) { http.stop(0); ws.stop(); base = null; } }

    /** QR codes a device shows for login: code -> {placeholder of the app that scanned it, id of the account that confirmed}. */
    static final Map<String, String[]> qrLogins = new HashMap<>();

    /** A login QR code as another device shows it (the text the app scans). */
    public static synchronized String showLoginQr() {
        String code = newCode(12); qrLogins.put(code, new String[2]);
        return "https://passport.elsavia.com/AccountService/v1/operateQrCode?qrCode=" + code;
    }

    /** The id of the account that confirmed the login of this QR text, or null. */
    public static synchronized String qrLoginUser(String qrText) { String[] c = qrLogins.get(qrText.substring(qrText.indexOf('=') + 1)); return c == null ? null : c[1]; }

    /** The bodies of the statistics/log uploads of one type (salog, errorlog, crashlognew...) received so far. */
    public static synchronized List<String> logs(String type) { List<String> r = new ArrayList<>(); for (String[] l : logs) if (l[0].equals(type)) r.add(l[1]); return r; }

    /** The last SMS code "sent" to a phone, as a phone's inbox would show it. */
    public static synchronized String lastCode(String phone) { return outbox.get(phone); }

    /** The code a captcha picture shows, as a person reads it off the screen. */
    public static synchronized String captcha(String token) { return captchas.get(token); }

    /** An enterprise member invites the account with this phone; the invite waits until the app answers it. */
    public static synchronized void invite(long enterpriseId, String phone, String inviter) {
        Account a = byPhone(phone); if (a == null) a = newAccount(phone);
        a.invites.add(m("enterpriseId", String.valueOf(enterpriseId), "enterpriseName", ents.get(enterpriseId).name, "userName", inviter));
    }

    /** A promotion the operator grants this account (tests only); the app's next promotion request collects it. */
    public static synchronized void promote(String phone) { Account a = byPhone(phone); if (a != null) a.promotion = true; }

    /** Whether the account with this phone belongs to the enterprise. */
    public static synchronized boolean member(long enterpriseId, String phone) { Account a = byPhone(phone); return a != null && ents.get(enterpriseId).members.contains(a.id); }

    /** A purchase made outside the app (tests only): the account with this phone becomes paid. */
    public static synchronized void pay(String phone) { Account a = byPhone(phone); if (a != null) a.paid = true; }

    /** Redeem cards sold outside the app, each good once; none exists until a test's own call issues one. */
    static final Set<String> cards = new HashSet<>();

    /** A redeem card sold outside the app (tests only): its number; redeemed, it makes the account paid. */
    public static synchronized String card() { String n = newCode(16); cards.add(n); return n; }

    /** The newest release the update service offers ({version, note, "true" if forced}); none until a test's own call publishes one. */
    static String[] release;

    /** A release published outside the app (tests only); a null version withdraws it. */
    public static synchronized void release(String version, String note, boolean forced) { release = version == null ? null : new String[]{version, note, String.valueOf(forced)}; }

    /** Whether version a is above version b, number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /** An enterprise as an administrator sets it up: the accounts with these phones become its members. */
    public static synchronized long enterprise(String name, String... phones) {
        Ent e = new Ent(); e.id = ++seq; e.name = name;
        byte[] k = new byte[16]; RND.nextBytes(k); e.secret = Base64.getEncoder().encodeToString(k);
        for (String p : phones) { Account a = byPhone(p); if (a == null) a = newAccount(p); e.members.add(a.id); if (a.ent == null) a.ent = e.id; }
        ents.put(e.id, e);
        return e.id;
    }

    // ---- HTTP ----
    interface H { Object run(Req q) throws Exception; }
    static final Map<String, H> routes = new LinkedHashMap<>();
    static void on(H h, String... paths) { for (String p : paths) routes.put(p, h); }

    static final class Req {
        String method, path, session; Map<String, String> query = new HashMap<>(); JsonObject body = new JsonObject();
        JsonElement json; Map<String, byte[]> files = new LinkedHashMap<>(); List<String> vars = new ArrayList<>();
        String s(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(k);
        }
        String s(String k, String d) { String v = s(k); return v == null || v.isEmpty() ? d : v; }
        long l(String k) { try { return Long.parseLong(s(k, "0")); } catch (NumberFormatException e) { return 0; } }
        String v(int i) { return vars.get(i); }
        Account user() {
            Long id = session == null ? null : sessions.get(session);
            if (id == null) throw new Fail("100257", "登录已失效，请重新登录");
            return accounts.get(id);
        }
    }

    static void serve(HttpExchange x) throws IOException {
        int status = 200; byte[] out; String type = "application/json;charset=utf-8";
        Req q = new Req();
        try {
            q.method = x.getRequestMethod();
            java.net.URI u = x.getRequestURI(); // a path starting "//" (base URL + "/path") parses as an authority
            q.path = ((u.getScheme() == null && u.getRawAuthority() != null ? u.getRawAuthority() : "") + "/" + u.getRawPath()).replaceAll("/+", "/").replaceAll("^/|/$", "");
            String rq = u.getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                if (i >= 0) q.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            q.session = x.getRequestHeaders().getFirst("X-Session-Id");
            String auth = x.getRequestHeaders().getFirst("Authorization");
            if ((q.session == null || q.session.isEmpty()) && auth != null) q.session = auth.replace("Bearer ", "");
            byte[] in = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) parts(in, ct.substring(ct.indexOf("boundary=") + 9), q.files);
            else if (in.length > 0) {
                try { q.json = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)); } catch (RuntimeException ignored) { }
                if (q.json != null && q.json.isJsonObject()) q.body = q.json.getAsJsonObject();
            }
            H h = find(q);
            Object biz;
            String code = OK, desc = "成功";
            if (h == null) { status = 404; code = "999999"; desc = "no such path: " + q.path; biz = null; System.out.println("backend: 404 " + q.method + " " + q.path); }
            else try { synchronized (Backend.class) { biz = h.run(q); } } catch (Fail f) { code = f.code; desc = f.getMessage(); biz = f.biz; }
            if (biz instanceof Raw) { out = ((Raw) biz).b; type = ((Raw) biz).type; }
            else {
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", code); env.put("retCode", code); env.put("retcode", code); env.put("desc", desc); env.put("biz", biz);
                out = G.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500; out = G.toJson(m("code", "999999", "retCode", "999999", "retcode", "999999", "desc", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) { os.write(out); }
    }

    static H find(Req q) {
        H h = routes.get(q.path);
        if (h != null) return h;
        String[] s = q.path.split("/");
        for (Map.Entry<String, H> e : routes.entrySet()) {
            String[] p = e.getKey().split("/");
            if (p.length != s.length) continue;
            List<String> vars = new ArrayList<>();
            int i = 0;
            for (; i < p.length; i++) {
                if (p[i].equals("*")) vars.add(s[i]);
                else if (!p[i].equals(s[i])) break;
            }
            if (i == p.length) { q.vars = vars; return e.getValue(); }
        }
        return null;
    }

    static String dec(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    /** Splits a multipart body into its parts' names (file name if given) and bytes. */
    static void parts(byte[] in, String boundary, Map<String, byte[]> files) {
        String all = new String(in, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), name = head.replaceAll("(?s).*?filename=\"([^\"]*)\".*|(?s).*?name=\"([^\"]*)\".*", "$1$2");
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            files.put(name.isEmpty() ? "part" + files.size() : name, data.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static List<Object> list(Object... o) { return new ArrayList<>(Arrays.asList(o)); }

    static Account byPhone(String phone) { for (Account a : accounts.values()) if (phone.equals(a.phone)) return a; return null; }

    static Account newAccount(String phone) {
        Account a = new Account(); a.id = ++seq; a.phone = phone; a.name = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        a.pmi = String.valueOf(100000000L + RND.nextInt(900000000));
        accounts.put(a.id, a);
        return a;
    }

    /** The meeting SDK's sign-in token: a JWT (HS256, signed with a key made at start) that expires in a day. */
    public static String sdkJwt(long userId) {
        try {
            Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
            long now = System.currentTimeMillis() / 1000;
            String hp = b.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes("UTF-8")) + "."
                    + b.encodeToString(("{\"appKey\":\"" + userId + "\",\"iat\":" + now + ",\"exp\":" + (now + 86400) + "}").getBytes("UTF-8"));
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(JWT_KEY, "HmacSHA256"));
            return hp + "." + b.encodeToString(mac.doFinal(hp.getBytes("UTF-8")));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    /** The key the SDK's tokens are signed with; the meeting engine stand-in checks them with it. */
    public static final byte[] JWT_KEY = UUID.randomUUID().toString().getBytes();

    static KeyPair rsaKeys() {
        try { KeyPairGenerator g = KeyPairGenerator.getInstance("RSA"); g.initialize(1024); return g.generateKeyPair(); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** An account or password field in plain: RSA with this stand-in's key (the login module's 128-byte blocks), else AES/ECB with the config's key (unified login); undecryptable values as sent. */
    static String plain(String v) {
        try {
            byte[] b = Base64.getMimeDecoder().decode(v); boolean rsa = b.length == 128;
            Cipher c = Cipher.getInstance(rsa ? "RSA/ECB/PKCS1Padding" : "AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, rsa ? RSA.getPrivate() : new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) { return v; }
    }

    static String newCode(int len) { StringBuilder b = new StringBuilder(); for (int i = 0; i < len; i++) b.append(RND.nextInt(10)); return b.toString(); }

    /** The phone a still-valid SMS code of this type was sent to; the code is used up. */
    static String useSms(String type, String code, String phone) {
        for (Iterator<Map.Entry<String, String>> it = sms.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            String p = e.getKey().substring(e.getKey().indexOf(':') + 1);
            if (e.getKey().startsWith(type + ":") && e.getValue().equals(code) && (phone == null || phone.equals(p))) { it.remove(); return p; }
        }
        throw new Fail("300002", "短信验证码错误");
    }

    static Map<String, Object> login(Account a, int isReg) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.id);
        return m("sessionId", sid, "session", sid, "isReg", isReg, "logErrTimes", 0, "bindStatus", 1,
                "userInfo", m("userId", a.id, "userName", a.name, "nickName", a.name, "realName", a.name, "phone", a.phone));
    }

    static Map<String, Object> detail(Account a) {
        Ent e = a.ent == null ? null : ents.get(a.ent);
        return m("accountId", a.id, "aid", a.id, "realName", a.name, "localPmi", a.pmi, "phone", a.phone,
                "enterpriseId", e == null ? null : e.id, "enterpriseName", e == null ? null : e.name,
                "enterpriseCount", countEnts(a), "enterpriseMeetingRoomPermission", e != null ? 1 : 0, "unionVIP", a.paid, "oldUnionVIP", false);
    }

    static int countEnts(Account a) { int n = 0; for (Ent e : ents.values()) if (e.members.contains(a.id)) n++; return n; }

    static String day(long t, String f) { return new SimpleDateFormat(f, Locale.CHINA).format(new Date(t)); }

    static long time(String s) {
        if (s == null || s.isEmpty()) return System.currentTimeMillis();
        try { return Long.parseLong(s); } catch (NumberFormatException e) { }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm"})
            try { return new SimpleDateFormat(f, Locale.CHINA).parse(s).getTime(); } catch (Exception ignored) { }
        throw new Fail("999999", "时间格式错误");
    }

    /** A meeting by its id, appointment id or number; a number finds the latest meeting not yet over. */
    static Meeting meeting(String id) {
        Meeting found = null;
        for (Meeting mt : meetings.values())
            if (id != null && (id.equals(String.valueOf(mt.id)) || id.equals(String.valueOf(mt.appointId)))) return mt;
            else if (id != null && id.equals(mt.pmi) && (found == null || mt.status < 2)) found = mt;
        if (found == null) throw new Fail("100202", "会议不存在");
        return found;
    }

    static Meeting live(Account a) { for (Meeting mt : meetings.values()) if (mt.status == 1 && mt.host == a.id) return mt; return null; }

    /** What create, join, check-exist and join-by-code give: the meeting, a join token and the WebSocket node; the host's meeting-engine account only to the host. */
    static Map<String, Object> joinInfo(Meeting mt, Account u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new long[]{mt.id, u == null ? 0 : u.id});
        long dev = ++seq;
        Account host = accounts.get(mt.host);
        boolean paid = host != null && host.paid, own = u != null && u.id == mt.host;
        return m("meetingId", mt.id, "connectMeetingId", mt.id, "onShowMeetingId", mt.pmi, "pmi", mt.pmi, "title", mt.title,
                "password", mt.pwd, "zoomMeetingPassword", mt.pwd, "token", token, "deviceIdForApp", dev,
                "meeting_node_url", "127.0.0.1:" + ws.getPort() + "/meeting", "joinUrl", base + "j/" + mt.pmi,
                "startTime", String.valueOf(mt.start), "meetingLimitTime", String.valueOf(paid ? 86400 : FREE_MINUTES * 60),
                "meetingRemindTime", "300", "feeType", paid ? 1 : 0, "freeTime", paid ? null : m("overTime", String.valueOf(FREE_MINUTES * 60000L), "remindTime", "300000"), "initiator", mt.host, "isExist", true,
                "roleName", mt.role != null ? mt.role : host == null ? "" : host.name, "maxPersonCount", mt.capacity, "hostKey", "",
                "masterZoomInfo", own ? m("initiator", mt.host, "zoomEmail", mt.host + "@meeting.local", "zoomPassword", "", "zoomPasswordEncrypt", zoomPwd(mt)) : null,
                "zoomEmail", own ? mt.host + "@meeting.local" : "", "zoomPassword", "", "zoomPasswordEncrypt", own ? zoomPwd(mt) : "");
    }

    /** The host's meeting-engine password as the app decrypts it: AES/ECB/PKCS5, key = MD5(meeting id >> id % 5) XOR MD5(host >> host % 7). */
    static String zoomPwd(Meeting mt) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] a = md.digest(String.valueOf(mt.id >> (int) (mt.id % 5)).getBytes()), b = md.digest(String.valueOf(mt.host >> (int) (mt.host % 7)).getBytes());
            for (int i = 0; i < 16; i++) a[i] ^= b[i];
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(a, "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(("zm" + mt.host).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The meeting engine's password ("zm" + account id) of an engine account handed out above, null for any other address; the engine stand-in signs in only these. */
    public static synchronized String zoomPassword(String email) {
        for (Account a : accounts.values()) if ((a.id + "@meeting.local").equals(email)) return "zm" + a.id;
        return null;
    }

    /** The engine account of the host of the meeting with this number, null for none; the engine stand-in makes only it host of a meeting it joins. */
    public static synchronized String zoomOwner(long number) {
        try { return meeting(String.valueOf(number)).host + "@meeting.local"; } catch (Fail f) { return null; }
    }

    static Meeting startMeeting(Account a, Req q) {
        Meeting mt = new Meeting(); mt.id = ++seq; mt.host = a.id; mt.status = 1; mt.start = System.currentTimeMillis();
        mt.pmi = a.pmi; mt.title = q.s("title", a.name + "的会议"); mt.pwd = q.s("password", "");
        mt.capacity = (int) Math.max(q.l("maxPersonCount"), 10); mt.roomType = (int) q.l("meetingRoomType");
        mt.body = q.body; meetings.put(mt.id, mt);
        return mt;
    }

    static void checkJoin(Meeting mt, String pwd) {
        if (mt.status == 2) throw new Fail("100204", "会议已结束");
        if (pwd != null && mt.pwd != null && !mt.pwd.isEmpty() && !mt.pwd.equals(pwd)) throw new Fail("100241", "会议密码错误");
        if (ws.room(mt.id).size() >= mt.capacity) throw new Fail("100259", "会议人数已满");
    }

    /** Ends a meeting: everyone is told, and the host gets its record. */
    static void end(Meeting mt) {
        if (mt.status == 2) return;
        mt.status = 2; mt.end = System.currentTimeMillis();
        Record r = new Record(); r.mid = mt.id; r.owner = mt.host; r.name = mt.title; r.pwd = mt.pwd; r.time = mt.start; r.dur = mt.end - mt.start;
        r.key = UUID.randomUUID().toString().substring(0, 8); Account h = accounts.get(mt.host); r.host = h == null ? "" : h.name;
        r.saveSummary = mt.body.has("saveSummary") ? mt.body.get("saveSummary").getAsInt() : 0; // the create/booking switch
        for (String n : mt.names) r.attendees.add(m("aid", r.attendees.size() + 1, "name", n, "isHost", r.attendees.isEmpty(), "host", r.attendees.isEmpty()));
        records.put(r.mid, r);
        ws.endRoom(mt.id);
    }

    /** A booking as the app reads it: status "2" pending, "1" live, "0" ended, "-1" cancelled; meetingHost 1 for the viewer who hosts it. */
    static Map<String, Object> row(Meeting mt, Account viewer) {
        Account h = accounts.get(mt.host);
        return m("id", mt.appointId, "meetingId", mt.id, "title", mt.title, "roleName", mt.role != null ? mt.role : h == null ? "" : h.name,
                "startTime", day(mt.start, "yyyy-MM-dd HH:mm:ss"), "endTime", day(mt.end, "yyyy-MM-dd HH:mm:ss"), "status", new String[]{"2", "1", "0", "-1"}[mt.status],
                "localPmi", mt.pmi, "password", mt.pwd, "joinUrl", base + "j/" + mt.pmi, "pd", mt.pd, "pdDescription", "",
                "startWeekName", day(mt.start, "EEEE"),
                "endWeekName", day(mt.end, "EEEE"), "startTimeHour", day(mt.start, "HH:mm"), "endTimeHour", day(mt.end, "HH:mm"),
                "startTimeDate", day(mt.start, "yyyy-MM-dd"), "endTimeDate", day(mt.end, "yyyy-MM-dd"), "meetingDur", (mt.end - mt.start) / 60000,
                "switchTranscription", mt.body.has("switchTranscription") ? mt.body.get("switchTranscription") : 0, "meetingHost", mt.host == viewer.id ? "1" : "0",
                "meetingType", 1, "type", 1, "meetingRoomType", mt.roomType, "meetingRoomCapacity", mt.capacity, "recordStatus", 0, "saveSummary", 0,
                "meetingSummaryViewPermission", 1, "attendeeCtrl", 0, "screenWatermark", 0);
    }

    static List<Meeting> mine(Account a, boolean history) {
        List<Meeting> r = new ArrayList<>();
        for (Meeting mt : meetings.values())
            if (mt.appointId != 0 && (mt.host == a.id || mt.invited.contains(a.id)) && (mt.status == 2 || mt.status == 3) == history) r.add(mt);
        return r;
    }

    static Map<String, Object> page(List<?> all, Req q) {
        int no = (int) Math.max(q.l("pageNo"), 1), size = (int) (q.l("pageSize") > 0 ? q.l("pageSize") : 20);
        return m("total", all.size(), "rows", new ArrayList<>(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))));
    }

    static Meeting book(Account a, Meeting mt, Req q) {
        mt.title = q.s("title", a.name + "预约的会议"); mt.role = q.s("roleName", a.name); mt.pwd = aes(q.s("password", "")); mt.start = time(q.s("startTime"));
        mt.end = q.s("endTime") == null ? mt.start + 3600000 : time(q.s("endTime"));
        if (mt.end <= mt.start) throw new Fail("999999", "结束时间需晚于开始时间");
        mt.pd = q.s("pd", "0"); mt.capacity = (int) Math.max(q.l("maxPersonCount"), 10); mt.roomType = (int) q.l("meetingRoomType"); mt.body = q.body;
        mt.invited.clear();
        if (q.body.has("memberIds")) for (JsonElement e : q.body.getAsJsonArray("memberIds")) mt.invited.add(e.getAsLong());
        if (q.body.has("departmentIds")) for (JsonElement e : q.body.getAsJsonArray("departmentIds")) {
            Ent d = ents.get(e.getAsLong()); // a whole department picked: its members are invited (the one department has the enterprise's id)
            if (d != null) for (Long id : d.members) if (!mt.invited.contains(id)) mt.invited.add(id);
        }
        return mt;
    }

    /** A booking's password kept as the app reads and sends meeting passwords (its AesCrypto: AES/ECB/PKCS5 with its key, Base64); the booking form sends it plain. */
    static String aes(String plain) {
        if (plain.isEmpty()) return plain;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Record record(Account a, String mid) {
        Record r = records.get(Long.valueOf(mid == null || mid.isEmpty() ? "0" : mid));
        if (r == null || r.owner != a.id) throw new Fail("100202", "会议记录不存在");
        return r;
    }

    /** A record as its owner sees it; only the host who held the meeting owns its record, so "host" is true. */
    static Map<String, Object> recordRow(Record r) {
        return m("mid", r.mid, "meetingName", r.name, "password", r.pwd, "needPsw", r.pwd == null || r.pwd.isEmpty() ? 0 : 1, "key", r.key,
                "host", true, "time", r.time, "timeStr", day(r.time, "yyyy-MM-dd HH:mm"), "size", recorded.getOrDefault(r.mid, 0L), "sizeStr", r.dur / 60000 + "分钟",
                "type", 1, "procced", 100, "transStattus", 2, "retransStatus", 0, "vipMeetingStatus", 0, "saveSummary", r.saveSummary, "isNew", false);
    }

    static Ent ent(Account a, String id) {
        Ent e = ents.get(Long.valueOf(id));
        if (e == null || !e.members.contains(a.id)) throw new Fail("100004", "企业不存在");
        return e;
    }

    /** The contact book as the app decrypts it: AES/ECB/PKCS5 with a per-enterprise key, both Base64. */
    static Map<String, Object> book(Ent e) throws Exception {
        List<Map<String, Object>> members = new ArrayList<>();
        String dept = String.valueOf(e.id);
        for (Long id : e.members) { Account a = accounts.get(id); members.add(m("memberId", a.id, "accountId", a.id, "name", a.name, "phone", a.phone, "departmentId", dept, "departmentName", e.name, "parentId", dept, "enterpriseId", e.id)); }
        String json = G.toJson(m("version", String.valueOf(e.version), "member", members,
                "department", list(m("departmentId", dept, "departmentName", e.name, "parentId", "0", "enterpriseId", e.id, "memberCount", members.size()))));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(e.secret), "AES"));
        return m("data", Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8))), "secret", e.secret);
    }

    /** A captcha picture: the digits drawn as 3x5 blocks (each glyph row an octal bit pattern), so no font is needed. */
    static Raw picture(String code) throws IOException {
        String[] font = {"75557", "26227", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        BufferedImage img = new BufferedImage(20 * code.length() + 10, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, 0xF0F0F0);
        for (int i = 0; i < code.length(); i++)
            for (int r = 0; r < 5; r++) for (int c = 0; c < 3; c++)
                if ((font[code.charAt(i) - '0'].charAt(r) - '0' >> (2 - c) & 1) == 1)
                    for (int d = 0; d < 25; d++) img.setRGB(8 + i * 20 + c * 5 + d % 5, 8 + r * 5 + d / 5, 0x203080);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return new Raw(b.toByteArray(), "image/png");
    }

    /**
     * The stats logger's server (cmd 1017 anonymous login, 1018 activation, 1002 logs, 9003 request
     * monitor): a protobuf reply (base.retCode "000000"; a new uid and device id for 1017), gzipped
     * and XORed with its length, as the app's RequestHelper reads it.
     */
    static Object logServer(Req q) throws IOException {
        String cmd = q.query.get("cmd");
        logs.add(new String[]{"pb" + cmd, ""});
        ByteArrayOutputStream pb = new ByteArrayOutputStream();
        pb.write(pbField(1, pbField(1, "000000".getBytes(StandardCharsets.UTF_8))));
        if ("1017".equals(cmd)) {
            long id = ++seq;
            pb.write(pbField(2, pbField(2, ("u" + id).getBytes(StandardCharsets.UTF_8))));
            pb.write(pbField(3, pbField(1, ("d" + id).getBytes(StandardCharsets.UTF_8))));
        } else if ("1018".equals(cmd)) pb.write(pbField(2, String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream z = new java.util.zip.GZIPOutputStream(gz)) { z.write(pb.toByteArray()); }
        byte[] out = gz.toByteArray(), key = String.valueOf(out.length).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < out.length; i++) out[i] ^= key[i % key.length];
        return new Raw(out, "binary/octet-stream");
    }

    /** A length-delimited protobuf field. */
    static byte[] pbField(int field, byte[] v) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int x : new int[]{field << 3 | 2, v.length}) { while ((x & ~0x7f) != 0) { b.write(x & 0x7f | 0x80); x >>>= 7; } b.write(x); }
        b.write(v, 0, v.length);
        return b.toByteArray();
    }

    // ---- the endpoints ----
    static {
        // statistics and crash collection (iData collector, stats logger): batches are kept; online config is empty
        on(q -> { if (q.query.containsKey("cmd")) return logServer(q); logs.add(new String[]{q.query.getOrDefault("type", "log"), String.valueOf(q.json)}); return null; }, "log");
        on(q -> m(), "config");
        on(Backend::logServer, "drip-data-service/do", "do");
        on(q -> { logs.add(new String[]{"snapshot", String.join(",", q.files.keySet())}); return null; }, "activity/ms/uploadSnapshot");
        // accounts and sessions
        on(q -> {
            String type = q.v(0), phone = q.s("phone", "");
            if (!phone.matches("1\\d{10}")) throw new Fail("102001", "手机号格式不正确");
            Account a = byPhone(phone);
            if (type.equals("regist") && a != null) throw new Fail("100005", "该手机号已注册");
            if (type.equals("changePassword") && a == null) throw new Fail("100006", "账户不存在");
            String code = newCode(6);
            sms.put(type + ":" + phone, code); outbox.put(phone, code);
            System.out.println("backend: SMS to " + phone + " (" + type + "): " + code);
            return m("phone", phone);
        }, "AccountService/v1/sms/*/send");
        on(q -> {
            String token = UUID.randomUUID().toString().replace("-", ""), code = newCode(4);
            captchas.put(token, code);
            System.out.println("backend: captcha " + token + ": " + code);
            return m("token", token, "actionType", q.s("actionType", q.v(0)));
        }, "AccountService/v1/captcha/*/token");
        on(q -> {
            String code = captchas.get(q.v(1));
            if (code == null) throw new Fail("300006", "验证码已失效");
            return picture(code);
        }, "AccountService/v1/captcha/*/*");
        on(q -> {
            if ("1".equals(q.s("method"))) {
                String phone = useSms("login", q.s("smsCaptcha", ""), null);
                Account a = byPhone(phone);
                boolean reg = a == null;
                if (reg) a = newAccount(phone);
                return login(a, reg ? 1 : 0);
            }
            String token = q.s("token", ""), acct = plain(q.s("userAccount", ""));
            Account a = null;
            for (Account x : accounts.values()) if (a == null && (acct.equals(x.phone) || acct.equals(x.acct))) a = x;
            if (a != null && a.lockedUntil > System.currentTimeMillis()) throw new Fail("304003", "登录失败次数超过最大限制");
            if (!token.isEmpty() || !q.s("captchaString", "").isEmpty()) {
                String code = captchas.remove(token);
                if (code == null || !code.equals(q.s("captchaString"))) throw new Fail("300001", "验证码错误，请重新输入");
            } else if (a != null && a.fails >= CAPTCHA_AFTER) throw new Fail("101001", "请输入图形验证码");
            if (a != null && a.pwd != null && a.pwd.equals(plain(q.s("password", "")))) { a.fails = 0; return login(a, 0); }
            if (a != null && ++a.fails >= LOCK_AFTER) { a.fails = 0; a.lockedUntil = System.currentTimeMillis() + LOCK_MINUTES * 60_000L; throw new Fail("304003", "登录失败次数超过最大限制"); }
            if (a != null && a.fails >= CAPTCHA_AFTER) throw new Fail("304002", "账号或密码错误次数超过限制");
            throw new Fail("304001", "账号或密码错误");
        }, "AccountService/v3/accounts/login");
        on(q -> {
            String phone = useSms("regist", q.s("smsCaptcha", ""), null);
            if (byPhone(phone) != null) throw new Fail("100005", "该手机号已注册");
            Account a = newAccount(phone); a.acct = plain(q.s("userAccount")); a.pwd = plain(q.s("password"));
            return login(a, 1);
        }, "AccountService/v3/accounts");
        on(q -> {
            String phone = useSms("changePassword", q.s("smsCaptcha", ""), null);
            Account a = byPhone(phone); a.acct = plain(q.s("userAccount")); a.pwd = plain(q.s("password")); a.fails = 0; a.lockedUntil = 0;
            for (Iterator<Long> it = sessions.values().iterator(); it.hasNext(); ) if (it.next() == a.id) it.remove();
            return login(a, 0);
        }, "AccountService/v3/accounts/resetPwd");
        on(q -> { // the carrier's token names the SIM's number (the carrier stand-in hands out its Base64); a new number is registered, as SMS login does
            String phone;
            try { phone = new String(Base64.getDecoder().decode(q.s("token", "")), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { phone = ""; }
            if (!phone.matches("1\\d{10}")) throw new Fail("304001", "一键登录失败，请使用验证码登录");
            Account a = byPhone(phone); boolean reg = a == null;
            if (reg) a = newAccount(phone);
            return login(a, reg ? 1 : 0);
        }, "AccountService/v2/accounts/oneLogin");
        on(q -> {
            String mark = "wx-" + q.s("authCode", q.s("code", ""));
            for (Account a : accounts.values()) if (mark.equals(a.wx)) return login(a, 0);
            return m("bindStatus", 2, "wxUserMark", mark);
        }, "AccountService/v4/wx/accounts/wxLogin");
        on(q -> {
            String phone = useSms("wxBind", q.s("smsCaptcha", ""), null);
            Account a = byPhone(phone); boolean reg = a == null;
            if (reg) a = newAccount(phone);
            a.wx = q.s("wxUserMark");
            return login(a, reg ? 1 : 0);
        }, "AccountService/v4/wx/accounts/wxBind");
        on(q -> { sessions.remove(q.session); return null; }, "AccountService/v1/accounts/logout");
        // QR login of another device: the app occupies the shown code, then confirms it with the placeholder it got
        on(q -> {
            Account a = q.user(); String[] c = qrLogins.get(q.s("qrCode", ""));
            if (c == null) throw new Fail("101005", "二维码已失效");
            if ("occupy".equals(q.s("action", ""))) {
                if (c[0] != null) throw new Fail("101006", "二维码已被扫描");
                c[0] = newCode(8); return m("placeholder", c[0]);
            }
            if (c[0] == null || !c[0].equals(q.s("placeholder", ""))) throw new Fail("101006", "二维码已被扫描");
            c[1] = String.valueOf(a.id); return null;
        }, "AccountService/v1/operateQrCode");
        on(q -> { q.user(); return m("session", q.session); }, "AccountService/v1/getXunFeiAccountSession");
        // protocols: id 1 is the privacy policy, 2 the software licence, both at version 1
        on(q -> {
            Account a = q.user();
            return m("privacyProtocolId", 1, "privacyProtocolVersion", 1, "privacyProtocolStatus", a.agreed.contains(1L) ? 1 : 0,
                    "softwareProtocolId", 2, "softwareProtocolVersion", 1, "softwareProtocolStatus", a.agreed.contains(2L) ? 1 : 0,
                    "privacyProtocolCnUrl", base + "protocol/1", "softwareProtocolCnUrl", base + "protocol/2");
        }, "user/app/protocol/user/status/*");
        on(q -> {
            Account a = q.user(); long id = q.l("id");
            if (id != 1 && id != 2) throw new Fail("999999", "协议不存在");
            a.agreed.add(id);
            return null;
        }, "user/app/protocol/user/agree");
        on(q -> { Account a = q.user(); return m("agreed", a.agreed.contains(1L) && a.agreed.contains(2L)); }, "AccountService/v1/accounts/protocolRecord");
        // the account centre's page (agreements, third-party accounts): the section named after "#/" shows; the third-party one asks the
        // app's AndroidJs bridge for its data (initData: bizId, sessionId), lists the session's bound WeChat account, and unbinding it closes the page
        on(q -> new Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>账号中心</title></head><body>"
                + "<section id=\"agreement\" hidden><h1>用户协议与隐私政策</h1></section><section id=\"thirdAccount\" hidden><h1>第三方账号</h1><ul id=\"wx\"></ul></section>"
                + "<script>var s = document.getElementById(location.hash.replace(/^#\\/|\\?.*$/g, '')), sid; if (s) s.hidden = false;"
                + "function initData(d) { sid = (typeof d == 'string' ? JSON.parse(d) : d).sessionId; wx('GET'); }"
                + "function wx(m) { fetch('/AccountService/v4/wx/accounts/wxAccount', {method: m, headers: {'X-Session-Id': sid}}).then(r => r.json()).then(j => {"
                + " var ul = document.getElementById('wx'); ul.textContent = j.code == '000000' ? '' : j.desc;"
                + " (j.biz || []).forEach(b => { var li = ul.appendChild(document.createElement('li')), k = document.createElement('button');"
                + " li.textContent = '微信 ' + b.wxUserMark + ' '; k.textContent = '解绑'; k.onclick = () => wx('DELETE'); li.appendChild(k); });"
                + " if (m == 'DELETE' && j.code == '000000') AndroidJs.navigationBackAction(); }); }"
                + "if (s && s.id == 'thirdAccount') AndroidJs.getInitData('');</script></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"), "user/mobile.html");
        on(q -> { // the third-party accounts page's service: the session's bound WeChat account; DELETE unbinds it (its next WeChat login binds again)
            Account a = q.user();
            if (q.method.equals("DELETE")) a.wx = null;
            return a.wx == null ? list() : list(m("type", "wechat", "wxUserMark", a.wx));
        }, "AccountService/v4/wx/accounts/wxAccount");
        // the account host's cancellation page for the session sid; its confirm POSTs to the same address, which deletes the account, then reports to the app's bridge
        on(q -> {
            q.session = q.s("sid"); Account a = q.user();
            if (q.method.equals("GET")) return new Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注销账号</title></head><body><h1>注销账号 " + a.name + "</h1>"
                    + "<button onclick=\"fetch(location.href, {method: 'POST'}).then(r => r.json()).then(j => { if (j.code == '000000') ifly_account_js_bridge.onJsEvent(JSON.stringify({type: 'logoutSuc'})); })\">确认注销</button></body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
            accounts.remove(a.id); sessions.values().removeIf(id -> id == a.id); meetings.values().removeIf(mt -> mt.host == a.id);
            for (Ent e : ents.values()) e.members.remove(a.id);
            return null;
        }, "pass/mobile/del");
        on(q -> { // the welcome screen's "agree": records both protocols for the account
            Account a = byPhone(q.s("userName", ""));
            if (a == null) throw new Fail("100008", "账户不存在");
            a.agreed.add(1L); a.agreed.add(2L);
            return m("agreed", true);
        }, "AccountService/v1/protocolRecord");

        // account, rights and config
        on(q -> detail(q.user()), "user/app/account/detail");
        on(q -> {
            Account a = q.user(); List<Object> r = new ArrayList<>();
            for (Ent e : ents.values()) if (e.members.contains(a.id))
                r.add(m("enterpriseId", e.id, "enterpriseName", e.name, "type", 0, "capacitys", list(), "selected", e.id == (a.ent == null ? 0 : a.ent)));
            return r;
        }, "user/app/account/enterprise");
        on(q -> { Account a = q.user(); a.ent = ent(a, q.v(0)).id; return detail(a); }, "user/app/account/enterprise/*");
        on(q -> { Account a = q.user(); return m("aid", a.id, "realName", a.name, "localPmi", a.pmi); }, "L1_mtp/app/getAccountInfo");
        on(q -> { Account a = q.user(); return m("localPmi", a.pmi, "forbiddenPermission", list()); }, "L1_mtp/app/getMeetingPermission");
        on(q -> { boolean p = q.user().paid; return m("accountFeeType", p ? 1 : 0, "configMeetingLimitTime", String.valueOf(p ? 86400 : FREE_MINUTES * 60), "configMeetingRemindTime", "300"); },
                "L1_mtp/app/account/feeType");
        on(q -> {
            Account a = q.user();
            long exp = a.paid ? System.currentTimeMillis() + 365L * 86400000 : 0;
            return m("accountType", a.paid ? 1 : 0, "effective", a.paid ? 1 : 0, "expireTime", exp, "meetingMax", a.paid ? 100 : 10, "enterpriseMeetingMax", 0,
                    "meetingRooms", list(), "effectiveMeetingRooms", a.paid ? list(25, 50, 100) : null, "enterpriseAllocate", list(),
                    "unionVIP", a.paid, "oldUnionVIP", false, "unionVipEndTime", a.paid ? day(exp, "yyyy-MM-dd") : null);
        }, "user/app/user/service/meeting");
        on(q -> { boolean p = q.user().paid; return m("available", p ? 600 : 0, "enterpriseAvailable", 0, "noLimitTrans", false); },
                "user/app/user/service/trans");
        on(q -> m("totalQutas", q.user().paid ? 600 : 0), "L1_mtp/app/remain/trans/duration");
        on(q -> { Account a = q.user(); String t = sdkJwt(a.id); return m("domain", "127.0.0.1", "token", t, "sdkVO", m("domain", "127.0.0.1", "token", t), "userId", a.id); },
                "user/app/user/service/init", "user/third-party/service/init");
        on(q -> config.get(q.s("configKey", q.s("key", ""))), "user/sys/getSysConfig", "L1_mtp/device/getSysConfig", "device/getSysConfig", "L1_mtp/app/config/query");
        // the RTC meeting SDK's subtitle languages: a bare body, no envelope
        on(q -> new Raw(G.toJson(m("subtitlesSysConfig", m("lang", list(m("key", "cn", "value", "中文"), m("key", "en", "value", "英语")),
                "translateLang", list(m("key", "en", "value", "英语"), m("key", "jp", "value", "日语"), m("key", "kr", "value", "韩语"))))).getBytes(StandardCharsets.UTF_8),
                "application/json;charset=utf-8"), "meeting/subtitle/languages", "meeting/subtitle/languages/intl");
        on(q -> m("banners", banners), "ConfigService/v2/banners");
        on(q -> q.user().hotWords, "user/app/queryHotWord");
        on(q -> {
            Account a = q.user(); a.hotWords.clear();
            JsonElement w = q.body.get("hotWords");
            if (w != null && w.isJsonArray()) for (JsonElement e : w.getAsJsonArray()) a.hotWords.add(e.getAsString());
            else if (w != null) for (String x : w.getAsString().split("[,，]")) if (!x.trim().isEmpty()) a.hotWords.add(x.trim());
            return null;
        }, "user/app/saveHotWord");
        on(q -> {
            q.user(); long id = ++seq;
            attachments.put(id, q.files.isEmpty() ? new byte[0] : q.files.values().iterator().next());
            return m("attachmentId", id);
        }, "user/app/feedback/attachment");
        on(q -> { q.user(); for (String id : q.s("attachmentIds", "").split(",")) if (!id.isEmpty()) attachments.remove(Long.valueOf(id.trim())); return null; },
                "user/app/feedback/attachment/delete");
        on(q -> {
            Account a = q.user();
            if (q.s("content", "").trim().isEmpty()) throw new Fail("300007", "反馈内容不能为空");
            feedback.add(m("type", q.v(0), "user", a.id, "content", q.s("content"), "attachmentIds", q.body.get("attachmentIds"), "phoneNum", q.s("phoneNum")));
            return null;
        }, "user/app/feedback/*");
        on(q -> {
            q.user(); String code = newCode(4); captchas.put("mall:" + q.session, code);
            System.out.println("backend: redeem captcha: " + code);
            return picture(code);
        }, "mall/exchange/captcha");
        on(q -> {
            Account a = q.user(); String code = captchas.remove("mall:" + q.session);
            if (code == null || !code.equals(q.s("captcha"))) throw new Fail("100226", "验证码错误，请重新输入");
            if (!cards.remove(q.s("cardNo", ""))) throw new Fail("300002", "兑换卡不存在");
            a.paid = true;
            return null;
        }, "mall/exchange/card");
        on(q -> { Account a = q.user(); if (!a.promotion) return null; a.promotion = false; return m("result", "OK"); }, "mall/promotion/new/app");
        on(q -> { Account a = q.user(); return m("easeMobId", "u" + a.id, "password", Integer.toHexString((int) (a.id * 2654435761L))); },
                "MiscService/v1/customerServiceUsers/generateOrGet");
        on(q -> { // update 1: a newer release offered, 2: a forced one
            String v = q.s("clientVersion", "");
            if (release == null || !newer(release[0], v)) return m("update", 0, "latestVersion", v, "updateType", 0);
            int u = Boolean.parseBoolean(release[2]) ? 2 : 1;
            return m("id", release[0], "update", u, "latestVersion", release[0], "latestVersionInfo", release[1], "updateType", 0);
        }, "UpdateService/v1/updates/hardware/deltaPatch/check");
        on(q -> { throw new Fail("100004", "安装包不存在"); }, "UpdateService/v1/packages/*");
        on(q -> { int n = 0; for (byte[] b : q.files.values()) n += b.length; System.out.println("backend: log upload " + n + " bytes"); return null; },
                "log/app/uploadLogZip", "summary/app/meeting/saveImageAndReportUgc");

        // enterprises and the contact book
        on(q -> q.user().invites, "enterprise/app/member/message");
        on(q -> {
            Account a = q.user(); String id = q.s("enterpriseId", "");
            if (!a.invites.removeIf(i -> id.equals(i.get("enterpriseId")))) throw new Fail("100004", "邀请不存在");
            Ent e = ents.get(Long.valueOf(id));
            if ("1".equals(q.s("state")) && e != null && !e.members.contains(a.id)) { e.members.add(a.id); if (a.ent == null) a.ent = e.id; }
            return null;
        }, "enterprise/app/member/ack");
        on(q -> m("version", String.valueOf(ent(q.user(), q.v(0)).version)), "enterprise/app/department/*/book/version");
        on(q -> book(ent(q.user(), q.v(0))), "enterprise/app/department/*/member/book");
        on(q -> { ent(q.user(), q.v(0)); return m("isVisible", 1, "adminIsVisible", 1); }, "enterprise/app/enterprise/*/memberIsVisible");

        // instant meetings
        on(q -> {
            Account a = q.user(); Meeting mt = live(a);
            return mt == null ? m("isExist", false) : m("isExist", true, "meetingInfo", joinInfo(mt, a));
        }, "L1_mtp/app/checkExistMeeting", "L1_mtp/third-party/checkExistMeeting");
        on(q -> {
            Account a = q.user();
            if (live(a) != null) throw new Fail("100258", "您有正在进行的会议");
            Meeting mt = startMeeting(a, q);
            mt.names.add(a.name);
            return joinInfo(mt, a);
        }, "L1_mtp/app/createMeeting", "L1_mtp/third-party/startMeeting");
        on(q -> { Account a = q.user(); Meeting mt = live(a); if (mt != null) end(mt); return null; }, "L1_mtp/app/forceOccupyMeeting");
        on(q -> {
            Account a = q.user();
            Meeting mt = meeting(q.s("meetingId", q.s("localPmi")));
            if (mt.status == 0 && mt.host == a.id) { mt.status = 1; mt.start = System.currentTimeMillis(); }
            if (mt.status == 0) throw new Fail("100268", "会议尚未开始");
            checkJoin(mt, q.s("password", ""));
            mt.names.add(q.s("username", a.name));
            return joinInfo(mt, a);
        }, "L1_mtp/app/joinMeeting", "L1_mtp/third-party/thirdJoinMeeting");
        on(q -> {
            Account a = q.user(); Meeting mt = meeting(q.s("meetingId"));
            if (mt.status != 1) return m("isExist", false);
            checkJoin(mt, q.s("password", ""));
            return m("isExist", true, "meetingInfo", joinInfo(mt, a));
        }, "L1_mtp/app/reJoinCheckExistMeeting");
        on(q -> {
            Account a = q.user(); Meeting mt = meeting(q.s("localPmi", q.s("meetingId")));
            checkJoin(mt, q.s("password", ""));
            return m("meetingId", mt.id, "localPmi", mt.pmi, "initiatorName", accounts.get(mt.host).name, "deviceType", q.s("deviceType"));
        }, "L1_mtp/app/joinCheckInTheMeeting");
        on(q -> {
            Account a = q.user(); Meeting mt = meeting(q.s("mid"));
            return joinInfo(mt, a);
        }, "L1_mtp/app/getToken", "L1_mtp/third-party/getToken");
        on(q -> { Account a = q.user(); Meeting mt = meeting(q.v(0)); checkJoin(mt, null); return joinInfo(mt, a); }, "L1_mtp/app/meeting/join/*");
        on(q -> { q.user(); Meeting mt = meeting(q.v(0)); return m("hostName", accounts.get(mt.host).name); }, "L1_mtp/app/meeting/*/host/name");
        on(q -> {
            q.user(); Meeting mt = meeting(q.s("meetingId", q.s("mid", q.s(""))));
            return m("title", mt.title, "pmi", mt.pmi, "password", mt.pwd, "joinUrl", base + "j/" + mt.pmi);
        }, "L1_mtp/app/share");
        on(q -> { Account a = q.user(); Meeting mt = meeting(q.s("meetingId", q.s("pmi"))); checkJoin(mt, q.s("password", "")); return joinInfo(mt, a); },
                "L1_mtp/app/smsCodeJoinMeeting");
        on(q -> {
            boolean paid = q.user().paid; List<Object> r = new ArrayList<>();
            for (int cap : new int[]{10, 25, 50, 100}) r.add(m("type", 2, "capacity", cap, "usedState", 0, "meetingRoomTime", paid ? 1440 : FREE_MINUTES, "isEffective", paid || cap == 10));
            return r;
        }, "L1_mtp/app/meetingRoom/frees", "L1_mtp/app/meetingRoom/appointFrees");
        on(q -> { Meeting mt = mineBooked(q); return m("startTime", day(mt.start, "yyyy-MM-dd HH:mm:ss"), "endTime", day(mt.end, "yyyy-MM-dd HH:mm:ss")); },
                "L1_mtp/app/meetingRoom/queryAppointMeetingRoomTime");

        // appointments
        on(q -> {
            Account a = q.user(); Meeting mt = new Meeting(); mt.id = ++seq; mt.appointId = ++seq; mt.host = a.id;
            mt.pmi = String.valueOf(100000000L + RND.nextInt(900000000));
            book(a, mt, q); meetings.put(mt.id, mt);
            return m("id", mt.appointId, "meetingId", mt.id, "joinUrl", base + "j/" + mt.pmi, "startTime", day(mt.start, "yyyy-MM-dd HH:mm:ss"), "endTime", day(mt.end, "yyyy-MM-dd HH:mm:ss"));
        }, "L1_mtp/app/appoint/meeting");
        on(q -> { Account a = q.user(); Meeting mt = mineBooked(q); if (mt.host != a.id) throw new Fail("100202", "无权修改"); book(a, mt, q); return row(mt, a); },
                "L1_mtp/app/appoint/meeting/record/update");
        on(q -> { Account a = q.user(); Meeting mt = mineBooked(q); if (mt.host != a.id) throw new Fail("100202", "无权取消"); mt.status = 3; return null; },
                "L1_mtp/app/appoint/meeting/cancel");
        on(q -> { Account a = q.user(); Meeting mt = mineBooked(q); if (mt.host == a.id) meetings.remove(mt.id); else mt.invited.remove(a.id); return null; },
                "L1_mtp/app/appoint/deleteTodoOrHistoryMeeting");
        on(q -> { List<Object> r = new ArrayList<>(); Account a = q.user(); for (Meeting mt : mine(a, false)) r.add(row(mt, a)); return page(r, q); }, "L1_mtp/app/appoint/todoMeetings");
        on(q -> { List<Object> r = new ArrayList<>(); Account a = q.user(); for (Meeting mt : mine(a, true)) r.add(row(mt, a)); return page(r, q); }, "L1_mtp/app/appoint/historyMeetings");
        on(q -> row(mineBooked(q), q.user()), "L1_mtp/app/appoint/queryTodoOrHistoryMeetingDetail");
        on(q -> {
            Meeting mt = mineBooked(q); List<Object> members = new ArrayList<>();
            for (Long id : mt.invited) { Account a = accounts.get(id); if (a != null) members.add(m("memberId", a.id, "memberName", a.name, "accountId", a.id, "enterpriseId", a.ent)); }
            return m("memberList", members, "departmentList", list());
        }, "L1_mtp/app/appoint/invitationRecords", "L1_mtp/app/appoint/historyInvitationRecords");
        on(q -> {
            Account a = q.user(); String key = q.v(0);
            for (Meeting mt : meetings.values()) if (mt.appointId != 0 && (key.equals(mt.pmi) || key.equals(mt.pwd) || key.equals(String.valueOf(mt.appointId)))) {
                if (mt.status == 3) throw new Fail("100204", "会议已取消");
                if (mt.invited.contains(a.id) || mt.host == a.id) { Fail f = new Fail("110013", "您已接受该会议邀请"); f.biz = row(mt, a); throw f; }
                mt.invited.add(a.id);
                return row(mt, a);
            }
            throw new Fail("100202", "会议不存在");
        }, "L1_mtp/app/appoint/meeting/invitation/*");
        on(q -> {
            Account a = q.user(); Meeting mt = meeting(q.s("meetingId", q.s("id", q.s(""))));
            if (mt.host != a.id) throw new Fail("100202", "无权开始该会议");
            if (mt.status == 3 || mt.status == 2) throw new Fail("100204", "会议已结束");
            mt.status = 1; mt.start = System.currentTimeMillis(); mt.names.add(a.name);
            return joinInfo(mt, a);
        }, "L1_mtp/app/appoint/meeting/created");
        on(q -> m("status", String.valueOf(meeting(q.s("meetingId", q.s("id"))).status)), "L1_mtp/app/appoint/meeting/status");

        // records and summaries
        on(q -> {
            Account a = q.user(); List<Object> rows = new ArrayList<>();
            for (Record r : records.values()) if (r.owner == a.id) rows.add(0, recordRow(r));
            int no = (int) Math.max(q.l("pageNum"), 1), size = (int) (q.l("pageSize") > 0 ? q.l("pageSize") : 100);
            return m("deviceUrl", base, "h5url", base + "summary/", "total", rows.size(), "unread", list(),
                    "rows", new ArrayList<>(rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size))));
        }, "summary/app/queryMeetingRecord");
        on(q -> {
            Account a = q.user();
            if (q.body.has("midList")) for (JsonElement e : q.body.getAsJsonArray("midList")) records.remove(record(a, e.getAsString()).mid);
            return null;
        }, "summary/app/deleteMeetingRecord");
        on(q -> { Record r = record(q.user(), q.s("id", q.s("mid"))); String n = q.s("meetingName", "").trim(); if (n.isEmpty()) throw new Fail("300007", "名称不能为空"); r.name = n; return null; },
                "summary/app/updateMeetingRecoredName");
        on(q -> { record(q.user(), q.s("meetingId", q.s("mid"))).pwd = q.s("password", ""); return null; }, "summary/app/renovateMeetingPassword");
        on(q -> {
            Record r = record(q.user(), q.s("mid")); List<Object> at = new ArrayList<>();
            for (Map<String, Object> x : r.attendees) at.add(m("aid", x.get("aid"), "did", x.get("aid"), "id", x.get("aid"), "name", x.get("name"), "isInitiator", x.get("isHost")));
            Map<String, Object> info = recordRow(r); info.put("attendees", at); info.put("deviceUrl", base); info.put("h5url", base + "summary/");
            return info;
        }, "summary/app/queryMeetingInfo");
        on(q -> {
            Account a = q.user(); List<Object> d = new ArrayList<>();
            JsonElement mids = q.body.get("mids");
            if (mids != null) for (JsonElement e : mids.isJsonArray() ? mids.getAsJsonArray() : JsonParser.parseString("[" + mids.getAsString() + "]").getAsJsonArray()) {
                Record r = record(a, e.getAsString()); d.add(m("meetingId", r.mid, "finishTime", r.time + r.dur, "transStatus", 2, "percent", 100));
            }
            return m("data", d);
        }, "summary/offline/status");
        on(q -> { Record r = record(q.user(), q.s("mid")); r.attendees.add(m("aid", r.attendees.size() + 1, "name", q.s("name", ""), "isHost", false, "host", false)); return null; },
                "summary/app/attendee/save");
        on(q -> record(q.user(), q.v(0)).attendees, "summary/app/*/attendees");
        on(q -> { Record r = record(q.user(), q.s("mid")); return m("url", base + "summary/share/" + r.key); }, "summary/app/attendee/share");
        on(q -> { Record r = record(q.user(), q.s("id")); return m("recordUrl", base + "summary/record/" + r.key, "summaryUrl", base + "summary/share/" + r.key); },
                "summary/app/meetingSummary/share");
        on(q -> { q.user(); for (Record r : records.values()) if (r.key.equals(q.v(0))) return m("url", base + "summary/share/" + r.key); throw new Fail("100202", "会议记录不存在"); },
                "summary/app/meetingSummary/share/*");
        on(q -> { Account a = q.user(); int n = 0; for (Record r : records.values()) if (r.owner == a.id) n++; return m("num", n, "status", 0, "recordStatus", 0); },
                "summary/app/meetingRecord/check");
    }

    static Meeting mineBooked(Req q) {
        Account a = q.user();
        String id = q.s("id", q.s("appointId", q.s("meetingId")));
        Meeting mt = meeting(id);
        if (mt.host != a.id && !mt.invited.contains(a.id)) throw new Fail("100202", "会议不存在");
        return mt;
    }

    // ---- the meeting WebSocket ----
    /** One connection: who is in which meeting. */
    static final class Member { Meeting mt; long tmpId, userId, joined = System.currentTimeMillis(); String name, deviceId; boolean host, waiting; long subtitleSince; }

    static final class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final Map<Long, List<WebSocket>> rooms = new HashMap<>();

        Ws() { super(new InetSocketAddress("127.0.0.1", 0)); setReuseAddr(true); }

        synchronized List<WebSocket> room(long id) { return rooms.computeIfAbsent(id, k -> new ArrayList<>()); }

        @Override public void onStart() { started.countDown(); }

        @Override public void onOpen(WebSocket c, ClientHandshake h) {
            Map<String, String> p = new HashMap<>();
            String d = h.getResourceDescriptor();
            if (d.contains("?")) for (String kv : d.substring(d.indexOf('?') + 1).split("&")) { int i = kv.indexOf('='); if (i > 0) p.put(kv.substring(0, i), dec(kv.substring(i + 1))); }
            Member me = new Member();
            synchronized (Backend.class) {
                long[] t = tokens.get(p.get("token"));
                Long sid = sessions.get(p.get("sid")); // the RTC meeting SDK joins with its session id and the meeting's id instead
                if (t == null && sid != null) try { t = new long[]{meeting(p.getOrDefault("meetingId", p.get("pmi"))).id, sid}; } catch (Fail f) { t = null; }
                Meeting mt = t == null ? null : meetings.get(t[0]);
                if (mt == null || mt.status != 1) { c.close(4001, "invalid token"); return; }
                me.mt = mt; me.userId = t[1]; me.host = t[1] == mt.host; me.name = p.getOrDefault("name", "");
                me.tmpId = parse(p.get("tmpuserid"), ++seq); me.deviceId = p.getOrDefault("sn", String.valueOf(me.tmpId));
            }
            c.setAttachment(me);
            if (!me.host && "true".equals(p.get("joinWaitingRoom"))) { // waits outside the room until the host admits it
                me.waiting = true; me.mt.body.addProperty("waitingRoom", true);
                for (WebSocket o : room(me.mt.id)) if (((Member) o.getAttachment()).host)
                    send(o, "NTY_WAITING_ATTENDEE_JOIN", m("accountId", me.userId, "realName", me.name, "joinTime", me.joined, "role", 8));
                return;
            }
            room(me.mt.id).add(c);
            Account h0 = accounts.get(me.mt.host);
            send(c, "MEETING_START_INFO", m("realName", h0 == null ? "" : h0.name, "phone", h0 == null ? "" : h0.phone, "startTime", me.mt.start, "isIflytekUser", false, "screenWatermark", 0));
            send(c, "MEETING_ROOM_REMAIN_TIME", m("time", String.valueOf(remain(me.mt)), "extendFlag", paid(me.mt) ? "1" : "0")); // seconds left; "1" (paid): no countdown
            List<Object> attendees = new ArrayList<>();
            for (WebSocket o : room(me.mt.id)) { Member x = o.getAttachment();
                attendees.add(m("accountId", String.valueOf(x.userId), "name", x.name, "realName", x.name, "role", x.host ? 2 : 8, "tmpUserId", String.valueOf(x.tmpId), "joinTime", x.joined)); }
            send(c, "MEETING_INFO", m("title", me.mt.title, "startTime", me.mt.start, "creator", String.valueOf(me.mt.host), "waitingRoom", me.mt.body.has("waitingRoom"),
                    "allowSelfRelieve", true, "allowTranscribe", paid(me.mt), "trialRemainingTime", trialLeft(me.mt), "attendeeList", attendees));
            broadcast(me.mt.id, "JOIN_MEETING", participant(c));
        }

        @Override public void onClose(WebSocket c, int code, String reason, boolean remote) {
            Member me = c.getAttachment();
            if (me == null || me.waiting) return;
            synchronized (Backend.class) { useTrial(me); }
            room(me.mt.id).remove(c);
            broadcast(me.mt.id, "LEAVE", participant(c));
        }

        @Override public void onMessage(WebSocket c, ByteBuffer audio) { // microphone audio: kept as the meeting's record; no recogniser here, so no subtitles
            Member me = c.getAttachment();
            if (me != null && !me.waiting) synchronized (Backend.class) { recorded.merge(me.mt.id, (long) audio.remaining(), Long::sum); }
        }

        @Override public void onMessage(WebSocket c, String text) {
            Member me = c.getAttachment();
            if (me == null || me.waiting) return;
            JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
            String cmd = msg.has("command") ? msg.get("command").getAsString() : "";
            JsonObject data = new JsonObject();
            if (msg.has("data") && !msg.get("data").isJsonNull()) {
                JsonElement e = msg.get("data");
                try { JsonElement p = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e; if (p.isJsonObject()) data = p.getAsJsonObject(); } catch (RuntimeException ignored) { }
            }
            synchronized (Backend.class) { handle(c, me, cmd, data); }
        }

        void handle(WebSocket c, Member me, String cmd, JsonObject data) {
            long room = me.mt.id;
            switch (cmd) {
                case "PING": send(c, "PONG", null); break;
                case "ATTENDEE_LIST": {
                    if (data.has("type") && data.get("type").getAsInt() == 3) { waitingList(c, me, 3); break; } // the waiting room's
                    List<Object> all = new ArrayList<>();
                    for (WebSocket o : room(room)) all.add(participant(o));
                    send(c, "ATTENDEE_LIST", all);
                    break;
                }
                case "CHANGENAME": {
                    long target = data.has("zoomUserId") ? data.get("zoomUserId").getAsLong() : data.has("tmpUserId") ? data.get("tmpUserId").getAsLong() : me.tmpId; // the apps name the target by its meeting-engine id
                    boolean ok = target == me.tmpId || me.host;
                    for (WebSocket o : room(room)) { Member x = o.getAttachment(); if (ok && x.tmpId == target && data.has("name")) { x.name = data.get("name").getAsString(); data.addProperty("deviceId", x.deviceId); } }
                    data.addProperty("result", ok);
                    if (ok) broadcast(room, "CHANGENAME", data); else send(c, "CHANGENAME", data);
                    break;
                }
                case "CHANGELANG": data.addProperty("result", true); send(c, "CHANGELANG", data); break; // the language is taken
                case "CHANGE_HOST": {
                    if (!me.host) break;
                    long target = data.has("tmpUserId") ? data.get("tmpUserId").getAsLong() : 0;
                    for (WebSocket o : room(room)) {
                        Member x = o.getAttachment();
                        if (x.tmpId == target && x != me) { me.host = false; x.host = true; me.mt.host = x.userId == 0 ? me.mt.host : x.userId;
                            broadcast(room, "NTY_HOST_CHANGED", m("currentHost", x.name, "currentHostDevice", x.deviceId, "hasDuration", remain(me.mt) > 0)); }
                    }
                    break;
                }
                case "QUERY_MEETING_TIME": send(c, "RSP_QUERY_MEETING_TIME", m("time", String.valueOf(remain(me.mt)), "restTime", remain(me.mt), "extendFlag", "0")); break;
                case "EXTEND_MEETING_TIME": {
                    Account h = accounts.get(me.mt.host);
                    send(c, "RSP_EXTEND_MEETING_TIME", m("extendResult", me.host && h != null && h.paid ? 1 : 0));
                    break;
                }
                case "QUERY_MEETING_ROOM_INFO": send(c, "RSP_QUERY_MEETING_ROOM_INFO", m("aiServicePermission", "0", "meetingRoomType", String.valueOf(me.mt.roomType), "screenWatermark", "0", "screenWatermarkSwitch", watermark(me.mt))); break;
                case "QUERY_SAVE_SUMMARY_INFO": send(c, "NTY_QUERY_SAVE_SUMMARY_INFO", m("saveSummary", me.mt.body.has("saveSummary") ? me.mt.body.get("saveSummary").getAsInt() : 0)); break;
                case "SWITCH_SCREEN_WATERMARK_STATUS": {
                    String st = data.has("switchStatus") ? data.get("switchStatus").getAsString() : "stop";
                    boolean ok = me.host;
                    if (ok) me.mt.body.addProperty("watermark", st);
                    send(c, "RSP_SWITCH_SCREEN_WATERMARK_STATUS", m("switchStatus", st, "switchResult", ok ? "success" : "fail"));
                    if (ok) for (WebSocket o : room(room)) if (o != c) send(o, "NTY_SWITCH_SCREEN_WATERMARK_STATUS", m("switchStatus", st, "switchResult", "success"));
                    break;
                }
                case "QUERY_SCREEN_WATERMARK_SWITCH": send(c, "RSP_SCREEN_WATERMARK_SWITCH", m("screenWatermarkSwitch", watermark(me.mt))); break;
                case "QUERY_SCREEN_WATERMARK_EFFECTIVE_USER": send(c, "RSP_SCREEN_WATERMARK_EFFECTIVE_USER", m("effectiveUser", list())); break;
                case "QUERY_OLD_VERSION_USER": send(c, "RSP_QUERY_OLD_VERSION_USER", m("oldVersionAttendees", list(), "kick", 0)); break;
                case "CHECK_SUBTITLE_STATUS": send(c, "RSP_CHECK_SUBTITLE_STATUS", m("allowTranscribe", paid(me.mt), "allowTranslate", paid(me.mt))); break;
                case "SWITCH_TRANSCRIBE": case "SWITCH_TRANSLATE": { // the RTC screens send switchStatus start/stop and read status success/fail;
                    // the meeting screen sends switchScribe ("" on, "off" off) and reads status on/off with the switchType it sent
                    boolean ok = me.host && paid(me.mt);
                    String st = !data.has("switchScribe") ? "success" : "off".equals(data.get("switchScribe").getAsString()) ? "off" : "on";
                    Map<String, Object> r = m("status", ok ? st : "fail", "switchType", data.has("switchType") ? data.get("switchType").getAsString() : cmd.endsWith("TRANSLATE") ? "translate" : "transcribe",
                            "switchStatus", data.has("switchStatus") ? data.get("switchStatus").getAsString() : "stop", "operatorAid", String.valueOf(me.userId), "role", me.host ? 1 : 0);
                    if (ok) broadcast(room, cmd.endsWith("TRANSLATE") ? "NTY_TRANSLATE_CHANGED" : "NTY_TRANSCRIBE_CHANGED", r);
                    else send(c, cmd.endsWith("TRANSLATE") ? "NTY_TRANSLATE_CHANGED" : "NTY_TRANSCRIBE_CHANGED", r);
                    if (!paid(me.mt)) send(c, "HAS_TRANS_DURATION", G.toJson(m("hasTransDuration", false, "duration", 0, "from", 0)));
                    break;
                }
                case "SOUND_SWITCH": case "SWITCH_CAMERA": case "CAMERA_SWITCH_V13": {
                    // a host's switch for someone else goes to that attendee; one's own is acknowledged
                    long target = data.has("tmpUserId") ? data.get("tmpUserId").getAsLong() : me.tmpId;
                    for (WebSocket o : room(room)) if (((Member) o.getAttachment()).tmpId == target && (me.host || o == c))
                        send(o, cmd.equals("SOUND_SWITCH") ? "SOUND_SWITCH" : "CAMERA_SWITCH_V13", data);
                    send(c, "CAMERA_SWITCH_ACK", data);
                    break;
                }
                case "CHAT": { // numbered per receiving account, without gaps; a message to one attendee goes to them and its sender only
                    String to = data.has("targetAccountId") && !data.get("targetAccountId").isJsonNull() ? data.get("targetAccountId").getAsString() : "";
                    if (to.equals("all")) to = ""; // the chat screen's "everyone"
                    Map<String, Object> chat = m("message", data.has("message") ? data.get("message").getAsString() : "", "sourceAccountId", String.valueOf(me.userId),
                            "targetAccountId", to, "name", me.name, "timeStamp", System.currentTimeMillis(), "msgStatus", "1");
                    for (WebSocket o : room(room)) { Member x = o.getAttachment();
                        if (to.isEmpty() || o == c || to.equals(String.valueOf(x.userId))) { List<Map<String, Object>> got = me.mt.chats.computeIfAbsent(x.userId, k -> new ArrayList<>());
                            Map<String, Object> one = new HashMap<>(chat); one.put("rowid", got.size() + 1L); got.add(one); send(o, "CHAT", one); } }
                    break;
                }
                case "CHAT_HISTORY": { // the messages this account was sent, rowids from..to
                    long from = data.has("from") ? data.get("from").getAsLong() : 1, to = data.has("to") ? data.get("to").getAsLong() : Long.MAX_VALUE;
                    List<Object> rows = new ArrayList<>();
                    for (Map<String, Object> one : me.mt.chats.getOrDefault(me.userId, new ArrayList<>())) { long r = (Long) one.get("rowid"); if (r >= from && r <= to) rows.add(one); }
                    send(c, "RSP_CHAT_HISTORY", m("result", true, "msgList", rows));
                    break;
                }
                case "SWITCH_WAITING_ROOM": // the host opens the waiting room
                    if (me.host) me.mt.body.addProperty("waitingRoom", true);
                    send(c, "RSP_SWITCH_WAITING_ROOM", m("result", me.host, "msg", ""));
                    break;
                case "UPDATE_WAITING_ROOM": { // the host asks for the waiting list (type: the scene it is for); type 1 closes the room, letting in who waits
                    int type = data.has("type") ? data.get("type").getAsInt() : -1;
                    if (type != 1) { if (type >= 0) waitingList(c, me, type); break; }
                    if (me.host) { me.mt.body.remove("waitingRoom"); JsonObject all = new JsonObject(); all.addProperty("all", true); handle(c, me, "ADMIT_WAITING", all); }
                    send(c, "RSP_UPDATE_WAITING_ROOM", m("result", me.host, "msg", ""));
                    break;
                }
                case "OPERATION": send(c, "RSP_OPERATION", m("result", me.host, "msg", "")); break; // a host's report on the room (type 2: whose share is shown)
                case "SWITCH_SUBTITLE": { // one's own subtitles: on only with paid rights or the host account's trial time left, which they use up
                    boolean open = data.has("open") && data.get("open").getAsBoolean();
                    boolean ok = !open || paid(me.mt) || trialLeft(me.mt) > 0;
                    useTrial(me);
                    if (open && ok && !paid(me.mt)) me.subtitleSince = System.currentTimeMillis();
                    send(c, "RSP_SWITCH_SUBTITLE", m("result", ok, "switchStatus", open, "equityStatus", paid(me.mt), "msg", ""));
                    break;
                }
                case "SWITCH_WHITEBOARD": { // the sharer is answered, the others see the board open or close
                    String st = data.has("open") && data.get("open").getAsBoolean() ? "on" : "off";
                    send(c, "RSP_SWITCH_WHITEBOARD", m("result", true, "status", st));
                    for (WebSocket o : room(room)) if (o != c) send(o, "NTY_SWITCH_WHITEBOARD", m("operatorAid", String.valueOf(me.userId), "whiteBoardShareStatus", st));
                    break;
                }
                case "ADMIT_WAITING": case "REMOVE_WAITING": // the host lets one waiting account (or all) in (it joins with a new connection), or sends it away
                    if (me.host) for (WebSocket o : getConnections()) { Member x = o.getAttachment();
                        if (x != null && x.waiting && x.mt == me.mt && (data.has("all") || data.has("accountId") && data.get("accountId").getAsLong() == x.userId))
                            send(o, cmd.equals("ADMIT_WAITING") ? "NTY_ENTER_MEETING" : "NTY_REMOVE_WAITING_ROOM", m("meetingId", room, "operatorAid", me.userId, "targetAccountId", x.userId, "type", cmd.equals("ADMIT_WAITING") ? "enter" : "remove")); }
                    break;
                case "OVER":
                    if (me.host) end(me.mt); else c.close(1000, "left");
                    break;
                default: System.out.println("backend: ws command not handled: " + cmd);
            }
        }

        /** Subtitles on an unpaid meeting's trial: the time since they were turned on comes off the host account's trial. */
        void useTrial(Member me) {
            Account h = accounts.get(me.mt.host);
            if (me.subtitleSince > 0 && h != null) h.subtitleTrialMs = Math.max(0, h.subtitleTrialMs - (System.currentTimeMillis() - me.subtitleSince));
            me.subtitleSince = 0;
        }

        /** Who waits outside the meeting to be admitted (status 1: still there). */
        void waitingList(WebSocket c, Member me, int scene) {
            List<Object> waiting = new ArrayList<>();
            for (WebSocket o : getConnections()) { Member x = o.getAttachment();
                if (x != null && x.waiting && x.mt == me.mt) waiting.add(m("accountId", x.userId, "realName", x.name, "joinTime", x.joined, "role", 8, "status", 1)); }
            send(c, "RSP_QUERY_WAITING_ROOM", m("waitingRoom", me.mt.body.has("waitingRoom"), "scene", scene, "accountList", waiting));
        }

        void endRoom(long id) {
            for (WebSocket o : new ArrayList<>(room(id))) { send(o, "NOTIFY_LEAVE", null); o.close(1000, "meeting over"); }
            for (WebSocket o : getConnections()) { Member x = o.getAttachment(); if (x != null && x.waiting && x.mt.id == id) send(o, "NTY_END_MEETING", null); }
            rooms.remove(id);
        }

        void broadcast(long room, String cmd, Object data) { for (WebSocket o : new ArrayList<>(room(room))) send(o, cmd, data); }

        void send(WebSocket c, String cmd, Object data) {
            if (!c.isOpen()) return;
            Member me = c.getAttachment();
            c.send(G.toJson(m("command", cmd, "data", data == null ? null : data instanceof String ? data : G.toJson(data),
                    "timestamp", System.currentTimeMillis(), "tmpUserId", me == null ? 0 : me.tmpId)));
        }

        Map<String, Object> participant(WebSocket c) {
            Member x = c.getAttachment();
            return m("tmpUserId", x.tmpId, "name", x.name, "deviceId", x.deviceId, "sn", x.deviceId, "isInitiator", x.host, "pmi", x.mt.pmi, "meetingId", x.mt.id, "createTime", x.mt.start);
        }

        @Override public void onError(WebSocket c, Exception e) { e.printStackTrace(); }
    }

    static long parse(String s, long d) { try { return Long.parseLong(s); } catch (Exception e) { return d; } }

    static boolean paid(Meeting mt) { Account h = accounts.get(mt.host); return h != null && h.paid; }

    /** The subtitle trial left to an unpaid meeting (ms): its host account's; a paid one needs none. */
    static long trialLeft(Meeting mt) { Account h = accounts.get(mt.host); return h == null || h.paid ? 0 : h.subtitleTrialMs; }

    static String watermark(Meeting mt) { return mt.body.has("watermark") ? mt.body.get("watermark").getAsString() : "stop"; }

    /** Seconds left before an unpaid meeting's time limit. */
    static long remain(Meeting mt) { return Math.max(0, (paid(mt) ? 86400 : FREE_MINUTES * 60) - (System.currentTimeMillis() - mt.start) / 1000); }
}
