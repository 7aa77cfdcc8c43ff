// Stand-in for the app's API server: the application to go live (its steps per user).
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** Going live's state and endpoints; one per server. */
public final class GoLiveEndpoints {

    private static final Map<StandInServer, GoLiveEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    /** A step's states: 0 not started, 1 waiting for review, 2 done, 3 refused. */
    private final Map<String, Integer> certification = new ConcurrentHashMap<>();
    private final Map<String, Integer> profileVideo = new ConcurrentHashMap<>();
    /** The vid of each user's live that is on air. */
    private final Map<String, String> onAir = new ConcurrentHashMap<>();

    public static GoLiveEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        GoLiveEndpoints live = new GoLiveEndpoints();
        BY_SERVER.put(server, live);
        server.on("live/auth/check", call -> {
            Store.Account user = Store.requireUser(call);
            JsonObject auth = new JsonObject();
            auth.addProperty("bindPhone", user.phone == null || user.phone.isEmpty() ? 0 : 2);
            auth.addProperty("certification", live.certification.getOrDefault(user.name, 0));
            auth.addProperty("imageVideo", live.profileVideo.getOrDefault(user.name, 0));
            return auth;
        });
        server.on("live/start", call -> {
            Store.Account user = Store.requireUser(call);
            if (!live.allowed(user)) {
                throw new Refusal("E_LIVE_AUTH", "Apply to go live first");
            }
            String vid = FriendsEndpoints.of(server).publishVideo(user.name, call.param("title"), true);
            String before = live.onAir.put(user.name, vid);
            if (before != null) {
                FriendsEndpoints.of(server).endLive(user.name, before);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("vid", vid);
            answer.addProperty("push_url", "rtmp://" + call.header("Host") + "/live/" + vid);
            return answer;
        });
        server.on("live/stop", call -> {
            Store.Account user = Store.requireUser(call);
            if (!live.onAir.remove(user.name, call.param("vid"))) {
                throw new Refusal("E_LIVE_NOT_FOUND", "No such live");
            }
            FriendsEndpoints.of(server).endLive(user.name, call.param("vid"));
            return new JsonObject();
        });
    }

    private boolean allowed(Store.Account user) {
        return user.phone != null && !user.phone.isEmpty()
                && certification.getOrDefault(user.name, 0) == 2 && profileVideo.getOrDefault(user.name, 0) == 2;
    }

    // ---- what the reviewers decide ----

    public void reviewCertification(String name, int state) {
        certification.put(name, state);
    }

    public void reviewProfileVideo(String name, int state) {
        profileVideo.put(name, state);
    }

    /** The vid of the user's live on air, null when none is. */
    public String onAir(String name) {
        return onAir.get(name);
    }
}
