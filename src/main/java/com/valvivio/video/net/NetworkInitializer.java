package com.valvivio.video.net;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valvivio.video.bean.network.SignResult;
import com.valvivio.video.net.zeus.NetworkConfigFile;
import com.valvivio.video.net.zeus.ZeusLogger;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import zeus.ConfigFile;
import zeus.Logger;

/**
 * The network layer's set-up: request signing, and the route that the app's service hosts
 * resolve to (all of them are answered by the one API server at {@link ApiUrls#baseUrl}).
 */
public final class NetworkInitializer {

    /** Key for requests made before login, when there is no app key yet. */
    public static final String GUEST_KEY = "guest";
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private static final NetworkInitializer INSTANCE = new NetworkInitializer();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static final String ROUTE_ITEM = "dns";

    /** The service route as JSON ({"ip": ...} or {"domain": ...}); null until initialize(). */
    private volatile String serviceRoute;
    /** Keeps the route of the last start, for the lookups made before initialize(). */
    private final ConfigFile config = new NetworkConfigFile();
    private final Logger logger = new ZeusLogger();

    private NetworkInitializer() {
    }

    public static NetworkInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the service route from the API base url: an address host becomes {"ip": host}, a
     * name becomes {"domain": host}.
     */
    public static void initialize() {
        String host = URI.create(ApiUrls.baseUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            throw new IllegalStateException("API base url has no host: " + ApiUrls.baseUrl);
        }
        JsonObject route = new JsonObject();
        route.addProperty(isAddress(host) ? "ip" : "domain", host);
        INSTANCE.serviceRoute = route.toString();
        INSTANCE.config.setConfigItem(ROUTE_ITEM, INSTANCE.serviceRoute);
        INSTANCE.logger.info("service route " + INSTANCE.serviceRoute);
    }

    /**
     * The route for one of the app's service hosts, as JSON with an "ip" or a "domain" (read
     * into ZeusHttpConfig by ZeusDnsResolver). Every service host goes to the API server; before
     * initialize(), the route of the last start, if any.
     */
    public String resolveService(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return serviceRoute != null ? serviceRoute : config.getConfigItem(ROUTE_ITEM);
    }

    /**
     * Signs a request for the API server.
     * <p>
     * Scheme (version {@code version}, sent as EL-VER):
     * <ul>
     * <li>key: the app key (the login session's key, YZBApplication.getAppKey()); before login,
     *     the fixed key {@value #GUEST_KEY};</li>
     * <li>EL-AUTH: the key's id, the first 16 hex digits of SHA-256(key) (for the guest key:
     *     "guest"), so the server can find the key without it being sent;</li>
     * <li>EL-ECT: the client time in seconds since the epoch; EL-NS: 16 random hex digits;</li>
     * <li>EL-SIGN: lower-case hex HMAC-SHA256, keyed by the key (UTF-8), over the UTF-8 text
     *     {@code EL-VER + "\n" + path + "\n" + EL-ECT + "\n" + EL-NS + "\n" + body}, where path
     *     is the url without ApiUrls.baseUrl (e.g. "user/info", with any query string) and body
     *     is the request body as sent (the empty string when {@code signBody} is false).</li>
     * </ul>
     * The body is sent unchanged: the form-encoded parameters {@code k=v&k=v} (SignInterceptor
     * flattens a JSON body to that form first). The result's content type names that form,
     * though OkHttp sends the body as {@code text/plain;charset=utf-8}, so the server reads the
     * parameters of a POST from the body whatever its content type.
     *
     * @param path     the url without the base url
     * @param appKey   the app key; empty before login
     * @param body     the request body to send
     * @param version  the scheme version (1)
     * @param signBody whether the body is covered by the signature
     */
    public static SignResult sign(String path, String appKey, String body, int version, boolean signBody) {
        String key = TextUtils.isEmpty(appKey) ? GUEST_KEY : appKey;
        String keyId = TextUtils.isEmpty(appKey) ? GUEST_KEY : hex(sha256(key)).substring(0, 16);
        String ver = String.valueOf(version);
        String ect = String.valueOf(System.currentTimeMillis() / 1000L);
        byte[] nonce = new byte[8];
        RANDOM.nextBytes(nonce);
        String ns = hex(nonce);
        String text = body == null ? "" : body;
        String signed = ver + "\n" + (path == null ? "" : path) + "\n" + ect + "\n" + ns + "\n"
                + (signBody ? text : "");
        String signature = hex(hmacSha256(key, signed));
        return new SignResult(text, CONTENT_TYPE, keyId, ect, ns, signature, ver);
    }

    private static boolean isAddress(String host) {
        return host.matches("[0-9.]+") || host.contains(":");
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    private static byte[] hmacSha256(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
