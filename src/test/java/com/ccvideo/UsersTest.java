/*
 * Robolectric tests that drive the app's user pages against a local HTTP server from
 * AppDriver.server(), and check both what the screens show and what the server's endpoint helpers
 * then hold. Each test seeds accounts, gifts, guards, images or videos through the endpoint
 * objects, logs in through AccountsTest, and opens pages with AppDriver.start or by tapping. The
 * looper is paused, so every tap goes through click, which idles the main looper to run what the
 * tap posted. Asynchronous results are awaited with AppDriver.idleUntil polls of up to 5000 ms.
 * The field me is set by logIn or directly, and the steps below read it, so it must be set before
 * they run.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.CenterUserInfoActivity;
import com.valvivio.video.activity.RemarkActivity;
import com.valvivio.video.activity_new.FansGroupActivity;
import com.valvivio.video.activity_new.GuardActivity;
import com.valvivio.video.activity_new.GuardListActivity;
import com.valvivio.video.activity_new.RegimentMemberActivity;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.activity.ContributorRankActivity;
import com.valvivio.video.activity_new.activity.TotalContributorRankActivity;
import com.valvivio.video.activity_new.dialog.ConfirmDialog;
import com.valvivio.video.activity_new.dialog.SurpassDialog;
import com.valvivio.video.mvp.activity.GuildManagementActivity;
import com.valvivio.video.mvp.activity.HonorListActivity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.fragment.MyCenterFragment;
import com.valvivio.video.mvp.fragment.FootheelsMyCenterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayInputStream;
import java.util.List;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.StandInServer;
import server.StartupEndpoints;
import server.Store;
import server.UsersEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User pages: another user's and one's own, fans and following, contributor ranks, guards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UsersTest {

    /**
     * The application that permissions are granted on and intents are built from; it is reset each
     * test in setUp.
     */
    private Application app;
    /**
     * The local server shared through AppDriver; the three endpoint helpers below are built over
     * it and seed or read its data.
     */
    private StandInServer server;
    private DiscoverEndpoints discover;
    private FriendsEndpoints friends;
    private UsersEndpoints users;
    /** The logged-in user's name. */
    private String me;

    /**
     * Runs before each test: it rebuilds the endpoint helpers over the current server and grants
     * the storage and phone-state permissions, so pages that check them proceed without a prompt.
     */
    @Before
    public void setUp() {
        server = AppDriver.server();
        discover = DiscoverEndpoints.of(server);
        friends = FriendsEndpoints.of(server);
        users = UsersEndpoints.of(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Cancels every pending OkGo request, so a call left running by one test cannot answer into
     * the next.
     */
    @After
    public void tearDown() {
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void anotherUsersPageShowsHimFromTheServerFollowsChatsAndTakesARemark() throws Exception {
        // Two fresh accounts: the page's owner, and a fan who follows and gifts him before the
        // logged-in user exists.
        String author = newUser();
        String fan = newUser();
        int tid = discover.publishTrend(author, "Hello there");
        users.setProfile(author, "signature", "I sing");
        users.setProfile(author, "location", "Shanghai");
        users.addImage(author, "", fileUrl("a.mp4"));
        friends.publishVideo(author, "Evening show", false);
        // The fan follows the author straight in the server's data, so the page opens with a fan
        // count of 1; the follow tap below raises it to 2 and the unfollow brings it back to 1.
        friends.following(fan).add(author);
        discover.giveGift(fan, author, 120, 0);
        logIn();
        // Guard level 2 and a 30 fans-group entry are given to me on the author, and the gift
        // panel is expected to receive them as options (level 2 and an expiry in the future).
        users.addGuard(author, me, 2);
        users.joinFansGroup(author, me, 30);

        // The page is reached by tapping the author's logo on a trend page rather than started
        // directly; the name is awaited because the profile arrives asynchronously.
        Activity page = pageOfTrendAuthor(tid);
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> nickname(author).equals(text(root, R.id.tv_pannel_username)), 5000));
        assertEquals("1", text(root, R.id.tv_user_fans_count));
        assertEquals("Shanghai", text(root, R.id.tv_user_location));
        assertEquals("I sing", text(root, R.id.tv_user_center_sign));
        assertEquals("1", text(root, R.id.tv_trends_count));
        assertTrue(AppDriver.idleUntil(() -> "1".equals(text(root, R.id.tv_image_count)), 5000));
        GiftPagerView gifts = root.findViewById(R.id.gv_user_gift);
        assertTrue("the guard and fans group options reach the gift panel", AppDriver.idleUntil(() ->
                gifts.getmGuardOptions() != null && gifts.getFansOptions() != null, 5000));
        assertEquals(2, gifts.getmGuardOptions().getList().get(0).getGuardian_level());
        assertTrue(gifts.getFansOptions().get(0).getExpireAt() > System.currentTimeMillis());
        RecyclerView list = root.findViewById(R.id.rv_data_list);
        click(root.findViewById(R.id.ll_tab_gift));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, nickname(fan), "120"), 5000));
        click(root.findViewById(R.id.ll_tab_trends));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "Hello there"), 5000));
        // Likes the first trend row; the row is then expected to show "1", and after switching to
        // the gift tab and back the reloaded row still shows the like.
        click(list.getChildAt(0).findViewById(R.id.tv_likes));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "Hello there", "1"), 5000));
        click(root.findViewById(R.id.ll_tab_gift));
        click(root.findViewById(R.id.ll_tab_trends));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "Hello there"), 5000));
        assertTrue("the trend keeps its like when shown again", rowsShow(list, "Hello there", "1"));

        assertTrue("another user's page shows the follow / chat bar", root.findViewById(R.id.ll_user_follow).isShown()
                && root.findViewById(R.id.ll_user_chat).isShown());
        assertFalse(root.findViewById(R.id.iv_user_data_edit).isShown());
        click(root.findViewById(R.id.ll_user_follow));
        assertTrue(AppDriver.idleUntil(() -> "2".equals(text(root, R.id.tv_user_fans_count)), 5000));
        assertTrue(friends.following(me).contains(author));
        click(root.findViewById(R.id.ll_user_follow));
        assertTrue(AppDriver.idleUntil(() -> "1".equals(text(root, R.id.tv_user_fans_count)), 5000));
        assertFalse(friends.following(me).contains(author));

        click(root.findViewById(R.id.ll_user_chat));
        Intent chat = AppDriver.nextStarted(page);
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(server.store().accountByName(author).imuser, chat.getStringExtra("key_im_user"));

        // Tapping the name opens RemarkActivity. Its result is handed back with receiveResult
        // because the remark page is started separately from the user page, so nothing links the
        // two on its own.
        click(root.findViewById(R.id.tv_pannel_nickname));
        Intent remarkIntent = AppDriver.nextStarted(page);
        assertEquals(RemarkActivity.class.getName(), remarkIntent.getComponent().getClassName());
        Activity remark = AppDriver.start(remarkIntent).get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("Uncle Bob");
        click(remark.findViewById(R.id.btn_remark_save));
        assertTrue(AppDriver.idleUntil(remark::isFinishing, 5000));
        shadowOf(page).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        assertEquals("Uncle Bob", text(root, R.id.tv_pannel_username));
        // A fresh user page for the same author must show the remark too, so it is kept beyond the
        // first page's view.
        Activity again = AppDriver.start(new Intent(app, UserCenterActivity.class).putExtra("extra_user_id", author)).get();
        assertTrue("the remark stays", AppDriver.idleUntil(() ->
                "Uncle Bob".equals(text(again.getWindow().getDecorView(), R.id.tv_pannel_username)), 5000));
    }


    @Test
    public void ownPageFromMineEditsTheProfileImagesAndVideosOnTheServer() throws Exception {
        // The login returns the home intent; images and videos are then seeded for me before the
        // own page is opened from the Mine tab.
        Intent home = logIn();
        String first = users.addImage(me, "", fileUrl("a.mp4"));
        String second = users.addImage(me, "", fileUrl("b.mp4"));
        String vid = friends.publishVideo(me, "My show", false);
        friends.publishShortVideo(me, "Dance", 3);
        Activity page = ownPageFromMine(home);
        View root = page.getWindow().getDecorView();
        // Two images were added above, so the count of 2 marks that the page has loaded.
        assertTrue(AppDriver.idleUntil(() -> "2".equals(text(root, R.id.tv_image_count)), 5000));

        assertTrue("one's own page shows the edit button", root.findViewById(R.id.iv_user_data_edit).isShown());
        assertFalse(root.findViewById(R.id.ll_user_follow).isShown() || root.findViewById(R.id.ll_user_chat).isShown());
        click(root.findViewById(R.id.iv_user_data_edit));
        Intent editIntent = AppDriver.nextStarted(page);
        Activity edit = AppDriver.start(editIntent).get();
        String nickname = AccountsTest.newNickname();
        ((EditText) edit.findViewById(R.id.tv_center_user_nickname)).setText(nickname);
        ((EditText) edit.findViewById(R.id.tv_center_user_birthday)).setText("1990-5-6");
        ((EditText) edit.findViewById(R.id.tv_center_user_city)).setText("Hangzhou");
        ((EditText) edit.findViewById(R.id.tv_center_user_description)).setText("Hi all");
        // One tap on the gender field, after which the stored account's gender is expected to be
        // "female".
        click(edit.findViewById(R.id.tv_center_user_gender));
        click(edit.findViewById(R.id.btn_center_user_save));
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 5000));
        Store.Account account = server.store().accountByName(me);
        assertEquals(nickname + " 1990-5-6 female", account.nickname + " " + account.birthday + " " + account.gender);
        // The edit page is started on its own, so its OK result is delivered to the user page by
        // hand, which makes it reload the profile.
        shadowOf(page).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(AppDriver.idleUntil(() -> nickname.equals(text(root, R.id.tv_pannel_username)), 5000));
        assertEquals("Hangzhou", text(root, R.id.tv_user_location));
        assertEquals("Hi all", text(root, R.id.tv_user_center_sign));

        // Without certification the add tap only shows a tip dialog and starts nothing; after
        // users.certify the same tap starts the select page.
        click(root.findViewById(R.id.user_center_image_add));
        assertTrue("without real-name certification a tip shows", AppDriver.idleUntil(() -> AppDriver.shownDialog() != null, 5000));
        assertNull(AppDriver.nextStarted(page));
        AppDriver.shownDialog().dismiss();
        users.certify(me);
        click(root.findViewById(R.id.user_center_image_add));
        assertTrue(AppDriver.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 5000));
        Activity select = AppDriver.start(AppDriver.nextStarted(page)).get();
        click(select.findViewById(R.id.btn_personal_image_pick));
        // The picked clip is served from a registered input stream, whose supplier records whether
        // it is read on the main looper's thread.
        Uri clip = Uri.parse("content://media/external/video/media/7");
        boolean[] copiedOnTheMainThread = {true};
        shadowOf(select.getContentResolver()).registerInputStreamSupplier(clip, () -> {
            copiedOnTheMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
            return new ByteArrayInputStream(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        });
        // Hands the select page the picker's result with the clip's URI; the image count then goes
        // from 2 to 3 and the stored third entry's play_url points at the server's /oss/file/
        // path.
        shadowOf(select).receiveResult(AppDriver.nextStarted(select), Activity.RESULT_OK, new Intent().setData(clip));
        assertTrue(AppDriver.idleUntil(() -> "3".equals(text(root, R.id.tv_image_count)), 5000));
        assertFalse("a picked video is copied off the main thread", copiedOnTheMainThread[0]);
        assertTrue(users.images(me).get(2).get("play_url").getAsString().contains("/oss/file/"));

        RecyclerView list = root.findViewById(R.id.rv_data_list);
        click(root.findViewById(R.id.ll_tab_image));
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000));
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_watch_more));
        // Sets the image at position 1 as the default; the server marks that entry shown, and the
        // reloaded row's checking box is expected to be ticked.
        click(popupView(R.id.popup_user_image_video_default));
        assertTrue(AppDriver.idleUntil(() -> users.images(me).get(1).get("show").getAsBoolean(), 5000));
        // The page reloads its images after the cover changes: the rows are taken once that is back.
        assertTrue(AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null && ((Checkable) list
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_checking)).isChecked(), 5000));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_watch_more));
        click(popupView(R.id.popup_user_image_video_delete));
        assertTrue(AppDriver.idleUntil(() -> "2".equals(text(root, R.id.tv_image_count)), 5000));
        assertEquals(second, users.images(me).get(0).get("image_id").getAsString());
        assertFalse(first.equals(second));

        click(root.findViewById(R.id.ll_tab_short_video));
        // The short video was published with 3, and its row is awaited by that text before its
        // delete is confirmed.
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "3"), 5000));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete));
        click(viewWithText(AppDriver.shownDialog().getWindow().getDecorView(), app.getString(R.string.confirm)));
        assertTrue(AppDriver.idleUntil(() -> friends.shortVideos.isEmpty(), 5000));

        click(root.findViewById(R.id.ll_tab_video));
        assertTrue(AppDriver.idleUntil(() -> rowsShow(list, "My show"), 5000));
        // Picks the paid entry from the video row's sheet, which starts a price page whose result
        // is then delivered by hand twice.
        choose(list, R.id.tv_video_state, app.getString(R.string.live_or_video_pay));
        Intent payIntent = AppDriver.nextStarted(page);
        // An empty price must leave the permission at 0. The 500 ms idle that follows always runs
        // out, giving any request time to land before the check.
        shadowOf(page).receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("extra_key_pay_money", ""));
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("a paid video needs a price", 0, video(vid).get("permission").getAsInt());
        // The same pay intent is answered again, now with 30; the video then holds permission 7
        // and price 30, and choosing private after that sets permission 2.
        shadowOf(page).receiveResult(payIntent, Activity.RESULT_OK, new Intent().putExtra("extra_key_pay_money", "30"));
        assertTrue(AppDriver.idleUntil(() -> video(vid).get("permission").getAsInt() == 7, 5000));
        assertEquals(30, video(vid).get("price").getAsInt());
        choose(list, R.id.tv_video_state, app.getString(R.string.permission_private));
        assertTrue(AppDriver.idleUntil(() -> video(vid).get("permission").getAsInt() == 2, 5000));
    }

    /**
     * The taller screen lets the rank lists lay out all the rows that are counted and read below.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void contributorRankShowsEachPeriodSurpassesAndOpensPagesOrTheHonorList() throws Exception {
        // Four accounts give gifts to the anchor with the fourth argument 0, 3 and 20. The period
        // tabs then show today's 100 alone on tab 0, thisWeek's 300 added on tab 1, and longAgo's
        // 50 added on tab 2.
        String anchor = newUser();
        String today = newUser();
        String thisWeek = newUser();
        String longAgo = newUser();
        int tid = discover.publishTrend(anchor, "Thanks all");
        discover.giveGift(today, anchor, 100, 0);
        discover.giveGift(thisWeek, anchor, 300, 3);
        discover.giveGift(longAgo, anchor, 50, 20);
        String phone = AccountsTest.newPhone();
        // me is set directly, not through logIn, because his 40 gift and his e-coin balance of 500
        // must be seeded before he logs in.
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        discover.giveGift(me, anchor, 40, 0);
        StartupEndpoints.of(server).setEcoin(me, 500);
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        UserPrefs prefs = UserPrefs.getInstance(app);
        // Waits until the login has stored the 500 e-coin balance in prefs before any rank page
        // opens.
        assertTrue(AppDriver.idleUntil(() -> prefs.getLong("key_param_asset_e_coin_account", 0L) == 500, 5000));

        Activity page = pageOfTrendAuthor(tid);
        click(page.findViewById(R.id.rl_contribution));
        Intent rankIntent = AppDriver.nextStarted(page);
        assertEquals(ContributorRankActivity.class.getName(), rankIntent.getComponent().getClassName());
        Activity rank = AppDriver.start(rankIntent).get();
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        assertRows(list, nickname(today) + " 100", nickname(me) + " 40");
        click(rank.findViewById(R.id.tab_1));
        assertRows(list, nickname(thisWeek) + " 300", nickname(today) + " 100", nickname(me) + " 40");
        click(rank.findViewById(R.id.tab_0));
        assertRows(list, nickname(today) + " 100", nickname(me) + " 40");
        // Coming back to tab 0 turns the surpass buttons off while the box stays shown and ticked;
        // unticking it shows the button on the other user's row but not on one's own.
        assertFalse("a tab switch turns surpass off", list.getChildAt(0).findViewById(R.id.spikeItem).isShown());
        CheckBox box = rank.findViewById(R.id.spikeCheck);
        assertTrue(box.isShown() && box.isChecked());
        click(box);
        assertTrue("the unticked box turns it on again", AppDriver.idleUntil(() ->
                list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.spikeItem).isShown(), 5000));
        assertFalse("not on one's own row", list.getChildAt(1).findViewById(R.id.spikeItem).isShown());

        // Surpass on the row above me (100) raises me to one more, 101, which the server already
        // holds while the confirm dialog shows; after confirming, me heads the list above 100.
        click(list.getChildAt(0).findViewById(R.id.spikeItem));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof SurpassDialog, 5000));
        click(AppDriver.shownDialog().findViewById(R.id.tv_confirm));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof ConfirmDialog, 5000));
        assertEquals(101, users.contributions(anchor, UsersEndpoints.since(1)).get(0).getValue().longValue());
        click(AppDriver.shownDialog().findViewById(R.id.tv_confirm));
        assertRows(list, nickname(me) + " 101", nickname(today) + " 100");
        assertFalse("not on one's own row at the top, nor on the rows below it", list.getChildAt(0).findViewById(R.id.spikeItem).isShown()
                || list.getChildAt(1).findViewById(R.id.spikeItem).isShown());

        // The whole-time tab orders all four givers by total: 300, 101, 100, 50.
        click(rank.findViewById(R.id.tab_2));
        assertRows(list, nickname(thisWeek) + " 300", nickname(me) + " 101", nickname(today) + " 100", nickname(longAgo) + " 50");
        click(list.getChildAt(0));
        Intent user = AppDriver.nextStarted(rank);
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(thisWeek, user.getStringExtra("extra_user_id"));
        // The top contributor view is found by its nickname text, and its parent is tapped; with
        // key_rank_click empty it opens the user page, and with "1" it opens the honor list.
        View first = viewWithText(rank.findViewById(R.id.rice_roll_contributor_view), nickname(thisWeek));
        click((View) first.getParent());
        assertEquals(thisWeek, AppDriver.nextStarted(rank).getStringExtra("extra_user_id"));
        prefs.put("key_rank_click", "1");
        // The pref is reset in finally so a failed check here does not leave the honor-list
        // behaviour on for later tests.
        try {
            click((View) first.getParent());
            Intent honor = AppDriver.nextStarted(rank);
            assertEquals(HonorListActivity.class.getName(), honor.getComponent().getClassName());
            assertEquals(anchor, honor.getStringExtra("userName"));
            RecyclerView honors = AppDriver.start(honor).get().findViewById(R.id.recycler_view);
            assertTrue("the honor list is the whole-time rank", AppDriver.idleUntil(() ->
                    honors.getChildCount() == 4 && rowsShow(honors, nickname(thisWeek), nickname(longAgo)), 5000));
        } finally {
            prefs.put("key_rank_click", "");
        }
    }

    @Test
    public void totalContributorRankSurpassesOnTheWholeTimeRank() throws Exception {
        String anchor = newUser();
        String fan = newUser();
        // The fan's 70 comes with fourth argument 30 and me's 20 with 0, and both show on the
        // whole-time rank; surpassing 70 puts me at 71.
        discover.giveGift(fan, anchor, 70, 30);
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        discover.giveGift(me, anchor, 20, 0);
        StartupEndpoints.of(server).setEcoin(me, 60);
        AccountsTest.logIn(AccountsTest.openLoginPage().get(), phone, "secret1");
        assertTrue(AppDriver.idleUntil(() -> UserPrefs.getInstance(app).getLong("key_param_asset_e_coin_account", 0L) == 60, 5000));

        Activity rank = AppDriver.start(new Intent(app, TotalContributorRankActivity.class).putExtra("extra_user_id", anchor)).get();
        RecyclerView list = rank.findViewById(R.id.recycler_view);
        assertRows(list, nickname(fan) + " 70", nickname(me) + " 20");
        click(list.getChildAt(0).findViewById(R.id.spikeItem));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof SurpassDialog, 5000));
        click(AppDriver.shownDialog().findViewById(R.id.tv_confirm));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.shownDialog() instanceof ConfirmDialog, 5000));
        click(AppDriver.shownDialog().findViewById(R.id.tv_confirm));
        assertRows(list, nickname(me) + " 71", nickname(fan) + " 70");
    }

    @Test
    public void anchorsGuardListFromTheServerFollowsAGuardAndMakesHimManager() throws Exception {
        logIn();
        String silent = newUser();
        String love = newUser();
        // Guards of level 1 and 3 on me; the list is expected to put the level-3 guard first.
        users.addGuard(me, silent, 1);
        users.addGuard(me, love, 3);

        Activity guards = AppDriver.start(new Intent(app, GuardListActivity.class).putExtra("extra_user_id", me)).get();
        RecyclerView list = guards.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2, 5000));
        View first = list.getChildAt(0);
        // The list cuts the name to its first four characters and adds "...", so the nicknames
        // from AccountsTest must be longer than four.
        assertEquals(nickname(love).substring(0, 4) + "...", text(first, R.id.tv_name));
        assertEquals("3", text(first, R.id.user_guard_level_tv));
        click(first.findViewById(R.id.iv_focus));
        assertTrue(AppDriver.idleUntil(() -> friends.following(me).contains(love), 5000));
        click(first.findViewById(R.id.iv_setManager));
        // Only the tapped guard becomes a manager; the other stays none.
        assertTrue(AppDriver.idleUntil(() -> users.isManager(me, love), 5000));
        assertFalse(users.isManager(me, silent));
    }

    /**
     * The taller screen lets all five privilege rows and the three image rows be laid out for the
     * counts below.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void guardOfAnAnchorShowsTheCallersGuardsImagesAndPrivilegesOfItsLevelFromTheServer() throws Exception {
        logIn();
        String anchor = newUser();
        users.addGuard(anchor, me, 2);

        Activity guard = AppDriver.start(new Intent(app, GuardActivity.class).putExtra("extra_user_id", anchor)).get();
        RecyclerView options = guard.findViewById(R.id.guard_options_list);
        RecyclerView privileges = guard.findViewById(R.id.guard_privileges_list);
        // At guard level 2 the page shows one option and five privileges; the fifth is dimmed
        // while the fourth is fully opaque.
        assertTrue(AppDriver.idleUntil(() -> options.getChildCount() == 1 && privileges.getChildCount() == 5
                && privileges.getChildAt(4).getAlpha() < 1f, 5000));
        assertEquals(1f, privileges.getChildAt(3).getAlpha(), 0f);
        assertTrue(AppDriver.texts(guard.findViewById(R.id.guard_intro_list)).contains("Guards"));

        RecyclerView images = guard.findViewById(R.id.guard_images_list);
        assertTrue(AppDriver.idleUntil(() -> images.getChildCount() == 3, 5000));
        assertEquals(app.getString(R.string.not_get), text(images.getChildAt(2), R.id.tv_get));
        // Tapping the third, not-yet-got image changes nothing that is checked; setting the second
        // as default marks it already set while the first still offers set default.
        click(images.getChildAt(2).findViewById(R.id.tv_get));
        assertEquals(app.getString(R.string.set_default), text(images.getChildAt(1), R.id.tv_get));
        click(images.getChildAt(1).findViewById(R.id.tv_get));
        assertTrue(AppDriver.idleUntil(() -> app.getString(R.string.already_set).equals(text(images.getChildAt(1), R.id.tv_get)), 5000));
        assertEquals(app.getString(R.string.set_default), text(images.getChildAt(0), R.id.tv_get));
    }

    @Test
    public void guildManagementShowsTheMembersOrTheEmptyStateFromTheServer() throws Exception {
        logIn();
        // With no members the page shows the empty-data title and hides the list; after a member
        // is added, a newly started page shows the list with rows.
        Activity empty = AppDriver.start(new Intent(app, GuildManagementActivity.class)).get();
        View emptyList = empty.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> viewWithText(empty.getWindow().getDecorView(),
                app.getString(R.string.empty_no_data_title)).isShown(), 5000));
        assertFalse(emptyList.isShown());

        users.addGuildMember(me, newUser());
        Activity guild = AppDriver.start(new Intent(app, GuildManagementActivity.class)).get();
        RecyclerView list = guild.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> list.isShown() && list.getChildCount() > 0, 5000));
    }

    @Test
    public void ownFansGroupFromMineFollowsAMemberAndOpensItsMembersAndTheGroupRank() throws Exception {
        logIn();
        // The group page is opened twice from the Mine page's button: first with no members, then
        // after members are seeded, so each start loads the current data.
        Activity none = AppDriver.start(fansGroupFromMine()).get();
        assertTrue(AppDriver.idleUntil(() -> viewWithText(none.getWindow().getDecorView(),
                app.getString(R.string.fans_group_no_members)) != null, 5000));

        String fan = newUser();
        String other = newUser();
        users.joinFansGroup(me, fan, 30);
        // other's group gets two members and me's one, so the head shows 1 member and month rank
        // 2, and the rank page lists other above me.
        users.joinFansGroup(other, newUser(), 30);
        users.joinFansGroup(other, newUser(), 30);
        Activity group = AppDriver.start(fansGroupFromMine()).get();
        RecyclerView list = group.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2, 5000));
        View head = list.getChildAt(0);
        assertEquals("1", text(head, R.id.tv_member));
        assertEquals("2", text(head, R.id.tv_month_rank));
        View row = list.getChildAt(1);
        assertEquals(nickname(fan), text(row, R.id.tv_nickname));
        click(row.findViewById(R.id.ic_attention));
        assertTrue(AppDriver.idleUntil(() -> friends.following(me).contains(fan), 5000));

        click(head.findViewById(R.id.member_layout));
        Intent members = AppDriver.nextStarted(group);
        assertEquals(RegimentMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(me, members.getStringExtra("extra_user_id"));

        click(head.findViewById(R.id.rank_layout));
        Activity rank = AppDriver.start(AppDriver.nextStarted(group)).get();
        RecyclerView groups = rank.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rowsShow(groups, nickname(other), nickname(me)), 5000));
        List<String> shown = AppDriver.texts(groups);
        assertTrue(shown.indexOf(nickname(other)) < shown.indexOf(nickname(me)));
        // Taps the logo on whichever rank row shows other's nickname; the page it starts must be
        // other's user page.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (nickname(other).equals(text(groups.getChildAt(i), R.id.tv_nickname))) {
                click(groups.getChildAt(i).findViewById(R.id.user_logo));
            }
        }
        Intent page = AppDriver.nextStarted(rank);
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(other, page.getStringExtra("extra_user_id"));
    }

    @Test
    public void aTakenNicknameIsRefusedAndTheProfilePageStaysOpen() throws Exception {
        String other = newUser();
        logIn();
        String before = nickname(me);
        Bundle extras = new Bundle();
        extras.putString("nickname", before);
        extras.putString("sex", "male");
        // The edit page is started with the current nickname and sex as extras, then the field is
        // set to another user's nickname.
        Activity edit = AppDriver.start(new Intent(app, CenterUserInfoActivity.class).putExtras(extras)).get();
        ((EditText) edit.findViewById(R.id.tv_center_user_nickname)).setText(nickname(other));
        click(edit.findViewById(R.id.btn_center_user_save));
        // The 500 ms wait always runs out; it gives the refused save time to come back, after
        // which the page is still open and the stored nickname is unchanged.
        AppDriver.idleUntil(() -> false, 500);
        assertFalse(edit.isFinishing());
        assertEquals(before, nickname(me));
    }

    // ---- steps ----

    /** A new user logs in: the home page he lands on. */
    private Intent logIn() throws Exception {
        // Sets me, which every later step and check reads, and returns the home intent from
        // AccountsTest.logInHome.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHome(phone);
        return home;
    }

    /** The user's own page, opened from the card of the home's Mine tab. */
    private Activity ownPageFromMine(Intent homeIntent) {
        Activity home = AppDriver.start(homeIntent).get();
        // Index 3 of the tab strip's first child is the tab that adds the Mine fragment; the card
        // is tapped on whichever attached fragment is a FootheelsMyCenterFragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        click(tabs.getChildAt(3));
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FootheelsMyCenterFragment) {
                click(fragment.requireView().findViewById(R.id.cardview));
            }
        }
        // The started page is taken from the application's started-activity queue and must be
        // UserCenterActivity before it is started.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        return AppDriver.start(page).get();
    }

    /** The fans group page, opened from its button on the Mine page that MyCenterFragment draws. */
    private static Intent fansGroupFromMine() {
        // Hosts MyCenterFragment in a bare FragmentActivity; commitNow adds it at once, so its
        // button exists when it is tapped on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyCenterFragment()).commitNow();
        click(host.findViewById(R.id.mine_fans_group));
        Intent group = AppDriver.nextStarted(host);
        assertEquals(FansGroupActivity.class.getName(), group.getComponent().getClassName());
        return group;
    }

    /** Taps a row's view that opens a sheet, then the sheet's entry of the title. */
    private static void choose(RecyclerView list, int viewId, String title) {
        // Always uses the row at adapter position 0; the sheet is the first AdapterView found in
        // the shown dialog, and its entries are matched by MenuItem title.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId));
        AdapterView<?> entries = find(AppDriver.shownDialog().getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < entries.getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) entries.getItemAtPosition(i)).getTitle()))) {
                // Clicks with getChildAt(i), so the entry must be laid out; if no title matches,
                // an AssertionError names the missing entry.
                entries.performItemClick(entries.getChildAt(i), i, entries.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** The rows of a rank list come to show each user's nickname and contribution. */
    private static void assertRows(RecyclerView list, String... expected) {
        // Each row reads as "nickname value", so Robert with 101 reads "Robert 101". The poll's
        // result is ignored so the final assertEquals reports the last rows seen.
        List<String> rows = new java.util.ArrayList<>();
        AppDriver.idleUntil(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.contributor_tv) + " " + text(row, R.id.contribute_value));
            }
            return rows.equals(java.util.Arrays.asList(expected));
        }, 5000);
        assertEquals(java.util.Arrays.asList(expected), rows);
    }

    /**
     * Looks up the view in the latest popup window the application shadow recorded, so a popup
     * must have been opened by the preceding tap.
     */
    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose whole text equals
     * the given text, or null if none does.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first walk as viewWithText, returning the first view of the given type, the root
     * included, or null.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject video(String vid) {
        // Iterates under the list's lock so a server thread changing friends.videos cannot alter
        // it mid-loop; an unknown vid ends in an AssertionError.
        synchronized (friends.videos) {
            for (JsonObject video : friends.videos) {
                if (vid.equals(video.get("vid").getAsString())) {
                    return video;
                }
            }
        }
        throw new AssertionError("no video " + vid);
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + server.port() + "/oss/file/" + name;
    }

    /** The page of a trend's author, opened from the trend's page as a feed row opens it. */
    private Activity pageOfTrendAuthor(int tid) {
        Activity trend = AppDriver.start(new Intent(app, TrendsDetailActivity.class).putExtra("trends_tid", tid)).get();
        // Waits until the trend's content text is filled, so the author's logo is bound before it
        // is tapped.
        assertTrue(AppDriver.idleUntil(() -> !text(trend.getWindow().getDecorView(), R.id.tv_content).isEmpty(), 5000));
        click(trend.findViewById(R.id.iv_user_logo));
        Intent page = AppDriver.nextStarted(trend);
        assertEquals(UserCenterActivity.class.getName(), page.getComponent().getClassName());
        return AppDriver.start(page).get();
    }

    /** Whether the shown rows hold each of the texts. */
    private static boolean rowsShow(RecyclerView list, String... expected) {
        // Each expected text must equal one whole text of the list as AppDriver.texts returns it;
        // a partial match does not count.
        List<String> shown = AppDriver.texts(list);
        for (String text : expected) {
            if (!shown.contains(text)) {
                return false;
            }
        }
        return true;
    }

    private String nickname(String name) {
        // Reads the nickname from the server's store, so it reflects any edit the app has saved.
        return server.store().accountByName(name).nickname;
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    /**
     * The id must name a TextView under root, or the cast or the lookup fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // With the looper paused, the click's posted work only runs when the main looper is idled
        // right after it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
