/*
 * Stand-in for the platform server of com.bridetra.platform (its game-SDK API under /gamesdk/): it
 * can't be had here. Each request is a JSON object; each reply is a JSON object with "errorcode"
 * (0 = done), "errormsg" and a numeric "accept_time", plus the reply's own keys, named as the
 * client's reply classes name their fields (set methods, any case, no underscores). It keeps
 * accounts (guest and named, passwords, bound phones), sessions, the SMS codes it "sends" (in
 * smsInbox, as the phone would show them; it never hands them to the client, and checks the codes
 * the client sends back, the old phone's too on a change of phone), the published app versions,
 * and the Baidu accounts and verify codes of the Baidu login, whose images it serves at
 * /gamesdk/verifyImage, and each user's kubi, which kubiToGameMoney exchanges for game money.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BridetraHandler implements HttpHandler {
    /** The handler of the server started last, for a test or an example to read and set. */
    public static BridetraHandler current;

    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsInbox = new ConcurrentHashMap<>();
    /** Baidu's accounts (name to password), which Baidu would hold. */
    public final Map<String, String> baiduAccounts = new ConcurrentHashMap<>();
    /** The code each verify image shows, by the image's id. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /**
     * Each user's kubi (the platform's money, by uid), bought on its charge pages, which this
     * billing stand-in doesn't sell: none, so an exchange answers "not enough kubi", unless a test
     * puts some here.
     */
    public final Map<String, Double> kubi = new ConcurrentHashMap<>();

    private static class Account {
        String uid, name, password, phone, session;
        boolean guest;
    }

    private static class App {
        int versionCode, updateType;
        String versionName, url, size, description;
    }

    private final Map<String, Account> byUid = new HashMap<>();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, App> apps = new HashMap<>();
    /** Baidu names that must give a verify code on their next login, and the code's id and tokens. */
    private final Map<String, String[]> baiduChallenges = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;

    public BridetraHandler() {
        current = this;
    }

    /** Publishes an app's latest version; updateType 1 offers it, 2 forces it. */
    public synchronized void publishApp(String appId, int versionCode, String versionName, String url, String size,
                                        int updateType, String description) {
        App app = new App();
        app.versionCode = versionCode;
        app.versionName = versionName;
        app.url = url;
        app.size = size;
        app.updateType = updateType;
        app.description = description;
        apps.put(appId, app);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1);
        if (op.equals("verifyImage")) {
            String code = verifyCodes.get(StubServer.parseForm(exchange.getRequestURI().getRawQuery()).get("id"));
            if (code == null) {
                StubServer.send(exchange, 404, "text/plain", "no such image");
            } else {
                StubServer.send(exchange, 200, "image/png", drawDigits(code));
            }
            return;
        }
        JSONObject reply = new JSONObject();
        try {
            String body = StubServer.readBody(exchange);
            JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            String host = exchange.getRequestHeaders().getFirst("Host");
            int error = serve(op, req, reply, "http://" + host);
            reply.put("errorcode", error);
            if (!reply.has("errormsg")) {
                reply.put("errormsg", error == 0 ? "" : "error " + error);
            }
            reply.put("accept_time", System.currentTimeMillis());
        } catch (Exception e) {
            StubServer.send(exchange, 400, "text/plain", String.valueOf(e));
            return;
        }
        StubServer.send(exchange, 200, "application/json; charset=UTF-8", reply.toString());
    }

    /** Does the request's work, fills the reply's own keys and returns its error code. */
    synchronized int serve(String op, JSONObject req, JSONObject reply, String base) throws Exception {
        Account caller = byUid.get(req.optString("userid"));
        switch (op) {
            case "defaultRegister": {
                Account guest = newAccount(null, Integer.toString(100000 + random.nextInt(900000)));
                guest.guest = true;
                reply.put("username", guest.uid).put("password", guest.password);
                return 0;
            }
            case "register": {
                String name = req.optString("username");
                if (byName.containsKey(name)) {
                    return 1010;
                }
                Account account = caller != null && caller.guest ? caller : newAccount(null, null);
                account.guest = false;
                account.name = name;
                account.password = req.optString("password");
                byName.put(name, account);
                reply.put("status", 1).put("username", account.uid).put("token", newToken());
                return 0;
            }
            case "login": {
                Account account = byName.get(req.optString("accountname"));
                if (account == null) {
                    return 1011;
                }
                if (!account.password.equals(req.optString("password"))) {
                    return 1003;
                }
                account.session = newToken();
                reply.put("accountname", account.uid).put("logintype", 1).put("ticket", account.session);
                return 0;
            }
            case "forgetPassword": {
                Account account = byName.get(req.optString("username"));
                if (account == null) {
                    return 1011;
                }
                if (account.phone == null) {
                    reply.put("codetype", 2);
                } else {
                    sms(account.phone, "password " + account.password);
                    reply.put("codetype", 1).put("maskedphone",
                            account.phone.substring(0, 3) + "****" + account.phone.substring(7));
                }
                return 0;
            }
            case "modifyPassword": {
                if (caller == null) {
                    return 1011;
                }
                if (!caller.password.equals(req.optString("oldpwd"))) {
                    return 1003;
                }
                caller.password = req.optString("newpwd");
                return 0;
            }
            case "preBindPhone":
            case "preChangeBindPhone": {
                boolean change = op.equals("preChangeBindPhone");
                String phone = req.optString(change ? "phone" : "phonenumber");
                if (!phone.matches("1\\d{10}")) {
                    return 1027;
                }
                if (change && (caller == null || !phone.equals(caller.phone))) {
                    return 1031;
                }
                if (!change && phoneOwner(phone) != null) {
                    return 1012;
                }
                sms(phone, null);
                if (change) {
                    reply.put("avatarurl", phone);
                } else {
                    reply.put("userid", phone);
                }
                return 0;
            }
            case "bindPhone":
            case "changeBindPhone": {
                boolean change = op.equals("changeBindPhone");
                String phone = req.optString(change ? "newphonenumber" : "phonenumber");
                if (caller == null) {
                    return 1011;
                }
                if (!req.optString("verifycode").equals(smsInbox.get(phone)) || change && (caller.phone == null
                        || !req.optString("oldverifycode").equals(smsInbox.get(caller.phone)))) {
                    return 1028;
                }
                if (phoneOwner(phone) != null) {
                    return 1012;
                }
                if (change) {
                    smsInbox.remove(caller.phone);
                }
                caller.phone = phone;
                smsInbox.remove(phone);
                return 0;
            }
            case "cpUpdate": {
                App app = apps.get(req.optString("appid"));
                if (app == null) {
                    return 1012;
                }
                boolean newer = req.optInt("appversioncode") < app.versionCode;
                reply.put("type", newer ? app.updateType : 0).put("apkversion", app.versionName)
                        .put("apksize", app.size).put("apkurl", app.url).put("description", app.description);
                return 0;
            }
            case "baiduLogin":
                return baiduLogin(req, reply, base);
            case "kubiToGameMoney": {
                if (caller == null || caller.session == null || !caller.session.equals(req.optString("sessionid"))) {
                    return 1004;
                }
                double amount = Double.parseDouble(req.optString("exchangekubis"));
                double balance = kubi.getOrDefault(caller.uid, 0.0);
                if (amount > balance) {
                    return 1002;
                }
                kubi.put(caller.uid, balance - amount);
                return 0;
            }
            default:
                return 1005;
        }
    }

    /**
     * A Baidu name with a failed password asks for a verify code on its next login: the reply then
     * carries the image's URL in "currency" and three tokens, all of which the next try sends back.
     */
    private int baiduLogin(JSONObject req, JSONObject reply, String base) throws Exception {
        String name = req.optString("username");
        String password = baiduAccounts.get(name);
        if (password == null) {
            return 1011;
        }
        String[] challenge = baiduChallenges.get(name);
        if (challenge != null && !(req.optString("verifycode").equals(verifyCodes.get(challenge[0]))
                && challenge[0].equals(req.optString("bdvcodestring")) && challenge[1].equals(req.optString("bdtoken"))
                && challenge[2].equals(req.optString("bdbdstoken")))) {
            verifyCodes.remove(challenge[0]);
            challenge = new String[] {newToken(), newToken(), newToken()};
            baiduChallenges.put(name, challenge);
            verifyCodes.put(challenge[0], Integer.toString(1000 + random.nextInt(9000)));
            reply.put("currency", base + "/gamesdk/verifyImage?id=" + challenge[0]).put("token", challenge[1])
                    .put("paytype", challenge[0]).put("payurl", challenge[2]).put("errormsg", "请输入验证码");
            return 0;
        }
        if (!password.equals(req.optString("password"))) {
            baiduChallenges.put(name, new String[] {"", "", ""});
            return 1003;
        }
        if (challenge != null) {
            verifyCodes.remove(challenge[0]);
            baiduChallenges.remove(name);
        }
        Account account = byName.get("bd_" + name);
        if (account == null) {
            account = newAccount("bd_" + name, null);
        }
        account.session = newToken();
        reply.put("currency", "").put("uid", account.uid).put("amount", 1).put("orderid", account.session)
                .put("productname", account.name).put("extradata", name);
        return 0;
    }

    private Account newAccount(String name, String uid) {
        Account account = new Account();
        account.uid = uid != null ? uid : Integer.toString(nextUid++);
        account.name = name;
        account.password = newToken();
        byUid.put(account.uid, account);
        if (name != null) {
            byName.put(name, account);
        }
        return account;
    }

    private Account phoneOwner(String phone) {
        for (Account account : byUid.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** "Sends" a text to a phone: a new 6-digit code when text is null. Returns what was sent. */
    private String sms(String phone, String text) {
        String sent = text != null ? text : Integer.toString(100000 + random.nextInt(900000));
        smsInbox.put(phone, sent);
        return sent;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** Draws the digits as seven-segment figures, dark on light, as a PNG. */
    private static byte[] drawDigits(String digits) throws IOException {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8},
                {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(16 * digits.length() + 4, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int mask = segments[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) != 0) {
                    for (int x = 0; x < rects[s][2]; x++) {
                        for (int y = 0; y < rects[s][3]; y++) {
                            image.setRGB(4 + 16 * i + rects[s][0] + x, 4 + rects[s][1] + y, 0x202020);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
