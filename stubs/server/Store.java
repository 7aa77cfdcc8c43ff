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
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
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
        public String gender;
        public String birthday;
        public String logourl;
        /** The code that the user gives to friends who register (8 letters and digits). */
        public String inviteCode;
    }

    /** A code "sent" by SMS to a phone: for the register (type 0) or a password reset (1). */
    static final class SmsCode {
        int id;
        String phone;
        String code;
        int type;
        long sentAt;
        boolean verified;
        boolean used;
        int wrongTries;
    }

    static final String GUEST_KEY = "guest";

    /** A code is good for this long after it is sent, and its phone for this long after it is verified. */
    private static final long SMS_CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /** Wrong tries after which a code is void, so that it cannot be guessed. */
    private static final int SMS_CODE_TRIES = 5;
    private static final int PASSWORD_HASH_ITERATIONS = 10000;
    private static final String LOGIN_REFUSED = "The phone number or the password is wrong";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The catalogue: app version, server parameters, splash screens, gifts, topics. */
    public final JsonObject catalogue;
    private final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsBySession = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByPhone = new ConcurrentHashMap<>();
    private final Map<Integer, SmsCode> smsCodes = new ConcurrentHashMap<>();
    private int lastSmsId;
    private int lastUserNumber = 100000;
    /** Object storage: the temporary upload keys by id, the object keys handed out and not yet uploaded, the stored files. */
    private final Map<String, String[]> ossKeys = new ConcurrentHashMap<>();
    private final Map<String, Boolean> ossPendingObjects = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> ossFiles = new ConcurrentHashMap<>();

    /** An uploaded file: its content type and bytes. */
    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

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

    // ---- accounts ----

    /**
     * The SMS gateway is outside this machine: the code last "sent" to the phone (an account name
     * such as 86_13800000000) is kept here, where a test or a try reads it; null when none was.
     */
    public synchronized String lastSmsCode(String phone) {
        SmsCode last = null;
        for (SmsCode sms : smsCodes.values()) {
            if (sms.phone.equals(phone) && (last == null || sms.id > last.id)) {
                last = sms;
            }
        }
        return last == null ? null : last.code;
    }

    public Account accountByPhone(String phone) {
        return phone == null ? null : accountsByPhone.get(phone);
    }

    public Account accountByName(String name) {
        return name == null ? null : accountsByName.get(name);
    }

    public java.util.Collection<Account> accounts() {
        return accountsByName.values();
    }

    /** Sends a new 4-digit code to the phone; type 0 for the register, 1 for a password reset. */
    synchronized SmsCode sendSmsCode(String phone, int type) {
        SmsCode sms = new SmsCode();
        sms.id = ++lastSmsId;
        sms.phone = phone;
        sms.type = type;
        sms.code = String.format("%04d", RANDOM.nextInt(10000));
        sms.sentAt = System.currentTimeMillis();
        smsCodes.put(sms.id, sms);
        // What the gateway would text, for a person trying the app against the stand-in.
        System.out.println("[sms] " + phone + ": your code is " + sms.code);
        return sms;
    }

    /** Checks a code against the one sent under the id; a right one verifies its phone. */
    synchronized SmsCode verifySmsCode(int smsId, String code) {
        SmsCode sms = smsCodes.get(smsId);
        if (sms == null || sms.used || sms.wrongTries >= SMS_CODE_TRIES
                || System.currentTimeMillis() - sms.sentAt > SMS_CODE_LIFETIME_MS) {
            throw new StandInServer.Refusal("E_SMS_EXPIRED", "The verification code has expired, please get a new one");
        }
        if (!sms.code.equals(code)) {
            sms.wrongTries++;
            throw new StandInServer.Refusal("E_SMS_CODE", "The verification code is wrong");
        }
        sms.verified = true;
        return sms;
    }

    /** Uses up the verified code of the phone for the register (type 0) or a reset (1), or refuses. */
    private void useVerifiedCode(String phone, int type) {
        for (SmsCode sms : smsCodes.values()) {
            if (sms.phone.equals(phone) && sms.type == type && sms.verified && !sms.used
                    && System.currentTimeMillis() - sms.sentAt <= SMS_CODE_LIFETIME_MS) {
                sms.used = true;
                return;
            }
        }
        throw new StandInServer.Refusal("E_SMS_NOT_VERIFIED", "Please verify your phone number with its code first");
    }

    public synchronized boolean isNicknameTaken(String nickname) {
        for (Account account : accountsByName.values()) {
            if (account.nickname != null && account.nickname.equalsIgnoreCase(nickname.trim())) {
                return true;
            }
        }
        return false;
    }

    synchronized boolean isInviteCode(String code) {
        for (Account account : accountsByName.values()) {
            if (account.inviteCode.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the account of a phone whose register code was verified, keeping only a salted hash of
     * the password's MD5, and logs it in.
     */
    synchronized Account register(String phone, String passwordMd5, String nickname, String gender,
                                  String birthday, String logourl) {
        if (accountsByPhone.containsKey(phone)) {
            throw new StandInServer.Refusal("E_USER_EXISTS", "This phone number is already registered");
        }
        if (isNicknameTaken(nickname)) {
            throw new StandInServer.Refusal("E_NICKNAME_TAKEN", "This nickname is taken");
        }
        useVerifiedCode(phone, 0);
        Account account = new Account();
        account.name = String.valueOf(++lastUserNumber);
        account.imuser = account.name;
        account.phone = phone;
        account.nickname = nickname.trim();
        account.gender = gender;
        account.birthday = birthday;
        account.logourl = logourl;
        account.inviteCode = randomHex(4).toUpperCase();
        setPassword(account, passwordMd5);
        accountsByName.put(account.name, account);
        accountsByPhone.put(phone, account);
        startSession(account);
        return account;
    }

    /** Logs in with the phone and the password's MD5: a new session, the old one ends. */
    synchronized Account login(String phone, String passwordMd5) {
        Account account = accountsByPhone.get(phone);
        if (account == null || !MessageDigest.isEqual(
                passwordHash(account.salt, passwordMd5).getBytes(StandardCharsets.UTF_8),
                account.passwordHash.getBytes(StandardCharsets.UTF_8))) {
            throw new StandInServer.Refusal("E_PASSWORD", LOGIN_REFUSED);
        }
        startSession(account);
        return account;
    }

    /** Sets a new password for a phone whose reset code was verified; its session ends. */
    synchronized void resetPassword(String phone, String passwordMd5) {
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            throw new StandInServer.Refusal("E_USER_NOT_EXISTS", "This phone number is not registered");
        }
        useVerifiedCode(phone, 1);
        setPassword(account, passwordMd5);
        endSession(account);
    }

    synchronized void endSession(Account account) {
        if (account.sessionid != null) {
            accountsBySession.remove(account.sessionid);
        }
        account.sessionid = null;
        account.appKey = null;
    }

    private void startSession(Account account) {
        endSession(account);
        account.sessionid = randomHex(16);
        // The session is also the key that signs the app's requests (UserPrefs.getAppKey()).
        account.appKey = account.sessionid;
        accountsBySession.put(account.sessionid, account);
    }

    private static void setPassword(Account account, String passwordMd5) {
        account.salt = randomHex(16);
        account.passwordHash = passwordHash(account.salt, passwordMd5);
    }

    /** PBKDF2-HMAC-SHA256 of the password's MD5 (as the app sends it) with the account's salt. */
    private static String passwordHash(String salt, String passwordMd5) {
        try {
            PBEKeySpec spec = new PBEKeySpec(passwordMd5.toCharArray(), salt.getBytes(StandardCharsets.UTF_8),
                    PASSWORD_HASH_ITERATIONS, 256);
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- object storage ----

    /** Hands out the name of an object to upload ("bucket/key"), good for one upload. */
    String newObject(String bucket, String key) {
        ossPendingObjects.put(bucket + "/" + key, Boolean.TRUE);
        return key;
    }

    /** A temporary upload key: {id, secret, security token, expiry in ms since the epoch}. */
    String[] newOssKey() {
        String[] key = {randomHex(8), randomHex(16), randomHex(16),
                String.valueOf(System.currentTimeMillis() + 3600_000L)};
        ossKeys.put(key[0], key);
        return key;
    }

    /** The temporary upload key of the id, or null when there is none or it has expired. */
    String[] ossKey(String id) {
        String[] key = ossKeys.get(id);
        return key == null || Long.parseLong(key[3]) < System.currentTimeMillis() ? null : key;
    }

    /** Keeps the bytes of an object that was handed out and not yet uploaded; false otherwise. */
    boolean storeObject(String object, String contentType, byte[] bytes) {
        if (ossPendingObjects.remove(object) == null) {
            return false;
        }
        ossFiles.put(object, new StoredFile(contentType, bytes));
        return true;
    }

    StoredFile storedObject(String object) {
        return ossFiles.get(object);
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
