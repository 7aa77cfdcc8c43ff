// Stand-in for the app's API server: the Mine page's counts and function grid, the unread-message
// count, the user's settings, the password check and the blacklist.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer.Refusal;

/** The home pages' state and endpoints; one per server. */
public final class HomeEndpoints {

    private static final Map<StandInServer, HomeEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final String[] SWITCHES = {"live", "follow", "not_notice", "list_stealth", "live_stealth", "no_disturb_mode"};

    private final StandInServer server;
    private final Store store;
    /** Each user's unread messages. */
    private final Map<String, AtomicInteger> unread = new ConcurrentHashMap<>();
    /** Each user's switches, by name (see SWITCHES); a new user has the notices on and the rest off. */
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();
    /** Whom each user has blacklisted, in the order blacklisted. */
    private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();

    private HomeEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static HomeEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        HomeEndpoints home = new HomeEndpoints(server, store);
        BY_SERVER.put(server, home);
        server.on("user/center/functions", call -> {
            Store.requireUser(call);
            return store.catalogue.get("mine_functions");
        });
        server.on("message/new", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("newMessageCount", home.unread(Store.requireUser(call).name).get());
            return answer;
        });
        server.on("user/setting", call -> home.settings(Store.requireUser(call).name));
        server.on("user/setting/update", home::updateSettings);
        server.on("user/password/check", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("init", Store.requireUser(call).passwordHash != null);
            return answer;
        });
        server.on("user/black/list", home::blacklist);
        server.on("user/black/remove", home::unblock);
    }

    // ---- what users do on other devices ----

    /** A message for the user arrives. */
    public void deliverMessage(String name) {
        unread(name).incrementAndGet();
    }

    /** The user reads all his messages. */
    public void readMessages(String name) {
        unread(name).set(0);
    }

    /** The user blacklists another. */
    public void block(String name, String other) {
        blacklist(name).add(account(other).name);
    }

    public Set<String> blacklist(String name) {
        return blacklists.computeIfAbsent(name, key -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    public JsonObject settings(String name) {
        return settings.computeIfAbsent(name, key -> {
            JsonObject fresh = new JsonObject();
            for (String key2 : SWITCHES) {
                fresh.addProperty(key2, key2.endsWith("stealth") || key2.equals("no_disturb_mode") ? 0 : 1);
            }
            return fresh;
        });
    }

    /** Adds the fans, following and friends counts of the user to his info. */
    void addCounts(String name, JsonObject user) {
        Set<String> following = FriendsEndpoints.of(server).following(name);
        int fans = 0;
        int friends = 0;
        for (Store.Account account : store.accounts()) {
            if (FriendsEndpoints.of(server).following(account.name).contains(name)) {
                fans++;
                if (following.contains(account.name)) {
                    friends++;
                }
            }
        }
        user.addProperty("fans_count", fans);
        user.addProperty("follow_count", following.size());
        user.addProperty("friends_count", friends);
    }

    // ---- endpoints ----

    private AtomicInteger unread(String name) {
        return unread.computeIfAbsent(name, key -> new AtomicInteger());
    }

    /** Sets each switch the call names to 0 or 1. */
    private Object updateSettings(StandInServer.Call call) {
        JsonObject settings = settings(Store.requireUser(call).name);
        for (String key : SWITCHES) {
            String value = call.param(key);
            if (value.equals("0") || value.equals("1")) {
                settings.addProperty(key, Integer.parseInt(value));
            } else if (!value.isEmpty()) {
                throw new Refusal("E_SETTING", "A switch is 0 or 1");
            }
        }
        return "";
    }

    private Object blacklist(StandInServer.Call call) {
        JsonArray users = new JsonArray();
        for (String name : blacklist(Store.requireUser(call).name).toArray(new String[0])) {
            users.add(Endpoints.userJson(account(name), false));
        }
        return users;
    }

    private Object unblock(StandInServer.Call call) {
        Set<String> blacklist = blacklist(Store.requireUser(call).name);
        for (String name : call.param("names").split(",")) {
            blacklist.remove(name.trim());
        }
        return new JsonObject();
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
        }
        return account;
    }
}
