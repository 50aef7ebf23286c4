/*
 * Stand-in for com.dorrevik's connect server (connect.d.cn/open, which can't be had here): the login,
 * member centre and payment pages that DjDialog loads, and the member/info and member/logout API that
 * Dorrevik calls. Members, sessions and orders are kept in memory; a new name signs up on its first login.
 * It sells nothing: every order stays unpaid. Apps are known by addApp(appId, appKey).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectHandler implements HttpHandler {

    private static final Map<String, String> appKeys = new ConcurrentHashMap<>();

    private final Map<String, Member> members = new ConcurrentHashMap<>(); // by user name
    private final Map<String, Member> sessions = new ConcurrentHashMap<>(); // by token
    private final Map<String, String> orders = new ConcurrentHashMap<>(); // order number to its state

    private static class Member {
        String mid;
        String username;
        String password;
        String createdDate;
    }

    /** Registers an app and the key it signs with. */
    public static void addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String key = appKeys.get(q.get("app_id"));
        Member member = sessions.get(String.valueOf(q.get("token")));
        if (key == null) {
            fail(exchange, path, 1, "unknown app");
        } else if (path.equals("/open/login.html")) {
            StringBuilder form = new StringBuilder("<html><body><form action=\"/open/login\" method=\"get\">");
            for (Map.Entry<String, String> e : q.entrySet()) {
                form.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\">");
            }
            page(exchange, form + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"submit\" value=\"登录\"></form></body></html>");
        } else if (path.equals("/open/login")) {
            login(exchange, q);
        } else if (member == null || !member.mid.equals(q.get("mid"))) {
            fail(exchange, path, 2, "invalid token");
        } else if (path.equals("/open/payment/go_pay.html")) {
            String orderNo = q.get("order_no");
            if (!md5("order_no=" + orderNo + "&money=" + q.get("money") + "&time=" + q.get("time") + "&key=" + key).equals(q.get("sig"))) {
                fail(exchange, path, 3, "bad signature");
                return;
            }
            orders.put(orderNo, "unpaid");
            page(exchange, "<html><body><p>" + q.get("product_name") + " " + q.get("money") + "</p><p>No payment can be made here.</p>"
                    + "<a href=\"" + q.get("redirect_uri") + "?order_no=" + encode(orderNo) + "&status=" + orders.get(orderNo) + "\">返回游戏</a></body></html>");
        } else if (!md5(q.get("token") + "|" + key).equals(q.get("sig"))) {
            fail(exchange, path, 3, "bad signature");
        } else if (path.equals("/open/space.html")) {
            page(exchange, "<html><body><p>" + member.username + "</p>"
                    + "<a href=\"" + q.get("redirect_uri") + "?mid=" + member.mid + "\">返回游戏</a></body></html>");
        } else if (path.equals("/open/member/info")) {
            send(exchange, Map.of("error_code", "0", "memberId", member.mid, "username", member.username,
                    "nickname", member.username, "gender", "0", "level", "1", "avatar_url", "", "created_date", member.createdDate));
        } else if (path.equals("/open/member/logout")) {
            sessions.remove(q.get("token"));
            send(exchange, Map.of("error_code", "0"));
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Checks the name and password (a new name signs up) and redirects to the app with the session. */
    private void login(HttpExchange exchange, Map<String, String> q) throws IOException {
        Member member = members.computeIfAbsent(q.get("username"), name -> {
            Member m = new Member();
            m.mid = String.valueOf(100000 + members.size());
            m.username = name;
            m.password = q.get("password");
            m.createdDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            return m;
        });
        if (!member.password.equals(q.get("password"))) {
            StubServer.send(exchange, 403, "text/html; charset=utf-8", "<html><body>wrong password</body></html>");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, member);
        StringBuilder location = new StringBuilder(q.get("redirect_uri")).append("?token=").append(token);
        for (Map.Entry<String, String> e : profile(member).entrySet()) {
            location.append("&").append(e.getKey()).append("=").append(encode(e.getValue()));
        }
        exchange.getResponseHeaders().set("Location", location.toString());
        StubServer.send(exchange, 302, "text/plain", "");
    }

    /** A member's profile under the names the login redirect carries. */
    private static Map<String, String> profile(Member member) {
        return Map.of("mid", member.mid, "username", member.username, "nickname", member.username,
                "gender", "0", "level", "1", "avatarUrl", "", "createdDate", member.createdDate);
    }

    /** A page gets an error page; the API gets the error as JSON. */
    private static void fail(HttpExchange exchange, String path, int code, String message) throws IOException {
        if (path.endsWith(".html")) {
            StubServer.send(exchange, 403, "text/html; charset=utf-8", "<html><body>" + message + "</body></html>");
        } else {
            send(exchange, Map.of("error_code", String.valueOf(code), "error_msg", message));
        }
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange exchange, Map<String, String> json) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=utf-8", new JSONObject(json).toString());
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
