// Stand-in for the app's API server: one-to-one calls, anchor side (waiting for calls, the calls
// that ring, their answers).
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
    /** Each call's state ("ringing", "accepted", "declined"), by anchor and caller. */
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
        if (!accept) {
            return new JsonObject();
        }
        Store.Account from = store.accountByName(caller);
        JsonObject answer = new JsonObject();
        answer.addProperty("solo_id", waiting.get(anchor.name) + "-" + caller);
        answer.addProperty("nickname", from.nickname);
        answer.addProperty("logourl", from.logourl);
        return answer;
    }

    // ---- what other users and the reviewers do ----

    /** A user calls the anchor, who must be waiting: the call rings over the anchor's IM socket. */
    public void call(String caller, String anchor) {
        if (!waiting.containsKey(anchor)) {
            throw new IllegalStateException(anchor + " takes no calls");
        }
        Store.Account from = store.accountByName(caller);
        calls.put(anchor + "/" + caller, "ringing");
        JsonObject userCall = new JsonObject();
        userCall.addProperty("user", caller);
        userCall.addProperty("content", from.nickname);
        userCall.addProperty("user_logo", from.logourl);
        userCall.addProperty("expire_time", RING_SECONDS);
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "solo");
        frame.add("user_call", userCall);
        ChatEndpoints.of(server).push(anchor, frame);
    }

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
