package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.live.guess.GuessBetsDailog;
import com.valvivio.video.live.guess.GuessInvalidDialog;
import com.valvivio.video.prefs.UserPrefs;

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

import java.time.Duration;

import server.FriendsEndpoints;
import server.GamesEndpoints;
import server.StandInServer;
import server.StartupEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's games: the PK and its guess, the anchor's tasks and the room's other panels. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomGamesTest {

    private Application app;
    private StandInServer server;
    private String me;
    private String anchor;
    private String vid;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        WebSocketClient.getInstance(app).close();
        java.lang.reflect.Field socket = WebSocketClient.class.getDeclaredField("instance");
        socket.setAccessible(true);
        socket.set(null, null);
    }

    @Test
    public void aBetOnAPkSideIsTakenWithinTheBalanceAndShowsInTheGuessRecordAndTheRules() throws Exception {
        Activity room = roomOfANewLive(100);
        GamesEndpoints.of(server).startPk(vid, newLive(), 300);
        View bar = room.findViewById(R.id.ll_pk_bar);
        assertTrue(AppDriver.idleUntil(() -> bar.getVisibility() == View.VISIBLE, 5000));

        GuessBetsDailog bets = openBets(room, R.id.tv_guess_left);
        assertEquals("100", text(bets, R.id.tv_my_peas_count));
        assertEquals(nickname(anchor), text(bets, com.scmagic.footish.R.id.tv_nickname));
        EditText amount = bets.findViewById(R.id.et_peas_count);
        amount.setText("0");
        assertFalse(bets.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("150");
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> "Your balance is not enough".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(bets.isShowing());
        click(bets.findViewById(R.id.fl_count_1000));
        assertEquals("1000", amount.getText().toString());
        amount.setText("30");
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> !bets.isShowing(), 5000));
        assertEquals(70, StartupEndpoints.of(server).ecoin(me));
        assertEquals(app.getString(R.string.guess_my_bets, 30), text(room, R.id.tv_my_guess));

        GuessBetsDailog again = openBets(room, R.id.tv_guess_left);
        assertEquals("what all have bet on the side", "30", text(again, R.id.tv_user_peas));
        click(again.findViewById(R.id.tv_guess_record));
        Dialog record = AppDriver.shownDialog();
        RecyclerView rows = record.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("-30" + app.getString(R.string.peas)), 5000));
        assertTrue(AppDriver.texts(rows).contains("Bet on " + nickname(anchor)));
        record.dismiss();

        click(room.findViewById(R.id.tv_guess_rule));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && AppDriver.texts(AppDriver.shownDialog().findViewById(R.id.rule_list)).contains("Results"), 5000));
    }

    @Test
    public void aPkMadeVoidGivesTheBetsBackAndTellsTheBettorUntilItsCountdownCloses() throws Exception {
        Activity room = roomOfANewLive(50);
        String pkId = GamesEndpoints.of(server).startPk(vid, newLive(), 300);
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.ll_pk_bar).getVisibility() == View.VISIBLE, 5000));
        GuessBetsDailog bets = openBets(room, R.id.tv_guess_right);
        click(bets.findViewById(R.id.tv_put_all));
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == 0, 5000));

        GamesEndpoints.of(server).invalidatePk(pkId);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof GuessInvalidDialog, 5000));
        Dialog invalid = AppDriver.shownDialog();
        assertEquals(50, StartupEndpoints.of(server).ecoin(me));
        assertEquals(View.GONE, room.findViewById(R.id.ll_pk_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(app.getString(R.string.guess_i_know, 2), text(invalid, R.id.tv_submit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("closed when the count is done", invalid.isShowing());
    }

    // ---- steps ----

    /** A new user with the e-coins logs in and opens a new live from the latest lives. */
    private Activity roomOfANewLive(long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        AppDriver.start(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin, 5000));
        anchor = newUser();
        String title = "Games " + anchor;
        vid = FriendsEndpoints.of(server).publishVideo(anchor, title, true);
        Activity latest = AppDriver.start(new Intent(app, EasyLiveLastedActivity.class)).get();
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title), 5000));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = AppDriver.nextStarted(latest);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity room = AppDriver.start(opened).get();
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.tv_room_tasks) != null
                && WebSocketClient.getInstance(app).isConnected(), 5000));
        return room;
    }

    private String newLive() throws Exception {
        return FriendsEndpoints.of(server).publishVideo(newUser(), "Other live", true);
    }

    private static GuessBetsDailog openBets(Activity room, int side) {
        click(room.findViewById(side));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof GuessBetsDailog, 5000));
        return (GuessBetsDailog) AppDriver.shownDialog();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
