/*
 * End-to-end Robolectric tests of the message list and the one-to-one chat: each test makes
 * accounts on the local server, logs one of them in through the home page, opens a chat by tapping
 * through the app, and checks the result on screen, in the local chat database read through the
 * greenDAO session, and in the server's own state read through the endpoint helpers. The `me`
 * field links these steps: the log-in helpers set it, and the tests then use it as the sender or
 * receiver of letters and as the owner of coins. Because the looper mode is PAUSED, replies from
 * HTTP and the IM socket run only when the main looper is idled. For that reason nearly every
 * check polls through AppDriver.idleUntil with a five-second bound. tearDown cancels pending OkGo
 * calls and closes the socket, so no reply reaches the next test.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import server.ChatEndpoints;
import server.FriendsEndpoints;
import server.LiveEndpoints;
import server.SoloEndpoints;
import server.StartupEndpoints;
import server.StandInServer;
import server.WalletEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list and the private chat between two accounts, with the letters over the IM socket. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {

    /**
     * The Robolectric application, which is also the context that WebSocketClient.getInstance is
     * keyed to in both setUp and tearDown.
     */
    private Application app;
    /**
     * The server that AppDriver starts on its first call and returns on later calls, so its
     * accounts and letters carry over from test to test.
     */
    private StandInServer server;
    private ChatEndpoints chat;
    /** The logged-in user. */
    private String me;

    /**
     * Runs before each test: it fetches the shared server, wraps it in the chat endpoints, and
     * grants the storage and phone-state permissions in the shadow application, so the app's
     * permission checks find them held.
     */
    @Before
    public void setUp() {
        server = AppDriver.server();
        chat = ChatEndpoints.of(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // runs what the last clicks posted (ButterKnife enables clicks again that way)
        shadowOf(Looper.getMainLooper()).idle();
        // Cancels every OkGo request still open, so a late reply cannot run on the main looper of
        // the next test.
        OkGo.getInstance().cancelAll();
        WebSocketClient.getInstance(app).close();
    }

    /**
     * One user receives letters from two others and a system message. The test then checks the
     * list's order and unread counts, a count updated live over the socket, mark-as-read, delete,
     * clear-all, and that a reopened list reloads this state from the server.
     */
    @Test
    public void messageListShowsGroupsAndSessionsNewestFirstAndMarksReadAndDeletes() throws Exception {
        // The letters go to `me` before the list is opened, so the list's first load must show
        // them.
        String first = newUser("Ann");
        String second = newUser("Bob");
        ActivityController<Activity> home = logInHome().controller;
        chat.sendLetter(first, me, "hello from Ann");
        // The pause of just over a second gives Bob's letters a later time than Ann's letter; the
        // newest-first check below depends on that order.
        Thread.sleep(1100);
        chat.sendLetter(second, me, "hi from Bob");
        chat.sendLetter(second, me, "are you there");
        chat.systemMessage(me, "welcome");

        Activity list = openMessageList(home.get());
        RecyclerView rows = list.findViewById(com.scmagic.footish.R.id.recycler_view);
        // rowOf scans only rows that are laid out, so this waits until the list's reply has
        // arrived and both session rows are bound.
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "Bob") >= 0 && rowOf(rows, "Ann") >= 0, 5000));
        assertTrue("the groups come first", rowOf(rows, "System messages") < rowOf(rows, "Bob"));
        assertTrue("the newest session first", rowOf(rows, "Bob") < rowOf(rows, "Ann"));
        assertEquals("are you there", text(rows, "Bob", R.id.tv_message_content));
        // Bob sent two letters and none has been read, so his badge reads "2"; the one system
        // message gives "1".
        assertEquals("2", text(rows, "Bob", R.id.tv_message_count));
        assertEquals("1", text(rows, "System messages", R.id.tv_message_count));

        // The list stays open, so Ann's second letter can only raise her badge from 1 to 2 through
        // the socket.
        chat.sendLetter(first, me, "still there?");
        assertTrue("a letter over the socket updates its row", AppDriver.idleUntil(
                () -> "2".equals(text(rows, "Ann", R.id.tv_message_count)), 5000));

        // Menu item 0 of the swipe menu marks the session read; the badge is then hidden, so
        // text() returns null.
        swipeMenu(rows, rowOf(rows, "Bob"), 0);
        assertTrue(AppDriver.idleUntil(() -> text(rows, "Bob", R.id.tv_message_count) == null, 5000));

        // Menu item 1 removes the session, so rowOf no longer finds Ann and returns -1.
        swipeMenu(rows, rowOf(rows, "Ann"), 1);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "Ann") < 0, 5000));

        // The title's clear button asks for confirmation in a dialog; after the positive button,
        // the system row stays but its badge is hidden.
        list.findViewById(R.id.iv_title_clear).performClick();
        ((AlertDialog) AppDriver.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "System messages") >= 0
                && text(rows, "System messages", R.id.tv_message_count) == null, 5000));

        // A fresh list loads from the server again, so the deletion and the read marks must have
        // been sent there, not kept only on screen.
        Activity again = openMessageList(home.get());
        RecyclerView rowsAgain = again.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rowsAgain, "Bob") >= 0, 5000));
        assertEquals("the server keeps the deleted session away", -1, rowOf(rowsAgain, "Ann"));
        assertEquals(null, text(rowsAgain, "Bob", R.id.tv_message_count));
        assertEquals(null, text(rowsAgain, "System messages", R.id.tv_message_count));
    }


    /**
     * Covers a full private chat: an empty send, a letter the server refuses, a sent letter, a
     * received letter, a failed letter that is resent once the chat is allowed again, and the
     * history as the other account first sees it.
     */
    @Test
    public void privateChatFromAUsersPageSendsStoresAndReceivesLettersAndResendsAFailedOne() throws Exception {
        // Bob's phone is kept so that chatOfOtherSide can later log in as him.
        String bobPhone = AccountsTest.newPhone();
        String bob = AccountsTest.givenAccount(bobPhone, "secret1", "Bob" + AccountsTest.newNickname());
        String myPhone = logInHome().phone;
        // With `me` on Bob's following list on the server, the chat is allowed and the send button
        // shows.
        FriendsEndpoints.of(server).following(bob).add(me);
        Activity page = openChatFromUserPage(bob);
        RecyclerView rows = page.findViewById(R.id.rv_msg_list);
        assertTrue("chat is allowed", AppDriver.idleUntil(
                () -> page.findViewById(R.id.bt_chat_msg_send).getVisibility() == View.VISIBLE, 5000));

        // An empty text stops the send before any request: only the empty-message toast appears
        // and no row is added.
        send(page, "");
        assertEquals(app.getString(R.string.live_chat_message_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getItemCount());

        // The server rejects this text as sensitive. The letter still gets row 0, with its
        // send-state icon shown.
        send(page, "a scam offer");
        assertTrue(AppDriver.idleUntil(() -> app.getString(R.string.chat_str_msg_sensitive)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue("the refused letter shows its failure", sendFailed(rows, 0));

        send(page, "hi Bob");
        // stored() counts only rows with a server id, so a positive count means the server
        // acknowledged "hi Bob" (row 1).
        assertTrue(AppDriver.idleUntil(() -> stored("hi Bob") > 0, 5000));

        // Bob's reply comes over the socket into the open page as row 2.
        chat.sendLetter(bob, me, "hi back");
        assertTrue("Bob's letter reaches the open chat over the socket",
                AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("hi back"), 5000));

        // With the follow removed, the next letter (row 3) fails and gets no server id. It goes
        // back in before the resend so the second try can succeed.
        FriendsEndpoints.of(server).following(bob).remove(me);
        send(page, "are you there");
        assertTrue(AppDriver.idleUntil(() -> sendFailed(rows, 3), 5000));
        assertEquals(0, stored("are you there"));
        FriendsEndpoints.of(server).following(bob).add(me);
        // A long press on the failed bubble opens the options dialog, whose resend entry sends row
        // 3 again.
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_sender_content).performLongClick();
        AppDriver.shownDialog().findViewById(R.id.tv_chat_option_resend).performClick();
        assertTrue("the resent letter reaches the server", AppDriver.idleUntil(() -> stored("are you there") > 0, 5000));

        // Logging in as Bob starts from an empty screen, so his rows can come only from the
        // server's history. The refused letter must not be part of it.
        Activity bobsChat = chatOfOtherSide(bobPhone, myPhone);
        RecyclerView bobsRows = bobsChat.findViewById(R.id.rv_msg_list);
        assertTrue("the history comes from the server on first open", AppDriver.idleUntil(
                () -> AppDriver.texts(bobsRows).containsAll(Arrays.asList("hi Bob", "hi back", "are you there")), 5000));
        assertFalse(AppDriver.texts(bobsRows).contains("a scam offer"));
    }

    /**
     * Without a follow, the server's permission check closes the chat. Tapping an extra or the
     * open button then shows the server's terms and sends nothing.
     */
    @Test
    public void chatNotAvailableShowsTheServersReasonAndSendsNothing() throws Exception {
        String bob = newUser("Bob");
        logInHome();
        Activity page = openChatFromUserPage(bob);
        assertTrue(chatIsClosed(page));
        assertEquals(View.GONE, page.findViewById(R.id.bt_chat_msg_send).getVisibility());

        ((EditText) page.findViewById(R.id.et_chat_message_content)).setText("hello");
        ShadowToast.reset();
        // With the chat closed, tapping the picture entry (position 0) only shows the server's
        // reason as a toast; the typed "hello" is neither listed nor stored.
        extras(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("does not follow you yet: a gift of 10 coins opens the chat"));

        // The open-chat dialog puts the server's price of 10 coins into the app's
        // open_chat_content string.
        page.findViewById(R.id.open_im).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.open_chat_content, "10"),
                ((TextView) AppDriver.shownDialog().findViewById(R.id.tv_open_chat_content)).getText().toString());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_msg_list)).getAdapter().getItemCount());
        assertEquals(0, stored("hello"));
    }

    /**
     * Twenty-five letters stored through the socket, with the chat showing only the page of the
     * local database that holds the newest ones.
     */
    @Test
    public void chatHistoryOpensOnTheNewestLocalPageOfTwenty() throws Exception {
        String bob = newUser("Bob");
        logInHome();
        // 25 letters at 20 per page leave 20 in the older page and 5 in the newest, so the chat
        // should show 5 rows, with "letter 25" last at position 4.
        for (int i = 1; i <= 25; i++) {
            chat.sendLetter(bob, me, "letter " + i);
        }
        assertTrue("the socket stores the letters in chat-db",
                AppDriver.idleUntil(() -> stored("letter 25") > 0, 5000));
        Activity page = openChatFromUserPage(bob);
        RecyclerView rows = page.findViewById(R.id.rv_msg_list);
        // A condition that is never true makes idleUntil just run the looper for half a second, so
        // any further loading would have shown before the count is read.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("the last page of 20 in chat-db", 5, rows.getAdapter().getItemCount());
        assertEquals("letter 25", ((TextView) rows.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.iv_friend_content)).getText().toString());
    }

    /**
     * Starting with 50 coins, a transfer of 80 is refused and leaves 50. A transfer of 30 then
     * moves the coins: 50 - 30 = 20 for me, 30 for Bob, and the cached balance also reads 20.
     */
    @Test
    public void transferFromTheChatMovesCoinsWhenTheServerTurnsItOnAndTheBalanceAllows() throws Exception {
        String bob = newUser("Bob");
        logInHome();
        StartupEndpoints.of(server).setEcoin(me, 50);
        FriendsEndpoints.of(server).following(bob).add(me);
        Activity page = openChatFromUserPage(bob);
        RecyclerView extras = extras(page);
        assertEquals("picture, red pack, transfer and gift: the seed's server params turn both on",
                4, extras.getAdapter().getItemCount());
        // Position 2 of the extra panel is the transfer entry; the dialog it shows is reused for
        // both tries.
        extras.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog transfer = AppDriver.shownDialog();

        ShadowToast.reset();
        ((EditText) transfer.findViewById(R.id.edit_transfer_account)).setText("80");
        transfer.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.idleUntil(() -> "You don't have enough coins".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refusal must not reach the server's balance.
        assertEquals(50, StartupEndpoints.of(server).ecoin(me));

        extras.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) transfer.findViewById(R.id.edit_transfer_account)).setText("30");
        transfer.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.idleUntil(() -> app.getString(R.string.chat_transfer_account_success)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(20, StartupEndpoints.of(server).ecoin(me));
        assertEquals(30, StartupEndpoints.of(server).ecoin(bob));
        // The app also writes the new balance into its preferences under the asset key that the
        // other tests read.
        assertEquals(20L, UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0));
    }

    /**
     * A four-byte image file is served by a fake MediaStore provider. Picking it in the picker
     * uploads it; the acknowledged letter's URL returns the same bytes, and Bob's side shows the
     * letter as an image row.
     */
    @Test
    public void imageSentFromTheChatIsUploadedAndShowsAsAnImageOnTheOtherSide() throws Exception {
        String bobPhone = AccountsTest.newPhone();
        String bob = AccountsTest.givenAccount(bobPhone, "secret1", "Bob" + AccountsTest.newNickname());
        String myPhone = logInHome().phone;
        FriendsEndpoints.of(server).following(bob).add(me);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // The provider lists exactly one image, at the file's path, so the picker grid should hold
        // one cell.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PublishTest.PhoneMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, photo.getPath()));
        Activity page = openChatFromUserPage(bob);
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.bt_chat_msg_send).getVisibility() == View.VISIBLE, 5000));

        extras(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker is started for a result. Robolectric does not run it by itself, so the test
        // builds it from the recorded intent and passes its result back to the chat page by hand.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        Activity picker = AppDriver.start(pick.intent).get();
        RecyclerView grid = picker.findViewById(R.id.rv_list);
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.idleUntil(picker::isFinishing, 5000));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // sent() looks for the acknowledged letter of content type "1", whose content is then
        // parsed as a media entity with a download URL.
        assertTrue(AppDriver.idleUntil(() -> sent("1") != null, 5000));
        ChatMediaEntity image = JsonUtils.fromJson(sent("1").getMessage_content(), ChatMediaEntity.class);
        try (InputStream in = new URL(image.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }

        // Bob's first open loads the single letter from the server, and the adapter must give it
        // the image view type.
        RecyclerView bobsRows = chatOfOtherSide(bobPhone, myPhone).findViewById(R.id.rv_msg_list);
        assertTrue(AppDriver.idleUntil(() -> bobsRows.getAdapter().getItemCount() == 1
                && bobsRows.findViewHolderForAdapterPosition(0) != null, 5000));
        assertEquals(MessageRvAdapter.TYPE_CHAT_IMG, bobsRows.getAdapter().getItemViewType(0));
        assertEquals(View.VISIBLE, bobsRows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_friend_content).getVisibility());
    }

    /**
     * A gift from a closed chat: with 60 coins, the Rocket goes and opens the chat and leaves 10
     * (so it costs 50). A second tap with only 10 coins shows the recharge tip instead, and the
     * server keeps a single gift to Bob.
     */
    @Test
    public void giftFromTheChatIsPaidOnTheServerAndOpensTheChatAndAShortBalanceOpensTheRecharge() throws Exception {
        String bob = newUser("Bob");
        logInWithEcoin(60);
        Activity page = openChatFromUserPage(bob);
        openChatGiftPanel(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_gift_tool).getVisibility());

        // The burst button sends the gift selected in the panel.
        tapGift(page, "Rocket");
        page.findViewById(R.id.burst_lucky_gift_ll).performClick();
        assertTrue("gifts worth the chat's coins open it", AppDriver.idleUntil(
                () -> page.findViewById(R.id.bt_chat_msg_send).getVisibility() == View.VISIBLE, 5000));
        assertEquals(10, StartupEndpoints.of(server).ecoin(me));
        assertEquals(10L, UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0));

        page.findViewById(R.id.burst_lucky_gift_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.recharge_tip), ((TextView) AppDriver.shownDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // A short fixed wait gives any gift request from the second tap time to reach the server
        // before the balance and the gift count are checked.
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(10, StartupEndpoints.of(server).ecoin(me));
        assertEquals(1, LiveEndpoints.of(server).giftsSent.stream().filter(g -> g.get("to").getAsString().equals(bob)).count());
    }

    /**
     * With 15 coins, red pack 0 costs 10 (15 - 10 = 5 for me, 10 for Bob) and shows as a red-pack
     * row. Red pack 1 is more than the 5 left, so its row at position 1 shows a failed send and
     * the balance stays 5.
     */
    @Test
    public void redPackFromTheChatWhenTheServerTurnsItOnPaysTheOtherUserAndFailsWhenTheBalanceIsShort() throws Exception {
        String bob = newUser("Bob");
        logInWithEcoin(15);
        FriendsEndpoints.of(server).following(bob).add(me);
        Activity page = openChatFromUserPage(bob);
        RecyclerView rows = page.findViewById(R.id.rv_msg_list);
        RecyclerView extras = extras(page);
        assertEquals("picture, red pack, transfer and gift", 4, extras.getAdapter().getItemCount());

        sendRedPack(page, extras, 0);
        // The paid red pack is the acknowledged letter of content type "2".
        assertTrue(AppDriver.idleUntil(() -> sent("2") != null, 5000));
        assertEquals(5, StartupEndpoints.of(server).ecoin(me));
        assertEquals(10, StartupEndpoints.of(server).ecoin(bob));
        assertEquals(MessageRvAdapter.TYPE_CHAT_RED_PACK, rows.getAdapter().getItemViewType(0));

        sendRedPack(page, extras, 1);
        assertTrue("a red pack above the balance fails", AppDriver.idleUntil(() -> sendFailed(rows, 1), 5000));
        assertEquals(5, StartupEndpoints.of(server).ecoin(me));
    }

    /**
     * Starting with 20 coins, the 50-coin Rocket is short, so the tip leads to the recharge page.
     * Paying for the first option brings the balance to 80 (so the option adds 60). The reopened
     * gift panel then shows 80, and the gift leaves 80 - 50 = 30.
     */
    @Test
    public void aGiftInTheChatRightAfterAPaidRechargeShowsTheNewBalanceGoesAndTheServersBalanceFallsByItsCost() throws Exception {
        String bob = newUser("Bob");
        logInWithEcoin(20);
        Activity page = openChatFromUserPage(bob);
        openChatGiftPanel(page);
        tapGift(page, "Rocket");
        page.findViewById(R.id.burst_lucky_gift_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) AppDriver.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tip's positive button starts the recharge page, and the test builds it from the
        // recorded intent.
        ActivityController<Activity> recharge = AppDriver.start(AppDriver.nextStarted(page));
        RecyclerView options = recharge.get().findViewById(R.id.recharge_option_list);
        // The three recharge options come from the server; the list has children only once they
        // have arrived and been bound.
        assertTrue(AppDriver.idleUntil(() -> options.getChildCount() == 3, 5000));
        options.getChildAt(0).performClick();
        recharge.get().findViewById(R.id.recharge_pay_btn).performClick();
        assertTrue(AppDriver.idleUntil(() -> WalletEndpoints.of(server).orders(me).size() == 1, 5000));
        // Only paying the order through the server's billing raises the balance. The pause and
        // resume make the recharge page read it again.
        WalletEndpoints.of(server).billing().pay(WalletEndpoints.of(server).orders(me).get(0).id);
        recharge.pause().resume();
        TextView balance = recharge.get().findViewById(R.id.e_coin_account_tv);
        assertTrue(AppDriver.idleUntil(() -> "80".equals(balance.getText().toString())
                && UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0) == 80, 5000));
        // The recharge page is closed before the chat's gift panel is opened again, as on a device
        // after leaving it.
        recharge.pause().stop().destroy();
        openChatGiftPanel(page);
        assertTrue("the chat's gift panel shows the new balance", AppDriver.idleUntil(() -> AppDriver.texts(
                page.getWindow().getDecorView()).contains(app.getString(R.string.e_coin_count, 80L)), 5000));

        page.findViewById(R.id.burst_lucky_gift_ll).performClick();
        assertTrue("the gift goes", AppDriver.idleUntil(() -> StartupEndpoints.of(server).ecoin(me) == 30, 5000));
        assertEquals(1, LiveEndpoints.of(server).giftsSent.stream().filter(g -> g.get("to").getAsString().equals(bob)).count());
    }

    /**
     * Letters in both directions before the first login must come back from the server oldest
     * first. `me` is set by hand, since the account is needed before logIn runs.
     */
    @Test
    public void aChatOpenedFromItsRowInTheMessageListShowsItsLettersOldestFirst() throws Exception {
        String bob = newUser("Bob");
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        chat.sendLetter(bob, me, "first letter");
        chat.sendLetter(me, bob, "second letter");
        chat.sendLetter(bob, me, "third letter");
        Activity page = openChatFromMessageList(logIn(phone).get(), "Bob");
        RecyclerView rows = page.findViewById(R.id.rv_msg_list);
        // Waiting for the first and the last letter shows that the history has loaded. The filter
        // then drops other texts, such as names and times, that share the rows.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).containsAll(Arrays.asList("first letter", "third letter")), 5000));
        assertEquals(Arrays.asList("first letter", "second letter", "third letter"),
                AppDriver.texts(rows).stream().filter(text -> text.endsWith(" letter")).collect(Collectors.toList()));
    }

    /**
     * A letter from someone who does not follow `me` still puts his row in the list. The chat
     * opened from that row is closed, shows no error toast, and sends nothing.
     */
    @Test
    public void aChatFromTheMessageListWithAUserWhoDoesNotFollowYouShowsTheServersNoticeAndSendsNothing() throws Exception {
        String bob = newUser("Bob");
        Home home = logInHome();
        chat.sendLetter(bob, me, "hello there");
        // Waiting until the letter is stored makes sure the socket has delivered it before the
        // list is opened.
        assertTrue(AppDriver.idleUntil(() -> stored("hello there") > 0, 5000));
        ShadowToast.reset();
        Activity page = openChatFromMessageList(home.controller.get(), "Bob");
        assertTrue(chatIsClosed(page));
        assertEquals(View.GONE, page.findViewById(R.id.bt_chat_msg_send).getVisibility());
        assertEquals("no error toast", 0, ShadowToast.shownToastCount());

        ((EditText) page.findViewById(R.id.et_chat_message_content)).setText("hello");
        extras(page).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("does not follow you yet: a gift of 10 coins opens the chat"));
        assertEquals(0, stored("hello"));
    }

    /**
     * An anchor opens a call line and sends its id to `me` in a letter of content type 3. Tapping
     * the invite opens the waiting page, and starting that page sets the call state to "ringing"
     * on the server.
     */
    @Test
    public void anAnchorsCallInviteInTheChatOpensTheWaitingPageAndRingsTheAnchor() throws Exception {
        String anchor = newUser("Ann");
        // sendAs appends the session with "&", so each URL passed to it already carries a "?"
        // query. The line id is read from the reply's retinfo.mlId.
        String line = JsonParser.parseString(AppDriver.sendAs(anchor, ApiUrls.SOLO_CALL_REQUEST + "?answer_time=5"))
                .getAsJsonObject().getAsJsonObject("retinfo").get("mlId").getAsString();
        Home home = logInHome();
        // This time `me` follows the anchor, the reverse of the other tests' follow.
        FriendsEndpoints.of(server).following(me).add(anchor);
        String invite = "{\"soloId\": \"" + line + "\", \"title\": \"Call me now\"}";
        AppDriver.sendAs(anchor, ApiUrls.SEND_MESSAGE + "?sender=" + anchor + "&receiver=" + me
                + "&messageContentType=3&messageContent=" + URLEncoder.encode(invite, "UTF-8"));
        Activity page = openChatFromMessageList(home.controller.get(), "Ann");
        RecyclerView rows = page.findViewById(R.id.rv_msg_list);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(rows).contains("Call me now"), 5000));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_solo_type).performClick();
        // A one-slot array lets the lambda hand the started intent out of idleUntil.
        Intent[] waiting = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (waiting[0] = AppDriver.nextStarted(page)) != null, 5000));
        assertEquals(LiveWaitingCallActivity.class.getName(), waiting[0].getComponent().getClassName());
        AppDriver.start(waiting[0]);
        assertTrue("the call rings on the anchor's side",
                AppDriver.idleUntil(() -> "ringing".equals(SoloEndpoints.of(server).callState(anchor, me)), 5000));
    }

    // ---- helpers ----

    /** The logged-in user's home page and phone number. */
    private static final class Home {
        /**
         * The controller of the home page that logIn started.
         */
        final ActivityController<Activity> controller;
        /**
         * The phone used to log in; chatOfOtherSide needs it to find the account again.
         */
        final String phone;

        Home(ActivityController<Activity> controller, String phone) {
            this.controller = controller;
            this.phone = phone;
        }
    }

    /**
     * Makes a new account and logs it in, setting `me` to its name as a side effect that the
     * calling test relies on.
     */
    private Home logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        return new Home(logIn(phone), phone);
    }

    /** Logs in from the login page and opens the home page that the login opens. */
    private ActivityController<Activity> logIn(String phone) {
        // The intent for the home page comes from AccountsTest with the login parameters. The wait
        // for the socket ensures that later letters can arrive live.
        Intent home = AccountsTest.logInHomeWithParams(phone);
        ActivityController<Activity> controller = AppDriver.start(home);
        assertTrue("the IM socket opens after login",
                AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        return controller;
    }

    /**
     * Makes an account whose nickname starts with the given word; rowOf and the title checks match
     * rows by that prefix.
     */
    private static String newUser(String nickname) throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", nickname + AccountsTest.newNickname().substring(3));
    }

    /** The chat's open-chat button, and the gift that its dialog offers: the gift panel shows. */
    private static void openChatGiftPanel(Activity page) {
        // The open button and its dialog exist only on a closed chat, so the check comes first.
        assertTrue(chatIsClosed(page));
        page.findViewById(R.id.open_im).performClick();
        // The dialog's confirm choice is the gift route; after the idle, the gift tool bar is
        // showing.
        AppDriver.shownDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether the server's answer to the chat's permission check comes, and closes the chat: the
     * open-chat button shows and the input's hint asks to open it. The button shows before too.
     */
    private static boolean chatIsClosed(Activity page) {
        // The hint changes only when the server's answer closes the chat. The open button alone
        // proves nothing, since it is visible before that answer too.
        EditText input = page.findViewById(R.id.et_chat_message_content);
        return AppDriver.idleUntil(() -> page.getString(R.string.open_im_chat).equals(String.valueOf(input.getHint())), 5000)
                && page.findViewById(R.id.open_im).getVisibility() == View.VISIBLE;
    }

    /** The user's page, as the app opens it, and its chat button. */
    private Activity openChatFromUserPage(String name) {
        // The user page loads its profile by the account name given in extra_user_id.
        Intent intent = new Intent(app, UserCenterActivity.class).putExtra("extra_user_id", name);
        Activity userPage = AppDriver.start(intent).get();
        Intent[] next = new Intent[1];
        // Each round taps the chat button again and drains every started intent, keeping the last
        // intent that names the single chat page. The loop ends once one has been seen.
        assertTrue(AppDriver.idleUntil(() -> {
            userPage.findViewById(R.id.ll_user_chat).performClick();
            for (Intent started; (started = AppDriver.nextStarted(userPage)) != null; ) {
                if (SingleChatActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        }, 5000));
        return AppDriver.start(next[0]).get();
    }

    /**
     * Resetting the toasts first means the latest toast afterwards belongs to this send.
     */
    private static void send(Activity chatPage, String text) {
        ShadowToast.reset();
        ((EditText) chatPage.findViewById(R.id.et_chat_message_content)).setText(text);
        chatPage.findViewById(R.id.bt_chat_msg_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean sendFailed(RecyclerView rows, int position) {
        // A row that is not laid out yet has no holder, which counts as not failed, so callers go
        // on polling.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.iv_send_state).getVisibility() == View.VISIBLE;
    }

    /** The letters with this text in the local chat-db that the server has acknowledged. */
    private static long stored(String text) {
        // greenDAO query: rows with exactly this text whose server id is above 0, the mark of a
        // letter the server acknowledged.
        return YZBApplication.getDaoSession().getChatMessageEntityDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Message_content.eq(text),
                        ChatMessageEntityDao.Properties.Server_id.gt(0)).count();
    }

    /** Mine's message row, as the home shows it. */
    private Activity openMessageList(Activity home) {
        // The Mine fragment is looked up among the home page's fragments, and its message entry
        // starts the list page.
        FootheelsMyCenterFragment mine = null;
        for (androidx.fragment.app.Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FootheelsMyCenterFragment) {
                mine = (FootheelsMyCenterFragment) fragment;
            }
        }
        mine.requireView().findViewById(R.id.message_layout).performClick();
        Intent intent = AppDriver.nextStarted(home);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        return AppDriver.start(intent).get();
    }

    /** Taps the row of the title in the message list that Mine opens: the chat it opens. */
    private Activity openChatFromMessageList(Activity home, String title) {
        Activity list = openMessageList(home);
        // The list's RecyclerView has an id from a separate R class, not from this package's R.
        RecyclerView rows = list.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, title) >= 0, 5000));
        ((ViewGroup) rows.findViewHolderForAdapterPosition(rowOf(rows, title)).itemView.findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chatPage = AppDriver.nextStarted(list);
        assertEquals(SingleChatActivity.class.getName(), chatPage.getComponent().getClassName());
        return AppDriver.start(chatPage).get();
    }

    /** The row whose title starts with the text, or -1. */
    private static int rowOf(RecyclerView rows, String title) {
        // Only attached children are scanned, and the match is converted to its adapter position.
        // A row scrolled out of view therefore gives -1, just like a missing one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView titleView = rows.getChildAt(i).findViewById(R.id.tv_message_title);
            if (titleView != null && titleView.getText().toString().startsWith(title)) {
                return rows.getChildAdapterPosition(rows.getChildAt(i));
            }
        }
        return -1;
    }

    /** The text of a shown view in the row whose title starts with title; null when hidden or absent. */
    private static String text(RecyclerView rows, String title, int id) {
        int position = rowOf(rows, title);
        // A missing or unbound row, or a missing or hidden view, all give null; this is how a
        // cleared badge reads.
        RecyclerView.ViewHolder holder = position < 0 ? null : rows.findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : holder.itemView.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    /** Swipes the row open and taps the item of its right menu. */
    private static void swipeMenu(RecyclerView rows, int position, int item) {
        ((SwipeRecyclerView) rows).smoothOpenRightMenu(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        ViewGroup menu = row.findViewById(R.id.swipe_right);
        // The index picks the menu entry; the first test uses 0 to mark the row read and 1 to
        // delete it.
        menu.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in a new user who holds the e-coins, once the app has read his balance. */
    private void logInWithEcoin(long ecoin) throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // The balance is set before logging in, so the app reads it during login and stores it in
        // its preferences, which is what the wait below checks.
        StartupEndpoints.of(server).setEcoin(me, ecoin);
        logIn(phone);
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0) == ecoin, 5000));
    }

    /** Logs out, logs in the other user and opens his chat with the user of myPhone from that user's page. */
    private Activity chatOfOtherSide(String otherPhone, String myPhone) {
        // After logout the app starts the login page. The loop drains those started intents so
        // that later nextStarted calls see only the new user's pages.
        YZBApplication.logout();
        UserViewUtils.redirectToLogin();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages the logout closes and the login page it opens
        }
        logIn(otherPhone);
        // My account is found in the server's store by the key it keeps for phones, with its
        // prefix. Its name then opens my user page as the other user.
        return openChatFromUserPage(server.store().accountByPhone("86_" + myPhone).name);
    }

    /** The chat's extra panel (picture, red pack, transfer, gift), opened and laid out. */
    private static RecyclerView extras(Activity chatPage) {
        // The extra button opens the panel. The manual measure and layout give the list a size, so
        // that findViewHolderForAdapterPosition finds its entries.
        chatPage.findViewById(R.id.bt_chat_extra_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView extras = chatPage.findViewById(R.id.rv_msg_extra_list);
        extras.measure(0, 0);
        extras.layout(0, 0, 480, 200);
        return extras;
    }

    /** Picks the red packet at row of the server's list from the chat's red pack entry. */
    private void sendRedPack(Activity chatPage, RecyclerView extras, int row) {
        // Position 1 of the extra panel is the red pack entry, which starts the red pack page for
        // a result.
        extras.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chatPage).getNextStartedActivityForResult();
        Activity redPacks = AppDriver.start(pick.intent).get();
        ListView list = redPacks.findViewById(R.id.lv_red_envelop);
        // The page's list holds the two red packs that the server offers once its reply has
        // arrived.
        assertTrue(AppDriver.idleUntil(() -> list.getCount() == 2, 5000));
        // performItemClick selects the pack; the send button then finishes the page with a result,
        // which is passed back to the chat by hand.
        list.performItemClick(null, row, row);
        redPacks.findViewById(R.id.btn_red_envelop_send).performClick();
        shadowOf(chatPage).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(redPacks).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the gift of that name in the chat's gift panel. */
    private static void tapGift(Activity chatPage, String name) {
        GiftPagerView panel = chatPage.findViewById(R.id.gv_user_gift);
        // Exact width 480; a height spec of 0 means UNSPECIFIED mode, so the panel measures its
        // own height and the grid can create its cells.
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        panel.layout(0, 0, 480, panel.getMeasuredHeight());
        GridView grid = panel.findViewById(R.id.gift_content_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell matches when any of its shown texts equals the name. Without a match the
            // assertion error lists every text in the grid.
            if (AppDriver.texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no gift " + name + " in " + AppDriver.texts(grid));
    }

    /** The letter of the content type in the local chat-db that the server has acknowledged, or null. */
    private static ChatMessageEntity sent(String contentType) {
        // greenDAO's unique() gives null when nothing matches and throws when more than one row
        // matches, so each test that uses it has only one acknowledged letter of that type.
        return YZBApplication.getDaoSession().getChatMessageEntityDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Message_content_type.eq(contentType),
                        ChatMessageEntityDao.Properties.Server_id.gt(0)).unique();
    }
}
