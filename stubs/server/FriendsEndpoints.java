// Stand-in for the app's API server: follows (with the fans and follow lists and whose live notices
// each user turned off), recommended users, videos and lives, short videos and the users open to
// one-to-one calls, with the endpoints of the Friends page.
package server;

import com.google.gson.JsonArray;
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

/** The Friends page's state and endpoints; one per server. */
public final class FriendsEndpoints {

    private static final Map<StandInServer, FriendsEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    /** Whom each user follows, by user name, in the order followed. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** Whose live notices each user turned off. */
    private final Map<String, Set<String>> shielded = new ConcurrentHashMap<>();
    /** Videos and lives, oldest first. */
    public final List<JsonObject> videos = Collections.synchronizedList(new ArrayList<>());
    /** Short videos, oldest first; each keeps its author's name under "name". */
    public final List<JsonObject> shortVideos = Collections.synchronizedList(new ArrayList<>());
    /** Users open to one-to-one calls, in the order they opened. */
    private final Set<String> soloUsers = Collections.synchronizedSet(new LinkedHashSet<>());
    private int lastId;

    private FriendsEndpoints(Store store) {
        this.store = store;
    }

    public static FriendsEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        FriendsEndpoints friends = new FriendsEndpoints(store);
        BY_SERVER.put(server, friends);
        server.on("user/follow/batch", friends::followBatch);
        server.on("user/fans/list", call -> friends.userList(call, true));
        server.on("user/follow/list", call -> friends.userList(call, false));
        server.on("user/subscribe", call -> friends.subscribe(call, true));
        server.on("user/shield", call -> friends.subscribe(call, false));
        server.on("user/recommend/list", friends::recommendUsers);
        server.on("live/follow/list", call -> friends.followedContent(call, UsersEndpoints.of(server), DiscoverEndpoints.of(server)));
        server.on("video/short/list", friends::shortVideos);
        server.on("solo/list", call -> friends.soloUsers(call, UsersEndpoints.of(server)));
    }

    // ---- what users do on other devices ----

    /** Publishes a video of the user; a live one is a live that is on now. Returns its vid. */
    public synchronized String publishVideo(String name, String title, boolean living) {
        Store.Account author = account(name);
        JsonObject video = new JsonObject();
        video.addProperty("vid", "v" + (++lastId));
        video.addProperty("name", author.name);
        video.addProperty("nickname", author.nickname);
        video.addProperty("logourl", author.logourl);
        video.addProperty("title", title);
        video.addProperty("thumb", "");
        video.addProperty("living", living ? 1 : 0);
        video.addProperty("permission", 0);
        video.addProperty("duration", living ? 0 : 60);
        videos.add(video);
        return video.get("vid").getAsString();
    }

    /** Ends the user's live of that vid, which then stays as a video. */
    public void endLive(String name, String vid) {
        synchronized (videos) {
            for (JsonObject video : videos) {
                if (video.get("vid").getAsString().equals(vid) && video.get("name").getAsString().equals(name)) {
                    video.addProperty("living", 0);
                }
            }
        }
    }

    /** Publishes a short video of the user; returns its clips id. */
    public synchronized String publishShortVideo(String name, String description, int likes) {
        Store.Account author = account(name);
        JsonObject clip = new JsonObject();
        clip.addProperty("clipsId", "c" + (++lastId));
        clip.addProperty("name", author.name);
        clip.addProperty("nickname", author.nickname);
        clip.addProperty("logoUrl", author.logourl);
        clip.addProperty("description", description);
        clip.addProperty("thumb", "");
        clip.addProperty("likeCount", likes);
        clip.addProperty("permission", 0);
        shortVideos.add(clip);
        return clip.get("clipsId").getAsString();
    }

    /** The user opens for one-to-one calls. */
    public void openSolo(String name) {
        soloUsers.add(account(name).name);
    }

    public void closeSolo(String name) {
        soloUsers.remove(name);
    }

    public Set<String> shielded(String name) {
        return shielded.computeIfAbsent(name, key -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    public Set<String> following(String name) {
        return follows.computeIfAbsent(name, key -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    // ---- endpoints ----

    /** Follows each user of the comma-separated names; unknown names and oneself are refused. */
    private Object followBatch(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        List<String> names = new ArrayList<>();
        for (String name : call.param("names").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(account(name.trim()).name);
            }
        }
        if (names.isEmpty() || names.contains(user.name)) {
            throw new Refusal("E_FOLLOW", "Nobody to follow");
        }
        following(user.name).addAll(names);
        JsonObject answer = new JsonObject();
        answer.addProperty("data", true);
        return answer;
    }

    /**
     * The fans of the user "name" (fans) or those he follows (the latest first), a page from start;
     * each says whether the caller follows him (followed) and he the caller (faned).
     */
    private Object userList(StandInServer.Call call, boolean fans) {
        Store.Account user = Store.requireUser(call);
        String name = account(call.param("name")).name;
        List<String> names = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, Set<String>> follower : follows.entrySet()) {
                if (follower.getValue().contains(name)) {
                    names.add(follower.getKey());
                }
            }
        } else {
            names.addAll(following(name));
            Collections.reverse(names);
        }
        int start = Math.min(names.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(names.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray users = new JsonArray();
        for (String other : names.subList(start, end)) {
            Store.Account account = account(other);
            JsonObject entry = Endpoints.userJson(account, false);
            entry.addProperty("followed", following(user.name).contains(account.name) ? 1 : 0);
            entry.addProperty("faned", following(account.name).contains(user.name) ? 1 : 0);
            entry.addProperty("subscribed", shielded(user.name).contains(account.name) ? 0 : 1);
            users.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    /** Turns the live notices of the user "name" on (subscribe) or off for the caller. */
    private Object subscribe(StandInServer.Call call, boolean subscribe) {
        Store.Account user = Store.requireUser(call);
        String name = account(call.param("name")).name;
        if (subscribe) {
            shielded(user.name).remove(name);
        } else {
            shielded(user.name).add(name);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", true);
        return answer;
    }

    /** Users the caller does not follow yet, those who are live first, then the newest; a page from start. */
    private Object recommendUsers(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        Set<String> followed = following(user.name);
        List<Store.Account> candidates = new ArrayList<>();
        for (Store.Account account : store.accounts()) {
            if (!account.name.equals(user.name) && !followed.contains(account.name)) {
                candidates.add(account);
            }
        }
        candidates.sort((a, b) -> b.name.compareTo(a.name));
        candidates.sort((a, b) -> Boolean.compare(liveOf(b.name) != null, liveOf(a.name) != null));
        int start = Math.min(candidates.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(candidates.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray list = new JsonArray();
        for (Store.Account account : candidates.subList(start, end)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", account.name);
            entry.addProperty("nickname", account.nickname);
            entry.addProperty("logourl", account.logourl);
            JsonObject live = liveOf(account.name);
            JsonObject living = new JsonObject();
            living.addProperty("status", live == null ? 0 : 1);
            living.addProperty("permission", live == null ? 0 : live.get("permission").getAsInt());
            living.addProperty("vid", live == null ? "" : live.get("vid").getAsString());
            entry.add("living", living);
            list.add(entry);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("count", list.size());
        page.addProperty("next", end);
        return page;
    }

    /**
     * The lives (type 1) and then the videos (type 0) of the users the caller follows, newest first,
     * each with its owner's place and how far that is from the caller's, in metres.
     */
    private Object followedContent(StandInServer.Call call, UsersEndpoints profiles, DiscoverEndpoints places) {
        Store.Account user = Store.requireUser(call);
        Set<String> followed = following(user.name);
        List<JsonObject> content = new ArrayList<>();
        synchronized (videos) {
            for (JsonObject video : videos) {
                if (followed.contains(video.get("name").getAsString())) {
                    content.add(0, video);
                }
            }
        }
        content.sort((a, b) -> b.get("living").getAsInt() - a.get("living").getAsInt());
        JsonArray objects = new JsonArray();
        int start = Math.min(content.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(content.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        for (JsonObject video : content.subList(start, end)) {
            String owner = video.get("name").getAsString();
            JsonObject placed = video.deepCopy();
            placed.addProperty("location", profiles.location(owner));
            Double km = places.distanceKm(user.name, owner);
            placed.addProperty("distance", km == null ? 0 : Math.round(km * 1000));
            JsonObject object = new JsonObject();
            object.addProperty("type", video.get("living").getAsInt());
            object.add("content", placed);
            objects.add(object);
        }
        JsonObject page = new JsonObject();
        page.add("objects", objects);
        page.addProperty("count", objects.size());
        page.addProperty("next", end);
        return page;
    }

    /** Short videos, newest first: one user's (name) or everyone's (no name); a page from "page". */
    private Object shortVideos(StandInServer.Call call) {
        String name = call.param("name");
        List<JsonObject> clips = new ArrayList<>();
        synchronized (shortVideos) {
            for (JsonObject clip : shortVideos) {
                if (name.isEmpty() || name.equals(clip.get("name").getAsString())) {
                    clips.add(0, clip);
                }
            }
        }
        return Endpoints.page(clips, call.param("page"), call.param("count"));
    }

    /** The users open to one-to-one calls, but the caller, newest first. */
    private Object soloUsers(StandInServer.Call call, UsersEndpoints profiles) {
        Store.Account user = Store.requireUser(call);
        List<JsonObject> users = new ArrayList<>();
        synchronized (soloUsers) {
            for (String name : soloUsers) {
                Store.Account account = store.accountByName(name);
                if (!account.name.equals(user.name)) {
                    JsonObject entry = Endpoints.userJson(account, false);
                    entry.addProperty("status", 1);
                    entry.addProperty("image_url", profileVideo(profiles, account.name));
                    JsonObject solo = new JsonObject();
                    solo.addProperty("name", account.name);
                    solo.addProperty("status", 1);
                    entry.add("solo", solo);
                    users.add(0, entry);
                }
            }
        }
        return Endpoints.page(users, call.param("start"), call.param("count"));
    }

    /** The play url of the user's shown personal image, else of the first one; null without any. */
    private static String profileVideo(UsersEndpoints users, String name) {
        String url = null;
        for (JsonObject image : users.images(name)) {
            if (url == null || image.get("show").getAsBoolean()) {
                url = image.get("play_url").getAsString();
            }
        }
        return url;
    }

    private JsonObject liveOf(String name) {
        synchronized (videos) {
            for (JsonObject video : videos) {
                if (video.get("living").getAsInt() == 1 && name.equals(video.get("name").getAsString())) {
                    return video;
                }
            }
        }
        return null;
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new Refusal("E_USER", "No such user: " + name);
        }
        return account;
    }
}
