// Stand-in for the app's API server: trends and their likes, following from a trend, the assets
// ranks and users' places, with the endpoints of the Discover page.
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

    private final StandInServer server;
    private final Store store;
    /** Trends, newest first; each keeps its author's name under "name". */
    private final List<JsonObject> trends = Collections.synchronizedList(new ArrayList<>());
    /** Who liked each trend, by trend id. */
    private final Map<Integer, Set<String>> likes = new ConcurrentHashMap<>();
    /** Gifts given: from, to, amount, when. */
    private final List<Gift> gifts = Collections.synchronizedList(new ArrayList<>());
    /** Each user's place: latitude and longitude in degrees. */
    private final Map<String, double[]> places = new ConcurrentHashMap<>();
    private int lastTid;

    private static final class Gift {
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
        server.on("trends/like", discover::like);
        server.on("trends/publish", discover::publish);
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
        trend.addProperty("replies", 0);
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

    public int likes(int tid) {
        return likers(tid).size();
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
        int start = Math.min(all.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(all.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray list = new JsonArray();
        all.subList(start, end).forEach(list::add);
        JsonObject page = new JsonObject();
        page.addProperty("start", start);
        page.addProperty("count", list.size());
        page.addProperty("next", end < all.size() ? end : -1);
        page.add("list", list);
        return page;
    }

    private Object trendInfo(StandInServer.Call call) {
        return seenBy(trend(call.param("tid")), Store.requireUser(call));
    }

    /** Likes the trend, or takes the caller's like back; answers the trend's likes. */
    private Object like(StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        int tid = trend(call.param("tid")).get("tid").getAsInt();
        Set<String> likers = likers(tid);
        if (!likers.remove(user.name)) {
            likers.add(user.name);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", likers.size());
        return answer;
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
            JsonObject entry = new JsonObject();
            entry.addProperty("name", account.name);
            entry.addProperty("nickname", account.nickname);
            entry.addProperty("logourl", account.logourl);
            entry.addProperty("gender", account.gender);
            entry.addProperty("birthday", account.birthday);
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
        JsonObject info = new JsonObject();
        info.addProperty("name", author.name);
        info.addProperty("nickname", author.nickname);
        info.addProperty("logoUrl", author.logourl);
        info.addProperty("gender", author.gender);
        info.addProperty("birthday", author.birthday);
        info.addProperty("followed", FriendsEndpoints.of(server).following(user.name).contains(author.name));
        seen.add("userInfo", info);
        return seen;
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
