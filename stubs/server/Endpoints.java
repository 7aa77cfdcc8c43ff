// Stand-in for the app's API server: the endpoints it answers, by path (see ApiUrls).
package server;

import com.google.gson.JsonObject;

import server.StandInServer.Call;

/** Registers each endpoint; each answer is computed from the store. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(StandInServer server, Store store) {
        // The update check: an update when the app's version code is below the latest one.
        server.on("app/update/check", call -> {
            JsonObject latest = store.catalogue.getAsJsonObject("latest_version");
            int versionCode = parseInt(call.param("version_code"));
            JsonObject answer = latest.deepCopy();
            answer.addProperty("update", versionCode < latest.get("version_code").getAsInt());
            return answer;
        });
        server.on("app/splash/list", call -> store.catalogue.get("splash_screens"));
        server.on("app/server/params", call -> store.catalogue.get("server_params"));
        // The IM socket token of the logged-in user, valid for 30 days.
        server.on("im/token", call -> {
            Store.Account user = Store.requireUser(call);
            JsonObject token = new JsonObject();
            token.addProperty("token", Store.randomHex(16));
            token.addProperty("path", "im/socket");
            token.addProperty("expire_time", System.currentTimeMillis() / 1000L + 30L * 24 * 3600);
            token.addProperty("channel", "user_" + user.imuser);
            return token;
        });
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
