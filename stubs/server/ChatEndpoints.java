// Stand-in for the app's API server: private letters (send, history, chat sessions, read marks,
// delete), coin transfers, red packets and gifts between users, the message groups with the users' system messages, the chat permission, and the IM
// websocket (ChatSocket) that pushes to a user what is stored for him.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import server.StandInServer.Refusal;

/** The letters between users and the endpoints on them; one per server. */
public final class ChatEndpoints {

    private static final Map<StandInServer, ChatEndpoints> BY_SERVER =
            Collections.synchronizedMap(new WeakHashMap<>());
    /** The chat sessions' message type. */
    private static final String PRIVATE = "2";
    private static final int HISTORY_PAGE = 20;

    /** A letter from one user to another. */
    static final class Letter {
        long id;
        String from;
        String to;
        String contentType;
        String content;
        long time;
    }

    private final StandInServer server;
    private final Store store;
    private final ChatSocket socket;
    private final AtomicLong lastId = new AtomicLong();
    private final List<Letter> letters = Collections.synchronizedList(new ArrayList<>());
    /** "user/peer" to the id of the last letter from peer that user has read. */
    private final Map<String, Long> readUpTo = new ConcurrentHashMap<>();
    /** "user/peer" to the id up to which user deleted the session with peer. */
    private final Map<String, Long> deletedUpTo = new ConcurrentHashMap<>();
    /** "user/peer" to the e-coins of the gifts user sent peer in their chat. */
    private final Map<String, Long> giftedEcoin = new ConcurrentHashMap<>();
    /** Each user's unread system messages. */
    private final Map<String, List<String>> systemMessages = new ConcurrentHashMap<>();

    private ChatEndpoints(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
        this.socket = new ChatSocket(store);
    }

