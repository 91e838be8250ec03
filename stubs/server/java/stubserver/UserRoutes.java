/*
 * Stand-in for the user area's server calls (not the real service): the advertisements (splash
 * image and page banners), the app version check, the password / fund account / second-factor
 * logins and the phone check (on FrameworkRoutes' users, passwords and captchas), and the message
 * centre (unread count, notice switches). Answers are computed from the request and the state kept
 * here; tests add ads, messages and a published version with addAdvertisement, addMessage and
 * setLatestVersion, and ads and versions (with the update file) can be published over HTTP; the ad
 * images are served from the resources (img/).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UserRoutes implements StubServer.Routes {
    private final List<Map<String, Object>> ads = new ArrayList<>();
    private final AtomicLong nextAdId = new AtomicLong(1);

    /** Adds an ad for a page slot (0 = splash); start/end are epoch millis, 0 for open-ended. */
    public synchronized void addAdvertisement(int showPage, String imageUrl, String jumpUrl, long start, long end) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", nextAdId.getAndIncrement());
        ad.put("showPage", showPage);
        ad.put("imageUrl", imageUrl);
        ad.put("jumpType", jumpUrl == null ? 0 : 1);
        ad.put("jumpUrl", jumpUrl);
        ad.put("createTime", System.currentTimeMillis());
        ad.put("effectiveStart", start);
        ad.put("effectiveEnd", end);
        ads.add(ad);
    }

    private static final String USER = "/user-account/api/";
    private static final String MSG = "/message-center/api/";
    /** Messages by user id: {id, title, content, createTime, read}. */
    private final Map<Long, List<Map<String, Object>>> messages = new ConcurrentHashMap<>();
    private final Map<Long, Map<String, Boolean>> noticeSettings = new ConcurrentHashMap<>();
    private final AtomicLong nextMessageId = new AtomicLong(1);
    private volatile Map<String, Object> latestVersion;
    /** Published update files by name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Puts an unread message in the user's message centre. */
    public void addMessage(long uuid, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextMessageId.getAndIncrement());
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", System.currentTimeMillis());
        m.put("read", false);
        messages.computeIfAbsent(uuid, k -> new ArrayList<>()).add(0, m);
    }

    /** Publishes an app version; older apps are offered it (updateMode 1 = forced). */
    public void setLatestVersion(String versionNo, String title, String content, String filePath, int updateMode) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionNo", versionNo);
        v.put("title", title);
        v.put("content", content);
        v.put("filePath", filePath);
        v.put("updateMode", updateMode);
        latestVersion = v;
    }

    @Override
    public void register(StubServer server) {
        server.route("/config-manager/api/advertisement/v1", r -> StubServer.ok(advertisements(r)));
        // publishes an ad for a page slot (0 = splash); effectiveStart / effectiveEnd in epoch millis, 0 for open-ended
        server.route("/config-manager/api/advertisement/publish", r -> {
            addAdvertisement((int) Double.parseDouble(r.param("showPage")), r.param("imageUrl"), r.param("jumpUrl"),
                    r.param("effectiveStart") == null ? 0 : (long) Double.parseDouble(r.param("effectiveStart")),
                    r.param("effectiveEnd") == null ? 0 : (long) Double.parseDouble(r.param("effectiveEnd")));
            return StubServer.ok(null);
        });
        server.route("/config-manager/api/app-version/v1", r -> {
            Map<String, Object> v = latestVersion;
            boolean newer = v != null && compareVersions((String) v.get("versionNo"), r.param("versionNo")) > 0;
            return StubServer.ok(newer ? v : null);
        });
        // publishes a version (its notes in "content", its file Base64 in "file"), served at /download/fentalor-<version>.apk
        server.route("/config-manager/api/app-version/publish", r -> {
            String name = "fentalor-" + r.param("versionNo") + ".apk";
            files.put(name, java.util.Base64.getDecoder().decode(r.param("file")));
            setLatestVersion(r.param("versionNo"), r.param("title"), r.param("content"),
                    server.baseUrl() + "/download/" + name, r.param("updateMode") == null ? 0 : Integer.parseInt(r.param("updateMode")));
            return StubServer.ok(latestVersion);
        });
        server.route("/download/*", r -> {
            byte[] bytes = files.get(r.path.substring("/download/".length()));
            return bytes != null ? bytes : StubServer.fail(404, "no such file: " + r.path);
        });
        // the ad images (resources stubserver/img/<name>)
        server.route("/img/*", r -> {
            try (java.io.InputStream in = UserRoutes.class.getResourceAsStream("/stubserver" + r.path)) {
                return in != null ? in.readAllBytes() : StubServer.fail(404, "no such image: " + r.path);
            }
        });
        server.route(USER + "check-phone", this::checkPhone);
        server.route(USER + "password-login", r -> {
            Long uuid = FrameworkRoutes.userOfPhone(FrameworkRoutes.decrypt(r.param("phoneNumber")));
            if (uuid == null || !FrameworkRoutes.passwordMatches(uuid, "login", FrameworkRoutes.decrypt(r.param("password")))) {
                return StubServer.fail(300303, "wrong phone number or password");
            }
            return StubServer.ok(secondFactor(uuid) != null ? secondFactor(uuid) : FrameworkRoutes.login(uuid, r.param("deviceId")));
        });
        server.route(USER + "account-login", r -> {
            Long uuid = FrameworkRoutes.userOfFundAccount(r.param("fundAccount"));
            if (uuid == null || !FrameworkRoutes.passwordMatches(uuid, "trade", FrameworkRoutes.decrypt(r.param("password")))) {
                return StubServer.fail(300304, "wrong fund account or password");
            }
            return StubServer.ok(secondFactor(uuid) != null ? secondFactor(uuid) : FrameworkRoutes.login(uuid, r.param("deviceId")));
        });
        server.route(USER + "login-2fa", r -> {
            String account = r.param("account");
            boolean byAccount = account != null && !account.isEmpty();
            Long uuid = byAccount ? FrameworkRoutes.userOfFundAccount(account)
                    : FrameworkRoutes.userOfPhone(FrameworkRoutes.decrypt(r.param("phoneNumber")));
            if (uuid == null || !FrameworkRoutes.passwordMatches(uuid, byAccount ? "trade" : "login",
                    FrameworkRoutes.decrypt(r.param("password")))) {
                return StubServer.fail(300303, "wrong account or password");
            }
            if (!otpMatches(uuid, r)) {
                return StubServer.fail(300302, "wrong verification code");
            }
            return StubServer.ok(FrameworkRoutes.login(uuid, r.param("deviceId")));
        });
        server.route(USER + "verify-otp", r -> {
            Long uuid = FrameworkRoutes.sessionUser(r);
            if (uuid == null) {
                return StubServer.fail(300100, "not logged in");
            }
            return otpMatches(uuid, r) ? StubServer.ok(null) : StubServer.fail(300302, "wrong verification code");
        });
        server.route(MSG + "unread-count", r -> withUser(r, uuid -> {
            int count = 0;
            for (Map<String, Object> m : messages.getOrDefault(uuid, List.of())) {
                count += Boolean.TRUE.equals(m.get("read")) ? 0 : 1;
            }
            return StubServer.ok(Map.of("count", count));
        }));
        server.route(MSG + "list", r -> withUser(r, uuid -> StubServer.ok(Map.of("list", messages.getOrDefault(uuid, List.of())))));
        server.route(MSG + "read", r -> withUser(r, uuid -> {
            for (Map<String, Object> m : messages.getOrDefault(uuid, List.of())) {
                if (r.param("id") == null || String.valueOf(m.get("id")).equals(r.param("id"))) {
                    m.put("read", true);
                }
            }
            return StubServer.ok(null);
        }));
        server.route(MSG + "notice-setting", r -> withUser(r, uuid -> StubServer.ok(noticeSetting(uuid))));
        server.route(MSG + "update-notice-setting", r -> withUser(r, uuid -> {
            Map<String, Boolean> setting = noticeSetting(uuid);
            for (String kind : setting.keySet()) {
                if (r.param(kind) != null) {
                    setting.put(kind, Boolean.parseBoolean(r.param(kind)));
                }
            }
            return StubServer.ok(null);
        }));
        registerAccountSafety(server);
    }

    /** Device names given by users: uuid -> deviceId -> name. */
    private final Map<Long, Map<String, String>> deviceNames = new ConcurrentHashMap<>();

    /** The account security screens: password, phone and email changes, login devices, token app. */
    private void registerAccountSafety(StubServer server) {
        for (String kind : List.of("login", "trade")) {
            server.route(USER + "modify-" + kind + "-pwd", r -> withUser(r, uuid -> {
                if (!FrameworkRoutes.passwordMatches(uuid, kind, FrameworkRoutes.decrypt(r.param("oldPassword")))) {
                    return StubServer.fail(kind.equals("login") ? 300303 : 300202, "wrong password");
                }
                String password = FrameworkRoutes.decrypt(r.param("newPassword"));
                if (password == null || password.isEmpty()) {
                    return StubServer.fail(300306, "no password");
                }
                FrameworkRoutes.setPassword(uuid, kind, password);
                return StubServer.ok(null);
            }));
        }
        server.route(USER + "modify-phone", r -> withUser(r, uuid -> {
            String phone = FrameworkRoutes.decrypt(r.param("phoneNumber"));
            Long owner = FrameworkRoutes.userOfPhone(phone);
            if (owner != null && owner != uuid) {
                return StubServer.fail(300309, "phone number already bound");
            }
            if (!FrameworkRoutes.takeCaptchaFor(r.param("captcha"), phone)) {
                return StubServer.fail(300302, "wrong or used captcha");
            }
            FrameworkRoutes.changePhone(uuid, r.param("areaCode"), phone);
            return StubServer.ok(null);
        }));
        server.route(USER + "bind-email", r -> withUser(r, uuid -> {
            String email = r.param("email");
            Object old = FrameworkRoutes.user(uuid).get("email");
            if (email == null || !email.contains("@")) {
                return StubServer.fail(300310, "invalid email");
            }
            if (old != null && !old.toString().isEmpty()
                    && !FrameworkRoutes.passwordMatches(uuid, "login", FrameworkRoutes.decrypt(r.param("password")))) {
                return StubServer.fail(300303, "wrong password");
            }
            if (!FrameworkRoutes.takeCaptchaFor(r.param("captcha"), email)) {
                return StubServer.fail(300302, "wrong or used captcha");
            }
            FrameworkRoutes.user(uuid).put("email", email);
            return StubServer.ok(null);
        }));
        server.route(USER + "login-device-list", r -> withUser(r, uuid -> {
            Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
            Map<String, String> names = deviceNames.getOrDefault(uuid, Map.of());
            for (Map<String, Object> log : FrameworkRoutes.loginLogs(uuid)) {
                if (log.get("deviceId") == null) {
                    continue;
                }
                String id = String.valueOf(log.get("deviceId"));
                Map<String, Object> device = new LinkedHashMap<>();
                device.put("deviceID", id);
                device.put("deviceName", names.getOrDefault(id, "Android " + id.substring(0, Math.min(6, id.length()))));
                device.put("deviceInfo", log.get("createTime") + " " + log.get("ipDetails"));
                devices.remove(id);
                devices.put(id, device);
            }
            List<Map<String, Object>> list = new ArrayList<>(devices.values());
            java.util.Collections.reverse(list);
            return StubServer.ok(Map.of("list", list));
        }));
        server.route(USER + "modify-device-name", r -> withUser(r, uuid -> {
            String name = r.param("deviceName") == null ? "" : r.param("deviceName").trim();
            if (name.isEmpty() || name.length() > 30) {
                return StubServer.fail(300311, "device name must be 1 to 30 characters");
            }
            deviceNames.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>()).put(r.param("deviceId"), name);
            return StubServer.ok(null);
        }));
        server.route(USER + "token-app-secret", r -> withUser(r, uuid -> {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            java.security.SecureRandom random = new java.security.SecureRandom();
            StringBuilder secret = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                secret.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            FrameworkRoutes.user(uuid).put("tokenSecret", secret.toString());
            return StubServer.ok(Map.of("secret", secret.toString()));
        }));
        server.route(USER + "close-flow-security-code", r -> withUser(r, uuid -> {
            FrameworkRoutes.user(uuid).remove("swToken");
            FrameworkRoutes.user(uuid).remove("swTokenSecret");
            return StubServer.ok(null);
        }));
    }

    private interface UserCall {
        Object handle(long uuid) throws Exception;
    }

    private static Object withUser(StubServer.Request r, UserCall call) throws Exception {
        Long uuid = FrameworkRoutes.sessionUser(r);
        return uuid == null ? StubServer.fail(300100, "not logged in") : call.handle(uuid);
    }

    private Map<String, Boolean> noticeSetting(long uuid) {
        return noticeSettings.computeIfAbsent(uuid, k -> {
            Map<String, Boolean> m = new LinkedHashMap<>();
            for (String kind : List.of("trade", "priceRemind", "news", "system")) {
                m.put(kind, true);
            }
            return m;
        });
    }

    /**
     * A user who bound a token app confirms a password login with a second factor: the answer carries
     * the OTP types (token, SMS, and email when one is bound) instead of a session.
     */
    private static Map<String, Object> secondFactor(long uuid) {
        Map<String, Object> user = FrameworkRoutes.user(uuid);
        if (!Integer.valueOf(1).equals(user.get("bindLoginToken"))) {
            return null;
        }
        List<String> otpTypes = new ArrayList<>(List.of("TOKEN", "SMS"));
        if (user.get("email") != null) {
            otpTypes.add("EMAIL");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("otpTypes", otpTypes);
        answer.put("areaCode", user.get("areaCode"));
        answer.put("phoneNumber", user.get("phoneNumber"));
        answer.put("email", user.get("email"));
        answer.put("clientId", user.getOrDefault("clientId", "C" + uuid));
        return answer;
    }

    /** Registered state of a phone: user type, whether a login password is set, and whether no login was made yet. */
    private Object checkPhone(StubServer.Request r) {
        Long uuid = FrameworkRoutes.userOfPhone(FrameworkRoutes.decrypt(r.param("phoneNumber")));
        Map<String, Object> bean = new LinkedHashMap<>();
        Map<String, Object> user = uuid == null ? null : FrameworkRoutes.user(uuid);
        bean.put("registered", user != null);
        bean.put("userType", user != null && Boolean.TRUE.equals(user.get("org")) ? 1 : 0);
        bean.put("set", user != null && Boolean.TRUE.equals(user.get("setLoginPwd")));
        bean.put("newDevice", user != null && !FrameworkRoutes.knownDevice(uuid, r.param("deviceId")));
        return StubServer.ok(Map.of("list", List.of(bean)));
    }

    /**
     * The second-factor code of the request: SMS and EMAIL codes sent to the phone or email,
     * EMBEDDED_OLD_TOKEN the (encrypted) security code, which is the trade password here, and
     * TOKEN / OLD_TOKEN a 6-digit time code (30 s steps, one step either side) of the user's token
     * secret.
     */
    private boolean otpMatches(long uuid, StubServer.Request r) {
        String code = r.param("code");
        Map<String, Object> user = FrameworkRoutes.user(uuid);
        switch (String.valueOf(r.param("otpType"))) {
            case "SMS": {
                String phone = FrameworkRoutes.decrypt(r.param("phoneNumber"));
                return FrameworkRoutes.takeCaptchaFor(code, phone == null || phone.isEmpty()
                        ? String.valueOf(user.get("phoneNumber")) : phone);
            }
            case "EMAIL":
                return FrameworkRoutes.takeCaptchaFor(code, r.param("email"));
            case "EMBEDDED_OLD_TOKEN":
                return FrameworkRoutes.passwordMatches(uuid, "trade", FrameworkRoutes.decrypt(code));
            case "TOKEN":
            case "OLD_TOKEN": {
                Object secret = user.get("tokenSecret");
                long step = System.currentTimeMillis() / 30000;
                for (long s = step - 1; s <= step + 1; s++) {
                    if (timeCode(secret == null ? "T" + uuid : secret.toString(), s).equals(code)) {
                        return true;
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    /** A 6-digit HMAC-SHA1 time code (RFC 6238 style) of the secret for the time step. */
    static String timeCode(String secret, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version numbers ("1.10.0" > "1.9"); a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The ads of the asked slot that are in effect now, newest first. */
    private synchronized Map<String, Object> advertisements(StubServer.Request r) {
        String page = r.param("showPage");
        int showPage = page == null ? 0 : (int) Double.parseDouble(page);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> ad : ads) {
            long start = (Long) ad.get("effectiveStart");
            long end = (Long) ad.get("effectiveEnd");
            if ((Integer) ad.get("showPage") == showPage && (start == 0 || start <= now) && (end == 0 || now < end)) {
                list.add(0, ad);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        return data;
    }
}
