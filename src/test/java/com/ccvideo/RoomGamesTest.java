/*
 * Drives the live room's games end to end under Robolectric with a paused main looper, against a
 * server the tests seed and inspect through endpoint helpers. Most tests first log a new viewer in
 * and open a freshly published live from the latest-lives list; others put a new anchor on air
 * from the prepare screen. Each test then presses views, seeds server events such as a PK, red
 * pack or bench, and waits with idleUntil for the result, both in the UI and in the server's
 * balances. The fields me, anchor and vid are set by the room-opening steps and read by later
 * helpers, so a test must call one of those steps before betting, inviting or sending gifts. After
 * each test, pending HTTP requests are cancelled and the socket is closed.
 */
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.live.guess.GuessBetsDailog;
import com.valvivio.video.live.guess.GuessInvalidDialog;
import com.valvivio.video.mvp.view.gift.GiftDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;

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
import server.GoLiveEndpoints;
import server.LiveEndpoints;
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
    /**
     * Account name of the user driving the app; set by anchorOnAir and roomOf.
     */
    private String me;
    /**
     * Account that published the live opened by roomOfANewLive; its nickname heads the left guess
     * side.
     */
    private String anchor;
    /**
     * Id of the live opened by roomOfANewLive; PKs, red packs and benches are started on it.
     */
    private String vid;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Storage and phone-state permissions are granted before any screen opens, so the screens'
        // permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        // The socket carries the room's pushes, so it is closed to keep a test's pushes out of the
        // next test.
        AppDriver.closeSocket();
    }

    @Test
    public void aBetOnAPkSideIsTakenWithinTheBalanceAndShowsInTheGuessRecordAndTheRules() throws Exception {
        Activity room = roomOfANewLive(100);
        // The server pairs this live with a second new one in a PK; the bar appears only once the
        // PK push reaches the room.
        GamesEndpoints.of(server).startPk(vid, newLive(), 300);
        View bar = room.findViewById(R.id.ll_pk_bar);
        assertTrue(AppDriver.idleUntil(() -> bar.getVisibility() == View.VISIBLE, 5000));

        GuessBetsDailog bets = openBets(room, R.id.tv_guess_left);
        assertEquals("100", text(bets, R.id.tv_my_peas_count));
        assertEquals(nickname(anchor), text(bets, com.scmagic.footish.R.id.tv_nickname));
        EditText amount = bets.findViewById(R.id.et_peas_count);
        // An amount of 0 keeps submit disabled.
        amount.setText("0");
        assertFalse(bets.findViewById(R.id.btn_submit).isEnabled());
        // 150 is over the balance of 100, so the server refuses the bet, a toast reports it and
        // the dialog stays open.
        amount.setText("150");
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> "Your balance is not enough".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(bets.isShowing());
        // The 1000 preset overwrites the field even though it exceeds the balance; the check is
        // left to the server.
        click(bets.findViewById(R.id.fl_count_1000));
        assertEquals("1000", amount.getText().toString());
        // 30 is within the balance, so the bet is taken, the dialog closes and the server balance
        // falls from 100 to 70.
        amount.setText("30");
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> !bets.isShowing(), 5000));
        assertEquals(70, StartupEndpoints.of(server).ecoin(me));
        assertEquals(app.getString(R.string.guess_my_bets, 30), text(room, R.id.tv_my_guess));

        GuessBetsDailog again = openBets(room, R.id.tv_guess_left);
        // Reopening shows the side's total bets, here only this viewer's 30.
        assertEquals("what all have bet on the side", "30", text(again, R.id.tv_user_peas));
        click(again.findViewById(R.id.tv_guess_record));
        Dialog record = AppDriver.shownDialog();
        RecyclerView rows = record.findViewById(com.scmagic.footish.R.id.recycler_view);
        // The record lists the bet as 30 peas taken, against the anchor's side.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("-30" + app.getString(R.string.peas)), 5000));
        assertTrue(AppDriver.texts(rows).contains("Bet on " + nickname(anchor)));
        record.dismiss();

        click(room.findViewById(R.id.tv_guess_rule));
        // The rules list loads asynchronously, so the shown dialog and its texts are both polled.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && AppDriver.texts(AppDriver.shownDialog().findViewById(R.id.rule_list)).contains("Results"), 5000));
    }

    @Test
    public void aSecondPkInTheRoomOpensWithNoBetAndCountsItsOwnBetsOnceTheFirstHasEnded() throws Exception {
        // The second PK comes from the room's own anchor inviting another live, not from startPk.
        Activity room = roomOfANewLive(100);
        String other = newUser();
        FriendsEndpoints.of(server).publishVideo(other, "Other live", true);
        // invite returns the server's retval; "ok" means the PK began.
        assertEquals("ok", invite(other));
        View bar = room.findViewById(R.id.ll_pk_bar);
        TextView myBets = room.findViewById(R.id.tv_my_guess);
        assertTrue(AppDriver.idleUntil(() -> bar.getVisibility() == View.VISIBLE, 5000));
        bet(room, 10);
        assertEquals(app.getString(R.string.guess_my_bets, 10), myBets.getText().toString());

        String first = GamesEndpoints.of(server).pkOf(vid);
        // The same PK is ended twice with a score of 0, and the draw's refund must happen only
        // once: 100 - 10 + 10 = 100, not 110.
        GamesEndpoints.of(server).endPk(first, 0);
        GamesEndpoints.of(server).endPk(first, 0);
        assertEquals("a draw gives the bet back once", 100, StartupEndpoints.of(server).ecoin(me));
        assertTrue(AppDriver.idleUntil(() -> bar.getVisibility() == View.GONE, 5000));
        assertEquals("ok", invite(other));
        assertTrue(AppDriver.idleUntil(() -> bar.getVisibility() == View.VISIBLE, 5000));
        // The new PK has its own id, so bets are counted for it separately.
        assertFalse(first.equals(GamesEndpoints.of(server).pkOf(vid)));
        // The own-bet line left over from the first PK must be hidden for the new one.
        assertEquals("no bet shown", View.GONE, myBets.getVisibility());
        bet(room, 30);
        assertEquals(app.getString(R.string.guess_my_bets, 30), myBets.getText().toString());
        // Only the new bet of 30 is taken from the restored 100.
        assertEquals(70, StartupEndpoints.of(server).ecoin(me));
    }

    @Test
    public void aPkMadeVoidGivesTheBetsBackAndTellsTheBettorUntilItsCountdownCloses() throws Exception {
        // 50 e-coins, which put-all stakes in full.
        Activity room = roomOfANewLive(50);
        String pkId = GamesEndpoints.of(server).startPk(vid, newLive(), 300);
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.ll_pk_bar).getVisibility() == View.VISIBLE, 5000));
        GuessBetsDailog bets = openBets(room, R.id.tv_guess_right);
        // Put-all fills the field with the whole balance, so after the bet the balance is 0.
        click(bets.findViewById(R.id.tv_put_all));
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> !bets.isShowing(), 5000));
        assertEquals(0, StartupEndpoints.of(server).ecoin(me));

        // Voiding refunds the whole 50, hides the PK bar and pushes the invalid notice to the
        // bettor.
        GamesEndpoints.of(server).invalidatePk(pkId);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof GuessInvalidDialog, 5000));
        Dialog invalid = AppDriver.shownDialog();
        assertEquals(50, StartupEndpoints.of(server).ecoin(me));
        assertEquals(View.GONE, room.findViewById(R.id.ll_pk_bar).getVisibility());
        // After 1200 ms of looper time the button's label carries the count 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(app.getString(R.string.guess_i_know, 2), text(invalid, R.id.tv_submit));
        // Three more seconds end the count, and the dialog closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("closed when the count is done", invalid.isShowing());
    }

    @Test
    public void aGiftInAPkRaisesItsSideAndPutsTheSenderOnThePkRollThenTheLoserIsPunishedAndTheWinningBetPaysForAGift() throws Exception {
        Activity room = roomOfANewLive(100);
        String pkId = GamesEndpoints.of(server).startPk(vid, newLive(), 300);
        // The left score reading 0 shows the PK bar is bound, so the bet that follows is taken.
        assertTrue(AppDriver.idleUntil(() -> "0".equals(text(room, R.id.tv_pk_left_score)), 5000));
        bet(room, 10);
        // With a condition that is never true, idleUntil just runs the looper for 500 ms so the
        // countdown gets its first value.
        AppDriver.idleUntil(() -> false, 500);
        long left = Long.parseLong(text(room, R.id.tv_cd_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of looper time must lower the seconds left, so the countdown is ticking.
        assertTrue("the seconds count down from " + left, Long.parseLong(text(room, R.id.tv_cd_time)) < left);

        GiftDialog panel = openGiftPanel(room);
        // A Rocket costs 50 and adds 50 to the left side only.
        tapGift(panel, "Rocket");
        click(panel.findViewById(R.id.send_gift_btn));
        assertTrue(AppDriver.idleUntil(() -> "50".equals(text(room, R.id.tv_pk_left_score)), 5000));
        assertEquals("0", text(room, R.id.tv_pk_right_score));
        panel.dismiss();
        // The left roll lists this sender with the 50 points the gift gave.
        click(room.findViewById(R.id.pkRollView_left));
        RecyclerView roll = AppDriver.shownDialog().findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(roll).contains(nickname(me)), 5000));
        assertTrue(AppDriver.texts(roll).contains("50"));
        AppDriver.shownDialog().dismiss();
        // Tapping the countdown opens the PK rules, which hold two rows.
        click(room.findViewById(R.id.cd_pk_time));
        RecyclerView rules = AppDriver.shownDialog().findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rules).size() == 2, 5000));
        AppDriver.shownDialog().dismiss();

        GamesEndpoints.of(server).endPk(pkId, 60);
        View punish = room.findViewById(R.id.pk_punish_progress);
        // Ending the PK switches the room to the punish phase: the punish bar shows, the guess row
        // hides, and the bar's target is 50 with 0 made so far.
        assertTrue(AppDriver.idleUntil(() -> punish.getVisibility() == View.VISIBLE, 5000));
        assertEquals(app.getString(R.string.pk_punish), text(room, R.id.tv_cd_title));
        assertEquals(View.GONE, room.findViewById(R.id.ll_pk_guess).getVisibility());
        assertEquals("the gap to make up", "50", text(room, R.id.tv_all_score));
        assertEquals("0", text(room, R.id.tv_score));

        // 100 - 10 bet - 50 Rocket = 40, so reaching 60 means the won bet paid back 20.
        assertTrue("the won bet is in the kept balance", AppDriver.idleUntil(
                () -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == 60, 5000));
        GiftDialog again = openGiftPanel(room);
        tapGift(again, "Rocket");
        click(again.findViewById(R.id.send_gift_btn));
        // A second Rocket at 50 is paid from the 60, leaving 10 on the server.
        assertTrue("the winnings pay for the gift", AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == 10, 5000));
    }

    @Test
    public void theAnchorTakesTheRewardOfADoneTaskOnlyAndAViewerSeesTheTasks() throws Exception {
        Activity prepare = anchorOnAir("Tasks live");
        View tasks = prepare.findViewById(R.id.live_prepare_tasks);
        JsonObject gift = new JsonObject();
        gift.addProperty("to", me);
        gift.addProperty("goodsId", 3);
        gift.addProperty("number", 1);
        // One gift to this anchor is recorded straight on the server, which satisfies the one-gift
        // task but not the five-gift one.
        LiveEndpoints.of(server).giftsSent.add(gift);

        click(tasks);
        Dialog dialog = AppDriver.shownDialog();
        RecyclerView list = dialog.findViewById(com.scmagic.footish.R.id.recycler_view);
        // Two rows: the five-gift task and the one-gift task.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2, 5000));
        TextView notDone = row(list, "Receive 5 gifts in your live").findViewById(R.id.tv_task_btn);
        assertEquals(app.getString(R.string.make_rice_task_un_complete), notDone.getText().toString());
        // Pressing the undone task's button must pay nothing, which the yuanbao total later
        // confirms.
        touch(notDone);
        TextView done = row(list, "Receive 1 gift in your live").findViewById(R.id.tv_task_btn);
        assertEquals(app.getString(R.string.make_rice_receive), done.getText().toString());
        touch(done);
        // Claiming the done task adds 10 to the dialog's assets and opens a dialog whose first
        // text states the reward of 10.
        assertTrue(AppDriver.idleUntil(() -> "10".equals(text(dialog, R.id.tv_yuanbao_assets)), 5000));
        assertEquals(app.getString(R.string.receive_reward, 10), AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).get(0));
        assertEquals("only the done task pays", 10, GamesEndpoints.of(server).yuanbao(me));
        // The claimed task's button changes to finished; the row is looked up again because a
        // rebind can replace the view.
        assertTrue(AppDriver.idleUntil(() -> app.getString(R.string.already_finish).equals(
                ((TextView) row(list, "Receive 1 gift in your live").findViewById(R.id.tv_task_btn)).getText().toString()), 5000));
        // A second press, with 300 ms of looper time after it, must leave the total at 10.
        touch(row(list, "Receive 1 gift in your live").findViewById(R.id.tv_task_btn));
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("a reward is taken once", 10, GamesEndpoints.of(server).yuanbao(me));

        // onAir gives the anchor's live id, so a fresh viewer can open the same live after logging
        // out.
        String liveVid = GoLiveEndpoints.of(server).onAir(me);
        YZBApplication.logout();
        UserViewUtils.redirectToLogin();
        Activity room = roomOf(liveVid, "Tasks live", 0);
        click(room.findViewById(R.id.tv_room_tasks));
        RecyclerView seen = AppDriver.shownDialog().findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> seen.getChildCount() == 2, 5000));
        // A viewer sees each task's status rather than a claim button.
        assertEquals(app.getString(R.string.already_finish),
                ((TextView) row(seen, "Receive 1 gift in your live").findViewById(R.id.tv_task_status)).getText().toString());
        assertEquals(app.getString(R.string.make_rice_task_un_complete),
                ((TextView) row(seen, "Receive 5 gifts in your live").findViewById(R.id.tv_task_status)).getText().toString());
    }

    @Test
    public void theAnchorInvitesAnotherAnchorOnAirToAPk() throws Exception {
        String other = newUser();
        String otherVid = FriendsEndpoints.of(server).publishVideo(other, "Other live", true);
        Activity prepare = anchorOnAir("PK live");
        click(prepare.findViewById(R.id.live_prepare_pk));
        Dialog invite = AppDriver.shownDialog();
        RecyclerView anchors = invite.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(anchors).contains(nickname(other)), 5000));
        // The invite list leaves out the inviting anchor.
        assertFalse("not himself", AppDriver.texts(anchors).contains(nickname(me)));
        click(row(anchors, nickname(other)).findViewById(R.id.tv_invite_pk));
        assertTrue(AppDriver.idleUntil(() -> !invite.isShowing(), 5000));
        String vid = GoLiveEndpoints.of(server).onAir(me);
        assertTrue(GamesEndpoints.of(server).pkOf(vid) != null);
        // Both lives report the same PK id, so the invite joined them in one PK.
        assertEquals(GamesEndpoints.of(server).pkOf(vid), GamesEndpoints.of(server).pkOf(otherVid));
    }

    @Test
    public void theSignInWeekSignsTodayAndAMissedDayOnlyWithTheCostOfSigningAgain() throws Exception {
        Activity room = roomOfANewLive(0);
        // The week is set up on the server so that two days before today go unsigned.
        GamesEndpoints.of(server).signWeekBegan(me, 2);
        click(room.findViewById(R.id.tv_room_sign));
        Dialog week = AppDriver.shownDialog();
        RecyclerView days = week.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> days.getChildCount() == 7, 5000));
        // Seven day rows, two of them offering to sign again.
        assertEquals("the missed days", 2, AppDriver.texts(days).stream().filter(app.getString(R.string.sign_in_again)::equals).count());
        // Signing today adds 10 e-coins, both on the server and in the kept balance.
        click(week.findViewById(R.id.btn_room_list_action));
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == 10
                && UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == 10, 5000));
        // Today is already signed, so a second press is refused with a toast.
        click(week.findViewById(R.id.btn_room_list_action));
        assertTrue(AppDriver.idleUntil(() -> "This day cannot be signed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));

        // Signing a missed day has a cost, and the 10 on hand does not cover it.
        click(row(days, "Day 1"));
        assertTrue(AppDriver.idleUntil(() -> "Your balance is not enough".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        StartupEndpoints.of(server).setEcoin(me, 100);
        click(row(days, "Day 1"));
        // With 100 on hand, signing Day 1 again leaves 85, a net cost of 15.
        assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == 85, 5000));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(row(days, "Day 1")).contains(app.getString(R.string.sign_in_again)), 5000));
        // Only Day 1 is resigned; Day 2 still shows as missed.
        assertTrue(AppDriver.texts(row(days, "Day 2")).contains(app.getString(R.string.sign_in_again)));
    }

    @Test
    public void theRoomShowsARedPacksWinnersTheGrabBenchWithItsSeatsAndItsGames() throws Exception {
        Activity room = roomOfANewLive(0);
        String giver = newUser();
        StartupEndpoints.of(server).setEcoin(giver, 100);
        // The giver pays 100 into a red pack for the room; this viewer, the only one in it, takes
        // it all.
        GamesEndpoints.of(server).redPack(vid, giver, 100);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).contains(nickname(me)), 5000));
        assertTrue(AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView()).contains(app.getString(R.string.red_pack_best)));
        // This viewer's server balance goes from 0 to 100, and the app's kept balance follows.
        assertEquals(100, StartupEndpoints.of(server).ecoin(me));
        assertTrue("the app keeps the server's balance", AppDriver.idleUntil(
                () -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == 100, 5000));
        AppDriver.shownDialog().dismiss();

        // A bench announced to start in 10; taking a seat before the start is refused with a
        // toast.
        GamesEndpoints.of(server).grabBench(vid, 1, 10);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(room.findViewById(R.id.ll_grab_bench))
                .contains(app.getString(R.string.grab_bench_starts, 10)), 5000));
        click(room.findViewById(R.id.tv_grab_seat));
        assertTrue(AppDriver.idleUntil(() -> "The grab bench has not started".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // The second call with 0 starts the bench, which then shows the anchor.
        GamesEndpoints.of(server).grabBench(vid, 2, 0);
        View bench = room.findViewById(R.id.ll_grab_bench);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(bench).contains(nickname(anchor)), 5000));
        click(room.findViewById(R.id.tv_grab_seat));
        // The seat list shows this viewer's account name once the seat is taken.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(room.findViewById(R.id.rv_grab_audience)).contains(me), 5000));

        click(room.findViewById(R.id.tv_room_games));
        RecyclerView games = AppDriver.shownDialog().findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(games).contains("Dice"), 5000));
        click(row(games, "Dice"));
        // Picking Dice opens the web page screen; the intent is read without launching it, and its
        // URL extra must be the dice game page.
        Intent page = AppDriver.nextStarted(room);
        assertEquals("https://games.stand-in/dice", page.getStringExtra(WebViewActivity.EXTRA_KEY_URL));
    }

    @Test
    public void aCommentSentInTheRoomComesBackToTheRoomsList() throws Exception {
        Activity room = roomOfANewLive(0);
        ((EditText) room.findViewById(R.id.et_room_comment)).setText("Hello everyone");
        // The comment is sent to the server and shows in the list only when it comes back; the
        // input is cleared after sending.
        click(room.findViewById(R.id.tv_room_comment_send));
        RecyclerView comments = room.findViewById(R.id.rv_room_comments);
        assertTrue(AppDriver.idleUntil(() -> String.join(" ", AppDriver.texts(comments)).contains("Hello everyone"), 5000));
        assertEquals("", ((EditText) room.findViewById(R.id.et_room_comment)).getText().toString());
    }

    @Test
    public void theRankCarouselShowsTheAnchorsPlaceInTheWeeksGiftRankOnRefresh() throws Exception {
        Activity room = roomOfANewLive(100);
        // Before any gift, the anchor has no place in the week's gift rank.
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.tv_rankEmpty) != null
                && room.findViewById(R.id.tv_rankEmpty).getVisibility() == View.VISIBLE, 5000));
        assertEquals(app.getString(R.string.not_in_tank_list), text(room, R.id.tv_rankEmpty));
        for (int i = 0; i < 2; i++) {
            GiftDialog panel = openGiftPanel(room);
            tapGift(panel, "Rocket");
            click(panel.findViewById(R.id.send_gift_btn));
            // After each Rocket of 50 the balance is 100 - 50 × (i + 1): 50, then 0.
            long left = 100 - 50 * (i + 1);
            assertTrue(AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == left
                    && UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == left, 5000));
            panel.dismiss();
        }
        click(room.findViewById(R.id.iv_rankRefresh));
        // The refresh shows the anchor's 100 gift points, the sum of the two Rockets, in first
        // place.
        assertTrue(AppDriver.idleUntil(() -> "100".equals(text(room, R.id.tv_rankCount)), 5000));
        assertEquals("1", text(room, R.id.tv_currentRank));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.tv_rankEmpty).getVisibility());
        assertEquals("nobody above the first", View.GONE, room.findViewById(R.id.rl_above).getVisibility());
    }

    // ---- steps ----

    /** A new user whose application to go live is passed puts a live of the title on air. */
    private Activity anchorOnAir(String title) throws Exception {
        // A new account logs in through the login page and lands on the home screen.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Activity home = AppDriver.start(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1")).get();
        // Both reviews are set on the server so that this user can go live from the prepare
        // screen.
        GoLiveEndpoints.of(server).reviewCertification(me, 2);
        GoLiveEndpoints.of(server).reviewProfileVideo(me, 2);
        // Camera and microphone are granted before the prepare screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity prepare = AppDriver.start(new Intent(home, LivePrepareActivity.class)
                .putExtra("extra_live_activity_title", title)).get();
        // The skin seek bar appears once the prepare screen has finished setting up.
        assertTrue(AppDriver.idleUntil(() -> prepare.findViewById(R.id.seekbar_skin) != null, 5000));
        click(prepare.findViewById(R.id.live_prepare_start));
        // The tasks button appears only once the live is on air.
        assertTrue(AppDriver.idleUntil(() -> prepare.findViewById(R.id.live_prepare_tasks).getVisibility() == View.VISIBLE, 5000));
        return prepare;
    }

    /** A new user with the e-coins logs in and opens a new live from the latest lives. */
    private Activity roomOfANewLive(long ecoin) throws Exception {
        anchor = newUser();
        // The title includes the anchor's account name, so this live's row can be told apart from
        // others in the latest list.
        vid = FriendsEndpoints.of(server).publishVideo(anchor, "Games " + anchor, true);
        return roomOf(vid, "Games " + anchor, ecoin);
    }

    /** A new user with the e-coins logs in and opens the live from the latest lives. */
    private Activity roomOf(String vid, String title, long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // The balance is set before login, and the wait below checks that login copied it into the
        // kept prefs.
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        AppDriver.start(AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1"));
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin, 5000));
        Activity latest = AppDriver.start(new Intent(app, EasyLiveLastedActivity.class)).get();
        RecyclerView list = latest.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list).contains(title), 5000));
        // Every row whose texts contain the title is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        // Runs the click's work, after which the started intent is taken without launching it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = AppDriver.nextStarted(latest);
        // Registers the live's play URL on this server's port as a 60 000 ms media, so the player
        // in the room can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/video/play/" + vid),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The room is launched from the captured intent only after the media is registered.
        Activity room = AppDriver.start(opened).get();
        // the server pushes the room's comments, red packs and PKs to those who entered it
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.tv_room_tasks) != null
                && AppDriver.texts(room.findViewById(R.id.ll_live_viewers)).contains(nickname(me))
                && WebSocketClient.getInstance(app).isConnected(), 5000));
        // The wait above returns only once the tasks button exists, the viewer list shows this
        // user and the socket is connected.
        return room;
    }

    /** Taps the room's gift button: the gift panel, once its grid shows. */
    private static GiftDialog openGiftPanel(Activity room) {
        click(room.findViewById(R.id.tv_live_gift));
        GiftDialog panel = (GiftDialog) AppDriver.shownDialog();
        RecyclerView grid = panel.findViewById(com.scmagic.footish.R.id.recycler_view);
        // The grid fills asynchronously, so the panel is returned only once it has rows.
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() > 0, 5000));
        return panel;
    }

    private static void tapGift(GiftDialog panel, String name) {
        click(row(panel.findViewById(com.scmagic.footish.R.id.recycler_view), name));
    }

    /**
     * Searches only the rows attached to the list, returning the first whose texts contain the
     * string; a missing row fails with the list's texts in the message.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    /** A finger down on the view and up again. */
    private static void touch(View view) {
        // Down and up share one down time, with the up 50 ms later, both at point 5,5 inside the
        // view.
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        // Idling lets the work the touch posted run before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String newLive() throws Exception {
        // A fresh account publishes a live that can join a PK.
        return FriendsEndpoints.of(server).publishVideo(newUser(), "Other live", true);
    }

    /** The room's anchor invites the other anchor to a PK from his own device: the server's retval. */
    private String invite(String other) throws Exception {
        // Sent as the room's anchor, so the invite comes from the live being watched.
        String body = AppDriver.sendAs(anchor, ApiUrls.PK_INVITE + "?vid=" + vid + "&name=" + other);
        return JsonParser.parseString(body).getAsJsonObject().get("retval").getAsString();
    }

    /** Bets the amount on the left side of the room's PK, until the bets dialog closes. */
    private static void bet(Activity room, long amount) {
        // Bets on the left side, the room anchor's.
        GuessBetsDailog bets = openBets(room, R.id.tv_guess_left);
        ((EditText) bets.findViewById(R.id.et_peas_count)).setText(String.valueOf(amount));
        click(bets.findViewById(R.id.btn_submit));
        assertTrue(AppDriver.idleUntil(() -> !bets.isShowing(), 5000));
    }

    private static GuessBetsDailog openBets(Activity room, int side) {
        click(room.findViewById(side));
        // The bets dialog opens asynchronously, so the current dialog is polled until it is the
        // bets dialog.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof GuessBetsDailog, 5000));
        return (GuessBetsDailog) AppDriver.shownDialog();
    }

    private static void click(View view) {
        // Idling after the click runs what it posted before the caller goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private String nickname(String name) {
        // Looks up the display nickname in the server's account store, since the UI shows
        // nicknames and not account names.
        return server.store().accountByName(name).nickname;
    }

    /**
     * The view must be a TextView; any other view fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
