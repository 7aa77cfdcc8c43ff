// Stand-in for the app's API server: user pages (profiles, personal images, videos, gift
// records), contributor ranks with their surpass, guards and fan groups.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer.Refusal;

/** The user pages' state and endpoints; one per server. */
public final class UsersEndpoints {

    private static final Map<StandInServer, UsersEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** How far back each contributor rank type reaches, in days: 1 the day, 2 the week; else all. */
    private static final Map<Integer, Integer> RANK_DAYS = Map.of(1, 1, 2, 7);
    /** The paid permission of a video; it needs a price. */
    private static final int PERMISSION_PAID = 7;

    private final StandInServer server;
    private final Store store;
    /** What a profile holds beyond the account (location, signature, levels...), by user name. */
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    /** Each user's personal images, in the order added. */
    private final Map<String, List<JsonObject>> images = new ConcurrentHashMap<>();
    /** The users whose real name is certified. */
    private final Set<String> certified = ConcurrentHashMap.newKeySet();
    /** The fans group of each anchor: by member name, when the membership ends (ms). */
    private final Map<String, Map<String, Long>> fansGroups = new ConcurrentHashMap<>();
    /** The guards of each anchor: by guard name, the guard's level. */
    private final Map<String, Map<String, Integer>> guards = new ConcurrentHashMap<>();
    /** The managers of each anchor's room. */
    private final Map<String, Set<String>> managers = new ConcurrentHashMap<>();
    /** The guard image each guard shows, by "anchor/guard". */
    private final Map<String, String> shownGuardImages = new ConcurrentHashMap<>();
    /** The members of each guild, by the name of its owner. */
    private final Map<String, Set<String>> guilds = new ConcurrentHashMap<>();
    private int lastImageId;

