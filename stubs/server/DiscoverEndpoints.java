// Stand-in for the app's API server: trends with their likes, replies and the notices they give,
// following from a trend, the assets ranks and users' places, with the endpoints of the Discover
// page, a trend's page and a user's trends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The Discover page's state and endpoints; one per server. */
public final class DiscoverEndpoints {

    private static final Map<StandInServer, DiscoverEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** How far back each rank type reaches, in days; "all" reaches back to the start. */
    private static final Map<String, Integer> RANK_DAYS = Map.of("weekall", 7, "monthall", 30, "yearall", 365);
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final int PAGE = 20;
    /** Notice types: a reply to one's trend, a reply to one's reply, a like of one's trend. */
    private static final int COMMENT = 1;
    private static final int REPLY = 2;
    private static final int LIKE = 3;

    private final StandInServer server;
    private final Store store;
    /** Trends, newest first; each keeps its author's name under "name". */
    final List<JsonObject> trends = Collections.synchronizedList(new ArrayList<>());
    /** Who liked each trend, by trend id. */
    private final Map<Integer, Set<String>> likes = new ConcurrentHashMap<>();
    /** Gifts given: from, to, amount, when. */
    final List<Gift> gifts = Collections.synchronizedList(new ArrayList<>());
    /** Each user's place: latitude and longitude in degrees. */
    private final Map<String, double[]> places = new ConcurrentHashMap<>();
    /** Replies by trend id, newest first; each keeps its writer's name under "name". */
    private final Map<Integer, List<JsonObject>> replies = new ConcurrentHashMap<>();
    /** The trend notices each user received, newest first. */
    private final Map<String, List<JsonObject>> notices = new ConcurrentHashMap<>();
    private int lastTid;
    private int lastCid;

    static final class Gift {
        final String from;
        final String to;
        final long amount;
        final long time;

