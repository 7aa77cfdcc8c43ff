// Stand-in for the app's API server: the user card of a live room (finding out who a stealth user
// is, for e-coins), the managers of an anchor's room and who may watch a live.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The user card's and the anchor's room endpoints of one server. */
final class CardEndpoints {

    private final StandInServer server;
    private final Store store;
    /** "viewer/user" of each stealth user whom a viewer paid to identify. */
    private final Set<String> identified = ConcurrentHashMap.newKeySet();

    private CardEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        CardEndpoints card = new CardEndpoints(server, store);
        server.on("user/identify", card::identify);
        server.on("user/identify/pay", card::payIdentify);
        server.on("live/manager/list", call -> {
            Store.requireUser(call);
            JsonArray users = new JsonArray();
            for (String name : UsersEndpoints.of(server).managers(call.param("name"))) {
                users.add(Endpoints.userJson(store.accountByName(name), false));
            }
            JsonObject answer = new JsonObject();
            answer.add("users", users);
            return answer;
        });
        server.on("live/permission/update", card::updatePermission);
    }

    /**
     * Whether the caller knows who the user is (identify: he is not in live stealth, is the caller,
     * or the caller paid), whether he may pay to (available) and the price.
     */
    private Object identify(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Store.Account user = account(call.param("name"));
        boolean hidden = stealth(user) && user != me;
        JsonObject answer = new JsonObject();
        answer.addProperty("identify", !hidden || identified.contains(me.name + "/" + user.name));
        answer.addProperty("available", hidden);
        answer.addProperty("price", price());
        return answer;
    }

    /** The caller pays the price from his e-coins to know the stealth user; code 19009 when short. */
    private Object payIdentify(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Store.Account user = account(call.param("name"));
        if (!stealth(user) || user == me) {
            throw new Refusal("E_USER_NOT_HIDDEN", "This user is not hidden");
        }
        if (!identified.contains(me.name + "/" + user.name)) {
            if (!StartupEndpoints.of(server).spendEcoin(me.name, price())) {
                throw new Refusal("19009", "Your balance is not enough");
            }
            identified.add(me.name + "/" + user.name);
        }
        return "ok";
    }

    /** The anchor sets who may watch his live on air: 0 anyone, 1 private, 2 paid at two prices above 0. */
    private Object updatePermission(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        int permission = Endpoints.parseInt(call.param("permission"));
        double previous = price(call.param("previous_price"));
        double next = price(call.param("next_price"));
        if (permission < 0 || permission > 2 || permission == 2 && (previous <= 0 || next <= 0)) {
            throw new Refusal("E_LIVE_PERMISSION", "A paid live needs its prices");
        }
        synchronized (FriendsEndpoints.of(server).videos) {
            for (JsonObject video : FriendsEndpoints.of(server).videos) {
                if (video.get("vid").getAsString().equals(call.param("vid")) && video.get("name").getAsString().equals(me.name)
                        && video.get("living").getAsInt() == 1) {
                    video.addProperty("permission", permission);
                    video.addProperty("previous_price", permission == 2 ? previous : 0);
                    video.addProperty("next_price", permission == 2 ? next : 0);
                    return "ok";
                }
            }
        }
        throw new Refusal("E_LIVE_NOT_FOUND", "No such live");
    }

    private boolean stealth(Store.Account user) {
        return HomeEndpoints.of(server).settings(user.name).get("live_stealth").getAsInt() == 1;
    }

    private long price() {
        return store.catalogue.getAsJsonObject("server_params").get("identify_price").getAsLong();
    }

    private static double price(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
        }
        return account;
    }
}
