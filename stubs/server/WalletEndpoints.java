// Stand-in for the app's API server: the wallet (recharge options and orders, the balance the
// pay screens read); balances are StartupEndpoints' own.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer.Call;
import server.StandInServer.Refusal;

/** The wallet endpoints; a recharge credits its e-coins once its pay service reports it paid. */
public final class WalletEndpoints {

    private static final Map<StandInServer, WalletEndpoints> BY_SERVER = new ConcurrentHashMap<>();

    /** A recharge order: who pays, for which option. */
    public static final class Order {
        public final String id;
        public final String user;
        public final JsonObject option;
        final long time = System.currentTimeMillis();
        boolean credited;

        Order(String id, String user, JsonObject option) {
            this.id = id;
            this.user = user;
            this.option = option;
        }
    }

    private final Store store;
    private final StartupEndpoints startup;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Each user's cash-out records, oldest first. */
    private final Map<String, List<JsonObject>> cashOuts = new ConcurrentHashMap<>();
    private int lastCashOut;
    /** Each user's noble level, and the tools that came into (mode 1) or left (mode 2) his backpack, newest first. */
    private final Map<String, Integer> nobleLevels = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> toolRecords = new ConcurrentHashMap<>();
    private final Billing billing = new Billing(this::paid);

    private WalletEndpoints(Store store, StartupEndpoints startup) {
        this.store = store;
        this.startup = startup;
    }

    public static WalletEndpoints of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    static void register(StandInServer server, Store store) {
        WalletEndpoints wallet = new WalletEndpoints(store, StartupEndpoints.of(server));
        BY_SERVER.put(server, wallet);
        server.on("asset/query/base", call -> {
            long[] asset = wallet.startup.asset(Store.requireUser(call).name);
            JsonObject answer = new JsonObject();
            answer.addProperty("ecoin", asset[0]);
            answer.addProperty("barley", asset[1]);
            return StandInServer.Raw.json(200, answer);
        });
        server.on("pay/recharge/option/list", call -> {
            Store.requireUser(call);
            JsonObject answer = new JsonObject();
            answer.add("options", wallet.options(Integer.parseInt(call.param("platform"))));
            return answer;
        });
        server.on("pay/recharge/ali/app/order/v2", call -> {
            Order order = wallet.order(Store.requireUser(call).name, wallet.option(Integer.parseInt(call.param("platform")), "rmb", call.param("amount")));
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", order.id);
            // The order string here holds only the trade number and the amount, with no signature.
            // An order string that the Alipay app SDK accepts also carries the app id, the
            // business content and a signature.
            answer.addProperty("orderInfo", "out_trade_no=" + order.id + "&total_amount=" + call.param("amount"));
            return answer;
        });
        server.on("pay/unifiedorder", call -> {
            Order order = wallet.order(Store.requireUser(call).name, wallet.option(7, "rmb", call.param("amount")));
            JsonObject answer = new JsonObject();
            answer.addProperty("orderId", order.id);
            answer.addProperty("prepayid", "wx" + order.id);
            return answer;
        });
        server.on("pay/recharge/record/list", wallet::payRecords);
        server.on("pay/third/record/list", call -> {
            List<JsonObject> mine = wallet.cashOuts(Store.requireUser(call).name);
            int page = Integer.parseInt(call.param("page"));
            int size = Integer.parseInt(call.param("size"));
            JsonArray list = new JsonArray();
            synchronized (mine) {
                for (int i = mine.size() - 1 - page * size; i >= 0 && list.size() < size; i--) {
                    list.add(mine.get(i));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("next", page + 1);
            return answer;
        });
        server.on("pay/third/record/detail", call -> {
            List<JsonObject> mine = wallet.cashOuts(Store.requireUser(call).name);
            synchronized (mine) {
                for (JsonObject record : mine) {
                    if (record.get("id").getAsString().equals(call.param("id"))) {
                        return record;
                    }
                }
            }
            throw new Refusal("E_RECORD_NOT_EXISTS", "no such cash-out record");
        });
        server.on("vip/center", call -> wallet.vipCenter(Store.requireUser(call).name));
        server.on("vip/open", call -> wallet.openVip(Store.requireUser(call).name, Endpoints.parseInt(call.param("level")), server));
        server.on("package/records", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject record : wallet.toolRecords.getOrDefault(Store.requireUser(call).name, new ArrayList<>())) {
                if (record.get("mode").getAsString().equals(call.param("type"))) {
                    mine.add(record);
                }
            }
            JsonObject page = Endpoints.page(mine, call.param("start"), call.param("count"));
            page.addProperty("next", page.get("start").getAsInt() + page.get("count").getAsInt());
            return page;
        });
    }

