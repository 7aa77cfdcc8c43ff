// Stand-in for the app's API server: what the app loads at start and after login (splash list,
// carousel, gifts, server parameters, balances, remarks, users) and the files those name.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The start-up endpoints; balances and remarks are kept by user name. */
public final class StartupEndpoints {

    private static final Map<StandInServer, StartupEndpoints> BY_SERVER =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private static final Path FILES = Paths.get("stubs", "server", "files");

    /** Each user's balances: e-coins and barley; a new account has none. */
    private final Map<String, long[]> assets = new ConcurrentHashMap<>();
    /** The remarks (private names) each user gave, by the named user. */
    private final Map<String, Map<String, String>> remarks = new ConcurrentHashMap<>();

    static void register(StandInServer server, Store store) {
        StartupEndpoints startup = new StartupEndpoints();
        BY_SERVER.put(server, startup);
        startup.on(server, store);
    }

    public static StartupEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    /** The user's e-coins, as bought on another device. */
    public void setEcoin(String name, long ecoin) {
        assets.computeIfAbsent(name, key -> new long[2])[0] = ecoin;
    }

    public long ecoin(String name) {
        return assets.computeIfAbsent(name, key -> new long[2])[0];
    }

    /** Adds e-coins to the user's balance (a paid recharge). */
    synchronized void addEcoin(String name, long ecoin) {
        assets.computeIfAbsent(name, key -> new long[2])[0] += ecoin;
    }

    /** Takes e-coins from the user's balance; false when it holds too few. */
    synchronized boolean spendEcoin(String name, long ecoin) {
        long[] asset = assets.computeIfAbsent(name, key -> new long[2]);
        if (asset[0] < ecoin) {
            return false;
        }
        asset[0] -= ecoin;
        return true;
    }

    /** Takes diamonds (barley) from the user's balance; false when it holds too few. */
    synchronized boolean spendBarley(String name, long barley) {
        long[] asset = assets.computeIfAbsent(name, key -> new long[2]);
        if (asset[1] < barley) {
            return false;
        }
        asset[1] -= barley;
        return true;
    }

    /** The user's e-coins and diamonds. */
    public synchronized long[] asset(String name) {
        return assets.computeIfAbsent(name, key -> new long[2]).clone();
    }

    private void on(StandInServer server, Store store) {
        server.on("app/splash/list", call -> withServerUrls(server, store.catalogue.getAsJsonArray("splash_screens"), "url"));
        server.on("carousel/info", call -> store.catalogue.get("carousel"));
        server.on("app/server/params", call -> {
            JsonObject params = store.catalogue.getAsJsonObject("server_params").deepCopy();
            if (params.has("filter")) {
                params.add("filter", withServerUrls(server, params.getAsJsonArray("filter"), "resource_url"));
            }
            // The gifts of the user page and chat panels, under the names the app reads there.
            JsonArray goods = new JsonArray();
            for (JsonElement each : store.catalogue.getAsJsonObject("gifts").getAsJsonArray("gifts")) {
                JsonObject gift = each.getAsJsonObject().deepCopy();
                for (String[] name : new String[][]{{"costType", "costtype"}, {"nobleLevel", "noble_level"}, {"guardianLevel", "guardian_level"}}) {
                    if (gift.has(name[0])) {
                        gift.add(name[1], gift.remove(name[0]));
                    }
                }
                goods.add(gift);
            }
            params.add("goodslist", withServerUrls(server, withServerUrls(server, goods, "ani"), "pic"));
            return params;
        });
        // The gift catalogue: "GIFT" asks for the gifts and their tabs, "CANVAS" for the graffiti canvas.
        server.on("gift/list", call -> {
            List<String> types = Arrays.asList(call.param("types").split(","));
            JsonObject catalogue = store.catalogue.getAsJsonObject("gifts");
            JsonObject answer = new JsonObject();
            if (types.contains("GIFT")) {
                answer.add("gifts", withServerUrls(server, catalogue.getAsJsonArray("gifts"), "pic"));
                answer.add("giftMenu", catalogue.get("giftMenu"));
            }
            if (types.contains("CANVAS")) {
                answer.add("canvas", catalogue.get("canvas"));
            }
            return answer;
        });
        server.on("asset/my", call -> {
            long[] asset = assets.computeIfAbsent(Store.requireUser(call).name, name -> new long[2]);
            JsonObject answer = new JsonObject();
            answer.addProperty("ecoin", asset[0]);
            answer.addProperty("barley", asset[1]);
            return answer;
        });
        // A remark for another user; an empty one clears it.
        server.on("user/remark/set", call -> {
            Store.Account me = Store.requireUser(call);
            Store.Account user = store.accountByName(call.param("name"));
            if (user == null) {
                throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
            }
            String remark = call.param("remarks").trim();
            Map<String, String> mine = remarks.computeIfAbsent(me.name, name -> new ConcurrentHashMap<>());
            if (remark.isEmpty()) {
                mine.remove(user.name);
            } else {
                mine.put(user.name, remark);
            }
            return new JsonObject();
        });
        server.on("user/remark/list", call -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> remark : remarksOf(Store.requireUser(call)).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", remark.getKey());
                item.addProperty("remarks", remark.getValue());
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("remarklist", list);
            return answer;
        });
        // The users the caller knows by a remark, and the super managers that the catalogue names.
        server.on("user/list", call -> {
            Map<String, String> known = remarksOf(Store.requireUser(call));
            JsonArray users = new JsonArray();
            for (Map.Entry<String, String> remark : known.entrySet()) {
                JsonObject user = listedUser(store.accountByName(remark.getKey()));
                user.addProperty("remarks", remark.getValue());
                users.add(user);
            }
            JsonArray managers = new JsonArray();
            for (JsonElement name : store.catalogue.getAsJsonArray("super_managers")) {
                Store.Account manager = store.accountByName(name.getAsString());
                if (manager != null) {
                    managers.add(listedUser(manager));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            answer.add("supper_managers", managers);
            return answer;
        });
        // The files that the catalogue names: preset avatars, splash images, filter models, gift art.
        for (String folder : new String[]{"avatar/preset/", "splash/", "st/", "gifts/"}) {
            server.on(folder, call -> {
                Path file = FILES.resolve(call.path).normalize();
                if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
                    return new StandInServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                try {
                    String type = call.path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    return new StandInServer.Raw(200, type, Files.readAllBytes(file));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    private Map<String, String> remarksOf(Store.Account user) {
        return remarks.getOrDefault(user.name, Map.of());
    }

    private static JsonObject listedUser(Store.Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("nickname", account.nickname);
        user.addProperty("logourl", account.logourl);
        user.addProperty("gender", account.gender);
        return user;
    }

    /** The entries with the field, a path of this server, made a full url. */
    private static JsonArray withServerUrls(StandInServer server, JsonArray entries, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            String path = entry.has(field) ? entry.get(field).getAsString() : "";
            if (!path.isEmpty() && !path.contains("://")) {
                entry.addProperty(field, Endpoints.serverUrl(server, path));
            }
            out.add(entry);
        }
        return out;
    }
}
