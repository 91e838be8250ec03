/*
 * Stand-in for the app's framework servers (not the real service): domain config and domain check,
 * global settings and feature switches, and the user server (captcha, login/logout, sessions, user
 * info and config, passwords, accounts). Every answer is computed from the request and the state kept
 * here. Phone numbers and passwords arrive RSA-encrypted (PwdCipher); they are decrypted with the
 * matching private key (resource pwd-cipher-private-key.txt), users are keyed by their phone number
 * and passwords are checked against the ones set.
 */
package stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;

public final class FrameworkRoutes implements StubServer.Routes {
    /** The check token of the domain protocol (DomainManager.RST_CODE_CHECK). */
    public static final String RST_CODE = "4912c803196616d04bfc945ccbb6eb79";
    private static final String DOMAIN_PREFIX = "/2f303d8a0b9e840c85834a259feed7c6/";
    private static final String USER = "/user-account/api/";

    private final Map<String, Boolean> features = new ConcurrentHashMap<>();
    private final Map<String, Integer> freqs = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** Phone number (decrypted) to user id. */
    private final Map<String, Long> phones = new ConcurrentHashMap<>();
    /** Login and trade passwords (decrypted) by user id; kept out of the user info. */
    private final Map<Long, String> loginPasswords = new ConcurrentHashMap<>();
    private final Map<Long, String> tradePasswords = new ConcurrentHashMap<>();
    private static final PrivateKey PRIVATE_KEY = loadPrivateKey();
    /** Token to user id; shared so that other areas' routes can tell the caller ({@link #sessionUser}). */
    private static final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> tradeSessions = new ConcurrentHashMap<>();
    private final Map<String, Captcha> captchas = new ConcurrentHashMap<>();
    private final Map<Long, List<Map<String, Object>>> loginLogs = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final AtomicLong nextUuid = new AtomicLong(100001);
    private final Random random = new Random();
    private StubServer server;

    private static final class Captcha {
        final String code;
        final int type;
        final String target;
        final Long uuid;

        Captcha(String code, int type, String target, Long uuid) {
            this.code = code;
            this.type = type;
            this.target = target;
            this.uuid = uuid;
        }
    }

    /** Turns a feature switch on or off for the next settings call. */
    public void setFeature(String code, boolean on) {
        features.put(code, on);
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        current = this;
        freqs.put("quoteResendFreq", 3);
        freqs.put("delayQuoteRealtimeFreq", 15);
        freqs.put("timeSharingFreq", 5);
        freqs.put("rankPallFreq", 5);
        freqs.put("marketRankRefreshFreq", 5);
        freqs.put("trendFreq", 60);
        freqs.put("currencyFreq", 10);
        // The domain config is asked for under the app type (PREFIX/<type>/dnlst.json); every type gets the same lists.
        server.route(DOMAIN_PREFIX + "*", r -> r.path.endsWith("/dnlst.json") ? domainConfig()
                : StubServer.fail(404, "no such call: " + r.path));
        server.route(DOMAIN_PREFIX + "hai-check", r -> map("rstcode", RST_CODE, "host", r.header("Host")));
        server.route("/config-manager/api/global-setting/v1", r -> StubServer.ok(globalSetting()));
        server.route("/config-manager/api/feature-switch/v1", r -> {
            setFeature(r.param("code"), Boolean.parseBoolean(r.param("on")));
            return StubServer.ok(globalSetting());
        });
        registerUser(server);
    }

    private Map<String, Object> domainConfig() {
        String host = "127.0.0.1:" + server.port();
        String name = "localhost:" + server.port();
        return map("rstcode", RST_CODE,
                "hz-dm", List.of(name), "hz-ip", List.of(host),
                "jy-dm", List.of(name), "jy-ip", List.of(host),
                "m-dm", List.of(name),
                "switch-dns", "on");
    }

