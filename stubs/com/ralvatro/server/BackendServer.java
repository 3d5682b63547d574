// Stand-in for the app's backend HTTP server: the REST API of APIService (accounts,
// SMS codes, passwords, user update, feedback, Qiniu upload config, logout, app version, family
// add/delete), the content catalogue, the Qiniu form upload, the APK download and the web pages
// the app opens. In-memory state, loopback only, on the JDK's com.sun.net.httpserver.
package com.ralvatro.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ucsrtctcp.server.ImServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@code new BackendServer().start(18080)} serves every route at {@code http://127.0.0.1:18080/}.
 * Business errors answer HTTP 200 with {@code {"result":false,"code":...,"message":...}};
 * code "122" means the login token is invalid.
 */
public class BackendServer {
    public static final String CODE_OK = "0", CODE_BAD_INPUT = "100", CODE_EXISTS = "101",
            CODE_DENIED = "102", CODE_BAD_SMS = "103", CODE_TOKEN_INVALID = "122";
    private static final String ACCESS_KEY = "standin-ak";
    private static final long SMS_VALID_MS = 5 * 60 * 1000L;

    private static class UserRecord {
        String userId, mobile, passwordHash, userName = "", nickName, headPic = "", imToken;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] uploadSecret = new byte[20];
    private final Map<String, UserRecord> users = new ConcurrentHashMap<>();          // by mobile
    private final Map<String, String> sessions = new ConcurrentHashMap<>();           // token -> userId
    private final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();         // mobile -> {code, expiry}
    private final Map<String, Map<String, String>> families = new ConcurrentHashMap<>(); // deviceId -> userId -> identity
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<String>> feedback = new ConcurrentHashMap<>();    // userId -> texts
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();         // path -> HTTP error status
    private final Catalogue catalogue = Catalogue.load();
    private volatile String versionName = "1.1.0"; // with versionNumber, the version build/aapt.sh packages
    private volatile int versionNumber = 2;
    private int nextUserId = 10001;
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer() {
        random.nextBytes(uploadSecret);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts listening on 127.0.0.1:port (0 = any free port). */
    public synchronized void start(int port) throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        System.out.println("[backend] listening on " + baseUrl());
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    public synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** {@code http://127.0.0.1:<port>/}, the app's api_base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- seed / test API

    /** Seeds a registered user; returns the user id. */
    public synchronized String addUser(String mobile, String password, String nickName) {
        UserRecord u = new UserRecord();
        u.userId = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.passwordHash = hash(password);
        u.nickName = nickName;
        u.imToken = UUID.randomUUID().toString().replace("-", "");
        users.put(mobile, u);
        return u.userId;
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String smsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    public String userId(String mobile) {
        UserRecord u = users.get(mobile);
        return u == null ? null : u.userId;
    }

    public String imToken(String mobile) {
        UserRecord u = users.get(mobile);
        return u == null ? null : u.imToken;
    }

    public boolean hasSession(String mobile) {
        return sessions.containsValue(String.valueOf(userId(mobile)));
    }

    /** Drops every login token of this user: its next authenticated call answers code "122". */
    public void expireSessions(String mobile) {
        sessions.values().removeIf(id -> id.equals(userId(mobile)));
    }

    public void setAppVersion(String name, int number) {
        versionName = name;
        versionNumber = number;
    }

    /** User ids of the family members registered over REST for this device. */
    public List<String> family(String deviceId) {
        Map<String, String> f = families.get(deviceId);
        return f == null ? new ArrayList<>() : new ArrayList<>(f.keySet());
    }

    /** The feedback texts this user has sent. */
    public List<String> feedback(String userId) {
        return feedback.getOrDefault(userId, new ArrayList<>());
    }

    public byte[] uploadedFile(String key) {
        return files.get(key);
    }

    /** The route (e.g. "family/delete") answers this HTTP status with no body; 0 serves it again. */
    public void setStatus(String path, int status) {
        if (status == 0) statuses.remove(path); else statuses.put(path, status);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && ctype != null && ctype.startsWith("multipart/form-data")) {
                qiniuUpload(ex, ctype);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] apk = path.startsWith("apk/") && path.endsWith(".apk") ? apk(path.substring(4)) : null;
            String token = ex.getRequestHeaders().getFirst("token");
            if (statuses.containsKey(path)) {
                send(ex, statuses.get(path), "text/plain", new byte[0]);
                return;
            }
            switch (path) {
                case "user/login": json(ex, 200, login(body(ex))); return;
                case "user/register": json(ex, 200, register(body(ex))); return;
                case "user/sms": json(ex, 200, sendSms(body(ex))); return;
                case "user/password/reset": json(ex, 200, resetPassword(body(ex))); return;
                case "user/password/change": json(ex, 200, changePassword(token, body(ex))); return;
                case "user/update": json(ex, 200, updateUser(token, body(ex))); return;
                case "user/feedback": json(ex, 200, addFeedback(token, body(ex))); return;
                case "user/logout": json(ex, 200, logout(token, body(ex))); return;
                case "qiniu/config": json(ex, 200, qiniuConfig(token, body(ex))); return;
                case "family/add": json(ex, 200, addFamily(token, body(ex))); return;
                case "family/delete": json(ex, 200, deleteFamily(token, body(ex))); return;
                case "app/version": json(ex, 200, version(q.get("product"), q.get("platform"))); return;
                case "content/cats": json(ex, 200, catalogue.cats(baseUrl(), q)); return;
                case "content/audios": json(ex, 200, catalogue.audios(baseUrl(), q)); return;
            }
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                send(ex, 200, "application/octet-stream", files.get(path.substring(6)));
            } else if (path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Catalogue.png(path));
            } else if (path.startsWith("media/") && path.endsWith(".wav")) {
                send(ex, 200, "audio/wav", Catalogue.wav(path));
            } else if (apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (catalogue.page(path) != null) {
                send(ex, 200, "text/html; charset=utf-8", catalogue.page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("not found: /" + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- accounts

    private synchronized Map<String, Object> login(JsonObject b) {
        String mobile = str(b, "mobile"), password = str(b, "password");
        if (mobile.isEmpty() || password.isEmpty()) return fail(CODE_BAD_INPUT, "手机号和密码不能为空");
        UserRecord u = users.get(mobile);
        if (u == null || !u.passwordHash.equals(hash(password))) return fail(CODE_DENIED, "手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.userId);
        // The IM server learns the user's IM account (= user id) and token at each login.
        ImServer.getInstance().registerUser(u.userId, u.imToken, u.nickName, u.mobile);
        Map<String, Object> data = userJson(u);
        data.put("loginToken", token);
        data.put("imToken", u.imToken);
        Map<String, Object> r = ok("登录成功");
        r.put("data", data);
        return r;
    }

    private synchronized Map<String, Object> register(JsonObject b) {
        String mobile = str(b, "mobile"), password = str(b, "password");
        if (!mobile.matches("1\\d{10}")) return fail(CODE_BAD_INPUT, "手机号格式不正确");
        if (password.length() < 6) return fail(CODE_BAD_INPUT, "密码至少6位");
        if (users.containsKey(mobile)) return fail(CODE_EXISTS, "该手机号已注册");
        if (!takeSmsCode(mobile, str(b, "code"))) return fail(CODE_BAD_SMS, "验证码错误或已过期");
        addUser(mobile, password, "用户" + mobile.substring(7));
        return ok("注册成功");
    }

    private Map<String, Object> sendSms(JsonObject b) {
        String mobile = str(b, "mobile");
        if (!mobile.matches("1\\d{10}")) return fail(CODE_BAD_INPUT, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    private synchronized Map<String, Object> resetPassword(JsonObject b) {
        String mobile = str(b, "mobile"), password = str(b, "password");
        UserRecord u = users.get(mobile);
        if (u == null) return fail(CODE_DENIED, "该手机号未注册");
        if (password.length() < 6) return fail(CODE_BAD_INPUT, "密码至少6位");
        if (!takeSmsCode(mobile, str(b, "code"))) return fail(CODE_BAD_SMS, "验证码错误或已过期");
        u.passwordHash = hash(password);
        expireSessions(mobile);
        return ok("密码已重置，请重新登录");
    }

    private synchronized Map<String, Object> changePassword(String token, JsonObject b) {
        UserRecord u = sessionUser(token);
        if (u == null) return tokenInvalid();
        if (!u.passwordHash.equals(hash(str(b, "oldPassword")))) return fail(CODE_DENIED, "原密码错误");
        if (str(b, "newPassword").length() < 6) return fail(CODE_BAD_INPUT, "密码至少6位");
        u.passwordHash = hash(str(b, "newPassword"));
        return ok("密码修改成功");
    }

    private synchronized Map<String, Object> updateUser(String token, JsonObject b) {
        UserRecord u = sessionUser(token);
        if (u == null || !u.userId.equals(str(b, "userId"))) return tokenInvalid();
        if (!str(b, "userName").isEmpty()) u.userName = str(b, "userName");
        if (!str(b, "nickName").isEmpty()) u.nickName = str(b, "nickName");
        if (!str(b, "headPic").isEmpty()) u.headPic = baseUrl() + "files/" + str(b, "headPic");
        return ok("修改成功");
    }

    private synchronized Map<String, Object> addFeedback(String token, JsonObject b) {
        UserRecord u = sessionUser(token);
        if (u == null || !u.userId.equals(str(b, "userId"))) return tokenInvalid();
        feedback.computeIfAbsent(u.userId, k -> new ArrayList<>()).add(str(b, "content"));
        return ok("感谢您的反馈");
    }

    private Map<String, Object> logout(String token, JsonObject b) {
        String t = token != null && !token.isEmpty() ? token : str(b, "token");
        sessions.remove(t);
        return ok("已退出登录");
    }

    private Map<String, Object> version(String product, String platform) {
        if (!"SmartRobot".equals(product) || !"Android".equals(platform)) return fail(CODE_BAD_INPUT, "未知的应用");
        Map<String, Object> r = ok("");
        r.put("versionName", versionName);
        r.put("versionNumber", String.valueOf(versionNumber));
        r.put("url", baseUrl() + "apk/" + product + ".apk");
        return r;
    }

    private synchronized Map<String, Object> addFamily(String token, JsonObject b) {
        if (sessionUser(token) == null) return tokenInvalid();
        String userId = str(b, "userId"), deviceId = str(b, "deviceId");
        if (userId.isEmpty() || deviceId.isEmpty()) return fail(CODE_BAD_INPUT, "参数错误");
        Map<String, String> f = families.computeIfAbsent(deviceId, k -> new LinkedHashMap<>());
        if (f.containsKey(userId)) return fail(CODE_EXISTS, "已是该设备的家庭成员");
        f.put(userId, str(b, "identity"));
        return ok("添加家庭成员成功");
    }

    private synchronized Map<String, Object> deleteFamily(String token, JsonObject b) {
        if (sessionUser(token) == null) return tokenInvalid();
        Map<String, String> f = families.get(str(b, "babyId"));
        if (f == null || f.remove(str(b, "userId")) == null) return fail(CODE_DENIED, "不是该设备的家庭成员");
        return ok("删除家庭成员成功");
    }

    private boolean takeSmsCode(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private UserRecord sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        if (id == null) return null;
        for (UserRecord u : users.values()) if (u.userId.equals(id)) return u;
        return null;
    }

    private static Map<String, Object> userJson(UserRecord u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("mobile", u.mobile);
        m.put("userName", u.userName);
        m.put("nickName", u.nickName);
        m.put("headPic", u.headPic);
        return m;
    }

    // ---------------------------------------------------------------- Qiniu

    /** Upload token in Qiniu's form: accessKey:urlsafe-b64(hmac-sha1(policy)):urlsafe-b64(policy). */
    private Map<String, Object> qiniuConfig(String token, JsonObject b) {
        UserRecord u = sessionUser(token);
        if (u == null || !u.userId.equals(str(b, "userId"))) return tokenInvalid();
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(("{\"scope\":\"" + (str(b, "funType").isEmpty() ? "app" : str(b, "funType"))
                + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", ACCESS_KEY + ":" + b64(hmac(policy)) + ":" + policy);
        data.put("accessUrl", baseUrl() + "files/");
        data.put("accessKey", ACCESS_KEY);
        Map<String, Object> r = ok("");
        r.put("data", data);
        return r;
    }

    private void qiniuUpload(HttpExchange ex, String ctype) throws IOException {
        Map<String, byte[]> form = multipart(readAll(ex.getRequestBody()), ctype.substring(ctype.indexOf("boundary=") + 9));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        Map<String, Object> r = new LinkedHashMap<>();
        if (parts.length != 3 || !b64(hmac(parts[2])).equals(parts[1]) || expired(parts[2])) {
            r.put("error", "invalid upload token");
            json(ex, 401, r);
            return;
        }
        byte[] file = form.get("file");
        if (file == null) {
            r.put("error", "file is empty");
            json(ex, 400, r);
            return;
        }
        // The returned hash is the lowercase hex SHA-1 of the file bytes, unlike Qiniu's form
        // upload, whose hash is its own etag in URL-safe Base64, so a key derived from it here has
        // a different form.
        String hash = hex(digest("SHA-1", file));
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        r.put("key", key);
        r.put("hash", hash);
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        json(ex, 200, r);
    }

    private boolean expired(String policy) {
        JsonObject p = gson.fromJson(new String(Base64.getUrlDecoder().decode(policy), StandardCharsets.UTF_8), JsonObject.class);
        return p.get("deadline").getAsLong() < System.currentTimeMillis() / 1000;
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits a multipart/form-data body into field name -> raw value. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> out = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                 // skip delimiter and CRLF
            int next = indexOf(body, delim, start);
            if (next < 0 || start > body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int from = headEnd + 4, to = next - 2;          // value ends before CRLF--boundary
                byte[] v = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, v, 0, v.length);
                out.put(name, v);
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- APK

    /**
     * The update package that build/aapt.sh makes for the served version code (this app's manifest
     * and resources, signed by the build's throwaway key); null for a version the build did not make.
     */
    private byte[] apk(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name.replace(".apk", "-" + versionNumber + ".apk"))) {
            return in == null ? null : readAll(in);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", true);
        r.put("code", CODE_OK);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", false);
        r.put("code", code);
        r.put("message", message);
        return r;
    }

    private static Map<String, Object> tokenInvalid() {
        return fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
    }

    private JsonObject body(HttpExchange ex) throws IOException {
        JsonObject o = gson.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String password) {
        return hex(digest("SHA-256", ("standin:" + password).getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
