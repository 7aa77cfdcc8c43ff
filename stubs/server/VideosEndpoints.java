// Stand-in for the app's API server: search (hot words; users, lives and videos by keyword), the
// latest lives, the lives near the user and watching a video, over the videos and lives the Friends
// and Messages stand-ins keep.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.StandInServer.Refusal;

/** The endpoints of search, the latest and nearby lives and the player. */
final class VideosEndpoints {

    private VideosEndpoints() {
    }

    static void register(StandInServer server, Store store) {
        server.on("search/keywords", call -> {
            JsonObject answer = new JsonObject();
            answer.add("keywords", store.catalogue.get("search_keywords"));
            return answer;
        });
        server.on("search/info", call -> search(server, store, call));
        server.on("live/latest/list", call -> {
            Store.requireUser(call);
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject video : allVideos(server)) {
                if (video.get("living").getAsInt() == 1) {
                    lives.add(video);
                }
            }
            return page(lives, "videos", call);
        });
        server.on("live/nearby/list", call -> {
            Store.Account user = Store.requireUser(call);
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject video : allVideos(server)) {
                String anchor = video.get("name").getAsString();
                Double km = DiscoverEndpoints.of(server).distanceKm(user.name, anchor);
                if (video.get("living").getAsInt() == 1 && km != null && !anchor.equals(user.name)) {
                    JsonObject near = video.deepCopy();
                    near.addProperty("distance", Math.round(km * 1000));
                    lives.add(near);
                }
            }
            lives.sort(Comparator.comparingInt(live -> live.get("distance").getAsInt()));
            return page(lives, "list", call);
        });
        server.on("video/watch", call -> {
            Store.requireUser(call);
            for (JsonObject video : allVideos(server)) {
                if (video.get("vid").getAsString().equals(call.param("vid"))) {
                    JsonObject watched = video.deepCopy();
                    watched.addProperty("play_url", Endpoints.serverUrl(server, "video/play/" + call.param("vid")));
                    return watched;
                }
            }
            throw new Refusal("E_VIDEO_NOT_EXISTS", "This video does not exist");
        });
    }

    /**
     * Users whose nickname holds the keyword (type 0 or 1), lives (0 or 2) and videos (0 or 3)
     * whose title or author's nickname holds it, newest first; an empty keyword is refused.
     */
    private static Object search(StandInServer server, Store store, StandInServer.Call call) {
        Store.Account user = Store.requireUser(call);
        String keyword = call.param("keyWord").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            throw new Refusal("E_SEARCH_KEYWORD", "Please enter a keyword");
        }
        String type = call.param("type");
        List<JsonObject> users = new ArrayList<>();
        List<JsonObject> lives = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        if ("0".equals(type) || "1".equals(type)) {
            FriendsEndpoints friends = FriendsEndpoints.of(server);
            for (Store.Account account : store.accounts()) {
                if (!account.name.equals(user.name) && account.nickname != null
                        && account.nickname.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject found = new JsonObject();
                    found.addProperty("name", account.name);
                    found.addProperty("nickname", account.nickname);
                    found.addProperty("logoUrl", account.logourl);
                    found.addProperty("gender", account.gender);
                    found.addProperty("isFollowed", friends.following(user.name).contains(account.name) ? 1 : 0);
                    found.addProperty("isFans", friends.following(account.name).contains(user.name) ? 1 : 0);
                    users.add(found);
                }
            }
            users.sort((a, b) -> a.get("nickname").getAsString().compareTo(b.get("nickname").getAsString()));
        }
        for (JsonObject video : allVideos(server)) {
            boolean living = video.get("living").getAsInt() == 1;
            if (!(living ? "0".equals(type) || "2".equals(type) : "0".equals(type) || "3".equals(type))
                    || !(video.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)
                    || video.get("nickname").getAsString().toLowerCase(Locale.ROOT).contains(keyword))) {
                continue;
            }
            JsonObject found = new JsonObject();
            found.addProperty("vid", video.get("vid").getAsString());
            found.addProperty("title", video.get("title").getAsString());
            found.addProperty("nickname", video.get("nickname").getAsString());
            found.addProperty("thumb", video.get("thumb").getAsString());
            found.addProperty("permission", video.has("permission") ? video.get("permission").getAsInt() : 0);
            found.addProperty("living", living);
            (living ? lives : videos).add(found);
        }
        int start = Math.max(0, Endpoints.parseInt(call.param("start")));
        int count = Math.max(0, Endpoints.parseInt(call.param("count")));
        JsonObject answer = new JsonObject();
        answer.add("users", slice(users, start, count));
        answer.add("lives", slice(lives, start, count));
        answer.add("videos", slice(videos, start, count));
        return answer;
    }

    /** The videos and lives of both stand-ins, newest first. */
    static List<JsonObject> allVideos(StandInServer server) {
        List<JsonObject> lives = FriendsEndpoints.of(server).videos;
        List<JsonObject> all;
        synchronized (lives) {
            all = new ArrayList<>(lives);
        }
        Collections.reverse(all);
        all.addAll(MessagesEndpoints.of(server).videos());
        return all;
    }

    private static JsonArray slice(List<JsonObject> all, int start, int count) {
        JsonArray list = new JsonArray();
        for (JsonElement entry : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + count))) {
            list.add(entry);
        }
        return list;
    }

    private static JsonObject page(List<JsonObject> all, String field, StandInServer.Call call) {
        int start = Math.max(0, Endpoints.parseInt(call.param("start")));
        int count = Math.max(0, Endpoints.parseInt(call.param("count")));
        JsonArray list = slice(all, start, count);
        JsonObject page = new JsonObject();
        page.add(field, list);
        page.addProperty("count", list.size());
        page.addProperty("next", start + list.size() < all.size() ? start + list.size() : -1);
        return page;
    }
}
