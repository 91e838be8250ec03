/*
 * Stand-in for the object store (Tencent COS) and its credential call (not the real service): a
 * logged-in user gets temporary credentials; with a valid session token objects are stored (PUT) and
 * read (GET) under /cos/<bucket>/<key>, their bytes Base64 in JSON as the COS SDK stand-in sends them.
 * The public bucket (avatars) is also read by a plain GET, as an image loader asks: the bytes themselves.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CosRoutes implements StubServer.Routes {
    private static final long CRED_SECONDS = 1800;
    /** The app's public-read bucket (CosManager.getCommonBucket()). */
    private static final String PUBLIC_BUCKET = "common";
    /** "bucket/key" to the object's bytes; other areas' routes may put objects (e.g. statements). */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** Session token to its expiry (seconds since the epoch). */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    public static void putObject(String bucket, String key, byte[] bytes) {
        OBJECTS.put(bucket + "/" + (key.startsWith("/") ? key.substring(1) : key), bytes);
    }

    @Override
    public void register(StubServer server) {
        server.route("/config-manager/api/get-cred-app/v1", r -> {
            if (FrameworkRoutes.sessionUser(r) == null) {
                return StubServer.fail(300100, "not logged in");
            }
            long now = System.currentTimeMillis() / 1000;
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, now + CRED_SECONDS);
            Map<String, Object> cred = new LinkedHashMap<>();
            cred.put("tmpSecretId", "AKID" + token.substring(0, 16));
            cred.put("tmpSecretKey", token.substring(16));
            cred.put("sessionToken", token);
            cred.put("startTime", now);
            cred.put("expiredTime", now + CRED_SECONDS);
            return StubServer.ok(cred);
        });
        server.route("/cos/*", this::object);
    }

    private Object object(StubServer.Request r) throws Exception {
        String token = r.header("x-cos-security-token");
        Long expiry = token == null ? null : tokens.get(token);
        String name = r.path.substring("/cos/".length());
        if (token == null && r.method.equals("GET") && name.startsWith(PUBLIC_BUCKET + "/") && OBJECTS.containsKey(name)) {
            return OBJECTS.get(name);
        }
        if (expiry == null || expiry < System.currentTimeMillis() / 1000) {
            return StubServer.fail(403, "AccessDenied: no valid session token");
        }
        if (name.indexOf('/') <= 0 || name.endsWith("/")) {
            return StubServer.fail(400, "InvalidURI: " + r.path);
        }
        if (r.method.equals("PUT") || r.method.equals("POST")) {
            JsonObject body = r.json();
            if (body == null || !body.has("content")) {
                return StubServer.fail(400, "MissingContent");
            }
            byte[] bytes = Base64.getDecoder().decode(body.get("content").getAsString());
            OBJECTS.put(name, bytes);
            return StubServer.ok(Map.of("eTag", eTag(bytes), "size", bytes.length));
        }
        byte[] bytes = OBJECTS.get(name);
        if (bytes == null) {
            return StubServer.fail(404, "NoSuchKey: " + name);
        }
        return StubServer.ok(Map.of("content", Base64.getEncoder().encodeToString(bytes), "eTag", eTag(bytes)));
    }

    /** As COS gives it for a simple upload: the MD5 in hex, in double quotes. */
    private static String eTag(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.append('"').toString();
    }
}
