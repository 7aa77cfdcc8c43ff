/*
 * Robolectric tests of the live room's user card, its private chat, an anchor's managers and the
 * paid-live permission dialog, run against an in-process server. logIn makes a fresh account with
 * a given e-coin balance and waits until that balance reaches UserPrefs; roomWith publishes a live
 * for an anchor, enters a viewer into it and opens the room until the viewer's nickname shows;
 * tapViewer then opens his UserInfoDialog. onAir takes a fresh user through the live-prepare
 * screen to a running live for the manager and permission tests. Server state is checked through
 * the endpoint helpers and through requests sent as another user with AppDriver.sendAs.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.activity_new.dialog.ChangeLivePermissionDialog;
import com.valvivio.video.dialog.UserInfoDialog;
import com.valvivio.video.live.LiveChatDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.FriendsEndpoints;
import server.GoLiveEndpoints;
import server.HomeEndpoints;
import server.LiveEndpoints;
import server.StandInServer;
import server.StartupEndpoints;
import server.UsersEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user card of a viewer in the live room, its private chat, and the anchor's managers and live permission. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCardTest {

    /**
     * Application used for strings, permissions and preferences.
     */
    private Application app;
    private StandInServer server;
    /**
     * Copy of server_params taken before the test changes it; tearDown restores it.
     */
    private JsonObject savedParams;
    /**
     * Account name of the logged-in user, set by logIn.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Camera and audio are granted as well, since the onAir tests go live from the prepare
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
        // Every test here runs with home_page set to 0; the saved copy puts back the earlier value
        // afterwards.
        server.store().catalogue.getAsJsonObject("server_params").addProperty("home_page", 0);
    }

    @After
    public void tearDown() throws Exception {
        OkGo.getInstance().cancelAll();
        server.store().catalogue.add("server_params", savedParams);
        // Also closes the socket AppDriver holds for the live room, after the requests are
        // cancelled.
        AppDriver.closeSocket();
    }

    @Test
    public void aViewersCardShowsHisProfileFollowsHimAndItsChatSendsHimALetter() throws Exception {
        logIn(0);
        String viewer = newUser();
        // The viewer follows the user back, which the room chat needs before a letter can go
        // through.
        FriendsEndpoints.of(server).following(viewer).add(me);
        Activity room = roomWith(newUser(), viewer);

        Dialog card = tapViewer(room, viewer);
        // For a plain viewer the card shows his nickname, "ID:" with his account name, no fans, a
        // follow button and a report action.
        assertEquals(nickname(viewer), text(card, R.id.user_name_tv));
        assertEquals("ID:" + viewer, text(card, R.id.user_id_tv));
        assertEquals("0", text(card, R.id.user_fans_tv));
        assertEquals(app.getString(R.string.follow_plus), text(card, R.id.user_follow_status_tv));
        assertEquals(app.getString(R.string.report), text(card, R.id.player_action_btn));

        // Following from the card adds him on the server, turns the button to followed and raises
        // his fan count from 0 to 1.
        click(card.findViewById(R.id.user_follow_status_tv));
        assertTrue(AppDriver.idleUntil(() -> FriendsEndpoints.of(server).following(me).contains(viewer), 5000));
        assertTrue(AppDriver.idleUntil(() -> text(card, R.id.user_follow_status_tv).equals(app.getString(R.string.followed)), 5000));
        assertEquals("1", text(card, R.id.user_fans_tv));

        // Private chat closes the card and opens the room's chat dialog titled with his nickname.
        click(card.findViewById(R.id.user_private_chat_tv));
        assertFalse(card.isShowing());
        Dialog chat = AppDriver.shownDialog();
        assertTrue(chat instanceof LiveChatDialog.ChatDialog);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.live_chat).getVisibility());
        assertEquals(nickname(viewer), text(chat, R.id.tv_title));
        EditText input = chat.findViewById(R.id.et_chat_message_content);
        input.setText("hello from the room");
        // Clicks send on each poll only while the input still holds text, so a send that empties
        // it is not repeated; the next assertion checks that exactly one letter arrived.
        assertTrue("the letter reaches him once the chat may send", AppDriver.idleUntil(() -> {
            if (input.length() > 0) {
                chat.findViewById(R.id.bt_chat_msg_send).performClick();
            }
            return lettersTo(viewer).contains("hello from the room");
        }, 5000));
        assertEquals(1, lettersTo(viewer).size());
    }

    @Test
    public void theRoomChatSendsNothingToAViewerWhoDoesNotFollowBackAndTellsWhy() throws Exception {
        logIn(0);
        String viewer = newUser();
        // Without a follow back, send is clicked on each poll until the server's reason shows as a
        // toast; the text stays in the input and no letter is stored.
        Activity room = roomWith(newUser(), viewer);
        click(tapViewer(room, viewer).findViewById(R.id.user_private_chat_tv));
        Dialog chat = AppDriver.shownDialog();
        EditText input = chat.findViewById(R.id.et_chat_message_content);
        input.setText("hello from the room");
        assertTrue("the server's reason shows", AppDriver.idleUntil(() -> {
            chat.findViewById(R.id.bt_chat_msg_send).performClick();
            return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(nickname(viewer) + " does not follow you");
        }, 5000));
        assertEquals("hello from the room", input.getText().toString());
        assertTrue(lettersTo(viewer).isEmpty());
    }

    @Test
    public void aStealthViewersCardHidesHimUntilThePaidIdentifyWhichAShortBalanceSendsToRecharge() throws Exception {
        // Starts with 30 e-coins, below the identify price of 50.
        logIn(30);
        String viewer = newUser();
        // The viewer is set to stealth, so his card shows the identify button and no name view.
        HomeEndpoints.of(server).settings(viewer).addProperty("live_stealth", 1);
        String anchor = newUser();
        // The user is made a manager of the anchor's room.
        addManager(anchor, me);
        Activity room = roomWith(anchor, viewer);

        Dialog card = tapViewer(room, viewer);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_identify).getVisibility());
        assertEquals(null, card.findViewById(R.id.user_name_tv));
        click(card.findViewById(R.id.tv_identify));
        // With 30 of 50 the confirmed identify leads to the recharge tip and the balance stays at
        // 30.
        confirm(app.getString(R.string.card_identify_price, 50));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() != null
                && app.getString(R.string.recharge_tip).equals(message(AppDriver.shownDialog())), 5000));
        assertEquals("nothing is taken", 30, StartupEndpoints.of(server).asset(me)[0]);
        AppDriver.shownDialog().dismiss();

        // With 60 the identify goes through: the card shows his nickname and 60 - 50 leaves 10.
        StartupEndpoints.of(server).setEcoin(me, 60);
        card = tapViewer(room, viewer);
        click(card.findViewById(R.id.tv_identify));
        confirm(app.getString(R.string.card_identify_price, 50));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof UserInfoDialog
                && AppDriver.shownDialog().findViewById(R.id.user_name_tv) != null, 5000));
        assertEquals(nickname(viewer), text(AppDriver.shownDialog(), R.id.user_name_tv));
        assertEquals(10, StartupEndpoints.of(server).asset(me)[0]);
        AppDriver.shownDialog().dismiss();

        // A new card shows the name straight away, and as a room manager the user gets the manager
        // action in place of report.
        card = tapViewer(room, viewer);
        assertEquals("once paid, he stays known", nickname(viewer), text(card, R.id.user_name_tv));
        assertEquals("a manager of the room manages him", app.getString(R.string.anchor_manager), text(card, R.id.player_action_btn));
    }

    @Test
    public void theAnchorWatchingHisLiveMakesAViewerAManagerFromHisCard() throws Exception {
        logIn(0);
        String viewer = newUser();
        // The user is the anchor of this room, so the viewer's card offers the manager action.
        Activity room = roomWith(me, viewer);
        Dialog card = tapViewer(room, viewer);
        assertEquals(app.getString(R.string.anchor_manager), text(card, R.id.player_action_btn));
        click(card.findViewById(R.id.player_action_btn));
        AlertDialog manage = (AlertDialog) AppDriver.shownDialog();
        // The first item of the manage list sets the viewer as a manager, which the server then
        // records.
        assertEquals(app.getString(R.string.card_set_manager), AppDriver.texts(manage.getListView()).get(0));
        manage.getListView().performItemClick(manage.getListView().getChildAt(0), 0, 0);
        assertTrue(AppDriver.idleUntil(() -> UsersEndpoints.of(server).isManager(me, viewer), 5000));
    }

    @Test
    public void theAnchorsManagersComeFromTheServerAndRemovingOneTakesHimOffThere() throws Exception {
        Activity prepare = onAir();
        String first = newUser();
        String second = newUser();
        // Both managers are added on the server after going live; the list must fetch them.
        addManager(me, first);
        addManager(me, second);

        click(prepare.findViewById(R.id.live_prepare_managers));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof AlertDialog, 5000));
        AlertDialog list = (AlertDialog) AppDriver.shownDialog();
        ListView rows = list.getListView();
        // Two rows, in the order they were added; the row view is built straight from the adapter.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(nickname(first), ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());

        // Removing the first, once confirmed, shrinks the list to one row and takes only that
        // manager off the server.
        click(row.findViewById(R.id.btn_del_manager_tv));
        confirm(app.getString(R.string.cancel_manager));
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getCount() == 1, 5000));
        assertFalse(UsersEndpoints.of(server).isManager(me, first));
        assertTrue(UsersEndpoints.of(server).isManager(me, second));
    }

    @Test
    public void aPaidLiveNeedsItsPricesBeforeThePermissionReachesTheServer() throws Exception {
        Activity prepare = onAir();
        // The id of the live the user is on, used to read its stored permission and prices.
        String vid = GoLiveEndpoints.of(server).onAir(me);

        click(prepare.findViewById(R.id.live_prepare_permission));
        ChangeLivePermissionDialog dialog = (ChangeLivePermissionDialog) AppDriver.shownDialog();
        // Choosing paid shows the price fields; with only the next price set, confirm is refused
        // with a toast and the dialog stays open.
        click(dialog.findViewById(R.id.payRB));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.payLayout).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_next_price)).setText("20");
        click(dialog.findViewById(R.id.tv_change_confirm));
        assertEquals(app.getString(R.string.set_previous_price), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_previous_price)).setText(".");
        click(dialog.findViewById(R.id.tv_change_confirm));
        assertEquals("a price of a lone point is no price", app.getString(R.string.set_previous_price), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_previous_price)).setText("5");
        click(dialog.findViewById(R.id.tv_change_confirm));
        assertFalse(dialog.isShowing());
        assertTrue(AppDriver.idleUntil(() -> live(vid).has("permission") && live(vid).get("permission").getAsInt() == 2, 5000));
        assertEquals(5, live(vid).get("previous_price").getAsInt());
        assertEquals(20, live(vid).get("next_price").getAsInt());
    }

    // ---- steps ----

    /** A new user with the e-coins logs in: the home page. */
    private Activity logIn(long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // The balance is set before logging in; the wait ends once the login has stored that
        // balance in UserPrefs (-1 if unset).
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        Activity page = AppDriver.start(home).get();
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", -1) == ecoin, 5000));
        return page;
    }

    /** The room of a new live of the anchor that the viewer watches, once he shows among its viewers. */
    private Activity roomWith(String anchor, String viewer) {
        // The title holds the anchor's name, so each room can be found by its own title.
        String vid = FriendsEndpoints.of(server).publishVideo(anchor, "Card show " + anchor, true);
        // The viewer enters on the server before the room opens, so he is in the viewers strip
        // when it loads.
        LiveEndpoints.of(server).enter(viewer, vid);
        Activity room = LiveRoomTest.openRoom(vid, "Card show " + anchor);
        View viewers = room.findViewById(R.id.ll_live_viewers);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(viewers).contains(nickname(viewer)), 5000));
        return room;
    }

    /** Taps the viewer in the room: his card, once it shows. */
    private Dialog tapViewer(Activity room, String viewer) {
        ViewGroup viewers = room.findViewById(R.id.ll_live_viewers);
        // Clicks each child whose text is the viewer's nickname; each child is assumed to be a
        // TextView.
        for (int i = 0; i < viewers.getChildCount(); i++) {
            if (((TextView) viewers.getChildAt(i)).getText().toString().equals(nickname(viewer))) {
                click(viewers.getChildAt(i));
            }
        }
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof UserInfoDialog, 5000));
        return AppDriver.shownDialog();
    }

    /** The user has gone live from the live-prepare screen, his application passed. */
    private Activity onAir() throws Exception {
        Activity home = logIn(0);
        // Both reviews are set before the prepare screen opens, so the screen sees them when it
        // loads.
        GoLiveEndpoints.of(server).reviewCertification(me, 2);
        GoLiveEndpoints.of(server).reviewProfileVideo(me, 2);
        Activity prepare = AppDriver.start(new Intent(home, LivePrepareActivity.class)).get();
        // The skin seekbar's presence shows the prepare screen has finished loading before start
        // is tapped.
        assertTrue(AppDriver.idleUntil(() -> prepare.findViewById(R.id.seekbar_skin) != null, 5000));
        click(prepare.findViewById(R.id.live_prepare_start));
        // The room view turning visible shows that the live has started.
        assertTrue(AppDriver.idleUntil(() -> prepare.findViewById(R.id.live_prepare_room).getVisibility() == View.VISIBLE, 5000));
        return prepare;
    }

    /** The anchor makes the user a manager of his room, as the guard list does. */
    private void addManager(String anchor, String name) throws Exception {
        // Sent as the anchor, with the user's account name as the manager to add.
        AppDriver.sendAs(anchor, ApiUrls.MANAGER_UPDATE + "?action=add&name=" + name);
    }

    /** OK on the confirmation showing the message. */
    private static void confirm(String message) {
        // The shown dialog must be an AlertDialog whose message matches before its OK button is
        // pressed.
        AlertDialog confirm = (AlertDialog) AppDriver.shownDialog();
        assertEquals(message, message(confirm));
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The letters from me that the user reads on the server. */
    private List<String> lettersTo(String name) {
        // Reads, as the given user, the letters whose sender is the logged-in user's imuser id,
        // starting from message 0.
        String url = ApiUrls.PRIVATE_LETTER_LIST + "?lastMessageId=0&sender=" + server.store().accountByName(me).imuser;
        List<String> out = new ArrayList<>();
        try {
            String body = AppDriver.sendAs(name, url);
            for (JsonElement letter : com.google.gson.JsonParser.parseString(body).getAsJsonObject()
                    .getAsJsonObject("retinfo").getAsJsonArray("messages")) {
                out.add(letter.getAsJsonObject().get("messageContent").getAsString());
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so that poll lambdas can call this method.
            throw new AssertionError(e);
        }
        return out;
    }

    private JsonObject live(String vid) {
        // Linear search of the server's videos by vid; failing the test when none matches.
        for (JsonObject video : FriendsEndpoints.of(server).videos) {
            if (video.get("vid").getAsString().equals(vid)) {
                return video;
            }
        }
        throw new AssertionError("no live " + vid);
    }

    private String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    private static String message(Dialog dialog) {
        // Dialogs without a message view give null rather than throwing.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        // Assumes the id exists in the dialog and is a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Runs what the click posted on the paused main looper before the caller checks the
        // result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
