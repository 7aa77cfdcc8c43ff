package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.adapter.FindListAdapter;
import com.valvivio.video.fragment.FindVideoListFragment;
import com.valvivio.video.fragment.version_new.DiscoverMainFragment;
import com.valvivio.video.fragment.version_new.PrivateChatNearbyFragment;
import com.valvivio.video.mvp.fragment.RankDetailsFragment;
import com.valvivio.video.mvp.fragment.RankTabFragment;
import com.valvivio.video.prefs.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover page: its tabs, the assets rank, the trends feed and the nearby users. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiscoverTest {

    /**
     * The Robolectric application, used to grant the permissions the home screen asks for.
     */
    private Application app;
    private StandInServer server;
    /**
     * Server-side helpers to seed gifts, trends and places and to read likes back.
     */
    private DiscoverEndpoints discover;
    /**
     * Deep copy of server_params taken before each test, since logInDiscover writes into the live
     * object.
     */
    private JsonObject savedParams;
    /** The logged-in user's name. */
    private String me;

    /**
     * Runs before each test; the copy of the params must be taken here, before any login changes
     * them.
     */
    @Before
    public void setUp() {
        server = AppDriver.server();
        discover = DiscoverEndpoints.of(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // deepCopy is needed because tearDown re-adds this object; a plain reference would carry
        // the test's changes back.
        savedParams = server.store().catalogue.getAsJsonObject("server_params").deepCopy();
    }

    /**
     * Restores the params so one test's trend and chat settings cannot leak into the next, and
     * cancels pending OkGo requests so late replies do not land in the next test.
     */
    @After
    public void tearDown() {
        server.store().catalogue.add("server_params", savedParams);
        OkGo.getInstance().cancelAll();
    }

    @Test
    public void discoverShowsItsTabsAndTheRankOfEachPeriodFromTheServer() throws Exception {
        // Gifts: fan gives anchor 100, oldFan gives anchor 50, fan gives oldFan 30; the last
        // argument differs per gift, and the tabs below differ in which gifts they count.
        String anchor = newUser();
        String fan = newUser();
        String oldFan = newUser();
        discover.giveGift(fan, anchor, 100, 2);
        discover.giveGift(oldFan, anchor, 50, 20);
        discover.giveGift(fan, oldFan, 30, 200);
        DiscoverMainFragment page = logInDiscover(newMe(), true, true);
        assertEquals(Arrays.asList("Ranks", "Trends", "Nearby"), tabTitles(page));

        RankTabFragment ranks = tab(page, RankTabFragment.class);
        assertTrue(ranks.getUserVisibleHint());
        View rankPage = ranks.requireView();
        // Tab "0" counts only the first gift: anchor receives 100.
        assertRankRows(ranks, "0", nickname(anchor) + " 100");
        // check2 switches the list to the givers, so fan appears with its 100; check1 switches
        // back before the next period.
        click(rankPage.findViewById(R.id.check2));
        assertRankRows(ranks, "0", nickname(fan) + " 100");
        click(rankPage.findViewById(R.id.check1));

        click(rankPage.findViewById(R.id.radio2));
        // Tab "1" adds the second gift, so anchor has 100 + 50 = 150.
        assertRankRows(ranks, "1", nickname(anchor) + " 150");
        click(rankPage.findViewById(R.id.check2));
        assertRankRows(ranks, "1", nickname(fan) + " 100", nickname(oldFan) + " 50");

        // check2 is still selected from above, so tab "3" ranks givers over all three gifts: fan
        // 100 + 30 = 130, oldFan 50.
        click(rankPage.findViewById(R.id.radio4));
        assertRankRows(ranks, "3", nickname(fan) + " 130", nickname(oldFan) + " 50");
    }

    @Test
    public void withoutTheTrendTextOrPrivateChatDiscoverShowsTheRankAlone() throws Exception {
        // An empty trend_desc and solo_active "0" leave only the rank, so the indicator is hidden
        // and the plain title is shown instead.
        DiscoverMainFragment page = logInDiscover(newMe(), false, false);
        assertEquals(Collections.singletonList("Ranks"), tabTitles(page));
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.text_title).getVisibility());
    }

    @Test
    public void trendsFeedListsPagesOnScrollAndRefreshesOnPull() throws Exception {
        String author = newUser();
        // 25 trends, more than the first page of 20, so a second page must exist.
        for (int i = 1; i <= 25; i++) {
            discover.publishTrend(author, "Trend " + i);
        }
        DiscoverMainFragment page = logInDiscover(newMe(), true, false);
        click(titleViews(page).get(1));
        FindVideoListFragment feed = tab(page, FindVideoListFragment.class);
        assertTrue(feed.getUserVisibleHint());
        RecyclerView list = feed.mRecyclerView;
        // The first page holds 20 rows, newest first, so "Trend 25" is at the top.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20
                && "Trend 25".equals(rowText(list, 0, R.id.tv_content)), 5000));

        // Scrolling to the last loaded row and dragging upwards (negative distance) asks for the
        // next page; the five older trends then follow, putting "Trend 1" at index 24.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.drag(feed.mRefreshLayout, -600);
        assertTrue("the next page comes on scroll", AppDriver.idleUntil(() -> list.getAdapter().getItemCount() > 20, 5000));
        assertEquals("Trend 1", ((FindListAdapter) list.getAdapter()).getList().get(24).getContent());

        // A new trend appears only after a pull-to-refresh from the top, which drops back to a
        // single page of 20 with "Trend 26" first.
        discover.publishTrend(author, "Trend 26");
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.drag(feed.mRefreshLayout, 600);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20
                && "Trend 26".equals(rowText(list, 0, R.id.tv_content)), 5000));
    }

    @Test
    public void aRowsLikeAndFollowChangeTheServerAndTheRowAndTappingItOpensTheTrend() throws Exception {
        String author = newUser();
        int tid = discover.publishTrend(author, "Look at this");
        DiscoverMainFragment page = logInDiscover(newMe(), true, false);
        RecyclerView list = tab(page, FindVideoListFragment.class).mRecyclerView;
        assertTrue(AppDriver.idleUntil(() -> "Look at this".equals(rowText(list, 0, R.id.tv_content)), 5000));
        // The same row view is kept and checked after each server reply, so the like text must
        // update in place.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView likes = row.findViewById(R.id.tv_likes);
        assertEquals("0", likes.getText().toString());

        // The like toggles: a first click raises the count to 1 on screen and on the server, a
        // second click takes it back to 0.
        click(likes);
        assertTrue(AppDriver.idleUntil(() -> "1".equals(likes.getText().toString()), 5000));
        assertEquals(1, discover.likes(tid));
        click(likes);
        assertTrue(AppDriver.idleUntil(() -> "0".equals(likes.getText().toString()), 5000));
        assertEquals(0, discover.likes(tid));

        // The follow button shows for another user's trend and hides once the follow reaches the
        // server.
        View follow = row.findViewById(R.id.ll_user_attention);
        assertEquals(View.VISIBLE, follow.getVisibility());
        click(follow);
        assertTrue(AppDriver.idleUntil(() -> follow.getVisibility() == View.GONE, 5000));
        assertTrue(FriendsEndpoints.of(server).following(me).contains(author));

        // Tapping the row starts the trend detail with the trend's id under "trends_tid"; that
        // intent is then started to check the detail loads the trend.
        click(row);
        Intent trend = AppDriver.nextStarted(page.requireActivity());
        assertEquals(TrendsDetailActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals(tid, trend.getIntExtra("trends_tid", 0));
        Activity detail = AppDriver.start(trend).get();
        assertTrue("the trend's page shows it from the server", AppDriver.idleUntil(() ->
                "Look at this".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)), 5000));
    }

    @Test
    public void aRowsLikeStaysWhenTheRowIsBoundAgain() throws Exception {
        String author = newUser();
        discover.publishTrend(author, "Like me");
        DiscoverMainFragment page = logInDiscover(newMe(), true, false);
        RecyclerView list = tab(page, FindVideoListFragment.class).mRecyclerView;
        assertTrue(AppDriver.idleUntil(() -> "Like me".equals(rowText(list, 0, R.id.tv_content)), 5000));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        click(row.findViewById(R.id.tv_likes));
        assertTrue(AppDriver.idleUntil(() -> "1".equals(rowText(list, 0, R.id.tv_likes)), 5000));

        // Following rebinds the rows, which could reset the like text; after layout settles the
        // row must still show 1.
        View follow = row.findViewById(R.id.ll_user_attention);
        click(follow);
        assertTrue(AppDriver.idleUntil(() -> follow.getVisibility() == View.GONE, 5000));
        // isLayoutRequested stays true until the rebind has been laid out, so waiting for false
        // means the rows were bound again.
        assertTrue("the follow binds the rows again", AppDriver.idleUntil(() -> !list.isLayoutRequested(), 5000));
        assertEquals("1", rowText(list, 0, R.id.tv_likes));
    }

    @Test
    public void ownTrendsHaveNoFollowButton() throws Exception {
        String phone = newMe();
        // me is set by newMe, so this trend is authored by the logged-in user.
        discover.publishTrend(me, "Mine");
        RecyclerView list = tab(logInDiscover(phone, true, false), FindVideoListFragment.class).mRecyclerView;
        assertTrue(AppDriver.idleUntil(() -> "Mine".equals(rowText(list, 0, R.id.tv_content)), 5000));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ll_user_attention).getVisibility());
    }

    @Test
    public void nearbyListsTheUsersNearTheUsersPlaceNearestFirst() throws Exception {
        String far = newUser();
        String near = newUser();
        String middle = newUser();
        String phone = newMe();
        // Expected distances follow from the coordinates: 0.01 degree of latitude is about 1.1 km,
        // 0.1 degree about 11.1 km, and one degree of longitude at latitude 31.23 is about 95.1
        // km.
        discover.setPlace(me, 31.23, 121.47);
        discover.setPlace(far, 31.23, 122.47);
        discover.setPlace(near, 31.24, 121.47);
        discover.setPlace(middle, 31.33, 121.47);
        DiscoverMainFragment page = logInDiscover(phone, false, true);
        assertEquals(Arrays.asList("Ranks", "Nearby"), tabTitles(page));
        click(titleViews(page).get(1));
        PrivateChatNearbyFragment nearby = tab(page, PrivateChatNearbyFragment.class);
        assertTrue(nearby.getUserVisibleHint());
        RecyclerView list = nearby.requireView().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Rows are re-read on every poll since they fill in asynchronously; three rows means the
        // list has loaded.
        assertTrue(AppDriver.idleUntil(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.tv_private_username) + " " + text(row, R.id.tv_private_address));
            }
            return rows.size() == 3;
        }, 5000));
        assertEquals(Arrays.asList(shortName(near) + " 1.1km", shortName(middle) + " 11.1km",
                shortName(far) + " 95.1km"), rows);
    }

    @Test
    public void aNewUserWithTheSeedsServerParamsFindsTheTrendsOnDiscover() throws Exception {
        discover.publishTrend(newUser(), "Seeded trend");
        // Uses the params as seeded rather than logInDiscover's, which here give the Ranks and
        // Trends tabs only.
        DiscoverMainFragment page = discoverPage(AppDriver.start(AccountsTest.logInHomeWithParams(newMe())).get());
        assertEquals(Arrays.asList("Ranks", "Trends"), tabTitles(page));
        click(titleViews(page).get(1));
        RecyclerView list = tab(page, FindVideoListFragment.class).mRecyclerView;
        assertTrue(AppDriver.idleUntil(() -> "Seeded trend".equals(rowText(list, 0, R.id.tv_content)), 5000));
    }

    /** A new account for the user of the test; returns its phone. */
    private String newMe() throws Exception {
        // Sets me as a side effect and returns the phone, which the login helpers need.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        return phone;
    }

    /**
     * Logs the user in with the server's params as given (the trend text set or not, private chat
     * on or off, the home page of lives), opens the home page and returns its Discover page, the
     * first tab.
     */
    static DiscoverMainFragment logInDiscover(String phone, boolean trends, boolean privateChat) throws Exception {
        // Writes into the live server_params object; tearDown restores it.
        JsonObject params = AppDriver.server().store().catalogue.getAsJsonObject("server_params");
        params.addProperty("trend_desc", trends ? "Share a moment" : "");
        params.addProperty("solo_active", privateChat ? "1" : "0");
        params.addProperty("home_page", 0);
        Intent home = AccountsTest.logInHome(phone);
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The login is complete only once the fetched params reach UserPrefs; key_solo_active is
        // polled because it mirrors solo_active, which differs between calls.
        assertTrue("the server's params arrive", AppDriver.idleUntil(() ->
                (privateChat ? "1" : "0").equals(prefs.getValue("key_solo_active")), 5000));
        return discoverPage(AppDriver.start(home).get());
    }

    /** The home's Discover page, the first tab, shown when the home opens. */
    static DiscoverMainFragment discoverPage(Activity activity) {
        // Discover must be the home's current page, item 0, or the search below could return a
        // page that is not shown.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.activity_footheels_view_pager)).getCurrentItem());
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscoverMainFragment) {
                // Idles before returning so the page's child tabs are created and attached.
                shadowOf(Looper.getMainLooper()).idle();
                return (DiscoverMainFragment) fragment;
            }
        }
        throw new AssertionError("no Discover page");
    }

    /**
     * Returns every TextView under the indicator, depth first in child order, so indexes match the
     * tab order as laid out.
     */
    static List<View> titleViews(DiscoverMainFragment page) {
        List<View> titles = new ArrayList<>();
        ViewGroup indicator = page.requireView().findViewById(R.id.magic_indicator);
        collectTitles(indicator, titles);
        return titles;
    }

    /**
     * Recurses through view groups; views that are neither TextView nor ViewGroup are skipped.
     */
    private static void collectTitles(View view, List<View> into) {
        if (view instanceof TextView) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The sub-tab titles shown: the indicator's, or the single title. */
    private static List<String> tabTitles(DiscoverMainFragment page) {
        View root = page.requireView();
        // When the indicator layout is hidden the page shows a single text title instead of tabs.
        if (root.findViewById(R.id.magic_indicator_layout).getVisibility() != View.VISIBLE) {
            return Collections.singletonList(text(root, R.id.text_title));
        }
        List<String> titles = new ArrayList<>();
        for (View title : titleViews(page)) {
            titles.add(((TextView) title).getText().toString());
        }
        return titles;
    }

    /** The Discover page's tab of the type. */
    static <T extends Fragment> T tab(DiscoverMainFragment page, Class<T> type) {
        // Searches the page's child fragments, the first instance of the type wins.
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    /** The rows of a rank tab (by its tag) come to show each user's nickname and amount. */
    private static void assertRankRows(RankTabFragment ranks, String tab, String... expected) {
        List<String> rows = new ArrayList<>();
        // The idleUntil result is ignored on purpose so the assertion below reports the rows last
        // seen when the wait times out.
        AppDriver.idleUntil(() -> {
            // The details fragment is looked up by tag on every poll because it may not be added
            // yet, or its view may not exist; then no rows are read.
            RankDetailsFragment details = (RankDetailsFragment) ranks.getChildFragmentManager().findFragmentByTag(tab);
            RecyclerView list = details == null || details.getView() == null ? null
                    : details.requireView().findViewById(R.id.recycler_view);
            rows.clear();
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                rows.add(text(row, R.id.ranking_user_name_tv) + " " + text(row, R.id.ranking_user_rank_ecoin_tv));
            }
            return rows.equals(Arrays.asList(expected));
        }, 5000);
        assertEquals(Arrays.asList(expected), rows);
    }

    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position has no laid-out view holder yet, which is why callers compare
        // with "...".equals(rowText(...)).
        return holder == null ? null : text(holder.itemView, id);
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    /** The nickname as a nearby row shows it: past six characters, the first four and "...". */
    private String shortName(String name) {
        String nickname = nickname(name);
        // For example "abcdefgh" (8 characters) becomes "abcd...", while a nickname of exactly six
        // characters is shown whole.
        return nickname.length() > 6 ? nickname.substring(0, 4) + "..." : nickname;
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        // With the looper paused, work posted by the click runs only when the main looper is
        // idled.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
