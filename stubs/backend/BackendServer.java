// Stands in for the app's backend, which can't be had here: a small HTTP server (JDK
// com.sun.net.httpserver + Gson) answering every address in
// com.renvofen.hmm2cproject.utils.ApiConstants with the parameters and the JSON envelope
// {code, message, data} the app's callers use (10001 = success, 401 = unknown token). State is in
// memory for the server's life, seeded from backend/seed.json (see Store). It also serves the upload
// host its upload policy names, the uploaded files, the xAPI statement address, generated pictures and
// the media files for video (/media/sample.mp4, /media/sample.vtt) and the latest version's download. Verification codes go to the log
// (System.out), its stand-in for SMS and e-mail. Started alone by main, in-process by tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    static final int OK = 10001;
    static final String ACCESS_ID = "backend-stand-in";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static BackendServer running;

    private final HttpServer server;
    private volatile Store store;
    private final String base;
    /** Signs upload policies and payment orders; new at each start. */
    private final String secret;
    private final Map<String, Route> routes = new HashMap<>();

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    /** A finished answer: HTTP status, content type and body. */
    private static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer at once with an envelope (an error code, or 401). */
    private static final class Answer extends RuntimeException {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(base);
        secret = store.hex(16);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        register();
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on port (0 = any free port); returns the one already running in this class loader. */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running != null) return running;
        try {
            running = new BackendServer(port);
        } catch (java.net.BindException taken) {
            // The port is held by another run (another test JVM, or another Robolectric sandbox of this one):
            // take a free port and point this JVM's app at it, before ApiConstants is first read here.
            int free;
            try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
                free = probe.getLocalPort();
            }
            System.setProperty("backend.port", String.valueOf(free));
            running = new BackendServer(free);
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in listening on " + s.base + " (app addresses: "
                + ApiConstants.BASE_URL + ")");
        Thread.currentThread().join();
    }

    // ---- For tests (they also read what the server stored) ----

    /** Drops every change and token: the state is the seed's again. */
    public static void reset() throws IOException {
        BackendServer s = current();
        synchronized (s.store) {
            s.store = new Store(s.base);
        }
    }

    /** The verification code last sent to a phone or e-mail and not yet used, or null. */
    public static String lastCode(String account) {
        BackendServer s = current();
        synchronized (s.store) {
            return s.store.codes.get(account);
        }
    }

    /** The stored order itself (not a copy), or null. */
    public static JsonObject order(String orderId) {
        BackendServer s = current();
        synchronized (s.store) {
            return s.store.orders.get(orderId);
        }
    }

    /** The id of the order made last, or null. */
    public static String lastOrderId() {
        BackendServer s = current();
        synchronized (s.store) {
            String last = null;
            for (String id : s.store.orders.keySet()) last = id;
            return last;
        }
    }

    /** The xAPI statements received so far, oldest first. */
    public static List<JsonObject> statements() {
        BackendServer s = current();
        synchronized (s.store) {
            return new ArrayList<>(s.store.statements);
        }
    }

    /** The uploaded files by object key. */
    public static Map<String, byte[]> uploads() {
        BackendServer s = current();
        synchronized (s.store) {
            return new HashMap<>(s.store.files);
        }
    }

    /** A copy of the stored profile of the user with this phone or e-mail, or null. */
    public static JsonObject user(String account) {
        BackendServer s = current();
        synchronized (s.store) {
            JsonObject u = s.store.findByAccount(account);
            return u == null ? null : u.deepCopy();
        }
    }

    private static BackendServer current() {
        BackendServer s = running;
        if (s == null) throw new IllegalStateException("the backend stand-in is not running");
        return s;
    }

    // ---- Plumbing ----

    private void on(String method, String address, Handler handler) {
        routes.put(address.startsWith("http") ? URI.create(address).getPath() : address, new Route(method, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Raw answer;
        try {
            Call c = new Call(exchange);
            Route route = routes.get(c.path);
            Handler prefixed = route == null ? prefixRoute(c.path) : null;
            if (route == null && prefixed == null) {
                answer = notFound();
            } else if (route != null && !route.method.equals(c.method)) {
                answer = json(405, envelope(405, c.method + " not allowed", JsonNull.INSTANCE));
            } else {
                Object result;
                synchronized (store) {
                    result = (route != null ? route.handler : prefixed).handle(c);
                }
                answer = result instanceof Raw ? (Raw) result : json(200, (JsonElement) result);
            }
        } catch (Answer a) {
            answer = json(a.status, a.body);
        } catch (Exception e) {
            e.printStackTrace();
            answer = json(500, envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        byte[] body = answer.body;
        int status = answer.status;
        if (range != null && status == 200 && range.startsWith("bytes=") && !answer.type.startsWith("application/json")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0]);
            int to = ends.length > 1 && !ends[1].isEmpty() ? Math.min(Integer.parseInt(ends[1]), body.length - 1) : body.length - 1;
            if (from < body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                byte[] part = new byte[to - from + 1];
                System.arraycopy(body, from, part, 0, part.length);
                body = part;
                status = 206;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static Raw json(int status, JsonElement body) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Raw notFound() {
        return json(404, envelope(404, "not found", JsonNull.INSTANCE));
    }

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null && !data.isJsonNull()) o.add("data", data);
        return o;
    }

    private static JsonObject ok(Call c, JsonElement data) {
        return envelope(OK, c.english() ? "success" : "成功", data);
    }

    private static Answer fail(Call c, int code, String zh, String en) {
        return new Answer(200, envelope(code, c.english() ? en : zh, JsonNull.INSTANCE));
    }

    /** The user of the request's token; answers 401 when the token is missing, unknown or logged out. */
    private JsonObject user(Call c) {
        JsonObject u = store.userOf(c.header("token"));
        if (u == null) {
            throw new Answer(200, envelope(401, c.english() ? "Please sign in again" : "登录已过期，请重新登录", JsonNull.INSTANCE));
        }
        return u;
    }

    private JsonObject me(Call c) {
        return store.withToken(user(c), c.header("token"));
    }

    private JsonObject signIn(JsonObject u) {
        return store.withToken(u, store.issueToken(u));
    }

    /** The phone or e-mail a request names (phone first). */
    private static String account(Call c) {
        String phone = c.param("phone");
        return phone != null && !phone.trim().isEmpty() ? phone.trim() : c.param("email") == null ? "" : c.param("email").trim();
    }

    private Handler prefixRoute(String path) {
        if (path.startsWith("/files/")) return c -> file(store.files.get(path.substring(7)), path);
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return c -> new Raw(200, "image/png", Png.solid(96, 96, 0x404040 | (path.hashCode() & 0xBFBFBF)));
        }
        if (path.startsWith("/share/pic/") && path.endsWith(".png")) {
            return c -> {
                String text = store.pictures.get(path.substring(11, path.length() - 4));
                return text == null ? notFound() : new Raw(200, "image/png", Png.bits(text));
            };
        }
        if (path.startsWith("/media/") || path.startsWith("/download/")) {
            return c -> {
                try (InputStream in = BackendServer.class.getResourceAsStream("/backend" + path)) {
                    return file(in == null || path.contains("..") ? null : Call.readAll(in), path);
                }
            };
        }
        return null;
    }

    private static Raw file(byte[] bytes, String name) {
        if (bytes == null) return notFound();
        String type = name.endsWith(".vtt") ? "text/vtt; charset=utf-8" : name.endsWith(".mp4") ? "video/mp4"
                : URLConnection.guessContentTypeFromName(name);
        return new Raw(200, type != null ? type : "application/octet-stream", bytes);
    }

    private String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        return Store.hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
    }

    private static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value == null || value.isEmpty() || Store.str(e.getAsJsonObject(), key).equals(value)) out.add(e);
        }
        return out;
    }

    // ---- Endpoints ----

    private void register() {
        // Sign-in. Each login finds or creates the user and issues a new token.
        on("GET", ApiConstants.API_REGIST, c -> {
            String account = account(c);
            if (account.isEmpty()) throw fail(c, 10002, "请输入手机号或邮箱", "Enter a phone number or e-mail");
            store.newCode(account, "sign-in, type " + c.param("type"));
            return ok(c, JsonNull.INSTANCE);
        });
        on("GET", ApiConstants.API_CAPTCHLOGIN, c -> {
            String account = account(c);
            if (!store.takeCode(account, c.param("code"))) throw fail(c, 10002, "验证码错误", "Wrong code");
            JsonObject u = store.findByAccount(account);
            if (u == null) u = c.param("phone") != null ? store.createUser(account, "") : store.createUser("", account);
            return ok(c, signIn(u));
        });
        on("POST", ApiConstants.API_LOGIN_BY_PWD, c -> {
            JsonObject u = store.findByAccount(c.param("username") == null ? "" : c.param("username").trim());
            String hash = u == null ? null : store.passwordHashes.get(Store.str(u, "userId"));
            if (hash == null || c.param("password") == null || !hash.equals(Store.hash(c.param("password")))) {
                throw fail(c, 10004, "账号或密码错误", "Wrong account or password");
            }
            // LoginByPwdActivity counts this answer a success when its code is 200.
            JsonObject answer = ok(c, signIn(u));
            answer.addProperty("code", 200);
            return answer;
        });
        on("POST", ApiConstants.API_LOGIN_QUICK, c -> {
            // No carrier answers the number check here, so the phone's number is never verified.
            throw fail(c, 10007, "本机号码校验失败，请使用其他方式登录", "Could not verify this phone's number");
        });
        // The WeChat auth code stands for the WeChat account (no WeChat to ask here). An account with
        // no user, or whose user has no phone, answers 10012 with the code in data for the bind step.
        on("POST", ApiConstants.API_LOGIN_WECHAT, c -> {
            String code = c.param("code");
            if (code == null || code.isEmpty()) throw fail(c, 10002, "微信授权失败", "WeChat authorisation failed");
            JsonObject u = store.users.get(store.wechat.get(code));
            if (u == null || Store.str(u, "phone").isEmpty()) {
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                return envelope(10012, c.english() ? "Bind a phone number" : "请绑定手机号", data);
            }
            return ok(c, signIn(u));
        });
        on("POST", ApiConstants.API_LOGIN_WECHAT_BIND, c -> {
            String phone = c.param("phone") == null ? "" : c.param("phone").trim();
            String weChat = c.param("weChatCode");
            if (weChat == null || weChat.isEmpty()) throw fail(c, 10002, "微信授权失败", "WeChat authorisation failed");
            if (!store.takeCode(phone, c.param("code"))) throw fail(c, 10002, "验证码错误", "Wrong code");
            JsonObject u = store.findByAccount(phone);
            if (u == null) u = store.createUser(phone, "");
            store.wechat.put(weChat, Store.str(u, "userId"));
            return ok(c, signIn(u));
        });
        on("POST", ApiConstants.API_LOGOUT, c -> {
            user(c);
            store.tokens.remove(c.header("token"));
            return ok(c, new JsonObject());
        });
        on("GET", ApiConstants.AP_CHECK_TOKEN, c -> ok(c, me(c)));

        // Account.
        on("POST", ApiConstants.API_UPDATE_USER_INFO, c -> {
            JsonObject u = user(c);
            String name = c.param("username") == null ? "" : c.param("username").trim();
            if (name.isEmpty()) throw fail(c, 10002, "昵称不能为空", "Enter a nickname");
            String avatar = c.param("avatar");
            if (avatar != null && !avatar.isEmpty()) {
                if (store.files.containsKey(avatar)) {
                    avatar = base + "/files/" + avatar;
                } else if (!avatar.startsWith("http")) {
                    throw fail(c, 10002, "头像文件不存在", "No such picture");
                }
                u.addProperty("avatar", avatar);
            }
            u.addProperty("userName", name);
            if (c.param("signature") != null) u.addProperty("signature", c.param("signature"));
            u.addProperty("userInfoStatus", 2);
            return ok(c, me(c));
        });
        // An upload policy in the Aliyun-OSS PostObject form, for this server's own upload host.
        on("GET", ApiConstants.API_GET_UPLOAD_HEADER, c -> {
            JsonObject u = user(c);
            String dir = "avatar/" + Store.str(u, "userId") + "/";
            JsonObject policy = new JsonObject();
            policy.addProperty("expire", System.currentTimeMillis() + 30 * 60 * 1000L);
            policy.addProperty("dir", dir);
            String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject callback = new JsonObject();
            callback.addProperty("callbackUrl", base + "/upload");
            callback.addProperty("callbackBody", "fileName=${object}");
            JsonObject data = new JsonObject();
            data.addProperty("host", base + "/upload");
            data.addProperty("dir", dir);
            data.addProperty("policy", encoded);
            data.addProperty("accessid", ACCESS_ID);
            data.addProperty("callback", Base64.getEncoder().encodeToString(callback.toString().getBytes(StandardCharsets.UTF_8)));
            data.addProperty("signature", sign(encoded));
            return ok(c, data);
        });
        on("POST", "/upload", c -> {
            String policy = c.param("policy"), key = c.param("key");
            byte[] bytes = c.files.get("file");
            JsonObject p = null;
            if (policy != null && ACCESS_ID.equals(c.param("OSSAccessKeyId")) && sign(policy).equals(c.param("signature"))) {
                p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            // This host checks only the signature, the dir prefix and an expire time in
            // milliseconds, then answers itself. Aliyun OSS reads an ISO 8601 expiration and a
            // conditions list in the policy, and with a callback parameter it posts callbackBody
            // to callbackUrl and returns that server's reply, which never happens here.
            if (p == null || bytes == null || key == null || !key.startsWith(Store.str(p, "dir")) || key.contains("..")
                    || p.get("expire").getAsLong() < System.currentTimeMillis()) {
                throw new Answer(403, envelope(403, "upload refused", JsonNull.INSTANCE));
            }
            store.files.put(key, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("fileName", key);
            data.addProperty("uploadUrl", base + "/files/" + key);
            return ok(c, data);
        });
        on("GET", ApiConstants.API_SEND_CODE, c -> {
            JsonObject u = user(c);
            String account = account(c);
            if (account.isEmpty()) throw fail(c, 10002, "请输入手机号或邮箱", "Enter a phone number or e-mail");
            JsonObject owner = store.findByAccount(account);
            if (owner != null && owner != u) throw fail(c, 10003, "该账号已被使用", "Already in use");
            store.newCode(account, "account, type " + c.param("type"));
            return ok(c, JsonNull.INSTANCE);
        });
        // A right code for a phone or e-mail that is not yet the signed-in user's binds it to them.
        on("GET", ApiConstants.API_CHECK_CODE, c -> {
            String account = account(c);
            JsonObject u = store.userOf(c.header("token"));
            JsonObject owner = store.findByAccount(account);
            if (u != null && owner != null && owner != u) throw fail(c, 10003, "该账号已被使用", "Already in use");
            if (!store.takeCode(account, c.param("code"))) throw fail(c, 10002, "验证码错误", "Wrong code");
            if (u != null && owner == null) u.addProperty(c.param("phone") != null ? "phone" : "email", account);
            return ok(c, JsonNull.INSTANCE);
        });
        // Sets the password of the user's own phone or e-mail, once that passed a code check (30 min).
        on("POST", ApiConstants.API_CHANGE_PWD, c -> {
            // Without a session (a forgotten password) the user is the owner of the verified phone or e-mail.
            JsonObject signedIn = store.userOf(c.header("token"));
            JsonObject u = signedIn != null ? signedIn : store.findByAccount(account(c));
            if (u == null) u = user(c);
            String account = account(c), pwd = c.param("passWord");
            Long checked = store.verified.get(account);
            String own = c.param("phone") != null ? Store.str(u, "phone") : Store.str(u, "email");
            if (account.isEmpty() || !account.equalsIgnoreCase(own) || checked == null
                    || System.currentTimeMillis() - checked > 30 * 60 * 1000L) {
                throw fail(c, 10002, "请先验证手机号或邮箱", "Verify your phone or e-mail first");
            }
            if (pwd == null || !pwd.matches("\\S{6,16}")) throw fail(c, 10002, "密码须为6-16位", "Use 6 to 16 characters");
            store.passwordHashes.put(Store.str(u, "userId"), Store.hash(pwd));
            store.verified.remove(account);
            u.addProperty("passWord", "1");
            return ok(c, signedIn != null ? me(c) : JsonNull.INSTANCE);
        });
        on("GET", ApiConstants.API_CHECK_CONVERT_CODE, c -> {
            JsonObject code = redeemable(c);
            JsonObject tier = store.vipTypes.get(Store.str(code, "viptypeId"));
            int days = code.get("days").getAsInt();
            JsonObject data = new JsonObject();
            data.addProperty("RedemptionMessage", c.english()
                    ? "Gives: " + Store.str(tier, "nameEn") + "<br/>Valid for " + days + " days"
                    : "兑换后获得：" + Store.str(tier, "name") + "<br/>有效期：" + days + "天");
            return ok(c, data);
        });
        on("POST", ApiConstants.API_INVITE_CODE, c -> {
            JsonObject u = user(c);
            JsonObject code = redeemable(c);
            store.grantTier(u, Store.str(code, "viptypeId"), code.get("days").getAsInt());
            code.addProperty("usedBy", Store.str(u, "userId"));
            return ok(c, me(c));
        });

        // App, share and video.
        on("GET", ApiConstants.API_CHECK_VERSION, c -> ok(c, store.version));
        on("GET", ApiConstants.API_GET_SHARE_CONFIG, c -> ok(c, store.shareConfig));
        on("GET", ApiConstants.API_GET_SEMINAR_PIC, c -> {
            JsonObject u = user(c);
            String seminarId = c.param("seminarId"), usId = c.param("usId");
            if (seminarId == null || seminarId.isEmpty() || usId == null || usId.isEmpty()) {
                throw fail(c, 10002, "研讨会不存在", "No such seminar");
            }
            String link = base + "/seminar?seminarId=" + URLEncoder.encode(seminarId, "UTF-8") + "&usId="
                    + URLEncoder.encode(usId, "UTF-8") + "&inviter=" + Store.str(u, "userId")
                    + (c.param("param") == null ? "" : "&param=" + URLEncoder.encode(c.param("param"), "UTF-8"));
            return ok(c, new JsonPrimitive(picture(link)));
        });
        on("POST", ApiConstants.API_GET_RECOMMENDUGC_SHARE_PIC, c -> {
            user(c);
            String url = c.param("qrCodeUrl") == null ? "" : URLDecoder.decode(c.param("qrCodeUrl"), "UTF-8");
            String reason = c.param("recommendReason") == null ? "" : c.param("recommendReason");
            if (url.isEmpty() || c.param("ugcId") == null || c.param("ugcId").isEmpty()) {
                throw fail(c, 10002, "分享内容不存在", "Nothing to share");
            }
            if (reason.codePointCount(0, reason.length()) > 100) throw fail(c, 10002, "推荐理由最多100字", "At most 100 characters");
            return ok(c, new JsonPrimitive(picture(url + "\n" + reason)));
        });
        on("GET", ApiConstants.API_GET_GROUP_BY_ID, c -> {
            JsonObject group = store.groups.get(c.param("groupId"));
            if (group == null) throw fail(c, 10002, "小组不存在", "No such group");
            return ok(c, group);
        });
        on("GET", ApiConstants.API_GET_USER_BY_UID, c -> {
            for (JsonObject u : store.users.values()) {
                if (Store.str(u, "uid").equals(c.param("uid"))) {
                    JsonObject data = new JsonObject();
                    String name = Store.str(u, "userName");
                    data.addProperty("displayName", name.isEmpty() ? Store.str(u, "realname") : name);
                    data.addProperty("avatarUrl", Store.str(u, "avatar"));
                    data.addProperty("accid", Store.str(u, "userId"));
                    return ok(c, data);
                }
            }
            throw fail(c, 10002, "用户不存在", "No such user");
        });
        // xAPI: a statement or an array of them; answers their ids, as a learning record store does.
        on("POST", ApiConstants.API_XAPI_STATEMENTS, c -> {
            if (c.json == null || !(c.json.isJsonObject() || c.json.isJsonArray())) {
                throw new Answer(400, envelope(400, "statement JSON expected", JsonNull.INSTANCE));
            }
            JsonArray all = c.json.isJsonArray() ? c.json.getAsJsonArray() : new JsonArray();
            if (c.json.isJsonObject()) all.add(c.json);
            JsonArray ids = new JsonArray();
            for (JsonElement e : all) {
                JsonObject st = e.getAsJsonObject();
                if (!st.has("id")) st.addProperty("id", UUID.randomUUID().toString());
                // stored is set as epoch milliseconds, whereas the xAPI specification has the
                // record store set it as an ISO 8601 timestamp. The X-Experience-API-Version
                // header, which a conforming store requires, is not checked.
                st.addProperty("stored", System.currentTimeMillis());
                store.statements.add(st);
                ids.add(st.get("id"));
            }
            return ids;
        });

        // Pay. Orders stay unpaid: no payment provider's notice reaches the stand-in.
        on("GET", ApiConstants.API_GOODS_LIST, c -> {
            user(c);
            return ok(c, store.goods);
        });
        // The membership tiers (LegalActivity2's pages); deadline is the signed-in user's term, if any.
        on("GET", ApiConstants.API_VIP_TYPE_LIST, c -> {
            JsonObject u = store.userOf(c.header("token"));
            JsonArray tiers = new JsonArray();
            for (JsonObject t : store.vipTypes.values()) {
                JsonObject tier = t.deepCopy();
                if (u != null) tier.add("deadline", u.get("viptypeDeadline"));
                tiers.add(tier);
            }
            return ok(c, tiers);
        });
        on("POST", ApiConstants.API_GET_ALIPAY_INFO, c -> {
            JsonObject order = order(c, "alipay");
            String orderId = Store.str(order, "orderId");
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", orderId);
            biz.addProperty("total_amount", String.format("%.2f", order.get("payPrice").getAsInt() / 100.0));
            biz.addProperty("subject", Store.str(order, "goodsName"));
            // The string holds only app_id, biz_content, method and notify_url, and is signed with
            // HMAC-SHA1 over this run's secret. An Alipay app-pay order string also names charset,
            // sign_type, timestamp and version, and is signed with the merchant's RSA or RSA2 key.
            String params = "app_id=" + ACCESS_ID + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&method=alipay.trade.app.pay&notify_url=" + URLEncoder.encode(base + "/pay/notify", "UTF-8");
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            data.addProperty("body", params + "&sign=" + URLEncoder.encode(sign(params), "UTF-8"));
            return ok(c, data);
        });
        on("POST", ApiConstants.API_GET_WECHAT_INFO, c -> {
            JsonObject order = order(c, "wechat");
            JsonObject data = new JsonObject();
            data.addProperty("appid", ACCESS_ID);
            data.addProperty("mch_id", "1000000001");
            data.addProperty("prepay_id", "wx" + store.hex(12));
            data.addProperty("nonce_str", store.hex(8));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("sign", md5("appid=" + ACCESS_ID + "&noncestr=" + Store.str(data, "nonce_str")
                    + "&package=Sign=WXPay&partnerid=1000000001&prepayid=" + Store.str(data, "prepay_id")
                    + "&timestamp=" + Store.str(data, "timestamp") + "&key=" + secret));
            data.addProperty("orderId", Store.str(order, "orderId"));
            return ok(c, data);
        });
        on("GET", ApiConstants.API_ORDER_CALL_BACK, c -> {
            JsonObject u = user(c);
            JsonObject order = store.orders.get(c.param("orderId"));
            if (order == null || !Store.str(order, "userId").equals(Store.str(u, "userId"))) {
                throw fail(c, 10002, "订单不存在", "No such order");
            }
            boolean paid = order.get("paid").getAsBoolean();
            if (paid && !order.has("granted")) {
                // A paid order gives its goods' tier once, when first reported.
                order.addProperty("granted", true);
                JsonObject goods = store.goodsById(Store.str(order, "goodsId"));
                store.grantTier(u, Store.str(goods, "viptypeId"), goods.get("days").getAsInt());
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderId", Store.str(order, "orderId"));
            data.addProperty("flag", paid ? 1 : 0);
            if (paid) data.add("user", me(c));
            return ok(c, data);
        });

        // The user's lists.
        on("GET", ApiConstants.API_MY_COLLECT, c -> ok(c, filter(list(c, "collect"), "resourceType", c.param("type"))));
        on("GET", ApiConstants.API_MY_COMMENT, c -> ok(c, filter(list(c, "comment"), "isAsk", c.param("isAsk"))));
        on("GET", ApiConstants.API_MY_AHA, c -> ok(c, filter(list(c, "aha"), "isAsk", c.param("isAsk"))));
        on("GET", ApiConstants.API_MY_REFLECT, c -> ok(c, list(c, "reflect")));
        on("POST", ApiConstants.API_DELE_MY_REFLECT, c -> {
            JsonArray reflect = list(c, "reflect");
            for (int i = 0; i < reflect.size(); i++) {
                if (Store.str(reflect.get(i).getAsJsonObject(), "userQuestionAnswerId").equals(c.param("userQuestionAnswerId"))) {
                    reflect.remove(i);
                    return ok(c, new JsonPrimitive(1));
                }
            }
            throw fail(c, 10002, "记录不存在", "No such reflection");
        });
    }

    private JsonArray list(Call c, String name) {
        return store.lists.get(Store.str(user(c), "userId")).get(name);
    }

    /** The redeem code the request names, if it exists and is unused. */
    private JsonObject redeemable(Call c) {
        String text = c.param("convertCode") == null ? "" : c.param("convertCode").trim().toUpperCase();
        JsonObject code = store.redeemCodes.get(text);
        if (code == null) throw fail(c, 10005, "兑换码无效", "Invalid code");
        if (!Store.str(code, "usedBy").isEmpty()) throw fail(c, 10006, "兑换码已被使用", "This code has been used");
        return code;
    }

    /** A new unpaid order of the signed-in user for goodsId at payPrice, which must be its current price. */
    private JsonObject order(Call c, String channel) {
        JsonObject u = user(c);
        JsonObject goods = store.goodsById(c.param("goodsId"));
        if (goods == null || !String.valueOf(goods.get("realPrice").getAsDouble()).equals(price(c.param("payPrice")))) {
            throw fail(c, 10002, "商品或价格已变化，请刷新", "The price has changed");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "HM" + System.currentTimeMillis() + store.hex(3));
        order.addProperty("userId", Store.str(u, "userId"));
        order.addProperty("goodsId", Store.str(goods, "goodsId"));
        order.addProperty("goodsName", Store.str(goods, "name"));
        order.addProperty("payPrice", goods.get("realPrice").getAsInt());
        order.addProperty("channel", channel);
        order.addProperty("clientIp", c.header("x-real-ip"));
        order.addProperty("paid", false);
        store.orders.put(Store.str(order, "orderId"), order);
        return order;
    }

    private static String price(String text) {
        try {
            return String.valueOf(Double.parseDouble(text));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Stores text as a picture to serve and returns the picture's address. */
    private String picture(String text) {
        String id = store.hex(8);
        store.pictures.put(id, text);
        return base + "/share/pic/" + id + ".png";
    }
}
