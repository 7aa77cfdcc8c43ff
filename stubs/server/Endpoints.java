// Stand-in for the app's API server: the endpoints it answers, by path (see ApiUrls).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer.Call;
import server.StandInServer.Refusal;

/** Registers each endpoint; each answer is computed from the store. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(StandInServer server, Store store) {
        // The update check: an update when the app's version code is below the latest one.
        server.on("app/update/check", call -> {
            JsonObject latest = store.catalogue.getAsJsonObject("latest_version");
            int versionCode = parseInt(call.param("version_code"));
            JsonObject answer = latest.deepCopy();
            answer.addProperty("update", versionCode < latest.get("version_code").getAsInt());
            return answer;
        });
        // The IM socket token of the logged-in user, valid for 30 days.
        server.on("im/token", call -> ChatEndpoints.of(server).imToken(Store.requireUser(call)));
        registerAccounts(server, store);
        registerObjectStorage(server, store);
        StartupEndpoints.register(server, store);
        FriendsEndpoints.register(server, store);
        MessagesEndpoints.register(server, store);
        DiscoverEndpoints.register(server, store);
        HomeEndpoints.register(server, store);
        WalletEndpoints.register(server, store);
        UsersEndpoints.register(server, store);
        VideosEndpoints.register(server, store);
        ChatEndpoints.register(server, store);
        LiveEndpoints.register(server, store);
        GoLiveEndpoints.register(server, store);
        GamesEndpoints.register(server, store);
        CardEndpoints.register(server, store);
        SoloEndpoints.register(server, store);
    }

    private static final String OSS_BUCKET = "ccvideo";
    /** The upload module a new user may use before the account exists: the avatar. */
    private static final String GUEST_MODULE = "userLogo";

    /**
     * Object storage (what the OSS client stand-in calls): the upload config names the object to
     * upload, the token call gives a temporary key that signs the upload, the upload is a PUT
     * under oss/upload/, and the stored file is served under oss/file/.
     */
    static void registerObjectStorage(StandInServer server, Store store) {
        server.on("oss/config", call -> {
            String module = call.param("appModule");
            if (!GUEST_MODULE.equals(module)) {
                Store.requireUser(call);
            }
            if (!module.matches("[A-Za-z]{1,32}")) {
                throw new Refusal("E_OSS_MODULE", "Unknown upload module");
            }
            String suffix = call.param("fileSuffix").toLowerCase();
            if (!suffix.matches("[a-z0-9]{1,5}")) {
                throw new Refusal("E_OSS_SUFFIX", "Unknown file type");
            }
            String dir = module + "/";
            String fileName = Store.randomHex(16) + "." + suffix;
            store.newObject(OSS_BUCKET, dir + fileName);
            JsonObject config = new JsonObject();
            config.addProperty("ossEndPoint", "oss.stand-in");
            config.addProperty("bucketName", OSS_BUCKET);
            config.addProperty("uploadDir", dir);
            config.addProperty("fileName", fileName);
            config.addProperty("callbackUrl", "");
            return config;
        });
        server.on("oss/token", call -> {
            String[] key = store.newOssKey();
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", key[0]);
            token.addProperty("accessKeySecret", key[1]);
            token.addProperty("securityToken", key[2]);
            token.addProperty("expiration", Instant.ofEpochMilli(Long.parseLong(key[3])).toString());
            return StandInServer.Raw.json(200, token);
        });
        // PUT oss/upload/<bucket>/<object key>, signed as OSSClient signs it.
        server.on("oss/upload/", call -> {
            String object = call.path.substring("oss/upload/".length());
            String refused = checkUpload(store, call, object);
            if (refused != null) {
                JsonObject error = new JsonObject();
                error.addProperty("message", refused);
                return StandInServer.Raw.json(403, error);
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("filename", object.substring(object.indexOf('/') + 1));
            stored.addProperty("url", serverUrl(server, "oss/file/" + object));
            return StandInServer.Raw.json(200, stored);
        });
        server.on("oss/file/", call -> {
            Store.StoredFile file = store.storedObject(call.path.substring("oss/file/".length()));
            if (file == null) {
                return new StandInServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return new StandInServer.Raw(200, file.contentType, file.bytes);
        });
    }

    /** Stores an upload if its signature and key hold; else why not. */
    private static String checkUpload(Store store, Call call, String object) {
        if (!"PUT".equals(call.method)) {
            return "Uploads are PUT";
        }
        String authorization = call.header("Authorization");
        int colon = authorization.indexOf(':');
        String[] key = authorization.startsWith("OSS ") && colon > 0 ? store.ossKey(authorization.substring(4, colon)) : null;
        if (key == null || !key[2].equals(call.header("x-oss-security-token"))) {
            return "The upload key is not valid";
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (String name : call.headers.keySet()) {
            if (name.toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(), call.headers.getFirst(name));
            }
        }
        StringBuilder signed = new StringBuilder("PUT\n\n").append(call.header("Content-Type")).append('\n')
                .append(call.header("Date")).append('\n');
        for (Map.Entry<String, String> header : ossHeaders.entrySet()) {
            signed.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        signed.append('/').append(object);
        if (!hmacSha1Base64(key[1], signed.toString()).equals(authorization.substring(colon + 1))) {
            return "The upload signature is not valid";
        }
        if (!store.storeObject(object, call.header("Content-Type"), call.body)) {
            return "This object was not handed out for upload";
        }
        return null;
    }

    private static String hmacSha1Base64(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Phone accounts: SMS codes, register, login, logout, password reset, the user's info. */
    static void registerAccounts(StandInServer server, Store store) {
        // A code for the register (type 0) or a password reset (1), "sent" to the phone unless the
        // phone already has an account (register) or has none (reset); the reply says which.
        server.on("sms/send", call -> {
            checkSmsSign(store, call);
            String phone = phone(call.param("phone"));
            int type = parseInt(call.param("type"));
            boolean registered = store.accountByPhone(phone) != null;
            JsonObject answer = new JsonObject();
            int smsId = 0;
            if (registered == (type == 1)) {
                smsId = store.sendSmsCode(phone, type).id;
            }
            answer.addProperty("sms_id", smsId);
            answer.addProperty("registered", registered ? 1 : 0);
            return answer;
        });
        server.on("sms/verify", call -> {
            Store.SmsCode sms = store.verifySmsCode(parseInt(call.param("sms_id")), call.param("sms_code").trim());
            JsonObject answer = new JsonObject();
            answer.addProperty("registered", store.accountByPhone(sms.phone) != null ? 1 : 0);
            return answer;
        });
        server.on("user/invite/check", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("check", store.isInviteCode(call.param("code").trim()));
            return answer;
        });
        // "1" when the nickname may be taken, "0" when it is empty, too long or someone's already.
        server.on("user/nickname/check", call -> {
            String nickname = call.param("text").trim();
            boolean free = !nickname.isEmpty() && nickname.length() <= 16 && !store.isNicknameTaken(nickname);
            return free ? "1" : "0";
        });
        server.on("user/register", call -> {
            if (!"phone".equalsIgnoreCase(call.param("authtype"))) {
                throw new Refusal("E_AUTH_TYPE", "Only phone accounts can be registered");
            }
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > 16) {
                throw new Refusal("E_NICKNAME", "Please enter a nickname of 1 to 16 characters");
            }
            String gender = call.param("gender");
            if (!"male".equals(gender) && !"female".equals(gender)) {
                throw new Refusal("E_GENDER", "Please choose your gender");
            }
            String birthday = call.param("birthday");
            if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                throw new Refusal("E_BIRTHDAY", "Please choose your birthday");
            }
            String invite = call.param("invite_code").trim();
            if (!invite.isEmpty() && !store.isInviteCode(invite)) {
                throw new Refusal("E_INVITE_CODE", "The invitation code is not valid");
            }
            String logourl = call.param("logourl");
            if (!call.param("avatar_id").isEmpty()) {
                logourl = presetAvatarUrl(server, store, parseInt(call.param("avatar_id")));
            } else if (!isUploadedAvatar(server, store, logourl)) {
                throw new Refusal("E_AVATAR", "Please choose your avatar");
            }
            Store.Account account = store.register(phone(call.param("token")), password(call.param("password")),
                    nickname, gender, birthday, logourl);
            return userJson(account, true);
        });
        server.on("user/login", call -> {
            Store.Account account = store.login(phone(call.param("phone")), password(call.param("password")));
            JsonObject user = userJson(account, true);
            user.add("im_token_info", ChatEndpoints.of(server).imToken(account));
            return user;
        });
        server.on("user/logout", call -> {
            store.endSession(Store.requireUser(call));
            return null;
        });
        server.on("user/password/reset", call -> {
            store.resetPassword(phone(call.param("phone")), password(call.param("password")));
            return new JsonObject();
        });
        // The preset avatars a new user can choose, from start, count of them.
        server.on("user/avatar/list", call -> {
            JsonArray all = store.catalogue.getAsJsonArray("avatars");
            int start = Math.max(0, parseInt(call.param("start")));
            int count = Math.max(0, parseInt(call.param("count")));
            JsonArray page = new JsonArray();
            for (int i = start; i < all.size() && i < start + count; i++) {
                JsonObject avatar = all.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", avatar.get("id").getAsInt());
                item.addProperty("url", serverUrl(server, avatar.get("path").getAsString()));
                page.add(item);
            }
            return page;
        });
        // A user's info for a logged-in user (the caller's own when no name is given); the caller's
        // own info also holds the phone.
        server.on("user/info", call -> {
            Store.Account me = Store.requireUser(call);
            String name = call.param("name");
            Store.Account user = name.isEmpty() ? me : store.accountByName(name);
            if (user == null) {
                throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
            }
            JsonObject answer = new JsonObject();
            answer.add("user", userJson(user, user == me));
            HomeEndpoints.of(server).addCounts(user.name, answer.getAsJsonObject("user"));
            return answer;
        });
    }

    /** The user as the app reads it (bean.user.User); an own account also holds its session and phone. */
    static JsonObject userJson(Store.Account account, boolean own) {
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("nickname", account.nickname);
        user.addProperty("logourl", account.logourl);
        user.addProperty("gender", account.gender);
        user.addProperty("birthday", account.birthday);
        user.addProperty("new_imuser", account.imuser);
        if (own) {
            user.addProperty("sessionid", account.sessionid);
            user.addProperty("authtype", "phone");
            JsonObject auth = new JsonObject();
            auth.addProperty("type", "phone");
            auth.addProperty("token", account.phone);
            JsonArray auths = new JsonArray();
            auths.add(auth);
            user.add("auth", auths);
        }
        return user;
    }

    /**
     * The sign of an SMS code request: MD5 of the app key, its secret, the random and the phone,
     * as NewRegisterOrRestPasswordActivity makes it; the secrets are in the catalogue.
     */
    private static void checkSmsSign(Store store, Call call) {
        JsonObject apps = store.catalogue.getAsJsonObject("sms_apps");
        String appkey = call.param("appkey");
        String expected = apps.has(appkey)
                ? md5(appkey + apps.get(appkey).getAsString() + call.param("random") + call.param("phone")) : null;
        if (expected == null || !expected.equals(call.param("sign"))) {
            throw new Refusal("E_SMS_SIGN", "The request is not signed");
        }
    }

    /** A phone account name: the country code digits, "_" and the number (86_13800000000). */
    private static String phone(String text) {
        if (!text.matches("\\d{1,4}_\\d{5,15}")) {
            throw new Refusal("E_PHONE", "The phone number is not valid");
        }
        return text;
    }

    /** The password as the app sends it: its MD5, 32 hex digits. */
    private static String password(String text) {
        if (!text.matches("[0-9a-f]{32}")) {
            throw new Refusal("E_PASSWORD_FORMAT", "The password is not valid");
        }
        return text;
    }

    private static String presetAvatarUrl(StandInServer server, Store store, int id) {
        for (JsonElement element : store.catalogue.getAsJsonArray("avatars")) {
            JsonObject avatar = element.getAsJsonObject();
            if (avatar.get("id").getAsInt() == id) {
                return serverUrl(server, avatar.get("path").getAsString());
            }
        }
        throw new Refusal("E_AVATAR", "Please choose your avatar");
    }

    /** Whether the url is that of a photo uploaded as an avatar (oss/file/<bucket>/userLogo/...). */
    private static boolean isUploadedAvatar(StandInServer server, Store store, String url) {
        String prefix = serverUrl(server, "oss/file/");
        String object = url.startsWith(prefix) ? url.substring(prefix.length()) : "";
        return object.startsWith(OSS_BUCKET + "/" + GUEST_MODULE + "/") && store.storedObject(object) != null;
    }

    /** The address of a file uploaded as <module>/<name>; refused when nothing was uploaded there. */
    static String uploadedUrl(StandInServer server, Store store, String file) {
        if (store.storedObject(OSS_BUCKET + "/" + file) == null) {
            throw new Refusal("E_OSS_FILE", "The file was not uploaded");
        }
        return serverUrl(server, "oss/file/" + OSS_BUCKET + "/" + file);
    }

    static String serverUrl(StandInServer server, String path) {
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    private static String md5(String text) {
        try {
            return Store.hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page of a list: count entries from the offset start, and where the next page starts (-1 at the end). */
    static JsonObject page(List<JsonObject> all, String startText, String countText) {
        int start = Math.min(all.size(), Math.max(0, parseInt(startText)));
        int end = Math.min(all.size(), start + Math.max(0, parseInt(countText)));
        JsonArray list = new JsonArray();
        all.subList(start, end).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("start", start);
        page.addProperty("count", list.size());
        page.addProperty("next", end < all.size() ? end : -1);
        page.add("list", list);
        return page;
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
