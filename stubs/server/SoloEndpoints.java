// Stand-in for the app's API server: one-to-one calls (waiting for calls, the calls that ring,
// their answers, the callers' hang-ups).
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer.Refusal;

/** The anchors waiting for calls and the calls to them; one per server. */
public final class SoloEndpoints {

    private static final Map<StandInServer, SoloEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final int HEARTBEAT_SECONDS = 30;
    private static final int RING_SECONDS = 30;

    /** Each waiting anchor's call line id. */
    private final Map<String, Integer> waiting = new ConcurrentHashMap<>();
    /** The anchor of each call line id given out. */
    private final Map<Integer, String> lineAnchors = new ConcurrentHashMap<>();
    /** Each call's state ("ringing", "accepted", "declined", "cancelled"), by anchor and caller. */
    private final Map<String, String> calls = new ConcurrentHashMap<>();
    private final Set<String> frozen = ConcurrentHashMap.newKeySet();
    private final AtomicInteger lines = new AtomicInteger();

    private final StandInServer server;
    private final Store store;

    private SoloEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static SoloEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        SoloEndpoints solo = new SoloEndpoints(server, store);
        BY_SERVER.put(server, solo);
        server.on("solo/request", call -> {
            Store.Account user = Store.requireUser(call);
            int line = solo.waiting.computeIfAbsent(user.name, name -> solo.lines.incrementAndGet());
            solo.lineAnchors.put(line, user.name);
            FriendsEndpoints.of(server).openSolo(user.name);
            JsonObject answer = new JsonObject();
            answer.addProperty("mlId", line);
            answer.addProperty("heartBtInt", HEARTBEAT_SECONDS);
            return answer;
        });
        server.on("solo/heartbeat", call -> {
            if (!solo.waiting.containsKey(Store.requireUser(call).name)) {
                throw new Refusal("E_SOLO_NOT_WAITING", "Not taking calls");
            }
            return new JsonObject();
        });
        server.on("solo/info", call -> solo.info(call.param("solo_id")));
        server.on("solo/call", call -> solo.call(Store.requireUser(call).name, call.param("name")));
        server.on("solo/cancel", call -> solo.cancel(Store.requireUser(call).name, call.param("name")));
        server.on("solo/accept", call -> solo.answer(Store.requireUser(call), call.param("user"),
                "1".equals(call.param("accept"))));
        server.on("solo/stop", call -> {
            Store.Account user = Store.requireUser(call);
            solo.waiting.remove(user.name);
            FriendsEndpoints.of(server).closeSolo(user.name);
            return new JsonObject();
        });
    }

    private Object answer(Store.Account anchor, String caller, boolean accept) {
        String key = anchor.name + "/" + caller;
        if (!"ringing".equals(calls.get(key))) {
            throw new Refusal("E_SOLO_NO_CALL", "This call has ended");
        }
        if (accept && frozen.contains(anchor.name)) {
            throw new Refusal("60009", "Your calls are frozen");
        }
        calls.put(key, accept ? "accepted" : "declined");
        JsonObject answered = new JsonObject();
        answered.addProperty("user", anchor.name);
        answered.addProperty("content", anchor.nickname);
        push(caller, accept ? "anchor_accept" : "anchor_refuse", answered);
        return accept ? soloCall(anchor.name, caller, store.accountByName(caller)) : new JsonObject();
    }

    /** The anchor of a call line (SoloEntity): his name, and status 1 while he takes calls on it, else 0. */
    private JsonObject info(String line) {
        Integer id = line.matches("\\d+") ? Integer.valueOf(line) : null;
        String anchor = id == null ? null : lineAnchors.get(id);
        if (anchor == null) {
            throw new Refusal("E_SOLO_NOT_FOUND", "This call line does not exist");
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", anchor);
        info.addProperty("status", id.equals(waiting.get(anchor)) ? 1 : 0);
        return info;
    }

    /**
     * The caller calls the anchor: the call rings over the anchor's IM socket, or the caller hears
     * over his that the anchor is offline. The answer is the call, with the anchor's nickname.
     */
    private JsonObject call(String caller, String anchor) {
        JsonObject userCall = new JsonObject();
        if (!waiting.containsKey(anchor)) {
            userCall.addProperty("user", anchor);
            push(caller, "anchor_offline", userCall);
            return new JsonObject();
        }
        Store.Account from = store.accountByName(caller);
        calls.put(anchor + "/" + caller, "ringing");
        userCall.addProperty("user", caller);
        userCall.addProperty("content", from.nickname);
        userCall.addProperty("user_logo", from.logourl);
        userCall.addProperty("expire_time", RING_SECONDS);
        push(anchor, "user_call", userCall);
        return soloCall(anchor, caller, store.accountByName(anchor));
    }

    /** The caller hangs up before an answer: the call is cancelled, and stops ringing. */
    private JsonObject cancel(String caller, String anchor) {
        if (calls.replace(anchor + "/" + caller, "ringing", "cancelled")) {
            JsonObject stop = new JsonObject();
            stop.addProperty("user", caller);
            push(anchor, "stop_solo", stop);
        }
        return new JsonObject();
    }

    /** The call as the app takes it (AnchorAcceptSoloEntity2): its id, the other side's nickname and avatar. */
    private JsonObject soloCall(String anchor, String caller, Store.Account other) {
        JsonObject call = new JsonObject();
        call.addProperty("solo_id", waiting.get(anchor) + "-" + caller);
        call.addProperty("nickname", other.nickname);
        call.addProperty("logourl", other.logourl);
        return call;
    }

    /** Sends the user a one-to-one frame of the IM socket (IMReceiveEntity). */
    private void push(String name, String event, JsonObject body) {
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "solo");
        frame.add(event, body);
        ChatEndpoints.of(server).push(name, frame);
    }

    // ---- what other users and the reviewers do ----

    public void freeze(String anchor) {
        frozen.add(anchor);
    }

    public boolean isWaiting(String anchor) {
        return waiting.containsKey(anchor);
    }

    /** The call's state: "ringing", "accepted" or "declined"; null when there was none. */
    public String callState(String anchor, String caller) {
        return calls.get(anchor + "/" + caller);
    }
}
