// Stand-in for the app's API server: its store of accounts, sessions and the seeded catalogue.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** What the server knows; it starts empty but for the catalogue (seed.json). */
public final class Store {

    /** A user account. */
    public static final class Account {
        public String name;
        public String phone;
        public String nickname;
        public String passwordHash;
        public String salt;
        public String sessionid;
        public String appKey;
        public String imuser;
    }

    static final String GUEST_KEY = "guest";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The catalogue: app version, server parameters, splash screens, gifts, topics. */
    public final JsonObject catalogue;
    private final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsBySession = new ConcurrentHashMap<>();

    private Store(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    static Store seeded() {
        Path seed = Paths.get("stubs", "server", "seed.json");
        try {
            return new Store(JsonParser.parseString(
                    new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seed.toAbsolutePath(), e);
        }
    }

    public Account sessionUser(String sessionid) {
        return sessionid == null ? null : accountsBySession.get(sessionid);
    }

    /** The logged-in user of a call, or a refusal. */
    static Account requireUser(StandInServer.Call call) {
        if (call.user == null) {
            throw new StandInServer.Refusal("E_SESSION", "Please log in first");
        }
        return call.user;
    }

    /**
     * Checks EL-SIGN as NetworkInitializer.sign makes it: HMAC-SHA256, keyed by the app key of
     * the session whose key id is EL-AUTH (the guest key before login), over
     * {@code ver \n path \n ect \n ns \n body}. A request without EL-SIGN goes unsigned.
     */
    void checkSignature(String sign, String auth, String ver, String ect, String ns, String path, String body) {
        if (sign == null) {
            return;
        }
        String key = null;
        if (GUEST_KEY.equals(auth)) {
            key = GUEST_KEY;
        } else {
            for (Account account : accountsBySession.values()) {
                if (account.appKey != null && hex(sha256(account.appKey)).substring(0, 16).equals(auth)) {
                    key = account.appKey;
                }
            }
        }
        String text = ver + "\n" + path + "\n" + ect + "\n" + ns + "\n" + body;
        if (key == null || !hex(hmac(key, text)).equals(sign)) {
            throw new StandInServer.Refusal("E_SIGN", "The request signature is not valid");
        }
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return hex(data);
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
