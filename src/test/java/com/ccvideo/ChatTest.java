package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.chat.socket.WebSocketClient;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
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

import server.ChatEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message list and the private chat between two accounts, with the letters over the IM socket. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest {

    private Application app;
    private StandInServer server;
    private ChatEndpoints chat;
    /** The logged-in user. */
    private String me;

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
        OkGo.getInstance().cancelAll();
        WebSocketClient.getInstance(app).close();
    }

    @Test
    public void messageListShowsGroupsAndSessionsNewestFirstAndMarksReadAndDeletes() throws Exception {
        String first = newUser("Ann");
        String second = newUser("Bob");
        ActivityController<Activity> home = logInHome();
        chat.sendLetter(first, me, "hello from Ann");
        Thread.sleep(1100);
        chat.sendLetter(second, me, "hi from Bob");
        chat.sendLetter(second, me, "are you there");
        chat.systemMessage(me, "welcome");

        Activity list = openMessageList(home.get());
        RecyclerView rows = list.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "Bob") >= 0 && rowOf(rows, "Ann") >= 0, 5000));
        assertTrue("the groups come first", rowOf(rows, "System messages") < rowOf(rows, "Bob"));
        assertTrue("the newest session first", rowOf(rows, "Bob") < rowOf(rows, "Ann"));
        assertEquals("are you there", text(rows, "Bob", R.id.tv_message_content));
        assertEquals("2", text(rows, "Bob", R.id.tv_message_count));
        assertEquals("1", text(rows, "System messages", R.id.tv_message_count));

        chat.sendLetter(first, me, "still there?");
        assertTrue("a letter over the socket updates its row", AppDriver.idleUntil(
                () -> "2".equals(text(rows, "Ann", R.id.tv_message_count)), 5000));

        swipeMenu(rows, rowOf(rows, "Bob"), 0);
        assertTrue(AppDriver.idleUntil(() -> text(rows, "Bob", R.id.tv_message_count) == null, 5000));

        swipeMenu(rows, rowOf(rows, "Ann"), 1);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "Ann") < 0, 5000));

        list.findViewById(R.id.iv_title_clear).performClick();
        ((AlertDialog) AppDriver.shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(() -> rowOf(rows, "System messages") >= 0
                && text(rows, "System messages", R.id.tv_message_count) == null, 5000));

        Activity again = openMessageList(home.get());
        RecyclerView rowsAgain = again.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rowOf(rowsAgain, "Bob") >= 0, 5000));
        assertEquals("the server keeps the deleted session away", -1, rowOf(rowsAgain, "Ann"));
        assertEquals(null, text(rowsAgain, "Bob", R.id.tv_message_count));
        assertEquals(null, text(rowsAgain, "System messages", R.id.tv_message_count));
    }

    // ---- helpers ----

    private ActivityController<Activity> logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        assertEquals(FootheelsMainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<Activity> controller = AppDriver.start(home);
        assertTrue("the IM socket opens after login",
                AppDriver.idleUntil(() -> WebSocketClient.getInstance(app).isConnected(), 5000));
        return controller;
    }

    private static String newUser(String nickname) throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", nickname + AccountsTest.newNickname().substring(3));
    }

    /** Mine's message row, as the home shows it. */
    private Activity openMessageList(Activity home) {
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

    /** The row whose title starts with the text, or -1. */
    private static int rowOf(RecyclerView rows, String title) {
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
        menu.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