        Gift(String from, String to, long amount, long time) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.time = time;
        }
    }

    private DiscoverEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static DiscoverEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        DiscoverEndpoints discover = new DiscoverEndpoints(server, store);
        BY_SERVER.put(server, discover);
        server.on("find/list", discover::trendsPage);
        server.on("trends/info", discover::trendInfo);
        server.on("trends/user/list", discover::userTrendsPage);
        server.on("trends/delete", discover::deleteTrend);
        server.on("trends/like", discover::like);
        server.on("trends/publish", discover::publish);
        server.on("trends/reply/list", discover::replyPage);
        server.on("trends/reply/add", discover::addReply);
        server.on("trends/reply/delete", discover::deleteReply);
        server.on("trends/notification/list", discover::noticePage);
        server.on("user/follow", discover::follow);
        server.on("user/unfollow", discover::unfollow);
        server.on("rank/assets/list", discover::assetsRank);
        server.on("solo/nearby/list", discover::nearby);
    }

    // ---- what users do on other devices ----

    /** Publishes a trend of the user with its text and pictures; returns its id. */
    public synchronized int publishTrend(String name, String content, String... images) {
        Store.Account author = account(name);
        JsonObject trend = new JsonObject();
        trend.addProperty("tid", ++lastTid);
        trend.addProperty("name", author.name);
        trend.addProperty("content", content);
        JsonArray pictures = new JsonArray();
        for (String image : images) {
            pictures.add(image);
        }
        trend.add("images", pictures);
        trend.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
        trends.add(0, trend);
        return lastTid;
    }

    /** The user gave another a gift worth amount, daysAgo days ago. */
    public void giveGift(String from, String to, long amount, int daysAgo) {
        gifts.add(new Gift(account(from).name, account(to).name, amount,
                System.currentTimeMillis() - daysAgo * DAY_MS));
    }

    /** The user's place, as the phone reported it. */
    public void setPlace(String name, double latitude, double longitude) {
        places.put(account(name).name, new double[]{latitude, longitude});
    }

    public boolean exists(int tid) {
        synchronized (trends) {
            return trends.stream().anyMatch(trend -> trend.get("tid").getAsInt() == tid);
        }
    }

    public int likes(int tid) {
        return likers(tid).size();
    }

    /** The texts of the trend's replies, newest first. */
    public List<String> replies(int tid) {
        List<String> texts = new ArrayList<>();
        synchronized (replyList(tid)) {
            replyList(tid).forEach(reply -> texts.add(reply.get("content").getAsString()));
        }
        return texts;
    }

    /** The user likes the trend, or takes the like back. */
    public void like(String name, int tid) {
        toggleLike(account(name), trend(String.valueOf(tid)));
    }

    /** The user replies to the trend, or to its reply cid (0 for the trend); returns the reply's id. */
    public int reply(String name, int tid, int cid, String content) {
        return addReply(account(name), trend(String.valueOf(tid)), cid, content);
    }

    // ---- endpoints ----

    /** A trend of the caller: its text and at most six pictures, given as their stored addresses. */
    private Object publish(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new Refusal("E_TREND_CONTENT", "Please write something to publish");
        }
        String[] images = call.param("images").isEmpty() ? new String[0] : call.param("images").split(",");
        if (images.length > 6) {
            throw new Refusal("E_TREND_IMAGES", "A trend takes at most six pictures");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tid", publishTrend(user.name, content, images));
        return answer;
    }

    /** The trends feed, newest first, as the caller sees it (own likes, follows). */
    private Object trendsPage(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        List<JsonObject> all = new ArrayList<>();
        synchronized (trends) {
            for (JsonObject trend : trends) {
                all.add(seenBy(trend, user));
            }
        }
        return Endpoints.page(all, call.param("start"), call.param("count"));
    }

    /**
     * The trends of the user "name", newest first, from the offset "page"; count is how many he
     * has in all.
     */
    private Object userTrendsPage(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        String name = account(call.param("name")).name;
        List<JsonObject> all = new ArrayList<>();
        synchronized (trends) {
            for (JsonObject trend : trends) {
                if (trend.get("name").getAsString().equals(name)) {
                    all.add(seenBy(trend, user));
                }
            }
        }
        int start = Math.min(all.size(), Math.max(0, Endpoints.parseInt(call.param("page"))));
        JsonArray list = new JsonArray();
        all.subList(start, Math.min(all.size(), start + PAGE)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", all.size());
        page.add("list", list);
        return page;
    }

    /** Deletes one of the caller's own trends. */
    private Object deleteTrend(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        JsonObject trend = trend(call.param("tid"));
        if (!trend.get("name").getAsString().equals(user.name)) {
            throw new Refusal("E_TRENDS_NOT_YOURS", "This trend is not yours");
        }
        trends.remove(trend);
        return done();
    }

    private Object trendInfo(StandInServer.Call call) {
        return seenBy(trend(call.param("tid")), Store.requireUser(call));
    }

    /** Likes the trend, or takes the caller's like back; answers the trend's likes. */
    private Object like(StandInServer.Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", toggleLike(Store.requireUser(call), trend(call.param("tid"))));
        return answer;
    }

    private int toggleLike(Store.Account user, JsonObject trend) {
        int tid = trend.get("tid").getAsInt();
        Set<String> likers = likers(tid);
        if (!likers.remove(user.name)) {
            likers.add(user.name);
            notify(trend.get("name").getAsString(), LIKE, user, tid, null);
        }
        return likers.size();
    }

    /** A page of the trend's replies, newest first: those older than the reply cid, if given. */
    private Object replyPage(StandInServer.Call call) {
        Store.requireUser(call);
        List<JsonObject> all = replyList(trend(call.param("tid")).get("tid").getAsInt());
        int after = Endpoints.parseInt(call.param("cid"));
        List<JsonObject> older = new ArrayList<>();
        synchronized (all) {
            for (JsonObject reply : all) {
                if (after <= 0 || reply.get("cid").getAsInt() < after) {
                    older.add(reply);
                }
            }
        }
        int end = Math.min(older.size(), PAGE);
        JsonArray list = new JsonArray();
        older.subList(0, end).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("count", list.size());
        page.addProperty("next", end < older.size() ? end : -1);
        page.add("list", list);
        return page;
    }

    private Object addReply(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new Refusal("E_REPLY_EMPTY", "The reply is empty");
        }
        addReply(user, trend(call.param("tid")), Endpoints.parseInt(call.param("cid")), content);
        return done();
    }

    private synchronized int addReply(Store.Account user, JsonObject trend, int cid, String content) {
        int tid = trend.get("tid").getAsInt();
        JsonObject answered = cid == 0 ? null : findReply(tid, cid);
        JsonObject reply = new JsonObject();
        reply.addProperty("cid", ++lastCid);
        reply.addProperty("tid", tid);
        reply.addProperty("name", user.name);
        reply.addProperty("content", content);
        reply.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
        reply.addProperty("author", user.name.equals(trend.get("name").getAsString()));
        if (answered != null) {
            reply.addProperty("replyTo", answered.getAsJsonObject("userInfo").get("nickname").getAsString());
        }
        reply.add("userInfo", userInfo(user));
        replyList(tid).add(0, reply);
        if (answered != null) {
            notify(answered.get("name").getAsString(), REPLY, user, tid, reply);
        } else {
            notify(trend.get("name").getAsString(), COMMENT, user, tid, reply);
        }
        return lastCid;
    }

    /** Deletes one of the caller's own replies. */
    private Object deleteReply(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        int cid = Endpoints.parseInt(call.param("cid"));
        for (List<JsonObject> list : replies.values()) {
            synchronized (list) {
                for (JsonObject reply : list) {
                    if (reply.get("cid").getAsInt() == cid) {
                        if (!reply.get("name").getAsString().equals(user.name)) {
                            throw new Refusal("E_REPLY_NOT_YOURS", "This reply is not yours");
                        }
                        list.remove(reply);
                        return done();
                    }
                }
            }
        }
        throw new Refusal("E_REPLY_NOT_EXISTS", "This reply does not exist");
    }

    /** The caller's trend notices, newest first, a page from start. */
    private Object noticePage(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        List<JsonObject> all = new ArrayList<>(notices.getOrDefault(user.name, Collections.emptyList()));
        return Endpoints.page(all, call.param("start"), call.param("count"));
    }

    private Object follow(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        Store.Account other = store.accountByName(call.param("name"));
        if (other == null) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
        }
        if (other.name.equals(user.name)) {
            throw new Refusal("E_USER_FOLLOW_SELF", "You cannot follow yourself");
        }
        FriendsEndpoints.of(server).following(user.name).add(other.name);
        return done();
    }

    private Object unfollow(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        FriendsEndpoints.of(server).following(user.name).remove(call.param("name"));
        return done();
    }

    /**
     * The assets rank of a type (weekall, monthall, yearall, all): who received (income) and who
     * gave (consume) the most in gifts over its time, most first.
     */
    private Object assetsRank(StandInServer.Call call) {
        Store.requireUser(call);
        String type = call.param("type");
        if (!RANK_DAYS.containsKey(type) && !"all".equals(type)) {
            throw new Refusal("E_RANK_TYPE", "No such rank");
        }
        long since = RANK_DAYS.containsKey(type)
                ? System.currentTimeMillis() - RANK_DAYS.get(type) * DAY_MS : Long.MIN_VALUE;
        Map<String, Long> income = new HashMap<>();
        Map<String, Long> consume = new HashMap<>();
        synchronized (gifts) {
            for (Gift gift : gifts) {
                if (gift.time >= since) {
                    income.merge(gift.to, gift.amount, Long::sum);
                    consume.merge(gift.from, gift.amount, Long::sum);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("income", rankList(income));
        answer.add("consume", rankList(consume));
        return answer;
    }

    /** How far apart the two users' places are in km; null while either has none. */
    Double distanceKm(String from, String to) {
        double[] a = places.get(from);
        double[] b = places.get(to);
        return a == null || b == null ? null : distanceKm(a, b);
    }

    /** The users with a place, nearest to the caller's first; none while the caller has no place. */
    private Object nearby(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        double[] here = places.get(user.name);
        List<Map.Entry<String, Double>> near = new ArrayList<>();
        if (here != null) {
            for (Map.Entry<String, double[]> place : places.entrySet()) {
                if (!place.getKey().equals(user.name)) {
                    near.add(Map.entry(place.getKey(), distanceKm(here, place.getValue())));
                }
            }
        }
        near.sort(Map.Entry.comparingByValue());
        JsonArray list = new JsonArray();
        int start = Math.max(0, Endpoints.parseInt(call.param("start")));
        int end = Math.min(near.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        for (int i = start; i < end; i++) {
            Store.Account account = store.accountByName(near.get(i).getKey());
            JsonObject entry = Endpoints.userJson(account, false);
            entry.addProperty("distance", String.format(Locale.US, "%.1fkm", near.get(i).getValue()));
            list.add(entry);
        }
        JsonObject page = new JsonObject();
        page.addProperty("start", start);
        page.addProperty("count", list.size());
        page.addProperty("next", end < near.size() ? end : -1);
        page.add("list", list);
        return page;
    }

    // ---- helpers ----

    private JsonObject seenBy(JsonObject trend, Store.Account user) {
        JsonObject seen = trend.deepCopy();
        int tid = trend.get("tid").getAsInt();
        Store.Account author = account(trend.get("name").getAsString());
        seen.addProperty("likes", likers(tid).size());
        seen.addProperty("liked", likers(tid).contains(user.name));
        seen.addProperty("replies", replyList(tid).size());
        JsonObject info = userInfo(author);
        info.addProperty("followed", FriendsEndpoints.of(server).following(user.name).contains(author.name));
        seen.add("userInfo", info);
        return seen;
    }

    private static JsonObject userInfo(Store.Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("name", account.name);
        info.addProperty("nickname", account.nickname);
        info.addProperty("logoUrl", account.logourl);
        info.addProperty("gender", account.gender);
        info.addProperty("birthday", account.birthday);
        return info;
    }

    /** Tells the user (unless it is the one who did it) what was done to the trend tid. */
    private void notify(String to, int type, Store.Account by, int tid, JsonObject reply) {
        if (to.equals(by.name)) {
            return;
        }
        JsonArray images = trend(String.valueOf(tid)).getAsJsonArray("images");
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("target_id", tid);
        data.addProperty("name", by.name);
        data.addProperty("nickname", by.nickname);
        data.addProperty("logo", by.logourl);
        data.addProperty("graphic", images.size() > 0 ? images.get(0).getAsString() : "");
        data.addProperty("time", String.valueOf(System.currentTimeMillis()));
        if (reply != null) {
            data.add("notificationText", reply);
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        JsonObject notice = new JsonObject();
        notice.add("content", content);
        notices.computeIfAbsent(to, key -> Collections.synchronizedList(new ArrayList<>())).add(0, notice);
    }

    private List<JsonObject> replyList(int tid) {
        return replies.computeIfAbsent(tid, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    private JsonObject findReply(int tid, int cid) {
        synchronized (replyList(tid)) {
            for (JsonObject reply : replyList(tid)) {
                if (reply.get("cid").getAsInt() == cid) {
                    return reply;
                }
            }
        }
        throw new Refusal("E_REPLY_NOT_EXISTS", "This reply does not exist");
    }

    private JsonObject trend(String tidText) {
        int tid = Endpoints.parseInt(tidText);
        synchronized (trends) {
            for (JsonObject trend : trends) {
                if (trend.get("tid").getAsInt() == tid) {
                    return trend;
                }
            }
        }
        throw new Refusal("E_TRENDS_NOT_EXISTS", "This trend does not exist");
    }

    private Set<String> likers(int tid) {
        return likes.computeIfAbsent(tid, key -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private JsonObject rankList(Map<String, Long> amounts) {
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(amounts.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            Store.Account account = store.accountByName(ranked.get(i).getKey());
            JsonObject user = new JsonObject();
            user.addProperty("name", account.name);
            user.addProperty("nickname", account.nickname);
            user.addProperty("logoUrl", account.logourl);
            user.addProperty("gender", account.gender);
            JsonObject row = new JsonObject();
            row.addProperty("index", i + 1);
            row.addProperty("value", ranked.get(i).getValue());
            row.add("user", user);
            list.add(row);
        }
        JsonObject rank = new JsonObject();
        rank.add("list", list);
        return rank;
    }

    private static double distanceKm(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static JsonObject done() {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", true);
        return answer;
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
        }
        return account;
    }
}