    private Map<String, Object> globalSetting() {
        Map<String, Object> setting = new LinkedHashMap<>(freqs);
        setting.put("features", new LinkedHashMap<>(features));
        return setting;
    }

    private void registerUser(StubServer s) {
        s.route(USER + "captcha", this::sendCaptcha);
        s.route(USER + "captcha-with-ticket", this::sendCaptcha);
        s.route(USER + "email-captcha", this::sendCaptcha);
        s.route(USER + "selected-email-captcha", this::sendCaptcha);
        s.route(USER + "captcha-with-token", r -> {
            Long uuid = session(r);
            if (uuid == null) {
                return notLoggedIn();
            }
            return issueCaptcha(intParam(r, "type"), "uuid:" + uuid, uuid);
        });
        for (String login : List.of("phone-captcha-login", "captcha-register-login", "org-captcha-login",
                "phone-captcha-activate-login", "bind-login-counter")) {
            s.route(USER + login, this::captchaLogin);
        }
        s.route(USER + "guest-login", r -> {
            long uuid = nextUuid.getAndIncrement();
            String token = newToken();
            return StubServer.ok(map("uuid", uuid, "token", token));
        });
        s.route(USER + "logout", r -> {
            String token = r.header("Authorization");
            Long uuid = token == null ? null : sessions.remove(token);
            if (uuid != null) {
                tradeSessions.remove(uuid);
            }
            return uuid == null ? notLoggedIn() : StubServer.ok(null);
        });
        s.route(USER + "refresh-token", r -> withUser(r, (uuid, user) -> {
            sessions.remove(r.header("Authorization"));
            return StubServer.ok(loginAnswer(uuid, 1, null));
        }));
        s.route(USER + "user-info", r -> withUser(r, (uuid, user) -> StubServer.ok(userInfo(uuid))));
        s.route(USER + "user-info-aggregation", r -> withUser(r, (uuid, user) -> StubServer.ok(userInfo(uuid))));
        s.route(USER + "modify-user-config", r -> withUser(r, (uuid, user) -> {
            for (String key : List.of("languageHk", "lineColorHk", "quoteChartHk")) {
                if (r.param(key) != null) {
                    user.put(key.equals("quoteChartHk") ? "chartType" : key, Integer.parseInt(r.param(key)));
                }
            }
            return StubServer.ok(null);
        }));
        s.route(USER + "update-base-user-info", r -> withUser(r, (uuid, user) -> {
            for (String key : List.of("nickname", "avatar", "profile")) {
                if (r.param(key) != null) {
                    user.put(key, r.param(key));
                }
            }
            return StubServer.ok(null);
        }));
        s.route(USER + "update-quote-auth-jump", r -> withUser(r, (uuid, user) -> {
            setExtendBit(user, 0x02, Boolean.parseBoolean(r.param("agreed")));
            return StubServer.ok(null);
        }));
        s.route(USER + "update-grey-risk-status", r -> withUser(r, (uuid, user) -> {
            setExtendBit(user, 0x20, true);
            return StubServer.ok(null);
        }));
        s.route(USER + "verify-captcha", r -> withUser(r, (uuid, user) ->
                takeCaptcha(r.param("captcha"), "uuid:" + uuid) != null ? StubServer.ok(null) : badCaptcha()));
        s.route(USER + "verify-captcha-with-phone", r ->
                takeCaptcha(r.param("captcha"), decrypt(r.param("phoneNumber"))) != null ? StubServer.ok(null) : badCaptcha());
        s.route(USER + "reset-login-pwd", r -> {
            Captcha captcha = takeCaptcha(r.param("phoneCaptcha"), decrypt(r.param("phoneNumber")));
            if (captcha == null) {
                return badCaptcha();
            }
            Long uuid = captcha.uuid != null ? captcha.uuid : phones.get(captcha.target);
            String password = decrypt(r.param("password"));
            if (uuid == null || !users.containsKey(uuid)) {
                return StubServer.fail(300305, "no account for this phone");
            }
            if (password == null || password.isEmpty()) {
                return StubServer.fail(300306, "no password");
            }
            loginPasswords.put(uuid, password);
            users.get(uuid).put("setLoginPwd", true);
            sessions.values().removeIf(u -> u.equals(uuid));
            return StubServer.ok(null);
        });
        s.route(USER + "set-login-pwd", r -> withUser(r, (uuid, user) -> {
            String password = decrypt(r.param("password"));
            if (password == null || password.isEmpty()) {
                return StubServer.fail(300306, "no password");
            }
            loginPasswords.put(uuid, password);
            user.put("setLoginPwd", true);
            return StubServer.ok(null);
        }));
        s.route(USER + "reset-trade-pwd", r -> withUser(r, (uuid, user) -> {
            if (takeCaptcha(r.param("phoneCaptcha"), "uuid:" + uuid) == null) {
                return badCaptcha();
            }
            String password = decrypt(r.param("newTraderPwd"));
            if (password == null || password.isEmpty()) {
                return StubServer.fail(300306, "no password");
            }
            tradePasswords.put(uuid, password);
            user.put("tradePassword", true);
            tradeSessions.remove(uuid);
            return StubServer.ok(null);
        }));
        for (String set : List.of("set-trade-pwd", "set-trade-pwd-2fa")) {
            s.route(USER + set, r -> withUser(r, (uuid, user) -> {
                String password = decrypt(r.param("appTraderPwd"));
                if (password == null || password.isEmpty()) {
                    return StubServer.fail(300306, "no password");
                }
                tradePasswords.put(uuid, password);
                user.put("tradePassword", true);
                return StubServer.ok(null);
            }));
        }
        s.route(USER + "verify-login-password", r -> withUser(r, (uuid, user) -> {
            if (!loginPasswords.containsKey(uuid)) {
                return StubServer.fail(300301, "login password not set");
            }
            String phone = decrypt(r.param("phoneNumber"));
            boolean samePhone = phone == null || phone.isEmpty() || uuid == phones.getOrDefault(phone, -1L);
            return samePhone && loginPasswords.get(uuid).equals(decrypt(r.param("password")))
                    ? StubServer.ok(null) : StubServer.fail(300303, "wrong phone number or password");
        }));
        for (String trade : List.of("trade-login", "trade-login-2fa", "verify-trade-password", "trade-token")) {
            s.route(USER + trade, r -> withUser(r, (uuid, user) -> {
                if (!tradePasswords.containsKey(uuid)) {
                    return StubServer.fail(300201, "trade password not set");
                }
                if (!tradePasswords.get(uuid).equals(decrypt(r.param("password")))) {
                    return StubServer.fail(300202, "wrong trade password");
                }
                tradeSessions.put(uuid, true);
                return StubServer.ok(trade.equals("trade-token") ? loginAnswer(uuid, 1, r.header("Authorization")) : null);
            }));
        }
        s.route(USER + "trade-logout", r -> withUser(r, (uuid, user) -> {
            tradeSessions.remove(uuid);
            return StubServer.ok(null);
        }));
        s.route(USER + "trade-status", r -> withUser(r, (uuid, user) ->
                StubServer.ok(map("status", tradeSessions.containsKey(uuid) ? 1 : 0))));
        s.route(USER + "switch-trade-account", this::switchAccount);
        s.route(USER + "switch-cryptos-account", this::switchAccount);
        s.route(USER + "bind-token-app", r -> withUser(r, (uuid, user) -> {
            user.put("bindLoginToken", 1);
            return StubServer.ok(null);
        }));
        s.route(USER + "unbind-token-app", r -> withUser(r, (uuid, user) -> {
            user.put("bindLoginToken", 0);
            return StubServer.ok(null);
        }));
        s.route(USER + "unregister", r -> withUser(r, (uuid, user) -> {
            users.remove(uuid);
            phones.values().removeIf(u -> u.equals(uuid));
            loginPasswords.remove(uuid);
            tradePasswords.remove(uuid);
            sessions.values().removeIf(u -> u.equals(uuid));
            return StubServer.ok(null);
        }));
        s.route(USER + "list-login-log", r -> withUser(r, (uuid, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> log : loginLogs.getOrDefault(uuid, List.of())) {
                if (r.param("deviceId") == null || r.param("deviceId").equals(log.get("deviceId"))) {
                    list.add(log);
                }
            }
            return StubServer.ok(map("list", list));
        }));
        s.route(USER + "kickout-token", r -> withUser(r, (uuid, user) -> {
            loginLogs.getOrDefault(uuid, new ArrayList<>()).removeIf(l -> String.valueOf(l.get("deviceId")).equals(r.param("deviceId")));
            return StubServer.ok(null);
        }));
        s.route(USER + "public-ip", r -> StubServer.ok(map("ip", r.header("X-Forwarded-For") != null
                ? r.header("X-Forwarded-For") : "127.0.0.1")));
        s.route(USER + "feedback", r -> withUser(r, (uuid, user) -> {
            synchronized (feedbacks) {
                feedbacks.add(map("uuid", uuid, "content", r.param("content"), "filePath", r.param("filePath")));
            }
            return StubServer.ok(null);
        }));
        // read from the user's record: a new user has no notes or coupons, and ID type 1 (a mainland ID card)
        s.route(USER + "note-message", r -> withUser(r, (uuid, user) ->
                StubServer.ok(map("messageList", user.getOrDefault("noteMessages", new ArrayList<>())))));
        s.route(USER + "unused-quote-coupon", r -> withUser(r, (uuid, user) ->
                StubServer.ok(map("count", user.getOrDefault("unusedQuoteCoupons", 0)))));
        s.route(USER + "identify-type", r -> withUser(r, (uuid, user) ->
                StubServer.ok(map("identifyType", user.getOrDefault("identifyType", 1)))));
        s.route(USER + "check-invite-code", r -> {
            String code = r.param("inviteCode");
            for (Map<String, Object> user : users.values()) {
                if (code != null && code.equals(user.get("inviteCode"))) {
                    return StubServer.ok(null);
                }
            }
            return StubServer.fail(300401, "unknown invite code");
        });
    }

    private Object sendCaptcha(StubServer.Request r) {
        String target = r.param("phoneNumber") != null ? decrypt(r.param("phoneNumber")) : r.param("email");
        if (target == null) {
            return StubServer.fail(300300, "no phone number or email");
        }
        return issueCaptcha(intParam(r, "type"), target, session(r));
    }

    private Object issueCaptcha(int type, String target, Long uuid) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(code, new Captcha(code, type, target, uuid));
        return StubServer.ok(map("captcha", code));
    }

    private Captcha takeCaptcha(String code, String target) {
        Captcha captcha = code == null ? null : captchas.get(code);
        if (captcha == null || (target != null && !target.equals(captcha.target))) {
            return null;
        }
        captchas.remove(code);
        return captcha;
    }

    /** A captcha login: the user the captcha's phone belongs to, or a new one registered with it. */
    private Object captchaLogin(StubServer.Request r) {
        String code = r.param("captcha");
        Captcha captcha = takeCaptcha(code, null);
        if (captcha == null) {
            return badCaptcha();
        }
        Long uuid = captcha.uuid != null ? captcha.uuid : phones.get(captcha.target);
        if (uuid == null) {
            uuid = nextUuid.getAndIncrement();
            Map<String, Object> user = new ConcurrentHashMap<>();
            user.put("uuid", uuid);
            user.put("nickname", "user" + uuid);
            user.put("areaCode", r.param("areaCode") != null ? r.param("areaCode") : "86");
            user.put("phoneNumber", captcha.target);
            user.put("encryptPhoneNumber", mask(captcha.target));
            user.put("bindPhone", true);
            user.put("org", intParam(r, "userType") == 1);
            user.put("inviteCode", Long.toString(uuid, 36).toUpperCase());
            user.put("fundAccount", "8" + uuid);
            user.put("openedAccount", true);
            users.put(uuid, user);
            phones.put(captcha.target, uuid);
        }
        Map<String, Object> user = users.get(uuid);
        for (String key : List.of("languageHk", "lineColorHk")) {
            if (r.param(key) != null) {
                user.put(key, Integer.parseInt(r.param(key)));
            }
        }
        Map<String, Object> log = map("deviceId", r.header("X-Device-Id"), "createTime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                "ipDetails", "127.0.0.1");
        loginLogs.computeIfAbsent(uuid, k -> new ArrayList<>()).add(log);
        return StubServer.ok(loginAnswer(uuid, 2, null));
    }

    private Object switchAccount(StubServer.Request r) throws Exception {
        return withUser(r, (uuid, user) -> {
            String account = r.param("fundAccount");
            if (account == null || account.isEmpty()) {
                return StubServer.fail(300501, "no fund account");
            }
            String password = r.param("password");
            if (password != null && !decrypt(password).equals(tradePasswords.get(uuid))) {
                return StubServer.fail(300202, "wrong trade password");
            }
            user.put("fundAccount", account);
            return StubServer.ok(userInfo(uuid));
        });
    }

    /** A PwdCipher value decrypted with the private key; a value that is no such cipher is taken as it is. */
    public static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, PRIVATE_KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static PrivateKey loadPrivateKey() {
        try (InputStream in = FrameworkRoutes.class.getResourceAsStream("/stubserver/pwd-cipher-private-key.txt")) {
            String base64 = new String(in.readAllBytes(), StandardCharsets.US_ASCII).replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (Exception e) {
            throw new IllegalStateException("pwd-cipher-private-key.txt", e);
        }
    }

    /** "13812345678" gives "138****5678". */
    private static String mask(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A new session for the user: LoginResponse's fields (token, expiry, mode, clients) and the user info. */
    private Map<String, Object> loginAnswer(long uuid, int loginMode, String keepToken) {
        String token = keepToken != null ? keepToken : newToken();
        sessions.put(token, uuid);
        Map<String, Object> answer = userInfo(uuid);
        answer.put("token", token);
        answer.put("expiration", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        answer.put("loginMode", loginMode);
        answer.put("userClientInfolist", List.of(map("clientId", answer.get("clientId"),
                "clientName", answer.get("nickname"), "select", true)));
        return answer;
    }

    private Map<String, Object> userInfo(long uuid) {
        Map<String, Object> user = users.get(uuid);
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : user.entrySet()) {
            info.put(e.getKey(), e.getValue());
        }
        info.put("clientId", "C" + uuid);
        info.put("setLoginPwd", Boolean.TRUE.equals(user.get("setLoginPwd")));
        info.put("tradePassword", Boolean.TRUE.equals(user.get("tradePassword")));
        // Every fund account the trade side keeps for the user (TradeRoutes: main, margin and crypto).
        info.put("accountStatusInfoList", List.of(
                map("fundAccount", "8" + uuid, "assetProp", "C", "accountType", "stock", "fundAccountStatus", "N", "authStatus", false),
                map("fundAccount", "9" + uuid, "assetProp", "M", "accountType", "stock", "fundAccountStatus", "N", "authStatus", false),
                map("fundAccount", "7" + uuid, "assetProp", "G", "accountType", "crypto", "fundAccountStatus", "N", "authStatus", false)));
        return info;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    // ---- hooks for other Routes (the user area's logins and checks), on the running instance
    private static volatile FrameworkRoutes current;

    /** The user id of a (decrypted) phone number, or null. */
    public static Long userOfPhone(String phone) {
        return phone == null ? null : current.phones.get(phone);
    }

    /** The user id whose fund account this is, or null. */
    public static Long userOfFundAccount(String account) {
        for (Map.Entry<Long, Map<String, Object>> e : current.users.entrySet()) {
            if (account != null && account.equals(e.getValue().get("fundAccount"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The user's stored fields (live map), or null. */
    public static Map<String, Object> user(long uuid) {
        return current.users.get(uuid);
    }

    /** Whether the (decrypted) password is the user's login ("login") or trade ("trade") password. */
    public static boolean passwordMatches(long uuid, String kind, String password) {
        String set = ("trade".equals(kind) ? current.tradePasswords : current.loginPasswords).get(uuid);
        return set != null && set.equals(password);
    }

    /** Sets the user's login ("login") or trade ("trade") password (decrypted). */
    public static void setPassword(long uuid, String kind, String password) {
        ("trade".equals(kind) ? current.tradePasswords : current.loginPasswords).put(uuid, password);
    }

    /** Moves the user to a new (decrypted) phone number. */
    public static void changePhone(long uuid, String areaCode, String phone) {
        current.phones.values().removeIf(u -> u == uuid);
        current.phones.put(phone, uuid);
        Map<String, Object> user = current.users.get(uuid);
        user.put("areaCode", areaCode);
        user.put("phoneNumber", phone);
        user.put("encryptPhoneNumber", mask(phone));
        user.put("bindPhone", true);
    }

    /** The user's login records (deviceId, createTime, ipDetails), oldest first. */
    public static List<Map<String, Object>> loginLogs(long uuid) {
        return current.loginLogs.getOrDefault(uuid, List.of());
    }

    /** Whether the user has logged in before with this device id. */
    public static boolean knownDevice(long uuid, String deviceId) {
        for (Map<String, Object> log : current.loginLogs.getOrDefault(uuid, List.of())) {
            if (deviceId != null && deviceId.equals(log.get("deviceId"))) {
                return true;
            }
        }
        return false;
    }

    /** Takes (uses up) a captcha sent to the target (decrypted phone, email, or "uuid:<id>"). */
    public static boolean takeCaptchaFor(String code, String target) {
        return current.takeCaptcha(code, target) != null;
    }

    /** Logs the user in from the device: a login record and a new session (LoginResponse fields). */
    public static Map<String, Object> login(long uuid, String deviceId) {
        current.loginLogs.computeIfAbsent(uuid, k -> new ArrayList<>()).add(map("deviceId", deviceId, "createTime",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "ipDetails", "127.0.0.1"));
        return current.loginAnswer(uuid, 1, null);
    }

    /** The logged-in user of the request's token, or null. */
    public static Long sessionUser(StubServer.Request r) {
        String token = r.header("Authorization");
        return token == null ? null : sessions.get(token);
    }

    private Long session(StubServer.Request r) {
        String token = r.header("Authorization");
        return token == null ? null : sessions.get(token);
    }

    private interface UserCall {
        Object handle(long uuid, Map<String, Object> user) throws Exception;
    }

    private Object withUser(StubServer.Request r, UserCall call) throws Exception {
        Long uuid = session(r);
        if (uuid == null || !users.containsKey(uuid)) {
            return notLoggedIn();
        }
        return call.handle(uuid, users.get(uuid));
    }

    private static void setExtendBit(Map<String, Object> user, int bit, boolean on) {
        int status = user.get("extendStatus") instanceof Integer ? (Integer) user.get("extendStatus") : 0;
        user.put("extendStatus", on ? status | bit : status & ~bit);
    }

    private static Map<String, Object> notLoggedIn() {
        return StubServer.fail(300100, "not logged in");
    }

    private static Map<String, Object> badCaptcha() {
        return StubServer.fail(300302, "wrong or used captcha");
    }

    private static int intParam(StubServer.Request r, String name) {
        String value = r.param(name);
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
