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

    private static final int GRAFFITI_POINT_MS = 100;
    private static final int GRAFFITI_HOLD_MS = 1000;

    private final StandInServer server;
    private final Store store;
    /** The gifts sent, oldest first: from, to, vid, goodsId and number of each. */
    public final List<JsonObject> giftsSent = Collections.synchronizedList(new ArrayList<>());
    /** Each user's backpack: tool id to the tool (its number among its fields). */
    private final Map<String, Map<Integer, JsonObject>> backpacks = new ConcurrentHashMap<>();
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
        server.on("gift/graffiti/send", call -> live.sendGift(Store.requireUser(call), call));
        server.on("package/tool/list", call -> live.tools(Store.requireUser(call).name));
        server.on("package/tool/use", call -> live.useTool(Store.requireUser(call), call));
        server.on("search/user", call -> {
            Store.requireUser(call);
            Store.Account user = store.accountByName(call.param("keyword").trim());
            if (user == null) {
                throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
            }
            JsonObject found = new JsonObject();
            found.addProperty("name", user.name);
            found.addProperty("nickname", user.nickname);
            found.addProperty("logoUrl", user.logourl);
            return found;
        });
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
        joined.addProperty("name", name);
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
     * Number of the gift (for a graffiti gift, the points drawn, "width-height:x-y,...") go to the
     * user: their cost is taken from the sender's e-coins (cost type
     * 1) or diamonds, refused when short; the room (its viewers, the sender among them, and the user)
     * is sent the gift, a graffiti with its points and their pace. Answers the sender's balances.
     */
    private JsonObject sendGift(Store.Account me, StandInServer.Call call) {
        JsonObject gift = null;
        boolean graffiti = call.path.endsWith("graffiti/send");
        String goodsId = graffiti ? call.param("goodsid") : call.param("goodsId");
        for (JsonElement each : store.catalogue.getAsJsonObject("gifts").getAsJsonArray("gifts")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(goodsId)
                    && (each.getAsJsonObject().get("type").getAsInt() == 13) == graffiti) {
                gift = each.getAsJsonObject();
            }
        }
        if (gift == null || store.accountByName(call.param("name")) == null) {
            throw new Refusal("E_GIFT_NOT_EXISTS", "This gift cannot be sent");
        }
        int number = Math.max(1, Endpoints.parseInt(call.param("number")));
        String[] drawn = call.param("points").contains(":") ? call.param("points").split(":")[1].split(",") : new String[0];
        int minPoints = store.catalogue.getAsJsonObject("gifts").getAsJsonObject("canvas").get("minNum").getAsInt();
        if (graffiti && (drawn.length != number || number < minPoints)) {
            throw new Refusal("E_GRAFFITI_POINTS", "Draw at least " + minPoints + " points");
        }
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
        if (graffiti) {
            sent.addProperty("points", call.param("points"));
        }
        giftsSent.add(sent);
        GamesEndpoints.of(server).gift(call.param("vid"), me.name, cost);
        if ("2".equals(call.param("type"))) {
            ChatEndpoints.of(server).chatGift(me, store.accountByName(call.param("name")), gift, number);
        } else {
            JsonObject shown = new JsonObject();
            shown.addProperty("gdid", gift.get("id").getAsInt());
            shown.addProperty("gn", gift.get("name").getAsString());
            shown.addProperty("gcnt", graffiti ? 1 : number);
            shown.addProperty("nk", me.nickname);
            shown.addProperty("logourl", me.logourl);
            if (graffiti) {
                shown.addProperty("gm", call.param("points"));
                shown.addProperty("gintvl", GRAFFITI_POINT_MS);
                shown.addProperty("gcple", GRAFFITI_HOLD_MS);
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("module", "live");
            frame.add("gift", shown);
            Set<String> room = viewers(call.param("vid"));
            List<String> told;
            synchronized (room) {
                told = new ArrayList<>(room);
            }
            told.add(call.param("name"));
            for (String each : new LinkedHashSet<>(told)) {
                ChatEndpoints.of(server).push(each, frame);
            }
        }
        long[] asset = startup.asset(me.name);
        JsonObject answer = new JsonObject();
        answer.addProperty("ecoin", asset[0]);
        answer.addProperty("barley", asset[1]);
        return answer;
    }

    /** Gives the user number of a tool, as bought or won elsewhere. */
    public void giveTool(String name, int toolId, String toolName, int type, int number, int useNumber) {
        addTool(name, toolId, toolName, type, number, useNumber);
        WalletEndpoints.of(server).toolRecord(name, 1, 1, toolName, number, "");
    }

    private void addTool(String name, int toolId, String toolName, int type, int number, int useNumber) {
        JsonObject tool = backpack(name).computeIfAbsent(toolId, id -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("tool_id", toolId);
            fresh.addProperty("tool_name", toolName);
            fresh.addProperty("type", type);
            fresh.addProperty("use_number", useNumber);
            fresh.addProperty("number", 0);
            for (JsonElement seeded : store.catalogue.getAsJsonArray("tools")) {
                if (seeded.getAsJsonObject().get("tool_id").getAsInt() == toolId) {
                    fresh.add("binary_value", seeded.getAsJsonObject().get("binary_value"));
                }
            }
            return fresh;
        });
        synchronized (tool) {
            tool.addProperty("number", tool.get("number").getAsInt() + number);
        }
    }

    /** How many of the tool the user has. */
    public int toolCount(String name, int toolId) {
        JsonObject tool = backpack(name).get(toolId);
        return tool == null ? 0 : tool.get("number").getAsInt();
    }

    private JsonObject tools(String name) {
        JsonArray list = new JsonArray();
        for (JsonObject tool : backpack(name).values()) {
            if (tool.get("number").getAsInt() > 0) {
                list.add(tool);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * Uses (usetype 1) or gives another user (2) number of the user's tool: at least one and no
     * more than he has; a fragment (type 7) is used use_number at a time.
     */
    private JsonObject useTool(Store.Account me, StandInServer.Call call) {
        JsonObject tool = backpack(me.name).get(Endpoints.parseInt(call.param("toolid")));
        int number = Endpoints.parseInt(call.param("number"));
        if (tool == null || number < 1 || number > tool.get("number").getAsInt()) {
            throw new Refusal("E_TOOL_NOT_ENOUGH", "You do not have that many of this tool");
        }
        boolean give = "2".equals(call.param("usetype"));
        Store.Account to = store.accountByName(call.param("touser"));
        if (give && (to == null || to.name.equals(me.name))) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user cannot be given the tool");
        }
        if (!give && tool.get("type").getAsInt() == 7 && number != tool.get("use_number").getAsInt()) {
            throw new Refusal("E_TOOL_USE_NUMBER", "This fragment is used " + tool.get("use_number").getAsInt() + " at a time");
        }
        synchronized (tool) {
            tool.addProperty("number", tool.get("number").getAsInt() - number);
        }
        String toolName = tool.get("tool_name").getAsString();
        if (give) {
            addTool(to.name, tool.get("tool_id").getAsInt(), toolName, tool.get("type").getAsInt(), number,
                    tool.get("use_number").getAsInt());
            WalletEndpoints.of(server).toolRecord(to.name, 1, 4, toolName, number, me.nickname);
        }
        WalletEndpoints.of(server).toolRecord(me.name, 2, give ? 2 : 1, toolName, number, give ? to.nickname : "");
        return new JsonObject();
    }

    private Map<Integer, JsonObject> backpack(String name) {
        return backpacks.computeIfAbsent(name, n -> new ConcurrentHashMap<>());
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
