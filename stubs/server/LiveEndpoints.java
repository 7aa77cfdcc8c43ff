// Stand-in for the app's API server: the live rooms (who watches which live), their events pushed
// over the IM socket stand-in.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The live rooms of one server. */
public final class LiveEndpoints {

    private static final Map<StandInServer, LiveEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    private final Store store;
    /** The gifts sent, oldest first: from, to, vid, goodsId and number of each. */
    public final List<JsonObject> giftsSent = Collections.synchronizedList(new ArrayList<>());
    /** Each live's viewers (user names), in the order they came in. */
    private final Map<String, Set<String>> viewers = new ConcurrentHashMap<>();

    private LiveEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static LiveEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        LiveEndpoints live = new LiveEndpoints(server, store);
        BY_SERVER.put(server, live);
        server.on("live/enter", call -> live.enter(Store.requireUser(call).name, call.param("vid")));
        server.on("gift/send", call -> live.sendGift(Store.requireUser(call), call));
        server.on("live/leave", call -> {
            live.viewers(call.param("vid")).remove(Store.requireUser(call).name);
            return new JsonObject();
        });
    }

    /**
     * The user comes into the live: he is told its viewers (himself among them), and the anchor and
     * the other viewers are sent his entry.
     */
    public JsonObject enter(String name, String vid) {
        JsonObject live = live(vid);
        Set<String> room = viewers(vid);
        JsonArray users = new JsonArray();
        synchronized (room) {
            room.add(name);
            for (String viewer : room) {
                Store.Account account = store.accountByName(viewer);
                JsonObject user = new JsonObject();
                user.addProperty("name", account.name);
                user.addProperty("nickname", account.nickname);
                user.addProperty("logourl", account.logourl);
                users.add(user);
            }
        }
        JsonObject joined = new JsonObject();
        joined.addProperty("nickname", store.accountByName(name).nickname);
        JsonArray entries = new JsonArray();
        entries.add(joined);
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "live");
        frame.add("user_join", entries);
        List<String> told = new ArrayList<>(room);
        told.add(live.get("name").getAsString());
        for (String other : told) {
            if (!other.equals(name)) {
                ChatEndpoints.of(server).push(other, frame);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    /**
     * Number of the gift go to the user: their cost is taken from the sender's e-coins (cost type
     * 1) or diamonds, refused when short; the room is sent the gift. Answers the sender's balances.
     */
    private JsonObject sendGift(Store.Account me, StandInServer.Call call) {
        JsonObject gift = null;
        for (JsonElement each : store.catalogue.getAsJsonObject("gifts").getAsJsonArray("gifts")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(call.param("goodsId"))) {
                gift = each.getAsJsonObject();
            }
        }
        if (gift == null || store.accountByName(call.param("name")) == null) {
            throw new Refusal("E_GIFT_NOT_EXISTS", "This gift cannot be sent");
        }
        int number = Math.max(1, Endpoints.parseInt(call.param("number")));
        long cost = gift.get("cost").getAsLong() * number;
        StartupEndpoints startup = StartupEndpoints.of(server);
        boolean paid = gift.get("costType").getAsInt() == 1 ? startup.spendEcoin(me.name, cost) : startup.spendBarley(me.name, cost);
        if (!paid) {
            throw new Refusal("E_ASSET_NOT_ENOUGH", "Your balance is not enough");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("from", me.name);
        sent.addProperty("to", call.param("name"));
        sent.addProperty("vid", call.param("vid"));
        sent.addProperty("goodsId", gift.get("id").getAsInt());
        sent.addProperty("number", number);
        giftsSent.add(sent);
        long[] asset = startup.asset(me.name);
        JsonObject answer = new JsonObject();
        answer.addProperty("ecoin", asset[0]);
        answer.addProperty("barley", asset[1]);
        return answer;
    }

    /** The live of the id; a video that is not live is refused. */
    JsonObject live(String vid) {
        for (JsonObject video : VideosEndpoints.allVideos(server)) {
            if (video.get("vid").getAsString().equals(vid) && video.get("living").getAsInt() == 1) {
                return video;
            }
        }
        throw new Refusal("E_LIVE_NOT_EXISTS", "This live has ended");
    }

    Set<String> viewers(String vid) {
        return viewers.computeIfAbsent(vid, v -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }
}