    public static ChatEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        ChatEndpoints chat = new ChatEndpoints(server, store);
        BY_SERVER.put(server, chat);
        server.on("im/permission", call -> chat.permission(Store.requireUser(call), chat.account(call.param("imuser"))));
        server.on("user/simple", chat::userSimple);
        server.on("chat/message/send", chat::send);
        server.on("chat/letter/list", chat::history);
        server.on("chat/session/list", call -> chat.sessions(Store.requireUser(call).name));
        server.on("chat/session/read", call -> {
            String me = Store.requireUser(call).name;
            chat.read(me, chat.account(call.param("toImuser")).name, parseLong(call.param("lastMsgId")));
            return "";
        });
        server.on("chat/session/readall", call -> {
            String me = Store.requireUser(call).name;
            chat.systemMessages(me).clear();
            for (Store.Account peer : store.accounts()) {
                chat.read(me, peer.name, Long.MAX_VALUE);
            }
            return "";
        });
        server.on("chat/session/delete", call -> {
            String me = Store.requireUser(call).name;
            String peer = chat.account(call.param("sender")).name;
            chat.read(me, peer, Long.MAX_VALUE);
            chat.deletedUpTo.put(me + "/" + peer, chat.lastId.get());
            return "";
        });
        server.on("message/group/list", call -> chat.groups(Store.requireUser(call).name));
        server.on("asset/ecoin/transfer", chat::transfer);
        server.on("chat/redpack/list", call -> {
            Store.requireUser(call);
            return store.catalogue.getAsJsonArray("chat_red_packs");
        });
    }

    /** The IM token of a user: the socket's address and the token that names him there. */
    JsonObject imToken(Store.Account user) {
        JsonObject token = new JsonObject();
        token.addProperty("token", socket.tokenFor(user.name));
        token.addProperty("path", "//127.0.0.1:" + socket.port() + "/im/socket");
        token.addProperty("expire_time", System.currentTimeMillis() / 1000L + 30L * 24 * 3600);
        token.addProperty("channel", "user_" + user.imuser);
        return token;
    }

    // ---- what users do on other devices ----

    /** A user sends a letter, as the app's send does. */
    public long sendLetter(String from, String to, String text) {
        return deliver(store.accountByName(from), store.accountByName(to), "0", text);
    }

    /** The server sends a user a system message. */
    public void systemMessage(String name, String text) {
        systemMessages(name).add(text);
        HomeEndpoints.of(server).deliverMessage(name);
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "system");
        socket.push(name, frame);
    }

    /** Pushes a frame to each open socket of the user. */
    void push(String name, JsonObject frame) {
        socket.push(name, frame);
    }

    // ---- endpoints ----

    private Object permission(Store.Account me, Store.Account peer) {
        int needEcoin = store.catalogue.getAsJsonObject("server_params").get("chat_need_ecoin").getAsInt();
        boolean available = FriendsEndpoints.of(server).following(peer.name).contains(me.name)
                || giftedEcoin.getOrDefault(me.name + "/" + peer.name, 0L) >= needEcoin;
        JsonObject answer = new JsonObject();
        answer.addProperty("available", available);
        answer.addProperty("needEcoin", available ? 0 : needEcoin);
        answer.addProperty("reason", available ? "" : peer.nickname + " does not follow you yet: a gift of "
                + needEcoin + " coins opens the chat");
        return answer;
    }

    /** Moves e-coins from the user to another, when the user holds enough. */
    private Object transfer(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Store.Account peer = account(call.param("to_imuser"));
        long ecoin = parseLong(call.param("ecoin"));
        if (ecoin <= 0 || peer == me) {
            throw new Refusal("E_PARAM", "Please enter a number of coins to transfer");
        }
        StartupEndpoints assets = StartupEndpoints.of(server);
        if (!assets.spendEcoin(me.name, ecoin)) {
            throw new Refusal("E_ECOIN_NOT_ENOUGH", "You don't have enough coins");
        }
        assets.addEcoin(peer.name, ecoin);
        JsonObject answer = new JsonObject();
        answer.addProperty("remain_ecoin", assets.ecoin(me.name));
        return answer;
    }

    private Object userSimple(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        Store.Account user = account(call.param("imuser").isEmpty() ? call.param("name") : call.param("imuser"));
        JsonObject answer = new JsonObject();
        answer.addProperty("name", user.name);
        answer.addProperty("nickname", user.nickname);
        answer.addProperty("logoUrl", user.logourl);
        answer.addProperty("followed", FriendsEndpoints.of(server).following(me.name).contains(user.name));
        return answer;
    }

    private Object send(StandInServer.Call call) {
        Store.Account me = Store.requireUser(call);
        if (!me.imuser.equals(call.param("sender"))) {
            throw new Refusal("E_SENDER", "The sender is not the logged-in user");
        }
        Store.Account peer = account(call.param("receiver"));
        String content = call.param("messageContent");
        if (content.isEmpty()) {
            throw new Refusal("E_PARAM", "The message is empty");
        }
        for (JsonElement word : store.catalogue.getAsJsonArray("sensitive_words")) {
            if (content.toLowerCase().contains(word.getAsString())) {
                throw new Refusal("E_SENSITIVE_WORDS", "The message contains a sensitive word");
            }
        }
        String contentType = call.param("messageContentType");
        if ("2".equals(contentType)) {
            payRedPack(me, peer, content);
        } else {
            JsonObject permission = (JsonObject) permission(me, peer);
            if (!permission.get("available").getAsBoolean()) {
                throw new Refusal("E_CHAT_PERMISSION", permission.get("reason").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("messageId", deliver(me, peer, contentType, content));
        return answer;
    }

    /** Moves a red packet of the catalogue, named by its code, from the sender's e-coins to the receiver's. */
    private void payRedPack(Store.Account me, Store.Account peer, String content) {
        JsonObject letter = JsonParser.parseString(content).getAsJsonObject();
        JsonObject redPack = null;
        for (JsonElement each : store.catalogue.getAsJsonArray("chat_red_packs")) {
            if (letter.has("content") && each.getAsJsonObject().get("code").getAsString().equals(letter.get("content").getAsString())) {
                redPack = each.getAsJsonObject();
            }
        }
        if (redPack == null) {
            throw new Refusal("E_REDPACK_NOT_EXISTS", "This red packet cannot be sent");
        }
        StartupEndpoints assets = StartupEndpoints.of(server);
        if (!assets.spendEcoin(me.name, redPack.get("value").getAsLong())) {
            throw new Refusal("E_ECOIN_NOT_ENOUGH", "You don't have enough coins");
        }
        assets.addEcoin(peer.name, redPack.get("value").getAsLong());
    }

    /** A gift paid in the chat: it counts towards opening the chat and reaches the receiver as a gift letter. */
    void chatGift(Store.Account from, Store.Account to, JsonObject gift, int number) {
        if (gift.get("costType").getAsInt() == 1) {
            giftedEcoin.merge(from.name + "/" + to.name, gift.get("cost").getAsLong() * number, Long::sum);
        }
        JsonObject content = new JsonObject();
        content.addProperty("icon", gift.has("pic") ? gift.get("pic").getAsString() : "");
        content.addProperty("name", gift.get("name").getAsString());
        content.addProperty("number", number);
        deliver(from, to, "5", content.toString());
    }

    private long deliver(Store.Account from, Store.Account to, String contentType, String content) {
        Letter letter = new Letter();
        letter.id = lastId.incrementAndGet();
        letter.from = from.name;
        letter.to = to.name;
        letter.contentType = contentType;
        letter.content = content;
        letter.time = System.currentTimeMillis() / 1000L;
        letters.add(letter);
        HomeEndpoints.of(server).deliverMessage(to.name);
        JsonObject frame = new JsonObject();
        frame.addProperty("module", "pl_message");
        frame.add("pl_message", letterJson(letter, to.name));
        socket.push(to.name, frame);
        return letter.id;
    }

    /** The letters between the user and sender after lastMessageId, oldest first, at most a page. */
    private Object history(StandInServer.Call call) {
        String me = Store.requireUser(call).name;
        String peer = account(call.param("sender")).name;
        long after = Math.max(parseLong(call.param("lastMessageId")), deletedUpTo.getOrDefault(me + "/" + peer, 0L));
        JsonArray messages = new JsonArray();
        for (Letter letter : between(me, peer)) {
            if (letter.id > after && messages.size() < HISTORY_PAGE) {
                messages.add(letterJson(letter, me));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    /** One session per peer the user has letters with, the newest first. */
    private Object sessions(String me) {
        Map<String, Letter> latest = new ConcurrentHashMap<>();
        Map<String, Integer> unread = new ConcurrentHashMap<>();
        for (Letter letter : snapshot()) {
            String peer = letter.from.equals(me) ? letter.to : letter.to.equals(me) ? letter.from : null;
            if (peer == null || letter.id <= deletedUpTo.getOrDefault(me + "/" + peer, 0L)) {
                continue;
            }
            latest.put(peer, letter);
            if (letter.to.equals(me) && letter.id > readUpTo.getOrDefault(me + "/" + peer, 0L)) {
                unread.merge(peer, 1, Integer::sum);
            }
        }
        List<Letter> newest = new ArrayList<>(latest.values());
        newest.sort((a, b) -> Long.compare(b.id, a.id));
        JsonArray messages = new JsonArray();
        for (Letter letter : newest) {
            String peer = letter.from.equals(me) ? letter.to : letter.from;
            JsonObject session = new JsonObject();
            session.addProperty("imSession", store.accountByName(peer).imuser);
            session.addProperty("latestMessageId", String.valueOf(letter.id));
            session.addProperty("unreadCount", unread.getOrDefault(peer, 0));
            session.add("lastMessage", letterJson(letter, me));
            messages.add(session);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return answer;
    }

    /** The message groups of the catalogue; the system group counts the user's unread system messages. */
    private Object groups(String me) {
        JsonArray groups = store.catalogue.getAsJsonArray("message_groups").deepCopy();
        for (JsonElement group : groups) {
            JsonObject object = group.getAsJsonObject();
            object.addProperty("unread", object.get("type").getAsInt() == 2 ? systemMessages(me).size() : 0);
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", groups);
        return answer;
    }

    /** Marks the letters from peer to me up to upTo read, and hands the home its new unread count. */
    private void read(String me, String peer, long upTo) {
        readUpTo.merge(me + "/" + peer, Math.min(upTo, lastId.get()), Math::max);
        int unread = systemMessages(me).size();
        for (Letter letter : snapshot()) {
            if (letter.to.equals(me) && letter.id > readUpTo.getOrDefault(me + "/" + letter.from, 0L)
                    && letter.id > deletedUpTo.getOrDefault(me + "/" + letter.from, 0L)) {
                unread++;
            }
        }
        HomeEndpoints.of(server).readMessages(me);
        for (int i = 0; i < unread; i++) {
            HomeEndpoints.of(server).deliverMessage(me);
        }
    }

    /** A letter as the app reads it (PrivateLetter), seen by viewer: imUser names the sender. */
    private JsonObject letterJson(Letter letter, String viewer) {
        Store.Account sender = store.accountByName(letter.from);
        JsonObject json = new JsonObject();
        json.addProperty("messageId", letter.id);
        json.addProperty("imUser", sender.imuser);
        json.addProperty("isSelf", letter.from.equals(viewer));
        json.addProperty("nickname", sender.nickname);
        json.addProperty("avatar", sender.logourl);
        json.addProperty("messageType", PRIVATE);
        json.addProperty("messageContentType", letter.contentType);
        json.addProperty("messageContent", letter.content);
        json.addProperty("messageTime", String.valueOf(letter.time));
        return json;
    }

    private List<Letter> between(String me, String peer) {
        List<Letter> out = new ArrayList<>();
        for (Letter letter : snapshot()) {
            if (letter.from.equals(me) && letter.to.equals(peer) || letter.from.equals(peer) && letter.to.equals(me)) {
                out.add(letter);
            }
        }
        return out;
    }

    private List<Letter> snapshot() {
        synchronized (letters) {
            return new ArrayList<>(letters);
        }
    }

    private List<String> systemMessages(String name) {
        return systemMessages.computeIfAbsent(name, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The account of an im user id or a user number. */
    private Store.Account account(String imuserOrName) {
        for (Store.Account account : store.accounts()) {
            if (imuserOrName.equals(account.imuser) || imuserOrName.equals(account.name)) {
                return account;
            }
        }
        throw new Refusal("E_USER_NOT_EXISTS", "This user does not exist");
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
