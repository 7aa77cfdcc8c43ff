// Stand-in for the app's API server: the live room's games: PKs between two lives with their
// scores and contributors, the guess on a PK's sides, the anchors' tasks, the sign-in week, the
// red packs, grab benches and comments of the rooms.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The games of the live rooms of one server. */
public final class GamesEndpoints {

    private static final Map<StandInServer, GamesEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final int FIGHTING = 1;
    private static final int PUNISH = 2;
    private static final int OVER = 3;
    private static final int INVALID = 4;
    private static final int PK_SECONDS = 300;

    private final StandInServer server;
    private final Store store;
    private final Map<String, Pk> pks = new ConcurrentHashMap<>();
    /** The PK each live is in. */
    private final Map<String, Pk> pkOfLive = new ConcurrentHashMap<>();
    /** Each user's guess record, newest first. */
    private final Map<String, List<JsonObject>> guessRecords = new ConcurrentHashMap<>();
    /** The anchors' yuanbao (task rewards) and the tasks whose reward each has taken. */
    private final Map<String, Long> yuanbao = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> claimed = new ConcurrentHashMap<>();
    /** The day each user's sign-in week began, and the days of it he signed. */
    private final Map<String, Long> signWeekBegan = new ConcurrentHashMap<>();
    private final Map<String, Set<Integer>> signed = new ConcurrentHashMap<>();
    /** Each live's grab bench: its status, countdown and the viewers' seats in the order taken. */
    private final Map<String, JsonObject> benches = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong commentIds = new java.util.concurrent.atomic.AtomicLong();

    /** Two lives fighting: side 0 and side 1, each with its anchor, score and contributors. */
    private static final class Pk {
        final String id = Store.randomHex(8);
        final String[] vids = new String[2];
        final String[] anchors = new String[2];
        final long[] scores = new long[2];
        final List<Map<String, Long>> contributors = List.of(new LinkedHashMap<>(), new LinkedHashMap<>());
        /** The bets: user, side, amount. */
        final List<Object[]> bets = new ArrayList<>();
        int status = FIGHTING;
        long endsAt;
        int loser = -1;
        long punishMax;
        long punishCurrent;

        int side(String vidOrAnchor) {
            return vids[0].equals(vidOrAnchor) || anchors[0].equals(vidOrAnchor) ? 0
                    : vids[1].equals(vidOrAnchor) || anchors[1].equals(vidOrAnchor) ? 1 : -1;
        }
    }

    private GamesEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static GamesEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        GamesEndpoints games = new GamesEndpoints(server, store);
        BY_SERVER.put(server, games);
        server.on("pk/info", call -> {
            Store.requireUser(call);
            Pk pk = games.pkOfLive.get(call.param("vid"));
            return pk == null ? new JsonObject() : games.view(pk, call.param("vid"));
        });
        server.on("pk/roll/list", call -> {
            Store.requireUser(call);
            return games.roll(games.pk(call.param("pkId")), call.param("name"));
        });
        server.on("pk/rule", call -> store.catalogue.getAsJsonArray("pk_rule"));
        server.on("pk/assign/list", call -> games.anchorsOnAir(Store.requireUser(call).name));
        server.on("pk/invite", call -> {
            Store.Account me = Store.requireUser(call);
            String vid = call.param("vid");
            if (!me.name.equals(LiveEndpoints.of(server).live(vid).get("name").getAsString())) {
                throw new Refusal("E_LIVE_NOT_YOURS", "This is not your live");
            }
            String other = games.liveOf(call.param("name"));
            if (other == null || games.inPk(vid) || games.inPk(other)) {
                throw new Refusal("E_PK_BUSY", "This anchor cannot take a PK now");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("pkId", games.startPk(vid, other, PK_SECONDS));
            return answer;
        });
        server.on("guess/rule", call -> store.catalogue.getAsJsonObject("guess_rule"));
        server.on("guess/assets", call -> games.assets(Store.requireUser(call), call));
        server.on("guess/bets", call -> games.bet(Store.requireUser(call), call));
        server.on("guess/history", call -> {
            JsonArray records = new JsonArray();
            games.guessRecords.getOrDefault(Store.requireUser(call).name, List.of()).forEach(records::add);
            return records;
        });
        server.on("live/sign/list", call -> games.signWeek(Store.requireUser(call).name));
        server.on("live/sign/in", call -> games.sign(Store.requireUser(call).name, 0));
        server.on("live/sign/again", call -> games.sign(Store.requireUser(call).name, Endpoints.parseInt(call.param("day"))));
        server.on("live/game/list", call -> store.catalogue.getAsJsonArray("live_games"));
        server.on("live/grabbench/grab", call -> games.grabSeat(Store.requireUser(call), call.param("vid")));
        server.on("live/comment/send", call -> games.comment(Store.requireUser(call), call.param("vid"), call.param("content").trim()));
        server.on("rank/weekly/gift", call -> {
            Store.requireUser(call);
            return games.weeklyRank(call.param("name"));
        });
        server.on("anchor/task/list", call -> {
            String me = Store.requireUser(call).name;
            return games.tasks(call.param("name").isEmpty() ? me : call.param("name"));
        });
        server.on("anchor/task/award", call -> games.award(Store.requireUser(call).name, Endpoints.parseInt(call.param("type"))));
    }

