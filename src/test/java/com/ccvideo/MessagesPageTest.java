/*
 * Drives the app's Messages page under Robolectric with a paused main looper. Each test seeds the
 * test server's store through the endpoint helpers and then checks what the fragments show. Each
 * test logs in a fresh account through logInHome, which sets me, opens Messages through the third
 * footer tab, and reaches each sub-page's RecyclerView through the Messages fragment's child
 * fragment manager. setUp deep-copies the catalogue's server_params and forces home_page to 0, and
 * tests may change params further. tearDown puts the saved copy back and cancels OkGo requests, so
 * every test starts from the same params.
 */
package com.ccvideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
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
import com.valvivio.video.activity_new.activity.PublishActivity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.fragment.version_new.LiveNoticeFragment;
import com.valvivio.video.fragment.version_new.MessageMainFragment;
import com.valvivio.video.fragment.version_new.VideoCategoryFragment;
import com.valvivio.video.adapter.lists.VideoFeedAdapter;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.mvp.valvivio.shortvideo.ShortVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

import server.FriendsEndpoints;
import server.MessagesEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Messages page: its sub-tabs, the video-category page and the live notices. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesPageTest {

    /**
     * One hour in milliseconds (3600 × 1000 = 3,600,000), passed as the last argument of
     * publishNotice.
     */
    private static final long HOUR = 3600_000L;

    private Application app;
    private StandInServer server;
    /**
     * The live object inside the store's catalogue, so addProperty on it changes the params the
     * server serves from then on.
     */
    private JsonObject params;
    private JsonObject savedParams;
    /**
     * Name returned by givenAccount for the logged-in account; it is null until a test calls
     * logInHome.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppDriver.server();
        app = RuntimeEnvironment.getApplication();
        // Grants storage and phone-state permissions on the shadow application, so the app's
        // permission checks report them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        params = server.store().catalogue.getAsJsonObject("server_params");
        // A deep copy is needed because params itself is mutated in place by setUp and by the
        // tests.
        savedParams = params.deepCopy();
        // Mode 0 gives the tabbed layout (Live, Short videos, Notices) that most tests expect; the
        // mode-1 tests set it themselves.
        params.addProperty("home_page", 0);
    }

    @After
    public void tearDown() {
        // Drops pending OkGo requests so a late response from this test cannot reach the next one.
        OkGo.getInstance().cancelAll();
        // JsonObject.add replaces the member, swapping the mutated params for the untouched copy.
        server.store().catalogue.add("server_params", savedParams);
    }

    @Test
    public void messagesShowsItsSubTabsAndEachOnesListFromTheServer() throws Exception {
        // Content is published before login; the follow relation can only be added after
        // logInHome, because me is set there.
        String anchor = newUser();
        MessagesEndpoints.of(server).publishVideo(anchor, 1, "Evening river " + anchor);
        FriendsEndpoints.of(server).publishShortVideo(anchor, "Short dance " + anchor, 3);
        MessagesEndpoints.of(server).publishNotice(anchor, "Friday live " + anchor, HOUR);

        Activity home = logInHome();
        FriendsEndpoints.of(server).following(me).add(anchor);
        MessageMainFragment messages = openMessages(home);
        View titles = messages.requireView().findViewById(R.id.magic_indicator);
        assertEquals(Arrays.asList("Live", "Short videos", "Notices"), AppDriver.texts(titles));

        ViewPager pager = messages.requireView().findViewById(R.id.person_pager);
        // Live is pager item 0, so its VideoCategoryFragment list is checked without any tab
        // click.
        assertShows(list(messages, VideoCategoryFragment.class), "Evening river " + anchor);
        clickTitle(titles, "Short videos");
        assertEquals(1, pager.getCurrentItem());
        // A short-video row is matched by the anchor's nickname from the store, not by the video's
        // title.
        assertShows(list(messages, ShortVideoFragment.class), server.store().accountByName(anchor).nickname);
        clickTitle(titles, "Notices");
        assertEquals(2, pager.getCurrentItem());
        RecyclerView notices = list(messages, LiveNoticeFragment.class);
        // The notices list is pulled to refresh, so it is loaded again after the follow added
        // above.
        AppDriver.pull(notices);
        assertShows(notices, "Friday live " + anchor);
    }

    @Test
    public void messagesAddsThePrivateTabWhenTheServerOpensOneToOneCalls() throws Exception {
        // The string "1" inserts Private chat as the third title, which moves Notices to index 3.
        params.addProperty("solo_active", "1");
        MessageMainFragment messages = openMessages(logInHome());
        View titles = messages.requireView().findViewById(R.id.magic_indicator);
        assertEquals(Arrays.asList("Live", "Short videos", "Private chat", "Notices"), AppDriver.texts(titles));
    }

    @Test
    public void messagesInTheVideoHomeModeShowsTheShortVideosAlone() throws Exception {
        // Set before login, so the params loaded at login already carry mode 1: a single title in
        // text_title and a hidden indicator layout.
        params.addProperty("home_page", 1);
        MessageMainFragment messages = openMessages(logInHome());
        assertEquals(Arrays.asList("Short videos"), AppDriver.texts(messages.requireView().findViewById(R.id.text_title)));
        assertEquals(View.GONE, messages.requireView().findViewById(R.id.magic_indicator_layout).getVisibility());
    }

    @Test
    public void messagesSwitchedToTheVideoHomeModeKeepTheShortVideosAlone() throws Exception {
        MessageMainFragment messages = openMessages(logInHome());
        View titles = messages.requireView().findViewById(R.id.magic_indicator);
        assertEquals(Arrays.asList("Live", "Short videos", "Notices"), AppDriver.texts(titles));
        // Changing params after the page is built only has an effect once loadServerParams fetches
        // them again; the titles are then polled for up to 5000 ms until Notices is gone.
        params.addProperty("home_page", 1);
        AppConfigLoader.loadServerParams(messages.requireContext());
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(titles).contains("Notices"), 5000));
        assertEquals(Arrays.asList("Short videos"), AppDriver.texts(titles));
    }

    @Test
    public void videoCategoryShowsTheServersAdsTopicsAndVideosAndPullingRefreshesIt() throws Exception {
        String anchor = newUser();
        MessagesEndpoints.of(server).publishVideo(anchor, 2, "Street dance " + anchor);
        MessageMainFragment messages = openMessages(logInHome());
        RecyclerView feed = list(messages, VideoCategoryFragment.class);
        assertShows(feed, "Street dance " + anchor);
        List<String> shown = AppDriver.texts(feed);
        // The topic names come from the server's catalogue; the message prints the whole list on
        // failure.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Music", "Dance", "Games")));
        assertFalse("the recommended feed is no topic of its own", shown.contains("Recommended"));
        // adTitles joins the titles of all ads with no separator, so "Live week" means exactly one
        // ad; two would read "Live weekLive week".
        assertEquals("Live week", adTitles((VideoFeedAdapter) feed.getAdapter()));

        MessagesEndpoints.of(server).publishVideo(anchor, 1, "Night song " + anchor);
        // The condition is never true, so this only lets 200 ms of work run; the new video must
        // still be absent until the pull.
        AppDriver.idleUntil(() -> false, 200);
        assertFalse(AppDriver.texts(feed).contains("Night song " + anchor));
        AppDriver.pull(feed);
        assertShows(feed, "Night song " + anchor);
        // The same concatenation after the pull proves the refresh did not place the ad a second
        // time.
        assertEquals("the ad is placed once", "Live week", adTitles((VideoFeedAdapter) feed.getAdapter()));
    }

    @Test
    public void liveNoticesListTheServersDeletingOwnRemovesItThereAndWithNoneTheButtonOpensPublish() throws Exception {
        Activity home = logInHome();
        MessageMainFragment messages = openMessages(home);
        clickTitle(messages.requireView().findViewById(R.id.magic_indicator), "Notices");
        RecyclerView notices = list(messages, LiveNoticeFragment.class);
        // With no notices yet, the list holds one row, the one carrying the publish button.
        assertTrue(AppDriver.idleUntil(() -> notices.getChildCount() == 1, 5000));
        View publish = notices.getChildAt(0).findViewById(R.id.discover_notice_submit_btn);
        assertEquals("Publish a live notice", ((TextView) publish).getText().toString());
        click(publish);
        // getNextStartedActivity only reports the intent the click started; AppDriver.start then
        // launches it to check the publish screen's title field.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(AppDriver.start(opened).get().findViewById(R.id.et_title));

        String anchor = newUser();
        FriendsEndpoints.of(server).following(me).add(anchor);
        MessagesEndpoints.of(server).publishNotice(anchor, "Their live", 2 * HOUR);
        // The returned id is kept so the deletion can be checked in the server's store, not only
        // in the list.
        String mine = MessagesEndpoints.of(server).publishNotice(me, "My live", HOUR);
        AppDriver.pull(notices);
        assertShows(notices, "My live");
        assertShows(notices, "Their live");
        // The same button id reads Subscribe on a followed user's notice and Delete on the user's
        // own.
        assertEquals("Subscribe", text(row(notices, "Their live"), R.id.live_notice_delete_btn));
        assertEquals("Delete", text(row(notices, "My live"), R.id.live_notice_delete_btn));

        click(row(notices, "My live").findViewById(R.id.live_notice_delete_btn));
        AlertDialog confirm = (AlertDialog) AppDriver.shownDialog();
        assertEquals("Delete this live notice?", shadowOf(confirm).getTitle().toString());
        // Only the positive button of the confirmation leads to the deletion that is checked
        // below.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(notices).contains("My live"), 5000));
        // hasNotice asks the server's store, showing that the delete reached the server.
        assertFalse(MessagesEndpoints.of(server).hasNotice(mine));
        assertTrue(AppDriver.texts(notices).contains("Their live"));
    }

    @Test
    public void subscribingToAnotherUsersNoticeIsKeptOnTheServer() throws Exception {
        Activity home = logInHome();
        String anchor = newUser();
        FriendsEndpoints.of(server).following(me).add(anchor);
        MessagesEndpoints.of(server).publishNotice(anchor, "Their show", HOUR);
        MessageMainFragment messages = openMessages(home);
        clickTitle(messages.requireView().findViewById(R.id.magic_indicator), "Notices");
        RecyclerView notices = list(messages, LiveNoticeFragment.class);
        AppDriver.pull(notices);
        assertShows(notices, "Their show");
        click(row(notices, "Their show").findViewById(R.id.live_notice_delete_btn));
        // The label is polled because it flips to Subscribed only after the server answers.
        assertTrue(AppDriver.idleUntil(() -> "Subscribed".equals(
                text(row(notices, "Their show"), R.id.live_notice_delete_btn)), 5000));

        // A new notice plus a pull reloads the list from the server, so a Subscribed label and a
        // count of 1 on the old row show that the subscription is held by the server, not only by
        // the row's views.
        MessagesEndpoints.of(server).publishNotice(anchor, "Their next show", 2 * HOUR);
        AppDriver.pull(notices);
        assertShows(notices, "Their next show");
        assertEquals("Subscribed", text(row(notices, "Their show"), R.id.live_notice_delete_btn));
        assertEquals("1 subscribed", text(row(notices, "Their show"), R.id.tv_notice_subscribe_count));
    }

    // ---- steps ----

    /** A new user logs in: the home page he lands on, once the server's params are in. */
    private Activity logInHome() throws Exception {
        String phone = AccountsTest.newPhone();
        // givenAccount returns the account name that is stored in me for the steps and assertions
        // that follow.
        me = AccountsTest.givenAccount(phone, "secret1", AccountsTest.newNickname());
        Intent home = AccountsTest.logInHomeWithParams(phone);
        return AppDriver.start(home).get();
    }

    /** Taps the home page's Messages tab: the page it shows. */
    private static MessageMainFragment openMessages(Activity home) {
        // The tab layout's first child holds the tab views; index 2 is Messages, confirmed by the
        // pager's current item.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.activity_footheels_tab_layout)).getChildAt(0);
        click(tabs.getChildAt(2));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.activity_footheels_view_pager)).getCurrentItem());
        return fragment(home, MessageMainFragment.class);
    }

    private static String newUser() throws Exception {
        return AccountsTest.givenAccount(AccountsTest.newPhone(), "secret1", AccountsTest.newNickname());
    }

    private static <T extends Fragment> T fragment(Activity home, Class<T> type) {
        // Returns the first top-level fragment of the given type and fails with an AssertionError
        // when there is none.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list of the Messages sub-page of the given type. */
    private static RecyclerView list(MessageMainFragment messages, Class<? extends Fragment> type) {
        // Only pages already added to the Messages fragment's child fragment manager can be found;
        // any other page gives an AssertionError.
        for (Fragment page : messages.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                // The list id comes from the com.scmagic.footish R class, not from this package's
                // R.
                return page.requireView().findViewById(com.scmagic.footish.R.id.recycler_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertShows(RecyclerView list, String text) {
        // The message argument is evaluated before idleUntil runs, so a failure shows the list's
        // texts from before the wait.
        assertTrue(text + " in " + AppDriver.texts(list),
                AppDriver.idleUntil(() -> AppDriver.texts(list).contains(text), 5000));
    }

    private static View row(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String adTitles(VideoFeedAdapter feed) {
        StringBuilder titles = new StringBuilder();
        for (VideoEntity entry : feed.getDataList()) {
            // Every entry's ad list is walked, so ads spread over several entries all end up in
            // the returned string.
            for (int i = 0; i < entry.getAdList().size(); i++) {
                titles.append(entry.getAdList().get(i).getTitle());
            }
        }
        return titles.toString();
    }

    private static void clickTitle(View titles, String title) {
        for (TextView view : textViews(titles)) {
            // contentEquals compares with the CharSequence the view holds; the first matching view
            // is clicked.
            if (title.contentEquals(view.getText())) {
                click(view);
                return;
            }
        }
        throw new AssertionError("no title " + title);
    }

    private static List<TextView> textViews(View root) {
        // Collects the TextViews depth-first in child order, including the root when it is a
        // TextView itself.
        List<TextView> out = new java.util.ArrayList<>();
        if (root instanceof TextView) {
            out.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // With the looper paused, work posted by the click runs only when the main looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
