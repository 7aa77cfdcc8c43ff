package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.view.gift.GiftDialog;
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
import org.robolectric.shadows.ShadowToast;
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

    /**
     * The Robolectric application, used for permissions, strings and UserPrefs.
     */
    private Application app;
    private StandInServer server;
    /**
     * A deep copy of server_params taken before setUp changes it, so tearDown can put the
     * untouched values back.
     */
    private JsonObject savedParams;
    /**
     * The logged-in user's name, set by logInHome or roomOfANewLive; any test reading it must call
     * one of these first.
     */
    private String me;

    @Before
    public void setUp() {
        // Every test shares the one server from AppDriver, so any catalogue change must be undone
        // in tearDown.
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The copy has to be taken before home_page is set; copying afterwards would restore the
        // changed value.
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() throws Exception {
        // Cancelling every pending OkGo request stops a reply from this test from landing in the
        // next one.
        OkGo.getInstance().cancelAll();
        // Gson's add replaces the member, so the catalogue gets back the object as it was before
        // setUp.
        server.store().catalogue.add("server_params", savedParams);
        AppDriver.closeSocket();
    }

    @Test
    public void aLiveOfTheLatestListOpensItsRoomWithTheAnchorAndViewersAndViewersJoiningShowTheirEntryBannersInTurn() throws Exception {
        // This logs in and sets me, who ends up as the second viewer after early.
        logInHome();
        String anchor = newUser();
        String early = newUser();
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Evening show", true);
        // early enters before the room opens, so he is already among the viewers when the room
        // loads.
        LiveEndpoints.of(server).enter(early, vid);
        Activity room = openRoom(vid, "Evening show");

        assertTrue(AppDriver.idleUntil(() -> text(room, R.id.tv_anchor_name).equals(nickname(anchor)), 5000));
        View viewers = room.findViewById(R.id.ll_live_viewers);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(viewers).size() == 2, 5000));
        // Viewers are listed in entry order: early entered first, then me by opening the room.
        assertEquals(java.util.Arrays.asList(nickname(early), nickname(me)), AppDriver.texts(viewers));

        // late enters only once the room's socket is connected, so his entry can be pushed to the
        // open room.
        assertTrue(AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        String late = newUser();
        LiveEndpoints.of(server).enter(late, vid);
        View banner = room.findViewById(R.id.join_animation_level1_rl);
        assertTrue("the entry banner shows", AppDriver.idleUntil(() -> {
            // In paused looper mode the banner's animation only moves when time is advanced, so
            // each poll runs the main looper 50 ms forward.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return banner.getVisibility() == View.VISIBLE && text(room, R.id.level1_tv1).equals(nickname(late));
        }, 10_000));
        // Three viewers are counted: early, me and late.
        assertEquals("3", text(room, R.id.tv_watching_count));

        // A second entry checks that the banner is reused and shows the next viewer's name after
        // the first.
        String later = newUser();
        LiveEndpoints.of(server).enter(later, vid);
        assertTrue("the next viewer's banner follows", AppDriver.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return banner.getVisibility() == View.VISIBLE && text(room, R.id.level1_tv1).equals(nickname(later));
        }, 10_000));
    }

    @Test
    public void aGiftFromTheRoomsPanelIsPaidOnTheServerAndAShortBalanceOpensTheRechargeDialog() throws Exception {
        // The user starts with 60 e-coins. After one Rocket the server balance is 10, so a Rocket
        // took 50.
        Activity room = roomOfANewLive(60);
        GiftDialog panel = openGiftPanel(room);
        tapGift(panel, "Rocket");
        click(panel.findViewById(R.id.send_gift_btn));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).asset(me)[0] == 10, 5000));
        JsonObject sent = LiveEndpoints.of(server).giftsSent.get(LiveEndpoints.of(server).giftsSent.size() - 1);
        assertEquals(me, sent.get("from").getAsString());
        assertEquals(3, sent.get("goodsId").getAsInt());
        // The app writes the new balance into its local prefs as well, so the next send is checked
        // against 10.
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0) == 10, 5000));

        panel = openGiftPanel(room);
        tapGift(panel, "Rocket");
        click(panel.findViewById(R.id.send_gift_btn));
        // With 10 left and a Rocket costing 50, the panel shows the recharge dialog instead of
        // sending.
        Dialog recharge = AppDriver.shownDialog();
        assertTrue(recharge instanceof AlertDialog);
        assertEquals(app.getString(R.string.recharge_tip),
                ((TextView) recharge.findViewById(android.R.id.message)).getText().toString());
        // The condition never holds, so this only waits out 300 ms to give a late request time to
        // land before the balance is checked.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("nothing more is taken", 10, StartupEndpoints.of(server).asset(me)[0]);
    }

    @Test
    public void nobleGuardAndFansGiftsStayLockedWithoutTheirLevelOrOption() throws Exception {
        GiftDialog panel = openGiftPanel(roomOfANewLive(1000));
        // This clicks the view with id 2 on the panel before the locked gifts are tried.
        click(panel.findViewById(2));
        // Counting the sends now lets the check below prove that none of the locked taps reached
        // the server.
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

        // With NOBLE_LEVEL set to 3 in prefs, Crown can be sent: 1000 falls to 900, so Crown costs
        // 100.
        UserPrefs.getInstance(app).put("NOBLE_LEVEL", 3);
        tapGift(panel, "Crown");
        click(panel.findViewById(R.id.send_gift_btn));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).asset(me)[0] == 900, 5000));
    }

    @Test
    public void theBackpackTabUsesAndGivesTheServersToolsWithinTheirCounts() throws Exception {
        Activity room = roomOfANewLive(0);
        // The server holds 3 Speakers (tool 11) for me.
        LiveEndpoints.of(server).giveTool(me, 11, "Speaker", 1, 3, 1);
        // It also holds 5 Star fragments (tool 12), as the count check below confirms.
        LiveEndpoints.of(server).giveTool(me, 12, "Star fragment", 7, 5, 3);
        GiftDialog panel = openGiftPanel(room);
        RecyclerView grid = backpack(panel, "Speaker");

        touch(row(grid, "Speaker"));
        TextView count = panel.findViewById(R.id.tv_tool_number);
        // Three adds still show 3, the number held, so the add button stops at the count the
        // server reports.
        for (int i = 0; i < 3; i++) {
            click(panel.findViewById(R.id.btn_tool_add));
        }
        assertEquals("no more than he has", "3", count.getText().toString());
        // One step down leaves 2 to use, so the server goes from 3 to 1 and the counter shows the
        // 1 that remains.
        click(panel.findViewById(R.id.btn_tool_reduce));
        click(panel.findViewById(R.id.btn_package_tool_use));
        assertTrue(AppDriver.idleUntil(() -> LiveEndpoints.of(server).toolCount(me, 11) == 1
                && count.getText().toString().equals("1"), 5000));

        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(grid).contains("Star fragment"), 5000));
        touch(row(grid, "Star fragment"));
        // The condition never holds, so this waits 2.1 s of looper time before the use button is
        // pressed.
        AppDriver.idleUntil(() -> false, 2100);
        click(panel.findViewById(R.id.btn_package_tool_use));
        // The message is formatted with 3, and the server still holds all 5 fragments, so nothing
        // was used.
        assertEquals(app.getString(R.string.fragment_not_enouth, 3),
                ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString());
        AppDriver.shownDialog().dismiss();
        assertEquals("a fragment is used three at a time", 5, LiveEndpoints.of(server).toolCount(me, 12));

        String friend = newUser();
        // The one Speaker left is given to a new user.
        touch(row(grid, "Speaker"));
        click(panel.findViewById(R.id.btn_package_tool_donate));
        Dialog give = AppDriver.shownDialog();
        ((EditText) give.findViewById(R.id.ed_input_number)).setText(friend);
        click(give.findViewById(R.id.btn_submit));
        // The first submit looks up the friend and shows send_txt. A second submit on the same
        // button then sends the tool.
        assertTrue(AppDriver.idleUntil(() -> give.findViewById(R.id.send_txt).getVisibility() == View.VISIBLE, 5000));
        click(give.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> LiveEndpoints.of(server).toolCount(friend, 11) == 1, 5000));
        // The giver is left with 0 Speakers and the friend gains the 1.
        assertEquals(0, LiveEndpoints.of(server).toolCount(me, 11));
    }

    @Test
    public void composingFragmentsIntoAToolNamesTheToolMade() throws Exception {
        Activity room = roomOfANewLive(0);
        // The server holds 3 Star fragments for me.
        LiveEndpoints.of(server).giveTool(me, 12, "Star fragment", 7, 3, 3);
        GiftDialog panel = openGiftPanel(room);
        RecyclerView grid = backpack(panel, "Star fragment");
        touch(row(grid, "Star fragment"));
        // Two adds raise the count to all 3 fragments, so using them takes every fragment and the
        // server count goes to 0.
        click(panel.findViewById(R.id.btn_tool_add));
        click(panel.findViewById(R.id.btn_tool_add));
        click(panel.findViewById(R.id.btn_package_tool_use));
        // The wait also needs the message view to exist, because the result dialog is built after
        // the reply arrives.
        assertTrue(AppDriver.idleUntil(() -> LiveEndpoints.of(server).toolCount(me, 12) == 0
                && AppDriver.shownDialog() != null && AppDriver.shownDialog().findViewById(android.R.id.message) != null, 5000));
        assertEquals(app.getString(R.string.compose_made, "Shining star"),
                ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aGraffitiGiftSendsItsPointsOnlyWithEnoughPointsAndBalance() throws Exception {
        GiftDialog panel = openGiftPanel(roomOfANewLive(30));
        tapGift(panel, "Graffiti");
        View canvas = panel.findViewById(R.id.graffitiDrawView);
        // draw moves at y = 2, so the canvas has to be taller than that for the touches to land
        // inside it.
        assertTrue(canvas.getHeight() > 2);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.graffiti_view).getVisibility());
        int sent = LiveEndpoints.of(server).giftsSent.size();

        // Five points are under the minimum of 10, so only a toast shows and nothing is sent.
        draw(canvas, 5);
        click(panel.findViewById(R.id.send_gift_btn));
        assertEquals(app.getString(R.string.draw_at_least_10_to_send, 10), ShadowToast.getTextOfLatestToast());

        // The 15 new points add to the 5 already drawn, making 20. At 2 e-coins a point that costs
        // 40, more than the 30 held.
        draw(canvas, 15);
        click(panel.findViewById(R.id.send_gift_btn));
        assertEquals("20 points at 2 cost more than 30", app.getString(R.string.recharge_tip),
                ((TextView) AppDriver.shownDialog().findViewById(android.R.id.message)).getText().toString());
        AppDriver.shownDialog().dismiss();
        assertEquals(sent, LiveEndpoints.of(server).giftsSent.size());

        // Clearing the canvas throws away the 20 points, so the next send carries only the 12
        // drawn after it.
        click(panel.findViewById(R.id.clean_image));
        draw(canvas, 12);
        click(panel.findViewById(R.id.send_gift_btn));
        // 12 points at 2 each cost 24, which leaves 30 - 24 = 6.
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).asset(me)[0] == 6, 5000));
        JsonObject graffiti = LiveEndpoints.of(server).giftsSent.get(sent);
        // The points field holds its values after a colon, separated by commas, and there is one
        // entry per drawn point: 12.
        assertEquals(12, graffiti.get("points").getAsString().split(":")[1].split(",").length);
    }

    @Test
    public void aFlungOrDraggedGiftGridSettlesWithAPageAtItsStart() throws Exception {
        JsonArray gifts = server.store().catalogue.getAsJsonObject("gifts").getAsJsonArray("gifts");
        // The deep copy is restored in finally, so the other tests see the original gift list even
        // if this one fails.
        JsonArray saved = gifts.deepCopy();
        try {
            // This adds 12 copies of the first gift with ids 100 to 111 and names Rose 0 to Rose
            // 11.
            for (int i = 0; i < 12; i++) {
                JsonObject gift = gifts.get(0).getAsJsonObject().deepCopy();
                gift.addProperty("id", 100 + i);
                gift.addProperty("name", "Rose " + i);
                gifts.add(gift);
            }
            RecyclerView grid = openGiftPanel(roomOfANewLive(0)).findViewById(com.scmagic.footish.R.id.recycler_view);
            LinearLayoutManager cells = (LinearLayoutManager) grid.getLayoutManager();
            // The 12 added gifts bring the grid to 16 cells.
            assertTrue(AppDriver.idleUntil(() -> grid.getAdapter().getItemCount() == 16, 5000));
            SnapHelper pages = (SnapHelper) grid.getOnFlingListener();
            // A fling of 3000 px/s to the left lands on cell 8, so one page holds 8 cells.
            assertEquals("a fling goes on to the next page", 8, pages.findTargetSnapPosition(cells, 3000, 0));
            // A 200 px drag takes the grid past half a page, so the snap view is the next page's
            // first cell.
            grid.scrollBy(200, 0);
            View next = pages.findSnapView(cells);
            assertEquals("a drag past half a page settles on the next", 8, cells.getPosition(next));
            // The remaining snap distance is that cell's left edge less the grid's left padding,
            // which brings the page start flush with the padding.
            assertEquals("with its first cell at the start", next.getLeft() - grid.getPaddingLeft(),
                    pages.calculateDistanceToFinalSnap(cells, next)[0]);
        } finally {
            server.store().catalogue.getAsJsonObject("gifts").add("gifts", saved);
        }
    }

    // ---- steps ----

    /** A new user with the e-coins logs in and opens a new live from the latest lives. */
    private Activity roomOfANewLive(long ecoin) throws Exception {
        // me becomes this new user, and later steps check balances and sends against that name.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        AppDriver.start(home);
        // The -1 default makes the wait real even when ecoin is 0, because the prefs must actually
        // hold the loaded value.
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin, 5000));
        String anchor = newUser();
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Gift show " + anchor, true);
        // The anchor's name is part of the title, so each call finds only its own live in the
        // latest list.
        Activity room = openRoom(vid, "Gift show " + anchor);
        assertTrue(AppDriver.idleUntil(() -> text(room, R.id.tv_anchor_name).equals(nickname(anchor)), 5000));
        return room;
    }

    /** The gift panel's backpack tab, once it shows the tool: its grid. */
    private static RecyclerView backpack(GiftDialog panel, String tool) {
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        // The view with id 101 appears only after the panel is built, so the click waits for it.
        assertTrue(AppDriver.idleUntil(() -> panel.findViewById(101) != null, 5000));
        click(panel.findViewById(101));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(grid).contains(tool), 5000));
        return grid;
    }

    /** Taps the room's gift button: the gift panel, once its grid shows. */
    static GiftDialog openGiftPanel(Activity room) {
        // The shown dialog is taken to be the gift panel, and the cast fails if another dialog is
        // on top.
        click(room.findViewById(R.id.tv_live_gift));
        GiftDialog panel = (GiftDialog) AppDriver.shownDialog();
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        // Taps need bound children, so this waits until the grid has laid out at least one cell.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 0, 5000));
        return panel;
    }

    /**
     * Only cells that are laid out are searched, so a gift further along the grid is not found
     * unless it is on screen. A missing gift fails the test and lists the grid's texts.
     */
    static void tapGift(GiftDialog panel, String name) {
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.texts(grid.getChildAt(i)).contains(name)) {
                click(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no gift " + name + " in " + AppDriver.texts(grid));
    }

    /**
     * Like tapGift, this searches only the visible children and fails with their texts when none
     * holds the text.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** A finger drawn along the canvas, far enough each step for one more point. */
    static void draw(View canvas, int points) {
        // Each move comes 1 ms after the last and 12 px further along x, so a finger drawing n
        // steps yields n points.
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 1; i <= points; i++) {
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i, android.view.MotionEvent.ACTION_MOVE,
                    i * 12, 2, 0));
        }
        // Idling the main looper lets the canvas handle the moves before the caller sends or
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on the view and up again. */
    private static void touch(View view) {
        // The down and up are real touch events, 50 ms apart at (5, 5), so rows react as they
        // would to a finger rather than through performClick.
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        // performClick runs the listener at once, and the idle then runs whatever it posted, such
        // as a dialog or a request.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user logs in: the home page he lands on, once the server's params are in. */
    private Activity logInHome() throws Exception {
        // The same step as in roomOfANewLive, but the login goes through logInHomeWithParams, so
        // the server params are loaded on the home page.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHomeWithParams(phone);
        return AppDriver.start(home).get();
    }

    /** Taps the live of the title in the latest lives page: its room, playing. */
    static Activity openRoom(String vid, String title) {
        // Every row with the title is clicked, not only the first. The room intent is read from
        // the latest page's started activities.
        Activity latest = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), EasyLiveLastedActivity.class)).get();
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title), 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The room is not started by the click itself. The test starts the captured intent, which
        // lets it first check its class.
        Intent opened = shadowOf(latest).getNextStartedActivity();
        assertEquals(ShareUtils.PLAYER_ACTIVITY, opened.getComponent().getClassName());
        // The shadow player is told of this live's play URL as a 60 s source with no preparation
        // delay, so the room can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + AppDriver.server().port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return AppDriver.start(opened).get();
    }

    private String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private String nickname(String name) {
        // Viewer lists and banners show nicknames, so user names are turned into nicknames from
        // the server's account store.
        return server.store().accountByName(name).nickname;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
