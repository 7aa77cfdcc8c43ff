// Stand-in for the app's API server: live notices, the topics and ads of the catalogue, and the
// videos filed under topics, with the endpoints of the Messages page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The Messages page's state and endpoints; one per server. */
public final class MessagesEndpoints {

    private static final Map<StandInServer, MessagesEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final DateTimeFormatter START_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long MONTH_MS = 30L * 24 * 3600 * 1000;

    /** A live notice: a live its author says will start at a time. */
    private static final class Notice {
        String nid;
        String name;
        String title;
        String desc;
        String thumb;
        long startMillis;
        final Set<String> subscribers = ConcurrentHashMap.newKeySet();
    }

    private final StandInServer server;
    private final Store store;
    private final List<Notice> notices = Collections.synchronizedList(new ArrayList<>());
    /** Videos, newest first; each keeps the topic it is filed under as "topic_id". */
    private final List<JsonObject> videos = Collections.synchronizedList(new ArrayList<>());
    private int lastId;

    private MessagesEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static MessagesEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        MessagesEndpoints messages = new MessagesEndpoints(server, store);
        BY_SERVER.put(server, messages);
        server.on("live/notice/list", messages::noticeList);
        server.on("live/notice/publish", messages::publish);
        server.on("live/notice/delete", messages::delete);
        server.on("live/notice/subscribe", messages::subscribe);
        server.on("topic/list", call -> store.catalogue.get("topics"));
        server.on("topic/categories", call -> store.catalogue.get("topics"));
        server.on("ad/list", messages::ads);
        server.on("topic/ad/list", messages::ads);
        server.on("topic/videos", messages::topicVideos);
        server.on("topic/video/list", messages::topicVideos);
        server.on("video/recommend", messages::recommendVideos);
    }

    // ---- what users do on other devices ----

    /** The user announces a live that starts in the given time; returns the notice id. */
    public synchronized String publishNotice(String name, String title, long startsInMillis) {
        Notice notice = new Notice();
        notice.nid = "n" + (++lastId);
        notice.name = account(name).name;
        notice.title = title;
        notice.desc = "";
        notice.thumb = "";
        notice.startMillis = System.currentTimeMillis() + startsInMillis;
        notices.add(notice);
        return notice.nid;
    }

    /** The user publishes a video filed under the topic; returns its vid. */
    public String publishVideo(String name, long topicId, String title) {
        return publishVideo(name, topicId, title, false);
    }

    /** The user publishes a video, or a live that is on now, filed under the topic; returns its vid. */
    public synchronized String publishVideo(String name, long topicId, String title, boolean living) {
        Store.Account author = account(name);
        JsonObject video = new JsonObject();
        video.addProperty("vid", "tv" + (++lastId));
        video.addProperty("name", author.name);
        video.addProperty("nickname", author.nickname);
        video.addProperty("logourl", author.logourl);
        video.addProperty("title", title);
        video.addProperty("thumb", "");
        video.addProperty("living", living ? 1 : 0);
        video.addProperty("topic_id", topicId);
        videos.add(0, video);
        return video.get("vid").getAsString();
    }

    /** The videos filed under topics, newest first. */
    List<JsonObject> videos() {
        synchronized (videos) {
            return new ArrayList<>(videos);
        }
    }

    public boolean hasNotice(String nid) {
        return find(nid) != null;
    }

    // ---- endpoints ----

    /**
     * Notices not yet started, soonest first: the named user's, or without a name the caller's
     * own and those of the users the caller follows; a page from start.
     */
    private Object noticeList(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        String name = call.param("name");
        Set<String> authors = new HashSet<>();
        if (name.isEmpty()) {
            authors.add(user.name);
            authors.addAll(FriendsEndpoints.of(server).following(user.name));
        } else {
            authors.add(name);
        }
        long now = System.currentTimeMillis();
        List<Notice> shown = new ArrayList<>();
        synchronized (notices) {
            for (Notice notice : notices) {
                if (notice.startMillis > now && authors.contains(notice.name)) {
                    shown.add(notice);
                }
            }
        }
        shown.sort((a, b) -> Long.compare(a.startMillis, b.startMillis));
        int start = Math.min(shown.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(shown.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray list = new JsonArray();
        for (Notice notice : shown.subList(start, end)) {
            list.add(toJson(notice, user, now));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("count", list.size());
        page.addProperty("next", end < shown.size() ? end : -1);
        return page;
    }

    /**
     * A notice of the caller, who has a phone bound: its title, a start within a month, and the
     * uploaded cover if any.
     */
    private Object publish(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        if (user.phone == null || user.phone.isEmpty()) {
            throw new Refusal("19301", "Bind a phone number before publishing a live notice");
        }
        String title = call.param("title").trim();
        if (title.isEmpty()) {
            throw new Refusal("E_NOTICE_TITLE", "Please enter a title for the live notice");
        }
        long startMillis;
        try {
            startMillis = LocalDateTime.parse(call.param("liveStartTime"), START_TIME)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new Refusal("E_NOTICE_TIME", "The start time is not valid");
        }
        long now = System.currentTimeMillis();
        if (startMillis <= now || startMillis > now + MONTH_MS) {
            throw new Refusal("E_NOTICE_TIME", "The live must start within a month");
        }
        String thumb = "1".equals(call.param("thumb"))
                ? Endpoints.uploadedUrl(server, store, call.param("noticeImage")) : "";
        String nid = publishNotice(user.name, title, startMillis - now);
        Notice notice = find(nid);
        notice.desc = call.param("desc");
        notice.thumb = thumb;
        JsonObject answer = new JsonObject();
        answer.addProperty("nid", nid);
        return answer;
    }

    /** Deletes one of the caller's notices; another's is refused. */
    private Object delete(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        Notice notice = find(call.param("nid"));
        if (notice == null) {
            throw new Refusal("E_NOTICE_MISSING", "This live notice no longer exists");
        }
        if (!notice.name.equals(user.name)) {
            throw new Refusal("E_NOTICE_OWNER", "Only its author may delete a live notice");
        }
        notices.remove(notice);
        JsonObject answer = new JsonObject();
        answer.addProperty("nid", notice.nid);
        return answer;
    }

    /** Subscribes the caller to another's notice (subscribe 1), or leaves it (0). */
    private Object subscribe(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        Notice notice = find(call.param("nid"));
        if (notice == null || notice.name.equals(user.name)) {
            throw new Refusal("E_NOTICE_SUBSCRIBE", "This live notice cannot be subscribed to");
        }
        if ("1".equals(call.param("subscribe"))) {
            notice.subscribers.add(user.name);
        } else {
            notice.subscribers.remove(user.name);
        }
        return toJson(notice, user, System.currentTimeMillis());
    }

    /** The catalogue's ads of a topic. */
    private Object ads(StandInServer.Call call) {
        long topicId = Endpoints.parseInt(call.param("topicId"));
        JsonArray ads = new JsonArray();
        for (JsonElement ad : store.catalogue.getAsJsonArray("ads")) {
            if (ad.getAsJsonObject().get("topic_id").getAsLong() == topicId) {
                ads.add(ad);
            }
        }
        return ads;
    }

    /**
     * The videos of a topic, newest first (with live_first 1, its lives first; with living 1, its
     * lives alone), a page from start.
     */
    private Object topicVideos(StandInServer.Call call) {
        Store.requireUser(call);
        long topicId = Endpoints.parseInt(call.param("topicId"));
        List<JsonObject> shown = new ArrayList<>();
        synchronized (videos) {
            for (JsonObject video : videos) {
                if (video.get("topic_id").getAsLong() == topicId
                        && (!"1".equals(call.param("living")) || video.get("living").getAsInt() == 1)) {
                    shown.add(video);
                }
            }
        }
        if ("1".equals(call.param("live_first"))) {
            shown.sort((a, b) -> b.get("living").getAsInt() - a.get("living").getAsInt());
        }
        return videoPage(shown, call.param("start"));
    }

    /** Every video, newest first, a page from start. */
    private Object recommendVideos(StandInServer.Call call) {
        Store.requireUser(call);
        synchronized (videos) {
            return videoPage(new ArrayList<>(videos), call.param("start"));
        }
    }

    private static final int VIDEO_PAGE = 20;

    private static JsonObject videoPage(List<JsonObject> videos, String from) {
        int start = Math.min(videos.size(), Math.max(0, Endpoints.parseInt(from)));
        int end = Math.min(videos.size(), start + VIDEO_PAGE);
        JsonArray list = new JsonArray();
        for (JsonObject video : videos.subList(start, end)) {
            list.add(video);
        }
        JsonObject page = new JsonObject();
        page.add("videos", list);
        page.addProperty("count", list.size());
        page.addProperty("next", end < videos.size() ? end : -1);
        return page;
    }

    private JsonObject toJson(Notice notice, Store.Account viewer, long now) {
        JsonObject entry = new JsonObject();
        entry.addProperty("nid", notice.nid);
        entry.addProperty("vid", "");
        entry.addProperty("name", notice.name);
        entry.addProperty("title", notice.title);
        entry.addProperty("thumb", notice.thumb);
        entry.addProperty("live_start_time_span", (notice.startMillis - now) / 1000L);
        entry.addProperty("living", 0);
        entry.addProperty("subscribe", notice.subscribers.contains(viewer.name) ? 1 : 0);
        entry.addProperty("subscribe_count", notice.subscribers.size());
        return entry;
    }

    private Notice find(String nid) {
        synchronized (notices) {
            for (Notice notice : notices) {
                if (notice.nid.equals(nid)) {
                    return notice;
                }
            }
        }
        return null;
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new IllegalArgumentException("no such user: " + name);
        }
        return account;
    }
}