    // ---- PK ----

    /** The two lives start a PK of the seconds; answers its id. */
    public synchronized String startPk(String vid, String otherVid, int seconds) {
        Pk pk = new Pk();
        pk.vids[0] = vid;
        pk.vids[1] = otherVid;
        LiveEndpoints live = LiveEndpoints.of(server);
        pk.anchors[0] = live.live(vid).get("name").getAsString();
        pk.anchors[1] = live.live(otherVid).get("name").getAsString();
        pk.endsAt = System.currentTimeMillis() + seconds * 1000L;
        pks.put(pk.id, pk);
        pkOfLive.put(vid, pk);
        pkOfLive.put(otherVid, pk);
        push(pk);
        return pk.id;
    }

    /**
     * The PK's time is up: the higher score wins and the loser is punished until it makes up the
     * gap; a winning bet pays twice itself, a draw gives the bets back.
     */
    public synchronized void endPk(String pkId, int punishSeconds) {
        Pk pk = pk(pkId);
        if (pk.status != FIGHTING) {
            return;
        }
        int winner = pk.scores[0] == pk.scores[1] ? -1 : pk.scores[0] > pk.scores[1] ? 0 : 1;
        for (Object[] bet : pk.bets) {
            long amount = (Long) bet[2];
            if (winner < 0) {
                settle((String) bet[0], amount, 3, "Draw, bet given back", "+" + amount);
            } else if ((Integer) bet[1] == winner) {
                settle((String) bet[0], 2 * amount, 1, "Won on " + nickname(pk.anchors[winner]), "+" + 2 * amount);
            } else {
                record((String) bet[0], 2, "Lost on " + nickname(pk.anchors[1 - winner]), "0");
            }
        }
        if (winner < 0) {
            pk.status = OVER;
        } else {
            pk.status = PUNISH;
            pk.loser = 1 - winner;
            pk.punishMax = pk.scores[winner] - pk.scores[pk.loser];
            pk.endsAt = System.currentTimeMillis() + punishSeconds * 1000L;
        }
        push(pk);
    }

    /** The PK is made void (an anchor left): every bet is given back. */
    public synchronized void invalidatePk(String pkId) {
        Pk pk = pk(pkId);
        for (Object[] bet : pk.bets) {
            long amount = (Long) bet[2];
            settle((String) bet[0], amount, 4, "PK made void, bet given back", "+" + amount);
        }
        pk.status = INVALID;
        push(pk);
        pkOfLive.remove(pk.vids[0]);
        pkOfLive.remove(pk.vids[1]);
    }

    /**
     * A gift of the cost sent in the live: while its PK fights, it counts for the live's side and
     * its sender; while the live's anchor is punished, it makes up the punishment.
     */
    synchronized void gift(String vid, String from, long cost) {
        Pk pk = pkOfLive.get(vid);
        if (pk == null) {
            return;
        }
        int side = pk.side(vid);
        if (pk.status == FIGHTING) {
            pk.scores[side] += cost;
            pk.contributors.get(side).merge(from, cost, Long::sum);
        } else if (pk.status == PUNISH && side == pk.loser) {
            pk.punishCurrent = Math.min(pk.punishMax, pk.punishCurrent + cost);
        } else {
            return;
        }
        push(pk);
    }

