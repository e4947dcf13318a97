// Stands in for the SDK's backend server: accounts, tokens, login, binding, feedback and the
// agreement pages, kept in memory, served over HTTP on a free localhost port.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkBackendServer {
    static class Account {
        long userId;
        String openId = UUID.randomUUID().toString().replace("-", "");
        String nickname, loginType, mobile;
    }

    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, Account> accounts = new HashMap<>(); // "device:", "mobile:" or identity key
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Fail> failures = new HashMap<>();
    private final List<String> types = new ArrayList<>(Arrays.asList("登录问题", "充值问题", "游戏问题", "其他问题"));
    private final List<String[]> feedback = new ArrayList<>();
    private long nextUserId = 100001;

    private SdkBackendServer() throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + host.getHostAddress() + ":" + server.getAddress().getPort();
    }

    public static SdkBackendServer start() throws IOException {
        return new SdkBackendServer();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request to path answers this error. */
    public synchronized void failNext(String path, int code, String message) {
        failures.put(path, new Fail(code, message));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            body = route(path, p);
        } catch (Fail f) {
            body = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        if (body == null) {
            status = 404;
            body = page("Not found");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the page or the JSON envelope; null for an unknown path. */
    private String route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/agreement/user":
                return page("User Agreement");
            case "/agreement/privacy":
                return page("Privacy Policy");
            case "/agreement/carrier":
                String carrier = p.get("carrier");
                return "mobile".equals(carrier) || "unicom".equals(carrier) || "telecom".equals(carrier)
                        ? page("Carrier Terms: " + carrier) : null;
            case "/customer_service":
                return page("Customer Service");
        }
        Fail f = failures.remove(path);
        if (f != null) {
            throw f;
        }
        need(p, "sdk_type");
        switch (path) {
            case "/passport/guest/login":
                Account guest = account("device:" + need(p, "device_id"), "GUEST", "GUEST");
                return user(guest, newToken(guest));
            case "/passport/auto/login":
                Account auto = tokens.get(need(p, "token"));
                if (auto == null || !String.valueOf(auto.userId).equals(p.get("user_id"))) {
                    throw new Fail(10001, "token expired");
                }
                return user(auto, p.get("token"));
            case "/passport/third/login":
                Account third = account(redeem(p), need(p, "type"), null);
                return user(third, newToken(third));
            case "/passport/account/bind":
                Account owner = byToken(p);
                link(redeem(p), owner);
                owner.loginType = need(p, "type");
                return user(owner, p.get("token"));
            case "/passport/sms/login":
                return phoneLogin(p, "MOBILE_PHONE");
            case "/passport/onekey/login":
                return phoneLogin(p, "APP_CLOUD_MOBILE");
            case "/feedback/question_types":
                return envelope(0, "success", new JSONObject().put("types", new JSONArray(types)));
            case "/feedback/submit":
                String type = need(p, "question_type");
                String content = need(p, "content").trim();
                if (content.length() < 10 || content.length() > 50) {
                    throw new Fail(1005, "content must be 10-50 characters");
                }
                feedback.add(new String[]{type, content});
                return envelope(0, "success", new JSONObject());
        }
        return null;
    }

    /** Logs in the phone number the account service verified, or binds it (type=BIND). */
    private String phoneLogin(Map<String, String> p, String loginType) throws Fail {
        String mobile = Passport.takeSession();
        if (mobile == null) {
            throw new Fail(1002, "not verified");
        }
        if (!"BIND".equals(p.get("type"))) {
            Account a = account("mobile:" + mobile, loginType, null);
            a.mobile = mobile;
            return user(a, newToken(a));
        }
        Account owner = byToken(p);
        if (!owner.openId.equals(p.get("open_id"))) {
            throw new Fail(10001, "token expired");
        }
        link("mobile:" + mobile, owner);
        owner.mobile = mobile;
        return user(owner, p.get("token"));
    }

    private Account account(String key, String loginType, String nickname) {
        Account a = accounts.get(key);
        if (a == null) {
            a = new Account();
            a.userId = nextUserId++;
            a.loginType = loginType;
            a.nickname = nickname != null ? nickname : "user" + a.userId;
            accounts.put(key, a);
        }
        return a;
    }

    private void link(String key, Account owner) throws Fail {
        Account other = accounts.get(key);
        if (other != null && other != owner) {
            throw new Fail(1003, "already bound to another account");
        }
        accounts.put(key, owner);
    }

    private String redeem(Map<String, String> p) throws Fail {
        String identity = Passport.redeemAuthCode(need(p, "code"));
        if (identity == null) {
            throw new Fail(1004, "invalid auth code");
        }
        return identity;
    }

    private Account byToken(Map<String, String> p) throws Fail {
        Account a = tokens.get(need(p, "token"));
        if (a == null) {
            throw new Fail(10001, "token expired");
        }
        return a;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private static String need(Map<String, String> p, String name) throws Fail {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail(1001, name + " required");
        }
        return v;
    }

    private static String user(Account a, String token) {
        try {
            return envelope(0, "success", new JSONObject().put("user_id", a.userId).put("open_id", a.openId)
                    .put("token", token).put("nickname", a.nickname).put("login_type", a.loginType)
                    .put("mobile", a.mobile == null ? "" : a.mobile));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String envelope(int code, String message, JSONObject data) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("message", message)
                    .put("log_id", UUID.randomUUID().toString().replace("-", ""));
            return (data == null ? o : o.put("data", data)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(String title) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