    private UsersEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static UsersEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        UsersEndpoints users = new UsersEndpoints(server, store);
        BY_SERVER.put(server, users);
        server.on("user/full", users::fullInfo);
        server.on("user/info/update", users::updateInfo);
        server.on("user/certification", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_cert", users.certified.contains(Store.requireUser(call).name));
            return answer;
        });
        server.on("user/image/list", users::imageList);
        server.on("user/image/add", users::addImage);
        server.on("user/image/cover", users::setCover);
        server.on("user/image/delete", users::deleteImage);
        server.on("video/user/list", users::userVideos);
        server.on("video/remove", call -> {
            users.friends().videos.remove(users.ownVideo(call, "vid"));
            return "ok";
        });
        server.on("video/short/delete", users::deleteShortVideo);
        server.on("video/permission/update", users::updatePermission);
        server.on("video/thumb/set", call -> {
            users.ownVideo(call, "vid").addProperty("thumb", call.param("thumb"));
            return "ok";
        });
        server.on("user/gift/records", users::giftRecords);
        server.on("rank/settings", call -> store.catalogue.get("rank_settings"));
        server.on("rank/contributor/top", users::contributorTop);
        server.on("rank/contributor/list", users::contributorList);
        server.on("rank/surpass/info", users::surpassInfo);
        server.on("rank/surpass", users::surpass);
        server.on("guard/options", users::guardOptions);
        server.on("fans/options", users::fansOptions);
        server.on("guard/list", users::guardList);
        server.on("guard/images", users::guardImages);
        server.on("guard/image/default", call -> {
            String key = users.account(call.param("anchorName")).name + "/" + Store.requireUser(call).name;
            String imageId = call.param("imageId");
            if (!users.ownedGuardImages(key).contains(imageId)) {
                throw new Refusal("E_GUARD_IMAGE", "This guard image is not yours");
            }
            users.shownGuardImages.put(key, imageId);
            return "ok";
        });
        server.on("guard/privileges", call -> store.catalogue.get("guard_privileges"));
        server.on("fans/group", users::fansGroup);
        server.on("fans/group/rank", users::fansGroupRank);
        server.on("live/manager/update", users::updateManager);
        server.on("guild/members", call -> {
            JsonArray list = new JsonArray();
            for (String name : users.guilds.getOrDefault(Store.requireUser(call).name, Collections.emptySet())) {
                list.add(Endpoints.userJson(users.account(name), false));
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
    }

    // ---- what is set on other devices or by the staff ----

    /** Sets a field of the user's profile (location, signature, level, anchor_level, vip_level...). */
    public void setProfile(String name, String field, Object value) {
        JsonObject profile = profile(account(name).name);
        if (value instanceof Number) {
            profile.addProperty(field, (Number) value);
        } else {
            profile.addProperty(field, String.valueOf(value));
        }
    }

    /** The user's personal image (a video with its cover picture) as uploaded; returns its id. */
    public synchronized String addImage(String name, String coverUrl, String playUrl) {
        JsonObject image = new JsonObject();
        image.addProperty("image_id", "i" + (++lastImageId));
        image.addProperty("cover_thumb", coverUrl);
        image.addProperty("play_url", playUrl);
        image.addProperty("watch_count", 0);
        image.addProperty("audit_status", 1);
        image.addProperty("show", false);
        imagesOf(account(name).name).add(image);
        return image.get("image_id").getAsString();
    }

    public List<JsonObject> images(String name) {
        return imagesOf(name);
    }

    public void certify(String name) {
        certified.add(account(name).name);
    }

    public void joinFansGroup(String anchor, String fan, int days) {
        fansGroups.computeIfAbsent(account(anchor).name, key -> new ConcurrentHashMap<>())
                .put(account(fan).name, System.currentTimeMillis() + days * DAY_MS);
    }

    public void addGuard(String anchor, String guard, int level) {
        guards.computeIfAbsent(account(anchor).name, key -> new ConcurrentHashMap<>()).put(account(guard).name, level);
    }

    public void addGuildMember(String owner, String member) {
        guilds.computeIfAbsent(account(owner).name, key -> ConcurrentHashMap.newKeySet()).add(account(member).name);
    }

    // ---- endpoints ----

    /** A user's profile with the counts and whether the caller follows the user. */
    private Object fullInfo(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Store.Account user = account(call.param("name"));
        JsonObject json = Endpoints.userJson(user, user == me);
        HomeEndpoints.of(server).addCounts(user.name, json);
        for (Map.Entry<String, com.google.gson.JsonElement> field : profile(user.name).entrySet()) {
            json.add(field.getKey(), field.getValue());
        }
        json.addProperty("followed", friends().following(me.name).contains(user.name) ? 1 : 0);
        json.addProperty("live_stealth", HomeEndpoints.of(server).settings(user.name).get("live_stealth").getAsInt() == 1);
        int trends = 0;
        synchronized (discover().trends) {
            for (JsonObject trend : discover().trends) {
                trends += user.name.equals(trend.get("name").getAsString()) ? 1 : 0;
            }
        }
        json.addProperty("trendsCount", trends);
        long sent = 0;
        synchronized (discover().gifts) {
            for (DiscoverEndpoints.Gift gift : discover().gifts) {
                sent += gift.from.equals(user.name) ? gift.amount : 0;
            }
        }
        json.addProperty("sendecoin", sent);
        int lives = 0;
        synchronized (friends().videos) {
            for (JsonObject video : friends().videos) {
                if (user.name.equals(video.get("name").getAsString())) {
                    lives++;
                    json.addProperty("living", Math.max(video.get("living").getAsInt(),
                            json.has("living") ? json.get("living").getAsInt() : 0));
                }
            }
        }
        json.addProperty("living_count", lives);
        JsonObject answer = new JsonObject();
        answer.add("user", json);
        return answer;
    }

    /** Saves the caller's nickname, gender, birthday, city and description; an absent one stays. */
    private Object updateInfo(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String nickname = call.param("nickname").trim();
        if (!nickname.isEmpty() && !nickname.equals(me.nickname)) {
            if (nickname.length() > 16 || store.isNicknameTaken(nickname)) {
                throw new Refusal("E_NICKNAME", "This nickname cannot be taken");
            }
            me.nickname = nickname;
        }
        String gender = call.param("gender");
        if (!gender.isEmpty()) {
            if (!"male".equals(gender) && !"female".equals(gender)) {
                throw new Refusal("E_GENDER", "Please choose your gender");
            }
            me.gender = gender;
        }
        String birthday = call.param("birthday");
        if (!birthday.isEmpty()) {
            if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                throw new Refusal("E_BIRTHDAY", "Please choose your birthday");
            }
            me.birthday = birthday;
        }
        for (String field : new String[]{"location", "signature"}) {
            if (call.params.containsKey(field)) {
                profile(me.name).addProperty(field, call.param(field).trim());
            }
        }
        return Endpoints.userJson(me, true);
    }

    private Object imageList(StandInServer.Call call) {
        Store.requireUser(call);
        List<JsonObject> all = new ArrayList<>(imagesOf(account(call.param("name")).name));
        int start = Math.min(all.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(all.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray list = new JsonArray();
        all.subList(start, end).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("images", list);
        answer.addProperty("count", all.size());
        return answer;
    }

    /** Adds an uploaded video (its url, the cover picture's url) to the certified caller's images. */
    private Object addImage(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        if (!certified.contains(me.name)) {
            throw new Refusal("E_REAL_NAME_AUTHENTICATION_WAITING", "Please certify your real name first");
        }
        if (!call.param("play_url").startsWith(Endpoints.serverUrl(server, "oss/file/"))) {
            throw new Refusal("E_IMAGE_URL", "The file was not uploaded");
        }
        return addImage(me.name, call.param("cover_thumb"), call.param("play_url"));
    }

    private Object setCover(StandInServer.Call call) {
        JsonObject cover = ownImage(call);
        for (JsonObject image : imagesOf(call.user.name)) {
            image.addProperty("show", image == cover);
        }
        return "ok";
    }

    private Object deleteImage(StandInServer.Call call) {
        imagesOf(call.user.name).remove(ownImage(call));
        return "ok";
    }

    /** A user's videos and lives, lives first, newest first. */
    private Object userVideos(StandInServer.Call call) {
        Store.requireUser(call);
        String name = account(call.param("name")).name;
        List<JsonObject> mine = new ArrayList<>();
        synchronized (friends().videos) {
            for (JsonObject video : friends().videos) {
                if (name.equals(video.get("name").getAsString())) {
                    JsonObject entry = video.deepCopy();
                    entry.addProperty("living", video.get("living").getAsInt() == 1);
                    entry.addProperty("status", video.get("living").getAsInt());
                    mine.add(0, entry);
                }
            }
        }
        mine.sort(Comparator.comparing(video -> !video.get("living").getAsBoolean()));
        int start = Math.min(mine.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(mine.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        JsonArray list = new JsonArray();
        mine.subList(start, end).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("next", end);
        return answer;
    }

    private Object deleteShortVideo(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String clipsId = call.param("clips_id");
        synchronized (friends().shortVideos) {
            for (JsonObject clip : friends().shortVideos) {
                if (clipsId.equals(clip.get("clipsId").getAsString()) && me.name.equals(clip.get("name").getAsString())) {
                    friends().shortVideos.remove(clip);
                    return "ok";
                }
            }
        }
        throw new Refusal("E_VIDEO_NOT_EXISTS", "This video does not exist");
    }

    /** Public (0), private (2) or paid (7, with a price above 0) for one of the caller's videos. */
    private Object updatePermission(StandInServer.Call call) {
        JsonObject video = ownVideo(call, "vid");
        int permission = Endpoints.parseInt(call.param("permission"));
        if (permission != 0 && permission != 2 && permission != PERMISSION_PAID) {
            throw new Refusal("E_PERMISSION", "No such permission");
        }
        int price = Endpoints.parseInt(call.param("price"));
        if (permission == PERMISSION_PAID && price <= 0) {
            throw new Refusal("E_PRICE", "A paid video needs a price");
        }
        video.addProperty("permission", permission);
        video.addProperty("price", permission == PERMISSION_PAID ? price : 0);
        return "ok";
    }

    /** The gifts a user received, by giver, most first. */
    private Object giftRecords(StandInServer.Call call) {
        Store.requireUser(call);
        JsonArray records = new JsonArray();
        for (Map.Entry<String, Long> giver : contributions(account(call.param("name")).name, Long.MIN_VALUE)) {
            Store.Account account = store.accountByName(giver.getKey());
            JsonObject record = new JsonObject();
            record.addProperty("name", account.name);
            record.addProperty("nickname", account.nickname);
            record.addProperty("goodsIcon", account.logourl);
            record.addProperty("goodsCount", String.valueOf(giver.getValue()));
            records.add(record);
        }
        return records;
    }

    /** The first of a user's contributors over all time. */
    private Object contributorTop(StandInServer.Call call) {
        Store.requireUser(call);
        JsonArray users = new JsonArray();
        List<Map.Entry<String, Long>> ranked = contributions(account(call.param("name")).name, Long.MIN_VALUE);
        int start = Math.min(ranked.size(), Math.max(0, Endpoints.parseInt(call.param("start"))));
        int end = Math.min(ranked.size(), start + Math.max(0, Endpoints.parseInt(call.param("count"))));
        for (Map.Entry<String, Long> entry : ranked.subList(start, end)) {
            users.add(rankUser(entry));
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return answer;
    }

    /**
     * The contributors of a user for a type (0 and 3 all time, 1 the day, 2 the week), most first,
     * with the caller's place: index_desc tells it, "1" when the caller is first.
     */
    private Object contributorList(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String name = account(call.param("name")).name;
        List<Map.Entry<String, Long>> ranked = contributions(name, since(Endpoints.parseInt(call.param("type"))));
        int count = Math.max(0, Endpoints.parseInt(call.param("count")));
        JsonArray users = new JsonArray();
        int index = 0;
        long mine = 0;
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i).getKey().equals(me.name)) {
                index = i + 1;
                mine = ranked.get(i).getValue();
            }
        }
        for (int i = 0; i < Math.min(count, ranked.size()); i++) {
            JsonObject user = rankUser(ranked.get(i));
            // only the places above the caller's can be surpassed
            user.addProperty("can_surpass", index == 0 || i < index - 1);
            users.add(user);
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        answer.addProperty("count", users.size());
        answer.addProperty("index", index);
        answer.addProperty("index_riceroll", mine);
        answer.addProperty("index_desc", index == 1 ? "1" : index == 0 ? "Not on the list" : "No. " + index);
        return answer;
    }

    /** What it takes the caller to pass the named user on an anchor's list of a type. */
    private Object surpassInfo(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String anchor = account(call.param("anchorName")).name;
        String rival = account(call.param("rankName")).name;
        long theirs = 0;
        long mine = 0;
        for (Map.Entry<String, Long> entry : contributions(anchor, since(Endpoints.parseInt(call.param("type"))))) {
            theirs = entry.getKey().equals(rival) ? entry.getValue() : theirs;
            mine = entry.getKey().equals(me.name) ? entry.getValue() : mine;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("anchorName", store.accountByName(anchor).nickname);
        answer.addProperty("needEcoin", Math.max(0, theirs - mine + 1));
        answer.addProperty("currentEcoin", mine);
        return answer;
    }

    /** Spends the e-coins it takes to pass the named user, as a contribution to the anchor. */
    private Object surpass(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        long need = ((JsonObject) surpassInfo(call)).get("needEcoin").getAsLong();
        if (!StartupEndpoints.of(server).spendEcoin(me.name, need)) {
            throw new Refusal("E_ASSET_NOT_ENOUGH", "Not enough e-coins");
        }
        discover().giveGift(me.name, call.param("anchorName"), need, 0);
        return "ok";
    }

    /** The caller's guards over an anchor: level, and the tip for gifts above it. */
    private Object guardOptions(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String anchor = account(call.param("anchorName")).name;
        JsonArray list = new JsonArray();
        Integer level = guards.getOrDefault(anchor, Collections.emptyMap()).get(me.name);
        if (level != null) {
            JsonObject option = new JsonObject();
            option.addProperty("guardian_level", level);
            option.addProperty("is_expire", false);
            option.addProperty("present_tips", "");
            option.addProperty("logourl", me.logourl);
            list.add(option);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** An anchor's guards, the highest level first, with the caller's follows and the room's managers. */
    private Object guardList(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String anchor = account(call.param("anchorName")).name;
        List<Map.Entry<String, Integer>> rows = new ArrayList<>(guards.getOrDefault(anchor, Collections.emptyMap()).entrySet());
        rows.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        Set<String> following = friends().following(me.name);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> row : rows) {
            Store.Account guard = account(row.getKey());
            JsonObject json = Endpoints.userJson(guard, false);
            json.addProperty("type", 1);
            json.addProperty("guardian_level", row.getValue());
            json.addProperty("guardian_type", row.getValue());
            json.addProperty("is_followed", following.contains(guard.name) ? 1 : 0);
            json.addProperty("is_manager", managers.getOrDefault(anchor, Collections.emptySet()).contains(guard.name));
            list.add(json);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * The caller's fans group: the head (its experience, one a member, and its rank by it among
     * all groups; the member avatars), then a row for each member, or the empty row.
     */
    private Object fansGroup(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Map<String, Long> members = fansGroups.getOrDefault(me.name, Collections.emptyMap());
        int rank = 1;
        for (Map<String, Long> group : fansGroups.values()) {
            rank += group.size() > members.size() ? 1 : 0;
        }
        Set<String> following = friends().following(me.name);
        JsonObject head = new JsonObject();
        head.addProperty("dataType", 1);
        head.addProperty("logoUrl", me.logourl);
        head.addProperty("level", 1);
        head.addProperty("groupName", me.nickname);
        head.addProperty("fid", members.isEmpty() ? 0 : Endpoints.parseInt(me.name));
        head.addProperty("monthRank", rank);
        head.addProperty("expOfMonth", members.size());
        head.addProperty("memberCount", members.size());
        JsonArray logos = new JsonArray();
        JsonArray rows = new JsonArray();
        rows.add(head);
        for (Map.Entry<String, Long> member : members.entrySet()) {
            Store.Account fan = account(member.getKey());
            logos.add(fan.logourl);
            JsonObject row = new JsonObject();
            row.addProperty("dataType", 2);
            row.addProperty("name", fan.name);
            row.addProperty("nickName", fan.nickname);
            row.addProperty("logoUrl", fan.logourl);
            row.addProperty("groupName", me.nickname);
            row.addProperty("type", 1);
            row.addProperty("level", 1);
            row.addProperty("expireAt", member.getValue());
            row.addProperty("followed", following.contains(fan.name));
            rows.add(row);
        }
        head.add("logoList", logos);
        if (members.isEmpty()) {
            JsonObject empty = new JsonObject();
            empty.addProperty("dataType", 3);
            rows.add(empty);
        }
        return rows;
    }

    /** The fans groups that have members, the most members first. */
    private Object fansGroupRank(StandInServer.Call call) {
        Store.requireUser(call);
        List<Map.Entry<String, Map<String, Long>>> groups = new ArrayList<>(fansGroups.entrySet());
        groups.removeIf(group -> group.getValue().isEmpty());
        groups.sort(Comparator.comparingInt(group -> -group.getValue().size()));
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Map<String, Long>> group : groups) {
            Store.Account anchor = account(group.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("rank", rows.size() + 1);
            row.addProperty("level", 1);
            row.addProperty("name", anchor.name);
            row.addProperty("nickName", anchor.nickname);
            row.addProperty("logoUrl", anchor.logourl);
            row.addProperty("groupName", anchor.nickname);
            row.addProperty("exp", group.getValue().size());
            rows.add(row);
        }
        return rows;
    }

    /** The guard images, each with whether the caller's guard level over the anchor reaches it and is shown. */
    private Object guardImages(StandInServer.Call call) {
        String key = account(call.param("anchorName")).name + "/" + Store.requireUser(call).name;
        Set<String> owned = ownedGuardImages(key);
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement element : store.catalogue.getAsJsonArray("guard_images")) {
            JsonObject image = element.getAsJsonObject().deepCopy();
            String id = image.get("imageId").getAsString();
            image.addProperty("own", owned.contains(id));
            image.addProperty("default", id.equals(shownGuardImages.get(key)));
            list.add(image);
        }
        return list;
    }

    /** The ids of the guard images that the guard's level over the anchor ("anchor/guard") reaches. */
    private Set<String> ownedGuardImages(String key) {
        String[] names = key.split("/");
        int level = guards.getOrDefault(names[0], Collections.emptyMap()).getOrDefault(names[1], 0);
        Set<String> owned = new java.util.HashSet<>();
        for (com.google.gson.JsonElement element : store.catalogue.getAsJsonArray("guard_images")) {
            if (element.getAsJsonObject().get("level").getAsInt() <= level) {
                owned.add(element.getAsJsonObject().get("imageId").getAsString());
            }
        }
        return owned;
    }

    /** The caller makes a user a manager of the caller's room ("add") or no longer one ("del"). */
    private Object updateManager(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String name = account(call.param("name")).name;
        Set<String> roomManagers = managers.computeIfAbsent(me.name, key -> ConcurrentHashMap.newKeySet());
        if ("add".equals(call.param("action"))) {
            roomManagers.add(name);
        } else {
            roomManagers.remove(name);
        }
        return "ok";
    }

    public Set<String> managers(String anchor) {
        return managers.getOrDefault(account(anchor).name, Collections.emptySet());
    }

    public boolean isManager(String anchor, String name) {
        return managers.getOrDefault(account(anchor).name, Collections.emptySet()).contains(account(name).name);
    }

    /** The anchor's fans group (its id is the anchor's number) and the caller's membership in it. */
    private Object fansOptions(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        String anchor = account(call.param("anchorName")).name;
        JsonArray costList = new JsonArray();
        Long expireAt = fansGroups.getOrDefault(anchor, Collections.emptyMap()).get(me.name);
        if (expireAt != null) {
            JsonObject membership = new JsonObject();
            membership.addProperty("expireAt", expireAt);
            costList.add(membership);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("fid", Endpoints.parseInt(anchor));
        answer.add("costList", costList);
        return answer;
    }

    // ---- helpers ----

    /** The givers to a user since a time and what each gave, most first. */
    public List<Map.Entry<String, Long>> contributions(String name, long since) {
        Map<String, Long> amounts = new LinkedHashMap<>();
        synchronized (discover().gifts) {
            for (DiscoverEndpoints.Gift gift : discover().gifts) {
                if (gift.to.equals(name) && gift.time >= since) {
                    amounts.merge(gift.from, gift.amount, Long::sum);
                }
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(amounts.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()));
        return ranked;
    }

    public static long since(int type) {
        Integer days = RANK_DAYS.get(type);
        return days == null ? Long.MIN_VALUE : System.currentTimeMillis() - days * DAY_MS;
    }

    private JsonObject rankUser(Map.Entry<String, Long> entry) {
        Store.Account account = store.accountByName(entry.getKey());
        JsonObject user = new JsonObject();
        user.addProperty("name", account.name);
        user.addProperty("nickname", account.nickname);
        user.addProperty("logourl", account.logourl);
        user.addProperty("gender", account.gender);
        user.addProperty("riceroll", entry.getValue());
        user.addProperty("list_stealth", 0);
        return user;
    }

    private JsonObject ownImage(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        for (JsonObject image : imagesOf(me.name)) {
            if (image.get("image_id").getAsString().equals(call.param("image_id"))) {
                return image;
            }
        }
        throw new Refusal("E_IMAGE_NOT_EXISTS", "This image does not exist");
    }

    private JsonObject ownVideo(StandInServer.Call call, String param) {
        Store.Account me = Store.requireUser(call);
        synchronized (friends().videos) {
            for (JsonObject video : friends().videos) {
                if (video.get("vid").getAsString().equals(call.param(param)) && me.name.equals(video.get("name").getAsString())) {
                    return video;
                }
            }
        }
        throw new Refusal("E_VIDEO_NOT_EXISTS", "This video does not exist");
    }

    private List<JsonObject> imagesOf(String name) {
        return images.computeIfAbsent(name, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The place that the user's profile names; "" while it names none. */
    String location(String name) {
        JsonObject profile = profile(name);
        return profile.has("location") ? profile.get("location").getAsString() : "";
    }

    private JsonObject profile(String name) {
        return profiles.computeIfAbsent(name, key -> new JsonObject());
    }

    private FriendsEndpoints friends() {
        return FriendsEndpoints.of(server);
    }

    private DiscoverEndpoints discover() {
        return DiscoverEndpoints.of(server);
    }

    private Store.Account account(String name) {
        Store.Account account = store.accountByName(name);
        if (account == null) {
            throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
        }
        return account;
    }
}