    /** Each live's anchor and viewers are told the PK, their own side on the left. */
    private void push(Pk pk) {
        LiveEndpoints live = LiveEndpoints.of(server);
        for (int side = 0; side < 2; side++) {
            JsonObject frame = new JsonObject();
            frame.addProperty("module", "live");
            frame.add("pk_score", view(pk, pk.vids[side]));
            List<String> told = new ArrayList<>(live.viewers(pk.vids[side]));
            told.add(pk.anchors[side]);
            for (String name : told) {
                ChatEndpoints.of(server).push(name, frame);
            }
        }
    }

    /** The lives on air but the user's, each as its anchor. */
    private JsonArray anchorsOnAir(String me) {
        JsonArray anchors = new JsonArray();
        for (JsonObject video : VideosEndpoints.allVideos(server)) {
            String name = video.get("name").getAsString();
            if (video.get("living").getAsInt() == 1 && !name.equals(me)) {
                Store.Account anchor = store.accountByName(name);
                JsonObject row = new JsonObject();
                row.addProperty("name", name);
                row.addProperty("nickname", anchor.nickname);
                row.addProperty("logoUrl", anchor.logourl);
                row.addProperty("gender", anchor.gender);
                anchors.add(row);
            }
        }
        return anchors;
    }

    private String liveOf(String anchor) {
        for (JsonObject video : VideosEndpoints.allVideos(server)) {
            if (video.get("living").getAsInt() == 1 && video.get("name").getAsString().equals(anchor)) {
                return video.get("vid").getAsString();
            }
        }
        return null;
    }

    /** Whether the live's PK still fights or its loser's punishment has time left. */
    private boolean inPk(String vid) {
        Pk pk = pkOfLive.get(vid);
        return pk != null && (pk.status == FIGHTING || pk.status == PUNISH && pk.endsAt > System.currentTimeMillis());
    }

    /** The id of the PK the live is in, null when none. */
    public String pkOf(String vid) {
        Pk pk = pkOfLive.get(vid);
        return pk == null ? null : pk.id;
    }

    private JsonObject view(Pk pk, String vid) {
        int left = pk.side(vid);
        JsonObject view = new JsonObject();
        view.addProperty("pkId", pk.id);
        view.addProperty("status", pk.status);
        view.addProperty("countdown", Math.max(0, (pk.endsAt - System.currentTimeMillis()) / 1000));
        String[] prefixes = {"left", "right"};
        for (int i = 0; i < 2; i++) {
            int side = i == 0 ? left : 1 - left;
            Store.Account anchor = store.accountByName(pk.anchors[side]);
            view.addProperty(prefixes[i] + "Name", anchor.name);
            view.addProperty(prefixes[i] + "Nickname", anchor.nickname);
            view.addProperty(prefixes[i] + "Logo", anchor.logourl);
            view.addProperty(prefixes[i] + "Score", pk.scores[side]);
            JsonArray users = new JsonArray();
            for (JsonElement each : roll(pk, anchor.name)) {
                if (users.size() < 4) {
                    JsonObject user = new JsonObject();
                    user.addProperty("logourl", each.getAsJsonObject().get("logoUrl").getAsString());
                    users.add(user);
                }
            }
            view.add(prefixes[i] + "Users", users);
        }
        if (pk.status == PUNISH) {
            JsonObject punish = new JsonObject();
            punish.addProperty("punishMaxScore", pk.punishMax);
            punish.addProperty("punishCurrentScore", pk.punishCurrent);
            view.add("punish", punish);
            view.addProperty("leftPunished", pk.loser == left);
        }
        return view;
    }

    /** The contributors of the anchor's side, who gave most first. */
    private JsonArray roll(Pk pk, String anchor) {
        int side = pk.side(anchor);
        if (side < 0) {
            throw new Refusal("E_PK_SIDE", "This anchor is not in the PK");
        }
        List<Map.Entry<String, Long>> given = new ArrayList<>(pk.contributors.get(side).entrySet());
        given.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Long> each : given) {
            Store.Account user = store.accountByName(each.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("nickname", user.nickname);
            row.addProperty("logoUrl", user.logourl == null ? "" : user.logourl);
            row.addProperty("score", each.getValue());
            list.add(row);
        }
        return list;
    }

