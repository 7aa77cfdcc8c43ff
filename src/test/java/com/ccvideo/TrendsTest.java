/*
 * Robolectric tests that drive the app's trend screens against an in-process server. Each test
 * seeds accounts, trends, replies and follows through endpoint helpers, then taps views and polls
 * with AppDriver.idleUntil until both the UI and the server's records show the expected result.
 * Every test makes fresh accounts through AccountsTest, so no data carries from one test to the
 * next. The field me is set only by newMe, so newMe must run before any check that reads the
 * user's own server lists. setUp snapshots server_params and tearDown restores it and cancels
 * pending OkGo requests. openTrend reaches a trend through the Discover feed's first row, so the
 * trend to open must be the one at the top of the feed.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.SettingActivity;
import com.valvivio.video.activity.list.LiveMessageSetListActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.activity_new.activity.message.FansActivity;
import com.valvivio.video.dialog.ReplyDialog;
import com.valvivio.video.dialog.TrendsMoreDialog;
import com.valvivio.video.fragment.FindVideoListFragment;
import com.valvivio.video.prefs.UserPrefs;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.HomeEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trend's page (its pictures, replies, like and follow), the notices of the user's trends, deleting
 * one's trend, the fans list's follow boxes and the live notices of each followed user.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrendsTest {

    /**
     * Server the app under test talks to; fetched from AppDriver for each test.
     */
    private StandInServer server;
    private DiscoverEndpoints discover;
    /**
     * Deep copy of the catalogue's server_params taken in setUp, put back in tearDown so a test's
     * edits to it cannot reach the next test.
     */
    private JsonObject savedParams;
    /**
     * Account name of the user made by newMe; the follow, shield and settings checks on the server
     * are keyed by it.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        discover = DiscoverEndpoints.of(server);
        // Granted up front so the screens that check these permissions go on without a runtime
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
    }

    @After
    public void tearDown() {
        server.store().catalogue.add("server_params", savedParams);
        // Drops requests still in flight so their callbacks cannot land in the next test.
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void aTrendsPageShowsItsPicturesAndRepliesAndLikesAndFollowsItsAuthor() throws Exception {
        String author = newUser();
        String fan = newUser();
        int tid = discover.publishTrend(author, "Two pictures", "http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png");
        // A parent of 0 replies to the trend itself; the notices test passes a reply id there to
        // answer a reply.
        discover.reply(fan, tid, 0, "Nice ones");
        Activity page = openTrend(newMe(), "Two pictures");
        RecyclerView images = page.findViewById(R.id.rv_image);
        RecyclerView replies = page.findViewById(com.scmagic.footish.R.id.recycler_view);
        // Polls for up to 5000 ms until both picture cells are laid out and the fan's reply sits
        // in the first reply row.
        assertTrue(AppDriver.idleUntil(() -> images.getChildCount() == 2
                && "Nice ones".equals(replyText(replies, 0)), 5000));
        // The reply counter shows the one reply seeded above.
        assertEquals("1", text(page, R.id.tv_reply));

        TextView likes = page.findViewById(R.id.tv_likes);
        // A like must change the label to 1 and be stored on the server as exactly one like.
        DiscoverTest.click(likes);
        assertTrue(AppDriver.idleUntil(() -> "1".equals(likes.getText().toString()), 5000));
        assertEquals(1, discover.likes(tid));

        View follow = page.findViewById(R.id.tv_follow_state);
        // The follow button shows because the new user does not follow the author yet; after the
        // follow it hides and the server lists the author among the user's follows.
        assertEquals(View.VISIBLE, follow.getVisibility());
        DiscoverTest.click(follow);
        assertTrue(AppDriver.idleUntil(() -> follow.getVisibility() == View.GONE, 5000));
        assertTrue(FriendsEndpoints.of(server).following(me).contains(author));

        // Tapping the second picture opens the picture viewer; "2/2" shows it opened on the second
        // of two, and the like made above carries over as 1.
        DiscoverTest.click(images.getChildAt(1));
        Intent viewer = AppDriver.nextStarted(page);
        assertEquals(ConvenientBannerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity banner = AppDriver.start(viewer).get();
        assertEquals("2/2", text(banner, R.id.tv_banner_indicator));
        assertEquals("1", text(banner, R.id.tv_banner_likes));
    }

    @Test
    public void repliesToTheTrendOrAnotherReplyGoThroughTheDialogUnlessEmptyAndOnlyOwnOnesAreDeleted() throws Exception {
        String author = newUser();
        String fan = newUser();
        int tid = discover.publishTrend(author, "Say something");
        discover.reply(fan, tid, 0, "Not mine");
        Activity page = openTrend(newMe(), "Say something");
        RecyclerView replies = page.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> "Not mine".equals(replyText(replies, 0)), 5000));

        // The reply button opens a ReplyDialog; input of only spaces counts as empty, so a toast
        // shows and the dialog stays open.
        DiscoverTest.click(page.findViewById(R.id.tv_reply));
        Dialog dialog = AppDriver.shownDialog();
        assertTrue(dialog instanceof ReplyDialog);
        EditText input = dialog.findViewById(R.id.et_reply_content);
        input.setText("   ");
        ShadowToast.reset();
        DiscoverTest.click(dialog.findViewById(R.id.tv_reply_send));
        assertEquals(page.getString(R.string.reply_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A sent reply lands at the top, above the older one, closes the dialog, and is stored in
        // the same order on the server; the counter goes from 1 to 2.
        input.setText("First from me");
        DiscoverTest.click(dialog.findViewById(R.id.tv_reply_send));
        assertTrue(AppDriver.idleUntil(() -> "First from me".equals(replyText(replies, 0))
                && "Not mine".equals(replyText(replies, 1)), 5000));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("First from me", "Not mine"), discover.replies(tid));
        assertEquals("2", text(page, R.id.tv_reply));

        // Only the user's own reply (row 0) opens a swipe menu; the fan's reply (row 1) does not.
        assertFalse("another's reply offers no delete", swipeOpen(replies, 1));
        assertTrue(swipeOpen(replies, 0));
        ViewGroup menu = replies.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.swipe_right);
        // The first item of the swipe menu deletes the reply, leaving one row in the list and one
        // reply on the server.
        DiscoverTest.click(menu.getChildAt(0));
        assertTrue(AppDriver.idleUntil(() -> "Not mine".equals(replyText(replies, 0))
                && replies.getAdapter().getItemCount() == 1, 5000));
        assertEquals(Collections.singletonList("Not mine"), discover.replies(tid));

        // Tapping the fan's reply reopens the dialog with a hint of the reply string, a carriage
        // return and his nickname; the answer shows as reply string + nickname + ":Agreed" at the
        // top.
        String nick = server.store().accountByName(fan).nickname;
        DiscoverTest.click(replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_layout));
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.reply) + "\r" + nick, input.getHint().toString());
        input.setText("Agreed");
        DiscoverTest.click(dialog.findViewById(R.id.tv_reply_send));
        assertTrue(AppDriver.idleUntil(() -> (page.getString(R.string.reply) + nick + ":Agreed")
                .equals(replyText(replies, 0)), 5000));
        // The dialog is dismissed first so that the next check only passes if tapping one's own
        // reply does not reopen it.
        dialog.dismiss();
        DiscoverTest.click(replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reply_layout));
        assertFalse("one's own reply is not answered", dialog.isShowing());
    }

    @Test
    public void theNoticesOfCommentsRepliesAndLikesListNewestFirstAndOpenTheirTrend() throws Exception {
        // Seeds three actions by the fan towards the user (a comment on his trend, a reply to his
        // reply, a like), plus his own reply and own like, which must not show as notices.
        String phone = newMe();
        String fan = newUser();
        int mine = discover.publishTrend(me, "My day");
        int theirs = discover.publishTrend(fan, "Their day");
        int myReply = discover.reply(me, theirs, 0, "Looks fun");
        discover.reply(fan, mine, 0, "Lovely day");
        discover.reply(fan, theirs, myReply, "Thanks");
        discover.like(fan, mine);
        discover.like(me, mine);
        // Logs in only after seeding, so the notices are loaded with all of the data present.
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationTrendActivity.class);
        // The group id and name come in through the intent; the title shows the name as given.
        intent.putExtra("extra_message_group_id", 5);
        intent.putExtra("extra_message_group_name", "Trends");
        Activity notices = AppDriver.start(intent).get();
        assertEquals("Trends", text(notices, R.id.tv_common_title));
        RecyclerView list = notices.findViewById(R.id.rv_user_list);
        String nick = server.store().accountByName(fan).nickname;
        // Exactly three rows, newest first: the like, the reply to his reply, then the comment.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 3, 5000));
        assertEquals(Arrays.asList(nick, page(R.string.liked_you)), AppDriver.texts(list.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList(nick, page(R.string.replied_to_you), "Thanks"),
                AppDriver.texts(list.getChildAt(1)).subList(0, 3));
        assertEquals(Arrays.asList(nick, page(R.string.commented_on_you), "Lovely day"),
                AppDriver.texts(list.getChildAt(2)).subList(0, 3));

        // The oldest row is the comment on "My day"; tapping it opens that trend with the comment
        // as its first reply.
        DiscoverTest.click(list.getChildAt(2));
        Intent trend = AppDriver.nextStarted(notices);
        assertEquals(TrendsDetailActivity.class.getName(), trend.getComponent().getClassName());
        Activity page = AppDriver.start(trend).get();
        RecyclerView replies = page.findViewById(com.scmagic.footish.R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> "My day".equals(text(page, R.id.tv_content))
                && "Lovely day".equals(replyText(replies, 0)), 5000));
    }

    @Test
    public void theAuthorDeletesHisTrendThroughItsMoreMenuOnHisPage() throws Exception {
        String phone = newMe();
        int tid = discover.publishTrend(me, "Mine to delete");
        Activity page = openTrend(phone, "Mine to delete");
        // Tapping the author's picture opens his own page, whose trends tab lists the trend.
        DiscoverTest.click(page.findViewById(R.id.iv_user_logo));
        Activity center = AppDriver.start(AppDriver.nextStarted(page)).get();
        DiscoverTest.click(center.findViewById(R.id.ll_tab_trends));
        View root = center.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Mine to delete"), 5000));

        // The more button opens a TrendsMoreDialog; its delete removes the row from the page and
        // the trend from the server.
        DiscoverTest.click(root.findViewById(R.id.iv_more));
        Dialog more = AppDriver.shownDialog();
        assertTrue(more instanceof TrendsMoreDialog);
        DiscoverTest.click(more.findViewById(R.id.tv_trends_more_delete));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(root).contains("Mine to delete"), 5000));
        assertFalse(discover.exists(tid));
    }

    /** The fans list, from the intent a user's page builds: a fan's box follows him and takes the follow back. */
    @Test
    public void aFansListFollowsAFanThroughItsBox() throws Exception {
        String author = newUser();
        String fan = newUser();
        // The fan follows the author, so the fan is the one row of the author's fans list seen by
        // a third, logged-in user.
        FriendsEndpoints.of(server).following(fan).add(author);
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), newMe(), "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class);
        intent.putExtra("extra_user_id", author);
        Activity list = AppDriver.start(intent).get();
        RecyclerView rows = list.findViewById(R.id.rv_user_list);
        String nick = server.store().accountByName(fan).nickname;
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 1
                && DiscoverTest.text(rows.getChildAt(0), R.id.nickname_tv).equals(nick), 5000));
        CheckBox follow = rows.getChildAt(0).findViewById(R.id.follow_cb);
        // The box starts unchecked because the logged-in user does not follow the fan; the first
        // click follows and the second unfollows, and each wait also requires the box to be
        // enabled again before the next click.
        assertFalse(follow.isChecked());
        DiscoverTest.click(follow);
        assertTrue(AppDriver.idleUntil(() -> FriendsEndpoints.of(server).following(me).contains(fan)
                && follow.isEnabled(), 5000));
        DiscoverTest.click(follow);
        assertTrue(AppDriver.idleUntil(() -> !FriendsEndpoints.of(server).following(me).contains(fan)
                && follow.isEnabled(), 5000));
    }

    @Test
    public void aFollowThatTheServerRefusesIsToldAsFailed() throws Exception {
        String author = newUser();
        String phone = newMe();
        // The user follows the author himself, so his own row is the one in the author's fans list
        // and its box asks to follow himself.
        FriendsEndpoints.of(server).following(me).add(author);
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansActivity.class);
        intent.putExtra("extra_user_id", author);
        RecyclerView rows = AppDriver.start(intent).get().findViewById(R.id.rv_user_list);
        assertTrue(AppDriver.idleUntil(() -> rows.getChildCount() == 1, 5000));
        CheckBox follow = rows.getChildAt(0).findViewById(R.id.follow_cb);
        ShadowToast.reset();
        DiscoverTest.click(follow);
        // Once the refused request returns, the box is enabled again and a follow-failed toast
        // shows.
        assertTrue("the server refuses a follow of oneself", AppDriver.idleUntil(() -> follow.isEnabled(), 5000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_follow_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveNoticesOfEachFollowedUserAreSetFromTheSettingsWhileTheSwitchIsOn() throws Exception {
        String anchor = newUser();
        String phone = newMe();
        // Following the anchor puts him in the list of users whose live notices can be set.
        FriendsEndpoints.of(server).following(me).add(anchor);
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        ActivityController<Activity> settings = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        View pushRow = settings.get().findViewById(R.id.notice_push_message_setting_rl);
        // The preference reads -1 until the user's settings have arrived, so the test waits for
        // any other value before opening the push settings.
        assertTrue("the user's settings are loaded", AppDriver.idleUntil(
                () -> UserPrefs.getInstance(settings.get()).getInt("do_not_disturb_mode_switch", -1) != -1, 5000));
        DiscoverTest.click(pushRow);
        Intent intent = AppDriver.nextStarted(settings.get());
        assertEquals(LiveMessageSetListActivity.class.getName(), intent.getComponent().getClassName());
        Activity push = AppDriver.start(intent).get();
        CheckBox liveSwitch = push.findViewById(R.id.cb_live_push);
        // Live notices are on at start, so the anchor's box is checked and enabled; unchecking it
        // adds him to the user's shielded list on the server.
        assertTrue(liveSwitch.isChecked());
        ListView list = push.findViewById(R.id.lv_subscribe_users);
        String nick = server.store().accountByName(anchor).nickname;
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 1
                && DiscoverTest.text(list.getChildAt(0), R.id.user_nickname_tv).equals(nick), 5000));
        CheckBox box = list.getChildAt(0).findViewById(R.id.location_toggle_tbs);
        assertTrue(box.isChecked() && box.isEnabled());
        DiscoverTest.click(box);
        assertTrue(AppDriver.idleUntil(() -> FriendsEndpoints.of(server).shielded(me).contains(anchor), 5000));

        // Turning the live switch off disables each user's box.
        DiscoverTest.click(liveSwitch);
        assertFalse(list.getChildAt(0).findViewById(R.id.location_toggle_tbs).isEnabled());
        // Back sets a result on the push screen; it is handed to the settings screen by hand,
        // since these activities were started separately, and only then is the settings screen
        // torn down.
        push.onBackPressed();
        shadowOf(settings.get()).receiveResult(intent, shadowOf(push).getResultCode(), shadowOf(push).getResultIntent());
        settings.pause().stop().destroy();
        // The wait runs after settings is paused, stopped and destroyed, and expects the server's
        // live setting to be 0.
        assertTrue(AppDriver.idleUntil(() -> HomeEndpoints.of(server).settings(me).get("live").getAsInt() == 0, 5000));
    }

    /** Logs in, opens Discover > trends and taps the row of the trend; returns the trend's page. */
    private Activity openTrend(String phone, String content) throws Exception {
        FindVideoListFragment feed = DiscoverTest.tab(DiscoverTest.logInDiscover(phone, true, false),
                FindVideoListFragment.class);
        // The feed's list is read from the fragment's field to find the trend's row.
        RecyclerView list = feed.mRecyclerView;
        // The trend must be the feed's first row; the test waits until that row shows its content.
        assertTrue(AppDriver.idleUntil(() -> content.equals(DiscoverTest.rowText(list, 0, R.id.tv_content)), 5000));
        DiscoverTest.click(list.findViewHolderForAdapterPosition(0).itemView);
        // Starts the activity that the row's click asked for, then waits until its content is
        // bound.
        Activity page = AppDriver.start(AppDriver.nextStarted(feed.requireActivity())).get();
        assertTrue(AppDriver.idleUntil(() -> content.equals(text(page, R.id.tv_content)), 5000));
        return page;
    }

    /** Drags the reply row leftwards as far as its menu goes; tells whether a menu opened. */
    private static boolean swipeOpen(RecyclerView replies, int position) {
        // Sends a down 20 px from the list's right edge, ten moves of 30 px each 16 ms apart, and
        // an up 300 px left of the start at 400 ms; with a width of 480 the drag goes from 460 to
        // 160.
        View row = replies.findViewHolderForAdapterPosition(position).itemView;
        long time = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float from = replies.getWidth() - 20;
        replies.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            replies.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE,
                    from - step * 30, y, 0));
        }
        replies.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, from - 300, y, 0));
        // The condition never holds, so this just runs the looper for 500 ms to let the menu
        // settle.
        AppDriver.idleUntil(() -> false, 500);
        // The row's item view must be a SwipeMenuLayout, or this cast throws.
        return ((SwipeMenuLayout) row).isMenuOpen();
    }

    /**
     * Returns null when the row is not laid out or has no reply text view, so poll conditions can
     * call it before the list fills without throwing.
     */
    private static String replyText(RecyclerView replies, int position) {
        RecyclerView.ViewHolder holder = replies.findViewHolderForAdapterPosition(position);
        View text = holder == null ? null : holder.itemView.findViewById(R.id.tv_reply_comment);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Resolves a string resource against the application.
     */
    private static String page(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    /**
     * Assumes the id exists on the page and is a TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Records the account name in me and returns the phone, which the login steps need.
     */
    private String newMe() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        return phone;
    }

    /**
     * A fresh account with the shared password "secret1", returned by its account name.
     */
    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }
}