    /** The noble levels, each with the privileges it gives, and the user's own level. */
    private JsonObject vipCenter(String user) {
        JsonArray nobles = new JsonArray();
        for (JsonElement level : store.catalogue.getAsJsonArray("nobles")) {
            JsonObject noble = level.getAsJsonObject().deepCopy();
            JsonArray nodes = new JsonArray();
            for (JsonElement privilege : store.catalogue.getAsJsonArray("noble_privileges")) {
                if (privilege.getAsJsonObject().get("level").getAsInt() <= noble.get("level").getAsInt()) {
                    nodes.add(privilege);
                }
            }
            noble.add("nodes", nodes);
            nobles.add(noble);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("noble_level", nobleLevels.getOrDefault(user, 0));
        answer.add("noble_list", nobles);
        return answer;
    }

    /** The user opens a noble level above his own, paying its price in e-coins. */
    private JsonObject openVip(String user, int level, StandInServer server) {
        JsonObject noble = null;
        for (JsonElement each : store.catalogue.getAsJsonArray("nobles")) {
            if (each.getAsJsonObject().get("level").getAsInt() == level) {
                noble = each.getAsJsonObject();
            }
        }
        if (noble == null || level <= nobleLevels.getOrDefault(user, 0)) {
            throw new Refusal("E_NOBLE_LEVEL", "This noble level cannot be opened");
        }
        if (!startup.spendEcoin(user, noble.get("price").getAsLong())) {
            throw new Refusal("E_ECOIN_NOT_ENOUGH", "You don't have enough coins");
        }
        nobleLevels.put(user, level);
        UsersEndpoints.of(server).setProfile(user, "noble_level", level);
        UsersEndpoints.of(server).setProfile(user, "vip", 1);
        return vipCenter(user);
    }

    /**
     * A tool came into the user's backpack (mode 1) or left it (mode 2): type says how (1 bought or
     * used, 2 given away, 4 given by another user...), nickname the other user.
     */
    public void toolRecord(String user, int mode, int type, String toolName, int number, String nickname) {
        JsonObject record = new JsonObject();
        record.addProperty("mode", mode);
        record.addProperty("type", type);
        record.addProperty("tool_name", toolName);
        record.addProperty("number", String.valueOf(number));
        record.addProperty("nickname", nickname);
        record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        toolRecords.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>()).add(0, record);
    }

    /** The orders a user made, oldest first. */
    public List<Order> orders(String user) {
        List<Order> mine = new ArrayList<>();
        orders.values().stream().filter(o -> o.user.equals(user))
                .sorted((a, b) -> a.id.compareTo(b.id)).forEach(mine::add);
        return mine;
    }

    public Billing billing() {
        return billing;
    }

    private JsonArray options(int platform) {
        JsonArray options = new JsonArray();
        for (JsonElement option : store.catalogue.getAsJsonArray("recharge_options")) {
            if (option.getAsJsonObject().get("platform").getAsInt() == platform) {
                options.add(option);
            }
        }
        return options;
    }

    private JsonObject option(int platform, String key, String value) {
        for (JsonElement option : options(platform)) {
            if (option.getAsJsonObject().get(key).getAsString().equals(value)) {
                return option.getAsJsonObject();
            }
        }
        throw new Refusal("E_PAY_OPTION", "no such recharge option");
    }

    /** A user asks (on another device) to cash out an amount (hundredths) to a bank card. */
    public synchronized int cashOut(String user, long rmb, String bankname, String number) {
        JsonObject bank = new JsonObject();
        bank.addProperty("bankname", bankname);
        bank.addProperty("number", number);
        JsonObject record = new JsonObject();
        record.addProperty("id", ++lastCashOut);
        record.addProperty("commitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        record.addProperty("platformText", "Bank card");
        record.addProperty("rmb", rmb);
        record.addProperty("statusText", "Pending");
        record.add("bank", bank);
        List<JsonObject> mine = cashOuts(user);
        synchronized (mine) {
            mine.add(record);
        }
        return lastCashOut;
    }

    private List<JsonObject> cashOuts(String user) {
        return cashOuts.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** A user orders the recharge option of a platform with that price (on another device). */
    public String order(String user, int platform, long rmb) {
        return order(user, option(platform, "rmb", String.valueOf(rmb))).id;
    }

    private Order order(String user, JsonObject option) {
        String id = System.currentTimeMillis() + Store.randomHex(4);
        Order order = new Order(id, user, option);
        orders.put(id, order);
        billing.open(id);
        return order;
    }

    /** The user's recharges (paid orders), newest first, a page from start, with their totals. */
    private JsonObject payRecords(Call call) {
        List<Order> paid = new ArrayList<>();
        for (Order order : orders(Store.requireUser(call).name)) {
            if (order.credited) {
                paid.add(0, order);
            }
        }
        int start = Integer.parseInt(call.param("start"));
        int size = Integer.parseInt(call.param("size"));
        JsonArray list = new JsonArray();
        long ecoin = 0;
        long rmb = 0;
        for (int i = 0; i < paid.size(); i++) {
            JsonObject option = paid.get(i).option;
            ecoin += option.get("ecoin").getAsLong();
            rmb += option.get("rmb").getAsLong();
            if (i >= start && i < start + size) {
                JsonObject record = new JsonObject();
                record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(paid.get(i).time)));
                record.addProperty("platform", option.get("platform").getAsInt() == 7 ? "WeChat Pay" : "Alipay");
                record.addProperty("ecoin", option.get("ecoin").getAsLong());
                record.addProperty("rmb", option.get("rmb").getAsLong());
                list.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalEcoin", ecoin);
        answer.addProperty("totalRmb", rmb);
        answer.addProperty("next", start + list.size());
        return answer;
    }

    /** The pay service's notice: a paid order credits its e-coins, once. */
    private void paid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !billing.isPaid(orderId)) {
            return;
        }
        synchronized (order) {
            if (!order.credited) {
                order.credited = true;
                startup.addEcoin(order.user, order.option.get("ecoin").getAsLong());
            }
        }
    }
}