    private Pk pk(String pkId) {
        Pk pk = pkId == null ? null : pks.get(pkId);
        if (pk == null) {
            throw new Refusal("E_PK_NOT_EXISTS", "This PK does not exist");
        }
        return pk;
    }

    // ---- the guess ----

    private JsonObject assets(Store.Account me, StandInServer.Call call) {
        Pk pk = pk(call.param("pkId"));
        int side = pk.side(call.param("name"));
        long total = 0;
        synchronized (this) {
            for (Object[] bet : pk.bets) {
                total += (Integer) bet[1] == side ? (Long) bet[2] : 0;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalAmount", total);
        answer.addProperty("peaNumber", StartupEndpoints.of(server).ecoin(me.name));
        return answer;
    }

    /** A bet of a whole number of e-coins, at least 1 and within the balance, on a side of a fighting PK. */
    private synchronized JsonObject bet(Store.Account me, StandInServer.Call call) {
        Pk pk = pk(call.param("pkId"));
        int side = pk.side(call.param("name"));
        if (pk.status != FIGHTING || side < 0) {
            throw new Refusal("E_GUESS_CLOSED", "This guess is closed");
        }
        long amount;
        try {
            amount = Long.parseLong(call.param("amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) {
            throw new Refusal("E_GUESS_AMOUNT", "Bet at least 1");
        }
        if (!StartupEndpoints.of(server).spendEcoin(me.name, amount)) {
            throw new Refusal("E_ASSET_NOT_ENOUGH", "Your balance is not enough");
        }
        pk.bets.add(new Object[]{me.name, side, amount});
        record(me.name, 0, "Bet on " + nickname(pk.anchors[side]), "-" + amount);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        return answer;
    }

    private void settle(String name, long paid, int type, String desc, String amountDesc) {
        StartupEndpoints.of(server).addEcoin(name, paid);
        record(name, type, desc, amountDesc);
    }

    private void record(String name, int type, String desc, String amountDesc) {
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.addProperty("typeDesc", desc);
        record.addProperty("amountDesc", amountDesc);
        record.addProperty("createAt", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        guessRecords.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>())).add(0, record);
    }

    /** What the user's guess record holds, newest first. */
    public List<JsonObject> guessRecord(String name) {
        return guessRecords.getOrDefault(name, List.of());
    }

    private String nickname(String name) {
        return store.accountByName(name).nickname;
    }

    // ---- anchor tasks ----

    /**
     * The anchor's tasks: status 0 while the gifts received fall short of the task's, 1 once
     * reached, 2 once its reward is taken; and his yuanbao.
     */
    private JsonObject tasks(String anchor) {
        long received = 0;
        synchronized (LiveEndpoints.of(server).giftsSent) {
            for (JsonObject gift : LiveEndpoints.of(server).giftsSent) {
                received += gift.get("to").getAsString().equals(anchor) ? 1 : 0;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement each : store.catalogue.getAsJsonArray("anchor_tasks")) {
            JsonObject task = each.getAsJsonObject().deepCopy();
            boolean taken = claimed.getOrDefault(anchor, Set.of()).contains(task.get("type").getAsInt());
            task.addProperty("status", taken ? 2 : received >= task.remove("gifts").getAsLong() ? 1 : 0);
            list.add(task);
        }
        JsonObject answer = new JsonObject();
        answer.add("taskList", list);
        answer.addProperty("gcoin", yuanbao(anchor));
        answer.addProperty("anchorMallUrl", "");
        return answer;
    }

    /** The reward of a task in status 1 goes to the anchor's yuanbao; any other is refused. */
    private synchronized JsonObject award(String anchor, int type) {
        for (JsonElement each : tasks(anchor).getAsJsonArray("taskList")) {
            JsonObject task = each.getAsJsonObject();
            if (task.get("type").getAsInt() == type && task.get("status").getAsInt() == 1) {
                claimed.computeIfAbsent(anchor, a -> ConcurrentHashMap.newKeySet()).add(type);
                yuanbao.merge(anchor, task.get("reward").getAsLong(), Long::sum);
                JsonObject answer = new JsonObject();
                answer.addProperty("data", true);
                return answer;
            }
        }
        throw new Refusal("E_TASK_NOT_DONE", "This task's reward cannot be taken");
    }

    public long yuanbao(String anchor) {
        return yuanbao.getOrDefault(anchor, 0L);
    }

    // ---- sign-in ----

    /** The user's sign-in week began the days ago. */
    public void signWeekBegan(String name, int daysAgo) {
        signWeekBegan.put(name, java.time.LocalDate.now().toEpochDay() - daysAgo);
        signed.remove(name);
    }

    private int today(String name) {
        long began = signWeekBegan.computeIfAbsent(name, n -> java.time.LocalDate.now().toEpochDay());
        return (int) Math.min(7, java.time.LocalDate.now().toEpochDay() - began + 1);
    }

    private JsonObject signWeek(String name) {
        JsonArray scores = store.catalogue.getAsJsonObject("sign_in").getAsJsonArray("scores");
        JsonArray days = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            JsonObject sign = new JsonObject();
            sign.addProperty("day", day);
            sign.addProperty("title", "Day " + day);
            sign.addProperty("score", scores.get(day - 1).getAsInt());
            sign.addProperty("status", signed.getOrDefault(name, Set.of()).contains(day) ? 3 : 0);
            days.add(sign);
        }
        JsonObject week = new JsonObject();
        week.addProperty("currentDay", today(name));
        week.add("list", days);
        return week;
    }

    /**
     * Signs today (day 0) or a missed day before it, which costs againCost e-coins; the day's
     * e-coins are given. A day signed, or not yet come, is refused.
     */
    private synchronized JsonObject sign(String name, int day) {
        JsonObject signIn = store.catalogue.getAsJsonObject("sign_in");
        int today = today(name);
        int which = day == 0 ? today : day;
        Set<Integer> days = signed.computeIfAbsent(name, n -> ConcurrentHashMap.newKeySet());
        if (which < 1 || which > today || (day != 0 && which == today) || days.contains(which)) {
            throw new Refusal("E_SIGN_DAY", "This day cannot be signed");
        }
        if (day != 0 && !StartupEndpoints.of(server).spendEcoin(name, signIn.get("againCost").getAsLong())) {
            throw new Refusal("E_ASSET_NOT_ENOUGH", "Your balance is not enough");
        }
        days.add(which);
        StartupEndpoints.of(server).addEcoin(name, signIn.getAsJsonArray("scores").get(which - 1).getAsLong());
        return new JsonObject();
    }

    // ---- red pack and grab bench ----

    /**
     * The user's red pack of the e-coins in the live is shared among its viewers, the first the
     * most; the room is told who got what.
     */
    public synchronized void redPack(String vid, String from, long total) {
        if (!StartupEndpoints.of(server).spendEcoin(from, total)) {
            throw new Refusal("E_ASSET_NOT_ENOUGH", "Your balance is not enough");
        }
        List<String> viewers = new ArrayList<>(LiveEndpoints.of(server).viewers(vid));
        JsonArray winners = new JsonArray();
        long left = total;
        for (int i = 0; i < viewers.size(); i++) {
            long share = i == viewers.size() - 1 ? left : Math.max(1, left / 2);
            left -= share;
            Store.Account viewer = store.accountByName(viewers.get(i));
            StartupEndpoints.of(server).addEcoin(viewer.name, share);
            JsonObject winner = new JsonObject();
            winner.addProperty("nickname", viewer.nickname);
            winner.addProperty("logourl", viewer.logourl);
            winner.addProperty("best", i == 0);
            winner.addProperty("value", share);
            winner.addProperty("time", LocalDateTime.now().withNano(0).toLocalTime().toString());
            winners.add(winner);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "live");
        frame.add("red_pack_end", winners);
        for (String viewer : viewers) {
            ChatEndpoints.of(server).push(viewer, frame);
        }
    }

    /**
     * The live's grab bench gets ready (status 1, starting in the seconds) or starts (2): its anchor
     * seats are the anchors on air, its viewers' seats empty.
     */
    public synchronized void grabBench(String vid, int status, int seconds) {
        JsonObject bench = benches.computeIfAbsent(vid, v -> new JsonObject());
        bench.addProperty("status", status);
        bench.addProperty("countdown", seconds);
        JsonArray anchors = new JsonArray();
        for (JsonElement each : anchorsOnAir("")) {
            JsonObject seat = each.getAsJsonObject().deepCopy();
            seat.addProperty("hasUser", true);
            seat.addProperty("no", anchors.size() + 1);
            anchors.add(seat);
        }
        bench.add("anchors", anchors);
        bench.add("audiences", new JsonArray());
        pushBench(vid, bench);
    }

    /** A viewer of the live takes the next seat of its started bench, once. */
    private synchronized JsonObject grabSeat(Store.Account me, String vid) {
        JsonObject bench = benches.get(vid);
        if (bench == null || bench.get("status").getAsInt() != 2) {
            throw new Refusal("E_GRAB_BENCH_CLOSED", "The grab bench has not started");
        }
        JsonArray seats = bench.getAsJsonArray("audiences");
        for (JsonElement seat : seats) {
            if (seat.getAsJsonObject().get("name").getAsString().equals(me.name)) {
                throw new Refusal("E_GRAB_BENCH_SEATED", "You have a seat already");
            }
        }
        JsonObject seat = new JsonObject();
        seat.addProperty("hasUser", true);
        seat.addProperty("no", seats.size() + 1);
        seat.addProperty("name", me.name);
        seat.addProperty("logoUrl", me.logourl);
        seats.add(seat);
        pushBench(vid, bench);
        return new JsonObject();
    }

    private void pushBench(String vid, JsonObject bench) {
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "live");
        frame.add("grab_bench", bench);
        for (String viewer : LiveEndpoints.of(server).viewers(vid)) {
            ChatEndpoints.of(server).push(viewer, frame);
        }
    }

    // ---- comments ----

    /** A comment in the live goes to its viewers and anchor; an empty one is refused. */
    private JsonObject comment(Store.Account me, String vid, String content) {
        String anchor = LiveEndpoints.of(server).live(vid).get("name").getAsString();
        if (content.isEmpty()) {
            throw new Refusal("E_COMMENT_EMPTY", "Write something first");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", commentIds.incrementAndGet());
        comment.addProperty("name", me.name);
        comment.addProperty("nickname", me.nickname);
        comment.addProperty("content", content);
        JsonArray comments = new JsonArray();
        comments.add(comment);
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "live");
        frame.add("new_comment", comments);
        List<String> told = new ArrayList<>(LiveEndpoints.of(server).viewers(vid));
        told.add(anchor);
        for (String name : told) {
            ChatEndpoints.of(server).push(name, frame);
        }
        return new JsonObject();
    }

    // ---- the weekly gift rank ----

    /**
     * The anchor's place among the anchors by the e-coins of the gifts they received: his score,
     * rank (0 when he has none) and the gaps to the first, the one above and the one below.
     */
    private JsonObject weeklyRank(String anchor) {
        Map<String, Long> scores = new java.util.HashMap<>();
        synchronized (LiveEndpoints.of(server).giftsSent) {
            for (JsonObject gift : LiveEndpoints.of(server).giftsSent) {
                scores.merge(gift.get("to").getAsString(), cost(gift), Long::sum);
            }
        }
        List<Long> ranked = new ArrayList<>(scores.values());
        ranked.sort(Collections.reverseOrder());
        long mine = scores.getOrDefault(anchor, 0L);
        int rank = mine == 0 ? 0 : ranked.indexOf(mine) + 1;
        JsonObject answer = new JsonObject();
        answer.addProperty("display", true);
        answer.addProperty("giftIcon", "");
        answer.addProperty("rankScore", mine);
        answer.addProperty("currentRank", rank);
        answer.addProperty("compareFirst", rank > 1 ? ranked.get(0) - mine : 0);
        answer.addProperty("comparePrev", rank > 1 ? ranked.get(rank - 2) - mine : 0);
        answer.addProperty("compareNext", rank > 0 && rank < ranked.size() ? mine - ranked.get(rank) : 0);
        return answer;
    }

    private long cost(JsonObject sent) {
        for (JsonElement gift : store.catalogue.getAsJsonObject("gifts").getAsJsonArray("gifts")) {
            if (gift.getAsJsonObject().get("id").getAsInt() == sent.get("goodsId").getAsInt()) {
                return gift.getAsJsonObject().get("cost").getAsLong() * sent.get("number").getAsInt();
            }
        }
        return 0;
    }
}
