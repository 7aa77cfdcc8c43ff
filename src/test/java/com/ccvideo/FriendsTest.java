/*
 * Robolectric tests that drive the app's Friends page against the server from AppDriver.server().
 * Each test seeds accounts, videos, trends or follows through the endpoint helpers, logs a fresh
 * user in, taps the home page's second footer tab and reads the sub-tab fragments' lists. The
 * catalogue's "server_params" object is shared and changed in place: setUp snapshots it and sets
 * the page switches, and tearDown puts the snapshot back. The main looper is paused, so every tap
 * and wait has to idle it before views show results. The helpers below find the page, open
 * sub-tabs by their shown title and read row texts.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.fragment.FriendAttentionFragment;
import com.valvivio.video.fragment.VideoFeedFragment;
import com.valvivio.video.fragment.version_new.FriendMainFragment;
import com.valvivio.video.mvp.valvivio.shortvideo.ShortVideoFragment;
import com.valvivio.video.view.recycler.PullToLoadView;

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
import java.util.HashSet;
import java.util.List;

import server.DiscoverEndpoints;
import server.FriendsEndpoints;
import server.StandInServer;
import server.UsersEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Friends page: its sub-tabs, the following feed with its recommended users, short videos, the private list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendsTest {

    private StandInServer server;
    private FriendsEndpoints friends;
    /**
     * The live "server_params" object held in the server's catalogue; setting properties on it
     * changes what the server returns from then on.
     */
    private JsonObject params;
    /**
     * Deep copy taken before setUp's edits, so tearDown can restore the untouched values.
     */
    private JsonObject savedParams;
    /**
     * Account name of the user who logs in; it is set by logInToFriends() or directly by the
     * paging test, and read by following(me).
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        friends = FriendsEndpoints.of(server);
        // Granted on the application's shadow so the app's runtime permission checks pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        params = server.store().catalogue.getAsJsonObject("server_params");
        // Must be a deep copy: params itself is edited below and by tests, and a plain reference
        // would carry those edits.
        savedParams = params.deepCopy();
        // With these three switches the page shows four sub-tabs, as the first test asserts. With
        // the snapshot's values it shows three, and with none of them it shows no indicator at
        // all.
        params.addProperty("home_page", 0);
        params.addProperty("solo_active", "1");
        params.addProperty("trend_desc", "Share your day");
    }

    @After
    public void tearDown() {
        // Cancels OkGo requests still in flight, so their callbacks cannot land in the next test.
        OkGo.getInstance().cancelAll();
        // add replaces the entry with the snapshot, undoing setUp's and the test's changes.
        server.store().catalogue.add("server_params", savedParams);
    }

    @Test
    public void friendsShowsItsSubTabsWithTheShortVideosAndPrivateListsFromTheServer() throws Exception {
        String author = newUser();
        friends.publishShortVideo(author, "first", 3);
        // The last argument shows up in the card's praise text: the clip published second is
        // expected first, with "12".
        friends.publishShortVideo(author, "second", 12);
        String open = newUser();
        // Puts this user into the Private chat list, whose first row is checked below.
        friends.openSolo(open);
        Activity home = logInToFriends();
        FriendMainFragment page = friendsPage(home);
        assertEquals(Arrays.asList("Friends", "Private chat", "Trends", "Short videos"), tabTitles(page));

        RecyclerView clips = list(openTab(page, "Short videos", ShortVideoFragment.class), R.id.recycler_view);
        // Polls, idling the app, for up to 5000 until the list has loaded from the server.
        assertTrue(AppDriver.idleUntil(() -> clips.getAdapter().getItemCount() > 0, 5000));
        // Newest first: the second one published.
        assertEquals(Arrays.asList(nickname(author), "12"), texts(clips.findViewHolderForAdapterPosition(0).itemView,
                com.scmagic.footish.R.id.name, R.id.praise));

        RecyclerView users = list(openTab(page, "Private chat", NewPrivateChatFragmet.class), R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> users.getAdapter().getItemCount() > 0, 5000));
        View first = users.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(nickname(open), texts(first, com.scmagic.footish.R.id.tv_name).get(0));
        click(first);
        // Tapping a private-chat user must start the call-waiting screen; nextStarted reads the
        // next intent that home started.
        Intent call = AppDriver.nextStarted(home);
        assertEquals(LiveWaitingCallActivity.class.getName(), call.getComponent().getClassName());
    }

    @Test
    public void friendsTrendsListsTheTrendsFromTheServer() throws Exception {
        String author = newUser();
        DiscoverEndpoints.of(server).publishTrend(author, "Older trend");
        DiscoverEndpoints.of(server).publishTrend(author, "Newest trend");
        VideoFeedFragment trends = openTab(friendsPage(logInToFriends()), "Trends", VideoFeedFragment.class);
        RecyclerView rows = list(trends, R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() >= 2, 5000));
        // Newest first: the trend published last heads the list.
        assertEquals(Arrays.asList("Newest trend", "Older trend"),
                Arrays.asList(text(rows, 0, R.id.tv_content), text(rows, 1, R.id.tv_content)));
    }

    @Test
    public void aNewUserWithTheSeedsServerParamsFindsTheTrendsOnFriends() throws Exception {
        // Replaces the switches set in setUp with a fresh copy of the snapshot; copying again
        // keeps savedParams unchanged for tearDown.
        server.store().catalogue.add("server_params", savedParams.deepCopy());
        DiscoverEndpoints.of(server).publishTrend(newUser(), "Seeded trend");
        FriendMainFragment page = friendsPage(logInToFriends());
        // Without setUp's switches, "Private chat" is absent.
        assertEquals(Arrays.asList("Friends", "Trends", "Short videos"), tabTitles(page));
        RecyclerView rows = list(openTab(page, "Trends", VideoFeedFragment.class), R.id.recycler_view);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() > 0, 5000));
        assertEquals("Seeded trend", text(rows, 0, R.id.tv_content));
    }

    @Test
    public void withoutServerSwitchesFriendsShowsOnlyShortVideos() throws Exception {
        // With home_page 1 and both switches removed, the indicator is hidden, so tabTitles gives
        // an empty list. The page's own text_title then reads only "Short videos".
        params.addProperty("home_page", 1);
        params.remove("solo_active");
        params.remove("trend_desc");
        FriendMainFragment page = friendsPage(logInToFriends());
        assertEquals(Collections.emptyList(), tabTitles(page));
        assertEquals(Collections.singletonList("Short videos"), AppDriver.texts(page.requireView().findViewById(R.id.text_title)));
    }

    @Test
    public void newUserFollowsSeveralRecommendedUsersAndSeesTheirLivesAndVideos() throws Exception {
        String singer = newUser();
        String dancer = newUser();
        String skipped = newUser();
        friends.publishVideo(dancer, "Dance lesson", false);
        friends.publishVideo(singer, "Evening songs", true);
        friends.publishVideo(dancer, "Dancing now", true);
        // true publishes a live; the skipped user's live must not reach the feed, because that
        // user is never followed.
        friends.publishVideo(skipped, "Not followed", true);
        Activity home = logInToFriends();
        FriendAttentionFragment feed = openTab(friendsPage(home), "Friends", FriendAttentionFragment.class);
        View root = feed.requireView();
        GridView grid = root.findViewById(R.id.attention_list);
        assertTrue("nobody followed: the recommended users show",
                AppDriver.idleUntil(() -> grid.getAdapter().getCount() > 0, 5000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.pull_attention).getVisibility());
        assertEquals("nobody to close back to", View.GONE, root.findViewById(R.id.attention_iv_close).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_attention), texts(root, R.id.attention_tv_title).get(0));

        List<String> shown = new ArrayList<>();
        // Cells are built from the grid's adapter rather than read from the screen, so every
        // recommended user is reached even if it is off screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            String id = texts(cell, R.id.attention_tv_id).get(0);
            shown.add(id);
            // Tapping the check on every cell except singer's and dancer's leaves just those two
            // chosen. The following set asserted below shows this.
            if (!id.equals("ID:" + singer) && !id.equals("ID:" + dancer)) {
                click(cell.findViewById(R.id.attention_iv_check));
            }
        }
        // The skipped user was offered too, so the final set proves that the tap deselected it
        // rather than that it was missing.
        assertTrue(shown.containsAll(Arrays.asList("ID:" + singer, "ID:" + dancer, "ID:" + skipped)));
        click(root.findViewById(R.id.attention_btn_add));
        // Waits on the count first because the follow requests finish asynchronously, then
        // compares the exact set.
        assertTrue(AppDriver.idleUntil(() -> friends.following(me).size() == 2, 5000));
        assertEquals(new HashSet<>(Arrays.asList(singer, dancer)), friends.following(me));

        RecyclerView rows = ((PullToLoadView) root.findViewById(R.id.pull_load_view)).getRecyclerView();
        assertTrue("the feed comes back with their lives and videos",
                AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 5, 5000));
        // Lives come first, newest first ("Dancing now", "Evening songs"), then the plain video.
        assertEquals(Arrays.asList("Dancing now", "Evening songs", "Dance lesson"), titles(rows));
        assertEquals(View.GONE, root.findViewById(R.id.pull_attention).getVisibility());
    }

    @Test
    public void followingFeedLoadsItsNextPageWhenScrolledToItsEnd() throws Exception {
        String author = newUser();
        for (int i = 1; i <= 25; i++) {
            friends.publishVideo(author, "Video " + i, false);
        }
        // The account is made here rather than by logInToFriends(), so the follow can be written
        // on the server before logging in.
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // The follow is added straight to the server's following set, bypassing the UI.
        friends.following(me).add(author);
        UsersEndpoints.of(server).setProfile(author, "location", "Shanghai");
        DiscoverEndpoints.of(server).setPlace(author, 31.24, 121.47);
        // Both users get nearby coordinates, and the owner's profile location is what the card is
        // expected to show.
        DiscoverEndpoints.of(server).setPlace(me, 31.23, 121.47);
        FriendAttentionFragment feed = openTab(friendsPage(logInToFriends(phone)), "Friends", FriendAttentionFragment.class);
        RecyclerView rows = ((PullToLoadView) feed.requireView().findViewById(R.id.pull_load_view)).getRecyclerView();
        // The divider and the recommended users' row, then a page of 20.
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 22, 5000));
        // Position 2 is the first video, the newest of the 25.
        assertEquals("Video 25", text(rows, 2, R.id.title_tv));
        assertEquals("the owner's place", "Shanghai", text(rows, 2, R.id.location_tv));
        // Scrolling far past the end triggers the next page. The remaining 25 − 20 = 5 videos make
        // 22 + 5 = 27 rows, so the last, position 26, is "Video 1".
        rows.scrollBy(0, 100000);
        assertTrue(AppDriver.idleUntil(() -> rows.getAdapter().getItemCount() == 27, 5000));
        assertEquals("Video 1", text(rows, 26, R.id.title_tv));
    }

    // ---- steps ----

    /** A new user logs in and taps the Friends tab of the home page. */
    private Activity logInToFriends() throws Exception {
        String phone = AccountsTest.newPhone();
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        // Uses the overload with the phone, the same one the paging test calls after preparing its
        // own account.
        return logInToFriends(phone);
    }

    private Activity logInToFriends(String phone) throws Exception {
        Intent intent = AccountsTest.logInHomeWithParams(phone);
        Activity home = AppDriver.start(intent).get();
        // The footer layout's first child holds the tabs, and its child 1, the second tab, opens
        // Friends.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        click(tabs.getChildAt(1));
        return home;
    }

    private static FriendMainFragment friendsPage(Activity home) {
        // Searches the activity's top-level fragments and waits up to 5000 for the match's view to
        // exist before returning it.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FriendMainFragment) {
                AppDriver.idleUntil(() -> fragment.getView() != null, 5000);
                return (FriendMainFragment) fragment;
            }
        }
        // Fails the test when the home page holds no Friends page.
        throw new AssertionError("no Friends page");
    }

    /** The sub-tab titles that the page's indicator shows. */
    private static List<String> tabTitles(FriendMainFragment page) {
        View indicator = page.requireView().findViewById(R.id.magic_indicator_layout);
        // A hidden indicator means the page shows no sub-tabs, so the result is empty rather than
        // the hidden titles.
        return indicator.getVisibility() == View.VISIBLE ? AppDriver.texts(indicator) : Collections.emptyList();
    }

    /** Taps the sub-tab's title; the page it shows. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T openTab(FriendMainFragment page, String title, Class<T> type) {
        // The title is matched exactly against the indicator's text views. The page is then looked
        // up among the Friends page's child fragments by type, so the title and type must belong
        // together.
        click(findText(page.requireView().findViewById(R.id.magic_indicator_layout), title));
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                AppDriver.idleUntil(() -> fragment.getView() != null, 5000);
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search in child order. It returns the first text view whose whole text equals
     * the given text, or null if none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** The titles of the feed's video and live cards, in order, scrolling down the list to each. */
    private static List<String> titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and idled, because the RecyclerView only holds view
            // holders for laid-out rows. Rows without a title_tv, such as dividers, are skipped.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View title = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title_tv);
            if (title != null) {
                out.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return out;
    }

    /** The text of the view of the row at position, scrolled to. */
    private static String text(RecyclerView rows, int position, int id) {
        // Scrolling and idling first makes the row laid out, so findViewHolderForAdapterPosition
        // has a holder to return.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return texts(rows.findViewHolderForAdapterPosition(position).itemView, id).get(0);
    }

    /**
     * Returns one text per id, in the order given; each id must name a TextView inside root.
     */
    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((android.widget.TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    private String nickname(String name) {
        return server.store().accountByName(name).nickname;
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    /**
     * The paused looper would leave the click's effects queued; idling runs them before the caller
     * checks anything.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
