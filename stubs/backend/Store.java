// Part of the backend's stand-in (see BackendServer): its state, in memory for the server's life,
// seeded from backend/seed.json: users and their tokens, verification codes, tiers, goods, orders,
// redeem codes, per-user lists, uploads, pictures and xAPI statements.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final String[] LISTS = {"collect", "comment", "aha", "reflect"};

    final SecureRandom random = new SecureRandom();
    /** userId to the profile as the app reads it (UserInfoBean keys, without token). */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwordHashes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** WeChat account (openid) to userId. */
    final Map<String, String> wechat = new HashMap<>();
    /** phone or e-mail to the latest code sent to it, and to when it last passed a code check. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    /** userId to its lists by name (collect, comment, aha, reflect). */
    final Map<String, Map<String, JsonArray>> lists = new HashMap<>();
    final Map<String, JsonObject> vipTypes = new LinkedHashMap<>();
    final JsonArray goods;
    final Map<String, JsonObject> redeemCodes = new HashMap<>();
    final Map<String, JsonObject> groups = new HashMap<>();
    final JsonObject version;
    final JsonObject shareConfig;
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> pictures = new HashMap<>();
    final List<JsonObject> statements = new ArrayList<>();
    long nextUid = 10001;

    Store(String base) throws IOException {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("backend/seed.json is not on the class path");
            String text = new String(Call.readAll(in), StandardCharsets.UTF_8).replace("${base}", base);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        version = seed.getAsJsonObject("version");
        shareConfig = seed.getAsJsonObject("shareConfig");
        goods = seed.getAsJsonArray("goods");
        for (JsonElement e : seed.getAsJsonArray("vipTypes")) {
            vipTypes.put(str(e.getAsJsonObject(), "viptypeId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("redeemCodes")) {
            redeemCodes.put(str(e.getAsJsonObject(), "convertCode").toUpperCase(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            groups.put(str(e.getAsJsonObject(), "groupId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = str(u, "userId");
            Map<String, JsonArray> own = new HashMap<>();
            for (String name : LISTS) {
                JsonElement list = u.remove(name);
                own.put(name, list == null ? new JsonArray() : list.getAsJsonArray());
            }
            lists.put(id, own);
            JsonElement password = u.remove("password");
            if (password != null) passwordHashes.put(id, hash(password.getAsString()));
            u.addProperty("passWord", password != null ? "1" : "2");
            users.put(id, u);
            nextUid = Math.max(nextUid, u.get("uid").getAsLong() + 1);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String hash(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose phone or e-mail is account, or null. */
    JsonObject findByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (account.equals(str(u, "phone")) || account.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    /** A new user at the basic tier, with the given phone or e-mail (either may be empty). */
    JsonObject createUser(String phone, String email) {
        JsonObject basic = vipTypes.values().iterator().next();
        long uid = nextUid++;
        JsonObject u = new JsonObject();
        u.addProperty("userId", hex(16));
        u.addProperty("uid", uid);
        u.addProperty("userName", "");
        u.addProperty("realname", "");
        u.addProperty("studentId", String.format("cn%07d", uid - 10000));
        u.addProperty("avatar", "");
        u.addProperty("signature", "");
        u.addProperty("phone", phone);
        u.addProperty("email", email);
        u.addProperty("passWord", "2");
        u.addProperty("init", basic.get("init").getAsInt());
        u.addProperty("rootViptypeId", str(basic, "rootViptypeId"));
        u.addProperty("enterpriseId", "");
        u.addProperty("addTime", System.currentTimeMillis());
        u.addProperty("viptypeDeadline", 0L);
        // 1 until the user has given a name (API_UPDATE_USER_INFO), then 2.
        u.addProperty("userInfoStatus", 1);
        users.put(str(u, "userId"), u);
        Map<String, JsonArray> own = new HashMap<>();
        for (String name : LISTS) own.put(name, new JsonArray());
        lists.put(str(u, "userId"), own);
        return u;
    }

    String issueToken(JsonObject user) {
        String token = hex(20);
        tokens.put(token, str(user, "userId"));
        return token;
    }

    /** The user the token was issued to, or null for an unknown or logged-out token. */
    JsonObject userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The profile as the app stores it: the user plus the token it is using. */
    JsonObject withToken(JsonObject user, String token) {
        JsonObject copy = user.deepCopy();
        copy.addProperty("token", token);
        return copy;
    }

    /** Six random digits for account, kept as its only valid code and written to the log. */
    void newCode(String account, String why) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[backend] verification code for " + account + " (" + why + "): " + code);
    }

    /** True (and the code is used up) when code is the one last sent to account. */
    boolean takeCode(String account, String code) {
        if (account == null || code == null || !code.equals(codes.get(account))) return false;
        codes.remove(account);
        verified.put(account, System.currentTimeMillis());
        return true;
    }

    /** Moves the user to the tier viptypeId for days more days (counted on from a running term of that tier). */
    void grantTier(JsonObject user, String viptypeId, int days) {
        JsonObject tier = vipTypes.get(viptypeId);
        long now = System.currentTimeMillis();
        long from = now;
        if (str(user, "rootViptypeId").equals(str(tier, "rootViptypeId"))) {
            from = Math.max(now, user.get("viptypeDeadline").getAsLong());
        }
        user.addProperty("init", tier.get("init").getAsInt());
        user.addProperty("rootViptypeId", str(tier, "rootViptypeId"));
        user.addProperty("viptypeDeadline", from + days * DAY);
    }

    JsonObject goodsById(String goodsId) {
        for (JsonElement e : goods) {
            if (str(e.getAsJsonObject(), "goodsId").equals(goodsId)) return e.getAsJsonObject();
        }
        return null;
    }
}
