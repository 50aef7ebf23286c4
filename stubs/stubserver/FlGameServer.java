/*
 * Stand-in for the game-helper SDK's game server (com.fl.gamehelper), which can't be had here. It
 * serves /gamesdk/portal01, /flucenter/member and /ucenter/member on any host: each POST carries a
 * JSON body with the action in "command", its parameters in "commandInfo" and the caller's client,
 * device ("mobile", "service"), account ("properties") and game ("game"). It dispatches on the
 * action, one method per action, and answers {"code":0 or 1,"tips":...,"command":...} with the
 * action's fields at the root. Devices, accounts and announcements are kept in memory. It also serves
 * (GET and HEAD) the pages and images its replies hand out, under /pages/, and the terms page
 * /wap/agreement/index.jsp; the invitation-code page takes the code by a form (POST).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class FlGameServer implements HttpHandler {

    /** A device, known by its uid. */
    public static class Device {
        public String uid;
        /** The account user/quicklogin logs this device in with (its guest, once made). */
        public String quickUuid;
        /** The named accounts logged in or made on this device, the latest first. */
        public final List<String> records = new ArrayList<>();
    }

    public static class Account {
        public String uuid;
        public String username = "";
        public String password = "";
        public String accountType = "-1";
        public String sourceid = "0";
        public String isChecked = "0";
        public String accountBound = "";
        public String sign = "";
        public String timestamp = "";
        /** The last announcement id this account was counted as having seen. */
        public int seenAid;
        public int newInvites;
        public String invitationCode = "";
        public int recommCount;
        /** The uuid of the account whose invitation code this one entered. */
        public String invitedBy = "";
        public String nickname = "";
        public String userface = "";
    }

    /** One call: the action, the caller's body, and the reply being built. */
    public static class Call {
        public String action;
        public JSONObject body;
        public JSONObject info;
        public String base;
        public final JSONObject reply = new JSONObject();

        String get(String part, String key) {
            JSONObject object = body.optJSONObject(part);
            return object == null ? "" : object.optString(key, "");
        }

        void fail(String tips) throws JSONException {
            reply.put("code", 1).put("tips", tips);
        }
    }

    public final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> deviceKeys = new HashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** appId + "/" + guid of a game's player → the account's uuid. */
    private final Map<String, String> guids = new HashMap<>();
    /** The titles of the announcements published so far; an announcement's id is its index + 1. */
    public final List<String> announcements = new ArrayList<>();
    /** Each toolbar module's status for user/initialize, "on" or "off". */
    public final Map<String, String> modules = new LinkedHashMap<>();
    /** The check codes sent, by the phone or e-mail address they were sent to. */
    public final Map<String, String> checkCodes = new HashMap<>();
    /** sourceid + "/" + a QQ or Sina user's id → the account's uuid. */
    private final Map<String, String> thirdKeys = new HashMap<>();
    /** customerservice/dialogurl's "firstshow": "faq" opens the FAQ first. */
    public String firstShow = "";
    /** message/heartbeat's "timespace", the minutes until the next heartbeat; null leaves it out. */
    public String heartbeatMinutes = "1";
    /** invitation/getcode's "gameRuleUrl" is empty when false, as for a game with no rules page. */
    public boolean inviteRules = true;
    /** The actions received, in order. */
    public final List<String> actions = new ArrayList<>();
    private int nextId = 1;

    public FlGameServer() {
        for (String module : new String[] {"announcement", "customerservice", "invitation", "fillincode",
                "accountmanager"}) {
            modules.put(module, "on");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pages/") || path.startsWith("/wap/")) {
            page(exchange, path);
            return;
        }
        try {
            Call call = new Call();
            call.body = new JSONObject(StubServer.readBody(exchange));
            call.action = call.body.optString("command");
            call.info = call.body.optJSONObject("commandInfo");
            if (call.info == null) {
                call.info = new JSONObject();
            }
            call.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            call.reply.put("code", 0).put("tips", "").put("command", call.action);
            synchronized (this) {
                actions.add(call.action);
                dispatch(call);
            }
            StubServer.send(exchange, 200, "application/json; charset=UTF-8", call.reply.toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    protected void dispatch(Call call) throws JSONException {
        switch (call.action) {
            case "user/active": active(call); break;
            case "user/quicklogin": quickLogin(call); break;
            case "user/convert": convert(call); break;
            case "user/initialize": initialize(call); break;
            case "user/minilogin": miniLogin(call); break;
            case "member/logout": logout(call); break;
            case "message/heartbeat": heartbeat(call); break;
            case "member/accountrecord": accountRecord(call); break;
            case "member/login": memberLogin(call); break;
            case "member/check": check(call); break;
            case "member/regist": regist(call); break;
            case "user/quickloginregist": quickLoginRegist(call); break;
            case "member/sendCheckcode": sendCheckcode(call); break;
            case "member/verifyCheckcode": verifyCheckcode(call); break;
            case "member/accountboundNotice": accountBound(call); break;
            case "member/resetPassword": resetPassword(call); break;
            case "member/changepassword": changePassword(call); break;
            case "member/thirdauthlogin": thirdAuthLogin(call); break;
            case "announcement/listurl": announcementUrl(call); break;
            case "customerservice/dialogurl": dialogUrl(call); break;
            case "invitation/getcode": invitationCode(call); break;
            case "invitation/postcodeurl": postCodeUrl(call); break;
            default: call.fail("未知的请求：" + call.action);
        }
    }

    /** Publishes an announcement; it counts as unseen for every account until it is shown. */
    public synchronized void addAnnouncement(String title) {
        announcements.add(title);
    }

    // user/active: finds the device by its identifiers or adds it, and gives its uid.
    private void active(Call call) throws JSONException {
        String key = call.get("mobile", "imei") + "|" + call.get("mobile", "deviceId") + "|"
                + call.get("mobile", "serial") + "|" + call.get("mobile", "wifiMac");
        String uid = deviceKeys.get(key);
        if (uid == null) {
            Device device = new Device();
            device.uid = "D" + (nextId++);
            devices.put(device.uid, device);
            deviceKeys.put(key, device.uid);
            uid = device.uid;
        }
        call.reply.put("uid", uid)
                .put("activeTime", Long.toString(System.currentTimeMillis() / 1000))
                .put("bgimg", call.base + "/pages/bg.png");
    }

    // user/quicklogin: logs the device in with its own account, a guest made on first use.
    private void quickLogin(Call call) throws JSONException {
        Device device = devices.get(call.get("service", "uid"));
        if (device == null) {
            call.fail("设备未激活");
            return;
        }
        if (device.quickUuid == null) {
            device.quickUuid = newAccount().uuid;
        }
        login(call, accounts.get(device.quickUuid));
    }

    // user/convert: logs a game's player (the game's guid) in with the account tied to it.
    private void convert(Call call) throws JSONException {
        String guid = call.get("game", "guid");
        if (guid.isEmpty() || guid.equals("-1")) {
            call.fail("游戏帐号无效");
            return;
        }
        String key = call.get("game", "appId") + "/" + guid;
        if (!guids.containsKey(key)) {
            guids.put(key, newAccount().uuid);
        }
        login(call, accounts.get(guids.get(key)));
    }

    // user/initialize: the toolbar's module switches and the background image.
    private void initialize(Call call) throws JSONException {
        JSONObject module = new JSONObject();
        for (Map.Entry<String, String> entry : modules.entrySet()) {
            module.put(entry.getKey(), new JSONObject().put("status", entry.getValue()));
        }
        call.reply.put("module", module).put("bgimg", call.base + "/pages/bg.png");
    }

    // user/minilogin: a login of the device, kept in the action log; the device must be known.
    private void miniLogin(Call call) throws JSONException {
        if (!devices.containsKey(call.get("service", "uid"))) {
            call.fail("设备未激活");
        }
    }

    // member/logout: ends the caller's session and gives the logged-out properties.
    private void logout(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        if (account != null) {
            account.sign = "";
        }
        Account none = new Account();
        none.uuid = "";
        call.reply.put("properties", properties(none, "0"));
    }

    // message/heartbeat: the caller's unseen announcements and new invitations, and when to ask again.
    private void heartbeat(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        int seen = account == null ? 0 : account.seenAid;
        call.reply.put("announcementCount", Integer.toString(announcements.size() - seen))
                .put("waiterMessageCount", "0")
                .put("invitationCount", Integer.toString(account == null ? 0 : account.newInvites))
                .putOpt("timespace", heartbeatMinutes);
    }

    // member/accountrecord: the named accounts of the asked types used on the caller's device.
    private void accountRecord(Call call) throws JSONException {
        Device device = devices.get(call.get("service", "uid"));
        JSONArray types = call.info.optJSONArray("accountTypes");
        JSONArray records = new JSONArray();
        for (String uuid : device == null ? new ArrayList<String>() : device.records) {
            Account account = accounts.get(uuid);
            for (int i = 0; types != null && i < types.length(); i++) {
                if (types.getString(i).equals(account.accountType)) {
                    records.put(new JSONObject().put("uuid", account.uuid).put("username", account.username)
                            .put("showname", account.username).put("sourceid", account.sourceid)
                            .put("accountType", account.accountType));
                }
            }
        }
        call.reply.put("records", records);
    }

    // member/login: a named account, by its name or its checked phone or e-mail, and its password.
    private void memberLogin(Call call) throws JSONException {
        String name = call.info.optString("username");
        Account account = named(name);
        if (account == null) {
            for (Account each : accounts.values()) {
                if (name.equals(each.accountBound) && "1".equals(each.isChecked)) {
                    account = each;
                }
            }
        }
        if (account == null) {
            call.fail("帐号不存在");
        } else if (!account.password.equals(call.info.optString("password"))) {
            call.fail("密码错误");
        } else {
            namedLogin(call, account);
        }
    }

    // member/check: a free name passes; a taken one fails with free names like it.
    private void check(Call call) throws JSONException {
        nameFree(call, call.info.optString("username"));
    }

    // member/regist: a new named account with its password.
    private void regist(Call call) throws JSONException {
        if (nameFree(call, call.info.optString("username"))) {
            Account account = newAccount();
            account.username = call.info.optString("username");
            account.password = call.info.optString("password");
            account.accountType = call.info.optString("accountType");
            namedLogin(call, account);
        }
    }

    // user/quickloginregist: the caller's guest account takes a name and a password.
    private void quickLoginRegist(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        if (account == null || !account.username.isEmpty()) {
            call.fail("当前帐号不是游客帐号");
        } else if (nameFree(call, call.info.optString("username"))) {
            account.username = call.info.optString("username");
            account.password = call.info.optString("password");
            account.accountType = call.info.optString("accountType");
            namedLogin(call, account);
        }
    }

    // member/sendCheckcode: a code to the account's bound address (checkType "2", to find the
    // password) or to the address being bound, which stays unchecked until the code comes back.
    private void sendCheckcode(Call call) throws JSONException {
        Account account = named(call.info.optString("username"));
        String bound = call.info.optString("accountBound");
        if (account == null) {
            call.fail("帐号不存在");
        } else if ("2".equals(call.info.optString("checkType")) && !bound.equals(account.accountBound)) {
            call.fail("该邮箱/手机号不是帐号绑定的");
        } else {
            if (!"2".equals(call.info.optString("checkType"))) {
                account.accountBound = bound;
                account.isChecked = "0";
            }
            checkCodes.put(bound, String.format("%06d", new Random().nextInt(1000000)));
        }
    }

    // member/verifyCheckcode: the code sent to the address checks it as the account's.
    private void verifyCheckcode(Call call) throws JSONException {
        Account account = named(call.info.optString("username"));
        String bound = call.info.optString("accountBound");
        if (account == null || !bound.equals(account.accountBound) || !codeMatches(call, bound)) {
            call.fail("验证码错误");
        } else {
            account.isChecked = "1";
            call.reply.put("properties", properties(account, "1"));
        }
    }

    // member/accountboundNotice: the phone or e-mail bound to the account.
    private void accountBound(Call call) throws JSONException {
        Account account = named(call.info.optString("username"));
        if (account == null || account.accountBound.isEmpty()) {
            call.fail("该帐号未绑定邮箱/手机号");
        } else {
            call.reply.put("accountbound", account.accountBound);
        }
    }

    // member/resetPassword: the code sent to the bound address sets a new password.
    private void resetPassword(Call call) throws JSONException {
        Account account = named(call.info.optString("username"));
        if (account == null || !codeMatches(call, account.accountBound)) {
            call.fail("验证码错误");
        } else {
            account.password = call.info.optString("password");
        }
    }

    // member/changepassword: the caller's old password sets the new one.
    private void changePassword(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        if (account == null || !account.password.equals(call.info.optString("password"))) {
            call.fail("原密码错误");
        } else {
            account.password = call.info.optString("newpassword");
        }
    }

    // member/thirdauthlogin: the account of a QQ ("6") or Sina ("2") user, made on first use.
    private void thirdAuthLogin(Call call) throws JSONException {
        String sourceid = call.info.optString("sourceid");
        String id = call.info.optString("unique_identification");
        if (id.isEmpty()) {
            call.fail("授权信息无效");
            return;
        }
        String key = sourceid + "/" + id;
        if (!thirdKeys.containsKey(key)) {
            Account account = newAccount();
            account.sourceid = sourceid;
            account.accountType = sourceid;
            thirdKeys.put(key, account.uuid);
        }
        Account account = accounts.get(thirdKeys.get(key));
        account.nickname = call.info.optString("screen_name");
        account.userface = call.info.optString("profile_image_url");
        namedLogin(call, account);
        call.reply.put("member", new JSONObject().put("nickname", account.nickname).put("userface", account.userface));
    }

    // announcement/listurl: the announcements page; what it lists counts as seen by the caller.
    private void announcementUrl(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        if (account != null) {
            account.seenAid = announcements.size();
        }
        call.reply.put("listurl", call.base + "/pages/announcements");
    }

    // customerservice/dialogurl: the customer-service and FAQ pages, and which to show first.
    private void dialogUrl(Call call) throws JSONException {
        call.reply.put("url", call.base + "/pages/cs").put("faqurl", call.base + "/pages/faq")
                .put("firstshow", firstShow);
    }

    // invitation/getcode: the caller's own invitation code and how many it brought; new ones count as seen.
    private void invitationCode(Call call) throws JSONException {
        Account account = accounts.get(call.get("properties", "uuid"));
        if (account == null) {
            call.fail("请先登录");
            return;
        }
        while (account.invitationCode.isEmpty() || invitedBy(account.invitationCode) != account) {
            account.invitationCode = Integer.toString(100000 + new Random().nextInt(900000));
        }
        account.newInvites = 0;
        call.reply.put("invitationCode", account.invitationCode)
                .put("imageUrl", call.base + "/pages/invite/image.png")
                .put("gameRuleUrl", inviteRules ? call.base + "/pages/invite/rule" : "")
                .put("recommCount", Integer.toString(account.recommCount))
                .put("open", "1");
    }

    // invitation/postcodeurl: the page where the caller enters a friend's invitation code.
    private void postCodeUrl(Call call) throws JSONException {
        call.reply.put("url", call.base + "/pages/invite/postcode?uuid=" + call.get("properties", "uuid"));
    }

    /** The account whose invitation code this is; the first one when codes clash. */
    private Account invitedBy(String code) {
        for (Account account : accounts.values()) {
            if (!code.isEmpty() && code.equals(account.invitationCode)) {
                return account;
            }
        }
        return null;
    }

    /** The invitation-code form's work: the caller's first code of another account counts for it. */
    private String postCode(String uuid, String code) {
        Account account = accounts.get(uuid);
        Account inviter = invitedBy(code);
        if (account == null || inviter == null || inviter == account) {
            return "邀请码无效";
        }
        if (!account.invitedBy.isEmpty()) {
            return "您已填写过邀请码";
        }
        account.invitedBy = inviter.uuid;
        inviter.recommCount++;
        inviter.newInvites++;
        return "邀请码已提交";
    }

    /** Serves a page or an image its replies hand out; any other path is not found. */
    private synchronized void page(HttpExchange exchange, String path) throws IOException {
        String body;
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) {
                image.setRGB(i % 64, i / 64, path.startsWith("/pages/invite/") ? 0xff8f00 : 0x1565c0);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            StubServer.send(exchange, 200, "image/png", out.toByteArray());
            return;
        } else if (path.equals("/pages/announcements")) {
            StringBuilder list = new StringBuilder();
            for (int aid = announcements.size(); aid > 0; aid--) {
                list.append("<li><a href=\"/pages/announcement/").append(aid).append("\">")
                        .append(announcements.get(aid - 1)).append("</a></li>");
            }
            body = "<h3>公告</h3><ul>" + list + "</ul>";
        } else if (path.matches("/pages/announcement/\\d+")
                && Integer.parseInt(path.substring(20)) - 1 < announcements.size()) {
            body = "<h3>" + announcements.get(Integer.parseInt(path.substring(20)) - 1) + "</h3>";
        } else if (path.equals("/pages/cs")) {
            body = "<h3>向客服求助</h3><p>客服在线时间 9:00-21:00</p>";
        } else if (path.equals("/pages/faq")) {
            body = "<h3>常见问题</h3><p>忘记密码：在登录页点“忘记密码”，用绑定的邮箱或手机号找回。</p>";
        } else if (path.equals("/pages/invite/rule")) {
            body = "<h3>邀请规则</h3><p>好友在游戏中填写您的邀请码，即算成功邀请一位好友。</p>";
        } else if (path.equals("/pages/invite/postcode")) {
            Map<String, String> form = StubServer.parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(StubServer.parseForm(StubServer.readBody(exchange)));
            body = "<form method=\"post\"><input type=\"hidden\" name=\"uuid\" value=\"" + form.get("uuid")
                    + "\"><input name=\"invitationCode\"><input type=\"submit\" value=\"提交\"></form>";
            if (form.containsKey("invitationCode")) {
                body = "<p>" + postCode(form.get("uuid"), form.get("invitationCode")) + "</p>" + body;
            }
        } else if (path.equals("/wap/agreement/index.jsp")) {
            body = "<h3>服务条款</h3><p>使用本游戏的帐号服务，即表示您同意本条款。</p>";
        } else {
            StubServer.send(exchange, 404, "text/html; charset=UTF-8", "<p>页面不存在</p>");
            return;
        }
        StubServer.send(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + body + "</body></html>");
    }

    private Account named(String username) {
        for (Account account : accounts.values()) {
            if (!username.isEmpty() && username.equals(account.username)) {
                return account;
            }
        }
        return null;
    }

    private boolean nameFree(Call call, String username) throws JSONException {
        if (named(username) == null) {
            return true;
        }
        JSONArray names = new JSONArray();
        for (int i = 1; names.length() < 3; i++) {
            if (named(username + i) == null) {
                names.put(username + i);
            }
        }
        call.fail("该帐号已被注册");
        call.reply.put("usebaleUserName", names);
        return false;
    }

    private boolean codeMatches(Call call, String bound) {
        String code = checkCodes.get(bound);
        if (code == null || !code.equals(call.info.optString("checkcode"))) {
            return false;
        }
        checkCodes.remove(bound);
        return true;
    }

    /** Logs a named account in and records it on the caller's device. */
    private void namedLogin(Call call, Account account) throws JSONException {
        login(call, account);
        Device device = devices.get(call.get("service", "uid"));
        if (device != null) {
            device.records.remove(account.uuid);
            device.records.add(0, account.uuid);
        }
    }

    /** A new guest account. */
    protected Account newAccount() {
        Account account = new Account();
        account.uuid = "U" + (nextId++);
        accounts.put(account.uuid, account);
        return account;
    }

    /** Gives the account a new session and puts it in the reply. */
    protected void login(Call call, Account account) throws JSONException {
        account.timestamp = Long.toString(System.currentTimeMillis() / 1000);
        account.sign = md5(account.uuid + account.timestamp + call.get("game", "appKey"));
        call.reply.put("properties", properties(account, "1"));
    }

    protected static JSONObject properties(Account account, String status) throws JSONException {
        return new JSONObject()
                .put("uuid", account.uuid)
                .put("username", account.username)
                .put("accountType", account.accountType)
                .put("sourceid", account.sourceid)
                .put("isChecked", account.isChecked)
                .put("accountBound", account.accountBound)
                .put("stauts", status)
                .put("sign", account.sign)
                .put("timestamp", account.timestamp);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
