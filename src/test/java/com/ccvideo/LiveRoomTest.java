package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.view.gift.GiftDialog;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.FriendsEndpoints;
import server.LiveEndpoints;
import server.StartupEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room: watching a live, its gifts and its games. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveRoomTest {

    private Application app;
    private StandInServer server;
    private JsonObject savedParams;
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        WebSocketClient.getInstance(app).close();
        server.store().catalogue.add("server_params", savedParams);
        // The socket client is one per process and keeps the application it was made with.
        java.lang.reflect.Field socket = WebSocketClient.class.getDeclaredField("instance");
        socket.setAccessible(true);
        socket.set(null, null);
    }

    @Test
    public void aLiveOfTheLatestListOpensItsRoomWithTheAnchorAndViewersAndAViewerJoiningShowsTheEntryBanner() throws Exception {
        logInHome();
        String anchor = newUser();
        String early = newUser();
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Evening show", true);
        LiveEndpoints.of(server).enter(early, vid);
        Activity room = openRoom(vid, "Evening show");

        assertTrue(AppDriver.idleUntil(() -> text(room, R.id.tv_anchor_name).equals(nickname(anchor)), 5000));
        View viewers = room.findViewById(R.id.ll_live_viewers);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(viewers).size() == 2, 5000));
        assertEquals(java.util.Arrays.asList(nickname(early), nickname(me)), AppDriver.texts(viewers));

        assertTrue(AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        String late = newUser();
        LiveEndpoints.of(server).enter(late, vid);
        View banner = room.findViewById(R.id.join_animation_level1_rl);
        assertTrue("the entry banner shows", AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return banner.getVisibility() == View.VISIBLE && text(room, R.id.level1_tv1).equals(nickname(late));
        }, 5000));
        assertEquals("3", text(room, R.id.tv_watching_count));
    }

    @Test
    public void aGiftFromTheRoomsPanelIsPaidOnTheServerAndAShortBalanceOpensTheRechargeDialog() throws Exception {
        Activity room = roomOfANewLive(60);
        GiftDialog panel = openGiftPanel(room);
        tapGift(panel, "Rocket");
        click(panel.findViewById(R.id.send_gift_btn));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).asset(me)[0] == 10, 5000));
        JsonObject sent = LiveEndpoints.of(server).giftsSent.get(LiveEndpoints.of(server).giftsSent.size() - 1);
        assertEquals(me, sent.get("from").getAsString());
        assertEquals(3, sent.get("goodsId").getAsInt());
        assertEquals(10, UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0));

        panel = openGiftPanel(room);
        tapGift(panel, "Rocket");
        click(panel.findViewById(R.id.send_gift_btn));
        Dialog recharge = AppDriver.shownDialog();
        assertTrue(recharge instanceof AlertDialog);
        assertEquals(app.getString(R.string.recharge_tip),
                ((TextView) recharge.findViewById(android.R.id.message)).getText().toString());
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("nothing more is taken", 10, StartupEndpoints.of(server).asset(me)[0]);
    }

    @Test
    public void nobleGuardAndFansGiftsStayLockedWithoutTheirLevelOrOption() throws Exception {
        GiftDialog panel = openGiftPanel(roomOfANewLive(1000));
        click(panel.findViewById(2));
        int sent = LiveEndpoints.of(server).giftsSent.size();
        tapGift(panel, "Crown");
        assertEquals(app.getString(R.string.utils_noble_gift_tip),
                ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString());
        AppDriver.shownDialog().dismiss();
        click(panel.findViewById(R.id.send_gift_btn));
        for (String locked : new String[]{"Shield", "Fan badge"}) {
            tapGift(panel, locked);
            assertFalse(locked, panel.findViewById(R.id.send_gift_btn).isEnabled());
        }
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("no locked gift is sent", sent, LiveEndpoints.of(server).giftsSent.size());

        UserPrefs.getInstance(app).put("NOBLE_LEVEL", 3);
        tapGift(panel, "Crown");
        click(panel.findViewById(R.id.send_gift_btn));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).asset(me)[0] == 900, 5000));
    }

    // ---- steps ----

    /** A new user with the e-coins logs in and opens a new live from the latest lives. */
    private Activity roomOfANewLive(long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        AppDriver.start(home);
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin, 5000));
        String anchor = newUser();
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Gift show " + anchor, true);
        Activity room = openRoom(vid, "Gift show " + anchor);
        assertTrue(AppDriver.idleUntil(() -> text(room, R.id.tv_anchor_name).equals(nickname(anchor)), 5000));
        return room;
    }

    /** Taps the room's gift button: the gift panel, once its grid shows. */
    private static GiftDialog openGiftPanel(Activity room) {
        click(room.findViewById(R.id.tv_live_gift));
        GiftDialog panel = (GiftDialog) AppDriver.shownDialog();
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 0, 5000));
        return panel;
    }

    private static void tapGift(GiftDialog panel, String name) {
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(name)) {
                click(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no gift " + name + " in " + AppDriver.texts(grid));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user logs in: the home page he lands on, once the server's params are in. */
    private Activity logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getInt("home_page_vedio", -10) != -10, 5000));
        return AppDriver.start(home).get();
    }

    /** Taps the live of the title in the latest lives page: its room, playing. */
    private Activity openRoom(String vid, String title) {
        Activity latest = AppDriver.start(new Intent(app, EasyLiveLastedActivity.class)).get();
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title), 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(latest).getNextStartedActivity();
        assertEquals(ShareUtils.PLAYER_ACTIVITY, opened.getComponent().getClassName());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return AppDriver.start(opened).get();
    }

    private String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
